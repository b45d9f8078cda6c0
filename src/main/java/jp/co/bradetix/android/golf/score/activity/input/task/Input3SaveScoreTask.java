/*
 * Saves a round's score bank on a background thread and then opens the round summary, shows an
 * error dialog, or closes the screen. doInBackground picks a save path by mScoreBankType. Each
 * path copies the source bank into a stored type, deletes the source, and may send the result to
 * the friend list. The long it returns is a status code that onPostExecute switches on. Code 3 can
 * also start a leaderboard post whose callback finishes the flow. The context must be a
 * FragmentActivity, because every UI step casts it.
 */
package jp.co.bradetix.android.golf.score.activity.input.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.activity.badge.util.BadgeUtils;
import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompePostScore;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.RetrofitRequest;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankParent;
import jp.co.bradetix.android.golf.score.entity.FriendListInfo;
import jp.co.bradetix.android.golf.score.entity.NiftyPostInfo;
import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.GDOApiStatus;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankTempModel;
import jp.co.bradetix.android.golf.score.model.ScoreCommonModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.handler.FriendListGetHandler;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.FriendListUtils;
import jp.co.bradetix.android.golf.score.utils.LocalCacheUtils;
import jp.co.bradetix.android.golf.score.utils.ScoreAnalysisCompute;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.StringIds;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation._NavigationActivity;

import account.SessionManager;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Run with execute(Boolean): the single parameter decides whether the saved bank is sent to the
 * friend list. Result codes handled below: 3 saved with a competition or leaderboard follow-up, 1
 * competition post error, 2 round reset, -1 nothing saved; any other code goes straight to the
 * summary.
 */
public class Input3SaveScoreTask extends AsyncTask<Boolean, Void, Long> {
	private Context mContext;
	private int mGcId;
	private int mIdx;
	private long mRoundDate;
	private long mRoundDateMaster;
	/**
	 * Source bank type: 1 takes the normal path and 5 the free path. moveToInput4Summary rewrites
	 * it to the stored type, 0 or 4.
	 */
	private int mScoreBankType;
	private ScoreInputEntity mEntity;
    private String mEventId;
    private String mGdoUserId;
	private String mCompeCode;
	private String mCompeOwner;
	private NiftyPostInfo mNiftyPostInfo;
	private String mLeaderBoardBody;

	/**
	 * Bank created by the save. It is set in the background step and read by the friend-list call
	 * and by the leaderboard callback, which may clear its competition fields.
	 */
	private AstractScoreBankParent mScoreBankParent;
	/**
	 * Badges returned by the competition score post; null unless that post ran.
	 */
	private ArrayList<BadgeDetail> mBadgeInfos;
	private int mTotalMoney;

    private boolean mAddFriendList;

	public Input3SaveScoreTask(Context context, int gcId, int idx,
								long roundDate, long round_date_master, int scoreBankType,
								ScoreInputEntity entity,
								String eventId, String gdoUserId, String compeCode,
								String compeOwner,
								String leaderBoardBody,
								int totalMoney) {
		mContext = context;
		mGcId = gcId;
		mIdx = idx;
		mRoundDate = roundDate;
		mRoundDateMaster = round_date_master;
		mScoreBankType = scoreBankType;
		mEntity = entity;
		mEventId = eventId;
		mGdoUserId = gdoUserId;
		mCompeCode = compeCode;
		mCompeOwner = compeOwner;
		mLeaderBoardBody = leaderBoardBody;
		mTotalMoney = totalMoney;
	}

