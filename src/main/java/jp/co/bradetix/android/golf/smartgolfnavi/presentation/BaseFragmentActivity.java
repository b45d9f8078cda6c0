/*
 * Gives FragmentActivity screens the same server status handling, tied to the lifecycle. A
 * ServerStatusChecker is created in onCreate, and its listener posts runnables onto a Handler.
 * Those runnables show an update prompt, show an error dialog with retry, or dispose the checker.
 * The checker is released when a result settles, when a pause ends in finishing, and on destroy.
 * onPause and onResume drive the application timeout, and after the timeout has elapsed the status
 * check runs again on resume.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.DialogHelper;

public class BaseFragmentActivity extends FragmentActivity {

    protected String activityName = getClass().getSimpleName();
    /**
     * The single dialog the runnables manage. Any dialog already shown is dismissed before it is
     * replaced here.
     */
    Dialog dialog;
    /**
     * Null until onCreate, and every member that touches it relies on onCreate having run.
     */
    protected ServerStatusChecker checkHelper;

    private final ServerStatusChecker.StatusListener checkListener = new ServerStatusChecker.StatusListener() {
        @Override
        public void onVersionChecked(boolean checked,
                                     boolean updateExists,
                                     boolean forceUpdate) {
            // Only a completed check that found an update shows the update dialog. Every
            // other result disposes the checker.
            if (checked && (updateExists || forceUpdate)) {
                // Disposed synchronously before the prompt is queued. The other results dispose
                // through the handler instead.
                checkHelper.dispose();
                // The prompt appears if either flag is set. forceUpdate=true with
                // updateExists=false still shows it, with an Exit button.
                handler.post(buildUpdateRunnable(forceUpdate));
            } else {
                disposeOnHandler();
            }
        }

        @Override
        public void onFinished() {
            disposeOnHandler();
        }

        @Override
        public void onServerStatus(int errorCode, String errorMessage) {
            // All server statuses are forwarded. The runnable decides whether there is a message
            // to show.
            handler.post(buildErrorRunnable(errorCode, errorMessage));
        }
    };

    private Runnable buildUpdateRunnable(boolean forceUpdate) {
        return new UpdateDialogRunnable(this, forceUpdate);
    }

    private Runnable buildErrorRunnable(final int code, final String message) {
        return new ErrorDialogRunnable(this, code, message);
    }

    /**
     * Only Runnables are posted to the handler, and they run without consulting this callback.
     * Returning false defers any message to the Handler itself.
     */
    private final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    };

    /**
     * Uses the constructing thread's looper, so dialog work posted from the listener runs on that
     * thread.
     */
    private final Handler handler = new Handler(handlerCallback);


    /**
     * Builds the update prompt. When flag is true, cancel reads Exit and returns to the top menu
     * through finishToTopMenu. When false, it reads Later and cancelling changes nothing.
     */
    private static class UpdateDialogRunnable implements Runnable {
        final BaseFragmentActivity activity;
        final boolean flag;

        UpdateDialogRunnable(BaseFragmentActivity activity, boolean flag) {
            this.activity = activity;
            this.flag = flag;
        }

        @Override
        public void run() {
            final DialogHelper helper = new DialogHelper(activity);
            final DialogInterface.OnClickListener updateClickListener = new UpdateStoreClickListener(this);
            final DialogInterface.OnCancelListener updateCancelListener = new UpdateCancelListener(this);
            final int cancel = (flag) ? AppResources.StringIds.BUTTON_EXIT : AppResources.StringIds.BUTTON_LATER;
            // An earlier dialog is dismissed first, so only one stays on screen and tracked.
            if (activity.dialog != null) {
                activity.dialog.dismiss();
                activity.dialog = null;
            }
            activity.dialog = helper.showDialogWithCancel(
                    AppResources.StringIds.APP_TITLE,
                    AppResources.StringIds.MESSAGE_UPDATE,
                    AppResources.StringIds.BUTTON_UPDATE,
                    cancel,
                    updateClickListener,
                    updateCancelListener
            );
        }

        /**
         * The update button opens this app's package page through a market: URI and then finishes
         * the current activity.
         */
        private static class UpdateStoreClickListener implements DialogInterface.OnClickListener {
            final UpdateDialogRunnable parent;

            UpdateStoreClickListener(UpdateDialogRunnable parent) {
                this.parent = parent;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + parent.activity.getApplication().getPackageName()));
                parent.activity.startActivity(intent);
                parent.activity.finish();
            }
        }

        /**
         * Cancelling passes the force flag to finishToTopMenu, which acts only when the flag is
         * true.
         */
        private static class UpdateCancelListener implements DialogInterface.OnCancelListener {
            final UpdateDialogRunnable parent;

            UpdateCancelListener(UpdateDialogRunnable parent) {
                this.parent = parent;
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                parent.activity.finishToTopMenu(parent.flag);
            }
        }
    }


    /**
     * Shows the server's error message with a retry button when there is one. Otherwise it falls
     * back to handleNoNetwork.
     */
    private static class ErrorDialogRunnable implements Runnable {
        final BaseFragmentActivity activity;
        final int code;
        final String message;

        ErrorDialogRunnable(BaseFragmentActivity activity, int code, String message) {
            this.activity = activity;
            this.code = code;
            this.message = message;
        }

        @Override
        public void run() {
            // Releasing the checker before branching means both outcomes start from a disposed
            // checker.
            activity.checkHelper.dispose();
            // For example, code 3 with a non-empty message shows the dialog. Code 0, or an empty
            // or null message, skips it.
            if (code != 0 && !TextUtils.isEmpty(message)) {
                final DialogHelper helper = new DialogHelper(activity);
                final DialogInterface.OnClickListener retryClickListener = new ErrorRetryClickListener(this);
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                    activity.dialog = null;
                }
                activity.dialog = helper.showDialogText(
                        activity.getString(AppResources.StringIds.APP_TITLE),
                        message,
                        activity.getString(AppResources.StringIds.BUTTON_RETRY),
                        retryClickListener
                );
            } else {
                activity.handleNoNetwork();
            }
        }

        /**
         * Only nonzero codes get here. Code 1 moves the app to the background, and any other code
         * calls handleNoConnection.
         */
        private static class ErrorRetryClickListener implements DialogInterface.OnClickListener {
            final ErrorDialogRunnable parent;

            ErrorRetryClickListener(ErrorDialogRunnable parent) {
                this.parent = parent;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (parent.code == 1) {
                    parent.activity.moveToBackground();
                } else {
                    parent.activity.handleNoConnection();
                }
            }
        }
    }

    /**
     * With flag true, the existing top menu is brought forward over a cleared stack with the extra
     * "finish"=true, and this activity finishes. With flag false, it does nothing.
     */
    protected void finishToTopMenu(boolean flag) {
        if (flag) {
            final Intent topMenuIntent = new Intent(this, TopMenuWebSiteActivity.class);
            topMenuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            topMenuIntent.putExtra("finish", true);
            startActivity(topMenuIntent);
            finish();
        }
    }

    /**
     * Posting the dispose defers it until the listener callback that asked for it has finished.
     */
    protected void disposeOnHandler() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                checkHelper.dispose();
            }
        });
    }

    public void startServerStatusCheck(Activity activity) {
        checkHelper.startServerStatusCheck(activity);
    }

    protected void moveToBackground() {
        // Also marks the application timeout as elapsed, so coming back to any of these screens
        // restarts the status check.
        moveTaskToBack(true);
        ((MyApplication) getApplication()).timeoutElapsed = true;
    }

    protected void handleNoNetwork() {
        // Starts the version check only when the CHECK_VERSION_ON_START resource is false.
        boolean checkVersionOnStart = getResources().getBoolean(AppResources.Bool.CHECK_VERSION_ON_START);
        if (!checkVersionOnStart) {
            checkHelper.startVersionCheck();
        }
    }

    protected void handleNoConnection() {
        boolean checkVersionOnStart = getResources().getBoolean(AppResources.Bool.CHECK_VERSION_ON_START);
        if (!checkVersionOnStart) {
            checkHelper.startVersionCheck();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is attached right after the checker is built, so no result arrives before
        // the dialogs can react.
        checkHelper = new ServerStatusChecker(this);
        checkHelper.setListener(checkListener);
    }

    @Override
    protected void onDestroy() {
        checkHelper.dispose();
        // Clears pending runnables so none of them shows a dialog on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disposed only when finishing. A plain pause keeps the checker alive.
        if (isFinishing()) {
            checkHelper.dispose();
        }
        ((MyApplication) getApplication()).startTimeout();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //application timeout
        final MyApplication app = ((MyApplication) getApplication());
        /**
         * if back from background in
         * reStart server status check
         */
        if (app.timeoutElapsed) {
            //start checking to server
            startServerStatusCheck(this);
        }
        // Called on every resume, after the elapsed flag has decided whether to recheck.
        app.stopTimeout();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
