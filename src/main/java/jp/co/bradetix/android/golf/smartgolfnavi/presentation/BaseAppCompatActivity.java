/*
 * Ties a ServerStatusChecker to the activity lifecycle and turns its results into dialogs. The
 * checker is created in onCreate and reports through checkListener. The listener posts runnables
 * onto a Handler, and these show either an update prompt or an error dialog with retry, or else
 * run a fallback. The checker is disposed once a result settles, when a pause ends in finishing,
 * and in onDestroy. onPause starts the application timeout. onResume reruns the server status
 * check if timeoutElapsed is set, then stops the timeout.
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

import androidx.appcompat.app.AppCompatActivity;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.DialogHelper;

public class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Holds the simple name of the runtime class, so a subclass such as GDOSearchInCompeActivity
     * gets its own name rather than this base class's name.
     */
    protected String activityName = getClass().getSimpleName();
    /**
     * The one dialog these runnables have on screen. Before a new dialog is stored here, the
     * previous one is dismissed and cleared.
     */
    Dialog dialog;
    /**
     * Stays null until onCreate runs. Every method below that uses it assumes super.onCreate has
     * already been called.
     */
    protected ServerStatusChecker checkHelper;

    private final ServerStatusChecker.StatusListener checkListener = new ServerStatusChecker.StatusListener() {
        @Override
        public void onVersionChecked(boolean checked,
                                     boolean updateExists,
                                     boolean forceUpdate) {
            // The subclass hook runs for every result, before the choice between showing a dialog
            // and disposing.
            onCheckResult(checked, updateExists, forceUpdate);
            // The update dialog appears only for a completed check that found an update.
            // Every other result just disposes the checker.
            if (checked && (updateExists || forceUpdate)) {
                // On this path the checker is disposed at once, before the dialog runnable is
                // queued. Other results dispose it later through the handler.
                checkHelper.dispose();
                // Either flag is enough. For example, checked=true, updateExists=false and
                // forceUpdate=true still shows the prompt, and its cancel button reads Exit.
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
            // Every server status goes to the error runnable, whatever the code, and the runnable
            // chooses between a dialog and the no-network fallback.
            handler.post(buildErrorRunnable(errorCode, errorMessage));
        }
    };

    /**
     * Each result gets a new runnable that captures this activity and the flag, so a queued
     * runnable keeps the value it was posted with.
     */
    private Runnable buildUpdateRunnable(final boolean forceUpdate) {
        return new UpdateDialogRunnable(this, forceUpdate);
    }

    private Runnable buildErrorRunnable(final int code, final String message) {
        return new ErrorDialogRunnable(this, code, message);
    }

    /**
     * Returning false leaves messages to the Handler's own handling. This class only posts
     * Runnables, and those run without reaching this callback.
     */
    private final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    };

    /**
     * Bound to the looper of the thread that constructs the activity, so posted dialog work runs
     * there whatever thread calls the listener.
     */
    private final Handler handler = new Handler(handlerCallback);


    /**
     * The update prompt. When flag (forceUpdate) is true, the cancel button reads Exit
     * and cancelling returns to the top menu. When it is false, the button reads Later and
     * cancelling leaves the current screen as it is.
     */
    private static class UpdateDialogRunnable implements Runnable {
        final BaseAppCompatActivity activity;
        final boolean flag;

        UpdateDialogRunnable(BaseAppCompatActivity activity, boolean flag) {
            this.activity = activity;
            this.flag = flag;
        }

        @Override
        public void run() {
            // The listeners take this runnable as their parent so they can reach the activity and
            // the force flag.
            final DialogHelper helper = new DialogHelper(activity);
            final DialogInterface.OnClickListener updateClickListener = new UpdateStoreClickListener(this);
            final DialogInterface.OnCancelListener updateCancelListener = new UpdateCancelListener(this);
            final int cancel = flag ? AppResources.StringIds.BUTTON_EXIT : AppResources.StringIds.BUTTON_LATER;
            // The old dialog is dismissed before its reference is overwritten, so it is not left
            // on screen with nothing tracking it.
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
         * Tapping update asks the system to view the store page for this app's package through a
         * market: URI, then finishes the current activity.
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
     * Handles a server-status report by showing the server's message with a retry button, or, when
     * there is nothing to show, by falling back to handleNoNetwork.
     */
    private static class ErrorDialogRunnable implements Runnable {
        final BaseAppCompatActivity activity;
        final int code;
        final String message;

        ErrorDialogRunnable(BaseAppCompatActivity activity, int code, String message) {
            this.activity = activity;
            this.code = code;
            this.message = message;
        }

        @Override
        public void run() {
            // The checker is disposed before the branch, so it is released on both paths.
            activity.checkHelper.dispose();
            // Both conditions must hold. Code 2 with message "x" shows the dialog, while code 0,
            // or a null or empty message, goes to handleNoNetwork.
            if (code != 0 && !TextUtils.isEmpty(message)) {
                final DialogHelper helper = new DialogHelper(activity);
                final DialogInterface.OnClickListener retryClickListener = new ErrorRetryClickListener(this);
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                    activity.dialog = null;
                }
                // showDialogText takes strings rather than resource ids, so the title and button
                // labels are resolved with getString first.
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
         * Only reached for a nonzero code. Code 1 sends the task to the background, and any other
         * code tries the version check through handleNoConnection.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate and bound to checkListener straight away, so results
        // reported from here on reach the dialogs.
        checkHelper = new ServerStatusChecker(this);
        checkHelper.setListener(checkListener);
    }

    @Override
    protected void onDestroy() {
        checkHelper.dispose();
        // Dropping queued runnables keeps a pending dialog or dispose step from running after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause that does not end in finishing keeps the checker, so a check can still report
        // when the user returns.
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
        // The timeout is stopped on every resume, after the timeoutElapsed flag has been read.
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

    /**
     * Does nothing when flag is false. When true, CLEAR_TOP brings the top menu forward and
     * removes the activities above it, passes the "finish" extra as true, and finishes this
     * activity.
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
     * Disposal is queued on the handler, so it runs after the current listener callback has
     * returned.
     */
    protected void disposeOnHandler() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                checkHelper.dispose();
            }
        });
    }

    /**
     * Subclasses override this to see each version-check result. It runs before the base class
     * disposes the checker or shows a dialog.
     */
    protected void onCheckResult(boolean checked, boolean updateExists, boolean forceUpdate) {
        /*
         * do nothing
         */
    }

    public void startServerStatusCheck(Activity activity) {
        checkHelper.startServerStatusCheck(activity);
    }

    protected void moveToBackground() {
        // Moves the whole task back and sets timeoutElapsed, so the next onResume starts a fresh
        // server status check.
        moveTaskToBack(true);
        ((MyApplication) getApplication()).timeoutElapsed = true;
    }

    protected void handleNoNetwork() {
        // The version check starts here only when the CHECK_VERSION_ON_START resource is false.
        // When it is true, this method does nothing.
        boolean checkVersionOnStart = getResources().getBoolean(AppResources.Bool.CHECK_VERSION_ON_START);
        if (!checkVersionOnStart) {
            checkHelper.startVersionCheck();
        }
    }

    protected void handleNoConnection() {
        // Same test as handleNoNetwork. A retry runs the version check only when
        // CHECK_VERSION_ON_START is false.
        boolean checkVersionOnStart = getResources().getBoolean(AppResources.Bool.CHECK_VERSION_ON_START);
        if (!checkVersionOnStart) {
            checkHelper.startVersionCheck();
        }
    }
}
