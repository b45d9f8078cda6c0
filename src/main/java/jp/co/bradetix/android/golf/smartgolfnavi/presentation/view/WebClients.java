/*
 * Builds a WebCallbacks implementation for one activity that reacts to page loads, URL overrides,
 * JavaScript dialogs and timeouts. Each finished load is classified by the number at the start of
 * the page title. 4xx codes and load errors show a retry dialog, 5xx codes show a server error
 * dialog, and any other title becomes the activity title. Dialog buttons run one of two runnables,
 * one finishing the activity and one moving to EntranceActivity, chosen by the exitToEntrance
 * flag. The activity is held weakly, so each callback that uses it first checks that it is still
 * reachable. pageLoaded keeps the outcome of the last load for canGoBack.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.ActivityMarker;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.BaseAppCompatActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.BaseFragmentActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.UrlActionHandler;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.user.EntranceActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.DialogHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.ui.views.web.WebCallbacks;

/**
 * 共通操作を行うウェブクライアント機能を提供します。
 */
public class WebClients {

    /**
     * WebView の基本操作を含む WebCallbacks を生成して返します。
     *
     * onLoadFinished イベントでエラーが通知された場合はアクティビティ終了機能を含む
     * エラー処理を行います。
     *
     * @param activity アクティビティインスタンス
     * @return WebCallbacks インターフェース機能
     */
    public static WebCallbacks create(Activity activity)
    {
        // Passing false makes the dialogs that honour the flag end by finishing the activity
        // instead of opening EntranceActivity.
        return createWithBackKeyMode(activity, false);
    }

    /**
     * エラーのダイアログから画面離脱時に、
     * EntranceActivity に遷移するかアクティビティ終了のみかを指定して
     * WebCallbacks を生成して返します。
     *
     * onLoadFinished イベントでエラーが通知された場合はエラーダイアログを伴う
     * エラー処理を行います。
     *
     * @param activity アクティビティインスタンス
     * @param entranceMode エラーのダイアログ通知後に EntranceActivity に移るとき true
     * @return WebCallbacks インターフェース機能
     */
    public static WebCallbacks createWithBackKeyMode(
            Activity activity, boolean entranceMode)
    {
        return new WebErrorHandler(activity, entranceMode);
    }

    public static class WebErrorHandler implements WebCallbacks
    {
        /**
         * The name that getUrl returns and that rewriteUrl appends, followed by "()".
         */
        private static final String BACK_KEY_PRESSED = "backkey_pressed";

        /**
         * Weak so that a handler held by a WebView does not keep a finished activity reachable.
         * get() may return null in any callback.
         */
        private final WeakReference<Activity> activityRef;
        private final UrlActionHandler urlHandler;
        /**
         * False until an onLoadFinished with a non-error title; any 4xx or 5xx title, or an
         * onLoadError, sets it back to false.
         */
        private boolean pageLoaded;
        /**
         * Chooses the runnable for the timeout, retry and 4xx dialogs. 5xx pages go to
         * EntranceActivity whatever its value.
         */
        private final boolean exitToEntrance;

        public WebErrorHandler(Activity activity, boolean exitToEntrance)
        {
            activityRef = new WeakReference<>(activity);
            urlHandler = new UrlActionHandler(activity);
            this.exitToEntrance = exitToEntrance;
        }

        @Override
        public void onLoadStarted()
        {

        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, JsResult result)
        {
            return false;
        }

        @Override
        public boolean onShouldOverrideUrlLoading(WebView view, String url)
        {
            _Log.info(url);

            // URLs that UrlActionHandler.handleUrl rejects return false. Handled URLs return true
            // even when nothing is reloaded here.
            if (!urlHandler.handleUrl(url)) {
                return false;
            }

            // When the handler asks for an override, its picked URL and parameters are reloaded
            // through loadWithParams. That method posts the parameters if there are any and
            // otherwise does a plain load.
            if (urlHandler.hasOverride()) {
                loadWithParams(view,
                        urlHandler.pickString(null), urlHandler.pickStrings(null));
            }
            return true;
        }

