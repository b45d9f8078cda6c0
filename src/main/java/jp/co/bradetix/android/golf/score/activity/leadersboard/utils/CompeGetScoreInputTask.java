/*
 * Background task that decides how score input for a competition should start. It first loads
 * course details, then either sends a guest without an access token straight to input, or
 * downloads the user's score bank for the competition's course and play date. When the download
 * has rows, it replaces the local score bank and analysis data for that course and date with the
 * downloaded data. The result code then drives onPostExecute: success continues with
 * onCreateScoreBankTempTask, "not existed" goes to startInput2, and an error dismisses the
 * progress dialog and shows either the error stored on the application or a generic error dialog.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.utils;

import android.os.AsyncTask;

import account.SessionManager;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeDetailActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankTempModel;
import jp.co.bradetix.android.golf.score.model.ScoreCommonModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.handler.SyncScoreDownHandler;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.score.view.Loading;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfHouse;

public class CompeGetScoreInputTask extends AsyncTask<Void, Void, Integer> {
    /**
     * These three codes are the only values doInBackground returns, and onPostExecute handles any
     * value other than SUCCESS or NOT_EXISTED as an error.
     */
    private static final int RESULT_ERROR = 0;
    private static final int RESULT_NOT_EXISTED = 1;
    private static final int RESULT_SUCCESS = 2;
    private CompeDetailActivity mCompeDetailActivity;
    private CompeDetailInfo mCompeDetailInfo;
    /**
     * Filled in doInBackground and used as the user parameter of the score bank request.
     */
    private String mUserId;

    public CompeGetScoreInputTask(CompeDetailActivity compeDetailActivity, CompeDetailInfo compeDetailInfo,
                                  Loading loading) {
        mCompeDetailActivity = compeDetailActivity;
        mCompeDetailInfo = compeDetailInfo;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        mUserId = SessionManager.getInstance(mCompeDetailActivity).getUserId();
        // If this returns false, every later branch is skipped and the task falls through to
        // RESULT_ERROR at the end.
        boolean hasCourseDetail = SyncScoreModel.getInstance().getDetailGolfCourse(mCompeDetailActivity,
                mCompeDetailInfo.gc_id, mCompeDetailInfo.idx);
        if (hasCourseDetail) {
            // check session
            if (SessionManager.getInstance(mCompeDetailActivity).getAccessToken() == null
                    && CompeGuestSession.getInstance(mCompeDetailActivity).getGuestId() != null) {
                // A guest session without an access token skips the download entirely, so no local
                // data is changed.
                return RESULT_NOT_EXISTED;
            } else {
                // The play date is passed in both date positions of the request. A null response,
                // such as a failed connection, ends the task as an error without setting an
                // application error, so the generic dialog is shown.
                HttpResponseEntity scoreBankXmlResult = SyncWebService.getInstance().getScoreBankXmlResult(mCompeDetailActivity,
                        mCompeDetailInfo.gc_id, mCompeDetailInfo.idx, mCompeDetailInfo.play_date, mUserId,
                        mCompeDetailInfo.play_date, 0);
                if (scoreBankXmlResult == null) {
                    return RESULT_ERROR;
                }
                SyncScoreDownHandler scoreBankDownHandler = SyncScoreModel.getInstance()
                        .getScoreBankDownHandler(scoreBankXmlResult);
                // Storing the API status on the application makes onPostExecute show that specific
                // error instead of the generic one. An invalid or expired token also marks the
                // session as logged out and resets the token.
                if (scoreBankDownHandler.getmGDOApiStatus().hasApiError()) {
                    ((MyApplication) mCompeDetailActivity.getApplication()).setError(scoreBankDownHandler.getmGDOApiStatus());
                    if (scoreBankDownHandler.isInvalidOrExpiredToken()) {
                        SessionManager.getInstance(mCompeDetailActivity).setLoggedIn(false);
                        GolfCourseDetailUtils.resetToken(mCompeDetailActivity);
                    }
                    return RESULT_ERROR;
                } else {
                    // A status code other than "1" leaves this block and reaches the final
                    // RESULT_ERROR with no application error set.
                    if ("1".equals(scoreBankDownHandler.getStatusCode())) {
                        if (scoreBankDownHandler.getTotal() != 0) {
                            GdoGCGeneral gdoGCGeneralByGcid = GolfCourseModel.getGdoGCGeneralByGcid(mCompeDetailActivity,
                                    mCompeDetailInfo.gc_id);
                            if (gdoGCGeneralByGcid == null) {
                                return RESULT_ERROR;
                            }
                            // Local score bank rows and the analysis for this course and date are
                            // deleted only after the course lookup, so a failed lookup keeps them.
                            ScoreBankTempModel.deleteScoreBankByType(mCompeDetailActivity, mCompeDetailInfo.gc_id,
                                    mCompeDetailInfo.play_date, 0);
                            // An existing analysis row for the same course and date is deleted
                            // before the downloaded score bank is written.
                            ScoreBankAnalysis scoreBankAnalysis = ScoreCommonModel.getScoreBankAnalysis(
                                    mCompeDetailActivity, mCompeDetailInfo.gc_id, mCompeDetailInfo.play_date);
                            if (scoreBankAnalysis != null) {
                                DatabaseManager.delete(mCompeDetailActivity, scoreBankAnalysis);
                            }
                            GolfHouse golfHouse = gdoGCGeneralByGcid.golfHouse;
                            // The downloaded data is stored together with the golf house id and
                            // names taken from the course general info loaded above.
                            SyncScoreModel.getInstance().updateScoreBank(mCompeDetailActivity,
                                    scoreBankDownHandler, mCompeDetailInfo.idx, 0,
                                    golfHouse.golfHouseId, golfHouse.golfHouseName,
                                    golfHouse.golfHouseNameSub);
                            return RESULT_SUCCESS;
                        } else {
                            return RESULT_NOT_EXISTED;
                        }
                    }
                }
            }
        }
        // Reached when course details are unavailable or the status code is not "1".
        return RESULT_ERROR;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // Only the error branch dismisses the progress dialog here; the other two branches leave
        // it to the activity's next step.
        if (integer == RESULT_SUCCESS) {
            mCompeDetailActivity.onCreateScoreBankTempTask(mCompeDetailInfo);
        } else if (integer == RESULT_NOT_EXISTED) {
            mCompeDetailActivity.startInput2(mCompeDetailInfo);
        } else {
            ProgressDialogs.dismissProgress(mCompeDetailActivity);
            // An error recorded during doInBackground takes precedence over the generic error
            // dialog.
            if (((MyApplication) mCompeDetailActivity.getApplication()).hasError()) {
                ((MyApplication) mCompeDetailActivity.getApplication()).showError(mCompeDetailActivity);
            } else {
                DialogManager.showErrorDialog(mCompeDetailActivity,
                        mCompeDetailActivity.getString(AppResources.StringIds.errorTitle),
                        mCompeDetailActivity.getString(AppResources.StringIds.errorMessage),
                        false
                );
            }
        }
    }
}
