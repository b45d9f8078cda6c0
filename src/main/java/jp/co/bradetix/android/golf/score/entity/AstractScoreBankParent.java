/*
 * Fields shared by the round records: identifiers, owner and event data, weather and wind types,
 * long timestamps, and three companion slots. Subclasses add the course and score fields.
 */
package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;

public class AstractScoreBankParent implements Databasable{

	public long id;
	public String comment;
	public String gc_name;
	public int golf_house_id;
	public String golf_house_name;
	public String golf_house_name_sub;
	public String user_id;
	public String gdo_user_id;
	public String compe_code;
	public String compe_course_ids;
	public String compe_inout_types;
	public String compe_owner;
	public String owner_priority;
	public int pat_flag;
	public int wind_type;
	public int weather_type;
	public long round_date;

	public long create_datetime;

	public long modify_datetime;
	public long modify_datetime_client;

	public String event_id;
	/**
	 * Companions live in three numbered slots rather than a list, so a fourth member has no field;
	 * member1_hdcp to member3_hdcp below complete each slot.
	 */
	public String member1;
	public String member1_id;
	public String member1_email;
	public String member2;
	public String member2_id;
	public String member2_email;
	public String member3;
	public String member3_id;
	public String member3_email;
	public long round_date_master;
	public long round_date_sync;

	public int idx;

	public int member1_hdcp;
	public int member2_hdcp;
	public int member3_hdcp;
}
