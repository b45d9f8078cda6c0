/*
 * Holds an imported player's name and score lists, and totals them.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.data;

import java.util.List;

/** 取り込んだユーザ毎のスコア情報 */
public class ImportedScoreUserData {

    public String name;

    /** プレイヤー毎のスコア情報リスト */
    public List<ImportedScoreData> score;

    /**
     * 取り込んだデータからトータルスコアを算出
     * 
     * @return トータルスコア
     */
    public int getTotalScore() {
        // Adds every value of every score list, so lists [4, 5] and [3] give 12, and no lists give
        // 0.
        int totalScore = 0;
        for (ImportedScoreData data : score) {
            for (int hole : data.score) {
                totalScore += hole;
            }
        }
        return totalScore;

    }
}
