/*
 * Round record that identifies the course by score_no, score_no_server and text fields instead of
 * gc_id. It adds totals, a handicap and a double course rate to AstractScoreBankParent.
 */
package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;

public class AstractScoreBankFree extends AstractScoreBankParent implements Databasable{

	
	public int score_no;
	public int score_no_server;
	public String course_address;
	public int user_hdcp;
	public int total_score;
	public int total_pat;
	public String tee_name;
	public String green_name;
	public int modify_flag;

	public double course_rate;

}
