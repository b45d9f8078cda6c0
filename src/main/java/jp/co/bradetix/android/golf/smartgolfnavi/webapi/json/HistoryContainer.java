/*
 * Wraps a history list of GolfClubInfo entries.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import java.util.LinkedList;
import java.util.List;

public class HistoryContainer {

  private static final String TAG = HistoryContainer.class.getSimpleName();

  private List<GolfClubInfo> mHistories;

  public HistoryContainer(List<GolfClubInfo> histories) {
    this.mHistories = histories;
  }

  /**
   * Unlike GolfClubInfoList.get, a null list yields a fresh LinkedList on each call that is not
   * stored, so adds to it are lost.
   */
  public List<GolfClubInfo> getHistories() {
    if (mHistories == null) {
      return new LinkedList<GolfClubInfo>();
    }
    
    return mHistories;
  }

}
