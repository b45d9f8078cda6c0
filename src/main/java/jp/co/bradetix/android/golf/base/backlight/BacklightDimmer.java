/*
 * Dims an activity's window after a period without user activity and restores it on demand.
 * startDimTimer arms a one-shot java.util.Timer. When it fires, a DimTask on the timer thread
 * posts a DimRunnable to this object's Handler, and that runnable calls applyDimBrightness and
 * marks the dimmer as dimmed. onUserActivity cancels any pending timer, restores the normal level,
 * rearms the timer and reports whether the screen had been dimmed.
 */
package jp.co.bradetix.android.golf.base.backlight;

import android.app.Activity;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class BacklightDimmer {

    public static final float FULL_BRIGHTNESS = 1F;

    private static final int DEFAULT_TIMEOUT_SECONDS = 60;

    private static final int DEFAULT_FADE_SECONDS = 30;

    private static final int DEFAULT_STEP_COUNT = 20;

    public static final float OFF_BRIGHTNESS = 0F;

    public static final float DIM_BRIGHTNESS = 0.11764706F;

    private static final int MAX_INT_BRIGHTNESS = 255;

    /**
     * Captured into each DimTask when it is scheduled, so changing it later does not affect a
     * timer that is already pending.
     */
    private float dimLevel;

    private float normalLevel;

    private int timeoutSeconds;

    /**
     * Created in the constructor without a Looper, so it is bound to the constructing thread's
     * Looper, and the dim brightness is applied on that thread.
     */
    Handler handler;

    private Timer dimTimer;

    /**
     * True only from applyDimBrightness until the next restoreBrightness; onUserActivity reports
     * it.
     */
    private boolean dimmed;

    public BacklightDimmer() {
        handler = new Handler();

        dimLevel = DIM_BRIGHTNESS;
        normalLevel = FULL_BRIGHTNESS;
        timeoutSeconds = DEFAULT_TIMEOUT_SECONDS;
        dimmed = false;
    }

    private boolean storeSettings(final float brightness, final float normal, final int seconds) {
        dimLevel = brightness;
        normalLevel = normal;
        timeoutSeconds = seconds;
        return true;
    }

    private void scheduleDim(final Activity activity, final float dimValue) {
        // A new Timer is made each time because a cancelled java.util.Timer cannot schedule
        // further tasks.
        dimTimer = new Timer();
        final TimerTask task = new DimTask(this, activity, dimValue);
        dimTimer.schedule(task, timeoutSeconds * 1000);
    }

    /**
     * @param activity
     *            Android activity
     * @return screen brightness value
     */
    public float getScreenBrightness(final Activity activity) {
        return BacklightUtils.getScreenBrightness(activity);
    }

    final void applyDimBrightness(final Activity acti, final float brightness) {
        BacklightUtils.setScreenBrightness(acti, brightness);
        dimmed = true;
    }

    private boolean isTimeoutEnabled(final int seconds) {
        return 0 < timeoutSeconds;
    }

    private void cancelTimer() {
        if (dimTimer != null) {
            // cancel drops the pending task and ends the timer thread, and purge empties its
            // queue. Nulling the field makes repeated calls harmless and lets scheduleDim create a
            // fresh Timer.
            dimTimer.cancel();
            dimTimer.purge();
            dimTimer = null;
        }
    }

    /**
     * Restore brightness to normal
     *
     * @param acti
     *            Android activity
     */
    public void restoreBrightness(final Activity acti) {
        BacklightUtils.setScreenBrightness(acti, normalLevel);
        dimmed = false;
    }

    /**
     *
     * @param acti
     *            Android activity
     * @return If true, activity was dimmed.
     */
    public boolean onUserActivity(final Activity acti) {
        // Read before cancelAndRestore, which clears the flag; read afterwards it would always be
        // false.
        final boolean beforeDimmed = dimmed;

        cancelAndRestore(acti);
        startDimTimer(acti);

        return beforeDimmed;
    }

    /**
     *
     * @param brightness Dimmed brightness value
     * @param normal Normal brightness value
     * @param seconds 0 or more is valid
     * @return Return false when wrong argument was given
     */
    public boolean configure(final float brightness, final float normal, final int seconds) {
        if (!isValidBrightness(brightness)) {
            return false;
        }

        if (!isValidBrightness(normal)) {
            return false;
        }

        if (!isValidTimeout(seconds)) {
            return false;
        }
        // All three values are checked before any is stored, so a failed call leaves the previous
        // settings unchanged.
        return storeSettings(brightness, normal, seconds);
    }

    private boolean isValidTimeout(final int seconds) {
        return 0 <= seconds;
    }

    /**
     * Accepts exactly 0 (off), or any value from DIM_BRIGHTNESS up to 1 inclusive. For example,
     * 0.05 is rejected and 0.5 is accepted, and negative values and values above 1 are rejected.
     */
    private boolean isValidBrightness(final float brightness) {
        if (brightness == OFF_BRIGHTNESS) {
            return true;
        }
        if (brightness < DIM_BRIGHTNESS) {
            return false;
        }
        if (FULL_BRIGHTNESS < brightness) {
            return false;
        }

        return true;
    }

    /**
     * Set dim level
     * @param brightness
     *            System brightness
     * @return true Succeeded false Failed
     */
    public boolean setDimLevel(final float brightness) {
        if (!isValidBrightness(brightness)) {
            return false;
        }

        dimLevel = brightness;

        return true;
    }

    /**
     * @param seconds 0 or more is valid
     * @return true Succeeded; false Failed
     */
    public boolean setTimeoutSeconds(final int seconds) {
        if (!isValidTimeout(seconds)) {
            return false;
        }

        timeoutSeconds = seconds;

        return true;
    }

    public boolean setNormalLevel(final float brightness) {
        if (!isValidBrightness(brightness)) {
            return false;
        }

        normalLevel = brightness;

        return true;
    }

    /**
     *
     * @param acti Android activity
     */
    public void startDimTimer(final Activity acti) {
        // A timeout of 0 disables automatic dimming: nothing is scheduled, and a timer that is
        // already pending is left as it is.
        if (!isTimeoutEnabled(timeoutSeconds)) {
            return;
        }

        // Cancelling first keeps at most one dim pending, so repeated calls restart the countdown.
        cancelTimer();

        scheduleDim(acti, dimLevel);
    }

    public void cancelAndRestore(final Activity acti) {
        cancelTimer();
        restoreBrightness(acti);
    }
}
