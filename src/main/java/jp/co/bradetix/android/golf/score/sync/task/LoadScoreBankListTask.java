/*
 * Downloads each changed score the server lists for the user and writes it into the local score
 * database, adding golf house details fetched in one batch by course id. The work runs in
 * doInBackground, which publishes a running count to the sync interface and returns a code: 0 when
 * the network is lost, 3 on an API error, 2 when cancelled, 1 when done. On 1, onPostExecute
 * starts LoadScoreBankFreeListTask with the remaining lists plus this task's index and error
 * count, so progress carries across the chain. cancelLoad stops that follower.
 */
package jp.co.bradetix.android.golf.score.sync.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.entity.AstractSyncScoreBank;
import jp.co.bradetix.android.golf.score.sync.entity.SyncActivityInterface;
import jp.co.bradetix.android.golf.score.sync.handler.SyncScoreDownHandler;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfHousesIncludePlan;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfHousesIncludePlanList;

import account.SessionManager;

/**
 * Task for getting changed scores from server for downloading onto client's db.
 */
public class LoadScoreBankListTask extends AsyncTask<Void, Integer, Integer>{

	private static final String SLASH = "/";
	
	// Reference of SyncActivityInterface for mapping calls for updateSyncLoadingStatus(), onStopSync() methods.
	private SyncActivityInterface syncActivityInterface;
	
	// Scores holders which refer to next scores in queue.
	private ArrayList<AstractSyncScoreBank> mSeverScoreChangeList ;
	private ArrayList<AstractSyncScoreBank> mScoreFreeChangeList ;
	private ArrayList<AstractSyncScoreBank> mScorePostList ;
	private ArrayList<AstractSyncScoreBank> mScoreFreePostList ;

	private String mUserId ;
	private int mTotal ;
	private LoadScoreBankFreeListTask mFreeLoadTask;
	private Context context ;
	/**
	 * Not set by the constructor, so it starts at zero; it counts the scores fetched and is handed
	 * on to the next task so the progress count keeps rising across tasks.
	 */
	private int mIndex ;
	/**
	 * Starts at zero and is handed on to the next task, which keeps adding to it.
	 */
	private int mTotalError ;

	/**
	 * Public constructor
	 * 
	 * @param syncActivityInterface active interface.
	 * @param updateNextQueueList scores to be updated from the server.
	 * @param updateNextQueueFreeList free scores to be updated from the server.
	 * @param scorePostList scores to be posted to the server.
	 * @param scoreFreePostList free scores to be posted to the server.
	 * @param userId userId to be synced.
	 * @param totalRound total scores available.
	 */
	public LoadScoreBankListTask(SyncActivityInterface syncActivityInterface,
			ArrayList<AstractSyncScoreBank> updateNextQueueList,
			ArrayList<AstractSyncScoreBank> updateNextQueueFreeList,
			ArrayList<AstractSyncScoreBank> scorePostList,
			ArrayList<AstractSyncScoreBank> scoreFreePostList,
			String userId,int totalRound
	){
		this.syncActivityInterface = syncActivityInterface;
		this.context = syncActivityInterface.getContext();
		this.mSeverScoreChangeList = updateNextQueueList ;
		this.mScoreFreeChangeList = updateNextQueueFreeList ;
		this.mScorePostList = scorePostList ;
		this.mScoreFreePostList = scoreFreePostList ;
		this.mUserId = userId;
		this.mTotal = totalRound ;
	}

	/**
	 * onCancelFreeLoadTask
	 */
	private void onCancelFreeLoadTask(){
		// Cancels the follower's own follower first, then the follower itself, and drops the
		// reference so a later start creates a new one.
		if(mFreeLoadTask != null){
			mFreeLoadTask.cancelLoad();
			mFreeLoadTask.cancel(true);
			mFreeLoadTask = null ;
		}
	}

	/**
	 * Starts LoadScoreBankFreeListTask unless one is still running.
	 */
	private void onFreeLoadTask(){
		// Starts a follower only if none exists or the last one finished, so a repeated call while
		// one runs starts nothing.
		if(mFreeLoadTask == null || mFreeLoadTask.getStatus() == AsyncTask.Status.FINISHED){
			mFreeLoadTask = (LoadScoreBankFreeListTask) new LoadScoreBankFreeListTask(syncActivityInterface, 
					mScoreFreeChangeList, mScorePostList,
					mScoreFreePostList, mUserId, mIndex , mTotal , mTotalError).execute();
		}
	}

