/*
 * Declares a storage entity that inherits its fields from AstractScoreFairWay, implements
 * Databasable, and gives the table name and column layout for the ScoreFairWayTemp table.
 */
package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;

public class ScoreFairWayTemp extends AstractScoreFairWay implements Databasable {

    public static final String TABLE_NAME = "ScoreFairWayTemp";
    /**
     * Each pair is a column name and its SQLite type and constraints; only gc_id is NOT NULL, and
     * every flag column is stored as TEXT.
     */
    public static String[][] TABLE_COLS =
            {{"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},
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
                {"round_type", "INTEGER"}
            };

}
