package jp.co.bradetix.android.golf.score.activity.leadersboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * CompeLoginActivity - Compe login screen. Shows buttons to create, search or
 * view a Compe
 */
public class CompeLoginActivity extends BaseActivity implements OnClickListener {
	// Layout inflater
	private LayoutInflater mLayoutInflater;
	private LinearLayout mCompePatternLayout;
	// Static field for referencing to current instance.
	private static CompeLoginActivity sInstance;
	/**
	 * Read from the START_FROM_TOTAL_ROUND extra. It stays false when the extras bundle or the key
	 * is absent, and is passed on to the compe list screen.
	 */
	private boolean mIsStartFromTotal;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered first so getCompeLoginActivity returns this instance for as long as it lives.
		// onDestroy clears it again.
		setCompeLoginActivity(this);
		setContentView(R.layout.compe_login);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mIsStartFromTotal = extras.getBoolean("START_FROM_TOTAL_ROUND", false);
		}
		// initial page and layout
		initView();
		Utilities.trackEvent(this, R.string.track_scorecompe_login,0);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static reference so a destroyed activity is no longer returned by
		// getCompeLoginActivity.
		setCompeLoginActivity(null);
	}

	/**
	 * Initial Header menu
	 */
	private void initHeader() {
		// string back
		initHeader(getResources().getString(R.string.compe_rank), true, false);
		((HeaderView) findViewById(R.id.header_view)).setLeftButtonOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CompeLoginActivity.this.finish();
			}
		});
		((HeaderView) findViewById(R.id.header_view)).setLeftBackGround(R.drawable.selector_btn_back_bg);
	}

	/**
	 * Initial view and control
	 */
	private void initView() {
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCompePatternLayout = (LinearLayout) findViewById(R.id.layout_compe_pattern);
		
		findViewById(R.id.pb_refresh).setVisibility(View.GONE);
		findViewById(R.id.btn_cc_createCompe).setOnClickListener(this);
		findViewById(R.id.btn_cc_searchCompe).setOnClickListener(this);
		findViewById(R.id.btn_cc_view_compe_detail).setOnClickListener(this);
		
		// started from the round total: hide these views
		if(mIsStartFromTotal){
			// Relies on onCreate reading mIsStartFromTotal from the extras before initView runs.
			findViewById(R.id.layout_hidden_on_total).setVisibility(View.GONE);
			findViewById(R.id.view_hidden_on_total).setVisibility(View.GONE);
		}
		initHeader();
	}
	/**
	 * Go to Main page.
	 */
	public void goToMainPage() {
		View v = mLayoutInflater.inflate(R.layout.compe_pattern, null);

		v.findViewById(R.id.cp_youtube_layout).setBackgroundResource(R.drawable.ic_action_video_default);
		(v.findViewById(R.id.cp_compe_go_home)).setOnClickListener(this);
		(v.findViewById(R.id.cp_compe_finish)).setOnClickListener(this);
		findViewById(R.id.btn_cc_createCompe).setVisibility(View.VISIBLE);
		findViewById(R.id.pb_refresh).setVisibility(View.GONE);
		v.findViewById(R.id.cp_youtube_layout).setOnClickListener(this);
		mCompePatternLayout.removeAllViews();
		mCompePatternLayout.addView(v);
	}

	
	/**
	 * On click listener
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The cp_ ids belong to the compe_pattern views that goToMainPage registers this listener
		// on.
		if (id == R.id.cp_compe_go_home) {
			// on compe_pattern go home click: nothing to do
		} else if (id == R.id.cp_compe_finish) {
			// on compe_pattern_finish click
			findViewById(R.id.btn_cc_createCompe).setVisibility(View.GONE);
			findViewById(R.id.pb_refresh).setVisibility(View.VISIBLE);
		} else if (id == R.id.btn_cc_createCompe) {
			// on create compe click
			CompeUtils.getInstance().onCompeCreateClick(this);
		} else if (id == R.id.btn_cc_searchCompe) {
			// on search compe click, go to CompeListActivity
			Intent compeListIntent = new Intent(CompeLoginActivity.this, CompeListActivity.class);
			compeListIntent.putExtra("COMPE_LOGIN_MODE_EXTRA", 1);
			// Forwards the same START_FROM_TOTAL_ROUND key this screen received, so the flag
			// carries over to the list screen.
			compeListIntent.putExtra("START_FROM_TOTAL_ROUND", mIsStartFromTotal);
			startActivity(compeListIntent);
		} else if (id == R.id.btn_cc_view_compe_detail) {
			// start compe detail info
			CompeUtils.getInstance().startCompeDetailInfo(this);
		} else if (id == R.id.cp_youtube_layout) {
			Utilities.openURL(this, "https://www.youtube.com/watch?v=l9uMV8BL1pw");
		}
	}

	/**
	 * Get current instance of CompeLoginActivity
	 * 
	 * @return Current instance of CompeLoginActivity
	 */
	public static CompeLoginActivity getCompeLoginActivity() {
		// Null before the first onCreate and after onDestroy.
		return sInstance;
	}

	/**
	 * Set current instance of CompeLoginActivity
	 * 
	 * @param activity
	 *            Current {@link CompeLoginActivity} instance
	 */
	private static void setCompeLoginActivity(CompeLoginActivity activity) {
		sInstance = activity;
	}
}
