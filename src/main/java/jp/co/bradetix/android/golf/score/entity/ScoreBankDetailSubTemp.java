package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;

/**
 * ゴルフ場別の基本データ
 *
 */
public class ScoreBankDetailSubTemp extends AstractScoreBankDetail implements Databasable{

	/** テーブル名 */
	public static final String TABLE_NAME = "ScoreBankDetailSubTemp";
	/**
	 * テーブルのカラム定義
	 */
	public static String[][] TABLE_COLS = {
			{"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},
			{"gc_id", "INTEGER NOT NULL"},
			{"user_id", "TEXT"},
			{"round_date", "INTEGER NOT NULL"},
			{"course_id_no", "INTEGER NOT NULL"},
			{"inout_type", "TEXT NOT NULL"},
			{"score1", "INTEGER"},
			{"score2", "INTEGER"},
			{"score3", "INTEGER"},
			{"score4", "INTEGER"},
			{"score5", "INTEGER"},
			{"score6", "INTEGER"},
			{"score7", "INTEGER"},
			{"score8", "INTEGER"},
			{"score9", "INTEGER"},
			{"pat1", "INTEGER"},
			{"pat2", "INTEGER"},
			{"pat3", "INTEGER"},
			{"pat4", "INTEGER"},
			{"pat5", "INTEGER"},
			{"pat6", "INTEGER"},
			{"pat7", "INTEGER"},
			{"pat8", "INTEGER"},
			{"pat9", "INTEGER"},
			{"fairway_flag", "TEXT"},
			{"bunker_flag", "TEXT"},
			{"OB_flag", "TEXT"},
			{"penalty_flag", "TEXT"},
			{"modify_datetime", "INTEGER"},
			{"create_datetime", "INTEGER"},
			{"round_type", "INTEGER"}
	};

}
