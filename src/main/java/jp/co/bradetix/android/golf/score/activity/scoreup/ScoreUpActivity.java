/*
 * Shows score-improvement content as a looping set of tabbed pages whose tab list is downloaded at
 * start. onCreate inflates the layout and reads an optional tab name, then initViews finds the
 * views and calls onGetData. onGetData checks the network, shows a progress dialog and restarts a
 * TaskLoader whose task is this activity. In handlerTaskInBackground() the activity first stores
 * the user's badges, then fetches and parses the tab list JSON. onLoadFinished closes the dialog,
 * picks the starting tab by name and builds the pager, whose page changes are reported as tracking
 * events.
 */
package jp.co.bradetix.android.golf.score.activity.scoreup;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.activity.badge.io.BadgeCommonHandler;
import jp.co.bradetix.android.golf.score.activity.badge.io.BadgeViewHandler;
import jp.co.bradetix.android.golf.score.activity.badge.io.BadgeWebService;
import jp.co.bradetix.android.golf.score.activity.badge.util.BadgeUtils;
import jp.co.bradetix.android.golf.score.activity.scoreup.indicator.TabPageIndicator;
import jp.co.bradetix.android.golf.score.activity.scoreup.libs.LoopViewPager;
import jp.co.bradetix.android.golf.score.activity.scoreup.utils.ScoreUpAdapter;
import jp.co.bradetix.android.golf.score.activity.scoreup.utils.ScoreUpInfo;
import jp.co.bradetix.android.golf.score.activity.scoreup.utils.ScoreUpUtils;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.RToasterUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

import org.json.JSONException;

import account.SessionManager;

