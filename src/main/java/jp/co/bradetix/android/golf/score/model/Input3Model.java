/*
 * Loads a stored golf round's score rows into memory when constructed, so they can be written back
 * to the database or rolled back later. The free-golf constructor reads the free-golf bank through
 * ScoreBankFreeModel; the other constructor reads the normal bank through AstractScoreBankModel.
 * Each one fills per-half holders (front, back, extra) and per-member holders (slots 1 to 3).
 * insertScoreBank and insertScoreBankFree write that snapshot back, parent row first.
 * onRollBackScore runs a background task that clears competition or leaderboard data and the
 * current rows, may ask the summary screen's model to re-insert its own snapshot, and then moves
 * the parent activity to its next screen.
 */
package jp.co.bradetix.android.golf.score.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;
import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailMember;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFreeDetail;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFreeDetailMember;
import jp.co.bradetix.android.golf.score.entity.AstractScoreFairWayParent;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation._NavigationActivity;

public class Input3Model{

	/**
	 * Normal-score parent row, set only by the normal constructor. Every normal loader and insert
	 * method reads its gc_id, round_date and member fields.
	 */
	private AstractScoreBank mScoreBank;
	private AstractScoreBankDetail mScoreBankDetailFrontTemp;
	private AstractScoreBankDetail mScoreBankDetailBackTemp;
	private AstractScoreBankDetail mScoreBankDetailSubTemp;
	/**
	 * The fairway holders are shared by both modes: the normal loaders and the free loaders write
	 * these same three fields, and both insert paths read them.
	 */
	private AstractScoreFairWayParent mScoreFairWayFrontTemp;
	private AstractScoreFairWayParent mScoreFairWayBackTemp;
	private AstractScoreBankDetailMember mScoreFrontMember1Temp;
	private AstractScoreBankDetailMember mScoreFrontMember2Temp;
	private AstractScoreBankDetailMember mScoreFrontMember3Temp;
	private AstractScoreBankDetailMember mScoreBackMember1Temp;
	private AstractScoreBankDetailMember mScoreBackMember2Temp;
	private AstractScoreBankDetailMember mScoreBackMember3Temp;
	private AstractScoreBankDetailMember mScoreSubMember1Temp;
	private AstractScoreBankDetailMember mScoreSubMember2Temp;
	private AstractScoreBankDetailMember mScoreSubMember3Temp;
	/**
	 * Extra-half parent row, fetched with the value 3 for the same course and date.
	 * insertScoreSubInfo uses it to decide whether to write the extra half.
	 */
	private AstractScoreBank mScoreBankSub;
	private AstractScoreFairWayParent mScoreFairWaySubTemp;

	private Context mContext;
	/**
	 * Created in onPreExecute and set back to null by its dismiss listener, so onPostExecute only
	 * dismisses a dialog that is still showing.
	 */
	private ProgressDialog mDialog = null;

	/**
	 * Holds the last started rollback task, so onRollBackScore can refuse to start a second one
	 * while this one is pending or running.
	 */
	private RollBackScoreTask mRollBackScoreTask;
	private Input3Activity mParentActivity;
	private boolean mIsHistory;
	private AstractScoreBankFree mScoreBankFree;

	/**
	 * Only the value 1, together with mIsHistory, lets a rollback restore the summary screen's
	 * snapshot.
	 */
	private int mInputMode;

	private AstractScoreBankFreeDetail mScoreBankFreeDetailFrontTemp;
	private AstractScoreBankFreeDetail mScoreBankFreeDetailBackTemp;
	private AstractScoreBankFreeDetail mScoreBankFreeDetailSubTemp;
	private AstractScoreBankFreeDetailMember mScoreFreeFrontMember1Temp;
	private AstractScoreBankFreeDetailMember mScoreFreeFrontMember2Temp;
	private AstractScoreBankFreeDetailMember mScoreFreeFrontMember3Temp;
	private AstractScoreBankFreeDetailMember mScoreFreeBackMember1Temp;
	private AstractScoreBankFreeDetailMember mScoreFreeBackMember2Temp;
	private AstractScoreBankFreeDetailMember mScoreFreeBackMember3Temp;
	private AstractScoreBankFreeDetailMember mScoreFreeSubMember1Temp;
	private AstractScoreBankFreeDetailMember mScoreFreeSubMember2Temp;
	private AstractScoreBankFreeDetailMember mScoreFreeSubMember3Temp;