	/**
	 * For cancelling this task.
	 */
	public void cancelLoad(){
		onCancelFreeLoadTask();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		syncActivityInterface.updateSyncLoadingStatus(values[0]);
	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		if(mSeverScoreChangeList != null && mSeverScoreChangeList.size() != 0){
			int length = mSeverScoreChangeList.size();
			// All course ids are collected first so golf house data is looked up once for the
			// whole list rather than per score.
			int[] golfCourseIds = new int[length];
			for (int i = 0; i < golfCourseIds.length; i++) {
				golfCourseIds[i] = mSeverScoreChangeList.get(i).gc_id;
			}
			GolfHousesIncludePlanList golfHousesInCluedPlanList = GolfCourseModel.getGolfHousesIncludePlan(context, golfCourseIds);
			// Keyed by gdoGcId; if the lookup returns null the map stays empty and every score is
			// saved with golf house id 0 and null names.
			HashMap<Integer, GolfHousesIncludePlan> golfHousesInCluedPlan = new HashMap<Integer, GolfHousesIncludePlan>();
			if (golfHousesInCluedPlanList != null) {
				for (GolfHousesIncludePlan golfHousesIncludePlan : golfHousesInCluedPlanList.golfHousesIncludePlanList) {
					golfHousesInCluedPlan.put(golfHousesIncludePlan.gdoGcId, golfHousesIncludePlan);
				}
			}

			// The size is read again on each pass, while length only sized the id array.
			for(int i = 0 ; i < mSeverScoreChangeList.size() ; i++){
				if(isCancelled()){
                    return 2 ;
				}
				if(!Utilities.isNetworkAvailable(context)){
			        return 0 ;
			    }
				// Counted before the request so the published progress includes the score being
				// fetched.
				mIndex++ ;
				AstractSyncScoreBank astractSyncScoreBank = mSeverScoreChangeList.get(i);
				publishProgress(mIndex);
				HttpResponseEntity httpResponseEntity = SyncWebService.getInstance().
						getScoreBankXmlResult(context,
								astractSyncScoreBank.gc_id,
								astractSyncScoreBank.idx,
								astractSyncScoreBank.round_date,
								mUserId,0L,0);
			    if(httpResponseEntity != null){
			    	Logger.e("LoadScoreBankList", "xmlData--" + ((httpResponseEntity.getResult() == null)?"null" : httpResponseEntity.getResult()));
			    	SyncScoreDownHandler scoreBankHandler = 
			    			SyncScoreModel.getInstance().getScoreBankDownHandler(httpResponseEntity);
					// Any API error ends the whole sync with code 3 after storing the status on
					// the application; the cast requires the interface's context to be an
					// Activity.
					if(scoreBankHandler.getmGDOApiStatus().hasApiError()){
						MyApplication app = (MyApplication) ((Activity)context).getApplication();
						app.setError(scoreBankHandler.getmGDOApiStatus());
						// An invalid or expired token also marks the session as logged out.
						if(scoreBankHandler.isInvalidOrExpiredToken()){
							SessionManager.getInstance(context).setLoggedIn(false);
						}
						return 3 ;
					}
				    int golfHouseId = 0;
				    String golfHouseName = null;
				    String golfHouseNameSub = null;
				    if (golfHousesInCluedPlan.containsKey(astractSyncScoreBank.gc_id)) {
				    	GolfHousesIncludePlan golfHousesIncludePlan =
				    			golfHousesInCluedPlan.get(astractSyncScoreBank.gc_id);
				    	golfHouseId = golfHousesIncludePlan.golfHouseId;
				    	golfHouseName = golfHousesIncludePlan.golfHouseName;
				    	golfHouseNameSub = golfHousesIncludePlan.golfHouseNameSub;
				    }
				    // The score's idx and type 0 are passed along with the golf house fields found
				    // above.
				    boolean ret = SyncScoreModel.getInstance().updateScoreBank(context, scoreBankHandler,
				    		astractSyncScoreBank.idx, 0,
				    		golfHouseId, golfHouseName, golfHouseNameSub);
				    // A failed local update is counted but does not stop the loop.
				    if(!ret){
				    	mTotalError++ ;
				    }
				}else{
					// A missing response takes back the count, e.g. 4 becomes 5 then 4 again; if
					// the network is gone the run stops with 0, otherwise the error is counted and
					// the next score is tried.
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
		super.onPostExecute(result);
		// Code 2 matches no branch, so a cancelled run neither reports nor starts the next task.
		if(result == 0){
			syncActivityInterface.onStopSync(0, mIndex, null,0);
		}else if(result == 3){
			syncActivityInterface.onStopSync(3, mIndex, null,0);
		}else if(result == 1){
			onFreeLoadTask();
		}
	}

}
