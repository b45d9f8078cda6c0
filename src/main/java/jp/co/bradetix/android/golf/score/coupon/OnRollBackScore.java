/*
 * Discards the score being entered for one course id and round date, as an AsyncTask. A
 * non-cancelable progress dialog is shown first, and the local score rows are deleted off the UI
 * thread. Then, back on the UI thread, the in-progress preferences and current hole are cleared,
 * the editing state is refreshed and the activity is closed. The context must be an Activity,
 * since the dialog and finish steps cast it.
 */
package jp.co.bradetix.android.golf.score.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.model.ScoreListModel;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * 入力中のスコア情報を削除する。
 * 
 * @note
 *  - DB更新のため、非同期処理で行う
 */
public class OnRollBackScore extends AsyncTask<String, String, String> {
	private Context mContext = null;
	
	private int mGcId;
	private long mRoundDate;
	
	private ProgressDialog mDialog = null;
	
	public OnRollBackScore(Context context, int gcId, long roundDate) {
		super();
		mContext = context;
		mGcId = gcId;
		mRoundDate = roundDate;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mDialog != null && mDialog.isShowing()) {
			// 既に表示中の場合
			return;
		} else {
			// No dialog is created for a finishing activity, so mDialog can stay null for the rest
			// of the task and the dismiss step then does nothing.
			if (!((Activity) mContext).isFinishing()) {
				mDialog = new ProgressDialog(mContext);
				mDialog.setCanceledOnTouchOutside(false);
				mDialog.setMessage(mContext
						.getString(AppResources.StringIds.rollback_progress_message));
				mDialog.setCancelable(false);
				mDialog.show();
			}
		}
	}

	@Override
	protected String doInBackground(String... arg0) {
		
		// ローカルのスコア情報を削除
		ScoreListModel.getInstance().deleteScoreList(mContext, 1, mGcId, mRoundDate);
		
		return null;
	}

	@Override
	protected void onPostExecute(String value) {
		super.onPostExecute(value);

		// 入力中のスコア情報を削除
		SharedPreferences.Editor editor = Constant.getPrefsEditor(mContext);
		editor.putInt("CURRENT_PLAYING_COURSE_ID", 0);
		editor.putLong("CURRENT_PLAYING_ROUND_DATE", 0L);
		// commit writes synchronously, so the two cleared keys are already stored when the hole
		// reset and editing-state calls below run.
		editor.commit();

		if (mDialog != null && mDialog.isShowing() && !((Activity) mContext).isFinishing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		
		// 現在のホール番号をクリア
		Utilities.getInstance().resetCurrentHolePref(mContext);
		
		// スコア入力中の状態を更新
		MainTabActivity.setEditingScoreStatus(mContext);
		
		//あとは画面を閉じるだけ
		((Activity)mContext).finish();
		
	}

}
