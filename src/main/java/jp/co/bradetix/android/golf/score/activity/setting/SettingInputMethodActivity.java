/*
 * Lets the user choose between two input methods, symbol or number, shown as two tappable rows
 * with check images. initialViews reads "CURRENT_INPUT_METHOD_IS_NUMBER", defaulting to true
 * (number), and passes it to setDisplayInputMethod. That method both sets the two check images and
 * saves the choice. The activity is the click listener for both rows and maps the symbol row to
 * false and the number row to true. Because display and saving share one method, even the first
 * load writes the value back to preferences.
 */
package jp.co.bradetix.android.golf.score.activity.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * 「入力方法」画面
 *
 */
public class SettingInputMethodActivity extends BaseActivity implements View.OnClickListener {
	private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * Assigned in initialViews; setDisplayInputMethod dereferences both, so it must not run before
	 * that.
	 */
	private ImageView mImageViewCheckInputMethodSymbol;
	private ImageView mImageViewCheckInputMethodNumber;

	/**
	 * ビューを初期化
	 */
	private void initialViews() {
		// ヘッダー 入力方法 を表示
		final String inputMethod = getResources().getString(R.string.input_method_setting);
		HeaderView mHeaderView = initHeader(inputMethod, true, false);
		mHeaderView.setLeftButtonOnClick(mOnBackClickListener);
		this.mImageViewCheckInputMethodSymbol = (ImageView) findViewById(R.id.image_input_method_symbol);
		this.mImageViewCheckInputMethodNumber = (ImageView) findViewById(R.id.image_input_method_number);
		// Listeners go on the row containers, so a tap anywhere in a row selects it.
		findViewById(R.id.input_method_symbol_box_container).setOnClickListener(this);
		findViewById(R.id.input_method_numeric_box_container).setOnClickListener(this);
		final SharedPreferences prefs = Constant.getPrefs(this);
		final boolean currentInputMethodIsNumber = prefs.getBoolean(
				"CURRENT_INPUT_METHOD_IS_NUMBER", true);
		//
		setDisplayInputMethod(currentInputMethodIsNumber);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, so this stays ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_input_method);
		//
		initialViews();
	}

	@Override
	public void onClick(final View v) {
		final int viewId = v.getId();
		// Taps on any other view id change nothing and save nothing.
		if (viewId == R.id.input_method_symbol_box_container) { //symbol
			setDisplayInputMethod(false);
		} else if (viewId == R.id.input_method_numeric_box_container) { //number
			setDisplayInputMethod(true);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Utilities.trackEvent(SettingInputMethodActivity.this, R.string.ra_car_setting_input, 0);
	}

	/**
	 * 入力方法の状態と保存
	 *
	 * @param isNumber 数字入力かどうか
	 */
	private void setDisplayInputMethod(final boolean isNumber) {

		// The checked drawable goes to the selected option, the unchecked one to the other.
		final int resCheckIdChecked = R.drawable.check_checked;
		final int resCheckIdUnchecked = R.drawable.check_none;
		// Both images are set on every call, so exactly one row shows checked whatever the
		// previous state was.
		if (!isNumber) {
			mImageViewCheckInputMethodSymbol.setBackgroundResource(resCheckIdChecked);
			mImageViewCheckInputMethodNumber.setBackgroundResource(resCheckIdUnchecked);


		} else {
			mImageViewCheckInputMethodNumber.setBackgroundResource(resCheckIdChecked);
			mImageViewCheckInputMethodSymbol.setBackgroundResource(resCheckIdUnchecked);
		}
		//save status
		SharedPreferences.Editor prefsEditor = Constant.getPrefsEditor(this);
		prefsEditor.putBoolean("CURRENT_INPUT_METHOD_IS_NUMBER", isNumber);
		// Saved synchronously on every call, including the call made during initial setup.
		prefsEditor.commit();
	}
}
