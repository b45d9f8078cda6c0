/*
 * Converts a round's per-player distances to a comma-separated line and back. encode writes two
 * header fields, then for each name a name field followed by nine distances read from a ScoreBook.
 * decode splits the same layout into a ScoreCard of PlayerRows, each holding nine Shots.
 */
package jp.co.bradetix.android.golf.manager.score;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import jp.co.bradetix.android.golf.base.HexUtils;

/**
 * スコアカードの文字列変換
 *
 */
public class ScoreCodec {

	public static final String TAG = "m";
	private static final String SEPARATOR = ",";
	
	public static class PlayerRow{
		public final String name;
		public final HoleShots shots;
		public PlayerRow(String name, HoleShots holeShots){
			this.name = name;
			this.shots = holeShots;
		}
	}
	public static class ScoreCard{
		public final String name;
		public final int roundNo;
		public final List<PlayerRow> rows;
		public ScoreCard(String name, int roundNo, List<PlayerRow> playerRows){
			this.name = name;
			this.roundNo = roundNo;
			rows =Collections.unmodifiableList(Arrays.asList(playerRows.toArray(new PlayerRow[playerRows.size()])));
		}
	}
	
	/**
	 * スコアカードへエンコード
	 * @param p
	 * @param allNames
	 * @param roundNo
	 * @param score
	 * @return codedScore
	 */
	public String encode(PlayerScore p, List<String> allNames, int roundNo, ScoreBook score){
		StringBuilder sb = new StringBuilder();
		
		// Every field, the last included, is followed by a separator; String.split in decode drops
		// the resulting trailing empty piece.
		sb.append(p.name).append(SEPARATOR).append(p.playerNumber).append(SEPARATOR);
		
		int playerIndex = 0;
		for( String name : allNames ) {
			sb.append(name).append(SEPARATOR);
			for(int holeNo = 0; holeNo < 9; ++holeNo){
				// A missing shot is written as 0, so each player always takes exactly ten fields.
				Shot s = score.getScore(playerIndex, roundNo, holeNo);
				sb.append( (s != null) ? s.distance : 0 );
				sb.append(SEPARATOR);
			}
			++playerIndex;
		}
		
		return sb.toString();
	}
	
	public void logCard(ScoreCard card){
		String line = "";
		if( card != null ){
			for(PlayerRow row : card.rows){
				line = "";
				String shotLine = "";
				for( Shot s : row.shots.shots ){
					shotLine += " " + s.distance;
				}
				line = row.name + " " + shotLine;
			}
		}
	}
	
	/**
	 * スコアカードのデコード
	 */
	public ScoreCard decode(String code){
		String[] wrds = code.split(SEPARATOR);
		int wordsRead = 0;
		
		String cardPlayerName;
		int roundNo;
		
		if( wrds.length < 11 ){
			// エラー
			return null;
		}
		
		List<PlayerRow> playerRows = new ArrayList<>();
		List<Shot> shots = new ArrayList<>();
		cardPlayerName = wrds[wordsRead++];
		roundNo = HexUtils.parseInt(wrds[wordsRead++],1);// roundNo from card data
		
		// Each row consumes a name and nine values, so the loop runs only while index wordsRead+9
		// exists; e.g. 22 words give two header words and two full rows.
		while(wordsRead + 9 < wrds.length ){
			String name = wrds[wordsRead++];
			for(int holeNo = 0; holeNo < 9; ++holeNo){// 9ホール固定
				int distance = HexUtils.parseInt(wrds[wordsRead++], 0);
				// Only distances travel in the code, so offset, fairway result and ballistic type
				// take fixed defaults.
				shots.add(new Shot(distance,0, AimDirection.KEEP_FAIRWAY,BallisticType.BALLISTIC_STRAIGHT));
			}
			playerRows.add(new PlayerRow(name, new HoleShots(shots)));
			// Reusing the list is possible because HoleShots copied it.
			shots.clear();
		}
		
		return new ScoreCard(cardPlayerName, roundNo, playerRows);
	}
}
