/*
 * Plain holder for one golf club's id, names, prefecture and plan, read through getters.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

public class GolfClubInfo {

  private static final String TAG = GolfClubInfo.class.getSimpleName();

  int golfId;
  String name;
  String subName;
  int prefecture;
  int plan;

  /**
   * Compares only golfId, so entries with the same id but other names are equal; null or a
   * non-GolfClubInfo gives false.
   */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof GolfClubInfo)) {
      return false;
    }

    GolfClubInfo info = (GolfClubInfo) o;
    return info.getGolfClubId() == golfId;
  }

  public int getGolfClubId() {
    return golfId;
  }

  public String getGolfClubName() {
    return name;
  }

  public String getGolfCourseName() {
    return subName;
  }

  public int getPlan() {
    return plan;
  }

  public int getPrefectureId() {
    return prefecture;
  }

}
