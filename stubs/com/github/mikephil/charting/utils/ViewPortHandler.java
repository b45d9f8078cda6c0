// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), subset the analysis fragments call.
package com.github.mikephil.charting.utils;

/** The chart's content area, handed to value formatters. */
public class ViewPortHandler {
    public float offsetLeft, offsetTop, offsetRight, offsetBottom;
}
