/*
 * Serializable holder for one hole's input state: course, in/out and hole identifiers, par,
 * yardage and handicap number, the user's and three members' ids, emails, names, handicaps and
 * scores, plus running totals, score types and a modification time.
 */
package jp.co.bradetix.android.golf.score.entity;

import java.io.Serializable;

import jp.co.bradetix.android.golf.score.utils.Constant;

public class ScoreInputEntity implements Serializable {

    /**
     * Fixed so serialized forms stay readable across compatible changes; changing it makes earlier
     * serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 4024880174511343944L;

    public int courseIdNo;
    public String inoutType;
    public int holeIdNo;
    public int holeIdNoShow;
    public int par;
    public int yard;

    public int hdcpNo;

    public int userPat; // ユーザーのパット数
    public int patFlag;
    public int userScore;
    public  String member1Id;
    public  String member2Id;
    public String member3Id;
    public String member1Email;
    public String member2Email;
    public String member3Email;
    /**
     * Length is the ordinal of Constant.NUMBER.FOUR, so reordering that enum changes the array
     * size.
     */
    public int[] memberScore = new int[Constant.NUMBER.FOUR.ordinal()];
    public int userHdcp;
    public int member1Hdcp;
    public int member2Hdcp;
    public int member3Hdcp;

    public String userName;
    public String member1;
    public String member2;
    public String member3;

    public  int totalUserPat;
    public int totalUserScore;
    public int totalMember1Score;
    public int totalMember2Score;
    public int totalMember3Score;

    public int scoreBankType;
    public int roundType;

    public long modifyDateTime;
}
