/*
 * Draws a filled bar whose width follows progress over max. Each setter stores its value and calls
 * invalidate, so onDraw repaints with it.
 */
package jp.co.bradetix.android.golf.score.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lays a colour over the sync button area, from the left edge across progress/max of its width.
 * With max 0 it draws nothing.
 */
public class SyncProgressView extends View {

    private final Paint mPaint = new Paint();
    private int mMax;
    private int mProgress;

    public SyncProgressView(Context context) {
        super(context);
    }

    public SyncProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setOverLayProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setOverLayColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Guards the division below; a max of 0 or less leaves the view blank.
        if (mMax <= 0) {
            return;
        }
        // The share is clamped to 0..1. Progress 3 of 4 on a 200 px view fills 150 px, and
        // progress 6 of 4 fills all 200 px.
        float share = Math.min(1f, Math.max(0f, (float) mProgress / mMax));
        canvas.drawRect(0, 0, getWidth() * share, getHeight(), mPaint);
    }
}
