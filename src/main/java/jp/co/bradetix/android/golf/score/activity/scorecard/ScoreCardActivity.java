/*
 * Shows a round's score card in a layout chosen by the current screen orientation, built from
 * round and competition data. On create the data comes from the saved state if there is one,
 * otherwise from the launching intent's extras. getInfo reads it into fields, and
 * onSaveInstanceState writes the same keys back, so a restore round-trips them. setScoreCardView
 * builds the landscape or portrait view from those fields and runs again on every configuration
 * change. A static flag in DialogManager and a preference together decide whether the score card
 * note dialog appears. finish re-arms that flag for the next visit.
 */
package jp.co.bradetix.android.golf.score.activity.scorecard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.scorecard.view.ScoreCardPortraitView;
import jp.co.bradetix.android.golf.score.activity.scorecard.view.ScoreCardView;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

public class ScoreCardActivity extends BaseActivity {

	/**
	 * Score type code: 1 and 5 allow the note dialog in onCreate, and 4 selects its own tracking
	 * event.
	 */
	private int mScoreType;
	private String mCompeCode;
	private String mCompeOwner;
	private String mDuplicateMember;
	private String mDuplicateScores;
	private String mUserId;
	private String mEventId;
	private String mGdoUserId;
	private int mGcId;
	private int mIdx;
	private long mRoundDate;
	private GdoGCGeneral mGCGeneral;
	private boolean mIsFromInput3;

	/**
	 * The false initialisers hold only until getInfo runs, which reads each flag with a default of
	 * true.
	 */
	private boolean mIsTotalUserScoreVisibility = false;
	private boolean mIsMem1ScoreVisibility = false;
	private boolean mIsMem2ScoreVisibility = false;
	private boolean mIsMem3ScoreVisibility = false;
	/**
	 * These keys are public so a caller can set the visibility extras, and the same keys are
	 * reused for saved state.
	 */
	public static final String TOTAL_USERSCORE_VISIBILITY = "TOTAL_USERSCORE_VISIBILITY";
	public static final String MEM1_SCORE_VISIBILITY = "MEM1_SCORE_VISIBILITY";
	public static final String MEM2_SCORE_VISIBILITY = "MEM2_SCORE_VISIBILITY";
	public static final String MEM3_SCORE_VISIBILITY = "MEM3_SCORE_VISIBILITY";
	
	private boolean isImportedScore;

	/**
	 * Static, so the value is shared by every instance of this activity and read by other classes
	 * through the static accessors; it is also saved and restored with instance state.
	 */
	private static boolean sIsShowList = false;
	private static boolean sIsShowListSave = false;
	private static final String FAIRWAY_LIST_SHOW = "FAIRWAY_LIST_SHOW";
	private static final String FAIRWAY_LIST_SAVE = "FAIRWAY_LIST_SAVE";

	/**
	 * Assigned only in the portrait branch of setScoreCardView; finish frees it when it is set.
	 */
	private ScoreCardPortraitView mScoreCardView;

	/**
	 * Reads every field from either intent extras or a saved bundle, using the keys that
	 * onSaveInstanceState writes; a missing int or long reads as 0 and a missing string as null.
	 */
	private void getInfo(Bundle extras) {
		mGCGeneral = (GdoGCGeneral) extras.getSerializable("SCORE_BANK_GOLF_GENERAL_EXTRA");
		mScoreType = extras.getInt("SCORE_BANK_TYPE");
		mCompeCode = extras.getString("SCORE_BANK_COMPE_CODE");
		mCompeOwner = extras.getString("SCORE_BANK_COMPE_OWNER");
		mDuplicateMember = extras.getString("SCORE_BANK_DUPLICATE_MEMBER");
		mDuplicateScores = extras.getString("SCORE_BANK_DUPLICATE_MEMBER_SCORES");
		mGcId = extras.getInt("SCORE_BANK_GC_ID_EXTRA");
		mIdx = extras.getInt("SCORE_BANK_GC_IDX_EXTRA");
		mUserId = extras.getString("SCORE_BANK_USER_ID_EXTRA");
		mRoundDate = extras.getLong("SCORE_BANK_ROUND_DATE_EXTRA");
		mEventId = extras.getString("ROUND_PLUS_EVENT_ID");
		mGdoUserId = extras.getString("ROUND_PLUS_GDO_USER_ID");
		mIsFromInput3 = extras.getBoolean("EXTRAS_IS_FROM_INPUT3", false);

		// A missing key means the row is shown, for example an intent that omits
		// MEM2_SCORE_VISIBILITY leaves member 2's scores visible.
		mIsTotalUserScoreVisibility = extras.getBoolean(TOTAL_USERSCORE_VISIBILITY, true);
		mIsMem1ScoreVisibility = extras.getBoolean(MEM1_SCORE_VISIBILITY, true);
		mIsMem2ScoreVisibility = extras.getBoolean(MEM2_SCORE_VISIBILITY, true);
		mIsMem3ScoreVisibility = extras.getBoolean(MEM3_SCORE_VISIBILITY, true);

		isImportedScore = extras.getBoolean("START_FROM_IMPORTED_SCORE", false);

		// These write the static flags, so each launch or restore overwrites whatever a previous
		// instance left there.
		setIsShowList(extras.getBoolean(FAIRWAY_LIST_SHOW, false));
		setIsShowListSave(extras.getBoolean(FAIRWAY_LIST_SAVE, false));
	}

