/*
 * Wraps a WebView with HTML5 features: fullscreen custom views such as video, geolocation prompts,
 * JavaScript alerts and DOM storage. init inflates a layout whose content frame holds the WebView
 * and whose second frame holds custom views, and wraps both in a FrameLayout. Callers must add
 * getLayout() to their hierarchy, not the WebView itself. ChromeClient swaps visibility between
 * the WebView and the custom view container and records the shown view in customView. PageClient
 * shows a loading spinner during page loads and an error dialog that finishes the activity. The
 * context must be an Activity, because init and several callbacks cast it.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;

@SuppressLint("SetJavaScriptEnabled")
public class HTML5WebView extends WebView {

	static final String TAG = "HTML5WebView";
	/**
	 * Shared by all instances; used when adding the inflated layout to the wrapper.
	 */
	static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

	private Context context;
	private ChromeClient chromeClient;
	private FrameLayout layoutRoot;
	private FrameLayout contentFrame;
	private FrameLayout customViewContainer;
	private FrameLayout wrapper;
	/**
	 * Non-null exactly while a custom view is shown; isCustomViewShown and the back key handling
	 * read it.
	 */
	private View customView;
	private WebChromeClient.CustomViewCallback customViewCallback;

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void init(Context context) {
		this.context = context;
		// Throws ClassCastException if the view is created with a context that is not an Activity.
		Activity act = (Activity)this.context;

		wrapper = new FrameLayout(context);

		LayoutInflater inflater = LayoutInflater.from(act);
		// Inflated with no parent, so it is attached only through wrapper.
		layoutRoot = (FrameLayout)inflater.inflate(
				AppResources.LayoutIds.webViewLayout, null);
		contentFrame = (FrameLayout)layoutRoot.findViewById(
				AppResources.ViewIds.webViewContent);
		customViewContainer = (FrameLayout)layoutRoot
				.findViewById(AppResources.ViewIds.customViewContainer);
		wrapper.addView(layoutRoot, MATCH_PARENT_PARAMS);

		chromeClient = new ChromeClient();
		this.setWebChromeClient(chromeClient);
		this.setWebViewClient(new PageClient());

		WebSettings s = this.getSettings();
		s.setBuiltInZoomControls(true);
		s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		s.setUseWideViewPort(true);
		s.setLoadWithOverviewMode(true);
		s.setSavePassword(false);
		s.setSaveFormData(true);
		// Required by the SetJavaScriptEnabled suppressions on the class and on this method.
		s.setJavaScriptEnabled(true);
		s.setGeolocationEnabled(true);
		s.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		s.setDomStorageEnabled(true);

		// The WebView lives inside contentFrame, so showing it on screen depends on getLayout()
		// being attached.
		contentFrame.addView(this);
	}

	@TargetApi(11)
	private class ChromeClient extends WebChromeClient {
		private Bitmap defaultVideoPoster;
		private View videoLoadingProgressView;

		@Override
		public Bitmap getDefaultVideoPoster() {
			// Decoded on first request and then reused for every later video.
			if (defaultVideoPoster == null) {
				defaultVideoPoster = BitmapFactory.decodeResource(
						HTML5WebView.this.getResources(),
						AppResources.DrawableIds.defaultVideoPoster);
			}
			return defaultVideoPoster;
		}

		@Override
		public View getVideoLoadingProgressView() {
			if (videoLoadingProgressView == null) {
				LayoutInflater inflater = LayoutInflater
						.from(HTML5WebView.this.context);
				videoLoadingProgressView = inflater.inflate(AppResources.LayoutIds.videoLoadingProgress, null);
			}
			return videoLoadingProgressView;
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// The WebView is hidden before the check, so in the early-return branch it stays
			// hidden while the earlier custom view keeps showing.
			HTML5WebView.this.setVisibility(View.GONE);
			if (HTML5WebView.this.customView != null) {
				// Only one custom view is kept, so a second request is refused at once by
				// reporting it hidden.
				callback.onCustomViewHidden();
				return;
			}

			HTML5WebView.this.customViewContainer.addView(view);
			HTML5WebView.this.customView = view;
			HTML5WebView.this.customViewCallback = callback;
			HTML5WebView.this.customViewContainer
					.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult res) {
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			b.setMessage(message);
			b.setPositiveButton("OK", null);
			b.show();
			// The alert is confirmed immediately, so page script continues without waiting for the
			// user to press OK. Returning true tells the WebView not to show its own dialog.
			res.confirm();
			return true;
		}

		@Override
		public void onCloseWindow(WebView window) {
			_Log.info("onCloseWindow called");
			((Activity)HTML5WebView.this.context).finish();
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			((Activity)HTML5WebView.this.context).setTitle(title);
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			((Activity)HTML5WebView.this.context).getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
					progress * 100);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			AlertDialog.Builder b = new AlertDialog.Builder(HTML5WebView.this.context);
			b.setMessage("Allow " + origin + " to access this device's location?");
			b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The third argument false means the choice is not retained, so the
							// origin is asked again next time.
							callback.invoke(origin, true, false);
						}
					});
			b.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					});
			// Dismissing the dialog with back also denies, so the callback is invoked on every
			// path out of the dialog.
			b.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							callback.invoke(origin, false, false);
						}
					});
			b.show();
		}

		@TargetApi(11)
		public void onHideCustomView() {
			// Makes hideCustomView a no-op when nothing is shown.
			if (HTML5WebView.this.customView == null) {
				return;
			}

			HTML5WebView.this.customView.setVisibility(View.GONE);
			HTML5WebView.this.customViewContainer
					.removeView(HTML5WebView.this.customView);
			HTML5WebView.this.customView = null;
			HTML5WebView.this.customViewContainer
					.setVisibility(View.GONE);
			// Tells the page content that fullscreen ended; it runs after customView is cleared,
			// so isCustomViewShown is already false at that point.
			HTML5WebView.this.customViewCallback.onCustomViewHidden();
			HTML5WebView.this.setVisibility(View.VISIBLE);
		}

	}

	private class PageClient extends WebViewClient {
		/**
		 * At most one spinner exists at a time: it is created on page start only if absent, and
		 * cleared on finish or on error.
		 */
		private ProgressDialog progressDialog;

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(view.getContext());
				progressDialog.setMessage(getResources().getString(AppResources.StringIds.loadingMessage));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			b.setTitle(AppResources.StringIds.errorTitle);
			b.setMessage(getResources().getString(AppResources.StringIds.errorMessage));

			b.setPositiveButton(AppResources.StringIds.close, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							((Activity)HTML5WebView.this.context).finish();
						}
					});
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			b.setCancelable(false);
			AlertDialog alert = b.create();
			alert.show();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			new StringBuilder().append("shouldOverrideUrlLoading: ").append(url);
			// false lets the WebView load every URL itself instead of handing it to another app.
			return false;
		}
	}

	public HTML5WebView(Context context) {
		super(context);
		init(context);
	}

	public HTML5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HTML5WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FrameLayout getLayout() {
		return wrapper;
	}

	public void hideCustomView() {
		chromeClient.onHideCustomView();
	}

	public boolean isCustomViewShown() {
		return customView != null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back navigates the page history only when no custom view is shown and history
			// exists; otherwise default key handling runs.
			if (customView == null && HTML5WebView.this.canGoBack()) {
				HTML5WebView.this.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
