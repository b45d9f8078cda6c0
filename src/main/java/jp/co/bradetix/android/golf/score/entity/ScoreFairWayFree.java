/*
 * Declares the SQLite schema for fairway records of free-entry rounds on AstractScoreFairWayFree,
 * with the required score_no in place of gc_id.
 */
package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;

public class ScoreFairWayFree extends AstractScoreFairWayFree implements Databasable {

    public final static String TABLE_NAME = "ScoreFairWayFree";

    /**
     * inout_type is INTEGER here, as in the free-entry detail tables, while the fairway data and
     * the four flag columns are TEXT.
     */
    public static String TABLE_COLS[][] = {
            {"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},
            {"score_no", "INTEGER NOT NULL"},
            {"score_no_server", "INTEGER"},
            {"user_id", "TEXT"},
            {"inout_type", "INTEGER"},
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
