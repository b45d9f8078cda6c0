// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), subset the analysis fragments call.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Draws each entry as a bar from the axis minimum, stacked values in the set's colours. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    private boolean mHighlightFullBarEnabled;
    private boolean mFitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Kept but never read, so no shadow is drawn, while MPAndroidChart draws a shadow behind each
     * bar when this is enabled.
     */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    /**
     * Kept but never read; MPAndroidChart widens the x range by half a bar on each side so the
     * edge bars fit.
     */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    @Override
    protected void drawData(Canvas canvas, float left, float top, float right, float bottom) {
        float maxX = 0f;
        float maxY = 0f;
        for (IBarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
            }
        }
        float minY = mAxisLeft.getAxisMinimum(0f);
        float span = Math.max(maxY - minY, 1f) * (mDrawValueAboveBar ? 1.15f : 1f);
        float slot = (right - left) / (maxX + 1f);
        float barWidth = slot * mData.getBarWidth();
        for (IBarDataSet set : mData.getDataSets()) {
            IValueFormatter formatter = set.getValueFormatter();
            for (BarEntry e : set.getValues()) {
                float x = left + slot * e.getX() + (slot - barWidth) / 2f;
                float base = bottom;
                float[] vals = e.isStacked() ? e.getYVals() : new float[]{e.getY()};
                for (int i = 0; i < vals.length; i++) {
                    float h = (bottom - top) * (vals[i] - (i == 0 ? minY : 0f)) / span;
                    mPaint.setColor(set.getColor(i));
                    canvas.drawRect(x, base - h, x + barWidth, base, mPaint);
                    base -= h;
                }
                if (set.isDrawValuesEnabled() && formatter != null) {
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(set.getValueTextSize() * getResources().getDisplayMetrics().density);
                    canvas.drawText(formatter.getFormattedValue(e.getY(), e, 0, mViewPortHandler), x, base - 2f, mPaint);
                }
            }
        }
    }
}
