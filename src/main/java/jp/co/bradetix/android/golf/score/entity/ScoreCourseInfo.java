/*
 * Plain holder pairing a course name with its gc id and idx.
 */
package jp.co.bradetix.android.golf.score.entity;

public class ScoreCourseInfo {
    public String mGcName;
    public int mGcId;
    public int mIdx;
}
