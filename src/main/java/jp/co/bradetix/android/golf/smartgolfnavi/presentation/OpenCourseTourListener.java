/*
 * A click listener that opens TakeCourseTourActivity, using the TopMenuActivity given at
 * construction both as the intent's context and as the activity that launches it.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.content.Intent;
import android.view.View;

class OpenCourseTourListener implements View.OnClickListener {
    final TopMenuActivity activity;

    OpenCourseTourListener(TopMenuActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, TakeCourseTourActivity.class);
        this.activity.startActivity(intent);
    }
}
