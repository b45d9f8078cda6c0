/*
 * Removes a competition from the server and clears its local code and history, either as a
 * background task with a progress dialog or through the static removeCompe call that
 * CompePostScore uses directly. The signed-in user is used, or the stored guest id when there is
 * no access token. The owner deletes the whole competition and other members only leave it. When
 * run as a task, success finishes the hosting Activity with result 1001 and failure shows an error
 * dialog, so the context must be a FragmentActivity.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeHandlerModel;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeRemoveHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeWebService;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

import account.SessionManager;

public class CompeRemoveTask extends AsyncTask<Void, Void, Boolean> {

    private Context mContext;

    private String mCompeCode;

    private String mCompeOwner;

    public CompeRemoveTask(Context context, String compeCode, String compeOwner) {
        this.mContext = context;
        this.mCompeCode = compeCode;
        this.mCompeOwner = compeOwner;
    }

    /**
     * Returns true when nothing needs removing or the server accepts the request, and false for a
     * missing user id, a null response, an API error, a bad token or an error status code.
     */
    public static boolean removeCompe(Context context, String compeCode, String compeOwner) {
        if (compeCode == null || compeOwner == null)
            return true;
        String userId = SessionManager.getInstance(context).getUserId();
        int isGuest = 0;
        // Without an access token the guest id stands in for the user, and isGuest 1 is sent with
        // the request.
        if (SessionManager.getInstance(context).getAccessToken() == null) {
            userId = CompeGuestSession.getInstance(context).getGuestId();
            isGuest = 1;
        }

        if (userId == null) {
            return false;
        }

        HttpResponseEntity httpResponse;

        // the owner deletes the whole compe, other members only leave it
        if (userId.equalsIgnoreCase(compeOwner)) {
            httpResponse = CompeWebService.getInstance().getCompeDeleteXmlResult(context, userId, compeCode, isGuest);
        } else {
            httpResponse = CompeWebService.getInstance().deleteCompeMember(context, compeCode, userId, userId, 3, isGuest);
        }
        if (httpResponse == null)
            return false;
        CompeRemoveHandler compeRemoveHandler = CompeHandlerModel.getInstance().getCompeRemoveHandler(httpResponse);
        // The token check is only reached when there is no API error; a bad token then logs out
        // and clears the stored token.
        if (compeRemoveHandler.getmGDOApiStatus().hasApiError()) {
            MyApplication.getInstance().setError(compeRemoveHandler.getmGDOApiStatus());
            return false;
        } else if (compeRemoveHandler.isInvalidOrExpiredToken()) {
            SessionManager.getInstance(context).setLoggedIn(false);
            GolfCourseDetailUtils.resetToken(context);
            return false;
        } else {
            // Local cleanup runs only after the server accepted the request, so a failed call
            // leaves the stored compe code and history in place.
            if (!compeRemoveHandler.isErrorStatusCode()) {
                CompeUtils.getInstance().resetCompeCode(context, compeCode);
                CompeUtils.getInstance().removeCompeHistory(context, compeCode);
                return true;
            } else
                return false;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ProgressDialogs.showProgress((FragmentActivity) mContext, R.string.compe_removing);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return removeCompe(mContext, mCompeCode, mCompeOwner);
    }

    @Override
    protected void onPostExecute(Boolean removed) {
        super.onPostExecute(removed);

        ProgressDialogs.dismissProgress((FragmentActivity) mContext);

        // An error stored on the application by removeCompe is shown in preference to the generic
        // removal message.
        if (!removed) {
            if (((MyApplication) ((Activity) mContext).getApplication()).hasError()) {
                ((MyApplication) ((Activity) mContext).getApplication()).showError(mContext);
            } else {
                DialogManager.showErrorDialog(mContext, mContext.getString(R.string.error_dialog_title), mContext.getString(R.string.compe_remove_error), false);
            }

        } else {
            ((Activity) mContext).setResult(1001);
            ((Activity) mContext).finish();
        }
    }
}