	/**
	 * コンペメンバIDを取得<BR>
	 */
	private String getCompeMemberIds() {
		// Builds a comma-separated list of the member ids that are set. For ids "11", "22" and
		// null the result is "11,22,". For null, null and "33" it is "33". With no ids set it is
		// empty.
		StringBuilder competeMemberIds = new StringBuilder();

		//AstractScoreBankからコンペメンバIDを取得
		if (mScoreBank.member1_id != null) {
			competeMemberIds.append(mScoreBank.member1_id);
			competeMemberIds.append(",");
		}

		if (mScoreBank.member2_id != null) {
			competeMemberIds.append(mScoreBank.member2_id);
			competeMemberIds.append(",");
		}

		if (mScoreBank.member3_id != null) {
			competeMemberIds.append(mScoreBank.member3_id);
		}

		return competeMemberIds.toString();
	}

	/**
	 * スコア情報を取得
	 */
	private void getScoreBankInfo() {
		// A free-golf instance never sets mScoreBank, but this method is only called from the
		// normal constructor, where the parameter itself may be null.
		if (mScoreBank == null) {
			return;
		}

		//前半を設定
		mScoreBankDetailFrontTemp = AstractScoreBankModel.getScoreBankDetail(mContext, mScoreBank.gc_id, mScoreBank.round_date,
			RoundType.FRONT, 1);
		mScoreFairWayFrontTemp = AstractScoreBankModel.getScoreFaiway(mContext, mScoreBank.gc_id, mScoreBank.round_date,
			RoundType.FRONT, 1);

		// Member holders are filled only for slots whose member field is non-null, so an absent
		// member leaves its holder null and the insert step skips it.
		setMemberFrontInfo();

		//後半を設定
		if (mScoreBank.back_inout_type != null) {
			// The back half, and the extra round nested inside this branch, are loaded only when
			// back_inout_type is set. A round without it keeps null back and extra holders.
			mScoreBankDetailBackTemp = AstractScoreBankModel.getScoreBankDetail(mContext, mScoreBank.gc_id, mScoreBank.round_date,
				RoundType.BACK, 1);
			mScoreFairWayBackTemp = AstractScoreBankModel.getScoreFaiway(mContext, mScoreBank.gc_id, mScoreBank.round_date,
				RoundType.BACK, 1);

			setMemberBackInfo();

			//延長を設定
			mScoreBankSub = AstractScoreBankModel.getScoreBank(mContext, mScoreBank.gc_id, mScoreBank.round_date, 3);

			if (mScoreBankSub != null) {
				setScoreBankSubInfo();
			}
		}
	}

	/**
	 * Writes the back detail and fairway, then each member row that was loaded. Nothing is written
	 * when no back detail was loaded.
	 */
	private void insertScoreBackInfo() {
		//後半が存在した場合
		if (mScoreBankDetailBackTemp != null) {
			DatabaseManager.insert(mContext, mScoreBankDetailBackTemp);
			DatabaseManager.insert(mContext, mScoreFairWayBackTemp);

			if (mScoreBackMember1Temp != null) {
				DatabaseManager.insert(mContext, mScoreBackMember1Temp);
			}

			if (mScoreBackMember2Temp != null) {
				DatabaseManager.insert(mContext, mScoreBackMember2Temp);
			}

			if (mScoreBackMember3Temp != null) {
				DatabaseManager.insert(mContext, mScoreBackMember3Temp);
			}
		}
	}

