package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import h3.c_2;

/**
 * active and attested may be null. Unlike ScoreGroupHistory, nothing here checks for null.
 */
public class ScorePersonalHistory extends StatusResponse {

  @c_2(value = "edit")
  public ScorePersonal active;

  @c_2(value = "commit")
  public ScorePersonal[] attested;
}
