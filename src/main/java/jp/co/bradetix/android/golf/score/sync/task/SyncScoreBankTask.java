/*
 * Runs one round's score sync off the UI thread. It reads the locally stored score bank for a
 * course id and round date, then asks the server for its record count and modify time. Based on
 * that it deletes the local data, downloads the server copy or posts the local one, so that both
 * sides match. Each path ends in an integer code (0 offline, 1 success, 3 failure, 6 expired
 * competition, 7 invalid or expired token, plus 2 on early cancellation). onPostExecute passes
 * that code to the SyncActivity when one was given, or else turns it into a dialog whose button
 * reloads the summary screen.
 */
package jp.co.bradetix.android.golf.score.sync.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.ArrayList;

import account.SessionManager;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.badge.dialog.BadgeDialog;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.activity.badge.util.BadgeUtils;
import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeRemoveTask;
import jp.co.bradetix.android.golf.score.coupon.LoadCouponPopupTask;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;
import jp.co.bradetix.android.golf.score.entity.ScoreBankExt;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankTempModel;
import jp.co.bradetix.android.golf.score.model.ScoreCommonModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.activity.SyncActivity;
import jp.co.bradetix.android.golf.score.sync.handler.GetSyncScoreDateTimeHandler;
import jp.co.bradetix.android.golf.score.sync.handler.PostScoreHandler;
import jp.co.bradetix.android.golf.score.sync.handler.SyncScoreDownHandler;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.sync.post.SyncMakeScoreBank;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.SyncDialogUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

/**
 * The summary activity passed to execute replaces the one given to the constructor. Progress
 * values are sync stages, and the result is the code described above.
 */
public class SyncScoreBankTask extends AsyncTask<Input4SummaryActivity, Integer, Integer> {
	
	/**
	 * Must be a FragmentActivity, because the progress dialog, the error handling on MyApplication
	 * and the dialogs all cast it.
	 */
	private Context mContext;
	private SyncActivity mSyncActivity;
	private Input4SummaryActivity mInput4SummaryActivity;
	private int mGcId;
	private long mRoundDate;
	private String mUserId;
	private String mCompeCode;
	private String mCompeOwner;
	/**
	 * Set only when a post succeeds with status "1"; otherwise it stays null when the badge dialog
	 * is shown.
	 */
	private ArrayList<BadgeDetail> mBadgeInfos;
	private int mTotalMoney;
		
	private AstractScoreBank mScoreBank;

	/**
	 * Kept in a field so that mSyncCompleteEvent can dismiss it when its button is clicked.
	 */
	private Dialog mSyncScoreConfirmDialog;
	
	private	LoadCouponPopupTask		mLoadCouponTask;	//クーポン取得
	
	/**
	 * A null syncActivity selects the dialog path in onPostExecute instead of handing the code to
	 * the sync screen.
	 */
	public SyncScoreBankTask(SyncActivity syncActivity, Input4SummaryActivity input4SummaryActivity, Context context, 
			int gc_id, long round_date, String userId) {
		this.mSyncActivity = syncActivity;
		this.mInput4SummaryActivity = input4SummaryActivity;
		this.mContext = context;
		this.mGcId = gc_id;
		this.mRoundDate = round_date;
		this.mUserId = userId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The progress dialog shown here is closed either in onCancelled or in onPostExecute.
		ProgressDialogs.showProgress((FragmentActivity) mContext, AppResources.StringIds.sync_progress_message);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// After cancellation AsyncTask calls onCancelled instead of onPostExecute, so the code 2
		// returned by doInBackground is never shown and this is where the progress is closed.
		ProgressDialogs.dismissProgress((FragmentActivity) mContext);
	}
	
