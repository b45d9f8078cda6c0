/*
 * Plain field holder for one scorecard view: course name, yard, par, putt and score totals, and
 * fairway counts, kept beside the detail, fairway and up to three partner records.
 */
package jp.co.bradetix.android.golf.score.entity;

public class ScoreCardModelEntity {
    public String courseName;
    public int totalYard;
    public int totalPar;
    public int totalUserPat;
    public int totalUserScore;
    public AstractScoreBankDetailParent scoreBankDetail;

    public int totalFairWayKeep;
    public int totalFairWayHoleCount;
    public int totalBunker;
    public int totalOB;
    public int totalPenalty;
    public AstractScoreFairWayParent scoreFairWay;

    /**
     * Each partner slot pairs a record with its own total field. Nothing here keeps the two
     * consistent, so callers must fill both.
     */
    public AstractScoreBankDetailMemberParent scoreBankMember1;
    public AstractScoreBankDetailMemberParent scoreBankMember2;
    public AstractScoreBankDetailMemberParent scoreBankMember3;
    public int totalScoreMember1;
    public int totalScoreMember2;
    public int totalScoreMember3;
}
