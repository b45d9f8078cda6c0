/*
 * Immutable per-player stroke list: the array is cloned and its total computed once at
 * construction, and reads clamp out-of-range indexes to 0 instead of throwing.
 */
package jp.co.bradetix.android.golf.manager.score;

import java.util.List;

/**
 * 1人分のホール別スコア
 */
public class PlayerScore {
    // === フィールド ===
    public final String name;        // 名前
    public final int playerNumber;   // 識別番号
    private final int[] strokes;     // 各ホールの打数

    public final int total;          // 合計

    public PlayerScore(String name, int playerNumber, int[] strokes) {
        this.name = name;
        this.playerNumber = playerNumber;
        // 配列のコピー
        this.strokes = strokes.clone();

        // 合計値の保持
        int sum = 0;
        for (int n : strokes) {
            sum += n;
        }
        total = sum;
    }

    // === アクセサ ===

    /**
     * 各ホールスコア
     *
     * @param index ホール番号(0-)
     */
    public int strokeAt(int index) {
        return (index >= 0 && strokes.length > index) ? strokes[index] : 0;
    }

    public void copyStrokesTo(List<Integer> strokesDst) {
        if (strokesDst == null) {
            return;
        }
        strokesDst.clear();
        for (int s : strokes) {
            strokesDst.add(s);
        }
    }

    /**
     * 指定ホールまでの打数累計
     */
    public int cumulativeStrokes(int holeNumber) {
        // The hole number is inclusive and capped at the last index; e.g. strokes 4,5,3 give 9 for
        // hole 1 and 12 for hole 10, while a negative number or an empty array gives 0.
        holeNumber = Math.min(strokes.length - 1, holeNumber);
        int cumulativeStrokes = 0;// 累計打数
        for (int i = 0; i <= holeNumber; ++i) {
            cumulativeStrokes += strokes[i];
        }
        return cumulativeStrokes;
    }

    /**
     * カード上で距離が設定されているホールの打数合計
     */
    public int strokesWithin(HoleScoreBoard card) {
        if (card == null) {
            return 0;
        }
        // Counts strokes only on holes whose card distance is positive, over the shorter of the
        // card's hole count and this player's stroke array.
        final int n = Math.min(card.holeCount, strokes.length);
        int shots = 0;
        for (int i = 0; i < n; ++i) {
            int distance = card.getDistance(i);
            if (distance > 0) {
                shots += strokes[i];
            }
        }
        return shots;
    }
}
