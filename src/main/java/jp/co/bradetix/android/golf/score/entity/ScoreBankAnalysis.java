package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;

/**
 * ラウンドのスコア統計データ
 *
 */

public class ScoreBankAnalysis implements Databasable {

	/** テーブル名 */
	public static final String TABLE_NAME = "ScoreBankAnalysis";
	/**
	 * テーブルのカラム定義
	 */
	public static String[][] TABLE_COLS = {
			{"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},
			{"gc_id", "INTEGER NOT NULL"},
			{"user_id", "TEXT"},
			{"round_date", "INTEGER"},
			{"total_score", "INTEGER"},
			{"total_pat", "INTEGER"},
			{"rate_birdie", "FLOAT"},
			{"rate_par", "FLOAT"},
			{"rate_bogey", "FLOAT"},
			{"rate_double_bogey", "FLOAT"},
			{"rate_triple_bogey", "FLOAT"},
			{"rate_fairway", "FLOAT"},
			{"rate_fairway_left", "FLOAT"},
			{"rate_fairway_right", "FLOAT"},
			{"rate_OB", "FLOAT"},
			{"rate_penalty", "FLOAT"},
			{"rate_bunker", "FLOAT"},
			{"rate_sandsave", "FLOAT"},
			{"rate_par_on", "FLOAT"},
			{"rate_bogey_on", "FLOAT"},
			{"modify_datetime", "INTEGER"},
			{"create_datetime", "INTEGER"},
			{"idx", "INTEGER"},
			{"total_eagle", "INTEGER"},
			{"total_birdie", "INTEGER"},
			{"total_par", "INTEGER"},
			{"total_bogey", "INTEGER"},
			{"total_bogey_plus", "INTEGER"},
			{"total_score_eagle", "INTEGER"},
			{"total_score_birdie", "INTEGER"},
			{"total_score_par", "INTEGER"},
			{"total_score_bogey", "INTEGER"},
			{"total_score_bogey_plus", "INTEGER"},
			{"total_zero_pat", "INTEGER"},
			{"total_one_pat", "INTEGER"},
			{"total_two_pat", "INTEGER"},
			{"total_three_pat_plus", "INTEGER"}
	};

	/** ID(AutoIncrement) */
	public long id;
	/** ゴルフ場ID */
	public int gc_id;
	/** ユーザID */
	public String user_id;
	/** ラウンド日 */
	public long round_date;
	/** 合計スコア */
	public int total_score;
	/** 合計パット数 */
	public int total_pat;
	/** バーディ */
	public float rate_birdie;
	/** パー */
	public float rate_par;
	/** ボギー */
	public float rate_bogey;
	/** ダブルボギー */
	public float rate_double_bogey;
	/** トリプルボギー */
	public float rate_triple_bogey;
	/** フェアウェイキープ */
	public float rate_fairway;
	/** フェアウェイ左 */
	public float rate_fairway_left;
	/** フェアウェイ右 */
	public float rate_fairway_right;
	/** OB */
	public float rate_OB;
	/** ペナルティ */
	public float rate_penalty;
	/** バンカー */
	public float rate_bunker;
	/** サンドセーブ */
	public float rate_sandsave;
	/** パーオン */
	public float rate_par_on;
	/** ボギーオン */
	public float rate_bogey_on;
	/** データ更新日時 */
	public long modify_datetime;
	/** データ作成日時 */
	public long create_datetime;
	/** Idx */
	public int idx;
	/** スコア合計(イーグル数) */
	public int total_eagle;
	/** スコア合計(バーディ数) */
	public int total_birdie;
	/** スコア合計(パー数) */
	public int total_par;
	/** スコア合計(ボギー数) */
	public int total_bogey;
	/** スコア合計(ボギー+) */
	public int total_bogey_plus;
	/** イーグル以下(全スコアに占める割合) */
	public int total_score_eagle;
	/** バーディ(全スコアに占める割合) */
	public int total_score_birdie;
	/** パー(全スコアに占める割合) */
	public int total_score_par;
	/** ボギー(全スコアに占める割合) */
	public int total_score_bogey;
	/** ボギー+(全スコアに占める割合) */
	public int total_score_bogey_plus;
	/** 0パット */
	public int total_zero_pat;
	/** 1パット */
	public int total_one_pat;
	/** 2パット */
	public int total_two_pat;
	/** 3パット以上 */
	public int total_three_pat_plus;
	
}
