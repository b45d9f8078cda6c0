/*
 * Like AstractScoreBankDetail, but keyed by course_name and score numbers, with inout_type held as
 * int instead of String.
 */
package jp.co.bradetix.android.golf.score.entity;

public class AstractScoreBankFreeDetail extends AstractScoreBankDetailParent{
	public String course_name;
	public int score_no;
	public int score_no_server;
	public int inout_type;
	public int round_type;
}
