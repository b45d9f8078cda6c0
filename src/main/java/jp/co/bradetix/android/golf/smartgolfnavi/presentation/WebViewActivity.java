/*
 * Shows one web page in a layered web fragment, set up entirely by intent extras that the static
 * builders prepare: the URL, optional POST data and whether the action bar is shown. The fragment
 * reads the URL and POST params back from the current intent through the host callbacks, and this
 * host supplies no custom web view or chrome client. The title comes from a separate extra that
 * the builders here do not add, so it stays empty unless a caller puts it in.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NavigationHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.view.WebClients;
import jp.co.bradetix.android.golf.ui.views.web.LayeredWebFragment;
import jp.co.bradetix.android.golf.ui.views.web.WebCallbacks;
import jp.co.bradetix.android.golf.ui.views.web.WebEventHandler;
import jp.co.bradetix.android.golf.ui.views.web.WebLoadingListener;

public class WebViewActivity extends BaseAppCompatActivity implements LayeredWebFragment.Host {

    static private String extraKeyPrefix = WebViewActivity.class.getName() + ".";
    static private String titleExtraKey = "EXTRA_TITLE";
    static private String showTitleExtraKey = "EXTRA_SHOW_TITLE";
    static private String urlExtraKey = "EXTRA_URL";
    /**
     * These key strings are shared by the builders and by getUrl, getPostParams and onCreate,
     * which read them back from the intent.
     */
    static private String postDataExtraKey = "EXTRA_POST_DATA";

    String title = "";
    boolean showTitle;

    WebCallbacks webViewController;

    LayeredWebFragment webFragment;

    int pendingState;

    /**
     * Puts the URL and title flag into a new bundle, plus POST data only when given, using the
     * keys this activity reads from its intent.
     */
    private static Bundle buildArgs(String url, boolean showTitle, @Nullable String[] postData) {
        Bundle bundle = new Bundle();
        bundle.putString(urlExtraKey, url);
        // Leaving the key out when postData is null makes hasExtra false later, so getPostParams
        // returns null.
        if (postData != null)
            bundle.putStringArray(postDataExtraKey, postData);
        bundle.putBoolean(showTitleExtraKey, showTitle);
        return bundle;
    }

    /**
     * Shows the title and sends POST data.
     */
    public static Bundle buildArgsWithPostData(String url, String[] postData) {
        return buildArgs(url, true, postData);
    }

    /**
     * Hides the action bar and sends no POST data.
     */
    public static Bundle buildArgsWithoutTitle(String url) {
        return buildArgs(url, false, null);
    }

    /**
     * Hides the action bar and sends POST data.
     */
    public static Bundle buildArgsWithoutTitleAndPostData(String url, String[] postData) {
        return buildArgs(url, false, postData);
    }

    /**
     * Shows the title and sends no POST data.
     */
    public static Bundle buildArgsWithTitle(String url) {
        return buildArgs(url, true, null);
    }

    @Override
    public WebLoadingListener getLoadingEventSubscriber() { return webViewController; }

    @Override
    public void configureSettings(WebSettings settings) {
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public String getUrl() {
        // Gives null when the intent has no URL extra, so the fragment has nothing to load.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(urlExtraKey))
            return intent.getStringExtra(urlExtraKey);
        else return null;
    }

    @Override
    public WebEventHandler getHandleEventSubscriber() { return webViewController; }

    @Override
    public void onFragmentResumed() { }

    @Override
    public String[] getPostParams() {
        // Gives null when no POST data was built in, which the fragment can read as a plain load
        // rather than a POST.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(postDataExtraKey))
            return intent.getStringArrayExtra(postDataExtraKey);
        else return null;
    }

    @Override
    public void onBackPressed() {
        // When the controller says it can go back, the fragment loads the URL that the controller
        // builds from a bare "javascript:" scheme; otherwise the fragment goes back itself.
        if (webViewController.canGoBack()) {
            String url = webViewController.rewriteUrl("javascript:");
            webFragment.loadUrl(url);
        } else {
            webFragment.goBack();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) { //at now not use savedInstanceState
        super.onCreate(savedInstanceState);

        // Created before the intent check, so the loading and event callbacks exist even on the
        // finish path.
        webViewController = WebClients.create(this);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        title = "";
        if (intent.hasExtra(titleExtraKey))
            title = intent.getStringExtra(titleExtraKey);

        // Defaults to true, so an intent without the flag keeps the action bar visible.
        showTitle = true;
        if (intent.hasExtra(showTitleExtraKey))
            showTitle = intent.getBooleanExtra(showTitleExtraKey, true);

        setContentView(AppResources.LayoutIds.activity_web_view);
        // On re-creation the fragment manager already holds the fragment, so it is reused rather
        // than added twice to the container.
        webFragment = (LayeredWebFragment) getSupportFragmentManager().findFragmentById(AppResources.ViewIds.web_container);
        if (webFragment == null) {
            webFragment = LayeredWebFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(AppResources.ViewIds.web_container, webFragment)
                    .commit();
        }

        setTitle(title);
        // Hidden only when the builder was called with showTitle false, as in the WithoutTitle
        // variants.
        if (!showTitle)
            getSupportActionBar().hide();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Callbacks are cleared only when the activity is finishing, so a temporary pause keeps
        // them attached.
        if (this.isFinishing()) webFragment.clearCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NavigationHelper.trackActivity(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public WebChromeClient getChromeClient() { return null; }

    /**
     * Null means the fragment falls back to its own handling of page navigation.
     */
    @Override
    public WebViewClient getWebViewClient() { return null; }
}
