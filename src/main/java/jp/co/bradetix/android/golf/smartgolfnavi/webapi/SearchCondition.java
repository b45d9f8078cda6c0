/*
 * Holds golf club search criteria: keywords, a favorite flag and optional country, area and
 * destination ids. It converts them to and from JSON with Gson. Each setter returns the same
 * instance, so a condition can be built in one chained expression. JSON keys follow the
 * SerializedName annotations, which keeps toJson and fromJson symmetric.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public final class SearchCondition {

    @SuppressWarnings("unused")
    private static final String TAG = "b";

    @SerializedName("keywords")
    private String keywords = null;

    @SerializedName("favorite")
    private boolean favorite = false;

    /**
     * A null id means no filter, and Gson leaves null fields out of its output by default.
     * Favorite is a primitive, so it is always written.
     */
    @SerializedName("countryId")
    private Integer countryId = null;

    @SerializedName("areaId")
    private Integer areaId = null;

    @SerializedName("destinationId")
    private Integer destinationId = null;

    /**
     * 引数のJson文字列をパースし、SearchConditionオブジェクトを返します.
     */
    public static SearchCondition fromJson(String json) {
        Gson gson = new Gson();
        // Gson returns null for null JSON input, so callers should check the result.
        return gson.fromJson(json, SearchCondition.class);
    }

    /**
     * 引数をJsonにシリアライズします.
     */
    public static String toJson(SearchCondition s) {
        Gson gson = new Gson();
        return gson.toJson(s);
    }

    public Integer getAreaId() {
        return areaId;
    }

    public Integer getCountryId() {
        return countryId;
    }

    public Integer getDestinationId() {
        return destinationId;
    }

    public String getKeywords() {
        return keywords;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public SearchCondition setAreaId(final Integer areaId) {
        this.areaId = areaId;
        return this;
    }

    public SearchCondition setCountryId(final Integer countryId) {
        this.countryId = countryId;
        return this;
    }

    public SearchCondition setDestinationId(final Integer destinationId) {
        this.destinationId = destinationId;
        return this;
    }

    public SearchCondition setFavorite(boolean favorite) {
        this.favorite = favorite;
        return this;
    }

    public SearchCondition setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }
}
