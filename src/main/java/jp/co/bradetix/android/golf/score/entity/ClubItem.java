/*
 * Club record with its table schema in TABLE_COLS. The five columns match the five fields by name,
 * and cb_id and cb_name are NOT NULL.
 */
package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;

public class ClubItem implements Databasable{
	public static final String TABLE_NAME = "ClubItem";
	public static String[][] TABLE_COLS = { { "id",
			"INTEGER PRIMARY KEY AUTOINCREMENT" },
			{ "cb_id", "INTEGER NOT NULL"}, { "cb_name", "TEXT NOT NULL" },
			{ "cb_type", "TEXT"}, { "status", "INTEGER"}};

	public long id;
	public int cb_id;
	public String cb_name;
	public String cb_type;
	public int status;

}