	private void insertScoreFreeBackInfo() {
		//後半が存在した場合
		if (mScoreBankFreeDetailBackTemp != null) {
			DatabaseManager.insert(mContext, mScoreBankFreeDetailBackTemp);
			// Reuses the fairway holder that setScoreBankFreeBack filled from ScoreBankFreeModel.
			DatabaseManager.insert(mContext, mScoreFairWayBackTemp);

			Logger.e("Input3Model", "insertScoreFreeBackInfo---"+mScoreBankFreeDetailBackTemp.course_name);
			if (mScoreFreeBackMember1Temp != null) {
				DatabaseManager.insert(mContext, mScoreFreeBackMember1Temp);
			}

			if (mScoreFreeBackMember2Temp != null) {
				DatabaseManager.insert(mContext, mScoreFreeBackMember2Temp);
			}

			if (mScoreFreeBackMember3Temp != null) {
				DatabaseManager.insert(mContext, mScoreFreeBackMember3Temp);
			}
		}
	}

	private void insertScoreFreeFrontInfo() {

		// Unlike the back and extra halves, the front detail and fairway are inserted without a
		// null check.
		DatabaseManager.insert(mContext, mScoreBankFreeDetailFrontTemp);
		DatabaseManager.insert(mContext, mScoreFairWayFrontTemp);

		if (mScoreFreeFrontMember1Temp != null) {
			DatabaseManager.insert(mContext, mScoreFreeFrontMember1Temp);
		}

		if (mScoreFreeFrontMember2Temp != null) {
			DatabaseManager.insert(mContext, mScoreFreeFrontMember2Temp);
		}

		if (mScoreFreeFrontMember3Temp != null) {
			DatabaseManager.insert(mContext, mScoreFreeFrontMember3Temp);
		}
	}
	/**
	 * The free-golf extra half is gated on its detail row, because free golf has no separate extra
	 * parent row, unlike insertScoreSubInfo.
	 */
	private void insertScoreFreeSubInfo() {
		//延長が存在した場合
		if (mScoreBankFreeDetailSubTemp != null) {
			DatabaseManager.insert(mContext, mScoreBankFreeDetailSubTemp);
			DatabaseManager.insert(mContext, mScoreFairWaySubTemp);

			if (mScoreFreeSubMember1Temp != null) {
				DatabaseManager.insert(mContext, mScoreFreeSubMember1Temp);
			}

			if (mScoreFreeSubMember2Temp != null) {
				DatabaseManager.insert(mContext, mScoreFreeSubMember2Temp);
			}

			if (mScoreFreeSubMember3Temp != null) {
				DatabaseManager.insert(mContext, mScoreFreeSubMember3Temp);
			}
		}
	}

	private void insertScoreFrontInfo() {

		DatabaseManager.insert(mContext, mScoreBankDetailFrontTemp);
		DatabaseManager.insert(mContext, mScoreFairWayFrontTemp);

		if (mScoreFrontMember1Temp != null) {
			DatabaseManager.insert(mContext, mScoreFrontMember1Temp);
		}

		if (mScoreFrontMember2Temp != null) {
			DatabaseManager.insert(mContext, mScoreFrontMember2Temp);
		}

		if (mScoreFrontMember3Temp != null) {
			DatabaseManager.insert(mContext, mScoreFrontMember3Temp);
		}
	}

	/**
	 * Writes the extra parent row before its detail, fairway and member rows, and only when
	 * getScoreBankInfo found an extra round.
	 */
	private void insertScoreSubInfo() {
		//延長が存在した場合
		if (mScoreBankSub != null) {
			DatabaseManager.insert(mContext, mScoreBankSub);
			DatabaseManager.insert(mContext, mScoreBankDetailSubTemp);
			DatabaseManager.insert(mContext, mScoreFairWaySubTemp);

			if (mScoreSubMember1Temp != null) {
				DatabaseManager.insert(mContext, mScoreSubMember1Temp);
			}
			if (mScoreSubMember2Temp != null) {
				DatabaseManager.insert(mContext, mScoreSubMember2Temp);
			}
			if (mScoreSubMember3Temp != null) {
				DatabaseManager.insert(mContext, mScoreSubMember3Temp);
			}
		}
	}

