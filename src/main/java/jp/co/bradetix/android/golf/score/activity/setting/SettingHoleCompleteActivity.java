/*
 * Lets the user turn one on/off setting, stored under "HOLE_SCORE_COMPLETE", on or off. onCreate
 * reads the stored value, or true when none exists, into mIsCheckOn before building the views, so
 * the first checkbox image matches it. Each tap flips the flag, redraws the image and writes the
 * flag back at once. onStart records a screen view and an analytics event.
 */
package jp.co.bradetix.android.golf.score.activity.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * "ホール完了時"設定画面
 *
 */
public class SettingHoleCompleteActivity extends BaseActivity {

	private Button mCheckButton;
	/**
	 * The only state for the checkbox: the button's background image is derived from this flag and
	 * never read back from the button.
	 */
	private boolean mIsCheckOn; //trigger check


	private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hole_complete);
		//init check status
		mIsCheckOn = Constant.getPrefs(this).getBoolean("HOLE_SCORE_COMPLETE", true);
		//init UI

		initialViews();

	}

	/**
	 * ビューを初期化
	 */
	private void initialViews() {
		// ヘッダーを表示
		final String title = getResources().getString(R.string.settings_complete_hole);
		HeaderView mHeaderView = initHeader(title, true, false);
		mHeaderView.setLeftButtonOnClick(mOnBackClickListener);
		//
		mCheckButton = (Button) findViewById(R.id.check_button_hole_complete);
		// Runs before the click listener is attached so the first image reflects the stored value.
		setCheckButonStatus();
		mCheckButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check状態を変更
				mIsCheckOn = !mIsCheckOn;
				setCheckButonStatus();
				saveCheckStatus();
			}
		});
	}

	/**
	 * Saves check button status
	 */
	private void saveCheckStatus() {
		SharedPreferences.Editor prefsEditor = Constant.getPrefsEditor(this);
		prefsEditor.putBoolean("HOLE_SCORE_COMPLETE", mIsCheckOn);
		// commit writes synchronously, and its boolean result is ignored.
		prefsEditor.commit();
	}

	/**
	 * チェック状態を設定
	 */
	private void setCheckButonStatus() {
		// The image is the only visual state, since a plain Button has no checked state of its
		// own.
		final int resId = mIsCheckOn ? R.drawable.checkbox_on : R.drawable.checkbox_off;
		mCheckButton.setBackgroundResource(resId);
	}

	@Override
	public void onStart() {
		super.onStart();
		Utilities.getInstance().trackView(getString(R.string.screen_settings_pan));
		Utilities.trackEvent(SettingHoleCompleteActivity.this, R.string.ra_setting_complete_hole, 0);
	}

}
