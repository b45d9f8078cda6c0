/*
 * Holds one player's row on a leaderboard: identity, front and back pars, scores and hidden holes,
 * course names, totals, handicap values and rank, almost all as strings behind getters and
 * setters. The only logic is getIsDuplicate, which rescans the front and back score strings on
 * each call through isExistInputMiss and Utilities.tryParseInt and turns the result into a "1" or
 * "0" flag.
 */
package jp.co.bradetix.android.golf.score.entity.leadersboard;

import jp.co.bradetix.android.golf.score.utils.Utilities;

public class LeaderBoardMember {

    private String memberId;

    private String memberName;

    private String frontPars;

    private String backPars;

    private String currentHole;

    private String frontScores;

    private String backScores;

    /**
     * Kept apart from frontScores and only read or written through its own getter and setter;
     * nothing in this class derives it.
     */
    private String frontScoresDuplicate;

    private String backScoresDuplicate;

    private String gross;

    private String net;

    private String hdcp;

    /**
     * The rank is an int, while gross, net and hdcp are kept as strings.
     */
    private int ranks;

    private String frontCourseName;

    private String backCourseName;
    
    private int mScoreDisplay;

    private String compeHandicap;

    private String mFrontHiddens;

    private String mBackHiddens;

    // An input miss is a score that tryParseInt reports as -2.
    private boolean isExistInputMiss() {

        // Only both-null counts as no scores; if just one side is null, the joined string contains
        // the literal text "null" as a token, and what that parses to depends on tryParseInt.
        if(getFrontScores() == null && getBackScores() == null) {
            return false;
        }

        // Joins both sides into one comma list, e.g. front "4,5" and back "3,6" become "4,5,3,6",
        // four tokens parsed in turn. Two empty strings give ",", which split turns into no
        // tokens, so the result is false.
        String scoreList = getFrontScores() + "," + getBackScores();

        for (String token : scoreList.split(",")) {

            int score = Utilities.getInstance().tryParseInt(token);

            // The scan stops at the first -2, so later tokens are not parsed.
            if(score == -2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recomputed from the current scores on every call; the frontScoresDuplicate and
     * backScoresDuplicate fields are not consulted.
     */
    public String getIsDuplicate() {
        if (isExistInputMiss()) {
            return "1";
        }
        return "0";
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getFrontPars() {
        return frontPars;
    }

    public void setFrontPars(String frontPars) {
        this.frontPars = frontPars;
    }

    public String getBackPars() {
        return backPars;
    }

    public void setBackPars(String backPars) {
        this.backPars = backPars;
    }

    public String getCurrentHole() {
        return currentHole;
    }

    public void setCurrentHole(String currentHole) {
        this.currentHole = currentHole;
    }

    public String getFrontScores() {
        return frontScores;
    }

    public void setFrontScores(String frontScores) {
        this.frontScores = frontScores;
    }

    public String getBackScores() {
        return backScores;
    }

    public void setBackScores(String backScores) {
        this.backScores = backScores;
    }

    public String getFrontScoresDuplicate() {
        return frontScoresDuplicate;
    }

    public void setFrontScoresDuplicate(String frontScoresDuplicate) {
        this.frontScoresDuplicate = frontScoresDuplicate;
    }

    public String getBackScoresDuplicate() {
        return backScoresDuplicate;
    }

    public void setBackScoresDuplicate(String backScoresDuplicate) {
        this.backScoresDuplicate = backScoresDuplicate;
    }

    public String getGross() {
        return gross;
    }

    public void setGross(String gross) {
        this.gross = gross;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getHdcp() {
        return hdcp;
    }

    public void setHdcp(String hdcp) {
        this.hdcp = hdcp;
    }

    public int getRanks() {
        return ranks;
    }

    public void setRanks(int ranks) {
        this.ranks = ranks;
    }

    public String getFrontCourseName() {
        return frontCourseName;
    }

    public void setFrontCourseName(String frontCourseName) {
        this.frontCourseName = frontCourseName;
    }

    public String getBackCourseName() {
        return backCourseName;
    }

    public void setBackCourseName(String backCourseName) {
        this.backCourseName = backCourseName;
    }

    public void setScoreDisplay(int scoreDisplay) {
        mScoreDisplay = scoreDisplay;
    }

    public int getScoreDisplay() {
        return mScoreDisplay;
    }

    public String getCompeHandicap() {
        return compeHandicap;
    }

    public void setCompeHandicap(String compeHandicap) {
        this.compeHandicap = compeHandicap;
    }
    
	public String getFrontHiddens() {
		return mFrontHiddens;
	}

	public void setFrontHiddens(String frontHiddens) {
		this.mFrontHiddens = frontHiddens;
	}
	
    public String getBackHiddens() {
		return mBackHiddens;
	}

	public void setBackHiddens(String backHiddens) {
		this.mBackHiddens = backHiddens;
	}
}
