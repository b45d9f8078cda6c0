package jp.co.bradetix.android.golf.manager.score;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoundScore {
	// ラウンド番号
	public final int roundNumber;
	// 記録の確定状態
	public final boolean attested;
	// プレイヤー別のスコア
	public final List<HoleShots> holeShots;
	/**
	 * ラウンドのスコアデータ作成(全プレイヤー用)
	 * @param number ラウンド番号(0-)
	 * @param attested 確定状態
	 * @param holeShotsPlayers スコア(全プレイヤー用)
	 */
	public RoundScore(int number, boolean attested, List<HoleShots> holeShotsPlayers) {
		roundNumber = number;
		this.attested = attested;
		// Copies the list into an array first, so later changes to holeShotsPlayers are not seen.
		// The result is read-only.
		holeShots = Collections.unmodifiableList(Arrays.asList(holeShotsPlayers.toArray(new HoleShots[holeShotsPlayers.size()])));
	}

}
