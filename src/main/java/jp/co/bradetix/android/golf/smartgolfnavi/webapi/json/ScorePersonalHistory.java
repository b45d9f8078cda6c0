/*
 * Status response carrying the personal score being edited and the committed ones, from the edit
 * and commit keys.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import com.google.gson.annotations.SerializedName;

public class ScorePersonalHistory extends StatusResponse {

  @SerializedName("edit")
  public ScorePersonal active;

  @SerializedName("commit")
  public ScorePersonal[] attested;
}
