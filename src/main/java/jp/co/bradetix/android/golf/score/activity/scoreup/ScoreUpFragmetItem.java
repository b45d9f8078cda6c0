/*
 * Shows one score-up tab as a web page loaded from the URL in its fragment arguments, with
 * pull-to-refresh. onCreateView inflates the layout and sets up the WebView, then loads the page
 * and wires the refresh listener. The nested WebClient shows a reload overlay while a page loads
 * and hides it, ending the refresh, once loading completes. Links the user follows are opened
 * outside this WebView with a tracking parameter added.
 */
package jp.co.bradetix.android.golf.score.activity.scoreup;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class ScoreUpFragmetItem extends Fragment {
	public static final String SCORE_UP_URL_EXTRA = "SCORE_UP_URL_EXTRA";
	private String mUrl;
	private WebView mWebViewScoreUp;
	private MaterialRefreshLayout mRefreshLayout;
	private RelativeLayout mRlReloadView;
	/**
	 * mLoadingFinished and mRedirect are shared between WebClient callbacks to tell a completed
	 * load from a finish that belongs to a redirect.
	 */
	private boolean mLoadingFinished = true;
	private boolean mRedirect = false;
	private View mViewFragmentContent;

	private void initialViews(View viewFragmentContent) {
		mRefreshLayout = (MaterialRefreshLayout) viewFragmentContent
				.findViewById(AppResources.ViewIds.REFRESH_LAYOUT);
		mWebViewScoreUp = (WebView) viewFragmentContent
				.findViewById(AppResources.ViewIds.WEB_VIEW_SCORE_UP);
		// Wide viewport with overview mode fits the page width to the screen, and zoom controls
		// let the user enlarge it.
		mWebViewScoreUp.getSettings().setUseWideViewPort(true);
		mWebViewScoreUp.setScrollbarFadingEnabled(true);
		mWebViewScoreUp.getSettings().setJavaScriptEnabled(true);
		mWebViewScoreUp.getSettings().setSupportZoom(true);
		mWebViewScoreUp.getSettings().setBuiltInZoomControls(true);
		mWebViewScoreUp.getSettings().setLoadWithOverviewMode(true);
		
		mRlReloadView = (RelativeLayout) viewFragmentContent
				.findViewById(AppResources.ViewIds.RELOAD_VIEW);
		
		// The page load starts before the refresh listener is attached.
		loadWebPage();
		onRefresh();
	}

	private void loadWebPage() {
		mWebViewScoreUp.setWebViewClient(new WebClient());
		mWebViewScoreUp.loadUrl(mUrl);
	}

	private void onRefresh() {
		mRefreshLayout.setShowProgressBg(false);
		int colors[] = { 0 };
		mRefreshLayout.setProgressColors(colors);
		mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				// A pull shows the overlay and reloads the same URL; the listener's finish
				// callback hides the overlay again.
				mRlReloadView.setVisibility(View.VISIBLE);
				loadWebPage();
			}

			@Override
			public void onfinish() {
				mRlReloadView.setVisibility(View.GONE);
			}
		});
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without arguments mUrl stays null and that null is passed to loadUrl.
		Bundle bundle = getArguments();
		if(bundle != null){
			mUrl = bundle.getString(SCORE_UP_URL_EXTRA);
		}
		mViewFragmentContent = inflater.inflate(
				AppResources.LayoutIds.SCORE_UP_FRAGMENT_ITEM, container,
				false);
		initialViews(mViewFragmentContent);
		return mViewFragmentContent;
	}

	public class WebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// Only a finish that is not part of a redirect completes loading, hides the overlay
			// and ends both refresh states.
			if (!mRedirect) {
				mLoadingFinished = true;
			}
			if (mLoadingFinished && !mRedirect) {
				mRlReloadView.setVisibility(View.GONE);
				mRefreshLayout.finishRefresh();
				mRefreshLayout.finishRefreshLoadMore();
			} else {
				// A finish during a redirect just clears the mark, so the next finish can complete
				// loading.
				mRedirect = false;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each page start marks loading unfinished and shows the overlay.
			mLoadingFinished = false;
			mRlReloadView.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
			// A link followed before the current load finishes is marked as a redirect here; the
			// mark is cleared again below because the link is not loaded in this WebView.
			if (!mLoadingFinished) {
				mRedirect = true;
			}
			mLoadingFinished = false;
			String urlString = null;
			if (urlNewString != null) {
				// The tracking parameter is added to the URL's query, starting one if it has none.
				urlString = urlNewString + (urlNewString.contains("?") ? "&" : "?")
						+ "car=scoreapp_tf_scoreup";
			}
			Utilities.openURL(getActivity(), urlString);
			mRedirect = false;
			// Returning true stops this WebView from loading the link itself.
			return true;
		}
	}
}
