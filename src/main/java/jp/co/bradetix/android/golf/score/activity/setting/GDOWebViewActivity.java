/*
 * Hosts a WebView with back, forward, reload and stop buttons. For types 0 and 1 the page is a
 * fixed address chosen by WEB_VIEW_TYPE, wrapped by getLink into a token redirect request when the
 * user is signed in; any other type takes its URL and title from the extras. Every link navigation
 * passes through WebClient. Links containing the login scheme open a login dialog and resume at
 * the page named by their redirect_url part, and the loading flags shared with onPageFinished
 * decide when to hide the progress overlay and refresh the buttons.
 */
package jp.co.bradetix.android.golf.score.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

import account.SessionManager;

public class GDOWebViewActivity extends BaseActivity {
	public static final int MYGDO_TYPE = 0;
	public static final int FRIEND_LIST_TYPE = 1;
	public static final int PRESENT_TYPE = 2;
	public static final String WEB_VIEW_TYPE = "WEB_VIEW_TYPE";
	public static final String WEB_VIEW_URL = "WEB_VIEW_URL";
	public static final String WEB_VIEW_TITLE = "WEB_VIEW_TITLE";
	private static final String LOGIN_SCHEME = "smartgolfnavi://reserve.service.example/LoginPage";
	private WebView mWebViewGDO;
	private String mUrl;
	/**
	 * mLoadingFinished and mRedirect are shared by the WebClient callbacks to tell a redirect that
	 * starts before the previous page finishes from a real end of loading.
	 */
	private boolean mLoadingFinished = true;
	private boolean mRedirect = false;
	private ImageView mBtnWebBack;
	private ImageView mBtnWebForward;
	private ImageView mBtnWebReload;
	private ImageView mBtnWebStop;
	private RelativeLayout mRelativeLayoutProgressBar;

	private DialogSocialLogin mDialogLogin;
	/**
	 * Target page saved from a login link, loaded once a token exists.
	 */
	private String mRedirectUrl;

