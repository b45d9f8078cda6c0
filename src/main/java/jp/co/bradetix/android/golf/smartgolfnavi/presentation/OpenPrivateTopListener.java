/*
 * A click listener that opens PlayInPrivateTopActivity, using the TopMenuActivity given at
 * construction both as the intent's context and as the activity that launches it.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.content.Intent;
import android.view.View;

class OpenPrivateTopListener implements View.OnClickListener {
    final TopMenuActivity activity;

    OpenPrivateTopListener(TopMenuActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, PlayInPrivateTopActivity.class);
        this.activity.startActivity(intent);
    }
}
