/*
 * Lets the user choose one of three total score display types, ST, UO or SC, stored as an int
 * under PREF_SETTING_INPUT_VIEW. The stored values are the ordinals of Constant.NUMBER: ONE for
 * ST, TWO for UO and THREE for SC. initialViews checks the box that matches the stored value. Each
 * row tap clears all three boxes, checks the chosen one and saves its ordinal, so only one box is
 * checked after any tap.
 */
package jp.co.bradetix.android.golf.score.activity.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * 総合スコア表示
 *
 */
public class SettingShowTotalScoreActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Saved when the stored value is 0 or 1, including the 0 returned when nothing is stored; it
	 * equals the value saved for ST.
	 */
	public static final int DEFAULT_SELECTED = Constant.NUMBER.ONE.ordinal();
	public static final String PREF_SETTING_INPUT_VIEW = "PREF_SETTING_INPUT_VIEW";

	private CheckBox mCheckBoxSt;
	private CheckBox mCheckBoxUo;
	private CheckBox mCheckBoxSc;

	private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * ビューを初期化
	 */
	private void initialViews() {
		// ヘッダー 総合スコア表示 を表示
		final String title = getResources().getString(R.string.settings_show_total_score);
		HeaderView mHeaderView = initHeader(title, true, false);
		mHeaderView.setLeftButtonOnClick(mOnBackClickListener);
		//
		findViewById(R.id.item_st).setOnClickListener(this);
		findViewById(R.id.item_uo).setOnClickListener(this);
		findViewById(R.id.item_sc).setOnClickListener(this);
		mCheckBoxSt = (CheckBox) findViewById(R.id.check_box_st);
		mCheckBoxUo = (CheckBox) findViewById(R.id.check_box_uo);
		mCheckBoxSc = (CheckBox) findViewById(R.id.check_box_sc);
		//
		final SharedPreferences prefs = Constant.getPrefs(this);
		// A missing preference reads as 0, which the first branch treats as ST.
		int inputViewType = prefs.getInt(PREF_SETTING_INPUT_VIEW, 0);
		// This branch is tested first and rewrites the stored value as DEFAULT_SELECTED, so a
		// first visit leaves an explicit value behind. Any value that is not 0, 1 or THREE's
		// ordinal, including out-of-range ones, falls through to UO.
		if (inputViewType == 1 || inputViewType == 0) {
			mCheckBoxSt.setChecked(true);
			saveInputType(DEFAULT_SELECTED);
		} else if (inputViewType == Constant.NUMBER.THREE.ordinal()) {
			mCheckBoxSc.setChecked(true);
		} else {
			mCheckBoxUo.setChecked(true);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_view);
		initialViews();
	}

	@Override
	public void onClick(final View v) {
		final int viewId = v.getId();
		if (viewId == R.id.item_st) { //総合スコア表示 ST
			// All boxes are cleared before one is checked, so the earlier choice never stays
			// checked beside the new one.
			resetCheckbox();
			mCheckBoxSt.setChecked(true);
			saveInputType(Constant.NUMBER.ONE.ordinal());
		} else if (viewId == R.id.item_uo) { //総合スコア表示 UO
			resetCheckbox();
			mCheckBoxUo.setChecked(true);
			saveInputType(Constant.NUMBER.TWO.ordinal());
		} else if (viewId == R.id.item_sc) { //総合スコア表示 SC
			resetCheckbox();
			mCheckBoxSc.setChecked(true);
			saveInputType(Constant.NUMBER.THREE.ordinal());
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Utilities.trackEvent(SettingShowTotalScoreActivity.this,
				R.string.ra_setting_show_ranking, 0);
	}

	/**
	 * Unchecks total score setting
	 */
	private void resetCheckbox() {
		mCheckBoxSt.setChecked(false);
		mCheckBoxUo.setChecked(false);
		mCheckBoxSc.setChecked(false);
	}

	/**
	 * Saves check status total score type
	 *
	 * @param type total score display type
	 */
	private void saveInputType(final int type) {
		SharedPreferences.Editor prefsEditor = Constant.getPrefsEditor(this);
		prefsEditor.putInt(PREF_SETTING_INPUT_VIEW, type);
		// commit writes synchronously, so the choice is stored before the tap handler returns.
		prefsEditor.commit();
	}

}
