/*
 * Draws a target drawable at a point mapped through a ViewTransform. When rotation is enabled it
 * also draws a distance radar around that point, and it reports taps on the target to an
 * OnTargetTouchListener. setCoordinate, setMatrix and setTargetDrawables all set needsLayout, so
 * onDraw re-centers the drawables on the mapped point at its next pass. onDraw turns the canvas by
 * rotationAngle about that point and draws rings every 50 distance units, a filled sector of
 * radarAngle degrees out to the largest range, and an arc with tics and a label for each range,
 * with the drawable on top. Distances become pixels by multiplying by pixelPerDistance before
 * mapping, and several setters skip invalidate when the value is unchanged.
 */
package jp.co.bradetix.android.golf.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import geometry.FloatPoint;

public class ShotRadarView extends View {
    public interface OnTargetTouchListener {
        public void onTargetTouched();
    }

    public static final String TAG = "ShotRadarView";
    public static final int DEFAULT_STROKE_WIDTH = 2;
    public static final int DEFAULT_MAJOR_TIC_LENGTH = 10;
    public static final int DEFAULT_MINOR_TIC_LENGTH = 5;
    public static final int DEFAULT_LABEL_MARGIN = 10;
    public static final float DEFAULT_LABEL_SPACING = 10;

    /**
     * Sweep of the sector and the range arcs, in degrees, centered on straight up.
     */
    private float radarAngle;
    /**
     * Canvas rotation in degrees; onDraw applies it only while rotationEnabled is set.
     */
    private float rotationAngle;
    /**
     * Scale from distance units to unmapped coordinates that multiplies every radius, e.g. 0.5
     * gives a 100-unit ring a radius of 50 before the matrix is applied.
     */
    private double pixelPerDistance;

    /**
     * Reset and rebuilt as the baseline of each label in turn.
     */
    private final Path path = new Path();

    private final ViewTransform mapper = new ViewTransform();
    private final PointF center = new PointF();
    /**
     * Hit area of the static drawable in view coordinates, recomputed by updateTouchBounds on each
     * ACTION_DOWN.
     */
    private final RectF touchBounds = new RectF();

    /**
     * Largest value passed to setRadarRange, or 0; the filled sector is drawn only when this is
     * positive.
     */
    private int maxRange = 0;

    /**
     * Ranges in distance units, kept in the given order with duplicates and non-positive values;
     * the non-positive ones are skipped when drawing.
     */
    private final List<Integer> rangeList = new ArrayList<Integer>();
    private boolean rotationEnabled;
    /**
     * Set whenever the center, matrix or drawables change; onDraw clears it once it has
     * re-centered both drawables.
     */
    private boolean needsLayout = true;

    private float minorTicLength = DEFAULT_MINOR_TIC_LENGTH;
    private float majorTicLength = DEFAULT_MAJOR_TIC_LENGTH;

    private Drawable staticDrawable;
    private Drawable rotatingDrawable;
    private OnTargetTouchListener callback;
    private final Paint radarFillPaint = new Paint();
    private final Paint ticPaint;
    private final Paint axisPaint;
    private final Paint circlePaint;
    private final Paint boldCirclePaint;
    private final Paint boldAxisPaint;
    private final Paint textFillPaint;
    private final Paint textOutlinePaint;

    public ShotRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        radarFillPaint.setAntiAlias(true);
        radarFillPaint.setStyle(Paint.Style.FILL);
        radarFillPaint.setStrokeWidth(1);
        radarFillPaint.setColor(Color.WHITE);
        // setAlpha comes after setColor because setColor replaces the alpha too, so the fill ends
        // up white at 68 of 255.
        radarFillPaint.setAlpha(68);

        ticPaint = new Paint();
        ticPaint.setAntiAlias(true);
        ticPaint.setStyle(Paint.Style.STROKE);
        ticPaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        ticPaint.setColor(Color.BLACK);
        ticPaint.setAlpha(255);

        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(3);
        axisPaint.setColor(Color.BLACK);
        axisPaint.setAlpha(255);

