/*
 * Gson fills the list from the JSON prefectures array, or a list can be passed to the constructor.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PrefectureList {

  private static final String TAG = PrefectureList.class.getSimpleName();

  @SerializedName("prefectures")
  private List<Prefecture> prefectures;

  public PrefectureList(List<Prefecture> list) {
    this.prefectures = list;
  }

  /**
   * A null list becomes a new empty ArrayList kept in the field, so adds made by callers stay.
   */
  public List<Prefecture> get() {
    if (prefectures == null) {
      prefectures = new ArrayList<Prefecture>();
    }

    return prefectures;
  }

}
