/*
 * Untitled loading dialog for SyncActivity that shows a given message; closing it with back also
 * cancels the score sync.
 */
package jp.co.bradetix.android.golf.score.view;

import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import jp.co.bradetix.android.golf.score.sync.activity.SyncActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class SyncLoadingDialog extends Dialog {
	
	private SyncActivity mSyncActivity;
	
	public SyncLoadingDialog(SyncActivity activity, String message) {
		super(activity);
		mSyncActivity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(AppResources.LayoutIds.loading_dialog);
		((TextView)findViewById(AppResources.ViewIds.loading_message)).setText(message);
    }
	
	@Override
	public void onBackPressed() {
		// The base call handles the dialog's own back behaviour before the activity is told to
		// cancel the sync.
		super.onBackPressed();
		mSyncActivity.cancelSyncScore();
	}

}