	/**
	 * Copies the type 5 free bank into a stored type 4 bank. Returns -1 when there is no type 5
	 * bank, otherwise the result of deleting the type 5 row.
	 */
	private long createScoreBankForFreeType() {

		AstractScoreBankFree bankFree = ScoreBankFreeModel.getScoreBankFree(mContext, mGcId, mRoundDate, 5);
		if(bankFree == null) {
			return -1L;
		}
		//既にあるタイプ（４）のバンクを消す
		AstractScoreBankFree masterDateBank = ScoreBankFreeModel.getScoreBankFree(mContext, mGcId, bankFree.round_date_master, 4);
		if(masterDateBank != null) {
			ScoreBankFreeModel.deleteScoreBankFree(mContext, mGcId, bankFree.round_date_master, 4);
		}

        // A stored date of 0 means no current round is recorded, so the extra type 4 cleanup below
        // is skipped.
        long round_date = Constant.getPrefs(mContext).getLong("CURRENT_PLAYING_ROUND_DATE", 0L);
        if(round_date != 0) {
            AstractScoreBankFree roundDateBank = ScoreBankFreeModel.getScoreBankFree(mContext, mGcId, round_date, 4);
            if(roundDateBank != null) {
                ScoreBankFreeModel.deleteScoreBankFree(mContext, mGcId, round_date, 4);
            }

            // A stored type 4 bank with the same server score number is removed so that the new
            // copy does not duplicate it. It is deleted by its own score_no and round_date, not by
            // mGcId.
            ScoreBankFree serverNoBank = ScoreBankFreeModel.getScoreBankFreeByScoreNoServer(mContext, bankFree.score_no_server);
            if(serverNoBank != null) {
                ScoreBankFreeModel.deleteScoreBankFree(mContext, serverNoBank.score_no, serverNoBank.round_date, 4);
            }
        }

		// This must run before handlerAddFriendList, which returns false while mScoreBankParent is
		// null.
		mScoreBankParent = ScoreBankFreeModel.createScoreBankFree(mContext, bankFree, 5, 4);

        if (mAddFriendList) {
            handlerAddFriendList();
        }

		// The type 5 source is removed only after the stored copy has been created.
		return ScoreBankFreeModel.deleteScoreBankFree(mContext, mGcId, mRoundDate, 5);
	}

	/**
	 * Copies the type 1 bank to type 0, recomputes the analysis and, when a competition code is
	 * set, posts the competition score. Returns -1, the delete result, 3 or 1.
	 */
	private long createScoreBankForNormalType() {
        AstractScoreBank bank = AstractScoreBankModel.getScoreBank(mContext, mGcId, mRoundDate, 1);
        if (bank == null) {
            return -1L;
        }
        // The competition code is set on the source bank so that the copy made below carries it.
        bank.compe_code = mCompeCode;

        // A stored bank already at the master date is removed together with its analysis row
        // before the replacement is written, so the round is not stored twice.
        if (AstractScoreBankModel.getScoreBank(mContext, mGcId, bank.round_date_master, 0) != null) {
            ScoreBankTempModel.deleteScoreBankByType(mContext, mGcId, bank.round_date_master, 0);

            ScoreBankAnalysis analysis = ScoreCommonModel.getScoreBankAnalysis(mContext, mGcId, bank.round_date_master);
            if (analysis != null) {
                DatabaseManager.delete(mContext, analysis);
            }
        }

        mScoreBankParent = ScoreBankTempModel.createScoreBankTemp(mContext, bank, 0, 1);
        // The analysis runs after the type 0 copy exists and before the type 1 source is deleted.
        new ScoreAnalysisCompute(mContext, mGcId, mIdx, mRoundDate).compute();

        if (mAddFriendList) {
            handlerAddFriendList();
        }

        long result = ScoreBankTempModel.deleteScoreBankByType(mContext, mGcId, mRoundDate, 1);

        // Without a competition the delete result is returned as is. Unless it equals 3, 1, 2 or
        // -1, onPostExecute opens the summary for it.
        if (mCompeCode == null) {
            return result;
        }

        // When offline the score is still saved locally, so 3 is returned without posting to the
        // competition.
        if (!Utilities.isNetworkAvailable(mContext)) {
            return 3L;
        }

        CompePostScore service = new CompePostScore(mContext, mGcId, mRoundDate);
        long compeResult = service.postCompeScore();

        // Code 1 is passed on only when the application has recorded an error. Example: the post
        // returns 1 with no stored error, so badges are read and 3 is returned.
        if (compeResult == 1L) {
            if (((MyApplication)((Activity)mContext).getApplication()).hasError()) {
                return compeResult;
            }
        }
        mBadgeInfos = service.getBadgeInfos();

        if (mBadgeInfos != null && mBadgeInfos.size() > 0) {
            BadgeUtils.resortBadgeList(mBadgeInfos);
        }

		//何があってもスコアは保存された
        return 3L;
    }

