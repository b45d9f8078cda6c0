/*
 * Gson target for the imported details section: courses fills courseList and player_score fills
 * playerList.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImportedDetailsData {

    /** コースリスト */
    @SerializedName("courses")
    public List<ImportedCourseData> courseList;

    /** プレイヤースコアリスト */
    @SerializedName("player_score")
    public List<ImportedPlayerData> playerList;
}
