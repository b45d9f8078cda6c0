/*
 * Gson fills the list from the JSON array under golf_houses.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GolfHousesIncludePlanList {
    @SerializedName("golf_houses")
    public List<GolfHousesIncludePlan> golfHousesIncludePlanList;

    /**
     * The list's own toString supplies the elements, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "GolfHousesIncludePlanList{" +
                "golfHousesIncludePlanList=" + golfHousesIncludePlanList +
                '}';
    }
}
