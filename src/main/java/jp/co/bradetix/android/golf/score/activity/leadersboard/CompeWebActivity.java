/*
 * Displays the page at the URL given in the intent in a WebView with JavaScript, a wide viewport
 * and zoom controls enabled. The header is titled for rules, conditions or badges depending on the
 * intent flags. CustomWebClient ties page loading to a progress dialog: it shows the dialog when a
 * page starts and dismisses it when a page finishes. onDestroy stops loading and closes the dialog
 * if it is still open.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * Display compe rule or badges page
 * 
 */
public class CompeWebActivity extends BaseActivity {
	public static final String COMPE_WEB_URL = "COMPE_WEB_URL";
	public static final String IS_COMPE_RULE_TYPE = "IS_COMPE_RULE_TYPE";
	public static final String IS_BADGE_PAGE = "IS_BADGE_PAGE";

	private ProgressDialog mDialogLoading;
	private WebView mWebView;
	private String mUrl;
	private boolean mIsCompeRule;
	private boolean mIsBadgePage = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.compe_web);
		if (getIntent().getExtras() != null) {
			mUrl = getIntent().getExtras().getString(COMPE_WEB_URL);
			mIsCompeRule = getIntent().getExtras().getBoolean(IS_COMPE_RULE_TYPE);
			mIsBadgePage = getIntent().getExtras().getBoolean(IS_BADGE_PAGE);
		}
		initialViews();
	}

	/**
	 * Initial views and set web view configure. Set initial web url
	 */
	private void initialViews() {
		String header;
		if (mIsCompeRule) {
			header = getResources().getString(R.string.compe_rule);
		} else {
			header = getResources().getString(R.string.compe_condit);
		}
		// The badge flag overrides the rule choice. Rule true with badge true still gives the
		// badge title, and both false gives the conditions title.
		header = mIsBadgePage ? getResources().getString(R.string.compe_badge) : header;
		initHeader(header, true, false);
		((HeaderView) findViewById(R.id.header_view)).setLeftButtonOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CompeWebActivity.this.finish();
			}
		});

		mWebView = (WebView) findViewById(R.id.cr_webview);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setScrollbarFadingEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);

		mWebView.loadUrl(mUrl);
		mWebView.setWebViewClient(new CustomWebClient());

		// create alert dialog for load url
		mDialogLoading = new ProgressDialog(this);
		mDialogLoading.setMessage(getString(R.string.compe_loading_support));
		// The back key cancels the dialog, but a touch outside it does not.
		mDialogLoading.setCancelable(true);
		mDialogLoading.setCanceledOnTouchOutside(false);

	}

	@Override
	protected void onDestroy() {
		// Loading is stopped and the dialog dismissed before super.onDestroy, so the dialog is not
		// left showing over a finishing activity.
		if (mWebView != null) {
			mWebView.stopLoading();
		}
		if (mDialogLoading != null && mDialogLoading.isShowing()) {
			mDialogLoading.dismiss();
		}
		super.onDestroy();
	}

	public class CustomWebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			if (mDialogLoading != null) {
				mDialogLoading.dismiss();
			}
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The check avoids calling show again when another page starts before the previous one
			// finishes.
			if (!mDialogLoading.isShowing()) {
				mDialogLoading.show();
			}
		}

	}

}
