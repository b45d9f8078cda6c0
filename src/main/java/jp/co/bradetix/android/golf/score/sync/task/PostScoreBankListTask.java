/*
 * Posts the regular score rounds on a background thread and, after a full pass, starts
 * PostScoreBankFreeListTask for the free rounds. It hands that task the progress index, error
 * count, collected badges and ScoreBankExt, so both lists report as one sync. Deletions first
 * remove the round's competition, then delete the round on the server and locally. Other rounds
 * are posted as JSON and marked synced. Badges returned by successful posts are gathered into one
 * list, which only the free-list task reports. Stops caused by network loss or an API error are
 * reported directly from here.
 */
package jp.co.bradetix.android.golf.score.sync.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeRemoveTask;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankExt;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.ScoreListModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.entity.AstractSyncScoreBank;
import jp.co.bradetix.android.golf.score.sync.entity.SyncActivityInterface;
import jp.co.bradetix.android.golf.score.sync.handler.DeleteRoundHandler;
import jp.co.bradetix.android.golf.score.sync.handler.PostScoreHandler;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.sync.post.SyncMakeScoreBank;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

import account.SessionManager;

public class PostScoreBankListTask extends AsyncTask<Void,Integer, Integer> {
    private static final String SLASH = "/";
    private Context context;
    private ArrayList<AstractSyncScoreBank> mScorePostList;
    private ArrayList<AstractSyncScoreBank> mScoreFreePostList;
    private String mUserId;
    private int mIndex;
    private int mTotal;
    private SyncActivityInterface syncActivityInterface;
    /**
     * The chained free-list task. It is kept so cancelLoad can cancel it and is cleared after a
     * cancel.
     */
    private PostScoreBankFreeListTask mPostFreeTask;
    private int mTotalError;
    private ScoreBankExt mScoreBankExt;
    private ArrayList<BadgeDetail> mBadgeDetailList;
    /**
     * Nothing in this class assigns this field, so the free task always receives 0.
     */
    private int mTotalMoney;


    public PostScoreBankListTask(SyncActivityInterface syncActivityInterface, ArrayList<AstractSyncScoreBank> mScorePostList,
                                 ArrayList<AstractSyncScoreBank> mScoreFreePostList,  String uid, int total, int index, int totalError) {
        this.syncActivityInterface = syncActivityInterface;
        this.context = syncActivityInterface.getContext();
        this.mScorePostList = mScorePostList;
        this.mScoreFreePostList = mScoreFreePostList;
        this.mUserId = uid;
        this.mTotal = total;
        this.mIndex = index;
        this.mTotalError = totalError;
    }

    /**
     * Cancels only the chained free-list task. This method does not cancel this task itself.
     */
    public void cancelLoad(){
        onCancelPostFreeTask();
    }

    private void onCancelPostFreeTask() {
        if(mPostFreeTask != null){
            mPostFreeTask.cancel(true);
            mPostFreeTask = null;
        }
    }

