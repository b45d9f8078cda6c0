/*
 * Wraps one Matrix that maps model coordinates to view pixels, with point, point-list and
 * rectangle mapping through it and inverse mapping back. Every point method goes through one
 * two-float buffer, so calls on one instance must not overlap across threads. Anything that
 * changes the matrix, whether fitCenter, setMatrix or edits through getMatrix, affects every later
 * mapping.
 */
package jp.co.bradetix.android.golf.ui.views;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import jp.co.bradetix.android.golf.base.FitMatrix;
import geometry.FloatPoint;

public final class ViewTransform {
    private final Matrix matrix;
    private final float[] pointBuffer;

    public ViewTransform() {
        super();
        this.matrix = new Matrix();
        this.pointBuffer = new float[2];
    }

    /**
     * Delegates to FitMatrix, which receives this transform's matrix to write into, and returns
     * its value.
     */
    public float fitCenter(float width, float height, float targetWidth, float targetHeight) {
        return FitMatrix.fitCenter(width, height, targetWidth, targetHeight, this.matrix);
    }

    public void copyMatrixTo(Matrix target) {
        if(target != null) {
            target.set(this.matrix);
        }
    }

    /**
     * Returns the live matrix, not a copy.
     */
    public Matrix getMatrix() {
        return this.matrix;
    }

    /**
     * Builds a fresh inverse each call; returns false and leaves point unchanged when point is
     * null or the matrix can't be inverted.
     */
    public boolean inversePoint(PointF point) {
        if(point == null) {
            return false;
        }

        Matrix inverse = new Matrix();
        if(!this.matrix.invert(inverse)) {
            return false;
        }

        float[] buffer = this.pointBuffer;
        buffer[0] = point.x;
        buffer[1] = point.y;
        inverse.mapPoints(buffer);
        buffer = this.pointBuffer;
        point.x = buffer[0];
        point.y = buffer[1];
        return true;
    }

    public PointF mapPoint(float x, float y) {
        PointF point = new PointF(x, y);
        this.mapPointInPlace(point);
        return point;
    }

    /**
     * Takes width and height, not right and bottom; the result is the bounding box of the mapped
     * corners.
     */
    public RectF mapRect(float left, float top, float width, float height) {
        RectF rect = new RectF(left, top, width + left, height + top);
        this.matrix.mapRect(rect);
        return rect;
    }

    public void mapPointInPlace(PointF point) {
        if(point == null) {
            return;
        }

        float[] buffer = this.pointBuffer;
        buffer[0] = point.x;
        buffer[1] = point.y;
        this.matrix.mapPoints(buffer);
        buffer = this.pointBuffer;
        point.x = buffer[0];
        point.y = buffer[1];
    }

    /**
     * Maps each point in place; null entries are skipped.
     */
    public void mapPoints(PointF... points) {
        int count = points.length;
        int index = 0;
        while(index < count) {
            PointF point = points[index];
            if(point != null) {
                float[] buffer = this.pointBuffer;
                buffer[0] = point.x;
                buffer[1] = point.y;
                this.matrix.mapPoints(buffer);
                buffer = this.pointBuffer;
                point.x = buffer[0];
                point.y = buffer[1];
            }

            ++index;
        }
    }

    public FloatPoint mapToPoint(float x, float y) {
        float[] buffer = this.pointBuffer;
        buffer[0] = x;
        buffer[1] = y;
        this.matrix.mapPoints(buffer);
        buffer = this.pointBuffer;
        return new FloatPoint(buffer[0], buffer[1]);
    }

    /**
     * Copies source's values; null returns false and keeps the current matrix.
     */
    public boolean setMatrix(Matrix source) {
        if(source != null) {
            this.matrix.set(source);
            return true;
        }

        return false;
    }
}
