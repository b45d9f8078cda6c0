/*
 * A click listener that does nothing: onClick ignores both the view and the stored
 * TopMenuActivity.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final TopMenuActivity activity;

    NoOpClickListener(TopMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
