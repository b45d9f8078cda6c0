package jp.co.bradetix.android.golf.score.sync.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeRemoveTask;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankTempModel;
import jp.co.bradetix.android.golf.score.model.ScoreCommonModel;
import jp.co.bradetix.android.golf.score.sync.entity.AstractSyncScoreBank;
import jp.co.bradetix.android.golf.score.sync.entity.SyncActivityInterface;
import jp.co.bradetix.android.golf.score.utils.Logger;

/**
 * Task for deleting the scores stored in ClientScore database.
 */
public class DeleteClientScoreListTask extends AsyncTask<Void, String, Boolean> {

	// debug tag.
	private static final String TAG = "DeleteClientScoreListTask";

	// Reference of SyncActivityInterface, handed on to the next task in the sync chain.
	private SyncActivityInterface syncActivityInterface;

	// Scores holders which refer to next scores in queue.
	private ArrayList<AstractSyncScoreBank> mSeverScoreChangeList;
	private ArrayList<AstractSyncScoreBank> mClientScoreDeleteList;
	private ArrayList<AstractSyncScoreBank> mScorePostList;
	private ArrayList<AstractSyncScoreBank> mClientScoreFreeDeleteList;
	private ArrayList<AstractSyncScoreBank> mServerScoreFreeChangeList;
	private ArrayList<AstractSyncScoreBank> mScoreFreePostList;

	private String mUserId;
	private int mTotal;
	private LoadScoreBankListTask mLoadScoreBankTask;
	private Context context;

	/**
	 * Public constructor
	 *
	 * @param syncActivityInterface active interface.
	 * @param persoScoreDeleteList scores to be deleted on the client.
	 * @param freeScoreDeleteList free scores to be deleted on the client.
	 * @param updateNextQueueList scores to be updated from the server.
	 * @param updateNextQueueFreeList free scores to be updated from the server.
	 * @param scorePostList scores to be posted to the server.
	 * @param scoreFreePostList free scores to be posted to the server.
	 * @param userId userId to be synced.
	 * @param totalRound total scores available.
	 */
	public DeleteClientScoreListTask(SyncActivityInterface syncActivityInterface,
			ArrayList<AstractSyncScoreBank> persoScoreDeleteList,
			ArrayList<AstractSyncScoreBank> freeScoreDeleteList,
			ArrayList<AstractSyncScoreBank> updateNextQueueList,
			ArrayList<AstractSyncScoreBank> updateNextQueueFreeList,
			ArrayList<AstractSyncScoreBank> scorePostList,
			ArrayList<AstractSyncScoreBank> scoreFreePostList,
			String userId,int totalRound
	) {
		this.syncActivityInterface = syncActivityInterface;
		// The context is read once here and used by every database call in doInBackground, so the
		// interface must already return a usable context when this task is built.
		this.context = syncActivityInterface.getContext();
		this.mClientScoreDeleteList = persoScoreDeleteList;
		this.mClientScoreFreeDeleteList = freeScoreDeleteList ;
		this.mSeverScoreChangeList = updateNextQueueList;
		this.mServerScoreFreeChangeList = updateNextQueueFreeList;
		this.mScorePostList = scorePostList ;
		this.mScoreFreePostList = scoreFreePostList;
		this.mUserId = userId;
		this.mTotal = totalRound;
	}

	/**
	 * onCancelLoadScoreList
	 */
	private void onCancelLoadScoreList(){
		// Cancels down the chain: cancelLoad() first stops what the load task has started, then
		// cancel(true) interrupts the load task's own thread. Clearing the field lets
		// onLoadScoreList start a fresh one.
		if(mLoadScoreBankTask != null){
			Logger.e(TAG, "onCancelLoadScoreList()--");
			mLoadScoreBankTask.cancelLoad();
			mLoadScoreBankTask.cancel(true);
			mLoadScoreBankTask = null ;
		}
	}

	/**
	 * onLoadScoreList
	 */
	private void onLoadScoreList(){
		// Starts at most one load task. A pending or running one is left alone; only a finished or
		// absent one is replaced.
		if(mLoadScoreBankTask == null || mLoadScoreBankTask.getStatus() == AsyncTask.Status.FINISHED){
			mLoadScoreBankTask = (LoadScoreBankListTask) new LoadScoreBankListTask(syncActivityInterface,
					mSeverScoreChangeList, mServerScoreFreeChangeList,
					mScorePostList, mScoreFreePostList, mUserId , mTotal).execute();
		}
	}

	/**
	 * Public method for Cancelling LoadScoreBankListTask()
	 */
	public void cancelLoad(){
		// Only the follow-on load task is cancelled here. This task itself has to be cancelled
		// separately with cancel().
		onCancelLoadScoreList();
	}


	@Override
	protected Boolean doInBackground(Void... params) {
		if(mClientScoreDeleteList != null && mClientScoreDeleteList.size() > 0){
			int length = mClientScoreDeleteList.size() ;
			for(int i = 0 ; i < length ; i++){
				// Checked before each round, so a cancel stops between deletions. Rounds already
				// removed stay removed.
				if(isCancelled()){
					Logger.e(TAG, "doInBackground---isCancelled()--");
					return false ;
				}
				AstractSyncScoreBank astractSyncScoreBank = mClientScoreDeleteList.get(i);
				// The round's score and analysis rows are deleted only when the competition
				// removal succeeds. On failure the round is kept and the loop moves on.
				boolean isSuccess = CompeRemoveTask.removeCompe(context, astractSyncScoreBank.compeCode, astractSyncScoreBank.compeOwner);
				if (isSuccess) {
					Logger.d(TAG, "astractSyncScoreBank.gc_id ==" + astractSyncScoreBank.gc_id);
					Logger.d(TAG, "astractSyncScoreBank.round_date ==" + astractSyncScoreBank.round_date);
					ScoreBankTempModel.deleteScoreBankByType(context, astractSyncScoreBank.gc_id, astractSyncScoreBank.round_date,
							0);

					// Also delete the analysis data of this round.
					ScoreBankAnalysis analysis = ScoreCommonModel.getScoreBankAnalysis(context, astractSyncScoreBank.gc_id, astractSyncScoreBank.round_date);
					if (analysis != null) {
						DatabaseManager.delete(context, analysis);
					}
				}
			}
		}
		if(mClientScoreFreeDeleteList != null && mClientScoreFreeDeleteList.size() > 0){
			int length = mClientScoreFreeDeleteList.size() ;
			for(int i = 0 ; i < length ; i++){
				if(isCancelled()){
					Logger.e(TAG, "doInBackground---isCancelled()--");
					return false ;
				}
				AstractSyncScoreBank astractSyncScoreBank = mClientScoreFreeDeleteList.get(i);
				Logger.d(TAG, "astractSyncScoreBank.gc_id ==" + astractSyncScoreBank.gc_id);
				Logger.d(TAG, "astractSyncScoreBank.round_date ==" + astractSyncScoreBank.round_date);
				// Free rounds are deleted by score_no and round_date, not by gc_id, and no
				// competition removal is done for them.
				ScoreBankFreeModel.deleteScoreBankFree(context, astractSyncScoreBank.score_no, astractSyncScoreBank.round_date, 4);
			}
		}
		// onPostExecute does not check this result, so the load step runs even if some deletions
		// failed.
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// AsyncTask calls onCancelled instead of this method for a cancelled task. Cancelling this
		// task before it finishes therefore also keeps the load step from starting.
		onLoadScoreList();
	}

}
