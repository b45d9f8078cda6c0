/*
 * Finds, in one bitmap row, the nearest pixel of an exact colour at or left of a start column and
 * the nearest one right of it. scan resets the stored edges and row to -1 and then fills them; the
 * getters and nearest queries read that result, so they follow a scan. A -1 edge means no match on
 * that side, and a null bitmap leaves every value at -1.
 */
package jp.co.bradetix.android.golf.ui.views;

import android.graphics.Bitmap;
import android.graphics.Point;

public class PixelBoundsScanner {
    private int leftEdge;
    private int rightEdge;
    private int scanY;

    public PixelBoundsScanner() {
        super();
        this.reset();
    }

    private int clamp(int value, int min, int max) {
        return Math.min(max, Math.max(value, min));
    }

    /**
     * Returns fallback unless both edges were found; otherwise the closer edge, with ties going
     * right. Example: edges 10 and 30, x 20 gives 30.
     */
    public int nearestX(int x, int fallback) {
        if(this.leftEdge < 0 || this.rightEdge < 0) {
            return fallback;
        }

        if(Math.abs(this.leftEdge - x) < Math.abs(this.rightEdge - x)) {
            return this.leftEdge;
        }

        return this.rightEdge;
    }

    /**
     * Same choice as nearestX, also requiring a scanned row, returned as a new Point on that row.
     */
    public Point nearestPoint(int x, Point fallback) {
        if((this.leftEdge < 0 || this.rightEdge < 0) || this.scanY < 0) {
            return fallback;
        }

        if(Math.abs(this.leftEdge - x) < Math.abs(this.rightEdge - x)) {
            return new Point(this.leftEdge, this.scanY);
        }

        return new Point(this.rightEdge, this.scanY);
    }

    private boolean isValid(Point point) {
        return point.x >= 0 && point.y >= 0;
    }

    /**
     * Copies the right edge and row into point, which may receive -1 values when nothing was
     * found; a null point is ignored.
     */
    public void getRightEdge(Point point) {
        if(point == null) {
            return;
        }

        point.set(this.rightEdge, this.scanY);
    }

    public void getLeftEdge(Point point) {
        if(point == null) {
            return;
        }

        point.set(this.leftEdge, this.scanY);
    }

    private void reset() {
        this.leftEdge = -1;
        this.rightEdge = -1;
        this.scanY = -1;
    }

    public void scan(Bitmap bitmap, int x, int y, int color) {
        this.reset();
        this.scanRow(bitmap, x, y, color);
    }

    // Searches the row at y for the nearest pixels of the given color on both sides of x.
    private void scanRow(Bitmap bitmap, int x, int y, int color) {
        if(bitmap == null) {
            return;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // x or y outside the bitmap are clamped, so the nearest column and row are scanned.
        int startX = this.clamp(x, 0, width - 1);
        int row = this.clamp(y, 0, height - 1);
        int[] pixels = new int[width];
        // Reads only the one row into a width-sized array.
        bitmap.getPixels(pixels, 0, width, 0, row, width, 1);
        int left;
        for(left = startX; true; --left) {
            if(left < 0) {
                break;
            }

            if(pixels[left] == color) {
                this.leftEdge = left;
                break;
            }
        }

        int right;
        // Starts one past startX, so a match exactly at startX counts only as the left edge.
        for(right = startX + 1; true; ++right) {
            if(right >= width) {
                break;
            }

            if(pixels[right] == color) {
                this.rightEdge = right;
                break;
            }
        }

        this.scanY = row;
    }
}
