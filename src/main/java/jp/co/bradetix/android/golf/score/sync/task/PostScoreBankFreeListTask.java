/*
 * Sends each locally changed free-format score round to the server in order, on a background
 * thread. A record with modify_flag 2 is deleted on the server and then locally. Any other record
 * is turned into a JSON body, posted, and on success marked as synced in the local database. The
 * progress index, error count, badge list and money total come in from the caller and go back out
 * through SyncActivityInterface.onStopSync, so one sync run keeps a single running count.
 * doInBackground returns a status code that onPostExecute maps to the stop call.
 */
package jp.co.bradetix.android.golf.score.sync.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.activity.badge.util.BadgeUtils;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.ScoreBankExt;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.model.ScoreListModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.entity.AstractSyncScoreBank;
import jp.co.bradetix.android.golf.score.sync.entity.SyncActivityInterface;
import jp.co.bradetix.android.golf.score.sync.handler.DeleteRoundHandler;
import jp.co.bradetix.android.golf.score.sync.handler.PostScoreHandler;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.sync.post.SyncMakeScoreBankFree;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

import account.SessionManager;

public class PostScoreBankFreeListTask extends AsyncTask<ScoreBankExt,Integer,Integer> {
    private static final String SLASH = "/";
    private Context context;
    private ArrayList<AstractSyncScoreBank> mScoreChangeList;
    private String mUserId;
    /**
     * Running position in the whole sync. It starts from the caller's value, is raised before each
     * record and is published as progress.
     */
    private int mIndex;
    private int mTotal;
    private SyncActivityInterface syncActivityInterface;
    /**
     * Failures carried in from the caller plus failures in this task. A nonzero value at the end
     * turns the success report into code 5.
     */
    private int mTotalError;
    private ArrayList<BadgeDetail> mBadgeDetailList;
    private int mTotalMoney;


    public PostScoreBankFreeListTask(SyncActivityInterface syncActivityInterface,
                                     ArrayList<AstractSyncScoreBank> mScoreChangeList,
                                     String uid, int total, int index, int totalError, ArrayList<BadgeDetail> badgeDetailList, int totalMoney) {
        this.syncActivityInterface = syncActivityInterface;
        this.context = syncActivityInterface.getContext();
        this.mScoreChangeList = mScoreChangeList;
        this.mUserId = uid;
        this.mTotal = total;
        this.mIndex = index;
        this.mTotalError = totalError;
        this.mBadgeDetailList = badgeDetailList;
        this.mTotalMoney = totalMoney;
        Logger.d(PostScoreBankFreeListTask.class.getSimpleName(), "mIndex---" + mIndex);
    }

