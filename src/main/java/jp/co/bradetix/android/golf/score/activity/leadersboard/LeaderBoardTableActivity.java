/*
 * Shows a competition's leaderboard table. It loads the board from the web service through a
 * loader and builds a portrait or landscape table view around the result. When shoudGetData is
 * set, onResume calls onGetData, which restarts the loader. The task behind that loader,
 * handlerTaskInBackground, fetches the board and the member list, finds the local score bank
 * linked to the competition and may sync one down. onLoadFinished applies the competition
 * handicaps and builds the table; from there moveToInput3 opens score input for an editable
 * member, the header buttons go to the score card or back, and finishWithResult hands the caller a
 * result code and extras.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import account.SessionManager;
import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.compedetails.model.CompeMember;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeHandlerModel;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeMembersHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeWebService;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.LeaderBoardTableHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.activity.leadersboard.view.LeaderBoardTableLandscape;
import jp.co.bradetix.android.golf.score.activity.leadersboard.view.LeaderBoardTablePortrait;
import jp.co.bradetix.android.golf.score.activity.scorecard.ScoreCardActivity;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoard;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoardMember;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankTempModel;
import jp.co.bradetix.android.golf.score.model.ScoreCommonModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.handler.SyncScoreDownHandler;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfHouse;

/**
 * Acts as both the loader callbacks and the loader's task, so one instance creates the TaskLoader,
 * performs the fetch and receives the board.
 */
public class LeaderBoardTableActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<LeaderBoard>, BackgroundTask<LeaderBoard> {

	/**
	 * The only loader id here; onCreateLoader returns null for any other id.
	 */
	private static final int LOADER_COMPE_MEMBER_LEADER_BOARD = 10;

	/**
	 * Intent extra keys read in onCreate: the first makes finishWithResult return the member
	 * total, and the second sends EXTRAS_IS_FROM_INPUT3 as false to the score card.
	 */
	public static final String START_FROM_COMPE_DETAIL = "START_FROM_COMPE_DETAIL";
	public static final String START_FROM_INPUT4_SUMMARY = "START_FROM_INPUT4_SUMMARY";

	/**
	 * Preference keys for the table views; the rank type default of 1 equals RANK_TYPE_NET, so net
	 * ranking applies until the user changes it.
	 */
	public static final String LB_PREF_RANK_TYPE = "LB_PREF_RANK_TYPE";
	public static final String LB_PREF_SCORE_CHANGE = "LB_PREF_SCORE_CHANGE";
	public static final int LB_PREF_RANK_TYPE_DEF = 1;
	public static final int LB_PREF_SCORE_CHANGE_DEF = 0;

	public static final int RANK_TYPE_GROSS = 0;
	public static final int RANK_TYPE_NET = 1;

	/**
	 * Receives every activity result in onActivityResult so the share dialog created in onCreate
	 * can finish its flow.
	 */
	public CallbackManager callbackManager;
	/**
	 * Set at the start of each load and overridden for the login and removed-competition cases;
	 * onLoadFinished shows them when the load returns null, and moveToInput3 reuses whatever the
	 * last load left.
	 */
	private String mErrorTitle;
	private String mErrorText;
	/**
	 * True for a pull-to-refresh reload, which skips the progress dialog and must end the refresh
	 * layout's animations instead.
	 */
	private boolean mIsCallReload = false;
	private int mPreviousItem = -1;
	private boolean mIsSharing = false;
	private String mCompeCode;
	private int mGcId;
	private int mIdx;
	/**
	 * -1 when no local score bank is linked to the competition, otherwise the bank type 0 or 1
	 * found by getScoreCardFlag or created by onSyncScore.
	 */
	private int mScoreBankType;
	private String mUserId;
	/**
	 * Member name passed in by the caller; when that member is editable, its scores are stored in
	 * mDuplicateScoreStr as front and back joined by a comma, and both go back to the caller.
	 */
	private String mCompeDuplicateMemberName;
	private String mDuplicateScoreStr;
	private String mCompeOwnerId;
	private AstractScoreBank mAbstractScoreBank;
	private GdoGCGeneral mGCGeneral;
	private int mViewMode;
	/**
	 * Set when the server reports status "115"; it makes finishWithResult return result code 1001.
	 */
	private boolean mCompeWasRemoved;
	private boolean mStartFromDetail;
	private boolean mIsStartFromInput4Summary;
	private boolean mIsShowingMainPlayer = false;
	private boolean mIsRefreshData = false;
	private boolean mIsShowHiddenHole = false;
	private boolean mIsBtnShowHiddenClick = false;
	/**
	 * Kept so onCreateScoreBankTemp can tell whether a copy is still running.
	 */
	private CreateScoreBankTempTask mCreateTask;
	public PopupWindow mPopupNetOn;
	/**
	 * Setting this to false skips the reload for one onResume only, because onResume sets it back
	 * to true.
	 */
	public boolean shoudGetData = true;

