/*
 * Declares the SQLite schema for the free-entry round header table: a table name plus an ordered
 * list of column definitions, with row data and behaviour coming from AstractScoreBankFree. The
 * columns hold the course name as free text, the round date and its sync date, weather and wind,
 * green and tee names, course rate and address, putt and score totals, up to three partners with
 * emails and handicaps, golf-house identity and modify/create timestamps.
 */
package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;

public class ScoreBankFree extends AstractScoreBankFree implements Databasable {

    public final static String TABLE_NAME = "ScoreBankFree";

    /**
     * Each inner pair is a column name followed by its SQLite type and constraint text. score_no
     * is the only NOT NULL column besides the auto-incremented id.
     */
    public static String TABLE_COLS[][] = {
            {"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},
            {"score_no", "INTEGER NOT NULL"},
            {"score_no_server", "INTEGER"},
            {"user_id", "TEXT"},
            {"gc_name", "TEXT"},
            {"round_date", "INTEGER"},
            {"round_date_sync", "INTEGER"},
            {"weather_type", "INTEGER"},
            {"wind_type", "INTEGER"},
            {"green_name", "TEXT"},
            {"tee_name", "TEXT"},
            {"course_rate", "REAL"},
            {"course_address", "TEXT"},
            {"pat_flag", "INTEGER"},
            {"total_pat", "INTEGER"},
            {"total_score", "INTEGER"},
            {"comment", "TEXT"},
            {"member1", "TEXT"},
            {"member2", "TEXT"},
            {"member3", "TEXT"},
            {"owner_priority", "TEXT"},
            {"modify_datetime", "INTEGER"},
            {"modify_datetime_client", "INTEGER"},
            {"create_datetime", "INTEGER"},
            {"modify_flag", "INTEGER"},
            {"member1_email", "TEXT"},
            {"member2_email", "TEXT"},
            {"member3_email", "TEXT"},
            {"user_hdcp", "INTEGER"},
            {"member1_hdcp", "INTEGER"},
            {"member2_hdcp", "INTEGER"},
            {"member3_hdcp", "INTEGER"},
            {"golf_house_id", "INTEGER"},
            {"golf_house_name", "TEXT"},
            {"golf_house_name_sub", "TEXT"},
    };

}
