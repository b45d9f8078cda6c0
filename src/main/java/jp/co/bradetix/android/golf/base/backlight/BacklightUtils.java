package jp.co.bradetix.android.golf.base.backlight;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Static helpers that read and write an activity's window-level brightness override.
 */
public final class BacklightUtils {

    public static final float AUTO_BRIGHTNESS = -1F;

    public static final float MIN_BRIGHTNESS = 0F;

    public static final float MAX_BRIGHTNESS = 1F;

    /**
     * Returns NaN when there is no activity or window, so callers can tell "unknown" apart from
     * any real level, AUTO_BRIGHTNESS included.
     */
    public static float getScreenBrightness(final Activity activity) {
        if (activity == null) {
            return Float.NaN;
        }

        final Window w = activity.getWindow();
        if (w == null) {
            return Float.NaN;
        }

        final WindowManager.LayoutParams lp = w.getAttributes();
        return lp.screenBrightness;
    }

    /**
     * Set brightness to this screen.
     * @param activity Activity to control the brightness.
     * @param screenBrightness A brightness which must to be set to this screen.
     * @return True indicate the brightness of this screen is set or not.
     */
    public static boolean setScreenBrightness(final Activity activity, final float screenBrightness) {
        if (activity == null) {
            return false;
        }

        // AUTO_BRIGHTNESS is the only value accepted outside 0..1. Any other out-of-range value is
        // rejected before the window is touched.
        if (screenBrightness != AUTO_BRIGHTNESS
                && (screenBrightness < MIN_BRIGHTNESS || MAX_BRIGHTNESS < screenBrightness)) {
            return false;
        }

        final Window w = activity.getWindow();
        if (w == null) {
            return false;
        }

        final WindowManager.LayoutParams lp = w.getAttributes();
        // The params from getAttributes only take effect once they are passed back through
        // setAttributes.
        lp.screenBrightness = screenBrightness;
        w.setAttributes(lp);
        return true;
    }
}
