/*
 * Entry screen that decides where the user goes each time it resumes. If the stored login state is
 * 3, it builds a login request from the saved account and password and opens WebViewActivity with
 * it as post data. Any other state leads to registration: the license dialog appears first unless
 * the user already agreed, then a WebView opens a new session. If building a request throws, an
 * error dialog appears whose button runs the decision again. The back key and the license refusal
 * both lead to an exit confirmation, and an intent carrying the "finish" extra closes the screen.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NavigationHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.ActivityMarker;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.BaseAppCompatActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.WebViewActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.DialogHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.ApiRequest;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SmartGolfApi;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;

/**
 * ユーザー認証・ライセンス同意を担当するクラス
 */
@ActivityMarker
public class EntranceActivity extends BaseAppCompatActivity {

    /** ログ用 */
    private static final String TAG = "EntranceActivity";

    /** 表示中のライセンスダイアログ */
    private Dialog licenseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _Log.info("onCreate");
        super.onCreate(savedInstanceState);

        // 初期化
        setContentView(AppResources.LayoutIds.activity_entrance);
        // The entrance layout is shown without an action bar.
        getSupportActionBar().hide();
    }

    /**
     * Finishes only when the call is for a logout; otherwise the screen stays.
     */
    @Override
    protected void finishToTopMenu(boolean isLogout) {
        this.finishIfNeeded(isLogout);
    }

    /**
     * ログイン状態に応じて、ユーザー認証画面またはユーザー登録(ライセンス同意)へ進む。
     */
    private void startNextScreen() {
        _Log.info("run next activity");
        // 次の画面へ遷移
        final UserPreferences prefs = new UserPreferences(this);
        // Only login state 3 takes the login path; any other value goes to registration.
        if (prefs.getLoginState() == 3) {
            _Log.info("next user authentication");
            final SmartGolfApi client = new WebApiV4Client(prefs.getAccessId());
            ApiRequest req;
            // Any exception while building the request stops here: the error dialog is shown and
            // no screen is opened.
            try {
                req = client.createLoginRequest(prefs.getAccount(), prefs.getPassword());
            } catch (Exception ex) {
                ex.printStackTrace();
                // dialog
                showErrorDialog();
                return;
            }

            // show webview
            _Log.info(req.url);
            // The request's url and params are passed so WebViewActivity can post them.
            final Bundle bundle =
                    WebViewActivity.buildArgsWithPostData(req.url, req.params);
            final Intent intent = new Intent(EntranceActivity.this, WebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        } else {
            _Log.info("next user registration");
            // show license
            final UserPreferences pref = new UserPreferences(this);
            // parseBoolean is true only for "true" in any case, so null or any other stored text
            // shows the license dialog.
            if (Boolean.parseBoolean(pref.getAgreeToLicense())) {
                openWebView();
            } else {
                // The agree listener saves the consent before opening the WebView, so the next
                // resume skips the dialog; the refuse listener asks whether to exit.
                licenseDialog = DialogManager.showLicenseDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pref.setAgreeToLicense(true);
                        openWebView();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showExitDialog();
                    }
                });
                licenseDialog.show();
            }
        }
    }

    /**
     * ライセンス同意確認後に、ユーザー新規登録画面を表示する。
     */
    private void openWebView() {
        // Built without an access id, unlike the login path.
        final SmartGolfApi client = new WebApiV4Client();
        ApiRequest req;
        try {
            req = client.startSession();
        } catch (Exception ex) {
            ex.printStackTrace();
            // dialog
            showErrorDialog();
            return;
        }

        // show webview
        _Log.info(req.url);
        final Bundle bundle =
                WebViewActivity.buildArgsWithPostData(req.url, req.params);
        final Intent intent = new Intent(EntranceActivity.this, WebViewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * アプリ終了を確認するダイアログを表示する。
     */
    private void showExitDialog() {
        final DialogHelper dialog = new DialogHelper(this);
        // Only the positive button has a listener, and it finishes the activity; the other button
        // just closes the dialog.
        dialog.showConfirm(
                AppResources.StringIds.exit_dialog_title,
                AppResources.StringIds.exit_dialog_message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EntranceActivity.this.finish();
                    }
                }, null);
    }

    private void finishIfNeeded(boolean isLogout) {
        if (isLogout) this.finish();
    }

    /**
     * エラーダイアログを表示し、ボタン押下で次の画面への遷移を再試行する。
     */
    private void showErrorDialog() {
        final DialogHelper dialog = new DialogHelper(this);
        dialog.showDialog(
                AppResources.StringIds.error_dialog_title,
                AppResources.StringIds.error_dialog_message,
                AppResources.StringIds.error_dialog_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The retry runs the whole decision again from the current preferences.
                        startNextScreen();
                    }
                }
        );
    }

    /**
     * インテントに「finish」フラグがある場合、そのアクティビティは終了する。
     */
    @Override
    protected void onNewIntent(Intent intent) {
        _Log.info("onNewIntent");
        super.onNewIntent(intent);

        // Another screen can close this one by sending it an intent with "finish" set to true.
        if (intent.getBooleanExtra("finish", false)) {
            finish();
        }
    }

    /**
     * レジューム時に次の画面へ遷移する。
     */
    @Override
    protected void onResume() {
        _Log.info("onResume");
        super.onResume();

        NavigationHelper.trackActivity(this);
        // Runs on every resume, including after returning from WebViewActivity, so the decision is
        // made again each time.
        startNextScreen();
    }

    /**
     * アクティビティが表示される時にアプリトラッカーに画面名を送信する。
     */
    @Override
    protected void onStart() {
        _Log.info("onStart");
        super.onStart();

        final MyApplication application = (MyApplication) getApplication();
        application.trackScreen(AppResources.StringIds.screen_name_entrance);
    }

    /**
     * アクティビティが表示されていない時に呼ばれる。
     */
    @Override
    protected void onStop() {
        _Log.info("onStop");
        super.onStop();
    }

    /**
     * アクティビティ破棄時にガベージコレクションを促す。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the VM to run garbage collection once the activity is destroyed.
        System.gc();
    }

    /**
     * アクティビティがキーを押した時に呼ばれる。
     * バックキーの時にはダイアログを表示する。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the exit confirmation instead of going to super.onKeyDown; all other keys
        // keep the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
