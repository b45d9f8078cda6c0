package jp.co.bradetix.android.golf.smartgolfnavi.data;

import h3.JsonKey;

import java.util.List;

/**
 * Detail section holding the imported course list and the per-player score lists.
 */
public class ImportedDetailsData {

    /** コースリスト */
    @JsonKey("courses")
    public List<ImportedCourseData> courseList;

    /** プレイヤースコアリスト */
    @JsonKey("player_score")
    public List<ImportedPlayerData> playerList;
}
