/*
 * Draws a translucent pie sector around one point and a marker bitmap centred on another, over the
 * image. Both points are in the drawable's own pixel coordinates and are mapped to the view
 * through projector, whose matrix onSizeChanged refits. setCameraPosition stores the two points
 * and derives the sector's centre angle from the vector between them. setFieldOfView sets the
 * sector's width and setArcOffset turns it. onDraw adds nothing until setCameraPosition has been
 * called.
 */
package jp.co.bradetix.android.golf.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.base.FitMatrix;
import geometry.IntPoint;

public class CameraDirectionView extends ImageView
{
    @SuppressWarnings("unused")
    private static final String LOG_TAG = CameraDirectionView.class.getSimpleName();

    private final Paint arcPaint;
    private final ViewTransform projector = new ViewTransform();
    private IntPoint fromPosition;
    private IntPoint toPosition;
    private final Bitmap markerBitmap;
    private final float markerHalfWidth;
    private final float markerHalfHeight;
    private float arcAngle;
    private float arcSweep;
    private float arcOffset = 0;

    public CameraDirectionView(final Context context, final AttributeSet attributeSet)
    {
        super(context, attributeSet);

        markerBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.cameraMarker);
        markerHalfWidth = markerBitmap.getWidth() / 2f;
        markerHalfHeight = markerBitmap.getHeight() / 2f;

        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(1);
        // setAlpha(100) after setColor replaces the colour's opaque alpha, so the sector is drawn
        // as translucent blue.
        arcPaint.setColor(0xff0000ff);
        arcPaint.setAntiAlias(true);
        arcPaint.setAlpha(100);
    }

    private void drawDirectionArc(final Canvas canvas, final int centerX, final int centerY)
    {
        final float sweep = arcSweep;
        // Arc centered on the camera direction
        final float startAngle = arcAngle - sweep / 2f;
        // In drawable units.
        final float sectorRadius = 90f;
        // Canvas angles run clockwise from the positive x axis, so a larger arcOffset turns the
        // sector counterclockwise on screen. Example: arcAngle 45, sweep 80 and offset 0 give a
        // start of 5 and an end of 85.
        drawSector(canvas, centerX, centerY, sectorRadius,
                startAngle - arcOffset, sweep);
    }

    private void drawSector(final Canvas canvas, final float centerX, final float centerY,
            final float radiusX, final float startAngle, final float sweep)
    {
        canvas.drawArc(projector.mapRect(centerX - radiusX, centerY - radiusX, radiusX * 2,
                radiusX * 2), startAngle, sweep, true, arcPaint);
    }

    public void setArcOffset(final float offset)
    {
        arcOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);
        if (fromPosition == null || toPosition == null)
        {
            return;
        }
        drawDirectionArc(canvas, fromPosition.x, fromPosition.y);

        final PointF markerCenter = projector.mapPoint(toPosition.x, toPosition.y);
        canvas.drawBitmap(markerBitmap, markerCenter.x - markerHalfWidth, markerCenter.y
                - markerHalfHeight, null);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        final Drawable drawable = getDrawable();
        if (drawable != null)
        {
            // Fills projector's matrix from the drawable's intrinsic size and the new view size.
            // With no drawable the matrix is left unchanged.
            FitMatrix.fitCenter(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    getWidth(), getHeight(), projector.getMatrix());
        }
    }

    public void setArcStyle(final Paint paint)
    {
        if (paint != null)
        {
            arcPaint.set(paint);
        }
    }

    public void setCameraPosition(final IntPoint cameraPosition, final IntPoint pitchPosition)
    {
        this.fromPosition = pitchPosition;
        this.toPosition = cameraPosition;

        final int dx = cameraPosition.x - pitchPosition.x;
        final int dy = cameraPosition.y - pitchPosition.y;
        // Direction from the pitch point to the camera point, in degrees in (-180, 180]. With y
        // growing downward, a camera 10 right and 10 below the pitch gives 45, in the same sense
        // as canvas arc angles.
        arcAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        invalidate();
    }

    public void setFieldOfView(final float fovDeg, final int pictureWidth, final int pictureHeight)
    {
        // The sweep is the angle scaled by the picture's aspect ratio, so 60 degrees on a 4:3
        // picture gives 80. There is no invalidate here, so the change shows on the next redraw.
        // Because the division is in float, a pictureHeight of 0 gives an infinite or NaN sweep
        // instead of throwing.
        arcSweep = fovDeg * pictureWidth / pictureHeight;
    }
}
