/*
 * Checks the signed-in user's competition status for today before opening a competition screen.
 * onPreExecute shows a progress dialog, and doInBackground requests the competition alert for the
 * current date and returns its existed status, or -1 on any failure. onPostExecute dismisses the
 * progress dialog, then either shows an error, opens the competition login screen flagged with
 * START_FROM_TOTAL_ROUND when the status is 0, or opens the competition list for any other status.
 * The context is cast to both FragmentActivity and Activity, so it must be a FragmentActivity.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import account.SessionManager;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeListActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeLoginActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeAlertHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeHandlerModel;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeWebService;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

/**
 * Task Check Compe login
 */
public class CompeGetTotalRoundTask extends AsyncTask<Void, Void, Integer> {
    /**
     * Start total round
     */
    public static final String START_FROM_TOTAL_ROUND = "START_FROM_TOTAL_ROUND";
    /**
     * Must be a FragmentActivity, because the progress dialog calls and the getApplication access
     * cast it.
     */
    private Context mContext;

    public CompeGetTotalRoundTask(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ProgressDialogs.showProgress((FragmentActivity) mContext,
                AppResources.StringIds.loadingMessage);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // check session
        String userId = SessionManager.getInstance(mContext).getUserId();
        String accessToken = SessionManager.getInstance(mContext).getAccessToken();
        // Without an access token the task fails with -1 and records no application error, so the
        // generic error dialog is shown.
        if (accessToken == null) {
            return -1;
        }
        // The request date is today's date, formatted from the current time.
        HttpResponseEntity response = CompeWebService.getInstance().getCompeAlertXmlResult(mContext,
                userId, DateTimeUtils.getSyncDateFormatyyyyMMdd(System.currentTimeMillis()), 0);
        if (response == null) {
            return -1;
        }
        CompeAlertHandler compeAlertHandler = CompeHandlerModel.getInstance()
                .getCompeAlertHandler(response);
        // An API error is stored on the application for onPostExecute to show. An invalid or
        // expired token also logs the session out and resets the token.
        if (compeAlertHandler.getmGDOApiStatus().hasApiError()) {
            ((MyApplication) ((Activity) mContext).getApplication()).setError(compeAlertHandler
                    .getmGDOApiStatus());
            if (compeAlertHandler.isInvalidOrExpiredToken()) {
                SessionManager.getInstance(mContext).setLoggedIn(false);
                GolfCourseDetailUtils.resetToken(mContext);
            }
            return -1;
        } else {
            if ("1".equals(compeAlertHandler.getStatusCode())) {
                // The existed status is returned unchanged. A value of -1 here would be handled as
                // an error by onPostExecute.
                return compeAlertHandler.getExistedStatus();
            }
        }
        return -1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        ProgressDialogs.dismissProgress((FragmentActivity) mContext);
        if (result == -1) {
            if (((MyApplication) ((Activity) mContext).getApplication()).hasError()) {
                ((MyApplication) ((Activity) mContext).getApplication()).showError(mContext);
            } else {
                DialogManager.showErrorDialog(mContext, mContext.getString(AppResources.StringIds.errorTitle),
                        mContext.getString(AppResources.StringIds.errorMessage), false);
            }
            return;
        }
        // For example, a status of 0 opens the login screen with START_FROM_TOTAL_ROUND set to
        // true, while a status of 1 opens the competition list.
        if (result == 0) {
            Intent intent = new Intent(mContext, CompeLoginActivity.class);
            intent.putExtra(START_FROM_TOTAL_ROUND, true);
            mContext.startActivity(intent);
        } else {
            mContext.startActivity(new Intent(mContext, CompeListActivity.class));
        }

    }
}
