// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), subset the analysis fragments call.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    protected Float mAxisMinimum;

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    /** The set minimum, or the given data minimum when none was set. */
    public float getAxisMinimum(float dataMin) {
        return mAxisMinimum != null ? mAxisMinimum : dataMin;
    }
}
