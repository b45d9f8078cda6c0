/*
 * Declares the SQLite schema for a second free-entry fairway table on AstractScoreFairWayFree.
 */
package jp.co.bradetix.android.golf.score.entity;

public class ScoreFairWayFreeTemp extends AstractScoreFairWayFree {

    public final static String TABLE_NAME = "ScoreFairWayFreeTemp";

    /**
     * The column list is identical to ScoreFairWayFree's, with score_no required and inout_type
     * INTEGER. A schema change has to be made in both lists to keep them identical.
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
