/*
 * Gson-mapped golf house entry that carries its plan id and a second numeric id beside the names,
 * with each field bound to the JSON key in its annotation.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import com.google.gson.annotations.SerializedName;

public class GolfHousesIncludePlan {

    @SerializedName("golf_house_id")
    public int golfHouseId;

    @SerializedName("golf_house_name")
    public String golfHouseName;

    @SerializedName("golf_house_name_sub")
    public String golfHouseNameSub;

    @SerializedName("plan_id")
    public int planId;

    @SerializedName("gdo_gc_id")
    public int gdoGcId;

    /**
     * Although planId and gdoGcId are ints, they are printed inside single quotes like the names.
     */
    @Override
    public String toString() {
        return "GolfHousesIncludePlan{" +
                "golfHouseId=" + golfHouseId +
                ", golfHouseName='" + golfHouseName + '\'' +
                ", golfHouseNameSub='" + golfHouseNameSub + '\'' +
                ", planId='" + planId + '\'' +
                ", gdoGcId='" + gdoGcId + '\'' +
                '}';
    }

}
