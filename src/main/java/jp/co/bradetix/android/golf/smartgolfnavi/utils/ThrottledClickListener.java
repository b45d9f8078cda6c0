/*
 * A click listener that forwards only the first click to onThrottledClick and ignores later ones
 * until enable() is called again.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    private static final String TAG = "h";
    private boolean enabled;

    public ThrottledClickListener() {
        this.enabled = true;
    }

    abstract public void onThrottledClick(View v);

    public void enable() {
        this.enabled = true;
    }

    @Override
    final public void onClick(View v) {
        if (enabled) {
            enabled = false;
            onThrottledClick(v);
        }
    }

}
