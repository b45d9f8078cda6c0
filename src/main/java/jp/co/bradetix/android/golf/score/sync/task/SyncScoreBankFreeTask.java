/*
 * Synchronises one local free score-bank record with the server in the background and reports the
 * outcome as an integer code. onPreExecute shows a progress dialog. doInBackground reads the local
 * record, fetches the server's modification timestamp, and then deletes locally, downloads
 * (doLoadScoreBank), uploads (doPostScoreBank) or does nothing. The codes are 1 for success or
 * nothing to do, 0 for no network, 7 for an invalid or expired token, and 3 for any other failure.
 * onPostExecute dismisses the progress dialog and either hands the code to SyncActivity or shows
 * its own dialog. mContext is cast to FragmentActivity and Activity, so it must be an activity.
 */
package jp.co.bradetix.android.golf.score.sync.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;

import account.SessionManager;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivity;
import jp.co.bradetix.android.golf.score.coupon.LoadCouponPopupTask;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.ScoreBankExt;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.activity.SyncActivity;
import jp.co.bradetix.android.golf.score.sync.handler.GetSyncScoreDateTimeHandler;
import jp.co.bradetix.android.golf.score.sync.handler.PostScoreHandler;
import jp.co.bradetix.android.golf.score.sync.handler.SyncScoreDownHandler;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.sync.post.SyncMakeScoreBankFree;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

/**
 * Params carry the optional summary screen to reload after success, Progress carries a step
 * number, and Result is the status code described above.
 */
public class SyncScoreBankFreeTask extends AsyncTask<Input4SummaryActivity, Integer, Integer> {

    /** Context */
    private Context mContext;
    /** SyncActivity */
    private SyncActivity mSyncActivity;
    /** 処理対象スコアNO */
    private int mScoreNo;
    /** 処理対象ラウンド日 */
    private long mRoundDate;
    /** ユーザーID */
    private String mUserId;

    /** Input4SummaryActivity */
    private Input4SummaryActivity mInput4SummaryActivity;

    /** 同期確認ダイアログ */
    private Dialog mSyncConfirmDialog;
    /** クーポンポップアップダイアログ */
    private Dialog mCouponDialogFree;
    /** ロードクーポンタスク */
    private LoadCouponPopupTask mLoadCouponTask;

