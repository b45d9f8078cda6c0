package jp.co.bradetix.android.golf.score.sync.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.entity.AstractSyncScoreBank;
import jp.co.bradetix.android.golf.score.sync.entity.SyncActivityInterface;
import jp.co.bradetix.android.golf.score.sync.handler.SyncScoreDownHandler;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

import account.SessionManager;

/**
 * Task for getting free scores from server and storing them on client's db.
 */
public class LoadScoreBankFreeListTask extends AsyncTask<Void, Integer, Integer>{

	private static final String SLASH = "/";
	private PostScoreBankListTask mPostTask;

	// Reference of SyncActivityInterface for mapping calls for updateSyncLoadingStatus(), onStopSync() methods.
	private SyncActivityInterface syncActivityInterface;

	// Scores holders which refer to next scores in queue.
	private ArrayList<AstractSyncScoreBank> mScoreFreeChangeList ;
	private ArrayList<AstractSyncScoreBank> mScorePostList ;
	private ArrayList<AstractSyncScoreBank> mScoreFreePostList ;

	private String mUserId ;
	/**
	 * Cumulative count of rounds processed across the sync chain. It is carried in from
	 * LoadScoreBankListTask and handed on to the post task.
	 */
	private int mIndex;
	private int mTotal ;
	private int mTotalError = 0 ;
	private Context context ;

	/**
	 * Public constructor
	 * 
	 * @param syncActivityInterface active interface.
	 * @param updateNextQueueFreeList free scores to be updated from the server.
	 * @param scorePostList scores to be posted to the server.
	 * @param scoreFreePostList free scores to be posted to the server.
	 * @param userId userId to be synced
	 * @param index current cumulative score sync count till now.
	 * @param totalRound total scores available.
	 * @param totalError total errors faced during sync.
	 */
	public LoadScoreBankFreeListTask(SyncActivityInterface syncActivityInterface,
			ArrayList<AstractSyncScoreBank> updateNextQueueFreeList,
			ArrayList<AstractSyncScoreBank> scorePostList,
			ArrayList<AstractSyncScoreBank> scoreFreePostList,
			String userId,int index,int totalRound, int totalError
	){
		this.syncActivityInterface = syncActivityInterface;
		this.context = syncActivityInterface.getContext();
		this.mScoreFreeChangeList = updateNextQueueFreeList ;
		this.mScorePostList = scorePostList ;
		this.mScoreFreePostList = scoreFreePostList ;
		this.mUserId = userId;
		this.mIndex = index;
		this.mTotal = totalRound ;
		this.mTotalError = totalError ;
		Logger.d("LoadScoreBankFreeListTask", "mIndex---" + mIndex);
	}

	/**
	 * onCancelPostTask
	 */
	private void onCancelPostTask(){
		if(mPostTask != null){
			mPostTask.cancelLoad();
			mPostTask.cancel(true);
			mPostTask = null ;
		}
	}

	/**
	 * Starts PostScoreBankListTask unless one is still running.
	 */
	private void onPostTask(){
		// Starts at most one post task. A pending or running one is left alone.
		if(mPostTask == null || mPostTask.getStatus() == AsyncTask.Status.FINISHED){
			// The running index and error count are passed on, so progress and error totals
			// continue across the chain.
			mPostTask = (PostScoreBankListTask) new PostScoreBankListTask(syncActivityInterface,
					mScorePostList,mScoreFreePostList,mUserId,mTotal,mIndex,mTotalError).execute();
		}
	}

	/**
	 * For cancelling this task.
	 */
	public void cancelLoad(){
		onCancelPostTask();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// values[0] is the cumulative mIndex, not a position within this list.
		syncActivityInterface.updateSyncLoadingStatus(values[0]);
	}

	/**
	 * Returns 0 when the network is lost, 1 when every round was handled, 2 when cancelled and 3
	 * on an API error. Codes 0, 2 and 3 end the loop early and leave later rounds unfetched.
	 */
	@Override
	protected Integer doInBackground(Void... params) {
		if(mScoreFreeChangeList != null  && mScoreFreeChangeList.size() != 0){
			int length = mScoreFreeChangeList.size();
			for(int i = 0 ; i < length ; i++){
				if(isCancelled()){
                    return 2 ;
				}
				if(!Utilities.isNetworkAvailable(context)){
			        return 0 ;
			    }
				// Incremented before the request so the published progress counts the round being
				// fetched. A null response undoes it, so a failed fetch is not counted.
				mIndex++ ;
				AstractSyncScoreBank astractSyncScoreBank = mScoreFreeChangeList.get(i);
				publishProgress(mIndex);
				HttpResponseEntity httpResponseEntity = SyncWebService.getInstance().
						getScoreBankFreeXmlResult(context,
								astractSyncScoreBank.gc_id,
								astractSyncScoreBank.round_date,
								mUserId) ;
			    if(httpResponseEntity != null){
			    	Logger.d("LoadScoreBankFreeListTask", "xmlData---" + ((httpResponseEntity.getResult() == null)?"null" : httpResponseEntity.getResult()));
			    	SyncScoreDownHandler scoreBankHandler = SyncScoreModel.getInstance().getScoreBankDownHandler(httpResponseEntity);
					scoreBankHandler.getApiErrorCode() ;
					if(scoreBankHandler.getmGDOApiStatus().hasApiError()){
						// Requires the interface's context to be an Activity; any other Context
						// throws ClassCastException here.
						MyApplication app = (MyApplication) ((Activity)context).getApplication();
						app.setError(scoreBankHandler.getmGDOApiStatus());
						// An invalid or expired token marks the session logged out, and the sync
						// then stops with code 3.
						if(scoreBankHandler.isInvalidOrExpiredToken()){
							SessionManager.getInstance(context).setLoggedIn(false);
							mTotalError++ ;
						}
						return 3 ;
					}
				    boolean ret = SyncScoreModel.getInstance().updateScoreBank(context, scoreBankHandler,
				    		0, 4,0,null,null);
				    if(!ret){
				    	mTotalError++ ;
				    }
				}else{
					// A null response counts as an error only while the network is still up. If
					// the network went down, the sync stops with code 0 instead.
					mIndex-- ;
					if(!Utilities.isNetworkAvailable(context)){
				        return 0 ;
				    }
					mTotalError++ ;
				}
			}
		}
		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Code 2 (cancelled) has no branch because AsyncTask calls onCancelled, not this method,
		// for a cancelled task.
		if(result == 0){
			syncActivityInterface.onStopSync(0, mIndex, null,0);
		}else if(result == 3){
			syncActivityInterface.onStopSync(3, mIndex, null,0);
		}else if(result == 1){
			onPostTask();
		}
	}

}
