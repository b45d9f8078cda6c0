/*
 * Creates a new competition or updates an existing one on the server in the background, behind a
 * progress dialog. doInBackground sends the body built by CompeMakeBody and turns the reply into a
 * status code and an error text. onPostExecute then acts by edit mode. In create mode success
 * opens CompeDetailActivity and finishes the current screen. In update mode the status is handed
 * to the detail activity. Without an access token the request is made as a guest, and the first
 * guest creation stores the id the server returns.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;

import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeDetailActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeLoginActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeCreateHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeHandlerModel;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeMakeBody;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeWebService;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.model.ScoreCommonModel;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

import account.SessionManager;

public class CreateCompeTask extends AsyncTask<Void, Void, Integer> {

    /**
     * MODE_CREATE or MODE_UPDATE from CompeMakeBody; other values skip every branch in
     * onPostExecute.
     */
    private int mEditMode;
    private Context mContext;
    private CompeDetailInfo mCompeDetailInfo;
    /**
     * Set only by the constructor that takes it; the other two leave it null, so the update-mode
     * callbacks are skipped.
     */
    private CompeDetailActivity mCompeDetailActivity;
    private String mUserId;
    private String mUserName;
    /**
     * Starts as the generic creation error each run and is replaced for statuses "115" and "118".
     */
    private String mErrorText;
    /**
     * Set only by the first constructor and false otherwise; passed to the detail screen as
     * BACK_TO_COMPE_LIST.
     */
    private boolean mBackToCompeList;

    public static final int CREATE_SUCCESS = 0;
    /**
     * Equals 1; reported when the server answers "115".
     */
    private static final int CREATE_WAS_DELETE = CREATE_SUCCESS + 1;
    private static final int CREATE_ERROR = -1;

    public CreateCompeTask(Context context, CompeDetailInfo compeDetailInfo, String userId, String userName, int editMode, boolean backToCompeList) {
        mContext = context;
        mCompeDetailInfo = compeDetailInfo;
        mUserId = userId;
        mUserName = userName;
        mEditMode = editMode;
        mBackToCompeList = backToCompeList;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ProgressDialogs.showProgress((FragmentActivity) mContext, jp.co.bradetix.android.golf.smartgolfnavi.R.string.L8_3);
    }

    public CreateCompeTask(Context context, CompeDetailActivity compeDetailActivity, CompeDetailInfo compeDetailInfo, String userId, String userName, int editMode) {
        mContext = context;
        mCompeDetailActivity = compeDetailActivity;
        mCompeDetailInfo = compeDetailInfo;
        mUserId = userId;
        mUserName = userName;
        mEditMode = editMode;
    }

    @Override
    protected Integer doInBackground(Void... params) {

        // Stays CREATE_ERROR unless the reply sets it, so a null response, an API error, an
        // IOException or an unlisted status code all end as errors.
        int status = CREATE_ERROR;

        mErrorText = mContext.getString(jp.co.bradetix.android.golf.smartgolfnavi.R.string.compe_create_error);
        try {
            String accessToken = SessionManager.getInstance(mContext).getAccessToken();
            int isGuest = 0;
            // For a guest, the user id and name passed in are replaced by the guest session
            // values, which can be null before the first creation.
            if (accessToken == null) {
                isGuest = 1;
                mUserId = CompeGuestSession.getInstance(mContext).getGuestId();
                mUserName = CompeGuestSession.getInstance(mContext).getGuestName();
            }

            String body = CompeMakeBody.getInstance().makeBody(mCompeDetailInfo, mUserId, mUserName, mEditMode);
            HttpResponseEntity httpResponse = CompeWebService.getInstance().getCompeCreateXmlResult(mContext, body, isGuest);

            if (httpResponse == null)
                return status;

            CompeCreateHandler compeCreatelHandler = CompeHandlerModel.getInstance().getCompeCreatelHandler(httpResponse);
            // API errors are stored on the application so onPostExecute can show them, and a bad
            // token logs the session out.
            if (compeCreatelHandler.getmGDOApiStatus().hasApiError()) {
                ((MyApplication) ((Activity) mContext).getApplication()).setError(compeCreatelHandler.getmGDOApiStatus());
                if (compeCreatelHandler.isInvalidOrExpiredToken()) {
                    SessionManager.getInstance(mContext).setLoggedIn(false);
                    GolfCourseDetailUtils.resetToken(mContext);
                }
                return status;
            } else if ("1".equals(compeCreatelHandler.getStatusCode())) {
                mCompeDetailInfo.compe_code = compeCreatelHandler.getCompeCode();
                status = CREATE_SUCCESS;
                // The first creation by a guest with no stored id saves the id the server returned
                // and resets the stored scores; later guest creations keep the existing id.
                if (accessToken == null && compeCreatelHandler.getCurrentId() != null && CompeGuestSession.getInstance(mContext).getGuestId() == null) {
                    CompeGuestSession.getInstance(mContext).storeGuestId(compeCreatelHandler.getCurrentId());
                    ScoreCommonModel.resetScore(mContext);
                }
            } else if ("115".equals(compeCreatelHandler.getStatusCode())) {// competition was delete
                status = CREATE_WAS_DELETE;
                mErrorText = mContext.getString(jp.co.bradetix.android.golf.smartgolfnavi.R.string.compe_was_deleted);
            } else if ("118".equals(compeCreatelHandler.getStatusCode())) {
                status = CREATE_ERROR;
                mErrorText = mContext.getString(jp.co.bradetix.android.golf.smartgolfnavi.R.string.compe_create_rejected);
            }

        } catch (IOException e) {
            status = CREATE_ERROR;
        }

        return status;
    }

    @Override
    protected void onPostExecute(Integer status) {
        super.onPostExecute(status);

        ProgressDialogs.dismissProgress((FragmentActivity) mContext);

        // In create mode every non-success status shows either the stored application error or
        // mErrorText.
        if (mEditMode == CompeMakeBody.MODE_CREATE) {
            if (status != CREATE_SUCCESS) {
                if (((MyApplication) ((Activity) mContext).getApplication()).hasError()) {
                    ((MyApplication) ((Activity) mContext).getApplication()).showError(mContext);
                } else {
                    DialogManager.showErrorDialog(mContext, mContext.getString(jp.co.bradetix.android.golf.smartgolfnavi.R.string.error_dialog_title), mErrorText, false);
                }
            } else {
                // Any open competition login screen is closed before the new detail screen starts.
                if (CompeLoginActivity.getCompeLoginActivity() != null)
                    CompeLoginActivity.getCompeLoginActivity().finish();

                // The detail screen gets the updated info, a flag saying it came from creation,
                // and the back-to-list choice.
                Intent intent = new Intent(mContext, CompeDetailActivity.class);
                intent.putExtra("COMPE_DETAIL_INFO_EXTRA", mCompeDetailInfo);
                intent.putExtra("START_FROM_COMPE_CREATE", true);
                intent.putExtra("BACK_TO_COMPE_LIST", mBackToCompeList);
                ((Activity) mContext).startActivityForResult(intent, 99);
                ((Activity) mContext).setResult(Activity.RESULT_OK);
                ((Activity) mContext).finish();
            }

        } else if (mEditMode == CompeMakeBody.MODE_UPDATE) {

            // A deleted competition shows its message and sets RESULT_OK on the detail activity; a
            // successful update shows no dialog.
            if (status == CREATE_WAS_DELETE) {
                DialogManager
                        .showErrorDialog(mContext, mContext.getString(jp.co.bradetix.android.golf.smartgolfnavi.R.string.error_dialog_title), mErrorText, true);
                if (mCompeDetailActivity != null)
                    mCompeDetailActivity.setResult(Activity.RESULT_OK);

            } else if (status == CREATE_ERROR) {
                if (((MyApplication) ((Activity) mContext).getApplication()).hasError()) {
                    ((MyApplication) ((Activity) mContext).getApplication()).showError(mContext);
                } else {
                    DialogManager.showErrorDialog(mContext, mContext.getString(jp.co.bradetix.android.golf.smartgolfnavi.R.string.error_dialog_title), mErrorText, false);
                }

            }
            // Called for every update outcome, including success, with the raw status code.
            if (mCompeDetailActivity != null)
                mCompeDetailActivity.saveCompeDetailInfo(status);
        }
    }

    /**
     * Has no detail activity and leaves mBackToCompeList false.
     */
    public CreateCompeTask(Context context, CompeDetailInfo compeDetailInfo, String userId, String userName, int editMode) {
        mContext = context;
        mCompeDetailInfo = compeDetailInfo;
        mUserId = userId;
        mUserName = userName;
        mEditMode = editMode;
    }
}