	/**
	 * Sends the saved bank to the friend-list service for the configured user id. Returns true
	 * only when the response status is "0" and the returned list has at least one entry. A missing
	 * bank, user id or response gives false.
	 */
	private boolean handlerAddFriendList() {
		if (mScoreBankParent == null) {
			return false;
		}

		String userId = ConfigURL.getInstance().getUserIdFriendList(mContext);
		if(userId == null) {
			return false;
		}

		String jsonString = FriendListUtils.getInstance().addFriendList(userId, mScoreBankParent);
		if (jsonString == null) {
			return false;
		}

		// レスポンスをパース
		FriendListGetHandler handler = SyncScoreModel.getInstance().getFriendListHandler(jsonString);
		if(handler.getStatusCode() != null && "0".equals(handler.getStatusCode())) {
			ArrayList<FriendListInfo> friendListInfoList = handler.getFriendListInfoList();
			if(friendListInfoList == null || friendListInfoList.size() == 0) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Closes the input screen without opening the summary; it is used after a round reset.
	 */
	private void moveToTop() {
		((Activity)mContext).finish();
	}

	/**
	 * スコアの投稿結果を受け取った処理
	 */
	private void onPostResultTask() {
		//スコア保存ＯＫ
		Input4SummaryActivity.setIsEdit(true);

		// When Nifty post info is present, the summary is opened here only while offline; online,
		// this method does not navigate.
		if (mNiftyPostInfo != null) {
			if (!Utilities.isNetworkAvailable(mContext)) {
				moveToInput4Summary();
			}
		} else {
			moveToInput4Summary();
		}
	}

	/**
	 * Opens the summary for the saved bank and closes this screen. Source types are first mapped
	 * to their stored counterparts, 1 to 0 and 5 to 4, so the summary gets the type that was
	 * written.
	 */
	public void moveToInput4Summary() {
		//プログレスバーを破棄
		ProgressDialogs.dismissProgress((FragmentActivity)mContext);

		SharedPreferences.Editor editor = Constant.getPrefsEditor(mContext);
		editor.putBoolean("START_FROM_INPUT4_EXTRA", true);
		// commit writes synchronously, so the flag is stored before the summary activity is
		// started.
		editor.commit();

		Intent i = new Intent(mContext, Input4SummaryActivity.class);
		if (mScoreBankType == 1) {
			mScoreBankType = 0;
		} else if (mScoreBankType == 5) {
			mScoreBankType = 4;
		}
		// CLEAR_TOP reuses an existing summary instance in the task and removes the activities
		// above it, instead of stacking a second summary.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (mBadgeInfos != null && mBadgeInfos.size() > 0) {
			i.putParcelableArrayListExtra("BADGE_LIST_EXTRA", mBadgeInfos);
		}
		i.putExtra("SCORE_BANK_TYPE", mScoreBankType);
		i.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
		i.putExtra("SCORE_BANK_COMPE_OWNER", mCompeOwner);
		i.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
		i.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
		i.putExtra("ROUND_PLUS_EVENT_ID", mEventId);
		i.putExtra("ROUND_PLUS_GDO_USER_ID", mGdoUserId);
		i.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
		i.putExtra("SCORE_BANK_ROUND_DATE_MASTER_EXTRA", mRoundDateMaster);
		i.putExtra("SCORE_BANK_RESET_HOLE", true);
		((Activity)mContext).setResult(Constant.RESULT_CODE_CLOSED_ALL);
		((Activity)mContext).startActivityForResult(i, 100);
		if(_NavigationActivity.isActive()) {
			_NavigationActivity.setActive(false);
		}
		((Activity)mContext).finish();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		//プログレスバーを表示
		ProgressDialogs.showProgress((FragmentActivity)mContext, StringIds.progress_message);
	}

	@Override
	protected Long doInBackground(Boolean... param) {
		// execute must be called with at least one argument, or this throws
		// ArrayIndexOutOfBoundsException.
		mAddFriendList = param[0];
		//ローカルキャッシュを削除
        LocalCacheUtils.deleteFile(mContext);

		if (mScoreBankType == 1) {

			return createScoreBankForNormalType();

		} else if (mScoreBankType == 5) {
			return createScoreBankForFreeType();
		}
		// Any other bank type saves nothing and returns -1, which closes the screen.
		return -1L;
	}

	@Override
	protected void onPostExecute(Long result) {
		//プログレスバーを破棄
		ProgressDialogs.dismissProgress((FragmentActivity)mContext);

		// For code 3: when online, with no leaderboard body and an active session, a generic error
		// is shown and nothing else happens. Otherwise the leaderboard step below runs.
		if (result == 3L) {
			if (Utilities.isNetworkAvailable(mContext)) {
				if (mLeaderBoardBody == null) {
					if(SessionManager.getInstance(mContext).getSession() != null) {
						DialogManager.showErrorDialog(mContext,
								mContext.getString(StringIds.error_title),
								mContext.getString(StringIds.error_message), false);
						return;
					}
				}
			}

			// Pending requests tagged POST_REQUEST are cancelled first, and then the shared
			// singleton listener is replaced for the post below.
			MyApplication.getInstance().cancelRequests("POST_REQUEST");

			RetrofitRequest.getInstance().setOnRequestListener(new RetrofitRequest.OnRequestListener() {

				@Override
				public void onRequestFail(final String errorMessage) {
					DialogManager.showErrorDialog(mContext,
							mContext.getString(StringIds.error_title),
							mContext.getString(StringIds.error_message), false);
				}

				@Override
				public void onRequestSuccess(Response<ResponseBody> response) {

					HttpResponseEntity entity = null;
					try {
						// A response with no body yields a null result string. An IOException
						// while reading leaves entity null, which leads to the response error
						// dialog.
						String result = response.body() == null ? null : response.body().string();
						entity = new HttpResponseEntity(result, response.code());
					} catch (IOException e) {
						e.printStackTrace();
					}

					if (entity != null) {
						GDOApiStatus status = GDOApiStatus.findByResponse(entity);
						if (status != null && status.hasApiError()) {
							((MyApplication)((Activity)mContext).getApplication()).setError(status);
							((MyApplication)((Activity)mContext).getApplication()).showError(mContext);
							return;
						}

						// Code 0 is treated as a cleared competition, so the local code and the
						// bank's competition fields are removed and saved. Code -1 maps the error
						// code to a status and stops only on an API error. Other values fall
						// through.
						int deleteCode = CompeUtils.getInstance().parseResult(entity.getResult());
						if (deleteCode == 0) {

							mCompeCode = null;
							Toast.makeText(mContext, mContext.getString(StringIds.compe_cleared_message), Toast.LENGTH_SHORT).show();
							if (mScoreBankParent != null) {
								mScoreBankParent.compe_owner = null;
								mScoreBankParent.compe_code = null;
								DatabaseManager.update(mContext, mScoreBankParent);
							}

						} else if (deleteCode == -1){
							GDOApiStatus newStatus = GDOApiStatus.findByErrorCode(
									CompeUtils.getInstance().getErrorCodeFromResponse(entity.getResult()));
							if (newStatus.hasOtherError()) {
								newStatus.httpStatusCode = entity.getStatusCode();
							}
							if (newStatus.hasApiError()) {
								((MyApplication)((Activity)mContext).getApplication()).setError(newStatus);
								((MyApplication)((Activity)mContext).getApplication()).showError(mContext);
								return;
							}
						}
					} else {
						DialogManager.showErrorDialog(mContext,
								mContext.getString(StringIds.response_error_title),
								mContext.getString(StringIds.response_error_message), false);
						return;
					}
					// This is reached on success or on a non-blocking error. It removes any type 1
					// bank left at the round date and then opens the summary.
					ScoreBankTempModel.deleteScoreBankByType(mContext, mGcId, mRoundDate, 1);

                    onPostResultTask();
				}

				@Override
				public String getRequestTag() {
					return null;
				}
        	});

			// Without a leaderboard body nothing is posted and the screen closes with
			// RESULT_CODE_CLOSED_ALL. With a body, the listener above handles the outcome of the
			// post.
			if (mLeaderBoardBody == null) {
				((Activity)mContext).setResult(Constant.RESULT_CODE_CLOSED_ALL);
				((Activity)mContext).finish();
			} else {
				RetrofitRequest.getInstance().postLeaderBoard(mContext, mLeaderBoardBody);
			}

		} else if (result == 1L) {
			// A stored application error is shown in preference to the generic dialog.
			if (((MyApplication)((Activity)mContext).getApplication()).hasError()) {
				((MyApplication)((Activity)mContext).getApplication()).showError(mContext);
			} else {
				DialogManager.showErrorDialog(mContext,
						mContext.getString(StringIds.error_title),
						mContext.getString(StringIds.error_message), false);
			}

		} else if (result == 2L) {

			// Code 2 cancels pending posts, clears the current-hole preference and leaves through
			// moveToTop.
			MyApplication.getInstance().cancelRequests("POST_REQUEST");

			Utilities.getInstance().resetCurrentHolePref(mContext);

			Toast.makeText(mContext, mContext.getString(StringIds.round_reset_message), Toast.LENGTH_SHORT).show();
			moveToTop();

		} else if (result == -1L) {
			// Nothing was saved, so only the current-hole preference is reset before the screen
			// closes.
			Utilities.getInstance().resetCurrentHolePref(mContext);

			((Activity)mContext).setResult(Constant.RESULT_CODE_CLOSED_ALL);
			((Activity)mContext).finish();
		} else {
			// Any other code, such as a delete result from a save without a competition, leads to
			// the summary.
			onPostResultTask();
		}
	}
}
