/*
 * Declares the SQLite schema for per-course fairway records on AstractScoreFairWay. The table
 * requires gc_id and identifies the course by course_id_no and inout_type.
 */
package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;

public class ScoreFairWay extends AstractScoreFairWay implements Databasable {

    public final static String TABLE_NAME = "ScoreFairWay";

    /**
     * fairway_data and the fairway, bunker, OB and penalty flags are TEXT columns here, unlike the
     * integer flag columns of ScoreBankSub; inout_type is TEXT as well.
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
