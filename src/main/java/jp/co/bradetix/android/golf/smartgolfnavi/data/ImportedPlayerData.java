package jp.co.bradetix.android.golf.smartgolfnavi.data;

import h3.JsonKey;

import java.util.List;

/**
 * Holds one player's name and that player's scores, split by course.
 */
public class ImportedPlayerData {

    /** プレイヤー名 */
    @JsonKey("player_name")
    public String name;

    /** スコアコース */
    @JsonKey("course_score")
    public List<ImportedScoreCourseData> scoreCourseList;
}
