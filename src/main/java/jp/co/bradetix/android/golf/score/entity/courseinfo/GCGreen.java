/*
 * Maps the GCGreen table, which links a course gc_id to a green_no; both are NOT NULL, and id is
 * an auto-incremented long key.
 */
package jp.co.bradetix.android.golf.score.entity.courseinfo;

import jp.co.bradetix.android.golf.score.database.Databasable;

public class GCGreen implements Databasable {

    public long id;
    public int gc_id;
    public int green_no;

    public static final String TABLE_NAME = "GCGreen";
    public static String[][] TABLE_COLS =
            {{"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},
                    {"gc_id", "INTEGER NOT NULL"},
                    {"green_no", "INTEGER NOT NULL"}
            };

}
