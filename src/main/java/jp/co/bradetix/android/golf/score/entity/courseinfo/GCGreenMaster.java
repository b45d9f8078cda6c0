/*
 * Maps the GCGreenMaster table, which pairs each green_no with a green_name; both are NOT NULL,
 * and id is an auto-incremented long key.
 */
package jp.co.bradetix.android.golf.score.entity.courseinfo;

import jp.co.bradetix.android.golf.score.database.Databasable;

public class GCGreenMaster implements Databasable {

    public long id;
    public String green_name;
    public int green_no;

    public static final String TABLE_NAME = "GCGreenMaster";
    public static String[][] TABLE_COLS =
            {{"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},
                    {"green_name", "TEXT NOT NULL"},
                    {"green_no", "INTEGER NOT NULL"}
            };

}
