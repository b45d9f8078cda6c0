package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;

/**
 * ゴルフ場別の基本データ
 *
 */
public class ScoreBankDetailMemberSub extends AstractScoreBankDetailMember implements Databasable {

	/** テーブル名 */
	public static final String TABLE_NAME = "ScoreBankDetailMemberSub";
	/**
	 * テーブルのカラム定義
	 */
	public static String[][] TABLE_COLS = {
			{"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},
			{"gc_id", "INTEGER NOT NULL"},
			{"user_id", "TEXT"},
			{"member_id", "INTEGER"},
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
			{"modify_datetime", "INTEGER"},
			{"create_datetime", "INTEGER"},
			{"round_type", "INTEGER"},
	};

}