    private void onPostFreeTask() {
        // A new free task starts only when none exists or the last one has finished, so a second
        // call while one is running does nothing. The new task continues from this task's final
        // mIndex and mTotalError.
        if(mPostFreeTask == null || mPostFreeTask.getStatus() == Status.FINISHED){
            mPostFreeTask = new PostScoreBankFreeListTask(syncActivityInterface,
                    mScoreFreePostList, mUserId, mTotal, mIndex,mTotalError, mBadgeDetailList, mTotalMoney);
            mPostFreeTask.execute(mScoreBankExt);
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Read once here so the same extension data is used for every body in this list and is
        // then passed to the free task.
        mScoreBankExt = Utilities.getInstance().getScoreBankExt();
        // A fresh list is made for each run, and badges from each successful post are appended to
        // it.
        mBadgeDetailList = new ArrayList<>();

        if (mScorePostList != null && mScorePostList.size() > 0) {
            int count = mScorePostList.size();
            for (int i = 0; i < count; i++) {
                // Cancellation returns 2, which goes to onCancelled rather than onPostExecute, so
                // the free task is not started.
                if (isCancelled()) {
                    return 2;
                }

                if (!Utilities.isNetworkAvailable(context)) {
                    return 0;
                }
                mIndex++;
                // Progress is published before the request, so it shows the record now in flight.
                publishProgress(mIndex);
                try {
                    AstractSyncScoreBank scoreBank = mScorePostList.get(i);
                    //delete
                    if(2 == scoreBank.modify_flag){
                        // The round's competition must be removed first. If removeCompe returns
                        // false, the round stays on the server and locally, and no error is
                        // counted.
                        if(CompeRemoveTask.removeCompe(context, scoreBank.compeCode, scoreBank.compeOwner)) {
                            // Deletes for this list use type 0, and the local row is matched by
                            // gc_id.
                            HttpResponseEntity response = SyncWebService.getInstance().getDeleteScoreBank(context, scoreBank.gc_id, scoreBank.round_date, mUserId, 0);
                            boolean deleted = false;
                            if (response != null) {
                                DeleteRoundHandler roundHandler = SyncScoreModel.getInstance().getDeleteParser(response);
                                if(roundHandler.getmGDOApiStatus().hasApiError() == false) {
                                    if(roundHandler.getStatus() != null && "1".equals(roundHandler.getStatus())) {
                                        ScoreListModel.getInstance().deleteScoreList(context, 0, scoreBank.gc_id, scoreBank.round_date);
                                        deleted = true;
                                    }
                                }
                            }
                            if (!deleted) {
                                mTotalError++;
                            }
                        }
                    }else{
                        String jsonContent = SyncMakeScoreBank.getInstance().makeBody(context, scoreBank.gc_id, scoreBank.round_date, mUserId,mScoreBankExt);
                        if (jsonContent != null) {
                            HttpResponseEntity result = SyncWebService.getInstance().getPostScoreBankResult(context, jsonContent);
                            Logger.e("PostScore", "postResult--" + (result == null ? "null" : result.getResult()));
                            if (result == null) {
                                // A null response undoes this record's count, so a network stop
                                // reports the last finished record. With the network up, it counts
                                // as an error instead.
                                mIndex--;
                                if (!Utilities.isNetworkAvailable(context)) {
                                    return 0;
                                } else {
                                    mTotalError++;
                                }
                            } else {
                                PostScoreHandler handler = SyncScoreModel.getInstance().getPostScoreHandler(result);
                                // An API error stops with code 3, which is reported with mIndex
                                // here rather than 0 as in the free task. The context must be an
                                // Activity for the cast, and an invalid or expired token logs the
                                // session out.
                                if (handler.getmGDOApiStatus().hasApiError() == true) {
                                    MyApplication application = (MyApplication) ((Activity) context).getApplication();
                                    application.setError(handler.getmGDOApiStatus());

                                    if (handler.isInvalidOrExpiredToken()) {
                                        SessionManager.getInstance(context).setLoggedIn(false);
                                    }
                                    return 3;
                                }

                                // Unlike the free list, status "1" alone means success, with no
                                // check of a server score number. Badges are collected before the
                                // local row is updated.
                                if (handler.getStatusCode() != null && "1".equals(handler.getStatusCode())) {
                                    ArrayList<BadgeDetail> mTempBadegList = handler.getBadgeList();
                                    if(mTempBadegList != null && mTempBadegList.size() > 0) {
                                        mBadgeDetailList.addAll(mTempBadegList);
                                    }
                                    updateScoreBank(scoreBank, handler);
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
        return 1;
    }

    /**
     * Works like the free version but looks the row up by gc_id with type 0 and stores no server
     * score number. If no row is found, nothing is written.
     */
    private void updateScoreBank(AstractSyncScoreBank scoreBank, PostScoreHandler handler) {
        AstractScoreBank bank = AstractScoreBankModel.getScoreBank(context, scoreBank.gc_id, scoreBank.round_date,0);
        if(bank != null){
            Logger.d("updateScoreBank()", handler.getModifyDateTime()+"");
            bank.modify_flag = 3;
            bank.round_date_sync = scoreBank.round_date;
            bank.modify_datetime = handler.getModifyDateTime();
            bank.create_datetime = handler.getCreateDateTime();
            DatabaseManager.update(context, bank);
        }
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        syncActivityInterface.updateSyncLoadingStatus(values[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Both stop codes here report money as 0 and pass no badges.
        if(result == 0){
            syncActivityInterface.onStopSync(0, mIndex, null, 0);
        }else if(result == 3){
            syncActivityInterface.onStopSync(3, mIndex, null, 0);
        }else if(result == 1){
            // Only a full pass chains into the free list, which then makes the final success or
            // error report. This task calls no onStopSync in that case.
            onPostFreeTask();
        }
    }
}
