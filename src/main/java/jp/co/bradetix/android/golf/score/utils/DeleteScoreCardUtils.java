/*
 * Deletes a round's score card in two stages, each an AsyncTask shown behind a progress dialog
 * that cannot be cancelled. deleteRound stores its arguments in fields and starts a local task
 * that calls insertCompeHistory, flags score lists as deleted and, for copy types, removes the
 * copy's score list. Back on the UI thread, that task looks up the master score bank and either
 * deletes it locally when its modify_datetime is 0, or hands off to a second task that deletes it
 * through the sync web service. Both tasks read the shared fields when they run, so they see the
 * values of the latest deleteRound call. Each successful path shows a toast and finishes the
 * activity.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import account.SessionManager;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeRemoveTask;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankParent;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFree;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankTempModel;
import jp.co.bradetix.android.golf.score.model.ScoreListModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.handler.DeleteRoundHandler;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class DeleteScoreCardUtils {
    private Activity mContext;
    private DeleteRoundByApiTask mTaskDeleteRoundByAPI;
    private boolean mBackToTop = false;
    private String mCompeCode;
    private String mCompeOwner;
    /**
     * Types 0 and 4 are handled as the master record itself; type 1 maps to master type 0 and
     * every other value to master type 4.
     */
    private int mScoreBankType;
    private int mGcId;
    private long mRoundDate;
    /**
     * Used instead of mRoundDate for types other than 0 and 4 in doInBackground, and for types 1
     * and 5 in onPostExecute.
     */
    private long mRoundDateMaster;
    private String mUserId;

    public DeleteScoreCardUtils(Activity context) {
        mContext = context;
    }

    private void finishActivity() {
        mContext.finish();
    }

    /**
     * Starts the server-side delete unless an earlier one is still pending or running; in that
     * case the request is dropped, not queued.
     */
    private void onDeleteRound(int gcId, long roundDate, int type) {
        if (mTaskDeleteRoundByAPI == null
                || mTaskDeleteRoundByAPI.getStatus() == AsyncTask.Status.FINISHED) {
            mTaskDeleteRoundByAPI = new DeleteRoundByApiTask(gcId, roundDate,
                    type);
            mTaskDeleteRoundByAPI.execute();
        }
    }

    /**
     * Called only after a copy (non-master) round was deleted, so the editing state no longer
     * points at it.
     */
    private void resetCurrentHolePref() {
        Utilities.getInstance().resetCurrentHolePref(mContext);
        MainTabActivity.setEditingScoreStatus(mContext);
    }

    private void showToastDeleted() {
        Toast.makeText(mContext,
                mContext.getResources().getString(AppResources.StringIds.delete_done_message),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Must run on the UI thread because it starts an AsyncTask; competition handling needs both
     * compeCode and compeOwner to be non-null.
     */
    public void deleteRound(int mode, String compeCode, String compeOwner,
            int gcId, long roundDate, long roundDateMaster, String userId, boolean backToTop) {
        mBackToTop = backToTop;
        mCompeCode = compeCode;
        mCompeOwner = compeOwner;
        mScoreBankType = mode;
        mGcId = gcId;
        mRoundDate = roundDate;
        mRoundDateMaster = roundDateMaster;
        mUserId = userId;
        new TaskDeleteRound().execute();
    }

    /**
     * delete round
     *
     */
    private class TaskDeleteRound extends AsyncTask<Integer, String, Boolean> {
        private ProgressDialog mDialog;
        private boolean mIsTemp = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Integer... args) {

            // The competition history insert happens before any card is touched.
            if (mCompeCode != null && mCompeOwner != null) {
                CompeUtils.getInstance().insertCompeHistory(mContext,
                        mCompeCode, mCompeOwner);
            }
            // カードを削除
            if (mScoreBankType == 0
            		|| mScoreBankType == 4) {
                // A master record is only flagged here; mIsTemp stays false so the current-hole
                // preference is kept.
                deleteMaster(mScoreBankType, mGcId, mRoundDate);
                mIsTemp = false;
            } else {
                // Any other type is a working copy: its score list rows are deleted outright and
                // its master is flagged, e.g. type 1 flags master type 0 at mRoundDateMaster, type
                // 5 flags type 4.
                mIsTemp = true;

                // delete score list
                ScoreListModel.getInstance().deleteScoreList(mContext,
                        mScoreBankType, mGcId, mRoundDate);

                // delete master
                if (mScoreBankType == 1) {
                    deleteMaster(0, mGcId, mRoundDateMaster);
                } else {
                    deleteMaster(4, mGcId, mRoundDateMaster);
                }
            }

            // Always reports success; onPostExecute does not branch on this result.
            return Boolean.TRUE;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            closeProgressDialog();
            long roundDate = mRoundDate;
            AstractScoreBankParent scoreBank = null;
            // Types 0 and 1 resolve to the regular master (type 0), every other type to the free
            // master (type 4); the copy types 1 and 5 look it up by the master's date.
            switch (mScoreBankType) {
                case 0:
                case 1:
                    if (mScoreBankType == 1) {
                        roundDate = mRoundDateMaster;
                    }
                    scoreBank = AstractScoreBankModel.getScoreBank(mContext, mGcId,
                            roundDate, 0);
                    // A null record or a nonzero modify_datetime sends the delete to the server;
                    // only a record with modify_datetime 0 is deleted locally, followed by the
                    // toast and finish without any network call.
                    if (scoreBank == null
                            || scoreBank.modify_datetime != 0L) {
                        onDeleteRound(mGcId, roundDate, 0);
                    } else {
                        ScoreBankTempModel.deleteScoreBankByType(mContext, mGcId,
                                roundDate, 0);
                        showToastDeleted();
                        finishActivity();
                    }
                    break;
                default:
                    if (mScoreBankType == 5) {
                        roundDate = mRoundDateMaster;
                    }
                    scoreBank = ScoreBankFreeModel.getScoreBankFree(mContext,
                            mGcId, roundDate, 4);
                    if (scoreBank == null
                            || scoreBank.modify_datetime != 0L) {
                        onDeleteRound(mGcId, roundDate, 4);
                    } else {
                        ScoreBankFreeModel.deleteScoreBankFree(mContext, mGcId,
                                roundDate, 4);
                        showToastDeleted();
                        finishActivity();
                    }
                    break;
            }

            // Runs even after finishActivity, since finish only schedules the activity's end; in
            // the API branch it runs before the server delete completes.
            if (mIsTemp) {
                resetCurrentHolePref();
            }
        }

        private void showProgressDialog() {
            // Show progress dialog.
            mDialog = new ProgressDialog(mContext,
                    AppResources.StyleIds.progress_dialog);
            mDialog.setMessage(mContext
                    .getString(AppResources.StringIds.delete_progress_message));
            mDialog.show();
            // Cancelling is disabled so the dialog stays until closeProgressDialog dismisses it in
            // onPostExecute.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
        }

        private void closeProgressDialog() {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }

        /**
         * Flags the score-list rows for the mode as deleted, and for regular type 0 also deletes
         * its score analysis; free type 4 has no analysis step.
         */
        private void deleteMaster(int mode, int gcId, long roundDate) {
            ScoreListModel.getInstance().setFlagDeleteScoreList(mContext, mode,
                    gcId, roundDate);
            if (mode == 0) {
                ScoreAnalysisCompute.deleteScoreBankAnalysis(mContext, gcId,
                        roundDate);
            }
        }
    }

    /**
     * Deletes the round through the sync API.
     */
    private class DeleteRoundByApiTask extends AsyncTask<Integer, String, Boolean> {
        private ProgressDialog mDialogProgressDialog;
        private int mGcId;
        private long mRoundDate;
        private int mScoreBankType;

        /**
         * scoreBankType is a master type, 0 or 4, chosen in TaskDeleteRound.onPostExecute.
         */
        public DeleteRoundByApiTask(int gcId, long roundDate, int scoreBankType) {
            mGcId = gcId;
            mRoundDate = roundDate;
            mScoreBankType = scoreBankType;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mDialogProgressDialog = new ProgressDialog(mContext, AppResources.StyleIds.progress_dialog);
            mDialogProgressDialog.setMessage(mContext.getString(AppResources.StringIds.delete_progress_message));
            mDialogProgressDialog.show();
            mDialogProgressDialog.setCancelable(false);
            mDialogProgressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        public Boolean doInBackground(Integer... arg0) {

            // Every failure returns FALSE; onPostExecute shows a message only when MyApplication
            // holds an error, which this method sets just for an API error status.
            if (!Utilities.isNetworkAvailable(mContext)) {
                return Boolean.FALSE;
            }

            // The competition is removed on the server before the round; if that fails the round
            // is left in place.
            if (mCompeCode != null && mCompeOwner != null) {
                boolean removeCompe = CompeRemoveTask.removeCompe(mContext,
                        mCompeCode, mCompeOwner);
                if (!removeCompe) {
                    return Boolean.FALSE;
                }
            }

            SessionManager sessionManager = SessionManager.getInstance(mContext);
            // With no account in SessionManager nothing is sent, and the task still counts as
            // successful, so onPostExecute deletes the local score list and finishes.
            if (sessionManager.getAccount() == null) {
                return Boolean.TRUE;
            } else {
                HttpResponseEntity response = null;

                // Free rounds are addressed on the server by the record's score_no_server, so the
                // local record must still exist; other rounds are addressed by mGcId.
                if (mScoreBankType == 4) {
                    AstractScoreBankFree data = (ScoreBankFree) ScoreBankFreeModel.getScoreBankFree(mContext, mGcId, mRoundDate, mScoreBankType);
                    if (data == null) {
                        return Boolean.FALSE;
                    }
                    response = SyncWebService.getInstance().getDeleteScoreBank(mContext,
                            data.score_no_server, mRoundDate, mUserId, mScoreBankType);
                } else {
                    response = SyncWebService.getInstance().getDeleteScoreBank(mContext, mGcId,
                            mRoundDate, mUserId, mScoreBankType);
                }

                if (response == null) {
                    return Boolean.FALSE;
                } else {
                    DeleteRoundHandler handler = SyncScoreModel.getInstance()
                            .getDeleteParser(response);
                    if (handler.getmGDOApiStatus().hasApiError()) {
                        ((MyApplication) mContext.getApplication()).setError(handler.getmGDOApiStatus());
                        return Boolean.FALSE;
                    }
                    // Success requires the parsed status to be exactly "1"; any other value,
                    // including null, is a failure.
                    if (handler.getStatus() != null
                            && "1".equals(handler.getStatus())) {
                        return Boolean.TRUE;
                    } else {
                        return Boolean.FALSE;
                    }
                }
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (mDialogProgressDialog != null) {
                mDialogProgressDialog.dismiss();
            }
            // On success the score list rows for the master type are removed locally; on failure
            // the activity stays open with no toast.
            if (result) {
                showToastDeleted();
                ScoreListModel.getInstance().deleteScoreList(mContext, mScoreBankType, mGcId,
                        mRoundDate);
                finishActivity();
            } else {
                if (((MyApplication) mContext.getApplication()).hasError()) {
                    ((MyApplication) mContext.getApplication()).showError(mContext);
                }
            }
        }
    }
}
