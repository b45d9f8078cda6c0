/*
 * Opens the notification screen from the top page after recording a click event, first passing the
 * first shown top-page news item to NotificationModel.updateNotification.
 */
package jp.co.bradetix.android.golf.score.activity.input.fragment;

import android.content.Intent;
import android.view.View;

import jp.co.bradetix.android.golf.score.activity.notification.NotificationActivity;
import jp.co.bradetix.android.golf.score.entity.News;
import jp.co.bradetix.android.golf.score.model.NotificationModel;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * Click listener for open notification page
 */
class TopNotificationClickListener implements View.OnClickListener {

	final TopFragment fragment;

	TopNotificationClickListener(TopFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Utilities.trackEvent(fragment.getContext(), R.string.event_notification_click, 0);

		// mOshiraseList is null or empty when the notify load ran offline or returned nothing;
		// then no item is updated, but the screen still opens.
		if (fragment.mOshiraseList != null && fragment.mOshiraseList.size() > 0) {
			News news = fragment.mOshiraseList.get(0);
			new NotificationModel().updateNotification(fragment.getActivity(), news);
		}
		Intent intent = new Intent(fragment.getActivity(), NotificationActivity.class);
		fragment.startActivity(intent);
	}
}
