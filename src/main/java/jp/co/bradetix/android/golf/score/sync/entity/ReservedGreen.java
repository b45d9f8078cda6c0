/*
 * Holds one green's id and name, listed under ReservedGolfCourseDetail.
 */
package jp.co.bradetix.android.golf.score.sync.entity;

public class ReservedGreen {
	public int greenId;
	public String greenName;
}
