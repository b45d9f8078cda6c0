/*
 * Per-round fairway, bunker, OB and penalty flags as Strings, plus fairway_data and timestamps,
 * shared by both fairway record kinds.
 */
package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;

public class AstractScoreFairWayParent implements Databasable {

	public long id;
	public String user_id;
	public long round_date;
	public String fairway_flag;
	public String bunker_flag;
	public String OB_flag;
	public String penalty_flag;
	public String fairway_data;
	public long create_datetime;
	public long modify_datetime;
	
}
