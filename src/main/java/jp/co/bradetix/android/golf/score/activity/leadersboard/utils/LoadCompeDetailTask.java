/*
 * Loads or joins a competition by code on a background thread, shows a progress dialog meanwhile,
 * and on success opens CompeDetailActivity with the loaded info. doInBackground picks a member or
 * guest identity, calls the web service, and checks the response in a fixed order: API error,
 * join-only statuses, invalid code, then the golf house check. Each failure leaves a title and
 * message in fields that onPostExecute shows unless the application holds a stored error. The
 * context is cast to Activity on the API error path and when opening the next screen, so it must
 * be an Activity whose application is MyApplication.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import account.SessionManager;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeDetailActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeLoginActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeDetailHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeHandlerModel;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeWebService;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.model.ScoreCommonModel;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

public class LoadCompeDetailTask extends AsyncTask<String, Void, CompeDetailInfo> {
	/**
	 * Values for mMode: join sends the user's name along with the code, get only fetches the
	 * details.
	 */
	public static final int MODE_JOIN_COMPE = 0;
	public static final int MODE_GET_COMPE = 1;

	/**
	 * Values for mStartFrom, which chooses how onPostExecute starts the detail screen when no
	 * intent was passed in.
	 */
	public static final int START_FROM_COMPE_LIST = 0;
	public static final int START_FROM_LEADER_BOARD = 1;
	public static final int START_FROM_INPUT_4 = 2;

	private Context mContext;
	private int mMode;
	private boolean mIsFirstJoin;
	private int mStartFrom;
	private boolean mFinishActivity;
	private String mErrorTitle;
	private String mErrorText;
	/**
	 * Duplicate-member name and scores, forwarded as extras only with a caller intent or when
	 * started from the leader board; null with the five-argument constructor.
	 */
	private String mCompeDuplicateMemberName;
	private String mDulicateScoreStr;
	/**
	 * Set only by the eight-argument constructor; when present it is used instead of a new
	 * CompeDetailActivity intent.
	 */
	private Intent intent;

	public LoadCompeDetailTask(Context context, int mode, boolean isFirstJoin, int startFrom, boolean finishActivity) {
		mContext = context;
		mMode = mode;
		mIsFirstJoin = isFirstJoin;
		mStartFrom = startFrom;
		mFinishActivity = finishActivity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mContext instanceof FragmentActivity) {
			ProgressDialogs.showProgress(((FragmentActivity) mContext), AppResources.StringIds.PROGRESS_LOADING);
		}
	}

	public LoadCompeDetailTask(Context context, int mode, boolean isFirstJoin, int startFrom, boolean finishActivity, String memberDuplicate, String scoreDuplicate) {
		mContext = context;
		mMode = mode;
		mIsFirstJoin = isFirstJoin;
		mStartFrom = startFrom;
		mFinishActivity = finishActivity;
		mCompeDuplicateMemberName = memberDuplicate;
		mDulicateScoreStr = scoreDuplicate;
	}

	@Override
	protected CompeDetailInfo doInBackground(String... params) {

		String compeCode = params[0];
		if (compeCode == null)
			return null;

		// These generic texts stay in place when a later check fails without setting its own, such
		// as a non-success status with a usable golf house.
		mErrorTitle = mContext.getString(AppResources.StringIds.ERROR_TITLE);
		mErrorText = mContext.getString(AppResources.StringIds.ERROR_MESSAGE);

		String currentId = SessionManager.getInstance(mContext).getUserId();
		String currentName = SessionManager.getInstance(mContext).getUserName();
		String token = SessionManager.getInstance(mContext).getToken();

		// mode is 0 for a signed-in user and 1 without a token, in which case the guest session's
		// id and name are sent instead.
		int mode = 0;
		if (token == null) {
			currentId = CompeGuestSession.getInstance(mContext).getGuestId();
			currentName = CompeGuestSession.getInstance(mContext).getGuestName();
			mode = 1;
		}

		HttpResponseEntity response = null;

		if (mMode == MODE_JOIN_COMPE) {
			response = CompeWebService.getInstance().getJoinCompeXmlResult(mContext, currentId, currentName, compeCode, mode);
		} else {
			response = CompeWebService.getInstance().getCompeDetailXmlResult(mContext, currentId, compeCode, mode);
		}

		if (response == null)
			return null;

		CompeDetailHandler joinCompeHandler = CompeHandlerModel.getInstance().getCompeDetailHandler(response);

		// 1. error check
		if (joinCompeHandler.getmGDOApiStatus().hasApiError()) {
			((MyApplication) ((Activity) mContext).getApplication()).setError(joinCompeHandler.getmGDOApiStatus());

			// The API status is handed to the application first, so onPostExecute shows it in
			// place of this task's message; an invalid or expired token is also marked invalid and
			// reset.
			if (joinCompeHandler.isInvalidOrExpiredToken()) {
				SessionManager.getInstance(mContext).setTokenValid(false);
				GolfCourseDetailUtils.resetToken(mContext);
			}
			return null;
		}

		// 2. already joined compe by current member
		if (mMode == MODE_JOIN_COMPE && "116".equalsIgnoreCase(joinCompeHandler.getStatusCode())) {
			// Statuses 116 and 119 are checked only in join mode; in get mode they fall through to
			// the later checks.
			mErrorTitle = mContext.getString(AppResources.StringIds.ALERT_TITLE);
			mErrorText = mContext.getString(AppResources.StringIds.COMPE_ALREADY_JOINED_MESSAGE);
			return null;
		}
		if (mMode == MODE_JOIN_COMPE && "119".equalsIgnoreCase(joinCompeHandler.getStatusCode())) {
			mErrorTitle = mContext.getString(AppResources.StringIds.ALERT_TITLE);
			mErrorText = mContext.getString(AppResources.StringIds.COMPE_FULL_MESSAGE);
			return null;
		}

		// 3. check compe code valid
		if ("115".equalsIgnoreCase(joinCompeHandler.getStatusCode())) {
			// An invalid code is passed to resetCompeCode in both modes before the alert text is
			// set.
			CompeUtils.getInstance().resetCompeCode(mContext, compeCode);
			mErrorTitle = mContext.getString(AppResources.StringIds.ALERT_TITLE);
			mErrorText = mContext.getString(AppResources.StringIds.COMPE_CODE_INVALID_MESSAGE);
			return null;
		}

        // 4. check golf house
        CompeDetailInfo compeDetailInfo = joinCompeHandler.getmCompeDetailInfo();
        // The course's general data, found by the info's gc_id, decides the branch: with a golf
        // house whose sgInvalidFlg is 0, status 1 returns the info and any other status returns
        // null with the generic error text.
        GdoGCGeneral gcGeneral = GolfCourseModel.getGdoGCGeneralByGcid(mContext, compeDetailInfo.gc_id);
        if (gcGeneral != null && gcGeneral.golfHouse.sgInvalidFlg == 0) {
            if ("1".equals(joinCompeHandler.getStatusCode())) {
                // store the id returned for a guest join
                if (mMode == MODE_JOIN_COMPE && token == null && joinCompeHandler.getCurrentId() != null && CompeGuestSession.getInstance(mContext).getGuestId() == null) {
                    CompeGuestSession.getInstance(mContext).storeGuestId(joinCompeHandler.getCurrentId());
                    ScoreCommonModel.resetScore(mContext);
                }

                // compe loaded successfully
                return joinCompeHandler.getmCompeDetailInfo();
            }
            return null;
        }

        // Without course data, or with a non-zero flag, the load always fails. A status-1 join
        // still records the guest id, and the competition is removed for a guest or for a member
        // whose id differs, ignoring case, from the owner. The code is then reset and the
        // join-failed message set.
        if ("1".equals(joinCompeHandler.getStatusCode())) {
            // store the id returned for a guest join
            if (mMode == MODE_JOIN_COMPE && token == null && joinCompeHandler.getCurrentId() != null && CompeGuestSession.getInstance(mContext).getGuestId() == null) {
                CompeGuestSession.getInstance(mContext).storeGuestId(joinCompeHandler.getCurrentId());
                ScoreCommonModel.resetScore(mContext);
            }

            // 4.1 check owner
            if (token == null || (currentId != null && !currentId.equalsIgnoreCase(compeDetailInfo.compe_owner))) {
                CompeRemoveTask.removeCompe(mContext, compeDetailInfo.compe_code, compeDetailInfo.compe_owner);
            }
        }
        CompeUtils.getInstance().resetCompeCode(mContext, compeCode);
        mErrorTitle = mContext.getString(AppResources.StringIds.ALERT_TITLE);
        mErrorText = mContext.getString(AppResources.StringIds.COMPE_JOIN_FAILED_MESSAGE);
        return null;
    }

	@Override
	protected void onPostExecute(CompeDetailInfo result) {
		super.onPostExecute(result);
		// The progress dialog is closed for every result, before any error or navigation.
		if (mContext instanceof FragmentActivity) {
			ProgressDialogs.dismissProgress(((FragmentActivity) mContext));
		}
		if (result == null) {
			if (((MyApplication) ((Activity) mContext).getApplication()).hasError()) {
				((MyApplication) ((Activity) mContext).getApplication()).showError(mContext);
			} else {
				DialogManager.showErrorDialog(mContext, mErrorTitle, mErrorText, false);
			}
			return;
		}

		// callerIntent marks an intent from the eight-argument constructor. It is started with
		// startActivity, so nothing comes back, and always carries the duplicate extras. A new
		// intent is instead started for a result, with a request code chosen by mStartFrom.
		boolean callerIntent = intent != null;
		if (intent == null) {
			intent = new Intent(mContext, CompeDetailActivity.class);
		}
		intent.putExtra("COMPE_DETAIL_INFO_EXTRA", result);
		intent.putExtra("START_FROM_COMPE_JOIN", mIsFirstJoin);
		if (callerIntent) {
			intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER", mCompeDuplicateMemberName);
			intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER_SCORES", mDulicateScoreStr);
			mContext.startActivity(intent);
		} else {
			if (mStartFrom == START_FROM_LEADER_BOARD) {
				intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER", mCompeDuplicateMemberName);
				intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER_SCORES", mDulicateScoreStr);
				((Activity) mContext).startActivityForResult(intent, CompeDetailActivity.START_FROM_LEADER_BOARD);
			} else if (mStartFrom == START_FROM_COMPE_LIST) {
				// A still-open login screen is finished, and CLEAR_TOP closes any screens above a
				// detail screen already in the task; request code 99 is used.
				if (CompeLoginActivity.getCompeLoginActivity() != null) {
					CompeLoginActivity.getCompeLoginActivity().finish();
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((Activity) mContext).startActivityForResult(intent, 99);
			} else { // START_FROM_INPUT_4
				// NO_HISTORY keeps the detail screen out of the back stack once the user leaves
				// it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				((Activity) mContext).startActivityForResult(intent, CompeDetailActivity.START_FROM_INPUT4);
			}
		}
		// Finishing happens after the start call, so the caller closes whichever screen was
		// opened.
		if (mFinishActivity) {
			((Activity) mContext).finish();
		}
	}

	public LoadCompeDetailTask(Context context, int mode, boolean isFirstJoin, int startFrom, boolean finishActivity, String memberDuplicate, String scoreDuplicate, Intent intent) {
		mContext = context;
		mMode = mode;
		mIsFirstJoin = isFirstJoin;
		mStartFrom = startFrom;
		mFinishActivity = finishActivity;
		mCompeDuplicateMemberName = memberDuplicate;
		mDulicateScoreStr = scoreDuplicate;
		this.intent = intent;
	}
}