    /**
     * コンストラクタ
     *
     * @param activity
     * @param context
     * @param scoreNo
     * @param roundDate
     * @param userId
     */
    public SyncScoreBankFreeTask(SyncActivity activity, Context context, int scoreNo, long roundDate,
            String userId) {
        // activity may be null; onPostExecute then reports the result with its own dialogs instead
        // of calling back into SyncActivity.
        this.mSyncActivity = activity;
        this.mContext = context;
        this.mScoreNo = scoreNo;
        this.mRoundDate = roundDate;
        this.mUserId = userId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the progress dialog is visible for the
        // whole network exchange.
        super.onPreExecute();
        // Dialogの表示
        ProgressDialogs.showProgress((FragmentActivity)mContext, AppResources.StringIds.sync_progress_message);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancellation only removes the progress dialog; neither onStopSync nor any result dialog
        // is triggered.
        ProgressDialogs.dismissProgress((FragmentActivity)mContext);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Integer doInBackground(Input4SummaryActivity... params) {
        // The execute argument is optional; without it mInput4SummaryActivity stays null and the
        // completion click reloads nothing.
        if (params != null && params.length > 0) {
            mInput4SummaryActivity = params[0];
        }

        // The record is looked up by the constructor's score number and round date plus the value
        // 4, which is also passed to updateScoreBank and deleteScoreBankFree. A missing record
        // ends the sync with code 3.
        AstractScoreBankFree astractScoreBankFree = ScoreBankFreeModel.getScoreBankFree(mContext,
                mScoreNo, mRoundDate, 4);
        if (astractScoreBankFree == null) {
            return 3;
        }
        // 更新進捗状況
        publishProgress(1);
        // サーバーから最終更新日を取得
        HttpResponseEntity responseEntity = SyncWebService.getInstance()
                .getScoreBankFreeXmlResult(mContext, astractScoreBankFree.score_no_server,
                        astractScoreBankFree.round_date_sync, mUserId);
        // A null response is reported as 0 when the device has no network, so the user sees the
        // connection message; otherwise it is the generic failure 3.
        if (responseEntity == null) {
            if (!Utilities.isNetworkAvailable(mContext)) {
                // Connect Error
                return 0;
            }
            return 3;
        }

        GetSyncScoreDateTimeHandler dateHandler = SyncScoreModel.getInstance()
                .getSyncScoreDateTimeHandler(responseEntity);
        if (dateHandler == null) {
            return 3;
        }
        // The API status is stored on the application object so onPostExecute can display it later
        // on the UI thread. A token problem returns 7, which also logs the session out.
        if (dateHandler.getmGDOApiStatus().hasApiError()) {
            ((MyApplication) ((Activity) mContext).getApplication()).setError(dateHandler
                    .getmGDOApiStatus());
            if (dateHandler.isInvalidOrExpiredToken()) {
                return 7;
            } else {
                return 3;
            }
        }

        // Any status other than "1", including a missing one, is treated as failure 3 before the
        // timestamps are compared.
        if (dateHandler.getStatus() != null && "1".equals(dateHandler.getStatus())) {
            // A total of 0 means the server holds no record. A positive local modify_datetime,
            // which doPostScoreBank copies from the server after an upload, leads to deleting the
            // local copy. A zero value means the record was never uploaded, so it is posted.
            if (dateHandler.getTotal() == 0) {
                // サーバーにデータがない場合
                if (astractScoreBankFree.modify_datetime > 0) {
                    // ローカルデータ削除
                    return doDelete();
                } else {
                    // ローカルデータをサーバーに送る
                    return doPostScoreBank(astractScoreBankFree);
                }
            } else {
                // Example: server 2000 against local 1500 downloads. Equal timestamps with
                // modify_flag 3 do nothing, and equal timestamps with any other flag upload.
                // Server 1500 against local 2000 also uploads.
                if (dateHandler.getModifyDateTime() > astractScoreBankFree.modify_datetime) {// サーバーが新しい場合ローカルを更新する
                    // スコアバンクフリーのスコアを、サーバーから取得
                    return doLoadScoreBank(astractScoreBankFree);

                } else if (dateHandler.getModifyDateTime() == astractScoreBankFree.modify_datetime) {
                    if (astractScoreBankFree.modify_flag != 3) {// ローカルに変更があるため、ローカルデータをサーバーに送る
                        // スコアバンクフリーに登録
                        return doPostScoreBank(astractScoreBankFree);
                    }
                } else {// ローカルの更新日時がサーバーより新しいため、ローカルデータをサーバーに送る
                    // スコアバンクフリーに登録
                    return doPostScoreBank(astractScoreBankFree);
                }
            }
        } else {
            return 3;
        }

        // Reached only when the timestamps are equal and modify_flag is 3, meaning both sides
        // already match.
        return 1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPostExecute()
     */
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Dialogの非表示
        ProgressDialogs.dismissProgress((FragmentActivity)mContext);

        // With a SyncActivity present, every code, including 0, 3 and 7, is forwarded unchanged
        // and no dialog is shown here.
        if (mSyncActivity != null) {
            mSyncActivity.onStopSync(result, 0, null, 0);
        } else {
            if (result == 1) {
                // 同期完了ダイアログの表示
                mSyncConfirmDialog = DialogManager.showConfirmMessage(mContext, null,
                        mContext.getString(AppResources.StringIds.sync_success_message), null, mSyncCompleteEvent);
                mSyncConfirmDialog.show();
                // A successful sync clears the PREFERENCE_FLAG_WARNING_SYNC preference; commit
                // writes it synchronously on the UI thread.
                Constant.getPrefsEditor(mContext)
                        .putBoolean("PREFERENCE_FLAG_WARNING_SYNC", false).commit();
            } else if (result == 0) {
                // 接続エラーダイアログの表示
                StringBuilder stbuf = new StringBuilder(
                        mContext.getString(AppResources.StringIds.sync_network_error_message));
                // The network error text is the general message followed by the detail message in
                // one dialog.
                stbuf.append(mContext.getString(AppResources.StringIds.sync_network_error_detail));
                mSyncConfirmDialog = DialogManager.showConfirmMessage(mContext, null,
                        stbuf.toString(), null, mSyncCompleteEvent);
                mSyncConfirmDialog.show();
            } else if (result == 7) {
                // エラーメッセージ表示
                if (((MyApplication) ((Activity) mContext).getApplication()).hasError()) {
                    ((MyApplication) ((Activity) mContext).getApplication()).showError(mContext);
                }
                // After any stored API error is shown, the session is marked logged out because
                // the token was rejected.
                SessionManager.getInstance(mContext).setLoggedIn(false);
            } else {
                // エラーメッセージ表示
                if (((MyApplication) ((Activity) mContext).getApplication()).hasError()) {
                    ((MyApplication) ((Activity) mContext).getApplication()).showError(mContext);
                } else {
                    // The generic sync error dialog appears only when no API error was recorded,
                    // so the user never sees two error dialogs.
                    DialogManager.getInstance().showErrorSyncDialog(mContext, false);
                }
            }
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onProgressUpdate(Progress[])
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (mSyncActivity != null) {
            // doInBackground publishes only step 1, and only a SyncActivity receives it.
            mSyncActivity.updateSyncLoadingStatus(values[0]);
        }
    }

    /**
     * スコアデータダウンロード
     * 
     * @param scoreBank
     */
    private int doLoadScoreBank(AstractScoreBankFree scoreBank) {
        // スコアバンクからローカルフリースコアへ入れる
        HttpResponseEntity responseEntity = SyncWebService.getInstance().getScoreBankFreeXmlResult(
                mContext, scoreBank.score_no_server, scoreBank.round_date_sync, mUserId);

        if (responseEntity != null) {
            Logger.d(SyncScoreBankFreeTask.class.getSimpleName(), "--doLoadScoreBank--"
                    + (responseEntity.getResult() == null ? "null" : responseEntity.getResult()));
            // The same request used for the timestamp check is sent again, and this time the
            // response is parsed as a full score. On success, updateScoreBank writes it locally,
            // keeping the golf house id and names from the local record.
            SyncScoreDownHandler handler = SyncScoreModel.getInstance().getScoreBankDownHandler(
                    responseEntity);
            // API errors use the same mapping as doInBackground: the status is stored on the
            // application, and the result is 7 for token errors and 3 otherwise.
            if (handler.getmGDOApiStatus().hasApiError()) {
                ((MyApplication) ((Activity) mContext).getApplication()).setError(handler
                        .getmGDOApiStatus());
                if (handler.isInvalidOrExpiredToken()) {
                    return 7;
                } else {
                    return 3;
                }
            } else {
                // スコア登録
                SyncScoreModel.getInstance()
                        .updateScoreBank(mContext, handler, 0,
                                4, scoreBank.golf_house_id,
                                scoreBank.golf_house_name, scoreBank.golf_house_name_sub);
            }
        } else if (!Utilities.isNetworkAvailable(mContext)) {
            // Connect Error
            return 0;
        } else {
            return 3;
        }
        return 1;
    }

    /**
     * スコアデータアップロード
     * 
     * @param scoreBank
     */
    private int doPostScoreBank(AstractScoreBankFree scoreBank) {

        try {
            // サーバーにスコアを登録
            ScoreBankExt scoreBankExt = Utilities.getInstance().getScoreBankExt();
            
            // The body is built from the local score_no and round_date, not the server-side
            // number, together with the ScoreBankExt held by Utilities.
            String body = SyncMakeScoreBankFree.getInstance().makeBody(mContext,
                    scoreBank.score_no, scoreBank.round_date, mUserId, scoreBankExt);
            // サーバーより取得
            HttpResponseEntity postResult = SyncWebService.getInstance().getPostScoreBankFreeResult(
                    mContext, body);
            // As in doInBackground, a null response becomes 0 without network and 3 otherwise.
            if (postResult == null) {
                if (!Utilities.isNetworkAvailable(mContext)) {
                    // Connect Error
                    return 0;
                }
                return 3;
            } else {
                Logger.e(SyncScoreBankFreeTask.class.getSimpleName(), "--postResult--"
                        + postResult.getResult());
                PostScoreHandler postHandler = SyncScoreModel.getInstance().getPostScoreHandler(
                        postResult);
                if (postHandler.getmGDOApiStatus().hasApiError()) {
                    ((MyApplication) ((Activity) mContext).getApplication()).setError(postHandler
                            .getmGDOApiStatus());
                    if (postHandler.isInvalidOrExpiredToken()) {
                        return 7;
                    } else {
                        return 3;
                    }
                } else {
                    // Success requires status "1" and a server score number of at least 1. The
                    // local record is then marked with modify_flag 3 and given the server number
                    // and timestamps, with round_date_sync copied from round_date. The next sync
                    // therefore finds equal timestamps and does nothing.
                    if (postHandler.getStatusCode() != null
                            && "1".equals(postHandler.getStatusCode())
                            && postHandler.getScoreNoServer() >= 1) {
                        // DB更新
                        scoreBank.modify_flag = 3;
                        scoreBank.score_no_server = postHandler.getScoreNoServer();
                        scoreBank.round_date_sync = scoreBank.round_date;
                        scoreBank.modify_datetime = postHandler.getModifyDateTime();
                        scoreBank.create_datetime = postHandler.getCreateDateTime();
                        DatabaseManager.update(mContext, scoreBank);
                    } else {
                        return 3;
                    }
                }
            }
        } catch (IOException e) {
            // An IOException from building the body or posting it is reported as the generic
            // failure 3.
            return 3;
        }
        return 1;
    }

    /*
     * スコア削除
     */
    private int doDelete() {
        // Deletion uses the constructor's score number and round date with the same value 4 used
        // for the lookup, and always reports success.
        ScoreBankFreeModel.deleteScoreBankFree(mContext, mScoreNo, mRoundDate,
                4);
        return 1;
    }

    /**
     * 同期完了イベント
     */
    private View.OnClickListener mSyncCompleteEvent = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Any visible coupon dialog and the confirmation dialog are closed before the summary
            // screen reloads, so no dialog outlives the sync flow.
            if (mCouponDialogFree != null && mCouponDialogFree.isShowing()) {
                mCouponDialogFree.dismiss();
            }
            if (mSyncConfirmDialog != null) {
                mSyncConfirmDialog.dismiss();
            }
            onCompletEvent();
        }
    };

    private void onCompletEvent() {
            // The reload happens only when a summary activity was passed to execute; onLoad
            // receives false.
            if (mInput4SummaryActivity != null) {
                mInput4SummaryActivity.onLoad(false);
            }
    }
}
