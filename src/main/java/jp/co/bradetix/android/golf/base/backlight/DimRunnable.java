/*
 * Runs on the dimmer's Handler thread and applies the brightness carried by its DimTask.
 */
package jp.co.bradetix.android.golf.base.backlight;

class DimRunnable implements Runnable {
    final DimTask task;

    DimRunnable(final DimTask dimTask) {
        task = dimTask;
    }

    @Override
    public void run() {
        task.dimmer.applyDimBrightness(task.activity, task.brightness);
    }
}
