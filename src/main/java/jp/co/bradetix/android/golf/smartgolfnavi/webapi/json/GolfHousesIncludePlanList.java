package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import h3.c_2;

import java.util.List;

public class GolfHousesIncludePlanList {
    @c_2("golf_houses")
    public List<GolfHousesIncludePlan> golfHousesIncludePlanList;

    @Override
    public String toString() {
        // The list may be null, which string concatenation prints as "null".
        return "GolfHousesIncludePlanList{" +
                "golfHousesIncludePlanList=" + golfHousesIncludePlanList +
                '}';
    }
}
