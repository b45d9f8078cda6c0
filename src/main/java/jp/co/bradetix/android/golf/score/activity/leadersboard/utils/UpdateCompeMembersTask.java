/*
 * Sends the updated member list of one competition in the background, then shows an error on the
 * UI thread if the update failed. doInBackground calls CompeWebService, parses the reply with a
 * CompeCreateHandler and maps every problem to ERROR. API errors are stored on MyApplication so
 * that onPostExecute can show them; other failures fall back to a dialog showing mErrorText. The
 * Context must be an Activity, because both phases cast it to reach the application.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.compedetails.model.CompeMember;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeCreateHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeHandlerModel;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeWebService;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

import account.SessionManager;

/**
 *コンペメンバーを更新するタスク<br />
 */
public class UpdateCompeMembersTask extends AsyncTask<Void, Void, Integer> {

    public static final int SUCCESS = 0;
    /**
     * Private, so callers can only compare the result against SUCCESS.
     */
    private static final int ERROR = -1;

    private Context mContext;
    private String mCompeCode;
    private String mErrorText;
    private ArrayList<CompeMember> mCompeMembers;

    public UpdateCompeMembersTask(Context context, String compeCode, ArrayList<CompeMember> compeMembers) {
        this.mContext = context;
        this.mCompeCode = compeCode;
        this.mCompeMembers = compeMembers;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // The default message is set first, so every ERROR path without a more specific text still
        // has one.
        mErrorText = mContext.getString(AppResources.StringIds.error_update_compe_members);
        try {
            SessionManager sessionManager = SessionManager.getInstance(mContext);
            // Read before the request is sent. A null token marks a guest, which decides below
            // whether the returned id is stored.
            String token = sessionManager.getAccessToken();
            HttpResponseEntity responseEntity = CompeWebService
                    .getInstance().getUpdateCompeMembersXmlResult(mContext, mCompeCode, mCompeMembers);
            if (null == responseEntity) {
                // 処理が異常終了を通知します。
                return ERROR;
            }

            CompeCreateHandler handler = CompeHandlerModel
                    .getInstance().getCompeCreatelHandler(responseEntity);
            // API-level errors are checked before status codes. The error status is stored on the
            // application, and an invalid or expired token also marks the session logged out and
            // clears the stored token.
            if (handler.getmGDOApiStatus().hasApiError()) {
                // エラーレスポンスが返されたときの処理です。
                ((MyApplication) ((Activity) mContext).getApplication())
                        .setError(handler.getmGDOApiStatus());
                if (handler.isInvalidOrExpiredToken()) {
                    SessionManager.getInstance(mContext).setLoggedIn(false);
                    GolfCourseDetailUtils.resetToken(mContext);
                }
                return ERROR;
            }

            // Status "1" means success. Only then, and only for a guest whose reply carries an id,
            // is that id saved in CompeGuestSession.
            if ("1".equals(handler.getStatusCode())) {
                // 通信成功時
                if (token == null && handler.getCurrentId() != null) {
                    CompeGuestSession.getInstance(mContext).storeGuestId(handler.getCurrentId());
                }
            } else {
                // 通信失敗時
                if ("115".equals(handler.getStatusCode())) {
                    mErrorText = mContext.getString(AppResources.StringIds.error_status_115);
                    return ERROR;
                }
                return ERROR;
            }
        } catch (Exception e) {
            return ERROR;
        }

        return SUCCESS;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        // Only ERROR is handled; SUCCESS shows nothing here.
        switch (result) {
            case ERROR:
                // An error stored on the application by doInBackground takes precedence over
                // mErrorText.
                if (((MyApplication) ((Activity) mContext).getApplication()).hasError()) {
                    ((MyApplication) ((Activity) mContext).getApplication()).showError(mContext);
                } else {
                    DialogManager.showErrorDialog(mContext,
                            mContext.getString(AppResources.StringIds.error_dialog_title),
                            mErrorText, false);
                }
                break;
        }
    }
}
