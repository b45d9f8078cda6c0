package jp.co.bradetix.android.golf.score.entity;

/**
 * NiftyEntity
 * nifty、掲示板に投稿の際に使用するクラス
 *
 */
public class NiftyPostInfo {
	
	/** 最高スコア*/
	public int bestScore;
	/** 平均スコア*/
	public String allScoreAvg;
	/** 終了ラウンドスコア*/
	public int lastScoreTotal;
	/** 終了スコア日付 */
	public String lastScoreDate;
	/** 最新ラウンドスコア */
	public int firstScoreTotal;
	/** 最新ラウンド年月日 */
	public String firstScoreDate;
	/** 全ラウンドスコア（平均算出用に使用) */
	public int allScoreTotal;

}
