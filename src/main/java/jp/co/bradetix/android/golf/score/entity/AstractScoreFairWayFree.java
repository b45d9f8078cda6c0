/*
 * Fairway record keyed by score_no and score_no_server, with inout_type held as int.
 */
package jp.co.bradetix.android.golf.score.entity;

public class AstractScoreFairWayFree extends AstractScoreFairWayParent {
	public int score_no;
	public int score_no_server;
	public int inout_type;
	public int round_type;
}
