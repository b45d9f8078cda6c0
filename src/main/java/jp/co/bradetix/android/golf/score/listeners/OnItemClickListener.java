/*
 * Item-selection callback with three overloads: a URL with position, a GolfCourseSorted with id,
 * or an id alone.
 */
package jp.co.bradetix.android.golf.score.listeners;

import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;

public interface OnItemClickListener {
    /**
     * スコアを選択したときに呼び出されるメソッド
     * @param strWebUrl 詳細表示URL
     */
    void onItemClick(String strWebUrl, int pos);

    void onItemClick(GolfCourseSorted golfCourseSorted, int id);

    void onItemClick(int id);
}
