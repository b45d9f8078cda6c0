package jp.co.bradetix.android.golf.smartgolfnavi.data;

import h3.JsonKey;

/**
 * One hole's score, keyed by the hole's index within its course.
 */
public class ImportedScoreHoleData {

    /** ホールインデックス */
    @JsonKey("hole_index")
    public int index;

    /** スコア */
    @JsonKey("score")
    public int score;
}
