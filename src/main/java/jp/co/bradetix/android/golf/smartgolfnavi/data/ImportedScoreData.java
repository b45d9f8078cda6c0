/*
 * Wraps one list of scores; the constructor keeps the given list itself, not a copy.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.data;

import java.util.List;

/** プレイヤー毎のスコア情報クラス */
public class ImportedScoreData {

    /** スコア */
    public final List<Integer> score;

    /**
     * インスタンス生成
     * 
     * @param score スコア
     */
    public ImportedScoreData(List<Integer> score) {
        super();
        this.score = score;
    }
}
