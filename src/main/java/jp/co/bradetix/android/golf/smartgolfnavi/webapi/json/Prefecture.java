/*
 * Gson-mapped prefecture with a name and nullable Integer ids for itself, its country and its
 * area. sortList orders a list by id in place. equals compares all four fields through the
 * null-safe helper classes.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.bradetix.android.golf.smartgolfnavi.utils.IntegerEquality;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.TextHelper;

public class Prefecture {

  private static final String TAG = Prefecture.class.getSimpleName();

  /**
   * Sorts in place and returns early on a null list; ids 3, null, 1 end up as null, 1, 3.
   */
  public static void sortList(List<Prefecture> list) {
    if (list == null) {
      return;
    }

    // ascending by id, null ids first
    Collections.sort(list, new Comparator<Prefecture>() {
      @Override
      public int compare(Prefecture left, Prefecture right) {
        Integer leftId = left.getId();
        Integer rightId = right.getId();
        if (leftId == null && rightId == null) {
          return 0;
        }

        if (leftId == null && rightId != null) {
          return -1;
        }

        if (leftId != null && rightId == null) {
          return 1;
        }

        // Comparing with < and > avoids the int overflow that subtracting ids such as
        // Integer.MIN_VALUE and 1 would give.
        if (leftId < rightId) { return -1; }
        if (leftId > rightId) { return 1; }
        return 0;
      }
    });
  }

  /**
   * The boxed Integer lets a missing JSON key leave null instead of 0, and sortList places such
   * entries first.
   */
  @SerializedName("prefectures_id")
  private Integer id;

  @SerializedName("prefectures_name")
  private String name;

  @SerializedName("country_id")
  private Integer countryId;

  @SerializedName("area_id")
  private Integer areaId;

  /**
   * Country and area ids are left null.
   */
  public Prefecture(Integer id, String name) {
    this(id, name, null, null);
  }

  public Prefecture(Integer id, String name, Integer countryId, Integer areaId) {
    this.id = id;
    this.name = name;
    this.countryId = countryId;
    this.areaId = areaId;
  }

  /**
   * Checks identity first, then requires a Prefecture and compares id, name, country id and area
   * id in that order. It returns false at the first mismatch.
   */
  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }

    if (o == this) {
      return true;
    }

    if (o instanceof Prefecture) {
      Prefecture target = (Prefecture) o;

      if (!IntegerEquality.equalsNullSafe(getId(), target.getId())) {
        return false;
      }

      if (!TextHelper.equalsNullSafe(getName(), target.getName())) {
        return false;
      }

      if (!IntegerEquality.equalsNullSafe(getCountryId(), target.getCountryId())) {
        return false;
      }

      if (!IntegerEquality.equalsNullSafe(getAreaId(), target.getAreaId())) {
        return false;
      }

      return true;
    }

    return false;
  }

  public Integer getAreaId() {
    return areaId;
  }

  public Integer getCountryId() {
    return countryId;
  }

  public Integer getId() {
      return id;
  }

  public String getName() {
      return name;
  }
}
