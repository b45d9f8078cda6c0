/*
 * Holds round totals of scores and putts for the user and three members, their names and
 * handicaps, and a flag for putting data.
 */
package jp.co.bradetix.android.golf.score.entity;

public class TotalScoreSummaryEntity {

    public int user_hdcp;
    public int totalUserScores;
    public int totalUserPats;
    public int totalMember1Scores;
    public int totalMember2Scores;
    public int totalMember3Scores;

    public String member1;
    public String member2;
    public String member3;
    public int member1_hdcp;
    public int member2_hdcp;
    public int member3_hdcp;
    public boolean flagPattingData;
}
