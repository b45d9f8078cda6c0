package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.bradetix.android.golf.smartgolfnavi.utils.IntegerEquality;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.TextHelper;

/**
 * One area (region of a country) of get_arealist.php: {"area_id":3,"area_name":"Kanto",
 * "country_id":1,"prefecture_count":7}. prefecture_count is the number of prefectures with courses.
 */
public class Area {

  /**
   * Sorted in place, ascending by id, null ids first. A null list is left alone.
   */
  public static void sortList(List<Area> list) {
    if (list == null) {
      return;
    }

    Collections.sort(list, new Comparator<Area>() {
      @Override
      public int compare(Area left, Area right) {
        return Country.compareIds(left.getId(), right.getId());
      }
    });
  }

  /**
   * The areas that have at least one prefecture; a new list, empty for a null or empty one.
   */
  public static List<Area> filterAvailableList(List<Area> list) {
    List<Area> result = new ArrayList<Area>();
    if (list == null) {
      return result;
    }

    for (Area area : list) {
      if (area.getId() != null && area.prefectureCount > 0) {
        result.add(area);
      }
    }
    return result;
  }

  @SerializedName(value = "area_id")
  private Integer id;

  @SerializedName(value = "area_name")
  private String name;

  @SerializedName(value = "country_id")
  private Integer countryId;

  @SerializedName(value = "prefecture_count")
  private int prefectureCount;

  public Area(int id, String name, Integer countryId, int prefectureCount) {
    this.id = id;
    this.name = name;
    this.countryId = countryId;
    this.prefectureCount = prefectureCount;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (!(o instanceof Area)) {
      return false;
    }

    Area target = (Area) o;
    return IntegerEquality.equalsNullSafe(getId(), target.getId())
        && TextHelper.equalsNullSafe(getName(), target.getName())
        && IntegerEquality.equalsNullSafe(getCountryId(), target.getCountryId())
        && prefectureCount == target.prefectureCount;
  }

  public Integer getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public Integer getCountryId() {
    return countryId;
  }
}
