/*
 * Reads the display size in pixels from the context's resources and returns it as a Point of width
 * and height.
 */
package jp.co.bradetix.android.golf.smartgolfnavi;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * The screen size in pixels.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
