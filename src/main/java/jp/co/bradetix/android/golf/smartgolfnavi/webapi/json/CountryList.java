package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get_countrylist.php: {"countries":[Country, ...]}.
 */
public class CountryList {

  @SerializedName(value = "countries")
  private List<Country> countries;

  public CountryList(List<Country> list) {
    this.countries = list;
  }

  /**
   * A null list is replaced once by an empty list that is kept.
   */
  public List<Country> get() {
    if (countries == null) {
      countries = new ArrayList<Country>();
    }

    return countries;
  }
}
