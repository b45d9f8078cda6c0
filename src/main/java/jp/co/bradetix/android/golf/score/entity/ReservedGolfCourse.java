/*
 * Holds one reserved round: index, golf course id and name, course id, out/in type, round date and
 * a list of member names. Each value is kept in a private field and reached only through a
 * matching getter and setter, none of which check or convert their input.
 */
package jp.co.bradetix.android.golf.score.entity;

import java.util.ArrayList;

/** ReservedGolfCourse表現するEntityクラス */
public class ReservedGolfCourse {
	/** Idx */
	private int mIdx;
	/** ゴルフ場ID */
	private int mGcId;
	/** ゴルフ場名 */
	private String mGolfCourse;
	/** コースID */
	private int mCourseIdNo;
	/** アウトイン */
	private int mInoutType;
	/** ラウンド日 */
	private long mRoundDate;
	/** メンバーリスト */
	private ArrayList<String> mMemberList;

	/** Idx */
	public int getIdx() {
		return mIdx;
	}

	public void setIdx(int idx) {
		mIdx = idx;
	}

	public int getGcId() {
		return mGcId;
	}

	public void setGcId(int gcId) {
		mGcId = gcId;
	}

	public String getGolfCourse() {
		return mGolfCourse;
	}

	public void setGolfCourse(String golfCourse) {
		mGolfCourse = golfCourse;
	}

	public int getCourseIdNo() {
		return mCourseIdNo;
	}

	public void setCourseIdNo(int courseIdNo) {
		mCourseIdNo = courseIdNo;
	}

	public int getInoutType() {
		return mInoutType;
	}

	public void setInoutType(int inoutType) {
		mInoutType = inoutType;
	}

	public long getRoundDate() {
		return mRoundDate;
	}

	public void setRoundDate(long roundDate) {
		mRoundDate = roundDate;
	}

	/**
	 * Returns the stored list itself, so a caller's changes to it show up in this object.
	 */
	public ArrayList<String> getMemberList() {
		return mMemberList;
	}

	/**
	 * Keeps the caller's list reference as given; null is accepted and is then returned by
	 * getMemberList.
	 */
	public void setMemberList(ArrayList<String> memberList) {
		mMemberList = memberList;
	}

}