	private LeaderBoard mLeaderBoard;

	private ShareDialog shareDialog;

	private HeaderView mHeaderView;
	private PopupWindow mPopupDuplicate;
	private String mExpandingPlayer;

	/**
	 * Assigned during the load before any non-null board is returned, so loadCompeHandicap can
	 * rely on it whenever onLoadFinished gets data.
	 */
	private CompeMembersHandler mMemberHandler;

	/**
	 * A name is editable if it matches the bank owner, or one of the three member slots whose id
	 * is present; all name matches ignore case. For example, member2 "Ken" with a null member2_id
	 * is not editable even if the name matches. Returns false while no score bank is loaded.
	 */
	private boolean canEdit(String memberName) {
		return mAbstractScoreBank != null && memberName != null
				&& (memberName.equalsIgnoreCase(mAbstractScoreBank.user_name)
				|| memberName.equalsIgnoreCase(mAbstractScoreBank.member1) && mAbstractScoreBank.member1_id != null
				|| memberName.equalsIgnoreCase(mAbstractScoreBank.member2) && mAbstractScoreBank.member2_id != null
				|| memberName.equalsIgnoreCase(mAbstractScoreBank.member3) && mAbstractScoreBank.member3_id != null);
	}

	private void dismissProgress() {
		ProgressDialogs.dismissProgress(this);
	}

	/**
	 * Finds the first member whose name matches, ignoring case, and joins their front and back
	 * scores with a comma; returns null when no member matches.
	 */
	private String getMemberScores(LeaderBoard board, String memberName) {
		for (LeaderBoardMember member : board.getLeaderBoardMembers()) {
			if (memberName.equalsIgnoreCase(member.getMemberName())) {
				return member.getFrontScores() + "," + member.getBackScores();
			}
		}
		return null;
	}

	// Returns the type of the score bank linked to this competition, or -1 if none exists
	private int getScoreCardFlag() {
		// Type 1 is checked first, so it wins when both banks exist; the bank found stays in
		// mAbstractScoreBank for canEdit.
		mAbstractScoreBank = AstractScoreBankModel.getScoreBankByCompeCode(this, mCompeCode, 1);
		if (mAbstractScoreBank != null) {
			return 1;
		}
		mAbstractScoreBank = AstractScoreBankModel.getScoreBankByCompeCode(this, mCompeCode, 0);
		if (mAbstractScoreBank != null) {
			return 0;
		}
		return -1;
	}

	private void initHeaderView() {
		mHeaderView.setTextHeader(getString(AppResources.StringIds.leader_board_title));
		// The second flag depends on whether a linked score bank was found.
		mHeaderView.setVisibleButton(true, mScoreBankType != -1);
		mHeaderView.setLeftBackGround(AppResources.DrawableIds.btn_back);
		mHeaderView.setLeftButtonOnClick(mOnLeftClickListener);
		setScoreCardView();
	}

	private void initView() {
		initHeaderView();
	}