        // The derived paints copy ticPaint's antialiasing and stroke style before their own width
        // and color are set.
        circlePaint = new Paint(ticPaint);
        circlePaint.setStrokeWidth(1);
        circlePaint.setColor(Color.WHITE);

        boldCirclePaint = new Paint(circlePaint);
        boldCirclePaint.setStrokeWidth(1);
        boldCirclePaint.setColor(Color.BLACK);

        boldAxisPaint = new Paint(circlePaint);
        boldAxisPaint.setStrokeWidth(3);
        boldAxisPaint.setColor(Color.WHITE);

        textFillPaint = new Paint();
        textFillPaint.setAntiAlias(true);
        textFillPaint.setColor(Color.BLACK);
        textFillPaint.setTextSize(30);
        textFillPaint.setStrokeWidth(1);
        textFillPaint.setStyle(Paint.Style.FILL);
        textFillPaint.setTextAlign(Paint.Align.LEFT);

        // Drawn before the fill paint with a 3-pixel white stroke, so the black text drawn over it
        // appears outlined.
        textOutlinePaint = new Paint();
        textOutlinePaint.setAntiAlias(true);
        textOutlinePaint.setColor(Color.WHITE);
        textOutlinePaint.setTextSize(30);
        textOutlinePaint.setStrokeWidth(3);
        textOutlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    private void drawLabel(Canvas canvas, float angle, String label, float cx, float cy) {
        Paint.FontMetrics textMetrics = textOutlinePaint.getFontMetrics();

        label = String.valueOf(label);
        float textWidth = textOutlinePaint.measureText(label);
        float textHeight = (Math.abs(textMetrics.ascent) + Math.abs(textMetrics.descent)) / 2;

        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);

        float lx = cx + DEFAULT_LABEL_MARGIN;

        float x1 =
            lx
                + Math.max(0, -textWidth * cos)
                + Math.max(0, textHeight * sin);
        float x2 =
            lx
                + Math.max(0, textWidth * cos)
                + Math.max(0, textHeight * sin);

