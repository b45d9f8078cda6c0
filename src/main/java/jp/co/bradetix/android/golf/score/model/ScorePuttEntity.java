/*
 * Holds one score and its putt count as a mutable pair, set by the constructor and changed through
 * the setters.
 */
package jp.co.bradetix.android.golf.score.model;

public class ScorePuttEntity{	
	
	private int mScore;
	private int mPutt;
	
	/**
	 * コンストラクタ
	 */
	public ScorePuttEntity(int score,int putt) {
		mScore=score;
		mPutt=putt;
	}

	public int getPutt() {
		return mPutt;
	}

	public int getScore() {
		return mScore;
	}

	public void setPutt(int mPutt) {
		this.mPutt = mPutt;
	}

	public void setScore(int mScore) {
		this.mScore = mScore;
	}
		
}
