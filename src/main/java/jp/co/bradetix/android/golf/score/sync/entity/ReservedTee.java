/*
 * Holds one tee's id, name and its list of HoleList entries.
 */
package jp.co.bradetix.android.golf.score.sync.entity;

import java.util.ArrayList;

public class ReservedTee {
	public int teeId;
	public String teeName;
	public ArrayList<HoleList> holeList;
}
