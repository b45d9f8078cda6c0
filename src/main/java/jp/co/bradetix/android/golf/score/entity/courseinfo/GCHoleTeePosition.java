/*
 * Maps one row of the GCHoleTeePosition table, which gives the yardage of one hole for a tee
 * number and tee position type.
 */
package jp.co.bradetix.android.golf.score.entity.courseinfo;

import jp.co.bradetix.android.golf.score.database.Databasable;

public class GCHoleTeePosition implements Databasable {

    public long id;

    public int gc_id;
    public int course_id_no;
    public String inout_type;
    public int hole_id_no;
    public int tee_no;
    public String tee_pos_type;
    public int yard_no;

    public static final String TABLE_NAME = "GCHoleTeePosition";
    /**
     * tee_no is the only nullable data column; the hole key, tee_pos_type and yard_no are all NOT
     * NULL.
     */
    public static String[][] TABLE_COLS =
            {{"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},
                    {"gc_id", "INTEGER NOT NULL"},
                    {"course_id_no", "INTEGER NOT NULL"},
                    {"inout_type", "TEXT NOT NULL"},
                    {"hole_id_no", "INTEGER NOT NULL"},
                    {"tee_no", "INTEGER"},
                    {"tee_pos_type", "TEXT NOT NULL"},
                    {"yard_no", "INTEGER NOT NULL"}
            };

}
