/*
 * Gson-mapped score group made of a course id, an order value and an array of per-member
 * ScoreRecord entries. Records are handed out through bounds-checked lookups or by copying them
 * into a caller's list.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScoreGroup {

  @SerializedName("courseId")
  private int mCourseId;

  @SerializedName("score")
  private ScoreRecord[] mRecords;

  @SerializedName("order")
  private int mOrderId;

  /**
   * Returns 0 for a null array, like the other accessors.
   */
  public int getAttestedRecordsSize() {
    return mRecords == null ? 0 : mRecords.length;
  }

  /**
   * Returns null both for a null array and for an index outside 0 to length-1; with three records,
   * index 3 gives null.
   */
  public ScoreRecord getRecordOrNull(int index) {
    if (mRecords == null) {
      return null;
    }

    if (index < 0 || mRecords.length <= index) {
      return null;
    }

    return mRecords[index];
  }

  public boolean isEmtpy() {
    return mRecords == null || mRecords.length == 0;
  }

  /**
   * Clears the caller's list before copying, so it ends holding exactly these records; a null list
   * is ignored.
   */
  public void take(List<ScoreRecord> listToFill) {
    if (listToFill == null) {
      return;
    }

    listToFill.clear();

    if (mRecords == null) {
      return;
    }

    for (ScoreRecord record : mRecords) {
      listToFill.add(record);
    }
  }

  /**
   * courseId is 1-based: courseId 1 gives index 0.
   */
  public int getCourseIndex() {
    return mCourseId - 1;
  }

  public int getOrderId() {
    return mOrderId;
  }
}
