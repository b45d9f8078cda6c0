/*
 * Holds one course's score data as strings (club, three member scores, fairway, penalty, ob and
 * bunker), plus its name, inoutType and int id.
 */
package jp.co.bradetix.android.golf.score.sync.entity;

public class SyncCourseInfo {
    public String clubData;
    public String courseName;
    public String inoutType;
    public String scoreMember1;
    public String scoreMember2;
    public String scoreMember3;
    public String fairwayData;
    public String penaltyData;
    public String obData;
    public String bunkerData;
    public int courseIdNo;
}
