/*
 * Declares the SQLite schema for a second course-based round table on AstractScoreBank, named to
 * pair with ScoreBankSub.
 */
package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;

public class ScoreBankSubTemp extends AstractScoreBank implements Databasable {

    public final static String TABLE_NAME = "ScoreBankSubTemp";

    /**
     * This list matches ScoreBankSub column for column, except that modify_datetime_client is
     * absent, so this table keeps only modify_datetime and create_datetime as timestamps. gc_id is
     * the only NOT NULL column besides id.
     */
    public static String TABLE_COLS[][] = {
            {"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},
            {"gc_id", "INTEGER NOT NULL"},
            {"idx", "INTEGER"},
            {"user_id", "TEXT"},
            {"user_name", "TEXT"},
            {"round_date", "INTEGER"},
            {"weather_type", "INTEGER"},
            {"wind_type", "INTEGER"},
            {"green_no", "INTEGER"},
            {"tee_no", "INTEGER"},
            {"course_id_no", "INTEGER"},
            {"inout_type", "TEXT"},
            {"pat_flag", "INTEGER "},
            {"fairway_flag", "INTEGER"},
            {"bunker_flag", "INTEGER"},
            {"OB_flag", "INTEGER"},
            {"penalty_flag", "INTEGER"},
            {"comment", "TEXT"},
            {"member1", "TEXT"},
            {"member2", "TEXT"},
            {"member3", "TEXT"},
            {"input_course_rate", "REAL"},
            {"modify_datetime", "INTEGER"},
            {"create_datetime", "INTEGER"},
    };
}
