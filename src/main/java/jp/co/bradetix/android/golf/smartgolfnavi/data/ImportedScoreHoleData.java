/*
 * Gson target for one hole's score; a missing hole_index or score reads as 0.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.data;

import com.google.gson.annotations.SerializedName;

public class ImportedScoreHoleData {

    /** ホールインデックス */
    @SerializedName("hole_index")
    public int index;

    /** スコア */
    @SerializedName("score")
    public int score;
}
