/*
 * Campaign record whose table layout is declared in TABLE_COLS as pairs of column name and SQLite
 * type.
 */
package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;

public class CampaignInfo implements Databasable {

	public static final String TABLE_NAME = "CampaignInfo";
	/**
	 * Each of the 13 column names matches a public field of the same name, so a new column needs a
	 * field as well; SQLite assigns id through AUTOINCREMENT.
	 */
	public static String[][] TABLE_COLS = {
			{"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},
			{"campaign_id", "TEXT NOT NULL"},
			{"courses", "TEXT"},
			{ "coupon_status", "INTEGER"},
			{"campaign_url", "TEXT"},
			{"campaign_image", "TEXT"},
			{"present_image", "TEXT"},
			{"campaign_from", "TEXT"},
			{"campaign_to", "TEXT"},
			{"play_from", "TEXT"},
			{"play_to", "TEXT"},
			{"push_text", "TEXT"},
			{"push_url", "TEXT"}
	};
	public long id;

	public String campaign_id;
	public String courses;
	public int coupon_status;
	public String push_url;

	public String campaign_url;
	public String campaign_image;
	public String present_image;
	public String campaign_from;
	public String campaign_to;
	public String play_from;
	public String play_to;
	public String push_text;
}
