package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import h3.c_2;

public class GolfHousesIncludePlan {

    @c_2("golf_house_id")
    public int golfHouseId;

    @c_2("golf_house_name")
    public String golfHouseName;

    @c_2("golf_house_name_sub")
    public String golfHouseNameSub;

    @c_2("plan_id")
    public int planId;

    @c_2("gdo_gc_id")
    public int gdoGcId;

    @Override
    public String toString() {
        // planId and gdoGcId are printed inside quotes even though they are ints, for example
        // planId='3'.
        return "GolfHousesIncludePlan{" +
                "golfHouseId=" + golfHouseId +
                ", golfHouseName='" + golfHouseName + '\'' +
                ", golfHouseNameSub='" + golfHouseNameSub + '\'' +
                ", planId='" + planId + '\'' +
                ", gdoGcId='" + gdoGcId + '\'' +
                '}';
    }

}
