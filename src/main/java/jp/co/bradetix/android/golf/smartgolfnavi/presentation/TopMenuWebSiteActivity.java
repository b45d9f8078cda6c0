/*
 * Shows the logged-in user's top menu as a web page inside a layered web fragment. The fragment
 * pulls the page URL, POST parameters, settings and clients from this host. The request comes from
 * the stored account and password; when it cannot be built, the user is sent to the entrance
 * screen instead. After each page load the nested web client calls JavaScript functions in the
 * page to pass in login, round and cancel-subscription state. The round state is read from
 * preferences in onResume and applied again on fragment resume once a page has loaded.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import account.SessionManager;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeSchemeInfo;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NavigationHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.user.EntranceActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.view.WebClients;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.ScoreImportManager;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.ApiRequest;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SmartGolfApi;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneralList;
import jp.co.bradetix.android.golf.ui.views.web.LayeredWebFragment;
import jp.co.bradetix.android.golf.ui.views.web.WebCallbacks;
import jp.co.bradetix.android.golf.ui.views.web.WebEventHandler;
import jp.co.bradetix.android.golf.ui.views.web.WebLoadingListener;

@ActivityMarker
public class TopMenuWebSiteActivity extends BaseAppCompatActivity implements LayeredWebFragment.Host {

    /**
     * Created in onCreate; the fragment gets it through getWebViewClient, and onFragmentResumed
     * uses it to re-apply page state.
     */
    private MenuWebViewClient menuWebViewClient;
    /**
     * One controller, created with back-key mode on, serves as both the loading listener and the
     * event handler given to the fragment.
     */
    private WebCallbacks webViewController;

    private LayeredWebFragment webFragment;

    /**
     * Null when the user is not logged in or building the request threw; getUrl then gives "" and
     * getPostParams gives null.
     */
    private ApiRequest apiRequest;

    /**
     * Set only when the screen is opened from a competition scheme with the start-from-compe flag
     * raised.
     */
    private CompeSchemeInfo compeSchemeInfo;

    // ゴルフ場一覧を取得する（取得結果は使用しない）
    private void fetchGcNames() {
        // Runs only for a logged-in user, and any exception from the API call is printed and not
        // rethrown.
        UserPreferences prefs = new UserPreferences(this);
        if (prefs.getLoginState() == UserPreferences.LOGIN_STATE_LOGGED_IN) {
            SmartGolfApi client = new WebApiV4Client(prefs.getAccessId());
            try {
                GdoGCGeneralList generalList = client.getGdoGeneralListByCourse(18);
                String s = "receive: " + generalList.gcs;
                if (s != null && generalList.gcs.size() > 0) {
                    String gc_name = generalList.gcs.get(0).gc_name;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // fetchGcNames をバックグラウンドで実行する
    private class ScoreFetchTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... params) {
            fetchGcNames();
            return null;
        }
    }

    /**
     * トップメニュー画面の内容を取得。
     *
     * @param ctx コンテキスト
     * @return API リクエスト
     */
    private ApiRequest fetchPageInfo(Context ctx) {
        // Builds the main menu request with a client keyed by the stored access id, passing the
        // saved account and password; callers treat a null result as a signal to go to the
        // entrance screen.
        UserPreferences prefs = new UserPreferences(this);
        if (prefs.getLoginState() == UserPreferences.LOGIN_STATE_LOGGED_IN) {
            SmartGolfApi client = new WebApiV4Client(prefs.getAccessId());
            try {

                // An exception while building the request is swallowed, so control falls through
                // to the null return.
                return client.createMainMenuRequest(prefs.getAccount(), prefs.getPassword());
            } catch (Exception e) {
            }
        }
        return null;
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
        // LOAD_NO_CACHE makes each load go to the network instead of the cache, so the menu
        // reflects the server's current response.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public String getUrl() {
        // The field is read into a local so the null check and the url read use the same
        // reference.
        ApiRequest r = apiRequest;
        return r != null ? r.url : "";
    }

    @Override
    public WebEventHandler getHandleEventSubscriber() { return webViewController; }

    /** スコア入力中のホールがあるかどうか */
    private boolean inScoreBankHole = false;
    /** ページの読み込みが完了したかどうか */
    private boolean pageFinished = false;
    /** 実行中のスコアバンクのコンペコード */
    private String currentCompeCode;


    @Override
    public void onFragmentResumed() {
        // 読み込み済みのページに、日本語環境の場合のみ状態を反映する
        if (pageFinished && Locale.getDefault().getLanguage().equals(new Locale("ja").getLanguage())) {
            menuWebViewClient.applyGdoLoginState();
            menuWebViewClient.applyEditState();
        }
    }

    @Override
    public String[] getPostParams() {
        ApiRequest r = apiRequest;
        return r != null ? r.params : null;
    }

    @Override
    public void onBackPressed() {
        // When the controller says it can go back, the fragment loads whatever URL the controller
        // builds from a bare "javascript:" scheme; otherwise the fragment handles going back
        // itself.
        if (webViewController.canGoBack()) {
            String url = webViewController.rewriteUrl("javascript:");
            webFragment.loadUrl(url);
        } else {
            webFragment.goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _Log.info("onCreate");
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutIds.activity_top_menu_web_site);

        // After a re-creation the fragment manager already holds the fragment, so it is reused
        // instead of adding a second one to the container.
        webFragment = (LayeredWebFragment) getSupportFragmentManager().findFragmentById(AppResources.ViewIds.web_container);
        if (webFragment == null) {
            webFragment = LayeredWebFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(AppResources.ViewIds.web_container, webFragment)
                    .commit();
        }

        webViewController = WebClients.createWithBackKeyMode(this, true);
        menuWebViewClient = new MenuWebViewClient();
        apiRequest = fetchPageInfo(this);
        // A true "finish" extra is passed on to the entrance screen together with
        // FLAG_ACTIVITY_CLEAR_TOP.
        if (apiRequest == null) {
            Intent intent = new Intent(this, EntranceActivity.class);
            final Intent current = getIntent();
            if (current.getBooleanExtra("finish", false)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("finish", true);
            }
            startActivity(intent);
            finish();
        }


        // コンペから起動された場合はコンペ情報を引き継ぐ
        final Bundle extras = getIntent().getExtras();
        // The compe flag is cleared right away, so the competition info is taken over once and not
        // again on a later launch.
        if (extras != null && CompeUtils.getInstance().getStartFromCompeFlag(this)) {
            CompeUtils.getInstance().setStartFromCompeFlag(this, false);
            compeSchemeInfo = extras.getParcelable("COMPE_SCHEME_INFOMATION");

            if (compeSchemeInfo != null) {
                CompeUtils.getInstance().onStartCompeFromScheme(this, compeSchemeInfo);
            }
        }

        // When imported score data is waiting, the selection screen opens on top of this one.
        if (ScoreImportManager.getInstance().hasData()) {
            Intent intent = new Intent(this, SelectImportedUserScoreActivity.class);
            startActivity(intent);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        _Log.info("onNewIntent");
        super.onNewIntent(intent);
        // A "finish" extra closes this screen at once; otherwise the request is rebuilt and the
        // fragment reloads with the new URL and params.
        if (intent.getBooleanExtra("finish", false)) {
            finish();
            return;
        }
        apiRequest = fetchPageInfo(this);
        if (apiRequest == null) {
            startActivity(new Intent(this, EntranceActivity.class));
            finish();
        }
        webFragment.load();
    }

    @Override
    protected void onPause() {
        _Log.info("onPause");
        super.onPause();
        // Callbacks are cleared only when the activity is really finishing, so an ordinary pause
        // keeps them attached.
        if (this.isFinishing()) webFragment.clearCallback();
    }

    @Override
    protected void onResume() {
        _Log.info("onResume");
        super.onResume();

        NavigationHelper.trackActivity(this);

        // スコア入力中のホールがあるかどうかと、実行中のコンペコードを取得する
        inScoreBankHole = Constant.getPrefs(this).getInt("SCORE_BANK_HOLE_ID_NO_EXTRA", -1) >= 0;
        // Null means the round in progress is not a competition; applyEditState uses this to pick
        // which page function to call.
        currentCompeCode = Constant.getPrefs(this).getString("CURRENT_PLAYING_SCORE_BANK_COMPE_CODE", null);
    }

    @Override
    protected void onStart() {
        _Log.info("onStart");
        super.onStart();
        ((MyApplication) getApplication()).trackScreen(AppResources.StringIds.screen_top_menu);
    }

    @Override
    protected void onStop() {
        _Log.info("onStop");
        super.onStop();
    }

    @Override
    public WebChromeClient getChromeClient() { return null; }

    @Override
    public WebViewClient getWebViewClient() { return menuWebViewClient; }

    public final class MenuWebViewClient extends WebViewClient {
        /**
         * Matched with endsWith, so a URL such as ".../main/menu.php?x=1" does not match the main
         * menu path.
         */
        String mainMenuPath = "/main/menu.php";
        String mypageMenuPath = "/mypage/menu.php";

        /**
         * A null URL, which the fragment may report before anything has loaded, counts as no
         * match.
         */
        private boolean pathEndsWith(String url, String tail) {
            if (url == null) {
                return false;
            }
            return url.endsWith(tail);
        }

        /**
         * Acts only on the main or my-page menu; a non-null session from SessionManager gives
         * setGDOLogin(true), otherwise setGDOLogin(false).
         */
        public void applyGdoLoginState() {
            String currentUrl = webFragment.getCurrentUrl();
            if (pathEndsWith(currentUrl, mainMenuPath)
                    || pathEndsWith(currentUrl, mypageMenuPath)) {
                if (SessionManager.getInstance(TopMenuWebSiteActivity.this).getSession() != null) {
                    webFragment.loadUrl("javascript:setGDOLogin(true);");
                } else {
                    webFragment.loadUrl("javascript:setGDOLogin(false);");
                }
            }
        }

        /**
         * Only on the my-page menu, and always with true; onPageFinished calls it whatever the
         * locale.
         */
        public void applyCancelSubscribeState(){
            String currentUrl = webFragment.getCurrentUrl();
            if (pathEndsWith(currentUrl, mypageMenuPath)) {
                webFragment.loadUrl("javascript:setIsShowCancelSubscribe(true);");
            }
        }

        /**
         * Three outcomes: in a hole with no compe code calls setInEditNavi(true); in a hole with a
         * code calls setInEditCompe(true); not in a hole sets both flags to false.
         */
        public void applyEditState() {
            if (inScoreBankHole) {
                if (currentCompeCode == null) {
                    // ラウンド実行中だがコンペではない
                    webFragment.loadUrl("javascript:setInEditNavi(true);");
                } else {
                    // コンペ実行中
                    webFragment.loadUrl("javascript:setInEditCompe(true);");
                }
            } else {
                // ラウンド実行していない
                webFragment.loadUrl("javascript:setInEditNavi(false);");
                webFragment.loadUrl("javascript:setInEditCompe(false);");
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Set before the state calls so that onFragmentResumed can re-apply state on later
            // resumes.
            pageFinished = true;
            if (Locale.getDefault().getLanguage().equals(new Locale("ja").getLanguage())) {
                applyGdoLoginState();
                applyEditState();
            }
            applyCancelSubscribeState();
        }
    } // end of MenuWebViewClient
}
