package jp.co.bradetix.android.golf.smartgolfnavi.data;

import java.util.List;

/** プレイ日毎のスコア情報クラス */
public class ImportedScorePlayData {

    /** ゴルフクラブ名 */
    public final String golfClubName;

    /** プレイ日 */
    public final String playDate;

    /** コースデータ */
    public final List<String> courses;

    /** プレイヤーリスト */
    public final List<ImportedScoreUserData> players;

    /**
     * インスタンス生成
     * 
     * @param golfClubName ゴルフクラブ名
     * @param playDate ラウンド日
     * @param courses コースデータ
     * @param players プレイヤーデータ
     */
    public ImportedScorePlayData(String golfClubName, String playDate,
            List<String> courses, List<ImportedScoreUserData> players) {
        // Both lists are kept by reference, not copied, so the caller's later changes show here.
        // Unlike the navigation data classes, none of these fields is made read-only.
        this.golfClubName = golfClubName;
        this.playDate = playDate;
        this.courses = courses;
        this.players = players;
    }
}
