package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import h3.c_2;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java derives one from the class shape. Adding
 * or removing fields changes it.
 */
public class GolfHouse implements Serializable {
    @c_2("area_id")
    public int areaId;

    @c_2("country_id")
    public int countryId;

    @c_2("golf_house_id")
    public int golfHouseId;

    @c_2("golf_house_name")
    public String golfHouseName;

    @c_2("golf_house_name_sub")
    public String golfHouseNameSub;

    @c_2("plan_id")
    public int planId;

    @c_2("prefectures_id")
    public int prefecturesId;

    @c_2("sg_invalid_flg")
    public int sgInvalidFlg;

    @Override
    public String toString() {
        // Lists every field. Null names print as 'null'.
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
