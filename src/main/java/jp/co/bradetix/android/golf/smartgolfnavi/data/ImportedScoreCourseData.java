package jp.co.bradetix.android.golf.smartgolfnavi.data;

import h3.JsonKey;

import java.util.List;

/**
 * index starts at -1, so an unset index differs from course index 0.
 */
public class ImportedScoreCourseData {

    /** コースインデックス */
    @JsonKey("course_index")
    public int index = -1;

    /** ホールスコア */
    @JsonKey("hole_score")
    public List<ImportedScoreHoleData> scoreHoleList;
}
