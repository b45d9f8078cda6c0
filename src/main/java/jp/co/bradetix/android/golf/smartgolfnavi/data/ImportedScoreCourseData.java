/*
 * Gson target for one player's hole scores on a course; an absent course_index leaves index at -1.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImportedScoreCourseData {

    /** コースインデックス */
    @SerializedName("course_index")
    public int index = -1;

    /** ホールスコア */
    @SerializedName("hole_score")
    public List<ImportedScoreHoleData> scoreHoleList;
}
