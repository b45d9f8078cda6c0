/*
 * Wraps a list of GolfClubInfo entries.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import java.util.ArrayList;
import java.util.List;

public class GolfClubInfoList {

  private static final String TAG = GolfClubInfoList.class.getSimpleName();

  private List<GolfClubInfo> golfCourses;

  public GolfClubInfoList(List<GolfClubInfo> golfCourses) {
    this.golfCourses = golfCourses;
  }

  /**
   * A null list is replaced by a new empty ArrayList stored in the field, so adds made by callers
   * persist here.
   */
  public List<GolfClubInfo> get() {
    if (golfCourses == null) {
      golfCourses = new ArrayList<GolfClubInfo>();
    }

    return golfCourses;
  }

}
