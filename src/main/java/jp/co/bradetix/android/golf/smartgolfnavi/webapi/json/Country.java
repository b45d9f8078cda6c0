package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.bradetix.android.golf.smartgolfnavi.utils.IntegerEquality;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.TextHelper;

/**
 * One country of get_countrylist.php: {"country_id":1,"country_name":"Japan","country_code":"JP",
 * "country_code3":"JPN","area_count":8}. area_count is the number of areas with courses.
 */
public class Country {

  /**
   * Sorted in place, ascending by id, null ids first. A null list is left alone.
   */
  public static void sortList(List<Country> list) {
    if (list == null) {
      return;
    }

    Collections.sort(list, new Comparator<Country>() {
      @Override
      public int compare(Country left, Country right) {
        return compareIds(left.getId(), right.getId());
      }
    });
  }

  static int compareIds(Integer leftId, Integer rightId) {
    if (leftId == null || rightId == null) {
      return (leftId == null ? 0 : 1) - (rightId == null ? 0 : 1);
    }
    return leftId.compareTo(rightId);
  }

  /**
   * The countries that have at least one area; a new list, empty for a null or empty one.
   */
  public static List<Country> filterAvailableList(List<Country> list) {
    List<Country> result = new ArrayList<Country>();
    if (list == null) {
      return result;
    }

    for (Country country : list) {
      if (country.getId() != null && country.getAreaCount() != null && country.getAreaCount() > 0) {
        result.add(country);
      }
    }
    return result;
  }

  /**
   * The country with that id, or null for a null id or no match.
   */
  public static Country findById(List<Country> list, Integer id) {
    if (list == null || id == null) {
      return null;
    }

    for (Country country : list) {
      if (id.equals(country.getId())) {
        return country;
      }
    }
    return null;
  }

  @SerializedName(value = "country_id")
  private Integer id;

  @SerializedName(value = "country_name")
  private String name;

  @SerializedName(value = "country_code")
  private String code;

  @SerializedName(value = "country_code3")
  private String code3;

  @SerializedName(value = "area_count")
  private Integer areaCount;

  public Country(int id, String name, String code, String code3, int areaCount) {
    this.id = id;
    this.name = name;
    this.code = code;
    this.code3 = code3;
    this.areaCount = areaCount;
  }

  /**
   * By value; the area count is left out, as the search screen resets it to what it shows.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (!(o instanceof Country)) {
      return false;
    }

    Country target = (Country) o;
    return IntegerEquality.equalsNullSafe(getId(), target.getId())
        && TextHelper.equalsNullSafe(getName(), target.getName())
        && TextHelper.equalsNullSafe(code, target.code)
        && TextHelper.equalsNullSafe(getCode3(), target.getCode3());
  }

  public Integer getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getCode3() {
    return code3;
  }

  public Integer getAreaCount() {
    return areaCount;
  }

  public void setAreaCount(int areaCount) {
    this.areaCount = areaCount;
  }
}