	/**
	 * Replaces the whole content view on each call; landscape passes the display width with a 0
	 * argument, and portrait passes the display height with false.
	 */
	private void setScoreCardView(){
		final WindowManager w = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		final Display d = w.getDefaultDisplay();
		final int orientation = this.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape layout
			ScoreCardView mScoreCardView = new ScoreCardView(this,
															mCompeCode,
															mCompeOwner,
															mDuplicateMember,
															mDuplicateScores,
															mGcId,
															mIdx,
															mRoundDate,
															mEventId,
															mGdoUserId,
															mIsFromInput3,
															mScoreType,
															0,
															d.getWidth(),
															mGCGeneral,
															isImportedScore);
			mScoreCardView.setVisibiltyInfo(mIsTotalUserScoreVisibility,
					mIsMem1ScoreVisibility,
					mIsMem2ScoreVisibility,
					mIsMem3ScoreVisibility);
			View view = mScoreCardView.getView();
			setContentView(view);
		}else{

			// Portrait layout
			mScoreCardView = new ScoreCardPortraitView(this,
													   mCompeCode,
													   mCompeOwner,
													   mDuplicateMember,
													   mDuplicateScores,
													   mGcId,
													   mIdx,
													   mRoundDate,
													   mEventId,
													   mGdoUserId,
													   mIsFromInput3,
													   mScoreType,
													   false,
													   d.getHeight(),
													   mGCGeneral,
													   isImportedScore);
			mScoreCardView.setVisibiltyInfo(mIsTotalUserScoreVisibility,
										   mIsMem1ScoreVisibility,
										   mIsMem2ScoreVisibility,
										   mIsMem3ScoreVisibility);
			setContentView(mScoreCardView.getView());
		}
	}

	@Override
	public void finish() 
	{
		// Re-arms the static note flag so the next score card can show the note again when
		// onCreate checks it.
		DialogManager.setIshowNote(true);
		if (mScoreCardView != null) {
			mScoreCardView.freeMemory();
		}
		super.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Rebuilds the score card for the new orientation from the fields already held, without
		// re-reading extras.
		setScoreCardView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any setContentView call, which setScoreCardView makes below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Saved state takes priority, so flags changed during the session survive recreation
		// instead of being reset from the original intent.
		if (savedInstanceState != null) {
			getInfo(savedInstanceState);
		} else {
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			// With no extras the method returns before any content view is set and before
			// tracking.
			if (extras == null) {
				return;
			}
			getInfo(extras);
		}
		// show the score card note unless the user has turned it off
		SharedPreferences prefs = Constant.getPrefs(ScoreCardActivity.this);
		boolean disOverlap = prefs.getBoolean("SCORE_CARD_DIALOG_NOTE", false);
		// The note shows only when the preference is unset (false) and the static flag allows it,
		// for example type 5 with no preference stored shows the note, while type 4 never does.
		if (disOverlap == false && DialogManager.getIshowNote()) {
			if (mScoreType == 1 || mScoreType == 5) {
				DialogManager.showScoreCardNoteDialog(this);
			}
		}
		setScoreCardView();
		
		// Track score card by type
		
		if (mScoreType == 4)
		{
			Utilities.trackEvent(this, AppResources.StringIds.TRACK_SCORE_CARD_TYPE_4, 0);
		}
		else
		{
			// For types other than 4, a null competition code is tracked as a new score card and
			// any non-null code as a competition score card.
			Utilities.trackEvent(this, mCompeCode == null ? AppResources.StringIds.TRACK_SCORE_CARD_NEW : AppResources.StringIds.TRACK_SCORE_CARD_COMPE, 0);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		
		// The fields are added after the superclass has written its own state into the same
		// bundle.
		super.onSaveInstanceState(outState);

		outState.putInt("SCORE_BANK_TYPE", mScoreType);
		outState.putString("SCORE_BANK_COMPE_CODE", mCompeCode);
		outState.putString("SCORE_BANK_COMPE_OWNER", mCompeOwner);
		outState.putString("SCORE_BANK_DUPLICATE_MEMBER", mDuplicateMember);
		outState.putString("SCORE_BANK_DUPLICATE_MEMBER_SCORES", mDuplicateScores);
		outState.putInt("SCORE_BANK_GC_ID_EXTRA", mGcId);
		outState.putInt("SCORE_BANK_GC_IDX_EXTRA", mIdx);
		outState.putString("SCORE_BANK_USER_ID_EXTRA", mUserId);
		outState.putLong("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
		outState.putString("ROUND_PLUS_EVENT_ID", mEventId);
		outState.putString("ROUND_PLUS_GDO_USER_ID", mGdoUserId);
		outState.putBoolean("EXTRAS_IS_FROM_INPUT3", mIsFromInput3);

		outState.putBoolean(TOTAL_USERSCORE_VISIBILITY, mIsTotalUserScoreVisibility);
		outState.putBoolean(MEM1_SCORE_VISIBILITY, mIsMem1ScoreVisibility);
		outState.putBoolean(MEM2_SCORE_VISIBILITY, mIsMem2ScoreVisibility);
		outState.putBoolean(MEM3_SCORE_VISIBILITY, mIsMem3ScoreVisibility);

		// The static flags are saved per instance so a restored activity can put them back through
		// getInfo.
		outState.putBoolean(FAIRWAY_LIST_SHOW, sIsShowList);
		outState.putBoolean(FAIRWAY_LIST_SAVE, sIsShowListSave);

		outState.putSerializable("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Static accessors let other classes read and change the shared list flags without a reference
	 * to the activity.
	 */
	public static boolean getIsShowList() {
		return sIsShowList;
	}

	public static boolean getIsShowListSave() {
		return sIsShowListSave;
	}

	public static void setIsShowList(boolean isShowList) {
		ScoreCardActivity.sIsShowList = isShowList;
	}

	public static void setIsShowListSave(boolean isShowListSave) {
		ScoreCardActivity.sIsShowListSave = isShowListSave;
	}
}
