/*
 * Draws a yardage label, a leader line and a short mark for each hazard in a list, over a map
 * whose bitmap-to-screen mapping comes from setMatrix. Distances run from the location given to
 * setTabletLocation to each hazard's latitude and longitude, rounded to whole yards. A hazard's
 * first point gets the mark, and its second point gets the label and a horizontal underline,
 * placed right or left by the line's direction. The view ignores touches, so they reach other
 * views.
 */
package jp.co.bradetix.android.golf.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import geo.style.Hole2;

import geometry.IntPoint;

import jp.co.bradetix.android.golf.base.GeoUnits;

public class HazardView extends View {
    private final ViewTransform mapTransform = new ViewTransform();
    private List<Hole2> hazards = null;
    private Location userLocation = null;
    private final Point pinPoint = new Point();
    private final Paint pointingLinePaint = new Paint();
    private final Paint indicationMarkPaint = new Paint();
    /**
     * The fill draws black text; the white stroke copy is drawn behind it when enabled.
     */
    private final PaintStyle textPaints = new PaintStyle();

    public HazardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Setup hazard line paint
        Paint p = pointingLinePaint;
        p.setAntiAlias(true);
        p.setColor(0xff000000);
        p.setStrokeWidth(3);

        // Setup indication mark paint
        p = indicationMarkPaint;
        p.setAntiAlias(true);
        p.setColor(0xffff0000);
        p.setStrokeWidth(5);

        // Setup text indication paint
        Paint fill = textPaints.fill;
        fill.setAntiAlias(true);
        fill.setColor(0xff000000);
        fill.setStrokeWidth(1);
        fill.setStyle(Paint.Style.FILL);
        fill.setTextSize(40f);
        Paint stroke = textPaints.stroke;
        stroke.setAntiAlias(true);
        stroke.setColor(0xffffffff);
        stroke.setStrokeWidth(1);
        stroke.setStyle(Paint.Style.FILL_AND_STROKE);
        stroke.setShadowLayer(1, 0, 0, 0xffffffff);
        stroke.setTextSize(40f);
        textPaints.enabled = true;
    }
    /**
     * Sets the passed paint to FILL and the given colour before drawing, and the caller's paint
     * keeps those settings.
     */
    private void drawText(Canvas canvas, Paint paint, final String str, float x, float y, int color ) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawText(str, x, y, paint);
    }
    private void drawHazardDistance(Canvas canvas, int distance, List<IntPoint> points) {
        // The label is drawn first because its signed width sets the underline's length and
        // direction.
        float w = drawDistanceLabel(canvas, points, String.valueOf(distance), textPaints);
        drawPointingLine(canvas, points, w);
        drawIndicationMark(canvas, points.get(0));
    }
    private void drawHazards(Canvas canvas) {
        // Nothing is drawn until both the hazard list and a location are set.
        if (hazards == null || userLocation == null) return;

        // One Location is reused for every hazard; location.x is read as latitude and location.y
        // as longitude.
        final Location targetLocation = new Location("hazard");
        for (Hole2 hazard : hazards) {
            targetLocation.setLatitude(hazard.location.x);
            targetLocation.setLongitude(hazard.location.y);

            int distance = (int) Math.round(GeoUnits.metersToYards(userLocation.distanceTo(targetLocation)));
            // Hazards whose first point lies at or below the tablet point's y on screen are
            // skipped, as are those 50 yards or closer: 50 is skipped and 51 is drawn.
            if (pinPoint.y <= hazard.points.get(0).y) continue;
            if (distance <= 50) continue;

            drawHazardDistance(canvas, distance, hazard.points);
        }
    }
    private void drawIndicationMark(Canvas canvas, IntPoint point) {
        // The mark's length in bitmap units equals the paint's stroke width, so a stroke of 5
        // gives a mark from x to x + 5 before mapping.
        float markLength = indicationMarkPaint.getStrokeWidth();

        PointF p0 = mapTransform.mapPoint(point.x, point.y);
        PointF p1 = mapTransform.mapPoint(point.x + markLength, point.y);

        canvas.drawLine(p0.x, p0.y, p1.x, p1.y, indicationMarkPaint);
    }
    /**
     * Draws the text four times, shifted by offset left, right, up and down, which outlines text
     * later drawn at (x, y).
     */
    private void drawOutlinedText(Canvas canvas, Paint paint, String str, float x, float y, int offset, int color) {
        paint.setColor(color);
        canvas.drawText(str, x - offset, y, paint);
        canvas.drawText(str, x + offset, y, paint);
        canvas.drawText(str, x, y - offset, paint);
        canvas.drawText(str, x, y + offset, paint);
    }
    private float drawDistanceLabel(Canvas canvas, List<IntPoint> points,
                                   final String text, PaintStyle paints) {
        // measure the label with the fill paint
        final Paint.FontMetrics fm = paints.fill.getFontMetrics();
        final float x_offset = 1;
        // The width includes one extra pixel and also serves as the underline length.
        final float width = paints.fill.measureText(text) + x_offset;

        // if the line is forward, text is on right side, else left side.
        final boolean isForward = points.get(1).x - points.get(0).x > 0;

        final PointF p = mapTransform.mapPoint(points.get(1).x, points.get(1).y);
        // For backward lines the text shifts left by its width, so it ends at the point.
        p.x += isForward ? 0 : -width;
        // Raising the baseline by the font's bottom metric keeps the lowest glyph parts above the
        // point's y.
        p.y -= fm.bottom;

        // 後に文字を描画
        if (paints.enabled) {
            canvas.drawText(text, p.x, p.y, paints.stroke);
        }
        canvas.drawText(text, p.x, p.y, paints.fill);
        // A negative width tells drawPointingLine to extend the underline to the left.
        return isForward ? width : -width;
    }
    private void drawPointingLine(Canvas canvas, List<IntPoint> points, final float x_offset) {
        if (points.size() < 2) return;

        final IntPoint from = points.get(0);
        final IntPoint to = points.get(1);

        final PointF p1 = mapTransform.mapPoint(from.x, from.y);
        final PointF p2 = mapTransform.mapPoint(to.x, to.y);
        canvas.drawLine(p1.x, p1.y, p2.x, p2.y, pointingLinePaint);

        // draw text line from p2
        canvas.drawLine(p2.x, p2.y, p2.x + x_offset, p2.y, pointingLinePaint);
    }
    public void clearHazards() {
        // Neither this nor setHazards invalidates; the list change shows on the next draw.
        hazards = null;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHazards(canvas);
    }
    public void setIndicationMarkPaint(final Paint paint) {
        // A null paint leaves the current one in place; otherwise its values are copied.
        if (paint != null) {
            indicationMarkPaint.set(paint);
        }
    }
    public void setMatrix(Matrix touchMatrix) {
        // Redraws only when the transform reports that the matrix changed.
        if (mapTransform.setMatrix(touchMatrix)) {
            invalidate();
        }
    }
    public void setPointingLinePaint(final Paint paint) {
        if (paint != null) {
            pointingLinePaint.set(paint);
        }
    }
    public void setTabletLocation(Location position, int x, int y) {
        userLocation = position;
        pinPoint.x = x;
        pinPoint.y = y;
        invalidate();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touch events to other views or the parent.
        return false;
    }

    public void setHazards(List<Hole2> holeInfos) {
        hazards = holeInfos;
    }
}
