/*
 * Fairway record keyed by gc_id, course_id_no, a String inout_type and round_type.
 */
package jp.co.bradetix.android.golf.score.entity;

public class AstractScoreFairWay extends AstractScoreFairWayParent {
	public int gc_id;
	public int course_id_no;
	public String inout_type;
	public int round_type;
}
