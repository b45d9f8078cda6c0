package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get_arealist.php: {"areas":[Area, ...]}.
 */
public class AreaList {

  @SerializedName(value = "areas")
  private List<Area> areas;

  public AreaList(List<Area> list) {
    this.areas = list;
  }

  /**
   * A null list is replaced once by an empty list that is kept.
   */
  public List<Area> get() {
    if (areas == null) {
      areas = new ArrayList<Area>();
    }

    return areas;
  }
}
