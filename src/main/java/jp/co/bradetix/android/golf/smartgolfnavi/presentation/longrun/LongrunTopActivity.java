/*
 * Top screen of the long-run play mode, where the player picks how to start and searches for a
 * course. A ViewAnimator holds the start options: the identified-player button moves it to its
 * second page, and the anonymous button opens the subscription menu in a web view. The embedded
 * CourseSearchFragment reports a chosen condition through onSearch, which opens the club list in
 * long-run mode with StartPlayInPlayModeActivity as the next step. Back first steps the animator
 * back a page, and leaves the screen only from the first page.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.longrun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ViewAnimator;

import androidx.core.app.NavUtils;

import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NavigationHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.BaseAppCompatActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.StartPlayInPlayModeActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.WebViewActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.CourseSearchFragment;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.GolfClubFindActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.ApiRequest;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SearchCondition;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;

/**
 * ロングラントップ画面
 */
public class LongrunTopActivity
		extends BaseAppCompatActivity
		implements CourseSearchFragment.OnSearchConditionSelectedListener {
	/**
	 * Option pager found in onCreate; index 0 is the first page, and onBackPressed uses an index
	 * above 0 to mean there is a page to step back to.
	 */
	ViewAnimator viewAnimator;

	/**
	 * Builds a subscription menu request from the stored access id, account and password, then opens
	 * WebViewActivity to post it. Any exception while building or launching closes this screen.
	 */
	private void openWebView() {
		final UserPreferences prefs = new UserPreferences(getApplicationContext());

		try {
			final String accessId = prefs.getAccessId();
			final ApiRequest request = new WebApiV4Client(accessId)
					.createSubscriptionMenuRequest(
							prefs.getAccount(),
							prefs.getPassword());

			final Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtras(WebViewActivity.buildArgsWithPostData(request.url, request.params));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			/* 処理を終了 */
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK swaps the whole content view for the result layout; any other result code
		// leaves the screen as it is.
		if (resultCode == RESULT_OK) {
			setContentView(R.layout.activity_longrun_result);
		}
	}

	@Override
	public void onBackPressed() {
		// For example, after the identify button shows page 1, back returns to page 0; pressed
		// again at page 0, it navigates up to this activity's declared parent.
		if (viewAnimator.getDisplayedChild() > 0) {
			viewAnimator.showPrevious();
		} else {
			NavUtils.navigateUpTo(this, NavUtils.getParentActivityIntent(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_longrun);

		// Must follow setContentView, because the lookup searches the layout inflated there.
		viewAnimator = (ViewAnimator)findViewById(R.id.start_option);

		findViewById(R.id.usePlayerIdentify).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guarded so repeated taps only advance from the first page and never past the
				// second.
				if (viewAnimator.getDisplayedChild() == 0) viewAnimator.showNext();
			}
		});

		findViewById(R.id.usePlayerAnonymous).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWebView();
			}
		});

		// The fragment comes from the layout; only its two button backgrounds are changed for this
		// screen.
		final CourseSearchFragment fragment
				= (CourseSearchFragment)getSupportFragmentManager().findFragmentById(R.id.course_search_fragment);
		fragment.setSearchButtonBackground(R.drawable.ic_search_white_24dp);
		fragment.setFavoriteButtonBackground(R.drawable.ic_arrow_forward_white_24dp);
	}

	@Override
	protected void onResume() {
		super.onResume();

		/* Activityを登録 */
		NavigationHelper.trackActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		/* 画面情報を追加 */
		MyApplication application = (MyApplication)getApplication();
		// Runs in onStart, so the screen is recorded each time it becomes visible again, not only
		// on creation.
		application.trackScreen(R.string.longrun);
	}

	/**
	 * A reset needs no action on this screen.
	 */
	@Override
	public void onSearchReset() {
	}

	@Override
	public void onSearch(SearchCondition condition) {
		// Arguments are the play mode, the current title, the tab background, the activity to open
		// next, and the search condition from the fragment.
		final Bundle controllerArgs = GolfClubFindActivity.createArguments(
				PlayMode.PLAY_MODE_LONGRUN,
				getTitle().toString(),
				R.drawable.tab_bg_longrun,
				StartPlayInPlayModeActivity.class,
				condition);

		final Intent intent = new Intent(this, GolfClubFindActivity.class);
		intent.putExtras(controllerArgs);
		startActivity(intent);
	}
}