        float y1 = cy + textHeight * cos + textWidth / 2 * sin;
        float y2 = cy + textHeight * cos - textWidth / 2 * sin;

        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);

        canvas.drawTextOnPath(label, path, 0, 0, textOutlinePaint);
        canvas.drawTextOnPath(label, path, 0, 0, textFillPaint);

    }

    /**
     * onDraw returns early when the drawable for the current mode is missing, which skips the
     * radar as well and keeps its final draw call off null.
     */
    private boolean hasDrawable() {
        if (rotationEnabled) {
            return rotatingDrawable != null;
        }

        return staticDrawable != null;
    }

    /**
     * Integer halving drops an odd pixel: a 25-pixel-wide drawable gets dx 12 and bounds 24 wide.
     */
    private void centerDrawable(Drawable d, int cx, int cy) {
        if (d == null) {
            return;
        }

        int dx = d.getIntrinsicWidth() / 2;
        int dy = d.getIntrinsicHeight() / 2;
        d.setBounds(cx - dx, cy - dy, cx + dx, cy + dy);
    }

    /**
     * Uses the static drawable's size even in rotating mode; the rect is built around center in
     * unmapped coordinates and then passed through the current matrix, so a scaling matrix scales
     * the hit area as well.
     */
    private void updateTouchBounds() {
        int dh = 0;
        int dw = 0;

        if (staticDrawable != null) {
            dh = staticDrawable.getIntrinsicHeight();
            dw = staticDrawable.getIntrinsicWidth();
        }

        touchBounds.left = center.x - dw / 2;
        touchBounds.top = center.y - dh / 2;
        touchBounds.right = touchBounds.left + dw;
        touchBounds.bottom = touchBounds.top + dh;

        mapper.getMatrix().mapRect(touchBounds);
    }

    @SuppressWarnings("unused")
    private void useSoftwareLayers() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, ticPaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, axisPaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, circlePaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, boldCirclePaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, boldAxisPaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, textFillPaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, textOutlinePaint);
    }

    /**
     * Skips invalidate when the flag does not change.
     */
    public void setRotationEnabled(boolean enabled) {
        if (rotationEnabled == enabled) {
            return;
        }

        rotationEnabled = enabled;
        invalidate();
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    /**
     * Fills caller-supplied Paints from this view's paints; a null argument is skipped.
     */
    public void copyTicPaints(Paint axis, Paint tic, Paint bold) {
        if (axis != null) {
            axis.set(axisPaint);
        }
        if (tic != null) {
            tic.set(ticPaint);
        }
        if (bold != null) {
            bold.set(axisPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!hasDrawable()) {
            return;
        }

        // mp is the center in view pixels, and every ring, tic and label is placed from it.
        FloatPoint mp = mapper.mapToPoint(center.x, center.y);

        // The drawables are bounded around the mapped center truncated to int.
        if (needsLayout) {
            needsLayout = false;

            centerDrawable(staticDrawable, (int) mp.x, (int) mp.y);
            centerDrawable(rotatingDrawable, (int) mp.x, (int) mp.y);
        }

        float rotation;

        if (rotationEnabled) {
            rotation = rotationAngle;
        } else {
            rotation = 0;
        }

        float angle = (float) Math.toRadians(rotation);

        // Saved so that restoreToCount at the end undoes the rotation below.
        final int count = canvas.save();

        // In static mode the rotation is 0, so the static drawable stays upright.
        canvas.rotate(rotation, mp.x, mp.y);

        if (rotationEnabled) {

            // Ten rings at 50, 100 … 500 distance units; multiples of 100 use the bold paint and
            // the rest use the thin one.
            for (int i = 50; i <= 500; i += 50) {
                float radius = (float) (i * pixelPerDistance);
                RectF oval =
                    mapper.mapRect(center.x - radius, center.y
                        - radius, radius * 2f, radius * 2f);

                if (i % 100 == 0) {
                    canvas.drawArc(oval, 0, 360, false, boldCirclePaint);
                } else {
                    canvas.drawArc(oval, 0, 360, false, circlePaint);
                }

            }
            // Y lines
            float radius = (float) (500 * pixelPerDistance);
            RectF yLines = mapper.mapRect(center.x, center.y, 0, radius);

            canvas.drawLine(yLines.left, yLines.top, yLines.left, -yLines.bottom, boldCirclePaint);


            // draw the sectors
            if (maxRange > 0) {
                radius = (float) (maxRange * pixelPerDistance);
                RectF box =
                    mapper.mapRect(
                        center.x - radius, center.y - radius, radius * 2f,
                        radius * 2f);
                float sweep = radarAngle;

                // Android arc angles start at 3 o'clock and run clockwise, so a start of -90 -
                // sweep/2 centers the wedge on straight up; radarAngle 30 covers -105 to -75
                // degrees, and useCenter true fills a pie slice.
                canvas.drawArc(box, -90f - sweep / 2f, sweep, true, radarFillPaint);
            }

            for (Integer r : rangeList) {
                // Zero and negative ranges get no arc, tics or label.
                if (r <= 0) {
                    continue;
                }

                float radius2 = (float) (r * pixelPerDistance);

                RectF oval2 =
                    mapper.mapRect(
                        center.x - radius2, center.y - radius2, radius2 * 2f, radius2 * 2f);

                // Ring radius in view pixels after mapping, used to place the tics relative to mp.
                float ringRadius = oval2.height() / 2;

                float sweep = radarAngle;
                // Centered like the sector but drawn as an outline only.
                canvas.drawArc(oval2, -90f - sweep / 2f, sweep, false, ticPaint);

                int ofs = 2;
                // Truncated to whole degrees; tics are spaced ofs degrees apart, starting at the
                // axis.
                int halfSweep = (int) (radarAngle / 2f);

                float x1 = 0;
                float y1 = 0;

                // tic marks on both sides of the center axis
                for (int i = 0; i < halfSweep; i += ofs) {
                    double ticAngle = (float) Math.toRadians(90f - i);

                    float cos = (float) Math.cos(ticAngle);
                    float sin = (float) Math.sin(ticAngle);

                    Paint paint;

                    // The tic on the center axis uses the axis paint and all others use the tic
                    // paint.
                    if (i == 0) {
                        paint = axisPaint;
                    } else {
                        paint = ticPaint;
                    }

                    float len;

                    if (i % 10 == 0) {
                        len = majorTicLength;
                    } else {
                        len = minorTicLength;
                    }

                    x1 = cos * ringRadius;
                    y1 = sin * ringRadius;

                    // Each tic runs outward from the ring by len pixels.
                    float x2 = cos * (ringRadius + len);
                    float y2 = sin * (ringRadius + len);

                    canvas.drawLine(mp.x + x2, mp.y - y2, mp.x + x1, mp.y - y1, paint);
                    if (x2 != -x2) {
                        // Mirrored copy on the other side of the axis, made by negating x.
                        canvas.drawLine(mp.x + (-x2), mp.y - y2, mp.x + (-x1), mp.y - y1, paint);
                    }

                }

                // After the loop, x1 and y1 hold the inner end of the last tic, so the label sits
                // by the ring near the sector's right edge; if halfSweep is 0 or less the loop
                // never runs and the label lands at the center.
                Paint.FontMetrics textMetrics = textOutlinePaint.getFontMetrics();
                String msg = String.valueOf(r);
                float textWidth = textOutlinePaint.measureText(msg);
                // Half the font's full height, used to move the baseline off the anchor point.
                float textHeight = (Math.abs(textMetrics.ascent) + Math.abs(textMetrics.descent)) / 2;

                // angle is the canvas rotation in radians, so the label's baseline can be turned
                // against that rotation.
                float cos = (float) Math.cos(angle);
                float sin = (float) Math.sin(angle);

                float lx = mp.x + x1 + DEFAULT_LABEL_MARGIN;

                // At angle 0 (cos 1, sin 0) the baseline runs from lx to lx + textWidth,
                // textHeight below the anchor. At 180 degrees it runs right to left and sits
                // textHeight above in canvas coordinates, so the text on the half-turned canvas
                // still reads upright.
                float labelX1 = lx + (Math.max(0, -textWidth * cos) + Math.max(0, textHeight * sin));
                float labelX2 = lx + (Math.max(0, textWidth * cos) + Math.max(0, textHeight * sin));

                float labelY1 = mp.y - y1 + (textHeight * cos + textWidth / 2 * sin);
                float labelY2 = mp.y - y1 + (textHeight * cos - textWidth / 2 * sin);

                path.reset();
                path.moveTo(labelX1, labelY1);
                path.lineTo(labelX2, labelY2);

                // Outline first, then the fill drawn on top of it.
                canvas.drawTextOnPath(msg, path, 0, 0, textOutlinePaint);
                canvas.drawTextOnPath(msg, path, 0, 0, textFillPaint);
            }
        }

        // Drawn last so the target sits over the radar, inside the rotated canvas.
        if (rotationEnabled) {
            rotatingDrawable.draw(canvas);
        } else {
            staticDrawable.draw(canvas);
        }

        canvas.restoreToCount(count);
    }


    /**
     * With no listener the view consumes no touches. Only ACTION_DOWN is checked, and it returns
     * true only on a hit, so the rest of a gesture that misses is not delivered here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callback == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (staticDrawable == null) {
                    return false;
                }

                // Recomputed on each press so it follows the latest center and matrix.
                updateTouchBounds();

                if (touchBounds.contains(event.getX(), event.getY())) {
                    callback.onTargetTouched();

                    return true;
                }

                break;
        }

        return false;
    }

    public void setCircleBoldLineStyle(float width, int color) {
        boldCirclePaint.setStrokeWidth(width);
        boldCirclePaint.setColor(color);
        invalidate();
    }

    public void setCircleLineStyle(float width, int color) {
        circlePaint.setStrokeWidth(width);
        circlePaint.setColor(color);
        invalidate();
    }

    /**
     * The point is in the unmapped space that the matrix maps from.
     */
    public void setCoordinate(float x, float y) {
        center.x = x;
        center.y = y;

        needsLayout = true;
        invalidate();
    }

    public void setMatrix(Matrix matrix) {
        // Re-centering and redrawing happen only when ViewTransform.setMatrix returns true.
        if (mapper.setMatrix(matrix)) {
            needsLayout = true;
            invalidate();
        }
    }

    public void setRadarFillColor(int value) {
        // Compares the full ARGB value, alpha included.
        if (value == radarFillPaint.getColor()) {
            return;
        }

        radarFillPaint.setColor(value);
        invalidate();
    }

    /**
     * Delegates to the array version, so these three replace any earlier ranges.
     */
    public void setRadarRange(int first, int second, int third) {
        setRadarRange(new int[] {
            first, second, third
        });
    }

    /**
     * Copies each non-null paint; a single non-null argument is enough to trigger a redraw.
     */
    public void setRadarStyle(Paint fill, Paint tic, Paint axis) {
        boolean needsUpdate = false;

        if (fill != null) {
            radarFillPaint.set(fill);
            needsUpdate = true;
        }

        if (tic != null) {
            ticPaint.set(tic);
            needsUpdate = true;
        }

        if (axis != null) {
            axisPaint.set(axis);
            needsUpdate = true;
        }

        if (!needsUpdate) {
            return;
        }

        invalidate();
    }

    public void setRadarTicsLength(float minor, float major) {
        boolean needsUpdate = false;

        if (minorTicLength != minor) {
            minorTicLength = minor;
            needsUpdate = true;
        }

        if (majorTicLength != major) {
            majorTicLength = major;
            needsUpdate = true;
        }

        if (!needsUpdate) {
            return;
        }

        invalidate();
    }

    public void setRadarTicsWidth(float tic, float axis) {
        boolean needsUpdate = false;

        if (ticPaint.getStrokeWidth() != tic) {
            ticPaint.setStrokeWidth(tic);
            needsUpdate = true;
        }

        if (axisPaint.getStrokeWidth() != axis) {
            axisPaint.setStrokeWidth(axis);
            needsUpdate = true;
        }

        if (!needsUpdate) {
            return;
        }

        invalidate();
    }

    public void setRotationAngle(float value) {
        rotationAngle = value;
        invalidate();
    }

    public void setTargetDrawables(Drawable staticDrawable, Drawable rotatingDrawable) {
        this.staticDrawable = staticDrawable;
        this.rotatingDrawable = rotatingDrawable;
        needsLayout = true;
        invalidate();
    }

    /**
     * Only the fill paint is compared, since both text paints are always set to the same size
     * together.
     */
    public void setTextSize(float value) {
        if (value == textFillPaint.getTextSize()) {
            return;
        }

        textFillPaint.setTextSize(value);
        textOutlinePaint.setTextSize(value);
        invalidate();
    }


    /**
     * Clears first, so null leaves no ranges and no sector; maxRange starts at 0, so all-negative
     * input also leaves it at 0. There is no invalidate here, so the change shows at the next
     * draw.
     */
    public void setRadarRange(int[] ranges) {
        rangeList.clear();
        maxRange = 0;

        if (ranges == null) {
            return;
        }

        for (int r : ranges) {
            maxRange = Math.max(maxRange, r);
            rangeList.add(r);
        }
    }

    /**
     * radiusPerYD becomes pixelPerDistance, then the three ranges replace the list.
     */
    public void setRadarRange(double radiusPerYD, int first, int second, int third) {
        pixelPerDistance = radiusPerYD;
        setRadarRange(first, second, third);
    }

    public void setCallback(OnTargetTouchListener value) {
        callback = value;
    }

    /**
     * @param pixelPerDistance the pixels per distance unit to set
     */
    public void setPixelPerDistance(double pixelPerDistance) {
        // Not followed by invalidate; the new scale shows at the next draw.
        this.pixelPerDistance = pixelPerDistance;
    }

    /**
     * @param radarAngle the radarAngle to set
     */
    public void setRadarAngle(double radarAngle) {
        // Stored as float degrees and, like the scale, takes effect at the next draw.
        this.radarAngle = (float) radarAngle;
    }
}
