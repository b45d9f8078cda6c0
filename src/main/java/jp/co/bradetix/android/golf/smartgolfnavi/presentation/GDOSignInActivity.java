/*
 * Shows the social login dialog in a screen with no title bar, and closes the screen once the
 * dialog is dismissed.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;

public class GDOSignInActivity extends BaseActivity implements View.OnClickListener {
	
	DialogSocialLogin loginDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    loginDialog = new DialogSocialLogin(this);
	    // dismissListener is a field initializer, so it is already set before onCreate runs and
	    // can be passed here.
	    final Dialog dialog = loginDialog.createLoginDialog(dismissListener);
	    dialog.show();
	}
	
	//登録ダイアログのdismiss後画面を終了する
	private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			finish();
		}
	};

	/**
	 * Intentionally empty: clicks are handled by the dialog, not by this activity.
	 */
	@Override
	public void onClick(View view) {
	}
}
