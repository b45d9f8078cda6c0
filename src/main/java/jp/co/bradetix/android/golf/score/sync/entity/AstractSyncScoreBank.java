/*
 * Holds one score record's dates, ids, names and flags as public fields that callers read and
 * write directly; modify_flag starts at zero.
 */
package jp.co.bradetix.android.golf.score.sync.entity;

public class AstractSyncScoreBank {
	public long round_date;
	public int gc_id;

	public int score_no;
	public String gc_name;
	public long modify_datetime;
	public long create_datetime;
	public String compeCode;
	public String compeOwner;
	public int modify_flag = 0;
	public long round_date_sync;
	public int idx;
}
