/*
 * A timer task that fires on the java.util.Timer thread and hands the work to the dimmer's
 * Handler, so the window brightness changes on that Handler's thread.
 */
package jp.co.bradetix.android.golf.base.backlight;

import android.app.Activity;

import java.util.TimerTask;

class DimTask extends TimerTask {
    final BacklightDimmer dimmer;
    final Activity activity;
    final float brightness;

    DimTask(final BacklightDimmer parent, final Activity targetActivity, final float dimValue) {
        dimmer = parent;
        activity = targetActivity;
        brightness = dimValue;
    }

    @Override
    public void run() {
        dimmer.handler.post(new DimRunnable(this));
    }
}
