/*
 * Per-column record that DotView fills in setChartData: the ChartValue, the bar's bottom and top
 * points, the putt circle centre and a point 5 px below the bottom. Point fields start at (0, 0)
 * until set, and the setters store the given objects.
 */
package jp.co.bradetix.android.golf.score.view.chart;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;

public class ModelChart {
    public Paint mPaint = new Paint();
    private ScoreBankAnalysis mScoreBankAnalysis;
	private PointF mStartPoint = new PointF();
    private PointF mEndPoint = new PointF();
    private PointF mAnimPoint = new PointF();
    private RectF mRect = new RectF();
    /**
     * Supplies score and putt; DotView calls getValue().getPutt() with no null check, so set it
     * before the model is used.
     */
    private ChartValue mValue;
    /**
     * Centre of the putt circle after clamping to the bar top and the bottom edge.
     */
    private PointF mPuttPoint = new PointF();

    public PointF getPuttPoint() {
        return mPuttPoint;
    }

    public void setPuttPoint(PointF puttPoint) {
        this.mPuttPoint = puttPoint;
    }

    public ChartValue getValue() {
		return mValue;
	}

	public void setValue(ChartValue mValue) {
		this.mValue = mValue;
	}

	public RectF getmRect() {
		return mRect;
	}

	public ScoreBankAnalysis getScoreBankAnalysis() {
		return mScoreBankAnalysis;
	}

	public void setScoreBankAnalysis(ScoreBankAnalysis mScoreBankAnalysis) {
		this.mScoreBankAnalysis = mScoreBankAnalysis;
	}

	public void setmRect(RectF mRect) {
		this.mRect = mRect;
	}

	public PointF getAnimPoint() {
        return mAnimPoint;
    }

    public void setAnimPoint(PointF mAnimPoint) {
        this.mAnimPoint = mAnimPoint;
    }

    public PointF getStartPoint() {
        return mStartPoint;
    }

    public void setStartPoint(PointF startPoint) {
        this.mStartPoint = startPoint;
    }

    public PointF getEndPoint() {
        return mEndPoint;
    }

    public void setEndPoint(PointF mEndPoint) {
        this.mEndPoint = mEndPoint;
    }
	
}