	/**
	 * Looks up each member's back-half row by slot number 1 to 3, but only for members present on
	 * the parent bank.
	 */
	private void setMemberBackInfo() {
		//後半を設定
		if (mScoreBank.member1 != null) {
			mScoreBackMember1Temp
				= AstractScoreBankModel.getScoreBankDetailMember(mContext, mScoreBank.gc_id, 1, mScoreBank.round_date, RoundType.BACK, 1);
		}

		if (mScoreBank.member2 != null) {
			mScoreBackMember2Temp
				= AstractScoreBankModel.getScoreBankDetailMember(mContext, mScoreBank.gc_id, 2, mScoreBank.round_date, RoundType.BACK, 1);
		}

		if (mScoreBank.member3 != null) {
			mScoreBackMember3Temp
				= AstractScoreBankModel.getScoreBankDetailMember(mContext, mScoreBank.gc_id, 3, mScoreBank.round_date, RoundType.BACK, 1);
		}
	}

	private void setMemberFrontInfo() {
		//前半を設定
		if (mScoreBank.member1 != null) {
			mScoreFrontMember1Temp
				= AstractScoreBankModel.getScoreBankDetailMember(mContext, mScoreBank.gc_id, 1, mScoreBank.round_date,
				RoundType.FRONT, 1);
		}

		if (mScoreBank.member2 != null) {
			mScoreFrontMember2Temp
				= AstractScoreBankModel.getScoreBankDetailMember(mContext, mScoreBank.gc_id, 2, mScoreBank.round_date,
				RoundType.FRONT, 1);
		}

		if (mScoreBank.member3 != null) {
			mScoreFrontMember3Temp
				= AstractScoreBankModel.getScoreBankDetailMember(mContext, mScoreBank.gc_id, 3, mScoreBank.round_date,
				RoundType.FRONT, 1);
		}
	}

	/**
	 * Member presence is read from the main bank, not from mScoreBankSub, while the lookup itself
	 * uses the extra type and the value 3.
	 */
	private void setMemberSubInfo() {
		//延長を設定
		if (mScoreBank.member1 != null) {
			mScoreSubMember1Temp
				= AstractScoreBankModel.getScoreBankDetailMember(mContext, mScoreBank.gc_id, 1, mScoreBank.round_date, RoundType.EXTRA,
				3);
		}
		if (mScoreBank.member2 != null) {
			mScoreSubMember2Temp
				= AstractScoreBankModel.getScoreBankDetailMember(mContext, mScoreBank.gc_id, 2, mScoreBank.round_date, RoundType.EXTRA,
				3);
		}

		if (mScoreBank.member3 != null) {
			mScoreSubMember3Temp
				= AstractScoreBankModel.getScoreBankDetailMember(mContext, mScoreBank.gc_id, 3, mScoreBank.round_date, RoundType.EXTRA,
				3);
		}
	}
	/**
	 * Every free-golf lookup is keyed by score_no plus the half and the value 5, not by course and
	 * date as in normal mode.
	 */
	private void setScoreBankFreeBack(){
		mScoreBankFreeDetailBackTemp = ScoreBankFreeModel.getScoreBankFreeDetail(mContext,mScoreBankFree.score_no,RoundType.BACK,5);
		mScoreFairWayBackTemp = ScoreBankFreeModel.getScoreFaiwayFree(mContext, mScoreBankFree.score_no, RoundType.BACK,5);

		if (mScoreBankFree.member1 != null) {
			mScoreFreeBackMember1Temp = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext,mScoreBankFree.score_no,1, RoundType.BACK,5);
		}

