/*
 * Top of a nested tree: one gc entry holds lists of ReservedCourse and ReservedGreen objects, and
 * each course in turn holds tees and holes.
 */
package jp.co.bradetix.android.golf.score.sync.entity;

import java.util.ArrayList;

public class ReservedGolfCourseDetail {
	public int idx;
	public int gcId;
	public String gcName;
	public String gcNameKana;
	public ArrayList<ReservedCourse> reservedCourseList;
	public ArrayList<ReservedGreen> reservedGreenList;
}
