/*
 * Maps one hole of the GCHole table, keyed by gc_id, course_id_no, inout_type and hole_id_no, and
 * carries its par and handicap numbers.
 */
package jp.co.bradetix.android.golf.score.entity.courseinfo;

import jp.co.bradetix.android.golf.score.database.Databasable;

public class GCHole implements Databasable {

    public long id;

    public int gc_id;
    public int course_id_no;
    public String inout_type;
    public int hole_id_no;
    public int par_no;
    public int hdcp_no;

    public static final String TABLE_NAME = "GCHole";
    /**
     * Every column except id is NOT NULL, so an insert must supply all six data fields.
     */
    public static String[][] TABLE_COLS =
            {{"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},
                    {"gc_id", "INTEGER NOT NULL"},
                    {"course_id_no", "INTEGER NOT NULL"},
                    {"inout_type", "TEXT NOT NULL"},
                    {"hole_id_no", "INTEGER NOT NULL"},
                    {"par_no", "INTEGER NOT NULL"},
                    {"hdcp_no", "INTEGER NOT NULL"}
            };

}
