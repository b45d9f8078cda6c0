/*
 * Plain holder for one round's header data, with no behaviour. It covers the player and round
 * date, course, rate, tee, weather and wind, up to three members with handicaps, a comment, int
 * flags for each statistic, the green, and timestamps.
 */
package jp.co.bradetix.android.golf.score.entity;

public class SyncScoreDownInfo {

    public int idx;
    public String userId;
    public long roundDate;
    public int gcId;
    public String gcName;
    public String courseAddress;
    public double courseRate;
    public int teeNo;
    public String teeName;
    public int weather;
    public int wind;
    public String member1;
    public int member1_hdcp;
    public String member2;
    public int member2_hdcp;
    public String member3;
    public int member3_hdcp;
    public int scoreNo;
    public int user_hdcp;
    public String comment;

    public int patFlag;
    public int fairwayFlag;
    public int bunkerFlag;
    public int obFlag;
    public int penaltyFlag;

    public int greenNo;
    public String greenName;

    /**
     * Timestamps are longs, like the INTEGER datetime columns of the fairway tables.
     */
    public long modifyDateTime;
    public long createDateTime;

}
