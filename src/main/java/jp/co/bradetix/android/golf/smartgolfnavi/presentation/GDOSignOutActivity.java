/*
 * Signs the user out on a background task and closes the screen. A progress dialog is shown while
 * the session is cleared and the token is reset, then it is dismissed and the activity finishes.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;

import account.SessionManager;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;

public class GDOSignOutActivity extends BaseActivity {

	private Dialog progressDialog; // progress dialog
	private SignOutTask signOutTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startSignOut();
	}

	/**
	 * サインアウト処理が実行中でなければ開始する
	 */
	private void startSignOut() {
		// A new task starts only if none exists or the previous one has finished, so a pending or
		// running sign-out is never started twice.
		if (signOutTask == null
				|| signOutTask.getStatus() == AsyncTask.Status.FINISHED) {
			signOutTask = (SignOutTask) new SignOutTask().execute();
		}
	}

	private class SignOutTask extends AsyncTask<Void, String, Boolean> {

		@Override
		public Boolean doInBackground(Void... params) {
			// This runs on the background thread: first the session is cleared, then the token is
			// reset.
			SessionManager.getInstance(GDOSignOutActivity.this).clear(true);
			GolfCourseDetailUtils.resetToken(GDOSignOutActivity.this);
			return false;
		}

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The progress dialog is closed and the screen finishes whatever the result value.
			ProgressDialogs.dismissProgress(GDOSignOutActivity.this);
			finish();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			ProgressDialogs.showProgress(GDOSignOutActivity.this,
					AppResources.StringIds.PROGRESS_SIGNING_OUT);
		}
	}
}
