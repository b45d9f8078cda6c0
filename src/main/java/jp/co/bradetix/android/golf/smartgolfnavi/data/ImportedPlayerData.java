/*
 * Gson target for one imported player: player_name, plus per-course scores read from course_score.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImportedPlayerData {

    /** プレイヤー名 */
    @SerializedName("player_name")
    public String name;

    /** スコアコース */
    @SerializedName("course_score")
    public List<ImportedScoreCourseData> scoreCourseList;
}
