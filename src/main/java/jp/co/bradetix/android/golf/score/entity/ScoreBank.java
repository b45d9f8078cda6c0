package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;

/**
 * ゴルフ場別の基本データ
 *
 */

public class ScoreBank extends AstractScoreBank implements Databasable {

	/** テーブル名 */
	public static final String TABLE_NAME = "ScoreBank";
	/**
	 * テーブルのカラム定義
	 */
	public static final String[][] TABLE_COLS = {
			{"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},
			{"gc_id", "INTEGER NOT NULL"},
			{"idx", "INTEGER"},
			{"user_id", "TEXT"},
			{"user_name", "TEXT"},
			{"round_date", "INTEGER"},
			{"round_date_sync", "INTEGER"},
			{"weather_type", "INTEGER"},
			{"wind_type", "INTEGER"},
			{"green_no", "INTEGER"},
			{"tee_no", "INTEGER"},
			{"front_course_id_no", "INTEGER"},
			{"front_inout_type", "TEXT"},
			{"back_course_id_no", "INTEGER"},
			{"back_inout_type", "TEXT"},
			{"pat_flag", "INTEGER "},
			{"fairway_flag", "INTEGER"},
			{"bunker_flag", "INTEGER"},
			{"OB_flag", "INTEGER"},
			{"penalty_flag", "INTEGER"},
			{"comment", "TEXT"},
			{"member1", "TEXT"},
			{"member2", "TEXT"},
			{"member3", "TEXT"},
			{"owner_priority", "TEXT"},
			{"input_course_rate", "REAL"},
			{"modify_datetime", "INTEGER"},
			{"modify_datetime_client", "INTEGER"},
			{"create_datetime", "INTEGER"},
			{"modify_flag", "INTEGER"},
			{"gc_name", "TEXT"},
			{"event_id", "TEXT"},
			{"gdo_user_id", "TEXT"},
			{"member1_email", "TEXT"},
			{"member2_email", "TEXT"},
			{"member3_email", "TEXT"},
			{"compe_code", "TEXT"},
			{"compe_owner", "TEXT"},
			{"compe_course_ids", "TEXT"},
			{"compe_inout_types", "TEXT"},
			{"member1_id", "TEXT"},
			{"member2_id", "TEXT"},
			{"member3_id", "TEXT"},
			{"user_hdcp", "INTEGER"},
			{"member1_hdcp", "INTEGER"},
			{"member2_hdcp", "INTEGER"},
			{"member3_hdcp", "INTEGER"},
			{"golf_house_id", "INTEGER"},
			{"golf_house_name", "TEXT"},
			{"golf_house_name_sub", "TEXT"}
	};

}
