/*
 * One row of the BadgeObtained table: a badge type, id and gold value. TABLE_COLS gives each
 * column's SQL type, with id as the autoincrement key.
 */
package jp.co.bradetix.android.golf.score.activity.badge.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;

public class BadgeObtained implements Databasable
{
	public long id;
	public int badge_type;
	public int badge_id;
	public int badge_gold;

	public static final String TABLE_NAME = "BadgeObtained";

	public static final String[][] TABLE_COLS = {
			{ "id", "INTEGER PRIMARY KEY AUTOINCREMENT" },
			{ "badge_type", "INTEGER NOT NULL" },
			{ "badge_id", "INTEGER" },
			{ "badge_gold", "INTEGER" }
	};
}