    @Override
    protected Integer doInBackground(ScoreBankExt... params) {
        // Only the first argument is read. It is passed to the body builder for every record that
        // is not a delete.
        ScoreBankExt mScoreBankExt = params[0];

        if (mScoreChangeList != null && mScoreChangeList.size() > 0) {
            int count = mScoreChangeList.size();
            for (int i = 0; i < count; i++) {
                // Cancellation returns 2. AsyncTask then calls onCancelled instead of
                // onPostExecute, so no onStopSync is made from this task.
                if (isCancelled()) {
                    return 2;
                }

                // Lost network returns 0, and onPostExecute reports the stop with the index
                // reached so far.
                if (!Utilities.isNetworkAvailable(context)) {
                    return 0;
                }
                // The count is raised before the request, so the progress shown is the record now
                // in flight. Starting from 5, the first record shows 6.
                mIndex++;
                AstractSyncScoreBank scoreBank = mScoreChangeList.get(i);
                publishProgress(mIndex);
                try {
                    //delete
                    if(2 == scoreBank.modify_flag){
                        // Deletes for this list use type 4. A local row is removed only when the
                        // response has no API error and status "1". Anything else counts one
                        // error, and the loop goes on.
                        HttpResponseEntity response = SyncWebService.getInstance().getDeleteScoreBank(context, scoreBank.gc_id, scoreBank.round_date, mUserId,4);
                        boolean deleted = false;
                        if(response != null){
                            DeleteRoundHandler roundHandler = SyncScoreModel.getInstance().getDeleteParser(response);
                            if(roundHandler.getmGDOApiStatus().hasApiError() == false){
                                if(roundHandler.getStatus() != null && "1".equals(roundHandler.getStatus())) {
                                    // The local round is matched by score_no here, not by gc_id as
                                    // in the regular list.
                                    ScoreListModel.getInstance().deleteScoreList(context, 4, scoreBank.score_no, scoreBank.round_date);
                                    deleted = true;
                                }
                            }
                        }
                        if(!deleted){
                            mTotalError++;
                        }
                    }else{
                        String jsonContent = SyncMakeScoreBankFree.getInstance().makeBody(context, scoreBank.score_no, scoreBank.round_date, mUserId, mScoreBankExt);
                        // A null body skips the record without counting an error or undoing the
                        // index.
                        if (jsonContent != null) {
                            HttpResponseEntity result = SyncWebService.getInstance().getPostScoreBankFreeResult(context, jsonContent);
                            if (result == null) {
                                // A null response undoes this record's count, so a network stop
                                // reports the last record actually done. From 5, the index goes to
                                // 6 and back to 5, and onStopSync gets 5. If the network is still
                                // up, the record is counted as an error instead.
                                mIndex--;
                                if (!Utilities.isNetworkAvailable(context)) {
                                    return 0;
                                } else {
                                    mTotalError++;
                                }
                            } else {
                                PostScoreHandler handler = SyncScoreModel.getInstance().getPostScoreHandler(result);
                                if (handler.getmGDOApiStatus().hasApiError() == true) {
                                    // An API error stops the whole run with code 3. The context
                                    // must be an Activity for this cast, and the error is stored
                                    // on the application object.
                                    MyApplication application = (MyApplication) ((Activity) context).getApplication();
                                    application.setError(handler.getmGDOApiStatus());

                                    // An invalid or expired token also marks the session as logged
                                    // out.
                                    if (handler.isInvalidOrExpiredToken()) {
                                        SessionManager.getInstance(context).setLoggedIn(false);
                                    }
                                    return 3;
                                }

                                // Success needs status "1" and a server score number of at least
                                // 1. A zero or negative number counts as an error and leaves the
                                // local row unsynced.
                                if (handler.getStatusCode() != null && "1".equals(handler.getStatusCode()) && handler.getScoreNoServer() >= 1) {
                                    updateScore(scoreBank, handler);
                                } else {
                                    mTotalError++;
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    // skip this record and continue with the next one
                    mTotalError++;
                }
            }
        }
        // Resorting only matters with two or more badges. The regular-list task fills this list
        // before handing it here.
        if(mBadgeDetailList != null && mBadgeDetailList.size() > 1){
            BadgeUtils.resortBadgeList(mBadgeDetailList);
        }
        return 1;
    }

    /**
     * Reloads the stored free round by score_no and round date with type 4. It sets modify_flag 3
     * and copies the server's score number and timestamps onto the row before writing it back. If
     * the row is gone, nothing is written.
     */
    private void updateScore(AstractSyncScoreBank scoreBank, PostScoreHandler handler) {
        AstractScoreBankFree scoreBankFree = ScoreBankFreeModel.getScoreBankFree(context, scoreBank.score_no, scoreBank.round_date,4);
        if(scoreBankFree != null){
            scoreBankFree.modify_flag = 3;
            scoreBankFree.round_date_sync = scoreBank.round_date;
            scoreBankFree.score_no_server = handler.getScoreNoServer();
            scoreBankFree.modify_datetime = handler.getModifyDateTime();
            scoreBankFree.create_datetime = handler.getCreateDateTime();
            DatabaseManager.update(context, scoreBankFree);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the mIndex published before each record.
        syncActivityInterface.updateSyncLoadingStatus(values[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        Logger.d(PostScoreBankFreeListTask.class.getSimpleName(), "mIndex---"+mIndex);
        // A network stop (0) reports mIndex, as the course list does, and an API error (3) gets its
        // own code. Any other result is reported by the error count alone.
        if(result == 0){
            // A network stop passes no badge list.
            syncActivityInterface.onStopSync(0, mIndex, null, mTotalMoney);
        }else if(result == 3){
            syncActivityInterface.onStopSync(3, 0, mBadgeDetailList, mTotalMoney);
        }else {
            // Badges are passed only when no record failed. With failures, code 5 gets the error
            // count and no badges; for example, 2 failures give onStopSync(5, 2, null, money).
            if (mTotalError == 0) {
                syncActivityInterface.onStopSync(1, 0, mBadgeDetailList, mTotalMoney);
            } else {
                syncActivityInterface.onStopSync(5, mTotalError, null, mTotalMoney);
            }
        }
    }
}
