/*
 * Holds one chart bar's data: score, putt count, year and date labels, plus an optional
 * ScoreBankAnalysis that ChartView hands back when the bar is tapped. ChartView scales bar and
 * putt heights from score and putt and draws year and date as labels.
 */
package jp.co.bradetix.android.golf.score.view.chart;

import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;

public class ChartValue {
	
	private String mYear;
	
	private String mDate;

	private int mScore;

	private int mPutt;
	
	private ScoreBankAnalysis mScoreBankAnalysis;

	public ChartValue(int score, int putt , String year, String date) {
		mPutt = putt;
		mScore = score;
		mYear = year;
		mDate = date;
	}
	
	/**
	 * Leaves both strings null; ChartView calls length() on date and year while drawing, so set
	 * them before the value is charted.
	 */
	public ChartValue() {
	}

	public String getYear() {
		return mYear;
	}
	
	public String getDate() {
		return mDate;
	}

	public int getPutt() {
		return mPutt;
	}

	public int getScore() {
		return mScore;
	}
	
	public void setDate(String date) {
		mDate = date;
	}
	
	public void setPutt(int putt) {
		mPutt = putt;
	}

	public void setScore(int score) {
		mScore = score;
	}
	
	public void setYear(String year) {
		mYear = year;
	}

	public void setScoreBankAnalysis(ScoreBankAnalysis scoreBankAnalysis) {
		mScoreBankAnalysis = scoreBankAnalysis;
	}
	
	public ScoreBankAnalysis getScoreBankAnalysis() {
		return mScoreBankAnalysis;
	}

}
