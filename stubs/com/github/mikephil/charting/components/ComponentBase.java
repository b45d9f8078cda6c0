// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), subset the analysis fragments call.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
