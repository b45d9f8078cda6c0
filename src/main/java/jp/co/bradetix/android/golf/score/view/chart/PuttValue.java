/*
 * One column's putt count and circle centre, added to DotView's mPuttList one at a time so onDraw
 * reveals circles in order.
 */
package jp.co.bradetix.android.golf.score.view.chart;

import android.graphics.PointF;

public class PuttValue {
    private PointF mPuttPoint = new PointF();

    public int getPutt() {
        return mPutt;
    }

    public void setPutt(int mScore) {
        this.mPutt = mScore;
    }

    private int mPutt;

    public PointF getPuttPoint() {
        return mPuttPoint;
    }

    public void setPuttPoint(PointF puttPoint) {
        this.mPuttPoint = puttPoint;
    }
}
