// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), subset the analysis fragments call.
package com.github.mikephil.charting.highlight;

/** A highlighted value; the fragments only clear highlights (highlightValues(null)). */
public class Highlight {
}