	@Override
	protected Integer doInBackground(Input4SummaryActivity... params) {
		
		if (params != null && params.length > 0) {
			mInput4SummaryActivity = params[0];
		}
		
		HttpResponseEntity mResult = null;
		
		if (isCancelled()) return 2;
		SyncWebService.getInstance().getMaintainContent(ConfigURL.getInstance().getCampaignUrl());
		// Stage 1 is passed to the sync screen through onProgressUpdate.
		publishProgress(1);
		
		mScoreBank = AstractScoreBankModel.getScoreBank(mContext, mGcId, mRoundDate, 0);
		// With no local score bank there is nothing to compare, so the sync fails with 3.
		if (mScoreBank == null) return 3;
		mCompeCode = mScoreBank.compe_code;
		mCompeOwner = mScoreBank.compe_owner;
		long date = mScoreBank.round_date;
		int isExistOnDB = 0;
		// An unsynced record (modify_datetime 0) is queried by its round_date with flag 0. Once
		// synced, for example with modify_datetime 1700, it is queried by its create_datetime with
		// flag 1.
		if (mScoreBank.modify_datetime > 0) {
			isExistOnDB = 1;
			date = mScoreBank.create_datetime;
		}
		mResult = SyncWebService.getInstance().getScoreBankXmlResult(mContext, mScoreBank.gc_id, mScoreBank.idx, date, mUserId, date, isExistOnDB);
		// A missing response is reported as 0 when the device is offline, as the post and
		// download paths do, and as failure 3 otherwise.
		if (mResult == null) return Utilities.isNetworkAvailable(mContext) ? 3 : 0;
		return checkSyncStatus(mResult, mScoreBank);
				
	}
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		ProgressDialogs.dismissProgress((FragmentActivity) mContext);
		if (mSyncActivity != null) {
			mSyncActivity.onStopSync(result, 0 ,mBadgeInfos, mTotalMoney);
		} else {
			if (result == 1) {
				// The sync warning flag is cleared only after a successful sync.
				Constant.getPrefsEditor(mContext).putBoolean("PREFERENCE_FLAG_WARNING_SYNC", false).commit();
				mSyncScoreConfirmDialog = DialogManager.showConfirmMessage(mContext, null, mContext.getString(AppResources.StringIds.sync_success_message), null, mSyncCompleteEvent);
				mSyncScoreConfirmDialog.show();
			} else if (result == 0) {
				mSyncScoreConfirmDialog = DialogManager.showConfirmMessage(mContext, null, mContext.getString(AppResources.StringIds.sync_network_error_message) + mContext.getString(AppResources.StringIds.sync_network_error_detail), null, mSyncCompleteEvent);
				mSyncScoreConfirmDialog.show();
			} else if (result == 6) {
				mSyncScoreConfirmDialog = DialogManager.showConfirmMessage(mContext, null, mContext.getString(AppResources.StringIds.sync_expired_competition_message), null, mSyncCompleteEvent);
				mSyncScoreConfirmDialog.show();
			} else if (result == 7) {
				// A bad token shows any stored API error and logs the user out. No confirm dialog
				// is built, so the summary reload in mSyncCompleteEvent does not run.
				if (((MyApplication) ((Activity) mContext).getApplication()).hasError()) {
					((MyApplication) ((Activity) mContext).getApplication()).showError(mContext);
				}
				SessionManager.getInstance(mContext).setLoggedIn(false);
			} else {
				// Code 3 and any other code show the API error stored by the handlers when there
				// is one, and otherwise the generic sync error dialog.
				if (((MyApplication) ((Activity) mContext).getApplication()).hasError()) {
					((MyApplication) ((Activity) mContext).getApplication()).showError(mContext);
				} else {
					DialogManager.getInstance().showErrorSyncDialog(mContext, false);
				}
			}
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (mSyncActivity != null) {
			mSyncActivity.updateSyncLoadingStatus(values[0]);
		}
	}
	
	/**
	 * The server's record count and modify time are compared with the local record to choose
	 * delete, download or post. Each branch returns that path's result code.
	 */
	private int checkSyncStatus(HttpResponseEntity result, AstractScoreBank score) {
		GetSyncScoreDateTimeHandler handler = SyncScoreModel.getInstance().getSyncScoreDateTimeHandler(result);
		if (handler.getmGDOApiStatus().hasApiError()) {
			((MyApplication) ((Activity) mContext).getApplication()).setError(handler.getmGDOApiStatus());
			// The status is stored on the application so that onPostExecute can show it later on
			// the UI thread.
			return handler.isInvalidOrExpiredToken() ? 7 : 3;
		}
		
		if (handler.getTotal() == 0) {
			// The server has no record. If the local one was synced before, it is treated as
			// deleted on the server and removed here; a never-synced record is posted.
			if (score.modify_datetime > 0) {
				//delete score bank and summary 
				return doDelete();
			} else {
				//post new scorebank
				return doPostScoreBank(score);
			}
		} else {
			// For example, a server time of 1500 against a local time of 1200 downloads the server
			// copy, while 1200 against 1500 posts the local one.
			if (handler.getModifyDateTime() > score.modify_datetime) {
				//load new scorebank from server
				return doLoadScoreBank(score);
			} else if (handler.getModifyDateTime() == score.modify_datetime){
				//post new update data
				if (score.modify_flag != 3) {
					return doPostScoreBank(score);
				} else {
					return 1;
				}
			} else {
				//save local data to server
				return doPostScoreBank(score);
			}
		}
	}
	
	private int doDelete() {
		// The competition removal must succeed before any local rows are touched. If it fails, the
		// code is 3 and the local data stays.
		boolean isSuccess = CompeRemoveTask.removeCompe(mContext, mCompeCode, mCompeOwner);
		if (!isSuccess) return 3;
			
		ScoreBankTempModel.deleteScoreBankByType(mContext, mGcId, mRoundDate, 0);
		ScoreBankAnalysis summary = ScoreCommonModel.getScoreBankAnalysis(mContext, mGcId, mRoundDate);
		if (summary != null) {
			DatabaseManager.delete(mContext, summary);
		}
	
		return 1;
	}
	
