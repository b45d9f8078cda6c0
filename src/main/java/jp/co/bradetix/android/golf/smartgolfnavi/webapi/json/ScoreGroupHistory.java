/*
 * Score history response holding the group being edited and the committed groups, mapped from the
 * edit and commit keys.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScoreGroupHistory extends StatusResponse {

  @SerializedName("edit")
  private ScoreGroup mActive;

  @SerializedName("commit")
  private ScoreGroup[] mAttested;

  /**
   * An out-of-range index and a null array both give null.
   */
  public ScoreGroup getAttestedOrNull(int index) {
    if (mAttested == null) {
      return null;
    }

    if (index < 0 || mAttested.length <= index) {
      return null;
    }

    return mAttested[index];
  }

  /**
   * Clears the list and then copies the committed groups, so a null array leaves the list empty.
   */
  public void takeAttested(List<ScoreGroup> listToFill) {
    if (listToFill == null) {
      return;
    }

    listToFill.clear();

    if (mAttested == null) {
      return;
    }

    for (ScoreGroup group : mAttested) {
      listToFill.add(group);
    }
  }

  public ScoreGroup getActive() {
    return mActive;
  }
}
