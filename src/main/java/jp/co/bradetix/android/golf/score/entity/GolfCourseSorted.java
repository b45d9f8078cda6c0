/*
 * Bare public holder of a course's id, name and kana name.
 */
package jp.co.bradetix.android.golf.score.entity;

/**
 * GolfCourse情報をソートするためのクラス
 *
 */

public class GolfCourseSorted {
	public String mGcName;
	public int mGcId;
	public String mGcNameKana;
}
