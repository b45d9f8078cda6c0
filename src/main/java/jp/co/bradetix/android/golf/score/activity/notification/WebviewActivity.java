/*
 * Shows one web page whose URL comes in the PUSH_URL intent extra, and closes at once when the
 * extra is missing or empty. A progress dialog appears before loading and is cancelled by the
 * WebViewClient when a page finishes. The back key steps through web history before leaving the
 * activity.
 */
package jp.co.bradetix.android.golf.score.activity.notification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class WebviewActivity extends Activity {

	private WebView mWebView;
	private ProgressDialog mProgressDialog;
	
	public static final String PUSH_URL = "PUSH_URL";
	
	@Override
	public void onBackPressed() {
		// Back goes to the previous page first; only when there is no history does the activity
		// close.
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			// Let the system handle the back button
			super.onBackPressed();
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.activityWebview);
		mWebView = (WebView) findViewById(AppResources.ViewIds.webView);
		
		String url = null;
		if(getIntent().getExtras() != null)
		{
			url = getIntent().getStringExtra(PUSH_URL);			
		}
		// Returning right after finish() skips creating the dialog and loading, so a null or empty
		// URL simply ends the screen.
		if(url == null || "".equals(url))
		{
			finish();
			return;
		}
		
		mProgressDialog = new ProgressDialog(this);
        // Touches outside the dialog do not dismiss it; it closes in onPageFinished.
        mProgressDialog.setCanceledOnTouchOutside(false);		
		mProgressDialog.setMessage(getString(AppResources.StringIds.loadingMessage));
		mProgressDialog.show();
        
        // 0 is a fully transparent color, so the layout behind shows through until the page
        // paints.
        mWebView.setBackgroundColor(0);
        mWebView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs for every finished page, including later ones the user navigates to inside
				// the view.
				if (mProgressDialog != null)
					mProgressDialog.cancel();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets this WebView load every link itself instead of passing it
				// to another app.
				return false;
			}
        	
        });
		mWebView.loadUrl(url);
	}
}
