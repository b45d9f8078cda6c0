/*
 * Pairs a fill paint with an outline paint; the drawers add the outline under the fill only when
 * enabled, which starts false.
 */
package jp.co.bradetix.android.golf.ui.views;

import android.graphics.Paint;

public class PaintStyle {
    public final Paint fill;
    public boolean enabled;
    public final Paint stroke;

    public PaintStyle() {
        super();
        this.fill = new Paint();
        this.stroke = new Paint();
        this.enabled = false;
    }
}
