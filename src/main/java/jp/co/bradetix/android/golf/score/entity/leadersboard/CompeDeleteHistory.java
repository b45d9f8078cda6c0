/*
 * Defines a database table as name and SQL type pairs, an autoincrement integer key plus two text
 * columns, and holds one row's values in matching public fields.
 */
package jp.co.bradetix.android.golf.score.entity.leadersboard;

import jp.co.bradetix.android.golf.score.database.Databasable;

public class CompeDeleteHistory implements Databasable {

	public static final String TABLE_NAME = "CompeDeleteHistory";
    
	public static String[][] TABLE_COLS = {
        { "id", "INTEGER PRIMARY KEY AUTOINCREMENT" },
        { "compe_code", "TEXT" },
        { "compe_owner", "TEXT" }
    };
    
    public long id;
    public String compe_code;
    public String compe_owner;
}
