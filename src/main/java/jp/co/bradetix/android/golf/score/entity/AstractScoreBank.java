/*
 * Adds course numbers for the front and back halves, tee, green, handicap, flags held as int and a
 * double course rate to the shared round fields of AstractScoreBankParent.
 */
package jp.co.bradetix.android.golf.score.entity;

public class AstractScoreBank extends AstractScoreBankParent{
	public String user_name;
	public int gc_id;
	public int course_id_no;
	public String inout_type;
	public int tee_no;
	public int user_hdcp;
	public int green_no;
	public int OB_flag;
	public int penalty_flag;
	public int fairway_flag;
	public int bunker_flag;
	public int front_course_id_no;
	public int back_course_id_no;
	public String front_inout_type;
	public String back_inout_type;
    public int modify_flag;

	public double input_course_rate;


}
