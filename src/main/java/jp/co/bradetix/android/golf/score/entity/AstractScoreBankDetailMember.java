/*
 * Adds the same course keys as AstractScoreBankDetail to the per-member nine-hole scores of
 * AstractScoreBankDetailMemberParent.
 */
package jp.co.bradetix.android.golf.score.entity;

public class AstractScoreBankDetailMember extends AstractScoreBankDetailMemberParent {
	public int gc_id;
	public int course_id_no;
	public String inout_type;
	public int round_type;
}