        @Override
        public String getUrl()
        {
            // Always the fixed BACK_KEY_PRESSED name, whatever page is loaded.
            return WebErrorHandler.BACK_KEY_PRESSED;
        }

        @Override
        public void onTimeout()
        {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            DialogHelper dialogHelper = new DialogHelper(activity);
            dialogHelper.showDialogText(
                    activity.getString(AppResources.StringIds.timeoutTitle),
                    activity.getString(AppResources.StringIds.timeoutMessage),
                    activity.getString(AppResources.StringIds.timeoutButton),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        // The timeout dialog follows exitToEntrance, unlike the 5xx branch of
                        // onLoadFinished.
                        if (exitToEntrance) {
                            startEntranceRunnable.run();
                        } else {
                            finishActivityRunnable.run();
                        }
                        }
                    }
            );
        }

        @Override
        public boolean canGoBack()
        {
            // Reports whether the last load finished without an error status.
            if (pageLoaded) {
                return true;
            }else{
                return false;
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            Activity activity = activityRef.get();
            if (activity == null) {
                return false;
            }

            DialogHelper dialogHelper = new DialogHelper(activity);
            dialogHelper.showDialogText(
                    view.getTitle(),
                    message,
                    activity.getString(AppResources.StringIds.okButton),
                    null
            );
            // The result is confirmed as soon as the dialog is shown, so the page script carries
            // on without waiting for the OK button, which has no listener.
            result.confirm();

            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
        {
            final Activity activity = activityRef.get();
            if (activity == null) {
                // Without a live activity no dialog can be shown, so the confirm is reported as
                // unhandled and result is left untouched.
                return false;
            }

            DialogHelper dialogHelper = new DialogHelper(activity);
            dialogHelper.showDialogTextWithCancel(
                    view.getTitle(),
                    message,
                    activity.getString(AppResources.StringIds.okButton),
                    activity.getString(AppResources.StringIds.cancelButton),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            result.confirm();
                        }
                    },
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface){
                            // Together with the OK listener, this lets the page's confirm call
                            // resolve to true or false.
                            result.cancel();
                        }
                    });
            return true;
        }

        @Override
        public void onLoadFinished(String title)
        {
            // Set before the activity check, so a load that finishes after the activity is gone
            // still counts as loaded. The error branches below set it back to false.
            pageLoaded = true;
            final Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // parseStatusCode reads the number before the first space. "404 Not Found" is a client
            // error and "503 Service Unavailable" is a server error. "Course Map", or any title
            // without a space, gives 0 and falls to the last branch.
            if (isClientError(title)) {

                _Log.info("web page error : " + title);
                pageLoaded = false;
                int statusCode = parseStatusCode(title, 0);
                // Only a 404 also calls startServerStatusCheck before the retry dialog. Other 4xx
                // codes go straight to the dialog.
                if (statusCode == 404) {
                    // The server status check runs only for these two base activity types; a 404
                    // in any other activity shows just the retry dialog.
                    if (activity instanceof BaseAppCompatActivity) {
                        final BaseAppCompatActivity mainIndexActivity = (BaseAppCompatActivity) activity;
                        mainIndexActivity.startServerStatusCheck(mainIndexActivity);
                    }else if (activity instanceof BaseFragmentActivity) {
                        final BaseFragmentActivity subActivity = (BaseFragmentActivity) activity;
                        subActivity.startServerStatusCheck(subActivity);
                    }
                }

                if (exitToEntrance) {
                    showRetryDialog(activity, startEntranceRunnable);
                } else {
                    showRetryDialog(activity, finishActivityRunnable);
                }
            } else if (isServerError(title)) {

                _Log.info("web page error : " + title);
                pageLoaded = false;
                // Server errors always lead to EntranceActivity, ignoring exitToEntrance.
                showErrorDialog(activity, startEntranceRunnable);
            } else {

                // Only a title that is not a 4xx or 5xx error reaches the activity.
                activity.setTitle(title);
            }
        }

        @Override
        public void onLoadProgress(int percent)
        {
            // nop
        }

        @Override
        public void onLoadError(int errorCode) {
            // Cleared before the activity check, so canGoBack reports false even when no dialog
            // can be shown.
            pageLoaded = false;
            final Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            if (exitToEntrance) {
                showRetryDialog(activity, startEntranceRunnable);
            } else {
                showRetryDialog(activity, finishActivityRunnable);
            }
        }

        @Override
        public String rewriteUrl(String url)
        {
            // Appends the getUrl name and "()" to the given text; for example, "javascript:"
            // becomes "javascript:backkey_pressed()".
            return url + getUrl() + "()";
        }

        /**
         * Finishes the activity unless its class carries the ActivityMarker annotation, in which
         * case the activity stays open.
         */
        private final Runnable finishActivityRunnable = new Runnable() {
            @Override
            public void run() {

                final Activity activity = activityRef.get();
                if (activity == null) {
                    return;
                }

                final Class<?> activityClazz = activity.getClass();
                final ActivityMarker activityMarker
                        = activityClazz.getAnnotation(ActivityMarker.class);
                if (activityMarker == null) {
                    activity.finish();
                }
            }
        };

        /**
         * Starts EntranceActivity, then finishes the current activity so it does not stay in the
         * back stack.
         */
        private final Runnable startEntranceRunnable = new Runnable() {
            @Override
            public void run() {

                final Activity activity = activityRef.get();
                if (activity == null) {
                    return;
                }

                activity.startActivity(
                        new Intent(activity, EntranceActivity.class));
                activity.finish();
            }
        };

        /**
         * Parses the text before the first space as an integer. It returns defaultCode when the
         * title is null, has no space, or that text is not a number. For example, "500 Internal"
         * gives 500, "Home" and " 404" give defaultCode, and "-1 x" gives -1.
         */
        private static int parseStatusCode(String title, int defaultCode)
        {
            if (title != null && title.contains(" ")) {

                String code = title.substring(0, title.indexOf(" "));
                try {
                    return Integer.valueOf(code);
                } catch (NumberFormatException e) {
                    return defaultCode;
                }
            }

            return defaultCode;
        }

        private static boolean isClientError(String title)
        {
            int statusCode = parseStatusCode(title, 0);
            // Half-open range: 400 through 499 count, and 500 does not.
            return 400 <= statusCode && statusCode < 500;
        }

        private static boolean isServerError(String title)
        {
            int statusCode = parseStatusCode(title, 0);
            return 500 <= statusCode && statusCode < 600;
        }

        private static void loadWithParams(
                WebView webView, String url, @Nullable String[] params)
        {
            // Joins the parameters with "&" in array order, so {"a=1", "b=2"} becomes "a=1&b=2". A
            // null array, or one holding only empty strings, leaves post empty.
            String post = "";
            if (params != null) {
                for (String param : params) {

                    if (!post.isEmpty()) {
                        post += "&";
                    }

                    post += param;
                }
            }

            // An empty body means a plain loadUrl. Otherwise the body is sent with postUrl,
            // encoded by getBytes() in the platform default charset.
            if (post.isEmpty()) {
                webView.loadUrl(url);
            } else {
                webView.postUrl(url, post.getBytes());
            }
        }

        private static void showRetryDialog(Activity activity, final Runnable action)
        {
            // Passes string resource ids rather than text. The OK button runs the given action,
            // which in this class is one of the two runnables above.
            new DialogHelper(activity).showDialog(
                    AppResources.StringIds.retryTitle, AppResources.StringIds.retryMessage,
                    AppResources.StringIds.okButton,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            action.run();
                        }
                    }
            );
        }

        private static void showErrorDialog(Activity activity, final Runnable action)
        {
            // Same shape as showRetryDialog but with the server error strings; in this class it is
            // only called with startEntranceRunnable.
            new DialogHelper(activity).showDialog(
                    AppResources.StringIds.serverErrorTitle, AppResources.StringIds.serverErrorMessage,
                    AppResources.StringIds.okButton,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            action.run();
                        }
                    }
            );
        }
    }
}
