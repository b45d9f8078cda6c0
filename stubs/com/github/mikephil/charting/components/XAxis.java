// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), subset the analysis fragments call.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