	/**
	 * Reached from the header's right button, which is installed only by setTableView after a
	 * board has loaded, so mLeaderBoard is set here.
	 */
	private void moveToScoreCard() {
		Intent intent = new Intent(this, ScoreCardActivity.class);
		intent.putExtra("SCORE_BANK_TYPE", mScoreBankType);
		intent.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
		intent.putExtra("SCORE_BANK_COMPE_OWNER", mCompeOwnerId);
		intent.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
		intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
		intent.putExtra("ROUND_PLUS_GDO_USER_ID", mUserId);
		intent.putExtra("START_FROM_ROUND_PLUS", false);
		intent.putExtra("EXTRAS_IS_FROM_INPUT3", !mIsStartFromInput4Summary);
		intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mLeaderBoard.getPlayDate());
		intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
		startActivity(intent);
	}

	private void onCancelGetData() {
		// Destroying the loader before initLoader forces a fresh load; initLoader alone would
		// reuse the existing loader and its last result.
		getSupportLoaderManager().destroyLoader(LOADER_COMPE_MEMBER_LEADER_BOARD);
	}

	private void onCreateScoreBankTemp(int currentHole, String memberName, String memberScores) {
		// Only one copy task runs at a time; taps while a task is running are ignored.
		if (mCreateTask == null || mCreateTask.getStatus() == AsyncTask.Status.FINISHED) {
			mCreateTask = (CreateScoreBankTempTask) new CreateScoreBankTempTask(currentHole,
					memberName, memberScores).execute();
		}
	}

	/**
	 * Downloads the user's score bank for this course and play date and stores it locally as type
	 * 0. Returns 0 on success. Returns -1 when there is no user id, course detail, response or
	 * downloaded score, when an API error occurs, or when a guest has no login token.
	 */
	private int onSyncScore(LeaderBoard board) {
		String gdoUserId = SessionManager.getInstance(this).getUserId();
		if (gdoUserId == null || board == null || !SyncScoreModel.getInstance().getDetailGolfCourse(this, board.getGcId(),
				board.getIdx())) {
			return -1;
		}

		// A guest session without a login token can't fetch a personal score bank.
		if (SessionManager.getInstance(this).getToken() == null &&
				CompeGuestSession.getInstance(this).getGuestId() != null) {
			return -1;
		}

		final HttpResponseEntity xmlResult = SyncWebService.getInstance().getScoreBankXmlResult(this,
				board.getGcId(), board.getIdx(), board.getPlayDate(), gdoUserId, board.getPlayDate(), 0);
		if (xmlResult == null) {
			return -1;
		}

		final SyncScoreDownHandler syncScoreHandler = SyncScoreModel.getInstance().getScoreBankDownHandler(xmlResult);
		// The error is recorded on the application so onLoadFinished can show it; an invalid token
		// also marks the session invalid.
		if (syncScoreHandler.getmGDOApiStatus().hasApiError()) {
			((MyApplication) getApplication()).setError(syncScoreHandler.getmGDOApiStatus());
			if (syncScoreHandler.isInvalidOrExpiredToken()) {
				SessionManager.getInstance(this).setTokenValid(false);
				GolfCourseDetailUtils.resetToken(this);
			}
			return -1;
		} else if (syncScoreHandler.getTotal() == 0) {
			return -1;
		}

		GdoGCGeneral gdoGCGeneral = GolfCourseModel.getGdoGCGeneralByGcid(this, board.getGcId());
		if (gdoGCGeneral == null) {
			return -1;
		}
		// Clears the existing type-0 bank and its analysis for this course and date, so
		// updateScoreBank writes the downloaded scores onto an empty slot.
		ScoreBankTempModel.deleteScoreBankByType(this, board.getGcId(), board.getPlayDate(), 0);
		ScoreBankAnalysis analysis = ScoreCommonModel.getScoreBankAnalysis(this, board.getGcId(), board.getPlayDate());
		if (analysis != null) {
			DatabaseManager.delete(this, analysis);
		}
		GolfHouse golfHouse = gdoGCGeneral.golfHouse;
		SyncScoreModel.getInstance().updateScoreBank(this, syncScoreHandler, board.getIdx(),
				0, golfHouse.golfHouseId,
				golfHouse.golfHouseName, golfHouse.golfHouseNameSub);
		// Reloaded so canEdit and later steps see the bank that was just written.
		mAbstractScoreBank = AstractScoreBankModel.getScoreBankByCompeCode(this, mCompeCode, 0);
		return 0;
	}

	/**
	 * Chooses the result in priority order: 1001 if the competition was removed; otherwise the
	 * member total if the screen was opened from the competition detail screen and a board exists;
	 * otherwise the duplicate member name and scores, either of which may be null.
	 */
	private void finishWithResult() {
		mExpandingPlayer = null;
		// Resets the detail tooltip flag so it can show again the next time the table opens.
		Constant.getPrefsEditor(this).putInt("IS_SHOW_TOOLTIP_LEADERBOARD_DETAIL", 0).commit();
		mIsShowHiddenHole = false;
		if (mCompeWasRemoved) {
			setResult(1001);
		} else if (mStartFromDetail && mLeaderBoard != null) {
			Intent intent = new Intent();
			intent.putExtra("COMPE_MEMBER_TOTAL", mLeaderBoard.getTotalMember());
			setResult(Activity.RESULT_OK, intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER", mCompeDuplicateMemberName);
			intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER_SCORES", mDuplicateScoreStr);
			setResult(Activity.RESULT_OK, intent);
		}

		finish();
	}

	private void setScoreCardView() {
		mHeaderView.setRightBackGround(AppResources.DrawableIds.btn_score_card);
		mHeaderView.setRightButtonOnClick(mOnRightClickListener);
	}

	/**
	 * Builds the table for the current orientation from mLeaderBoard. Only the portrait view gets
	 * the owner, view mode, duplicate data and share dialog. mHeaderView must come from the new
	 * view before initView configures it, which is why initView runs last.
	 */
	private void setTableView() {
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LeaderBoardTableLandscape leaderBoardLandscape = new LeaderBoardTableLandscape(this, display.getWidth(),
					display.getHeight(), mLeaderBoard);
			mHeaderView = leaderBoardLandscape.getHeaderView();
			setContentView(leaderBoardLandscape.getView());

		} else {
			LeaderBoardTablePortrait leaderBoardPortrait = new LeaderBoardTablePortrait(this,
					display.getWidth(), mLeaderBoard, mCompeOwnerId, mViewMode, mCompeDuplicateMemberName,
					mDuplicateScoreStr, shareDialog);
			mHeaderView = leaderBoardPortrait.getHeaderView();
			leaderBoardPortrait.dismissTooltip();
			leaderBoardPortrait.initLeaderBoardDetailBtn();
			leaderBoardPortrait.initHiddenHoleBtn();
			leaderBoardPortrait.showHintSortScore();
			setContentView(leaderBoardPortrait.getView());
		}
		initView();
	}

	private void showProgressDialog() {
		ProgressDialogs.showProgress(this, AppResources.StringIds.loading);
	}

	/**
	 * Dismisses the progress dialog held statically by LeaderBoardTablePortrait and the duplicate
	 * popup, clearing both references so a later call does nothing.
	 */
	public void dismissDialog() {
		if (LeaderBoardTablePortrait.getProgressDialog() != null) {
			LeaderBoardTablePortrait.getProgressDialog().dismiss();
			LeaderBoardTablePortrait.setProgressDialog(null);
		}
		if (mPopupDuplicate != null) {
			mPopupDuplicate.dismiss();
			mPopupDuplicate = null;
		}
	}

	/**
	 * Returns the name trimmed, or null when no player is expanded.
	 */
	public String getExpandingPlayer() {
		if (mExpandingPlayer == null) {
			return null;
		}
		return mExpandingPlayer.trim();
	}


	/**
	 * Read when the load request is built and when loadCompeHandicap decides whether to re-rank.
	 */
	public int getPrefRankType() {
		return Constant.getPrefs(this).getInt(LB_PREF_RANK_TYPE, LB_PREF_RANK_TYPE_DEF);
	}

	public int getPrefScoreChange() {
		return Constant.getPrefs(this).getInt(LB_PREF_SCORE_CHANGE, LB_PREF_SCORE_CHANGE_DEF);
	}

	@Override
	public LeaderBoard handlerTaskInBackground(String strData) {
		return null;
	}

	// Applies the competition handicaps to the members and re-ranks them by net score when needed
	public void loadCompeHandicap() {

		// Reset first so a board that fails the checks below is never shown with competition
		// handicaps.
		mLeaderBoard.setCompeHandicap(false);
		// Handicaps apply only when the Peoria rule is "0" and the member list call returned
		// status "1".
		if (!"0".equals(mLeaderBoard.getPeoriaRule()) || !"1".equals(mMemberHandler.getStatusCode())) {
			return;
		}

		if ("1".equals(mLeaderBoard.getNetRanking())) {
			mLeaderBoard.setCompeHandicap(true);
		}

		// Copies each member's handicap onto every board member whose name matches exactly; unlike
		// canEdit, case matters here.
		ArrayList<CompeMember> memberList = mMemberHandler.getCompeMembers();
		List<LeaderBoardMember> boardMembers = mLeaderBoard.getLeaderBoardMembers();
		for (int i = 0; i < memberList.size(); i++) {
			CompeMember member = memberList.get(i);
			String comHandicap = member.getHandicap();
			for (int j = 0; j < boardMembers.size(); j++) {
				if (boardMembers.get(j).getMemberName().equals(member.getName())) {
					boardMembers.get(j).setCompeHandicap(comHandicap);
				}
			}
		}

		// Net values and ranks are rebuilt only when net ranking is on and the user prefers net
		// ranking.
		if (mLeaderBoard != null && mLeaderBoard.isCompeHandicap() && getPrefRankType() == RANK_TYPE_NET) {
			int gross;
			int net;
			int ranks = 1;
			String scoreNet = "";

			for (int i = 0; i < boardMembers.size(); i++) {
				LeaderBoardMember member = boardMembers.get(i);
				net = 0;
				// If gross or handicap doesn't parse, net stays 0 and is stored as "0".
				try {
					gross = Integer.parseInt(member.getGross());
					net = gross - Integer.parseInt(member.getCompeHandicap());
				} catch (Exception e) {
				}
				member.setNet(String.valueOf(net));
				boardMembers.set(i, member);
			}

			// Sorting must happen before ranking, because the ranks below depend on neighbours in
			// sorted order.
			Collections.sort(boardMembers, new HandicapComparator());

			// Equal nets share a rank, and the next distinct net takes its position. For nets 70,
			// 72, 72, 75 this gives ranks 1, 2, 2, 4: at index 2 the net equals the previous "72",
			// so the rank stays 2. At index 3 the rank jumps to 3+1.
			for (int i = 0; i < boardMembers.size(); i++) {
				if (!scoreNet.equals(boardMembers.get(i).getNet())) {
					ranks = i + 1;
				}
				boardMembers.get(i).setRanks(ranks);
				scoreNet = boardMembers.get(i).getNet();
				if (scoreNet == null) {
					scoreNet = "";
				}
			}

		}

		mLeaderBoard.setLeaderBoardMembers(boardMembers);

	}

	/**
	 * Opens score input for a member at the tapped hole, but only if the member is editable and a
	 * board is loaded; otherwise it shows the error strings left by the last load.
	 */
	public void moveToInput3(int hole, String name) {
		if (!canEdit(name)) {
			DialogManager.showErrorDialog(this, mErrorTitle, mErrorText, false);
			return;
		}
		if (mLeaderBoard == null || mLeaderBoard.getLeaderBoardMembers() == null) {
			DialogManager.showErrorDialog(this, mErrorTitle, mErrorText, false);
			return;
		}

		String memberScores = getMemberScores(mLeaderBoard, name);
		// Passed one lower than the tapped hole, so hole 1 goes out as 0.
		int currHole = hole - 1;

		// With a type-1 bank already linked, input opens directly. Otherwise a type-1 temporary
		// copy is made first in CreateScoreBankTempTask.
		if (mScoreBankType == 1) {
			// start inputting new score
			Intent input3 = new Intent(this, Input3Activity.class);
			// This screen finishes right after starting input, so the result for request 100 is
			// not delivered back here.
			input3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			input3.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", 1);
			input3.putExtra("SCORE_BANK_TYPE", mScoreBankType);
			input3.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
			input3.putExtra("SCORE_BANK_COMPE_OWNER", mCompeOwnerId);
			input3.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
			input3.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
			input3.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mLeaderBoard.getPlayDate());
			input3.putExtra("SCORE_BANK_HOLE_ID_NO_EXTRA", currHole);
			input3.putExtra("SCORE_BANK_DUPLICATE_MEMBER", name);
			input3.putExtra("SCORE_BANK_DUPLICATE_MEMBER_SCORES", memberScores);
			input3.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
			startActivityForResult(input3, 100);
			finish();

		} else {
			// Refuses to start when a temporary bank of type 1 or 5 already exists.
			if (AstractScoreBankModel.checkExistedTemp(this, 1)
					|| AstractScoreBankModel.checkExistedTemp(this, 5)) {
				String title = getString(AppResources.StringIds.notice_title);
				DialogManager.showErrorDialog(this, title, getString(AppResources.StringIds.score_input_in_progress), false);
				return;
			}
			onCreateScoreBankTemp(currHole, name, memberScores);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded on every result so the share dialog's flow can finish.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		// A removed competition reported by the detail screen is passed on with the same code, and
		// this screen closes.
		if (requestCode == CompeDetailActivity.START_FROM_LEADER_BOARD
				&& resultCode == 1001) {
			setResult(1001);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.setTableView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle intentBundle = getIntent().getExtras();
		// Turns the duplicate tooltip flag on each time the screen is created.
		Constant.getPrefsEditor(this).putInt("IS_SHOW_TOOLTIP_DUPLICATE", 1).commit();
		if (intentBundle != null) {
			mCompeCode = intentBundle.getString("SCORE_BANK_COMPE_CODE");
			mGcId = intentBundle.getInt("SCORE_BANK_GC_ID_EXTRA", 0);
			mIdx = intentBundle.getInt("SCORE_BANK_GC_IDX_EXTRA", 0);
			// Defaults to -1, meaning no linked score bank, until the load resolves the actual
			// type.
			mScoreBankType = intentBundle.getInt("SCORE_BANK_TYPE", -1);
			mCompeOwnerId = intentBundle.getString("SCORE_BANK_COMPE_OWNER");
			mViewMode = intentBundle.getInt("COMPE_VIEW_MODE");
			mStartFromDetail = intentBundle.getBoolean(START_FROM_COMPE_DETAIL, false);
			mIsStartFromInput4Summary = intentBundle.getBoolean(START_FROM_INPUT4_SUMMARY, false);
			mCompeDuplicateMemberName = intentBundle.getString("SCORE_BANK_DUPLICATE_MEMBER");
			mGCGeneral = (GdoGCGeneral) getIntent().getExtras().getSerializable("SCORE_BANK_GOLF_GENERAL_EXTRA");
		}

		// Created here because setTableView hands shareDialog to the portrait view.
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);
	}

	@Override
	public Loader<LeaderBoard> onCreateLoader(int id, Bundle args) {
		if (id == LOADER_COMPE_MEMBER_LEADER_BOARD) {
			TaskLoader<LeaderBoard> loader = new TaskLoader<>(this);
			loader.setTask(this);
			return loader;
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialog();

	}


	/**
	 * Without a network it shows an error and stops the refresh layout's animations, and the
	 * loader is never started.
	 */
	public void onGetData(boolean isCallReload) {
		if (!Utilities.isNetworkAvailable(this)) {
			String title = getString(AppResources.StringIds.notice_title);
			DialogManager.showErrorDialog(this, title, getString(AppResources.StringIds.network_unavailable), false);
			LeaderBoardTablePortrait.getMaterialRefreshLayout().finishRefresh();
			LeaderBoardTablePortrait.getMaterialRefreshLayout().finishRefreshLoadMore();
			return;
		}
		mIsCallReload = isCallReload;
		if (!isCallReload) {
			showProgressDialog();
		}
		// Cancelling and then re-initialising makes each call run a new fetch rather than return a
		// cached board.
		onCancelGetData();
		getSupportLoaderManager().initLoader(LOADER_COMPE_MEMBER_LEADER_BOARD, null, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissDialog();

	}

	@Override
	protected void onResume() {
		super.onResume();
		dismissDialog();
		// Runs on the first resume too, so the initial load starts here rather than in onCreate.
		if (shoudGetData) {
			onGetData(false);
		}
		shoudGetData = true;

	}

	/**
	 * Saved with commit, so the value is on disk before the next load reads it through
	 * getPrefRankType.
	 */
	public void setPrefRankType(int type) {
		Constant.getPrefs(this).edit().putInt(LB_PREF_RANK_TYPE, type).commit();
	}

	public void setPrefScoreChange(int type) {
		Constant.getPrefs(this).edit().putInt(LB_PREF_SCORE_CHANGE, type).commit();
	}

	@Override
	public void onLoadFinished(Loader<LeaderBoard> loader, LeaderBoard data) {
		dismissProgress();
		if (data == null) {
			// A server error closes the screen; the caller shows it on return.
			if (((MyApplication) getApplication()).hasError()) {
				finishWithResult();
			}
			// Skipped once finishWithResult has started closing the screen, so no dialog is shown
			// over a finishing activity.
			if (!isFinishing()) {
				if (((MyApplication) getApplication()).hasError()) {
					((MyApplication) getApplication()).showError(this);

				} else {
					// The screen closes through finishWithResult once the error is closed, so the
					// caller still gets its result.
					Dialog errorDialog = DialogManager.getErrorDialog(this, mErrorTitle, mErrorText, false);
					errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							finishWithResult();
						}
					});
					errorDialog.show();
				}
			}

		} else if (((MyApplication) getApplication()).hasError()) {
			finishWithResult();

		} else {
			mLeaderBoard = data;
			// The course name from the caller's data replaces the board's own name.
			if (mGCGeneral != null) {
				mLeaderBoard.setGcName(mGCGeneral.golfHouse.golfHouseName);
			}
			// Must run before setTableView so the view shows the re-ranked members.
			loadCompeHandicap();
			// Only a reload started the refresh animations, so only a reload stops them.
			if (mIsCallReload) {
				LeaderBoardTablePortrait.getMaterialRefreshLayout().finishRefresh();
				LeaderBoardTablePortrait.getMaterialRefreshLayout().finishRefreshLoadMore();
			}
			setTableView();
		}
	}

	@Override
	public void onLoaderReset(Loader<LeaderBoard> loader) {

	}

	@Override
	public LeaderBoard handlerTaskInBackground() {
		// Set first so every null return below has a title and text for onLoadFinished.
		mErrorTitle = getString(AppResources.StringIds.error_title);
		mErrorText = getString(AppResources.StringIds.load_failed);
		int memberType = 0;
		// The login token is preferred. Without one the guest id is sent with member type 1 and also
		// stands in as the user id.
		String gdoUserId = SessionManager.getInstance(this).getToken();
		mUserId = SessionManager.getInstance(this).getUserId();
		if (gdoUserId == null) {
			gdoUserId = CompeGuestSession.getInstance(this).getGuestId();
			memberType = 1;
			mUserId = gdoUserId;
		}
		// Returns null with a login-required message when neither a user nor a guest is known.
		if (mUserId == null) {
			mErrorText = getString(AppResources.StringIds.login_required);
			return null;
		}

		final HttpResponseEntity xmlResult = CompeWebService.getInstance()
				.getLeaderBoardTableXmlResult(this, mCompeCode, mUserId, memberType, getPrefRankType());
		if (xmlResult == null) {
			return null;
		}
		LeaderBoardTableHandler response = CompeHandlerModel.getInstance().getLeaderBoardTableHandler(xmlResult);
		// Records the API error on the application; an invalid or expired token also marks the
		// session invalid and switches the text to login required.
		if (response.getmGDOApiStatus().hasApiError()) {
			((MyApplication) getApplication()).setError(response.getmGDOApiStatus());
			if (response.isInvalidOrExpiredToken()) {
				SessionManager.getInstance(this).setTokenValid(false);
				GolfCourseDetailUtils.resetToken(this);
				mErrorText = getString(AppResources.StringIds.login_required);
			}
			return null;
		}
		// Resolved here so later steps such as canEdit and onSyncScore see the current local bank.
		mScoreBankType = getScoreCardFlag();
		// Status "115" means the competition is gone. The local code is reset and mCompeWasRemoved
		// makes finishWithResult return result 1001.
		if ("115".equals(response.getStatusCode())) {
			CompeUtils.getInstance().resetCompeCode(this, mCompeCode);
			mCompeWasRemoved = true;
			mErrorTitle = getString(AppResources.StringIds.notice_title);
			mErrorText = getString(AppResources.StringIds.compe_removed);
			return null;
		}
		// Any status other than "1" fails with the default load-failed message.
		if (!"1".equals(response.getStatusCode())) {
			return null;
		}

		final HttpResponseEntity membersXmlResult = CompeWebService.getInstance()
				.getCompeMembersXmlResult(this, mCompeCode, mUserId, memberType);
		if (membersXmlResult == null) {
			return null;
		}
		// The member list is needed later by loadCompeHandicap for the handicaps.
		mMemberHandler = CompeHandlerModel.getInstance().getCompeMembersHandler(membersXmlResult);
		if (mMemberHandler.getmGDOApiStatus().hasApiError()) {
			((MyApplication) getApplication()).setError(mMemberHandler.getmGDOApiStatus());
			if (mMemberHandler.isInvalidOrExpiredToken()) {
				SessionManager.getInstance(this).setTokenValid(false);
				GolfCourseDetailUtils.resetToken(this);
			}
			return null;
		}
		// With no linked local bank, it tries to restore one from the server; the result stays -1
		// if that fails.
		if (mScoreBankType == -1) {
			mScoreBankType = onSyncScore(response.getLeaderBoard());
		}
		// Scores are captured only for an editable member, so a name that fails canEdit goes back
		// to the caller with null scores.
		if (canEdit(mCompeDuplicateMemberName)) {
			mDuplicateScoreStr = getMemberScores(response.getLeaderBoard(), mCompeDuplicateMemberName);
		}
		return response.getLeaderBoard();
	}

	/**
	 * Ensures a type-1 bank exists for this course and play date, then opens score input in type-1
	 * mode. doInBackground returns 0 if a type-1 bank already exists and 1 after copying the
	 * type-0 bank; both results open the input screen.
	 */
	private class CreateScoreBankTempTask extends AsyncTask<Integer, Void, Long> {

		private int mCurrentHole;
		private String mMemberName;
		private String mMemberScores;

		public CreateScoreBankTempTask(int currentHole, String memberName,
									   String memberScores) {
			mCurrentHole = currentHole;
			mMemberName = memberName;
			mMemberScores = memberScores;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Long doInBackground(Integer... params) {
			// An existing type-1 bank for this course and date is reused, and no copy is made.
			if (AstractScoreBankModel.getScoreBank(LeaderBoardTableActivity.this,
					mGcId, mLeaderBoard.getPlayDate(), 1) != null) {
				return 0L;
			}
			AstractScoreBank scoreBankNormal = AstractScoreBankModel.getScoreBank(LeaderBoardTableActivity.this, mGcId,
					mLeaderBoard.getPlayDate(), 0);
			// Copies the type-0 bank into a type-1 temporary bank for editing.
			ScoreBankTempModel.createScoreBankTemp(LeaderBoardTableActivity.this, scoreBankNormal, 1, 0);
			return 1L;
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			dismissProgress();
			// Unlike moveToInput3, this also sends SCORE_BANK_HISTORY, and this screen finishes
			// after starting input.
			if (result > -1) {
				// start inputting new score
				Intent input3 = new Intent(LeaderBoardTableActivity.this, Input3Activity.class);
				input3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				input3.putExtra("SCORE_BANK_TYPE", 1);
				input3.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", 1);
				input3.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
				input3.putExtra("SCORE_BANK_COMPE_OWNER", mCompeOwnerId);
				input3.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
				input3.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
				input3.putExtra("SCORE_BANK_HISTORY", true);
				input3.putExtra("SCORE_BANK_DUPLICATE_MEMBER", mMemberName);
				input3.putExtra("SCORE_BANK_DUPLICATE_MEMBER_SCORES", mMemberScores);
				input3.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mLeaderBoard.getPlayDate());
				input3.putExtra("SCORE_BANK_HOLE_ID_NO_EXTRA", mCurrentHole);
				input3.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
				startActivityForResult(input3, 100);
				finish();
			}
		}

	}

	private View.OnClickListener mOnLeftClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finishWithResult();
		}
	};
	private View.OnClickListener mOnRightClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			moveToScoreCard();
		}
	};

	/**
	 * Orders members by net score, lowest first. A member with gross 0 sorts after every scored
	 * member, and a member whose gross or handicap can't be parsed sorts after every member whose
	 * values parse; two such members compare equal.
	 */
	class HandicapComparator implements Comparator<LeaderBoardMember> {
		@Override
		public int compare(LeaderBoardMember member1, LeaderBoardMember member2) {
			int gross1 = 0;
			int gross2 = 0;
			int net1 = 0;
			int net2 = 0;

			try {
				gross1 = Integer.parseInt(member1.getGross());
				net1 = Integer.parseInt(member1.getGross()) - Integer.parseInt(member1.getCompeHandicap());
			} catch (Exception e) {
				try {
					Integer.parseInt(member2.getGross());
					Integer.parseInt(member2.getCompeHandicap());
				} catch (Exception e2) {
					return 0;
				}
				return 1;
			}

			try {
				gross2 = Integer.parseInt(member2.getGross());
				net2 = Integer.parseInt(member2.getGross()) - Integer.parseInt(member2.getCompeHandicap());
				// Gross 0 is checked before net, so a member with zero gross sorts after scored
				// members even if their net would be lowest.
				if (gross1 == 0 ) {
					if (gross2 == 0) {
						return 0;
					}
					return 1;
				} else if (gross2 == 0) {
					return -1;
				} else if (net1 > net2) {
					return 1;
				} else if (net1 == net2) {
					return 0;
				}
				return -1;
			} catch (Exception e) {
				return -1;
			}

		}
	}

	/**
	 * Read by the table views; it is null until the first successful load.
	 */
	public LeaderBoard getLeaderBoard() {
		return mLeaderBoard;
	}

	public PopupWindow getPopupDuplicate() {
		return mPopupDuplicate;
	}

	public int getPreviousItem() {
		return mPreviousItem;
	}

	public boolean isBtnShowHiddenClick() {
		return mIsBtnShowHiddenClick;
	}

	public boolean isRefreshData() {
		return mIsRefreshData;
	}

	public boolean isSharing() {
		return mIsSharing;
	}

	public boolean isShowHiddenHole() {
		return mIsShowHiddenHole;
	}

	public boolean isShowingMainPlayer() {
		return mIsShowingMainPlayer;
	}

	/**
	 * Cleared by finishWithResult and returned trimmed by getExpandingPlayer.
	 */
	public void setExpandingPlayer(String expandingPlayer) {
		mExpandingPlayer = expandingPlayer;
	}

	public void setIsBtnShowHiddenClick(boolean isbtnshowhiddenClick) {
		mIsBtnShowHiddenClick = isbtnshowhiddenClick;
	}

	public void setIsRefreshData(boolean isRefreshData) {
		mIsRefreshData = isRefreshData;
	}

	public void setIsSharing(boolean isSharing) {
		mIsSharing = isSharing;
	}

	/**
	 * finishWithResult resets this to false when the screen closes.
	 */
	public void setIsShowHiddenHole(boolean isShowHiddenHole) {
		mIsShowHiddenHole = isShowHiddenHole;
	}

	public void setIsShowingMainPlayer(boolean isShowingMainPlayer) {
		mIsShowingMainPlayer = isShowingMainPlayer;
	}

	/**
	 * Stored here so dismissDialog can close the popup on pause, resume and destroy.
	 */
	public void setPopupDuplicate(PopupWindow popupDuplicate) {
		mPopupDuplicate = popupDuplicate;
	}

	public void setPreviousItem(int previousItem) {
		mPreviousItem = previousItem;
	}
}
