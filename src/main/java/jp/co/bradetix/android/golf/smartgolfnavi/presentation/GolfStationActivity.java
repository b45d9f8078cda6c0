/*
 * Shows the golf station web page inside a LayeredWebFragment, with this activity acting as the
 * fragment's Host. It supplies the start URL, the WebView settings and the presenter built by
 * WebClients, which serves as both the loading and the event subscriber. The start URL adds flags
 * to the golf_station_url resource that report whether apps for three URL schemes are installed.
 * The back key asks for confirmation before finishing, and the top menu item opens
 * TopMenuWebSiteActivity in a fresh task.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import java.util.List;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.view.WebClients;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.DialogHelper;
import jp.co.bradetix.android.golf.ui.views.web.LayeredWebFragment;
import jp.co.bradetix.android.golf.ui.views.web.WebCallbacks;
import jp.co.bradetix.android.golf.ui.views.web.WebEventHandler;
import jp.co.bradetix.android.golf.ui.views.web.WebLoadingListener;

/**
 * ゴルフステーション画面を表示するアクティビティ.
 *
 */
public class GolfStationActivity extends BaseAppCompatActivity
        implements LayeredWebFragment.Host {
    /** Layered WebFragment */
    private LayeredWebFragment layeredFragment;
    /** WebCallbacks */
    private WebCallbacks webPresenter;

    /**
     * 指定したアプリケーションがインストールされておりURLからアクティビティの開始が 可能な場合は True を返します。
     *
     * @param urlScheme アプリケーションのURLスキーム。
     * @return 指定したアプリがインストールされている場合は True
     */
    private boolean isAppInstalled(final String urlScheme) {
        // Builds an implicit VIEW intent for the scheme; MATCH_DEFAULT_ONLY limits the query to
        // activities that accept the default category, which is what this intent would reach
        // through startActivity.
        final Uri uri = Uri.parse(urlScheme);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        final PackageManager pm = this.getPackageManager();

        final List<ResolveInfo> appList = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        // Any matching activity counts as installed; an empty list gives false.
        return appList.isEmpty() == false;
    }

    /** 終了確認ダイアログ*/
    private void showExitConfirm() {
        DialogHelper dialog = new DialogHelper(this);
        // Only the first listener finishes the activity; the second listener is passed as null.
        dialog.showConfirm(AppResources.StringIds.exit_confirm_title, AppResources.StringIds.exit_confirm_message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        GolfStationActivity.this.finish();
                    }
                },
                null);

    }

    /**
     * open menu
     */
    private void openTopMenu(){
        Intent intent = new Intent();
        intent.setClass(this, TopMenuWebSiteActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the existing activities in the task, including
        // this one, so back from the top menu does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /** 起動URL */
    private String buildStartUrl() {
        // If only the aicaddy scheme resolves, the result is
        // "?snavi=1&aicaddy=1&greein=0&swing=0&webview=1". Because a "?" is always prepended, the
        // resource URL must not already carry a query string.
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        sb.append("snavi=1");
        sb.append("&aicaddy=");
        sb.append(this.isAppInstalled("aicaddy://launch/") ? 1 : 0);
        sb.append("&greein=");
        sb.append(this.isAppInstalled("greein://launch/topmenu") ? 1 : 0);
        sb.append("&swing=");
        sb.append(this.isAppInstalled("tcswing://launch/") ? 1: 0);
        sb.append("&webview=1");

        String params = sb.toString();
        return getString(AppResources.StringIds.golf_station_url) + params;
    }

    @Override
    public WebLoadingListener getLoadingEventSubscriber() {
        return webPresenter;
    }

    @Override
    public void configureSettings(WebSettings settings) {
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // JavaScript and DOM storage are enabled, and LOAD_NO_CACHE makes each load fetch from the
        // network rather than the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public String[] getPostParams() {
        // An empty array, never null, meaning no POST parameters.
        return new String[0];
    }

    @Override
    public String getUrl() {
        // The URL is rebuilt on every call, so the install flags reflect the apps present at that
        // moment.
        return buildStartUrl();
    }

    @Override
    public void onFragmentResumed() {
    }

    @Override
    public WebEventHandler getHandleEventSubscriber() {
        return webPresenter;
    }

    @Override
    public WebChromeClient getChromeClient() {
        return null;
    }

    @Override
    public WebViewClient getWebViewClient() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_golf_station);

        // After recreation, the FragmentManager has already restored the fragment, so it is
        // reused; adding another here would stack a duplicate in the container.
        layeredFragment = (LayeredWebFragment) getSupportFragmentManager().findFragmentById(AppResources.ViewIds.web_fragment_container);
        if (layeredFragment == null) {
            layeredFragment = LayeredWebFragment.newInstance();
            getSupportFragmentManager()
                .beginTransaction()
                .add(AppResources.ViewIds.web_fragment_container, layeredFragment)
                .commit();
        }

        // Until this runs, both subscriber getters return null.
        webPresenter = WebClients.create(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(AppResources.Menus.golf_station, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back shows the confirmation and skips super, so the default back handling that
                // would finish the activity does not run here.
                showExitConfirm();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The page is reloaded whenever the activity receives a new intent; the intent's contents
        // are not inspected.
        layeredFragment.load();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case AppResources.ViewIds.menu_top:
                openTopMenu();
                return  true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Callbacks are cleared only when the activity is really finishing, not on an ordinary
        // pause such as switching apps.
        if(isFinishing()){
            layeredFragment.clearCallback();
        }
    }
}
