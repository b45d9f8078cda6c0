package jp.co.bradetix.android.golf.smartgolfnavi.presentation.group;

import jp.co.bradetix.android.golf.manager.score.Shot;

/**
 * ホールスコア
 */
public class HoleScore {

    /* 打数 */
    public int strokes;

    /* パット数 */
    public int putts;

    /* 一打 */
    public Shot shot;

    /**
     * Shallow copy: the new instance shares the same Shot reference.
     */
    @Override
    public HoleScore clone() {
        HoleScore news = new HoleScore();
        news.strokes = this.strokes;
        news.putts = this.putts;
        news.shot = this.shot;
        return news;
    }
}