	private int doLoadScoreBank(AstractScoreBank scorebank) {
		
		// The course detail is fetched first; if it fails, the method returns before anything
		// local is deleted.
		boolean getCourseSuccess = SyncScoreModel.getInstance().getDetailGolfCourse(mContext, mGcId, scorebank.idx);
		if (!getCourseSuccess) return 3;
		
		int isUpdate = 0;
		if (scorebank.modify_datetime > 0) isUpdate = 1;
		
		// The download request uses the round date and creation time, with the update flag set
		// only when the record was synced before.
		HttpResponseEntity mSyncResult = SyncWebService.getInstance().getScoreBankXmlResult(mContext, 
				scorebank.gc_id, scorebank.idx, scorebank.round_date, mUserId, scorebank.create_datetime, isUpdate);
		
		if (mSyncResult == null) {
			if (Utilities.isNetworkAvailable(mContext)) {
				return 3;
			} else {
				return 0;
			}
		}
		SyncScoreDownHandler handler = SyncScoreModel.getInstance().getScoreBankDownHandler(mSyncResult);
		if (handler.getmGDOApiStatus().hasApiError()) {
			((MyApplication) ((Activity) mContext).getApplication()).setError(handler.getmGDOApiStatus());
			return handler.isInvalidOrExpiredToken() ? 7 : 3;
		}

		// Local rows and the summary are deleted only after the response has parsed without an API
		// error. updateScoreBank then stores the downloaded data, reusing the local idx and golf
		// house fields.
		ScoreBankTempModel.deleteScoreBankByType(mContext, mGcId, mRoundDate, 0);
		ScoreBankAnalysis summary = ScoreCommonModel.getScoreBankAnalysis(mContext, mGcId, mRoundDate);
		if (summary != null) {
			DatabaseManager.delete(mContext, summary);
		}

		SyncScoreModel.getInstance().updateScoreBank(mContext, handler, scorebank.idx, 0, scorebank.golf_house_id, scorebank.golf_house_name, scorebank.golf_house_name_sub );

		return 1;
	}
	
	private int doPostScoreBank(AstractScoreBank scorebank) {
		
		try {
			ScoreBankExt extBank = Utilities.getInstance().getScoreBankExt();
			// The body is built from the stored round for this gc_id and round_date, together with
			// the extension data from Utilities.
			String postBody = SyncMakeScoreBank.getInstance().makeBody(mContext, scorebank.gc_id, 
					scorebank.round_date, mUserId, extBank);
			Logger.e("SyncScoreBank", "body--"+postBody);
			
			HttpResponseEntity postResult = SyncWebService.getInstance().getPostScoreBankResult(mContext, postBody);
			if (postResult == null) {
				if (Utilities.isNetworkAvailable(mContext)) {
					return 3;
				} else {
					return 0;
				}
			}
			Logger.e("SyncScoreBank", "postResult--"+postResult.getResult());
			PostScoreHandler handler = SyncScoreModel.getInstance().getPostScoreHandler(postResult);
			if (handler.getmGDOApiStatus().hasApiError()) {
				((MyApplication) ((Activity) mContext).getApplication()).setError(handler.getmGDOApiStatus());
				return handler.isInvalidOrExpiredToken() ? 7 : 3;
			}
			
			// A missing status is a failure, "103" or "104" maps to expired competition (6), "1"
			// is success, and any other status is 3.
			if (handler.getStatusCode() == null) {
				return 3;
			} else if ("103".equals(handler.getStatusCode()) || "104".equals(handler.getStatusCode())) {
				return 6;
			} else if ("1".equals(handler.getStatusCode())) {
				// The server times are copied to the local record so the next check finds them
				// equal and, with modify_flag 3, returns 1 without posting again.
				scorebank.modify_flag = 3;
				scorebank.round_date_sync = scorebank.round_date;
				scorebank.modify_datetime = handler.getModifyDateTime();
				scorebank.create_datetime = handler.getCreateDateTime();
				DatabaseManager.update(mContext, scorebank);
				mBadgeInfos = handler.getBadgeList();
				return 1;
			} else {
				return 3;
			}
		} catch (IOException e) {
			return 3;
		}
	}
		
	/**
	 * Attached only to the confirm dialogs of the path without a SyncActivity, for results 1, 0
	 * and 6.
	 */
	private View.OnClickListener mSyncCompleteEvent = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Closes the coupon dialog and the confirm dialog, then reloads the summary screen and shows
			// the badges that the post earned.
			SyncDialogUtils.getInstance().dismissCouponDialog();
			if (mSyncScoreConfirmDialog != null) mSyncScoreConfirmDialog.dismiss();
			onCompletEvent();
		}
	};
	
	private void onCompletEvent() {
		// Without a summary activity the click only closes the dialogs.
		if (mInput4SummaryActivity != null) {
			mInput4SummaryActivity.onLoad(false);
			BadgeUtils.showBadgeDialog(mInput4SummaryActivity, mInput4SummaryActivity.getSupportFragmentManager(), mBadgeInfos, BadgeDialog.SYNC_TYPE, null);
		}
	}

}
