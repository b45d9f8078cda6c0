/*
 * Stores four int values for a single hole (par, id, Hdcp and yard numbers) behind plain getters
 * and setters, and ReservedTee keeps a list of these per tee.
 */
package jp.co.bradetix.android.golf.score.sync.entity;

public class HoleList {
	/**
	 * All four fields stay 0 until the matching setter is called.
	 */
	private int mParNo;
	private int mHoleIdNo;
	private int mHdcpNo;
	private int mYardNo;

	public int getParNo() {
		return this.mParNo;
	}

	public int getHoleIdNo() {
		return this.mHoleIdNo;
	}

	public int getHdcpNo() {
		return this.mHdcpNo;
	}

	public int getYardNo() {
		return this.mYardNo;
	}

	public void setParNo(int mParNo) {
		this.mParNo = mParNo;
	}

	public void setHoleIdNo(int mHoleIdNo) {
		this.mHoleIdNo = mHoleIdNo;
	}

	public void setHdcpNo(int mHdcpNo) {
		this.mHdcpNo = mHdcpNo;
	}

	public void setYardNo(int mYardNo) {
		this.mYardNo = mYardNo;
	}
}
