/*
 * Gson-mapped record of one golf house, where each public field takes the snake_case JSON key
 * named in its annotation. It implements Serializable, so standard Java serialization can write it
 * whole. toString lists every field, for logging or debugging.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GolfHouse implements Serializable {
    @SerializedName("area_id")
    public int areaId;

    @SerializedName("country_id")
    public int countryId;

    @SerializedName("golf_house_id")
    public int golfHouseId;

    @SerializedName("golf_house_name")
    public String golfHouseName;

    @SerializedName("golf_house_name_sub")
    public String golfHouseNameSub;

    @SerializedName("plan_id")
    public int planId;

    @SerializedName("prefectures_id")
    public int prefecturesId;

    @SerializedName("sg_invalid_flg")
    public int sgInvalidFlg;

    /**
     * Names are wrapped in single quotes, and a null name prints as 'null'.
     */
    @Override
    public String toString() {
        return "GolfHouse{" +
                "areaId=" + areaId +
                ", countryId=" + countryId +
                ", golfHouseId=" + golfHouseId +
                ", golfHouseName='" + golfHouseName + '\'' +
                ", golfHouseNameSub='" + golfHouseNameSub + '\'' +
                ", planId=" + planId +
                ", prefecturesId=" + prefecturesId +
                ", sgInvalidFlg=" + sgInvalidFlg +
                '}';
    }
}
