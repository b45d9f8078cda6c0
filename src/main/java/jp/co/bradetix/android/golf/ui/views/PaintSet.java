/*
 * Groups the PaintStyle pairs for dimension arrows, lines and text, plus the arrow head size.
 * Metric and measuring getters read the stroke paint when its style is enabled and the fill paint
 * otherwise.
 */
package jp.co.bradetix.android.golf.ui.views;

import android.graphics.Paint;

class PaintSet {
    public final PaintStyle arrowPaint;
    private float arrowSize;
    public final PaintStyle linePaint;
    public final PaintStyle textPaint;

    PaintSet() {
        super();
        this.arrowPaint = new PaintStyle();
        this.linePaint = new PaintStyle();
        this.textPaint = new PaintStyle();
        // Default arrow head size in pixels.
        this.arrowSize = 13f;
    }

    public float getArrowSize() {
        return this.arrowSize;
    }

    public Paint.FontMetrics getFontMetrics() {
        if(this.textPaint.enabled) {
            return this.textPaint.stroke.getFontMetrics();
        }

        return this.textPaint.fill.getFontMetrics();
    }

    public float getStrokeWidth() {
        if(this.linePaint.enabled) {
            return this.linePaint.stroke.getStrokeWidth();
        }

        return this.linePaint.fill.getStrokeWidth();
    }

    public float measureText(String text) {
        // null or empty text measures 0.
        if((text == null) || (text.isEmpty())) {
            return 0f;
        }

        if(this.textPaint.enabled) {
            return this.textPaint.stroke.measureText(text);
        }

        return this.textPaint.fill.measureText(text);
    }

    /**
     * Each setter returns true only when the value changed, letting a caller tell whether anything
     * differs.
     */
    public boolean setArrowSize(float size) {
        if(this.arrowSize != size) {
            this.arrowSize = size;
            return true;
        }

        return false;
    }

    public boolean setStrokeWidth(float width) {
        if(this.linePaint.fill.getStrokeWidth() != width) {
            this.linePaint.fill.setStrokeWidth(width);
            // The outline is 2 px wider than the fill, leaving a 1 px rim on each side when the
            // fill is drawn over it: fill 3 gives outline 5.
            this.linePaint.stroke.setStrokeWidth(width + 2f);
            return true;
        }

        return false;
    }

    public boolean setTextSize(float size) {
        // Only the fill size is compared; both paints are set together so they keep matching.
        if(this.textPaint.fill.getTextSize() != size) {
            this.textPaint.fill.setTextSize(size);
            this.textPaint.stroke.setTextSize(size);
            return true;
        }

        return false;
    }
}
