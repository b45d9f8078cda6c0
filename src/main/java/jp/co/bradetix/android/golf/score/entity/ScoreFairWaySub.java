/*
 * Declares the SQLite schema for a second course-based fairway table on AstractScoreFairWay,
 * alongside ScoreFairWay.
 */
package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;

public class ScoreFairWaySub extends AstractScoreFairWay implements Databasable {

    public final static String TABLE_NAME = "ScoreFairWaySub";

    /**
     * These are the same columns as ScoreFairWay in the same order: required gc_id, course_id_no
     * with a TEXT inout_type, TEXT fairway data and flags, then the timestamps and round_type.
     */
    public static String TABLE_COLS[][] = {
            {"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},
            {"gc_id", "INTEGER NOT NULL"},
            {"user_id", "TEXT"},
            {"round_date", "INTEGER"},
            {"course_id_no", "INTEGER"},
            {"inout_type", "TEXT"},
            {"fairway_data", "TEXT"},
            {"fairway_flag", "TEXT"},
            {"bunker_flag", "TEXT"},
            {"OB_flag", "TEXT"},
            {"penalty_flag", "TEXT"},
            {"modify_datetime", "INTEGER"},
            {"create_datetime", "INTEGER"},
            {"round_type", "INTEGER"},
    };
}
