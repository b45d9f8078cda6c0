/*
 * Pairs a course id, name and courseInout value with the list of ReservedTee entries under that
 * course.
 */
package jp.co.bradetix.android.golf.score.sync.entity;

import java.util.ArrayList;

public class ReservedCourse {
	public int courseId;
	public String courseName;
	public String courseInout;
	public ArrayList<ReservedTee> reservedTeeList;
}