	private int mWebViewType;
	private View.OnClickListener mOnClickWebBack = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (mWebViewGDO.canGoBack())
				mWebViewGDO.goBack();
		}
	};
	private View.OnClickListener mOnClickWebForward = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (mWebViewGDO.canGoForward())
				mWebViewGDO.goForward();
		}
	};
	private View.OnClickListener mOnClickWebReload = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			mWebViewGDO.reload();
		}
	};
	private View.OnClickListener mOnClickWebStop = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			mWebViewGDO.stopLoading();
			mRelativeLayoutProgressBar.setVisibility(View.GONE);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(AppResources.LayoutIds.activity_gdo_web_view);
		// Without extras the activity closes before any view is set up, so no other field is
		// initialised.
		if (getIntent().getExtras() == null) {
			finish();
			return;
		}

		// getInt returns 0 for a missing key, so an intent without WEB_VIEW_TYPE opens the
		// MYGDO_TYPE page.
		mWebViewType = getIntent().getExtras().getInt(WEB_VIEW_TYPE);
		String title = null;
		if (mWebViewType == MYGDO_TYPE) {
			mUrl = "https://myp.service.example/myp/mytop.aspx";
			title = getString(AppResources.StringIds.mygdo_title);
			mUrl = getLink(mUrl);
		} else if (mWebViewType == FRIEND_LIST_TYPE) {
			mUrl = "https://reserve.service.example/mypage/friend/friend_list?car=score_app_top";
			title = getString(AppResources.StringIds.friend_list_title);
			mUrl = getLink(mUrl);
		} else {
			mUrl = getIntent().getExtras().getString(WEB_VIEW_URL);
			title = getIntent().getExtras().getString(WEB_VIEW_TITLE);
		}

		initHeader(title, true, false);
		((HeaderView) findViewById(AppResources.ViewIds.header_view)).setLeftButtonOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((HeaderView) findViewById(AppResources.ViewIds.header_view)).setLeftBackGround(AppResources.DrawableIds.header_back_button);
		mWebViewGDO = (WebView) findViewById(AppResources.ViewIds.gdo_web_view);
		mRelativeLayoutProgressBar = (RelativeLayout) findViewById(AppResources.ViewIds.progress_bar_layout);
		mWebViewGDO.getSettings().setUseWideViewPort(true);
		mWebViewGDO.setScrollbarFadingEnabled(true);
		mWebViewGDO.getSettings().setJavaScriptEnabled(true);
		mWebViewGDO.getSettings().setSupportZoom(true);
		mWebViewGDO.getSettings().setBuiltInZoomControls(true);
		mWebViewGDO.getSettings().setLoadWithOverviewMode(true);
		// Set before loadUrl so the first page's start and finish callbacks reach WebClient and
		// drive the progress overlay.
		mWebViewGDO.setWebViewClient(new WebClient());
		mWebViewGDO.loadUrl(mUrl);

		mBtnWebBack = (ImageView) findViewById(AppResources.ViewIds.web_back_button);
		mBtnWebBack.setOnClickListener(mOnClickWebBack);
		mBtnWebForward = (ImageView) findViewById(AppResources.ViewIds.web_forward_button);
		mBtnWebForward.setOnClickListener(mOnClickWebForward);
		mBtnWebReload = (ImageView) findViewById(AppResources.ViewIds.web_reload_button);
		mBtnWebReload.setOnClickListener(mOnClickWebReload);
		mBtnWebStop = (ImageView) findViewById(AppResources.ViewIds.web_stop_button);
		mBtnWebStop.setOnClickListener(mOnClickWebStop);
	}

	// Wraps the url in the logged-in redirect request when a token is available.
	private String getLink(String url) {
		String token = SessionManager.getInstance(this).getToken();
		// Without a token the url is returned unchanged; otherwise it becomes the url parameter of
		// the redirect request, after the token and client credentials from ConfigURL.
		if (token == null)
			return url;
		String requestURL = ConfigURL.getInstance().getRootApiHttps() + "/MM/redirectRequest?";
		String param = "oauth_token" + "=" + token + "&client_id=" + ConfigURL.getInstance().getClientId()
				+ "&client_secret=" + ConfigURL.getInstance().getClientSecret() + "&url=" + url;
		return requestURL + param;
	}

	// Takes the last "&" part of the url and strips its "redirect_url=" prefix.
	private String getRedirectLink(String url) {
		// Example: "x?a=1&redirect_url=target" splits into two parts and yields "target". A url
		// without "&" is returned unchanged, and one like "abc&" splits into a single part and
		// gives null.
		if (url != null && url.contains("&")) {
			String[] data = url.split("&");
			if (data.length < 2)
				return null;
			url = data[data.length - 1];
			url = url.replaceAll("redirect_url=", "");
		}
		return url;
	}

	public class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A new navigation before onPageFinished marks a redirect chain.
			if (!mLoadingFinished) {
				mRedirect = true;
			}
			mLoadingFinished = false;
			if (url.contains(LOGIN_SCHEME))
				onClickGDOLogin(view, url);
			else
				view.loadUrl(url);
			// Returns true because the url is loaded here, either through the login flow or
			// view.loadUrl.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mRelativeLayoutProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Trace: a plain load leaves mRedirect false, so mLoadingFinished becomes true and the
			// overlay hides. After a redirect, the first finish only clears mRedirect and keeps
			// the overlay until the next finish.
			if (!mRedirect) {
				mLoadingFinished = true;
			}
			if (!mLoadingFinished || mRedirect) {
				mRedirect = false;
			} else {
				mRelativeLayoutProgressBar.setVisibility(View.GONE);
				setDisableNavigatorWeb(false);
			}
		}
	}

	private void onClickGDOLogin(WebView view, String url) {
		mRedirectUrl = getRedirectLink(url);
		if (SessionManager.getInstance(GDOWebViewActivity.this).getToken() == null) {
			// The null check keeps a second login link from opening another dialog while one is
			// showing; onDismiss resets it to null.
			if (mDialogLogin == null) {
				mDialogLogin = new DialogSocialLogin(GDOWebViewActivity.this);
				mDialogLogin.createLoginDialog(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						String token = SessionManager.getInstance(GDOWebViewActivity.this).getToken();
						// Only a successful login broadcasts LOGIN_CHANGE_ACTION and loads the
						// saved target; a cancelled dialog leaves the current page.
						if (token != null) {
							Intent intent = new Intent();
							intent.setAction("LOGIN_CHANGE_ACTION");
							sendBroadcast(intent);
							mWebViewGDO.loadUrl(getLink(mRedirectUrl));
						}
						mDialogLogin = null;
					}
				}).show();
			}
		} else {
			view.loadUrl(getLink(mRedirectUrl));
		}
	}

	private void setDisableNavigatorWeb(boolean load) {
		// All buttons are reset first, so a true argument leaves only stop enabled.
		mBtnWebBack.setEnabled(false);
		mBtnWebForward.setEnabled(false);
		mBtnWebReload.setEnabled(false);
		mBtnWebStop.setEnabled(true);
		if (load) {
			return;
		}
		// Finished state: reload on, stop off, and back or forward only when the WebView has
		// history in that direction.
		mBtnWebReload.setEnabled(true);
		mBtnWebStop.setEnabled(false);
		if (mWebViewGDO.canGoBack())
			mBtnWebBack.setEnabled(true);
		if (mWebViewGDO.canGoForward())
			mBtnWebForward.setEnabled(true);
	}
}
