/*
 * Holds one member's shot for one hole; clone copies the member number and hole and shares the
 * same Shot object rather than copying it.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.group;

import jp.co.bradetix.android.golf.manager.score.Shot;

/**
 * ホールスコア
 */
public class HoleScore {

    /* メンバー番号 */
    public int memberNo;

    /* ホール番号 */
    public int hole;

    /* 一打 */
    public Shot shot;

    @Override
    public HoleScore clone() {
        HoleScore news = new HoleScore();
        news.memberNo = this.memberNo;
        news.hole = this.hole;
        news.shot = this.shot;
        return news;
    }
}