public class ScoreUpActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<ArrayList<ScoreUpInfo>>,
		BackgroundTask<ArrayList<ScoreUpInfo>> {
	/**
	 * Loader id used for start, cancel and callback matching; onCreateLoader answers only this id.
	 */
	private static final int LOADER_SCORE_UP = 12;
	/**
	 * Intent extra naming the tab to open first; ScoreUpUtils.getTabPosition maps it to a page
	 * index.
	 */
	public static final String SCORE_UP_TAB_NAME = "SCORE_UP_TAB_NAME";
	private ScoreUpAdapter mScoreUpAdapter;
	private LoopViewPager mPager;
	private TabPageIndicator mIndicator;
	private WebView mWebView;
	private ProgressDialog mProgressDialog;
	private String mTabName;

	/**
	 * Dismiss progress bar
	 * */
	private void dismissProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	/**
	 * Downloads the signed-in user's badges and stores them; it is a best-effort step that returns
	 * quietly on no session, no response, a failing status or an empty list, so the tab list load
	 * continues either way.
	 */
	private void getScoreUpBadge() {
		
		if (SessionManager.getInstance(this).getUserInfo() == null) {
			return;
		}
		String userId = SessionManager.getInstance(this).getUserId();
		HttpResponseEntity badges = BadgeWebService.getInstance().getBadgesViewResult(this, userId, 0);
		if(badges == null){
			return;
		}
		
		BadgeViewHandler handler = BadgeCommonHandler.getInstance().getBadgeView(badges);
		/* Force logout user, if a response contains an invalid token or expired token. */
		if(handler.isInvalidOrExpiredToken()){
			SessionManager.getInstance(this).setLoggedIn(false);
			return;
		}
		// Only a status code of exactly "1" is treated as success.
		if(!"1".equals(handler.getStatusCode())){
			return;
		}
		ArrayList<BadgeDetail> badgeList = handler.getBadges();
		if(badgeList == null || badgeList.size() == 0){
			return;
		}
		else{
			// Badges are stored only when the list has at least one entry.
			BadgeUtils.setBadgeFirstStart(this, true);
			DatabaseManager.insert(this, badgeList);
		}
	}

	/**
	 * init header.
	 */
	private void initHeader() {
		String title = getResources().getString(AppResources.StringIds.SCORE_UP_TITLE);
		initHeader(title, true, true);
		HeaderView headerView = (HeaderView) findViewById(AppResources.ViewIds.HEADER_VIEW);
		headerView.setLeftButtonOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {
		initHeader();
		mPager = (LoopViewPager) findViewById(AppResources.ViewIds.PAGER);
		mIndicator = (TabPageIndicator) findViewById(AppResources.ViewIds.INDICATOR);
		mWebView = (WebView) findViewById(AppResources.ViewIds.WEB_VIEW);
		onGetData();
	}

	private void onCancelGetData() {
		// Destroying the loader also stops its callbacks, so a cancelled load delivers no result
		// to onLoadFinished.
		getSupportLoaderManager().destroyLoader(LOADER_SCORE_UP);
	}

	/**
	 * Without a network an error dialog is shown and no loader is started.
	 */
	private void onGetData() {
		if (!Utilities.isNetworkAvailable(this)) {
			DialogManager.showErrorDialog(this, getString(AppResources.StringIds.NETWORK_ERROR_TITLE), getString(AppResources.StringIds.NETWORK_ERROR_MESSAGE), false);
			return;
		}
		showProgressDialog();
		// initLoader would reuse an existing loader with the same id, so the old one is destroyed
		// first to force a fresh download.
		onCancelGetData();
		getSupportLoaderManager().initLoader(LOADER_SCORE_UP, null, this);
	}

	/**
	 * Sends one tracking event for tab indexes 0 to 6; any other index sends nothing.
	 */
	private void reproByTab(int pos) {
		switch (pos) {
		case 0:
			Utilities.trackEvent(this, AppResources.StringIds.TRACK_SCORE_UP_TAB_0, 0);
			break;
		case 1:
			Utilities.trackEvent(this, AppResources.StringIds.TRACK_SCORE_UP_TAB_1, 0);
			break;
		case 2:
			Utilities.trackEvent(this, AppResources.StringIds.TRACK_SCORE_UP_TAB_2, 0);
			break;
		case 3:
			Utilities.trackEvent(this, AppResources.StringIds.TRACK_SCORE_UP_TAB_3, 0);
			break;
		case 4:
			Utilities.trackEvent(this, AppResources.StringIds.TRACK_SCORE_UP_TAB_4, 0);
			break;
		case 5:
			Utilities.trackEvent(this, AppResources.StringIds.TRACK_SCORE_UP_TAB_5, 0);
			break;
		case 6:
			Utilities.trackEvent(this, AppResources.StringIds.TRACK_SCORE_UP_TAB_6, 0);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a new adapter for the downloaded tabs and starts at currentPos, which is tracked once
	 * directly because selecting it does not pass through the listener below.
	 */
	private void setPageAdapter(ArrayList<ScoreUpInfo> listInfo,
			final int currentPos) {
		mScoreUpAdapter = new ScoreUpAdapter(getSupportFragmentManager(),
				listInfo);
		final int pageCount = listInfo.size();
		// The offscreen limit equals the page count, so every tab's page stays alive once created.
		mPager.setOffscreenPageLimit(pageCount);
		mPager.setAdapter(mScoreUpAdapter);
		mIndicator.setViewPager(mPager);
		mIndicator.setCurrentItem(currentPos);
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			public void onPageSelected(int position) {
				// A selected position above the page count is not tracked; otherwise position
				// minus one is reported, for example position 1 sends the tab 0 event.
				if (position > pageCount) {
					return;
				}
				reproByTab(position - 1);
			}

			public void onPageScrollStateChanged(int state) {

			}
		});
		reproByTab(currentPos);
	}

	private void showProgressDialog() {
		// Creates the dialog only when none is showing, so repeated loads do not stack dialogs.
		if (mProgressDialog == null) {
			mProgressDialog = Utilities.getInstance().createProgressDialog(
					this);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling from the dialog also stops the pending load.
					onCancelGetData();
					mProgressDialog = null;
				}
			});
			mProgressDialog.show();
		}
	}

	@Override
	public ArrayList<ScoreUpInfo> handlerTaskInBackground(String json) {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.SCORE_UP_ACTIVITY);
		// Without extras mTabName stays null and getTabPosition decides the starting tab.
		if (getIntent().getExtras() != null) {
			mTabName = getIntent().getExtras().getString(SCORE_UP_TAB_NAME);
		}
		initViews();
	}

	@Override
	public Loader<ArrayList<ScoreUpInfo>> onCreateLoader(int id,
			Bundle args) {
		if (id == LOADER_SCORE_UP) {
			TaskLoader<ArrayList<ScoreUpInfo>> scoreUpInfoLoader = new TaskLoader<ArrayList<ScoreUpInfo>>(
					this);
			// The loader runs this activity's handlerTaskInBackground() as its task.
			scoreUpInfoLoader.setTask(this);
			return scoreUpInfoLoader;
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<ScoreUpInfo>> loader,
			ArrayList<ScoreUpInfo> result) {
		dismissProgress();
		// With no data the dialog is still closed, and the pager is left without an adapter.
		if (result == null || result.size() == 0) {
			return;
		}
		final int currentPos = ScoreUpUtils.getTabPosition(result, mTabName);
		setPageAdapter(result, currentPos);
		RToasterUtils.recommend(this, 3L, "rtoaster_scoreapp_6", mWebView);
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<ScoreUpInfo>> loader) {
	}

	/**
	 * Fetches badges before the tab list; a missing response or a parse error both return null,
	 * which onLoadFinished treats like an empty list.
	 */
	@Override
	public ArrayList<ScoreUpInfo> handlerTaskInBackground() {
		ArrayList<ScoreUpInfo> listInfo = null;
		getScoreUpBadge();
		// The tab list file name is appended directly to the configured score-up base URL.
		String urlStr = ConfigURL.getInstance().getScoreUpUrl() + "tablist.json";
		String json = SyncWebService.getInstance().getMaintainContent(urlStr);
		if (json == null) {
			return null;
		}
		try {
			listInfo = ScoreUpUtils.paserData(json);
		} catch (JSONException e) {
			return null;
		}
		return listInfo;
	}
}
