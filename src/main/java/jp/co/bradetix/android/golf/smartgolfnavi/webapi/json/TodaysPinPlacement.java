/*
 * Response with a course id and pin placements; courseIndex subtracts 1 from courseId, so 3 gives
 * 2.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import java.util.List;

public class TodaysPinPlacement extends StatusResponse {

  private int courseId;
  private List<PinPlacement> pinPlacements;

  public int courseIndex() {
    return courseId - 1;
  }

  public List<PinPlacement> pinPlacements() {
    return pinPlacements;
  }

}