		if (mScoreBankFree.member2 != null) {
			mScoreFreeBackMember2Temp = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext,mScoreBankFree.score_no,2, RoundType.BACK,5);
		}

		if (mScoreBankFree.member3 != null) {
			mScoreFreeBackMember3Temp = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext,mScoreBankFree.score_no,3, RoundType.BACK,5);
		}
	}
	private void setScoreBankFreeFront(){
		//前半
		mScoreBankFreeDetailFrontTemp = ScoreBankFreeModel.getScoreBankFreeDetail(mContext,mScoreBankFree.score_no,RoundType.FRONT,5);
		mScoreFairWayFrontTemp= ScoreBankFreeModel.getScoreFaiwayFree(mContext, mScoreBankFree.score_no, RoundType.FRONT,5);

		if (mScoreBankFree.member1 != null) {
			mScoreFreeFrontMember1Temp = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext,mScoreBankFree.score_no,1, RoundType.FRONT,5);
		}

		if (mScoreBankFree.member2 != null) {
			mScoreFreeFrontMember2Temp = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext,mScoreBankFree.score_no,2, RoundType.FRONT,5);
		}

		if (mScoreBankFree.member3 != null) {
			mScoreFreeFrontMember3Temp = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext,mScoreBankFree.score_no,3, RoundType.FRONT,5);
		}
	}


	/**
	 * Requests front, back and extra unconditionally, with no back_inout_type gate as in
	 * getScoreBankInfo. The insert step later skips a back or extra half whose detail came back
	 * null.
	 */
	private void setScoreBankFreeInfo(){
		//前半を設定
		setScoreBankFreeFront();
		//後半を設定
		setScoreBankFreeBack();
		//延長
		setScoreBankFreeSub();

	}
	private void setScoreBankFreeSub(){
		mScoreBankFreeDetailSubTemp= ScoreBankFreeModel.getScoreBankFreeDetail(mContext,mScoreBankFree.score_no,RoundType.EXTRA,5);
		mScoreFairWaySubTemp = ScoreBankFreeModel.getScoreFaiwayFree(mContext, mScoreBankFree.score_no, RoundType.EXTRA,5);

		if (mScoreBankFree.member1 != null) {
			mScoreFreeSubMember1Temp = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext,mScoreBankFree.score_no,1, RoundType.EXTRA,5);
		}

		if (mScoreBankFree.member2 != null) {
			mScoreFreeSubMember2Temp = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext,mScoreBankFree.score_no,2, RoundType.EXTRA,5);
		}

		if (mScoreBankFree.member3 != null) {
			mScoreFreeSubMember3Temp = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext,mScoreBankFree.score_no,3, RoundType.EXTRA,5);
		}
	}

	/**
	 * Reads the course id and date from mScoreBankSub rather than mScoreBank, then fills member
	 * holders through setMemberSubInfo.
	 */
	private void setScoreBankSubInfo() {
		//延長を設定
		mScoreBankDetailSubTemp = AstractScoreBankModel.getScoreBankDetail(mContext, mScoreBankSub.gc_id, mScoreBankSub.round_date,
			RoundType.EXTRA, 3);
		mScoreFairWaySubTemp = AstractScoreBankModel.getScoreFaiway(mContext, mScoreBankSub.gc_id, mScoreBankSub.round_date,
			RoundType.EXTRA, 3);

		setMemberSubInfo();
	}

	/**
	 * テーブルに登録する
	 *
	 */
	public void insertScoreBank() {
		// Insert order is the parent row, then front, back and extra. The back and extra helpers
		// check their own holders, so a round with only a front half writes just the parent row
		// and the front rows.
		if (mScoreBank != null) {
			DatabaseManager.insert(mContext, mScoreBank);
			insertScoreFrontInfo();
			insertScoreBackInfo();
			insertScoreSubInfo();
		}
	}
	/**
	 * 	フリーゴルフ用の処理
	 */
	public void insertScoreBankFree() {
		// Mirror of insertScoreBank for free golf. On an instance built with the normal
		// constructor, mScoreBankFree is null, so this does nothing.
		if (mScoreBankFree != null) {
			DatabaseManager.insert(mContext, mScoreBankFree);
			insertScoreFreeFrontInfo();
			insertScoreFreeBackInfo();
			insertScoreFreeSubInfo();
		}
	}
	/**
	 * 後半のスコア一時保管情報を取得<BR>
	 */
	public AstractScoreBankDetail getScoreBankDetailBack() {
		return mScoreBankDetailBackTemp;
	}


	/**
	 * 前半/後半/延長を取得
	 */
	public AstractScoreBankDetail getScoreBankDetailTmp(int roundType) {
		// The selector is 0 for front, 1 for back and 2 for extra. Any other value returns null,
		// and so does a half that was never loaded.
		switch (roundType) {
			case 0:
				return mScoreBankDetailFrontTemp;
			case 1:
				return mScoreBankDetailBackTemp;
			case 2:
				return mScoreBankDetailSubTemp;
		}
		return null;
	}

	/**
	 * 前半/後半/延長を取得
	 *  フリーゴルフ用
	 */
	public AstractScoreBankFreeDetail getScoreBankFreeDetailTmp(int roundType) {
		switch (roundType) {
			case 0:
				return mScoreBankFreeDetailFrontTemp;
			case 1:
				return mScoreBankFreeDetailBackTemp;
			case 2:
				return mScoreBankFreeDetailSubTemp;
		}
		return null;
	}

	/**
	 * 延長のスコア一時保管情報を取得<BR>
	 */
	public AstractScoreBank getScoreBankSub() {
		return mScoreBankSub;
	}

	/**
	 * Starts the rollback only when no earlier rollback task is pending or running; a second call
	 * while one runs is dropped, but it still replaces mParentActivity, so the running task
	 * navigates from the newest activity.
	 */
	public void onRollBackScore(Input3Activity activity, int score_kind, boolean skipInsert, boolean isCompeFlag) {
		if (activity == null) {
			return;
		}
		mParentActivity = activity;

		if (mRollBackScoreTask == null || mRollBackScoreTask.getStatus() == AsyncTask.Status.FINISHED) {
			// Arguments are boxed into Object varargs in the order that doInBackground unpacks and
			// casts them: kind, skipInsert, isCompeFlag.
			mRollBackScoreTask =
				(RollBackScoreTask) new RollBackScoreTask().execute(score_kind, skipInsert, isCompeFlag);
		}

	}

	/**
	 * Runs the rollback off the UI thread between a modal progress dialog and a navigation step.
	 * It reads the model's state directly through the enclosing instance.
	 */
	private class RollBackScoreTask extends AsyncTask<Object, Void, Boolean> {

		/**
		 * Runs on the UI thread before the work starts. The dialog cannot be closed by touching
		 * outside it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mDialog = new ProgressDialog(mContext);

			mDialog.setCanceledOnTouchOutside(false);

			mDialog.setMessage(mContext.getResources().getString(AppResources.StringIds.ja));
			mDialog.show();

			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialog = null;
				}
			});
		}

		@Override
		public Boolean doInBackground(Object... params) {
			// The casts assume the exact types and order passed in onRollBackScore; any other
			// arguments throw ClassCastException here.
			int score_kind = (Integer) params[0];
			boolean skipInsert = (Boolean) params[1];
			boolean isCompeFlag = (Boolean) params[2];

			//1:通常スコア
			if (score_kind == 1) {
				if (mScoreBank == null) {
					return false;
				}
				//コンペプレーのみ処理する
				if (isCompeFlag) {
					// A competition round removes this round's members from the competition named
					// by compe_code. If the removal fails, the task returns early before anything
					// is deleted.
					String mCompeMemberIds = getCompeMemberIds();

					boolean result =
						CompeUtils.getInstance().removeCompeMember(mContext, mScoreBank.compe_code, mCompeMemberIds);

					if (!result) {
						return false;
					}
				} else {
					//通常プレーは前回のコンペデータを復活させる
					CompeUtils.getInstance().onRollBackLeaderBoard(mContext, mScoreBank.compe_code);

					if (((MyApplication) ((Activity) mContext).getApplication()).hasError()) {
						return false;
					}

				}

				// Stored rows for this course and date are deleted with type 1 before any restore,
				// so a re-insert from the summary model lands after the removal.
				ScoreBankTempModel.deleteScoreBankByType(mContext, mScoreBank.gc_id, mScoreBank.round_date, 1);

				// The restore uses the Input3Model held by the summary screen, not this instance,
				// so it writes that model's snapshot. It happens only when the insert is not
				// skipped, the input mode is 1, the round is history, and the summary screen and
				// its model exist.
				if (!skipInsert && mInputMode == 1 && mIsHistory
					&& Input4SummaryActivity.getInput4SummaryActivity() != null
					&& Input4SummaryActivity.getInput4SummaryActivity().getInput3Model() != null) {

					//前回のプレーを削除して復元します。
					Input4SummaryActivity.getInput4SummaryActivity().getInput3Model().insertScoreBank();
				}
			}
			//5:フリーゴルフ
			else if (score_kind == 5) {
				if (mScoreBankFree == null) {
					return false;
				}

				// Free-golf rows are deleted by score_no, round date and the value 5; the restore
				// condition below is the same as in the normal branch.
				ScoreBankFreeModel.deleteScoreBankFree(mContext,mScoreBankFree.score_no, mScoreBankFree.round_date, 5);

				if (!skipInsert && mInputMode == 1 && mIsHistory
						&& Input4SummaryActivity.getInput4SummaryActivity() != null
						&& Input4SummaryActivity.getInput4SummaryActivity().getInput3Model() != null) {

					//前回のプレーを削除して復元します。
					Input4SummaryActivity.getInput4SummaryActivity().getInput3Model().insertScoreBankFree();
				}
			}


			// Every path in this method ends with false, so onPostExecute always checks the
			// application's error state before it navigates.
			return false;
		}

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// A dialog already dismissed has cleared mDialog through its listener, so this check
			// avoids dismissing it twice.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			// A false result only stops navigation when the application reports an error. In that
			// case the error is shown and the screen stays where it is.
			if (!result) {
				if(((MyApplication) ((Activity) mContext).getApplication()).hasError()){
					((MyApplication) ((Activity) mContext).getApplication()).showError(mContext);
					return;
				}
			}

			// Navigation chooses, in order: the top screen if the navigation screen is active;
			// otherwise, if the activity is set to go to the summary, the score guide or the
			// summary depending on the modify flag; otherwise the top screen.
			if (mParentActivity != null) {
				if( _NavigationActivity.isActive()){
					mParentActivity.moveToTop();
				}else{
					if(mParentActivity.isMoveToInput4Summary()){
						//変更フラグが0の場合は、スコアガイド画面に戻る
						if(mParentActivity.getModifyFlag() == 0){
							mParentActivity.moveToScoreGuide();
						}else{
							//それ以外は、サマリー画面に戻る
							mParentActivity.moveToInput4Summary();
						}
					}else{
						mParentActivity.moveToTop();
					}
				}



			}

		}
	}

	/**
	 * 	フリーゴルフ用のコンストラクタ
	 * @param context
	 * @param mScoreBankFree
	 * @param inputMode
	 * @param mIsHistoryFlag
	 */
	public Input3Model(Context context, AstractScoreBankFree mScoreBankFree, int inputMode, boolean mIsHistoryFlag) {
		// Loads the free-golf front, back and extra snapshots at once. With a null free bank every
		// holder stays null and insertScoreBankFree writes nothing.
		mContext = context;
		this.mScoreBankFree = mScoreBankFree;
		mInputMode = inputMode;
		mIsHistory = mIsHistoryFlag;
		if(mScoreBankFree != null){
			setScoreBankFreeInfo();
		}

	}

	/**
	 * Normal-score constructor. mScoreBankFree stays null here, so a kind-5 rollback on this
	 * instance returns early without deleting anything.
	 */
	public Input3Model(Context context, AstractScoreBank scoreBank, int inputMode, boolean mIsHistory) {
		mContext = context;
		mScoreBank = scoreBank;
		mInputMode = inputMode;
		this.mIsHistory = mIsHistory;

		//前回のスコアを設定
		getScoreBankInfo();
	}

}
