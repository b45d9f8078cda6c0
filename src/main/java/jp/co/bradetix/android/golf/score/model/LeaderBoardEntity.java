/*
 * Mutable leaderboard row for one player: rank, player id and name, total violated score, average
 * score, number of holds in round, a list of ScorePuttEntity, and a main-player flag. It only
 * holds values; nothing here computes the ranking, totals or average.
 */
package jp.co.bradetix.android.golf.score.model;

import java.util.List;

public class LeaderBoardEntity {
    private int mRanking;
    private int mIdPlayer;
    private String mNamePlayer;
    private int mTotalViolatedScore;
    /**
     * Because this is a float, the average can keep a fractional part; it is stored exactly as
     * given, without rounding.
     */
    private float mAverageScore;
    private int mNumberHoldInRound;
    /**
     * This field holds the caller's list object itself. The constructor and the setter store the
     * reference and the getter returns it, so a change made through either side shows up in the
     * other.
     */
    private List<ScorePuttEntity> mListScorePutt;
    private boolean mIsMainPlayer;

    /**
     * Four int parameters are told apart only by their position: ranking, idPlayer,
     * totalViolatedScore and numberHoldInRound. Swapping any two of them still compiles.
     */
    public LeaderBoardEntity(int ranking, int idPlayer, String namePlayer, int totalViolatedScore, float averageScore, int numberHoldInRound, List<ScorePuttEntity> listScorePutt, boolean isMainPlayer) {
        this.mRanking = ranking;
        this.mIdPlayer = idPlayer;
        this.mNamePlayer = namePlayer;
        this.mTotalViolatedScore = totalViolatedScore;
        this.mAverageScore = averageScore;
        this.mNumberHoldInRound = numberHoldInRound;
        this.mListScorePutt = listScorePutt;
        this.mIsMainPlayer = isMainPlayer;
    }

    public int getRanking() {
        return mRanking;
    }

    public void setRanking(int ranking) {
        this.mRanking = ranking;
    }

    public int getIdPlayer() {
        return mIdPlayer;
    }

    public void setIdPlayer(int idPlayer) {
        this.mIdPlayer = idPlayer;
    }

    public String getNamePlayer() {
        return mNamePlayer;
    }

    public void setNamePlayer(String namePlayer) {
        this.mNamePlayer = namePlayer;
    }

    public int getTotalViolatedScore() {
        return mTotalViolatedScore;
    }

    public void setTotalViolatedScore(int totalViolatedScore) {
        this.mTotalViolatedScore = totalViolatedScore;
    }

    public float getAverageScore() {
        return mAverageScore;
    }

    public void setAverageScore(float averageScore) {
        this.mAverageScore = averageScore;
    }

    public int getNumberHoldInRound() {
        return mNumberHoldInRound;
    }

    public void setNumberHoldInRound(int numberHoldInRound) {
        this.mNumberHoldInRound = numberHoldInRound;
    }

    public List<ScorePuttEntity> getListScorePutt() {
        return mListScorePutt;
    }

    public void setListScorePutt(List<ScorePuttEntity> listScorePutt) {
        this.mListScorePutt = listScorePutt;
    }

    public boolean isMainPlayer() {
        return mIsMainPlayer;
    }

    public void setIsMainPlayer(boolean isMainPlayer) {
        mIsMainPlayer = isMainPlayer;
    }
}
