/*
 * Maps one golf course row of the GCGeneral table, and also serves as a list entry. geo_distance
 * and isListItem are missing from TABLE_COLS, so they live only in memory and are never stored as
 * columns.
 */
package jp.co.bradetix.android.golf.score.entity.courseinfo;

import jp.co.bradetix.android.golf.score.database.Databasable;

public class GCGeneral implements Databasable {

    public boolean isListItem;
    public long id;
    public int gc_id;
    public int idx;
    public String gc_name;
    public String name_kana;
    public String latitude;
    public String longitude;

    public double geo_distance;

    public static final String TABLE_NAME = "GCGeneral";
    public static String[][] TABLE_COLS =
            {{"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},
                    {"gc_id", "INTEGER NOT NULL"},
                    {"idx", "INTEGER NOT NULL"},
                    {"gc_name", "TEXT NOT NULL"},
                    {"name_kana", "TEXT"},
                    {"latitude", "TEXT"},
                    {"longitude", "TEXT"}
            };

    public GCGeneral() {

    }

    /**
     * Sets only the name and the list flag; id, gc_id, idx, the reading and the coordinates keep
     * their defaults.
     */
    public GCGeneral(String iName, boolean isListItem) {
        gc_name = iName;
        this.isListItem = isListItem;
    }

    /**
     * Returns the first char of name_kana, e.g. "アオバ" gives "ア". Returns "" when name_kana is null
     * or empty, so rows without a reading still get a header.
     */
    public String getHeader() {
        return name_kana != null && name_kana.length() > 0 ? String.valueOf(name_kana.charAt(0)) : "";
    }
}
