/*
 * Runs the hole-by-hole score entry screen: a pager of ScoreInputEntity pages plus a fairway panel
 * for direction, club, OB, bunker and penalty counts. GetInputListTask loads the entries from
 * ScoreInputModel or from a local cache file, then builds Input3Adapter and chooses the starting
 * page. Each page change and every exit route writes the adapter's list to that cache through
 * SaveLocalCacheTask. Exits then run SaveScoreTask, which copies the cache into the database
 * before moving to another screen, so the cache must be written first. Static error and enable
 * flags in CustomViewPager gate paging, menus and saving.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.util.ArrayList;

import account.SessionManager;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.Input3Adapter;
import jp.co.bradetix.android.golf.score.activity.input.handler.Input3ReloadReveicer;
import jp.co.bradetix.android.golf.score.activity.input.task.Input3SaveScoreTask;
import jp.co.bradetix.android.golf.score.activity.leadersboard.LeaderBoardTableActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.LeaderBoardMakeBody;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.RetrofitRequest;
import jp.co.bradetix.android.golf.score.activity.scorecard.ScoreCardActivity;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankParent;
import jp.co.bradetix.android.golf.score.entity.AstractScoreFairWayParent;
import jp.co.bradetix.android.golf.score.entity.ClubItem;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GolfCourseInout;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.ClubItemModel;
import jp.co.bradetix.android.golf.score.model.GDOApiStatus;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.model.ScoreCommonModel;
import jp.co.bradetix.android.golf.score.model.ScoreInputModel;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.FriendListUtils;
import jp.co.bradetix.android.golf.score.utils.Input3SaveScoreUtils;
import jp.co.bradetix.android.golf.score.utils.LocalCacheUtils;
import jp.co.bradetix.android.golf.score.utils.PlayScoreUtils;
import jp.co.bradetix.android.golf.score.utils.ResizeAnimation;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.CustomViewPager;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.ScoreGuideActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.TopMenuWebSiteActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation._NavigationActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Registered as the click listener for the header buttons in initialViews and setMenuStatus, and
 * as the pager's page-change listener; onClick dispatches by view id and the page callbacks track
 * the current hole.
 */
@SuppressWarnings("deprecation")
public class Input3Activity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Preference key holding mIsLastPage, written by saveCurrentHolePref; onCreate restores it
	 * only when the screen was not opened from the score card.
	 */
	public static final String HOLE_INPUT_COMPLET = "HOLE_INPUT_COMPLET";
	/**
	 * Keys for the adapter's last-used input indices of the user and members one to three, stored
	 * both in the preferences and in the instance state and read back by getDataFromBundle.
	 */
	public static final String CURRENT_HOLE_INPUT = "CURRENT_HOLE_INPUT";
	public static final String CURRENT_HOLE_INPUT_MEM1 = "CURRENT_HOLE_INPUT_MEM1";
	public static final String CURRENT_HOLE_INPUT_MEM2 = "CURRENT_HOLE_INPUT_MEM2";
	public static final String CURRENT_HOLE_INPUT_MEM3 = "CURRENT_HOLE_INPUT_MEM3";
	/**
	 * Upper bound for the OB, bunker and penalty counters; the plus buttons stop here and the
	 * minus buttons stop at 0, so each count stays within 0 to 19.
	 */
	public static final int MAX_POINT = 19;
	/**
	 * Holes in one half; setInitialHoleNo uses it as an offset threshold and SaveScoreTask stores
	 * mCurrentHole modulo this value, so page 12 is stored as hole 3 of its half.
	 */
	public static final int MAX_HOLE_FOR_A_ROUND = 9;
	/**
	 * Par for which setScoreDetailValue writes a detail fairway point of 2, whatever direction is
	 * selected.
	 */
	public static final int HOLE_PAR_3 = 3;
	/**
	 * Broadcast action handled by mResetHighlightReceiver, registered unexported in
	 * onRegisterReceiver.
	 */
	public static final String RESET_HIGHLIGHT = "RESET_HIGHLIGHT";
	private static final String TAG = "Input3Activity";

	/**
	 * Visibility of the total and member score rows: read from the extras, applied to the adapter
	 * in createAdaper, and written back in onSaveInstanceState.
	 */
	private boolean mIsTotalUserScoreVisible = true;
	private boolean mIsMem1ScoreVisible = true;
	private boolean mIsMem2ScoreVisible = true;
	private boolean mIsMem3ScoreVisible = true;
	private String  mStrHeader;
	private int mInputMode;
	/**
	 * Selects behaviour across the screen: types 0 and 1 load course data in the background, 5
	 * caches and saves as free holes, 4 changes the tracking event, and moveToInput4Summary turns
	 * 1 into 0 and 5 into 4 while editing.
	 */
	private int mScoreBankType;
	/**
	 * Non-null means competition mode: the leaderboard button is shown, scores are posted and
	 * duplicate scores are read. resetCompeCode sets it back to null.
	 */
	private String mCompeCode;
	private String mCompeOwner;
	private String mCompeDuplicateMemberName;
	/**
	 * Comma-separated duplicate-score text; getDuplicateScore splits it into mDuplicateScores, and
	 * it is passed on unchanged to the score card and saved in the preferences.
	 */
	private String mDulicateScoreStr;
	/**
	 * Indexed by pager position in onPageSelected; an entry equal to -2 marks that page as a
	 * duplicate hole. Stays null outside competition mode or when the text has no comma.
	 */
	private String[] mDuplicateScores;
	/**
	 * Request body last built by createXmlCompe; forwarded to Input4 and Input3SaveScoreTask, and
	 * stored through saveLeaderBoardXml when the asynchronous post fails.
	 */
	private String mLeaderBoardBody;
	private int mGcId;
	private int mIdx;
	/**
	 * Together with mGcId this identifies the round for every score-bank lookup and save in this
	 * class.
	 */
	private long mRoundDate;
	/**
	 * The -1 default survives only when no bundle is given; getDataFromBundle otherwise replaces
	 * it, with 0 when the extra is absent.
	 */
	private long mRoundDateMaster = -1L;
	private int mTeeNo;
	/**
	 * Read from ScoreInputModel; 1 makes setHeader show the modify header, whose text handleBack
	 * and onCreateDialogMenu later compare against.
	 */
	private int mModifyFlag;
	private int mDbType;
	private int mTotalMoney;

	// ■ 表示項目
	private boolean mHasFriend; // 同伴者の有無
	/**
	 * Session user id, or the guest id when no access id exists; createXmlCompe and
	 * CreateXMLCompeTask post nothing while it is null.
	 */
	private String mUserId;
	private String mEventId;
	private String mGdoUserId;

	/**
	 * Chosen in initFairway by using the entity's roundType as an index into RoundType.values();
	 * FairwayLoadTask uses it to fetch the fairway rows.
	 */
	private RoundType currentRoundType;

	public static final String SCORE_BANK_HOLE_PAR = "SCORE_BANK_HOLE_PAR";
	/**
	 * Owner-position extras; the same keys are written in onSaveInstanceState so a restored bundle
	 * is read the same way.
	 */
	public static final String EXTRAS_OWNER_POSITION_FLAG = "EXTRAS_OWNER_POSITION_FLAG";
	public static final String EXTRAS_OWNER_POSITION_SET = "EXTRAS_OWNER_POSITION_SET";
	public static final String EXTRAS_FROM_NAVIGATION = "EXTRAS_FROM_NAVIGATION";
	public static final String FRORM_SCORECARD = "FRORM_SCORECARD";
	/**
	 * Preference flags for the three tutorials; they default to true, so each tutorial shows until
	 * the user dismisses it and the flag is committed as false.
	 */
	private static final String SHOW_HOLE1_TUTORIAL = "SHOW_HOLE1_TUTORIAL";
	private static final String SHOW_HOLE2_TUTORIAL = "SHOW_HOLE2_TUTORIAL";
	private static final String SHOW_HOLE3_TUTORIAL = "SHOW_HOLE3_TUTORIAL";

	private static final int XX_HDPI_WIDTH = 1080;

	/**
	 * Fourteen club button ids in display order; button i shows club i-1 of mListClubItems, and
	 * buttons beyond the list size are made invisible.
	 */
	private static final int[] CLUB_ID_LIST = {
		AppResources.ViewIds.btn_club1,
		AppResources.ViewIds.btn_club2,
		AppResources.ViewIds.btn_club3,
		AppResources.ViewIds.btn_club4,
		AppResources.ViewIds.btn_club5,
		AppResources.ViewIds.btn_club6,
		AppResources.ViewIds.btn_club7,
		AppResources.ViewIds.btn_club8,
		AppResources.ViewIds.btn_club9,
		AppResources.ViewIds.btn_club10,
		AppResources.ViewIds.btn_club11,
		AppResources.ViewIds.btn_club12,
		AppResources.ViewIds.btn_club13,
		AppResources.ViewIds.btn_club14
	};

	private ImageButton mBtnScoreCard;
	private ImageButton mBtnMenu;
	private ImageButton mBtnHolePrevious;
	private ImageButton mBtnHoleNext;
	private ImageButton mBtnChangeInputMethod;
	private TextView mTvHeader = null;
	private Input3Adapter mInput3Adapter;

	private CustomViewPager mViewPager;
	/**
	 * Pages of the pager, one entry per hole; refilled in GetInputListTask.onPostExecute and given
	 * to the adapter, so size minus 1 is the index of the last page.
	 */
	private ArrayList<ScoreInputEntity> mListScoreInput = new ArrayList<ScoreInputEntity>();
	/**
	 * From the FRORM_SCORECARD extra; when true onCreate sets mIsFromInput4 instead of restoring
	 * the last-page flag.
	 */
	private boolean mIsFromScoreCard = false;
	/**
	 * Cleared on every onActivityResult and set again only for Input4's first- and last-page
	 * results; while true, the input-mode menu offers finish-and-save regardless of completion.
	 */
	private boolean mIsFromInput4 = false; // 入力4またはスコアカードから遷移してきたかのフラグ
	/**
	 * Cleared by onPageSelected, so a swipe that lands on another page cancels the move to Input4
	 * before the pager goes idle.
	 */
	private boolean mFlagSwipeLastPage = false; // 最終ページでスワイプした場合にtrue
	/**
	 * Persisted by saveCurrentHolePref; isHoleComplete needs both this flag and a complete
	 * adapter.
	 */
	private boolean mIsLastPage = false;	// 最終ページを表示した場合にtrue
	/**
	 * Set before each deliberate navigation so onStop neither snapshots the preferences nor
	 * rewrites the cache; cleared again by onPageSelected.
	 */
	private boolean mIsKeyPress = false;	// 画面遷移ボタン押下済みフラグ

	//　■　入力中のホールNo
	private int mCurrentHole;

	// ■　保存後の遷移種別
	private int mSaveType = 0; 

	/**
	 * These values are stored in mSaveType and passed as the type to saveAndMoveTo.
	 * CustomViewPager passes the bare literal 0, so the numbers must not change. A type of -1 saves
	 * the cache without moving anywhere.
	 */
	public static final int FLAG_MOVE_INPUT4 						= 0;
	/**
	 * Opens the summary when editing from it outside navigation; otherwise SaveScoreTask records
	 * the current course and hole in UserPreferences and finishes.
	 */
	public static final int FLAG_MOVE_INPUT4SUMMARY_OR_TOP 			= 1;
	public static final int FLAG_MOVE_INPUT2 						= 4;
	public static final int FLAG_MOVE_SCORECARD 					= 3;
	public static final int FLAG_MOVE_LEADER_BOARD 					= 5;
	public static final int FLAG_MOVE_DIRECT_INPUT4SUMMARY 			= 6;
	public static final int FLAG_MOVE_TOP    						= 7;

	/**
	 * Course chosen by navigation; -1 means none, and setInitialHoleNo then leaves the start hole
	 * unshifted.
	 */
	private int mCurrentCourseId = -1;
	private String mCurrentCourse;
	/**
	 * Matched with mCurrentCourseId against the course's inout list in setInitialHoleNo to find
	 * which half navigation is on.
	 */
	private String mCurrentInoutType;

	private String mHoleFrontCourseName;
	private String mHoleBackCourseName;
	private String mHoleSubCourseName;
	private String mFrontInoutType;
	private String mBackInoutType;
	private String mSubInoutType;

	/**
	 * A new save task starts only when none exists or the previous one has finished, so repeated
	 * taps do not queue duplicate saves.
	 */
	private Input3SaveScoreTask mInput3SaveScoreTask;
	/**
	 * Non-null only while a save started by saveAndMoveTo is running; onPageScrollStateChanged
	 * skips its automatic move to Input4 during that time. The cache saves started by
	 * onPageSelected do not set it.
	 */
	private SaveLocalCacheTask mLocalCacheTask = null;

	private long mModifyDate ;

	/**
	 * Menu dialog; null whenever none is showing because its dismiss listener clears it, and
	 * onCreateDialogMenu builds a new one only when null.
	 */
	private Dialog mDialog = null;
	/**
	 * Confirmation dialog, managed the same way: a request made while one is showing is ignored.
	 */
	private Dialog mDialogChild = null;
	/**
	 * Error dialog, one at a time; showErrorDialog drops messages while one is open.
	 */
	private Dialog mErrorDialog = null;
	/**
	 * Bound from the inflated menu view in onCreateDialogMenu before createDialogMenuEvent
	 * attaches its listener.
	 */
	private Button mBtnDiscardAndExit = null;

	/**
	 * Captured from Input4SummaryActivity.getIsEdit in discardAndExit; moveToInput4Summary reads
	 * it to convert the bank type.
	 */
	private boolean mIsToInput4 = false;

	// ■　onPageSelected時の呼び出し制御用
	private int mOldIndex = 0;
	/**
	 * Last input indices for members one to three, copied from the adapter after each page
	 * selection and persisted together with mOldIndex.
	 */
	private int mOldIndexMem1 = 0;
	private int mOldIndexMem2 = 0;
	private int mOldIndexMem3 = 0;

	/**
	 * Built on the background thread in GetInputListTask; discardAndExit cannot roll back until it
	 * and its input-3 model exist.
	 */
	private ScoreInputModel mScoreInputModel;

	private GetInputListTask mGetInputListTask;
	private FairwayLoadTask mLoadTask;

	private RelativeLayout mTutorial1Hole1st;
	private RelativeLayout mTutorial1Hole2nd;
	private RelativeLayout mTutorial1Hole3rd;
	private RelativeLayout mTutorial1HoleFinishButton;
	private RelativeLayout mTutorial2Hole1st;
	private RelativeLayout mTutorial3Hole1st;

	//フェアウェイステータス
	private AstractScoreBankDetail mScoreBankDetailTemp;
	/**
	 * Score-bank row of type 1 holding the front and back course ids and inout types; loaded by
	 * GetInputListTask, FairwayLoadTask or SaveScoreTask, whichever runs first without it.
	 */
	private AstractScoreBank mAstractScoreBank;
	/**
	 * Score-bank row of type 3 for the sub course; may be null, which setInitialHoleNo tolerates.
	 */
	private AstractScoreBank mAstractScoreBankSub;
	/**
	 * Per-hole fairway, OB, bunker and penalty data written by updateScoreFairWay; loaded from the
	 * round tables for types 1 and 3 and from the free table otherwise.
	 */
	private AstractScoreFairWayParent mScoreFairWayFreeTemp;

	private Button mButtonFairwayFine;
	/**
	 * Direction button currently shown as selected, or null; setDisplayFairwayStatus reassigns it
	 * and setClubSelected writes the club name onto it.
	 */
	private Button mButtonFairwaySelected;

	/**
	 * -1 means no club; setDisplayFairwayStatus writes a club name only when the id is above 0.
	 */
	private int mClubItemId;
	private int mCourseIdNo;
	/**
	 * One-based hole number of the current entity; every per-hole array is addressed with
	 * mHoleIdNo - 1, so hole 7 uses index 6.
	 */
	private int mHoleIdNo;
	/**
	 * Chooses the fairway storage: 1 or 3 use the round detail tables, anything else the free
	 * table. initFairway sets it only when mScoreBankType is 1; otherwise it keeps its previous
	 * value, 0 at start.
	 */
	private int mScoreBankTypeForFairway = 0;
	/**
	 * Up and down are valid only on holes of par 3 or less: setDisplayFairwayStatus disables those
	 * buttons otherwise, and loadScoreFairway clears a stored up or down value.
	 */
	private static final int FAIRWAY_UP = 1;					// 上方向の値
	private static final int FAIRWAY_DOWN = 5;					// 下方向の値
	private static final int FAIRWAY_DEFAULT = 0;				// 初期値
	/**
	 * Par of the current hole, 4 until initFairway reads it; controls the up and down buttons and
	 * the par-3 detail rule.
	 */
	private int mPar = 4;

	/**
	 * Values shown and stored by the fairway panel: a direction code and three counters in the
	 * range 0 to MAX_POINT.
	 */
	private int mFairwayPoint = 0;
	private int mOBPoint = 0;
	private int mBunkerPoint = 0;
	private int mPenaltyPoint = 0;

	/**
	 * Derived flags for the round detail table: 0 or 1 for each counter and 0, 1 or 2 for the
	 * fairway, set by setScoreDetailValue or read back in loadAstractScoreDetail.
	 */
	private int mFairwayDetailPoint = 0;
	private int mOBDetailPoint = 0;
	private int mBunkerDetailPoint = 0;
	private int mPenaltyDetailPoint = 0;

	private TextView mFairwayOBPoint;
	private TextView mFairwayBunkerPoint;
	private TextView mFairwayPenaltyPoint;
	/**
	 * Shared by CreateXMLCompeTask and FairwayLoadTask; each shows it only when null, and
	 * dismissProgressDialog nulls it once dismissed.
	 */
	private ProgressDialog mProgressDialog = null;
	/**
	 * Club list read in initialViews and again on the FairwayLoadTask background thread; the
	 * button loops pair entries with CLUB_ID_LIST by index.
	 */
	private ArrayList<ClubItem> mListClubItems = new ArrayList<ClubItem>();
	/**
	 * One entry per page plus one, all referring to the same mCurrentPositionSet array; rebuilt by
	 * setCurrentPositionSet.
	 */
	private ArrayList<int[]> mArrPositionSet = new ArrayList<int[]>();
	/**
	 * True when any entry of the owner priority array is positive.
	 */
	private boolean mIsPositionHasBeenSet = true;
	/**
	 * Owner priority per seat; replaced with the model's array after loading and saved in the
	 * instance state.
	 */
	private int[] mCurrentPositionSet = {0, 0, 0, 0};
	/**
	 * Built once in onWindowFocusChanged from the expandable club layout's measured height, each
	 * running 300 ms.
	 */
	ResizeAnimation mCollapseAnimation;
	ResizeAnimation mExpandAnimation;
	private LinearLayout mExpandableView;
	int mExpandOriginalHeight = -1; // onWindowFocusChanged()内で一度だけレイアウトの高さを取得し格納する
	/**
	 * Course data; taken from the extras or, for types 0 and 1, fetched by gc id in the
	 * background.
	 */
	private GdoGCGeneral mGCGeneral = null;

	private boolean mIsFromNavigation = false;  // navigation遷移かの判定フラグ
	private boolean mIsPaused = false; //onPause時にtrueにする 
	private boolean isImportedScore = false; // If Input3Activity is showing with imported score

	/**
	 * Reapplies the default and current highlight on the current hole, but only while the number
	 * input method is active; registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver mResetHighlightReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Constant.getPrefs(Input3Activity.this).getBoolean("CURRENT_INPUT_METHOD_IS_NUMBER", false)) {
				mInput3Adapter.setDefaulHighlight(mCurrentHole);
				mInput3Adapter.changeHighLight(true, mCurrentHole);
			}
		}
	};

	/** チュートリアルのタップ処理 */
	public View.OnClickListener mOnClickTutorial = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Steps through the first tutorial from first panel to second to third; the third
			// panel or its finish button hides every overlay and stores the flag. The second and
			// third tutorials each close on one tap and store their own flag.
			int viewId = v.getId();
			if (viewId == AppResources.ViewIds.layout_tutorial1_hole1st) {
				mTutorial1Hole1st.setVisibility(View.GONE);
				mTutorial1Hole2nd.setVisibility(View.VISIBLE);
			} else if (viewId == AppResources.ViewIds.layout_tutorial1_hole2nd) {
				mTutorial1Hole2nd.setVisibility(View.GONE);
				mTutorial1Hole3rd.setVisibility(View.VISIBLE);
			} else if (viewId == AppResources.ViewIds.layout_tutorial1_hole3rd) {
				goneTutorialLayout();
				// commit writes synchronously, so onPageSelected reading the flag right afterwards
				// sees the new value.
				Constant.getPrefs(Input3Activity.this).edit().putBoolean(SHOW_HOLE1_TUTORIAL, false).commit();
			} else if (viewId == AppResources.ViewIds.layout_tutorial1_finish_button) {
				goneTutorialLayout();
				Constant.getPrefs(Input3Activity.this).edit().putBoolean(SHOW_HOLE1_TUTORIAL, false).commit();
			} else if (viewId == AppResources.ViewIds.layout_tutorial2_hole1st) {
				mTutorial2Hole1st.setVisibility(View.GONE);
				Constant.getPrefs(Input3Activity.this).edit().putBoolean(SHOW_HOLE2_TUTORIAL, false).commit();
			} else if (viewId == AppResources.ViewIds.layout_tutorial3_hole1st) {
				mTutorial3Hole1st.setVisibility(View.GONE);
				Constant.getPrefs(Input3Activity.this).edit().putBoolean(SHOW_HOLE3_TUTORIAL, false).commit();
			}
		}
	};

	/** フェアウェイステータス OB,バンカー,ペナルティーの＋－ボタン */
	private View.OnClickListener mOnPointChangeBySymbol = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tracking is sent on every tap, even when the count is already at its bound; the
			// change itself is clamped, so OB at 19 plus stays 19 and OB at 0 minus stays 0.
			int viewId = v.getId();
			if (viewId == AppResources.ViewIds.btn_ob_plus) {
				trackingOB();
				if (mOBPoint < MAX_POINT) {
					mOBPoint++;
				}
			} else if (viewId == AppResources.ViewIds.btn_ob_minus) {
				trackingOB();
				if (mOBPoint > 0) {
					mOBPoint--;
				}
			} else if (viewId == AppResources.ViewIds.btn_bunker_plus) {
				trackingBunker();
				if (mBunkerPoint < MAX_POINT) {
					mBunkerPoint++;
				}
			} else if (viewId == AppResources.ViewIds.btn_bunker_minus) {
				trackingBunker();
				if (mBunkerPoint > 0) {
					mBunkerPoint--;
				}
			} else if (viewId == AppResources.ViewIds.btn_penalty_plus) {
				trackingPenalty();
				if (mPenaltyPoint < MAX_POINT) {
					mPenaltyPoint++;
				}
			} else if (viewId == AppResources.ViewIds.btn_penalty_minus) {
				trackingPenalty();
				if (mPenaltyPoint > 0) {
					mPenaltyPoint--;
				}
			}
			// The label is refreshed before writing; the detail table exists only for the round
			// types 1 and 3, while the fairway table below is written for every type.
			setDisplayFairwayPoint();
			// 詳細テーブルはラウンド(前半・後半)の場合のみ更新する
			if (mScoreBankTypeForFairway == 1 || mScoreBankTypeForFairway == 3) {
				updateScoreDetail();
			}
			updateScoreFairWay();
		}
	};

	/** フェアウェイステータス 方向ボタン */
	private View.OnClickListener mOnFairwayDirectionClick = new View.OnClickListener() {
		private void setFairwayDirection(int direction) {
			// Tapping the selected direction again clears it: with LEFT selected, LEFT gives 0 and
			// RIGHT gives RIGHT.
			if (mFairwayPoint == direction) {
				mFairwayPoint = FAIRWAY_DEFAULT;
			} else {
				mFairwayPoint = direction;
			}
			setDisplayFairwayStatus();
		}

		@Override
		public void onClick(View v) {
			// クラブ一覧が開いている場合は選択を解除する
			if (mExpandableView.getHeight() > 0) {
				// An expanded club list (height above 0) turns this tap into a reset of direction
				// and club, without tracking and without writing to the database.
				mFairwayPoint = FAIRWAY_DEFAULT;
				setDisplayFairwayStatus();
				mClubItemId = -1;
				setClubSelected(mClubItemId);
				return;
			}
			Utilities.trackEvent(getApplicationContext(), AppResources.StringIds.track_fairway, AppResources.StringIds.track_input3);
			int viewId = v.getId();
			if (viewId == AppResources.ViewIds.btn_fairway_up) {
				setFairwayDirection(FAIRWAY_UP);
			} else if (viewId == AppResources.ViewIds.btn_fairway_left) {
				setFairwayDirection(Constant.SCORE_FAIRWAY_LEFT);
			} else if (viewId == AppResources.ViewIds.btn_fairway_fine) {
				setFairwayDirection(Constant.SCORE_FAIRWAY_FINE);
			} else if (viewId == AppResources.ViewIds.btn_fairway_right) {
				setFairwayDirection(Constant.SCORE_FAIRWAY_RIGHT);
			} else if (viewId == AppResources.ViewIds.btn_fairway_down) {
				setFairwayDirection(FAIRWAY_DOWN);
			}
			// Only the fairway direction array is written here; the counters are untouched.
			updateScoreFairWayPoint();
		}
	};

	/**
	 * Validity comes from CustomViewPager's static error flag; when it is clear, the confirm
	 * dialog's OK maps this message to FLAG_MOVE_DIRECT_INPUT4SUMMARY.
	 */
	private void buttonFinishAndSaveEventClick() {
		if(isValid()) {
			createConfirmDialog(getResources().getString(AppResources.StringIds.msg_confirm_finish_and_save));
		}else{
			ProgressDialogs.dismissProgress(Input3Activity.this);
			showErrorDialog(getString(AppResources.StringIds.error_title), getString(CustomViewPager.getFlagErrorByWhat()), false);
		}
	}
	
	private void buttonSaveAndExitEventClick() {
		// In navigation mode the screen saves and leaves without asking.
		if (_NavigationActivity.isActive()) {
			// ナビモードの場合、確認ダイアログなしで抜ける
			saveAndMoveTo(FLAG_MOVE_INPUT4SUMMARY_OR_TOP, true);
		} else {
			// Outside navigation the confirm OK maps this message to the same
			// FLAG_MOVE_INPUT4SUMMARY_OR_TOP save.
			createConfirmDialog(getResources().getString(AppResources.StringIds.msg_confirm_save_and_exit));
		}
	}

	/**
	 * The confirm handler has no branch for this message, so its OK falls through to
	 * discardAndExit(false).
	 */
	private void buttonDestroyIfRoundFinishEventClick() {
		createConfirmDialog(getResources().getString(AppResources.StringIds.msg_confirm_destroy));
	}

	/**
	 * ２番目の画面へ移行する
	 */
	private void buttonToInput2EventClick() {
		// The menu is closed and any progress dismissed before validating, so the error dialog or
		// the save starts without the menu open.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		ProgressDialogs.dismissProgress(Input3Activity.this);
		if(isValid()) {
			saveAndMoveTo(FLAG_MOVE_INPUT2, true);
		}else{
			showErrorDialog(getString(AppResources.StringIds.error_title), getString(CustomViewPager.getFlagErrorByWhat()), false);
			return;
		}
	}

	/**
	 * In modify mode outside navigation, back asks to discard the edits; otherwise, unless the
	 * ten-or-more error is raised, it saves and goes to the top for imported scores or to the
	 * summary or top for others.
	 */
	private void handleBack() {
		// Modify mode is recognised from the header text that setHeader set from mModifyFlag.
		if (!_NavigationActivity.isActive() && getResources().getString(AppResources.StringIds.header_modify).equals(mTvHeader.getText())) {
			createConfirmDialog(getResources().getString(AppResources.StringIds.msg_confirm_destroy));
		} else {
			if(!showErrorNum10()) {
				if(isImportedScore) {
					this.saveAndMoveTo(FLAG_MOVE_TOP, true);
				}else{
					this.saveAndMoveTo(FLAG_MOVE_INPUT4SUMMARY_OR_TOP,true);
				}
			}
		}
	}

	/**
	 * Counts positive priorities: {0,2,0,0} counts 1 and marks positions as set, while all zeros
	 * marks them unset. setCurrentPositionSet then sizes its list from mListScoreInput, so that
	 * list must be filled first.
	 */
	private void calculatePositionset() {
		mCurrentPositionSet = mScoreInputModel.getOwnerPriority();
		int cnt = 0;
		for (int i = 0; i < mCurrentPositionSet.length; i++) {
			if (mCurrentPositionSet[i] > 0) {
				cnt++;
			}
		}
		mIsPositionHasBeenSet = (cnt > 0);
		setCurrentPositionSet();
	}

	/**
	 * The preference is flipped and committed before the adapter reads it to swap the input
	 * method; the current page is then re-selected and re-highlighted.
	 */
	private void changeKeyboard() {
		boolean isNumber = !Constant.getPrefs(Input3Activity.this).getBoolean("CURRENT_INPUT_METHOD_IS_NUMBER", false);
		SharedPreferences.Editor editor = Constant.getPrefsEditor(Input3Activity.this);
		editor.putBoolean("CURRENT_INPUT_METHOD_IS_NUMBER", isNumber);
		editor.commit();
		mInput3Adapter.changeInputMethodByView(mViewPager);
		mInput3Adapter.onPageSelected(mCurrentHole, false);
		mInput3Adapter.changeHighLight(isNumber, mCurrentHole);
	}

	/**
	 * Built with the shared page list, the position-set list and the duplicate data; visibility
	 * flags are applied before the adapter is attached to the pager.
	 */
	private void createAdaper() {
		mInput3Adapter = new Input3Adapter(this, mListScoreInput, mViewPager, mArrPositionSet, mIsPositionHasBeenSet, mScoreBankType, mDuplicateScores, this.mCompeDuplicateMemberName, isImportedScore);
		mInput3Adapter.setVisibilityLayoutTotalUSerScore(mIsTotalUserScoreVisible);
		mInput3Adapter.setVisibilityMember1ScoreView(mIsMem1ScoreVisible);
		mInput3Adapter.setVisibilityMember2ScoreView(mIsMem2ScoreVisible);
		mInput3Adapter.setVisibilityMember3ScoreView(mIsMem3ScoreVisible);
		mInput3Adapter.setDuplicateName(mCompeDuplicateMemberName);
		mViewPager.setAdapter(mInput3Adapter);
	}

	/**
	 * Shows one confirm dialog at a time: while mDialogChild is still set the request is dropped.
	 * The message text also serves as the key createConfirmDialogEvent uses to pick the action.
	 */
	private void createConfirmDialog(final String btString) {
		ProgressDialogs.dismissProgress(this);

		if (null == mDialogChild) {
			mDialogChild = new Dialog(this);
			mDialogChild.requestWindowFeature(Window.FEATURE_NO_TITLE);  
			mDialogChild.setContentView(AppResources.LayoutIds.dialog_confirm_input3);
			TextView title = (TextView) mDialogChild.findViewById(AppResources.ViewIds.txt_confirm_title);
			title.setText(getString(AppResources.StringIds.confirm_title));
			TextView message = (TextView) mDialogChild.findViewById(AppResources.ViewIds.txt_confirm_message);
			message.setText(btString);
			Button btnOk = (Button) mDialogChild.findViewById(AppResources.ViewIds.btn_confirm_ok);
			btnOk.setText(getResources().getString(AppResources.StringIds.ok));
			Button btnCancel = (Button) mDialogChild.findViewById(AppResources.ViewIds.btn_confirm_cancel);
			btnCancel.setText(getResources().getString(AppResources.StringIds.cancel));

			createConfirmDialogEvent(mDialogChild, btString);
			mDialogChild.setCancelable(false);
			mDialogChild.setCanceledOnTouchOutside(false);

			mDialogChild.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Clearing the field here lets the next createConfirmDialog call build a fresh
					// dialog.
					mDialogChild = null;
				}
			});

			mDialogChild.show();

		}

	}
	
	/**
	 * OK compares the message against known strings in order: finish-and-save goes to the summary,
	 * the save-and-exit variants to summary or top, exit-navigation to the top, discard-and-exit
	 * discards with the menu flag, and any other message discards without it.
	 */
	private void createConfirmDialogEvent(Dialog dialog , final String btMessage) {
		dialog.findViewById(AppResources.ViewIds.btn_confirm_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mDialogChild != null) {
					mDialogChild.dismiss();
					mDialogChild = null;
				}
				if(getString(AppResources.StringIds.msg_confirm_finish_and_save).equals(btMessage)) {
					saveAndMoveTo(FLAG_MOVE_DIRECT_INPUT4SUMMARY, true);
				} else if (getString(AppResources.StringIds.msg_confirm_save_and_exit_other).equals(btMessage)
						|| getString(AppResources.StringIds.save_and_exit_navigation).equals(btMessage)) {
					saveAndMoveTo(FLAG_MOVE_INPUT4SUMMARY_OR_TOP, true);
				} else if (getString(AppResources.StringIds.msg_confirm_save_and_exit).equals(btMessage)) {
					saveAndMoveTo(FLAG_MOVE_INPUT4SUMMARY_OR_TOP, true);
				} else if (getString(AppResources.StringIds.msg_confirm_exit_navigation).equals(btMessage)) {
					saveAndMoveTo(FLAG_MOVE_TOP, true);
				} else if (getString(AppResources.StringIds.msg_confirm_discard_and_exit).equals(btMessage)) {
					discardAndExit(true);
				} else {
					discardAndExit(false);
				}
			}
		});

		dialog.findViewById(AppResources.ViewIds.btn_confirm_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing is skipped while the activity is finishing.
				if(mDialogChild != null && !Input3Activity.this.isFinishing()){
					mDialogChild.dismiss();
					mDialogChild = null;
				}
			}
		});
	}

	/**
	 * Wires each menu row to its handler; mBtnDiscardAndExit must already be bound from this view.
	 */
	private void createDialogMenuEvent(View view){
		view.findViewById(AppResources.ViewIds.btn_finish_and_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buttonFinishAndSaveEventClick();

			}
		});

		view.findViewById(AppResources.ViewIds.btn_save_and_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonSaveAndExitEventClick();

			}
		});

		view.findViewById(AppResources.ViewIds.btn_destroy_round).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonDestroyIfRoundFinishEventClick();
			}
		});

		mBtnDiscardAndExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBtnDiscardAndExitEventClick();
			}
		});

		view.findViewById(AppResources.ViewIds.btn_to_input2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonToInput2EventClick();
			}
		});

		view.findViewById(AppResources.ViewIds.btn_close_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProgressDialogs.dismissProgress(Input3Activity.this);
				if(mDialog != null) {
					mDialog.dismiss();

				}
			}
		});

	}

	/**
	 * Writes the adapter's page list to the local cache file with mode 5 for free holes and 0
	 * otherwise; SaveScoreTask later reads this file back.
	 */
	private void createXml() {
		if(mScoreBankType == 5){
			LocalCacheUtils.createXml(mInput3Adapter.getListScoreInputEntity(),this,5);
		}else{
			LocalCacheUtils.createXml(mInput3Adapter.getListScoreInputEntity(),this,0);
		}
	}

	/**
	 * Xml作成とリーダーボード通信
	 */
	private void createXmlCompe() {
		// Only in competition mode: cancels pending requests tagged POST_REQUEST, builds the body
		// and posts it asynchronously. A parse result of 0 shows an error and drops competition
		// mode, -1 maps the error code and shows API errors, otherwise saveLeaderBoardXml gets
		// null. A failed request stores the body instead.
		if (mCompeCode != null) {

			MyApplication.getInstance().cancelRequests("POST_REQUEST");

			// Without a user id nothing is posted, though pending posts have already been
			// cancelled.
			if(null == mUserId) return;
			mLeaderBoardBody = LeaderBoardMakeBody.getInstance().makeBody(mCompeCode, mListScoreInput, mUserId);

			RetrofitRequest.getInstance().setOnRequestListener(new RetrofitRequest.OnRequestListener() {
				@Override
				public String getRequestTag() {
					return null;
				}

				@Override
				public void onRequestSuccess(Response<ResponseBody> response) {
					HttpResponseEntity result = null;
					try {
						String responseBody = null;
						if (null != response.body()) {
							responseBody = response.body().string();
						}
						result = new HttpResponseEntity(responseBody, response.code());
					} catch (IOException e) {
						e.printStackTrace();
					}

					// When the response body cannot be read, nothing further happens.
					if (null == result) return;

					GDOApiStatus error = GDOApiStatus.findByResponse(result);
					if ((error != null) && error.hasApiError()) {
						((MyApplication) getApplication()).setError(error);
						((MyApplication) getApplication()).showError(Input3Activity.this);
						return;
					}

					int parseResult = CompeUtils.getInstance().parseResult(result.getResult());
					if (parseResult == 0) {
						// 失敗の場合, 初期化
						if (!isFinishing()) {
							showErrorDialog(getString(AppResources.StringIds.error_title), getString(AppResources.StringIds.msg_compe_failed), false);
						}
						resetCompeCode();

					} else if (parseResult == -1) {
						String errorCode = CompeUtils.getInstance().getErrorCodeFromResponse(result.getResult());
						error = GDOApiStatus.findByErrorCode(errorCode);

						if (error.hasOtherError()) {
							error.httpStatusCode = result.getStatusCode();
						}

						if (error.hasApiError()) {
							((MyApplication) getApplication()).setError(error);
							((MyApplication) getApplication()).showError(Input3Activity.this);
							return;
						}
					}
					// Reached on success and on a -1 result without an API error; the stored body
					// is cleared by passing null.
					CompeUtils.getInstance().saveLeaderBoardXml(Input3Activity.this, null);
				}

				@Override
				public void onRequestFail(String error) {
					// The unsent body is kept through saveLeaderBoardXml.
					CompeUtils.getInstance().saveLeaderBoardXml(Input3Activity.this, mLeaderBoardBody);
				}
			});

			RetrofitRequest.getInstance().postLeaderBoard(this, mLeaderBoardBody);
		}
	}


	/**
	 * Clears the current-hole preferences and sets RESULT_OK before checking the model, so both
	 * happen even when nothing is loaded. Only with a loaded input-3 model is the cache deleted
	 * and the rollback delegated, with is_menu passed through.
	 */
	private void discardAndExit(boolean is_menu) {
		mIsToInput4 = Input4SummaryActivity.getIsEdit();
		Utilities.getInstance().resetCurrentHolePref(this);

		setResult(RESULT_OK);

		if(mScoreInputModel == null || mScoreInputModel.getInput3Model() == null) {
			return;
		}

		LocalCacheUtils.deleteFile(Input3Activity.this);

		mScoreInputModel.getInput3Model().onRollBackScore(this, mScoreBankType, true, is_menu);
	}

	/**
	 * Dismisses only a showing dialog; a dialog that exists but is not showing keeps the field
	 * set.
	 */
	private void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * スコアカードボタン、Menuボタンの活性化制御
	 * 
	 * @param is_enable
	 */
	private void enableMenuAndScoreCardButton(boolean is_enable) {

		// GetInputListTask disables both buttons while the list loads and enables them again in
		// onPostExecute.
		mBtnScoreCard.setEnabled(is_enable);
		mBtnMenu.setEnabled(is_enable);
	}

	/**
	 * Intentから必要な値を抽出する
	 * 
	 */
	private void getDataFromBundle(Bundle bundle) {
		// A null bundle leaves every field at its initial value; mCurrentHole then stays 0 rather
		// than the -1 that marks no hole given.
		if(bundle == null){
			return;
		}

		this.mGCGeneral  = (GdoGCGeneral)bundle.getSerializable("SCORE_BANK_GOLF_GENERAL_EXTRA");

		// Either of two extra keys marks a start from navigation.
		this.mIsFromNavigation = bundle.getBoolean(Input3Activity.EXTRAS_FROM_NAVIGATION)
				|| bundle.getBoolean("START_FROM_NAVIGATION");

		this.mOldIndex = bundle.getInt(CURRENT_HOLE_INPUT, 0);
		this.mOldIndexMem1 = bundle.getInt(CURRENT_HOLE_INPUT_MEM1, 0);
		this.mOldIndexMem2 = bundle.getInt(CURRENT_HOLE_INPUT_MEM2, 0);
		this.mOldIndexMem3 = bundle.getInt(CURRENT_HOLE_INPUT_MEM3, 0);

		this.mInputMode = bundle.getInt("SCORE_BANK_INPUT_MODE_EXTRA", 0);
		this.mScoreBankType = bundle.getInt("SCORE_BANK_TYPE", 0);

		// コンペ
		mCompeCode = bundle.getString("SCORE_BANK_COMPE_CODE");
		mCompeOwner = bundle.getString("SCORE_BANK_COMPE_OWNER");
		mCompeDuplicateMemberName = bundle.getString("SCORE_BANK_DUPLICATE_MEMBER");
		mDulicateScoreStr = bundle.getString("SCORE_BANK_DUPLICATE_MEMBER_SCORES");

		this.mGcId = bundle.getInt("SCORE_BANK_GC_ID_EXTRA", 0);
		this.mIdx = bundle.getInt("SCORE_BANK_GC_IDX_EXTRA", 0);
		this.mEventId = bundle.getString("ROUND_PLUS_EVENT_ID");
		this.mGdoUserId = bundle.getString("ROUND_PLUS_GDO_USER_ID");
		this.mRoundDate = bundle.getLong("SCORE_BANK_ROUND_DATE_EXTRA", 0);
		this.mRoundDateMaster = bundle.getLong("SCORE_BANK_ROUND_DATE_MASTER_EXTRA", 0);

		this.mTeeNo = bundle.getInt("TEE_NO", 0);

		// -1 means no hole was passed; GetInputListTask then takes the hole from the preferences
		// outside navigation, and setInitialHoleNo turns a remaining negative value into 0.
		this.mCurrentHole = bundle.getInt("SCORE_BANK_HOLE_ID_NO_EXTRA", -1);

		// ■　OwnerPositionの初期化
		mIsPositionHasBeenSet = bundle.getBoolean(EXTRAS_OWNER_POSITION_FLAG, false);
		// May be null when absent; calculatePositionset replaces it with the model's owner
		// priority once the list is loaded.
		mCurrentPositionSet = bundle.getIntArray(EXTRAS_OWNER_POSITION_SET);

		mIsFromScoreCard = bundle.getBoolean(FRORM_SCORECARD, false);
		mIsTotalUserScoreVisible = bundle.getBoolean("TOTAL_USERSCORE_VISIBILITY", true);
		mIsMem1ScoreVisible = bundle.getBoolean("MEM1_SCORE_VISIBILITY", true);
		mIsMem2ScoreVisible = bundle.getBoolean("MEM2_SCORE_VISIBILITY", true);
		mIsMem3ScoreVisible = bundle.getBoolean("MEM3_SCORE_VISIBILITY", true);

		// 初期コース、inoutType
		this.mCurrentCourse = bundle.getString("SCORE_BANK_COURSE_NAME_EXTRA", "");
		this.mCurrentInoutType = bundle.getString("SCORE_BANK_INOUT_TYPE_EXTRA", "");

		// 初期コースID
		this.mCurrentCourseId = bundle.getInt("SCORE_BANK_COURSE_ID_NO_EXTRA", -1);

		// If Input3Activity is showing with imported score
		this.isImportedScore = bundle.getBoolean("START_FROM_IMPORTED_SCORE", false);
	}

	/**
	 * Splits only text containing a comma: 3,-2,4 becomes three entries with page 1 a duplicate.
	 * Text without a comma leaves mDuplicateScores unchanged.
	 */
	private void getDuplicateScore() {
		if (mDulicateScoreStr != null && mDulicateScoreStr.contains(",")) {
			mDuplicateScores = mDulicateScoreStr.split(",");
		}
	}

	/**
	 * The previous-hole button is hidden on the first page only.
	 */
	private void goneHolePrevious(int position) {
		if (position == 0) {
			mBtnHolePrevious.setVisibility(View.GONE);
		} else {
			mBtnHolePrevious.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Finish-and-save is offered when entry came from Input4 or the adapter reports the round
	 * complete (1); the destroy row is hidden in every case. A null view does nothing.
	 */
	private void goneRowFinishAndSave(View view) {
		if (null != view) {
			if (!mIsFromInput4) {
				if (null == mInput3Adapter || mInput3Adapter.isScoreInputComplete() != 1) {
					view.findViewById(AppResources.ViewIds.row_finish_and_save).setVisibility(View.GONE);
					view.findViewById(AppResources.ViewIds.btn_finish_and_save).setVisibility(View.GONE);
				} else {
					view.findViewById(AppResources.ViewIds.row_finish_and_save).setVisibility(View.VISIBLE);
					view.findViewById(AppResources.ViewIds.btn_finish_and_save).setVisibility(View.VISIBLE);
				}
			} else {
				view.findViewById(AppResources.ViewIds.row_finish_and_save).setVisibility(View.VISIBLE);
				view.findViewById(AppResources.ViewIds.btn_finish_and_save).setVisibility(View.VISIBLE);
			}

			view.findViewById(AppResources.ViewIds.row_destroy_round).setVisibility(View.GONE);
			view.findViewById(AppResources.ViewIds.btn_destroy_round).setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the discard row; used for the menu in modify mode.
	 */
	private void goneRowInput(View view) {
		if (view != null) {
			view.findViewById(AppResources.ViewIds.row_discard_and_exit).setVisibility(View.GONE);
			view.findViewById(AppResources.ViewIds.btn_discard_and_exit).setVisibility(View.GONE);
		}
	}

	/**
	 * Hides all six tutorial overlays; called before navigation, on page change and in finish.
	 */
	private void goneTutorialLayout() {
		mTutorial1Hole1st.setVisibility(View.GONE);
		mTutorial1Hole2nd.setVisibility(View.GONE);
		mTutorial1Hole3rd.setVisibility(View.GONE);
		mTutorial2Hole1st.setVisibility(View.GONE);
		mTutorial3Hole1st.setVisibility(View.GONE);
		mTutorial1HoleFinishButton.setVisibility(View.GONE);
	}

	/** フェアウェイステータス初期化処理 */
	private void initFairway() {
		// Needs the adapter's current entity, so it does nothing before the adapter exists.
		if (mInput3Adapter == null) {
			return;
		}
		ScoreInputEntity entity = mInput3Adapter.getCurrentScoreInputEntity();

		mCourseIdNo = entity.courseIdNo;
		// roundType is used as an index into RoundType.values(); a value outside that range throws
		// ArrayIndexOutOfBoundsException.
		currentRoundType = RoundType.values()[entity.roundType];
		mHoleIdNo = entity.holeIdNo;

		// 19ホール目以降はサブコース扱い
		if (mScoreBankType == 1) {
			// Pages 0 to 17 use type 1 and pages from 18 use type 3, so page 20 reads the
			// sub-course tables.
			if (mCurrentHole < 18) {
				mScoreBankTypeForFairway = mScoreBankType;
			} else {
				mScoreBankTypeForFairway = 3;
			}
		}
		mPar = entity.par;
	}

	/**
	 * Makes the tutorial root visible; the first tutorial starts only while its flag is still
	 * true, but the tap listeners are attached every time.
	 */
	private void initTutorial() {
		findViewById(AppResources.ViewIds.layout_tutorial).setVisibility(View.VISIBLE);
		/** HOLE1チュートリアル */
		if (Constant.getPrefs(this).getBoolean(SHOW_HOLE1_TUTORIAL, true)) {
			mTutorial1Hole1st.setVisibility(View.VISIBLE);
			mTutorial1Hole2nd.setVisibility(View.GONE);
			mTutorial1Hole3rd.setVisibility(View.GONE);
			mTutorial2Hole1st.setVisibility(View.GONE);
			mTutorial3Hole1st.setVisibility(View.GONE);
			mTutorial1HoleFinishButton.setVisibility(View.VISIBLE);
		}
		mTutorial1Hole1st.setOnClickListener(mOnClickTutorial);
		mTutorial1Hole2nd.setOnClickListener(mOnClickTutorial);
		mTutorial1Hole3rd.setOnClickListener(mOnClickTutorial);
		mTutorial2Hole1st.setOnClickListener(mOnClickTutorial);
		mTutorial3Hole1st.setOnClickListener(mOnClickTutorial);
		mTutorial1HoleFinishButton.setOnClickListener(mOnClickTutorial);
	}

	/**
	 * Viewの初期化
	 */
	private void initialViews() {
		// ===================================ヘッダーView操作（ここから）

		// 　スコアカードボタン
		mBtnScoreCard = (ImageButton) findViewById(AppResources.ViewIds.btn_score_card);

		findViewById(AppResources.ViewIds.btn_leader_board).setBackgroundResource(AppResources.DrawableIds.bg_btn_leader_board);
		mBtnScoreCard.setBackgroundResource(AppResources.DrawableIds.bg_btn_score_card);
		setMenuStatus();

		// 　入力方法を変更：キーボード(数値、テキスト)
		mBtnChangeInputMethod = (ImageButton) findViewById(AppResources.ViewIds.btn_change_input_method);
		SharedPreferences.Editor editor = Constant.getPrefsEditor(Input3Activity.this);
		editor.remove("CURRENT_INPUT_METHOD_IS_NUMBER");
		editor.commit();
		boolean isNumber = Constant.getPrefs(Input3Activity.this).getBoolean("CURRENT_INPUT_METHOD_IS_NUMBER", false);

		((ImageView) findViewById(AppResources.ViewIds.btn_change_input_method)).setImageResource(isNumber ? AppResources.DrawableIds.ic_input_method_number : AppResources.DrawableIds.ic_input_method_text);
		mBtnChangeInputMethod.setOnClickListener(this);

		// 　ヘッダー
		mTvHeader = (TextView) findViewById(AppResources.ViewIds.txt_header);
		mTvHeader.setText("");

		// 　前のホールに戻るボタン
		mBtnHolePrevious = (ImageButton) findViewById(AppResources.ViewIds.btn_hole_previous);
		// 　次のホールに進むボタン
		mBtnHoleNext = (ImageButton) findViewById(AppResources.ViewIds.btn_hole_next);

		// ===================================ヘッダーView操作（ここまで）

		mBtnHoleNext.setOnClickListener(this);
		mBtnHolePrevious.setOnClickListener(this);

		// 　ボタン非表示初期
		mBtnHolePrevious.setVisibility(View.GONE);
		mBtnHoleNext.setVisibility(View.GONE);
		mBtnChangeInputMethod.setVisibility(View.GONE);

		// 　スワイプ切替のViewPager
		mViewPager = (CustomViewPager) findViewById(AppResources.ViewIds.view_pager_input);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setInput3Activity(this);

		mTutorial1Hole1st = (RelativeLayout) findViewById(AppResources.ViewIds.layout_tutorial1_hole1st);
		mTutorial1Hole2nd = (RelativeLayout) findViewById(AppResources.ViewIds.layout_tutorial1_hole2nd);
		mTutorial1Hole3rd = (RelativeLayout) findViewById(AppResources.ViewIds.layout_tutorial1_hole3rd);
		mTutorial2Hole1st = (RelativeLayout) findViewById(AppResources.ViewIds.layout_tutorial2_hole1st);
		mTutorial3Hole1st =(RelativeLayout) findViewById(AppResources.ViewIds.layout_tutorial3_hole1st);
		mTutorial1HoleFinishButton = (RelativeLayout) findViewById(AppResources.ViewIds.layout_tutorial1_finish_button);

		//**************************** フェアウェイステータス処理ここから *********************************//
		findViewById(AppResources.ViewIds.btn_fairway_left).setOnClickListener(mOnFairwayDirectionClick);
		findViewById(AppResources.ViewIds.btn_fairway_right).setOnClickListener(mOnFairwayDirectionClick);
		mButtonFairwayFine = ((Button)findViewById(AppResources.ViewIds.btn_fairway_fine));
		mButtonFairwayFine.setOnClickListener(mOnFairwayDirectionClick);

		mListClubItems = ClubItemModel.getClubItemList(this);
		for (int i = 1; i <= CLUB_ID_LIST.length; i++) {
			Button button = (Button) findViewById(CLUB_ID_LIST[i - 1]);
			if (i >= mListClubItems.size() + 1) {
				button.setVisibility(View.INVISIBLE);
			} else {
				button.setVisibility(View.VISIBLE);

				ClubItem item = mListClubItems.get(i - 1);
				String clubName = (item != null) ? item.cb_name : "";
				button.setText(clubName);

				final int itemId = item.cb_id;
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setClubSelected(itemId);
						updateScoreFairWay();
					}
				});
			}
		}

		mFairwayOBPoint = (TextView) findViewById(AppResources.ViewIds.txt_ob_point);
		mFairwayBunkerPoint = (TextView) findViewById(AppResources.ViewIds.txt_bunker_point);
		mFairwayPenaltyPoint = (TextView) findViewById(AppResources.ViewIds.txt_penalty_point);

		findViewById(AppResources.ViewIds.btn_ob_plus).setOnClickListener(mOnPointChangeBySymbol);
		findViewById(AppResources.ViewIds.btn_ob_minus).setOnClickListener(mOnPointChangeBySymbol);
		findViewById(AppResources.ViewIds.btn_bunker_plus).setOnClickListener(mOnPointChangeBySymbol);
		findViewById(AppResources.ViewIds.btn_bunker_minus).setOnClickListener(mOnPointChangeBySymbol);
		findViewById(AppResources.ViewIds.btn_penalty_plus).setOnClickListener(mOnPointChangeBySymbol);
		findViewById(AppResources.ViewIds.btn_penalty_minus).setOnClickListener(mOnPointChangeBySymbol);

		//**************************** フェアウェイステータス処理ここまで *********************************//

		if(isImportedScore){
			ImageButton btnBack=(ImageButton)findViewById(AppResources.ViewIds.btn_back);
			btnBack.setImageResource(AppResources.DrawableIds.ic_back_imported);
		}
	}

	/**
	 * 10以上の入力エラーがなければボタンごとの処理を行う
	 */
	private void handleClickUnlessNum10Error(int viewid) {
		// A ten-or-more input error blocks each of these actions and is shown instead.
		if (!showErrorNum10()) {
			if (viewid == AppResources.ViewIds.btn_hole_previous) {
				prevPage();
			} else if (viewid == AppResources.ViewIds.btn_hole_next) {
				nextPage();
			} else if (viewid == AppResources.ViewIds.btn_menu_compe || viewid == AppResources.ViewIds.btn_menu) {
				showMenu();
			} else if (viewid == AppResources.ViewIds.btn_change_input_method) {
				//キーボードボタン
				changeKeyboard();
				// The icon follows the value just committed by changeKeyboard.
				boolean isNumber = Constant.getPrefs(Input3Activity.this).getBoolean("CURRENT_INPUT_METHOD_IS_NUMBER", false);
				((ImageView) findViewById(AppResources.ViewIds.btn_change_input_method)).setImageResource(isNumber ? AppResources.DrawableIds.ic_input_method_number : AppResources.DrawableIds.ic_input_method_text);

			}
		}
	}

	/**
	 * 不正値をはじくバリデーション
	 */
	private boolean isValid(){
		// Valid means CustomViewPager's static error flag is 0; callers also use that flag as the
		// string resource id of the message they show.
		if (CustomViewPager.getFlagErrorByWhat() == 0){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * The message depends on navigation: exit-navigation later maps to FLAG_MOVE_TOP,
	 * discard-and-exit to discardAndExit(true).
	 */
	private void mBtnDiscardAndExitEventClick() {
		String dg = (_NavigationActivity.isActive()) ? getResources().getString(AppResources.StringIds.msg_confirm_exit_navigation)
				: getResources().getString(AppResources.StringIds.msg_confirm_discard_and_exit);
		createConfirmDialog(dg);
	}

	/**
	 * 入力２へ移動
	 */
	private void moveToInput2() {
		// Set first so onStop, which runs once the new screen covers this one, skips its own save.
		mIsKeyPress = true;

		goneTutorialLayout();

		Intent intent;
		// Type 1 opens Input2Activity; every other type opens Input2FreeActivity and is passed as
		// type 5.
		if(mScoreBankType == 1) {
			intent = new Intent(Input3Activity.this, Input2Activity.class);
			intent.putExtra("SCORE_BANK_TYPE", 1);
		}else{
			intent = new Intent(Input3Activity.this, Input2FreeActivity.class);
			intent.putExtra("SCORE_BANK_TYPE", 5);
		}
		intent.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", 1);
		intent.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
		intent.putExtra("SCORE_BANK_COMPE_OWNER", mCompeOwner);
		intent.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
		intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
		intent.putExtra("ROUND_PLUS_EVENT_ID", mEventId);
		intent.putExtra("ROUND_PLUS_GDO_USER_ID", mGdoUserId);
		intent.putExtra("START_FROM_INPUT3", true);
		// The current page's entity supplies the member names, ids and handicaps; handicaps are
		// sent as strings.
		ScoreInputEntity entity = mInput3Adapter.getCurrentScoreInputEntity();
		// 同伴者の名前
		intent.putExtra("COMPE_NAME_MEMBER1",  entity.member1);
		intent.putExtra("COMPE_NAME_MEMBER2",  entity.member2);
		intent.putExtra("COMPE_NAME_MEMBER3",  entity.member3);

		// CompeMemberID
		intent.putExtra("COMPE_USER_ID_MEMBER1", entity.member1Id);
		intent.putExtra("COMPE_USER_ID_MEMBER2", entity.member2Id);
		intent.putExtra("COMPE_USER_ID_MEMBER3", entity.member3Id);
		// CompeMemberHdcp
		intent.putExtra("COMPE_HDCP_MEMBER0", String.valueOf(entity.userHdcp));
		intent.putExtra("COMPE_HDCP_MEMBER1", String.valueOf(entity.member1Hdcp));
		intent.putExtra("COMPE_HDCP_MEMBER2", String.valueOf(entity.member2Hdcp));
		intent.putExtra("COMPE_HDCP_MEMBER3", String.valueOf(entity.member3Hdcp));

		intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);		// 日付型を渡す
		intent.putExtra("SCORE_BANK_ROUND_DATE_MASTER_EXTRA", mRoundDateMaster);		// 日付型を渡す
		intent.putExtra("SCORE_BANK_HISTORY", true);

		intent.putExtra("EXTRAS_ROLLBACK", false);

		// Input4SummaryActivity.getIsScoreTemp is passed on as the round-complete flag.
		boolean is_roundcomplete = Input4SummaryActivity.getIsScoreTemp();
		intent.putExtra("SCORE_BANK_ROUNND_COMPLETE", is_roundcomplete);

		intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
		intent.putExtra("START_FROM_IMPORTED_SCORE", isImportedScore);

		startActivityForResult(intent, Input2Activity.REQUEST_CODE_INPUT2_EDIT);

		// SaveScoreTask, the only caller, has already copied the cache into the database, so the
		// file is deleted after the start.
		LocalCacheUtils.deleteFile(Input3Activity.this);

	}


	/**
	 * 入力４への遷移
	 */
	private void moveToInput4(boolean isRight) {
		mIsKeyPress = true;
		if(mInput3Adapter == null) {
			return;
		}
		// 入力完了済か？
		int iSafe = mInput3Adapter.isScoreInputComplete();
		// Requires the adapter's completeness result to be 1; any other value opens the hole error
		// dialog, whose button saves and opens the score card.
		if(iSafe == 1){

			if(isValid()){

				//入力3のスコアを再計算する
				updateTotalScore();

				// Totals are recomputed first; the last entity of the list is sent as
				// SCORE_ENTITY.
				ArrayList<ScoreInputEntity> listScoreInput = mInput3Adapter.getListScoreInputEntity();
				if(listScoreInput == null || listScoreInput.size() == 0) {
					return;
				}
				ScoreInputEntity entity = listScoreInput.get(listScoreInput.size() -1);
				Intent intent = new Intent(this, Input4Activity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", mTvHeader.getText().toString());
				intent.putExtra("SCORE_BANK_TYPE", mScoreBankType);
				if(mCompeCode != null) {
					intent.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
					intent.putExtra("SCORE_BANK_COMPE_OWNER", mCompeOwner);
					intent.putExtra("LEADER_BOARD_BODY", mLeaderBoardBody);
				} 
				intent.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
				intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
				intent.putExtra("ROUND_PLUS_EVENT_ID", mEventId);
				intent.putExtra("ROUND_PLUS_GDO_USER_ID", mGdoUserId);
				intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);		// 日付型を渡す
				intent.putExtra("SCORE_BANK_ROUND_DATE_MASTER_EXTRA", mRoundDateMaster);		// 日付型を渡す
				intent.putExtra("MODIFY_FLAG", mModifyFlag);								// timestampフラグを渡す
				intent.putExtra("SCORE_ENTITY", entity);				// スコアエンティティ
				// コンペ
				{
					intent.putExtra("TOTAL_USERSCORE_VISIBILITY", mInput3Adapter.getVisibilityLayoutTotalUSerScore());					// 合計スコア表示
					intent.putExtra("MEM3_SCORE_VISIBILITY", mInput3Adapter.getVisibilityMember3ScoreView());			// コンペメンバースコア
					intent.putExtra("MEM1_SCORE_VISIBILITY", mInput3Adapter.getVisibilityMember1ScoreView());
					intent.putExtra("MEM2_SCORE_VISIBILITY", mInput3Adapter.getVisibilityMember2ScoreView());
				}

				intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
				// Request 100: onActivityResult finishes this screen when Input4 returns RESULT_OK
				// or closed-all. isRight chooses the slide direction.
				startActivityForResult(intent, 100);
				if(isRight){
					overridePendingTransition(AppResources.AnimIds.slide_in_right, AppResources.AnimIds.slide_out_left );
				}else{
					overridePendingTransition(AppResources.AnimIds.slide_in_left, AppResources.AnimIds.slide_out_right );
				}
			} else {
				if (CustomViewPager.getFlagErrorByWhat() == 0) {
					return;
				}
				showErrorDialog(getString(AppResources.StringIds.error_title), getString(CustomViewPager.getFlagErrorByWhat()), false);
			}

		}else{
			showInputHoleErrorDialog(iSafe);
		}

	}

	/**
	 * リーダーボードへの遷移
	 */
	private void moveToLeaderBoard() {
		// Needs a network; offline, only an error is shown and nothing is deleted or started.
		if(Utilities.isNetworkAvailable(this) ) {

			mIsKeyPress = true;
			LocalCacheUtils.deleteFile(Input3Activity.this);

			Intent intent = new Intent(this, LeaderBoardTableActivity.class);
			intent.putExtra("SCORE_BANK_TYPE", mScoreBankType);
			intent.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
			intent.putExtra("SCORE_BANK_COMPE_OWNER", mCompeOwner);
			intent.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
			intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
			intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER", mCompeDuplicateMemberName);

			intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);

			// Request 201 makes onActivityResult read the duplicate-member data back through
			// parseDataFromLeaderBoard.
			startActivityForResult(intent, 201);
			CompeUtils.getInstance().resetDetailToolTip(Input3Activity.this);

			// Totals are refreshed and the pages repainted while the leaderboard opens.
			updateTotalScore();
			mInput3Adapter.setBlueBackground();
		}
		else
		{
			showErrorDialog(getString(AppResources.StringIds.error_title), getString(AppResources.StringIds.msg_network_unavailable), false);
		}
	}

	/**
	 * スコアカードへの遷移
	 */
	private void moveToScoreCard(){
		mIsKeyPress = true;
		// Only SaveScoreTask calls this, after copying the cache to the database, so the file is
		// deleted before leaving.
		LocalCacheUtils.deleteFile(Input3Activity.this);

		Intent intent = new Intent(this, ScoreCardActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("SCORE_BANK_TYPE", mScoreBankType);
		intent.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
		intent.putExtra("SCORE_BANK_COMPE_OWNER", mCompeOwner);
		intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER", mCompeDuplicateMemberName);
		intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER_SCORES", mDulicateScoreStr);
		intent.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
		intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
		intent.putExtra("ROUND_PLUS_EVENT_ID", mEventId);
		intent.putExtra("ROUND_PLUS_GDO_USER_ID", mGdoUserId);
		intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);		// 日付型を渡す

		intent.putExtra("EXTRAS_IS_FROM_INPUT3", true);
		intent.putExtra("TOTAL_USERSCORE_VISIBILITY", mInput3Adapter.getVisibilityLayoutTotalUSerScore());
		intent.putExtra("MEM1_SCORE_VISIBILITY", mInput3Adapter.getVisibilityMember1ScoreView());
		intent.putExtra("MEM2_SCORE_VISIBILITY", mInput3Adapter.getVisibilityMember2ScoreView());
		intent.putExtra("MEM3_SCORE_VISIBILITY", mInput3Adapter.getVisibilityMember3ScoreView());

		intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
		intent.putExtra("START_FROM_IMPORTED_SCORE", isImportedScore);
		startActivityForResult(intent, 100);
		// 　スコアカードに遷移する度に更新されるようにする
		updateTotalScore();
		mInput3Adapter.setBlueBackground();
	}

	/**
	 * 入力サマリーへの保存処理
	 * 同伴者がいる場合はフレンドリスト切り替えダイアログを表示する
	 */
	private void moveToSummaryTask() {

		// In competition mode a logged-in user without a network gets an error and the save stops.
		if (mCompeCode != null && !Utilities.isNetworkAvailable(this) && SessionManager.getInstance(this).getAccessId() != null ) { 

			DialogManager.showErrorDialog(Input3Activity.this, getString(AppResources.StringIds.error_title), getString(AppResources.StringIds.msg_network_unavailable), false);
			ProgressDialogs.dismissProgress(Input3Activity.this);
			return;
		}

		boolean friendListSwitch = Constant.getPrefs(this).getBoolean("FRIEND_LIST_SWITCH_FLAG", true);
		boolean friendListDisplay = Constant.getPrefs(this).getBoolean("FRIEND_LIST_DL_SWITCH_DISPLAY", true);
		// The friend-list switch dialog appears only online, logged in, with companions, a modify
		// date of 0 and both preferences true, both defaulting to true. Every other case saves
		// directly.
		if (Utilities.isNetworkAvailable(this) && SessionManager.getInstance(this).getAccessId() != null && mHasFriend && mModifyDate == 0) {
			if (friendListSwitch && friendListDisplay) {
				// 　フレンドリスト切り替えダイアログ ON の場合
				FriendListUtils.getInstance().showSwitchInput3Dialog(Input3Activity.this);

			} else {
				// 　フレンドリスト切り替えダイアログ OFF の場合
				onInput3SaveTask();
			}
		} else {
			// ゲストユーザーの場合もしくは同伴者が居ない場合
			onInput3SaveTask();
		}
	}

	private void nextPage() {
		// Ignored while CustomViewPager is disabled, for example during a cache save.
		if(CustomViewPager.getIsEnable()) {
			if(isValid()){

				// On the last page the move goes to Input4 instead: with 18 pages, item 17
				// triggers FLAG_MOVE_INPUT4.
				if(mViewPager.getCurrentItem() < mListScoreInput.size() - 1) {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
				} else {
					saveAndMoveTo(FLAG_MOVE_INPUT4,true);
				}
			}else{
				if (CustomViewPager.getFlagErrorByWhat() == 0) {
					return;
				}
				showErrorDialog(getString(AppResources.StringIds.error_title), getString(CustomViewPager.getFlagErrorByWhat()), false);
			}
		}
	}

	private void onRegisterReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(RESET_HIGHLIGHT);
		// From Android 13 a receiver export flag is required; RECEIVER_NOT_EXPORTED limits
		// delivery to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mResetHighlightReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			registerReceiver(mResetHighlightReceiver, filter);
		}
	}

	/**
	 * 入力４からの戻り値
	 * @param intent
	 */
	private void parseDataFromInput4(Intent intent) {
		// The code extra is read with a null default; without it competition mode is dropped and
		// the database row cleared.
		if (intent == null) return;

		mCompeCode = intent.getExtras().getString("COMPE_CODE_FROM_INPUT4_EXTRA", null);

		if(null == mCompeCode) {
			resetCompeCode();
		}
	}

	/**
	 * リーダーボードから戻ってきた時
	 * @param intent
	 */
	private void parseDataFromLeaderBoard(Intent intent) {
		// Only in competition mode; the split runs only when the returned scores contain -2.
		if (intent == null) return;
		if (mCompeCode == null) return;

		mCompeDuplicateMemberName = intent.getExtras().getString("SCORE_BANK_DUPLICATE_MEMBER", null);
		mDulicateScoreStr = intent.getExtras().getString("SCORE_BANK_DUPLICATE_MEMBER_SCORES", null);

		if (mDulicateScoreStr != null && mDulicateScoreStr.contains("-2")) {
			getDuplicateScore();
		}
	}

	private void prevPage() {
		if(CustomViewPager.getIsEnable()) {
			// On page 0 with a clear error flag, the else branch finds flag 0 and returns, so
			// nothing happens.
			if(isValid() && mViewPager.getCurrentItem() > 0){
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			}
			else
			{
				if (CustomViewPager.getFlagErrorByWhat() == 0) {
					return;
				}
				showErrorDialog(getString(AppResources.StringIds.error_title), getString(CustomViewPager.getFlagErrorByWhat()), false);
			}
		}
	}

	private Input3ReloadReveicer mInput3ReloadReveicer;
	private void registerInput3ReloadReveicer() {
		// Registered once; the field guards against double registration and lets onDestroy
		// unregister it.
		if(null==mInput3ReloadReveicer){
			mInput3ReloadReveicer =new Input3ReloadReveicer(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("INPUT3_RELOAD_ACTION");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(mInput3ReloadReveicer, filter,Context.RECEIVER_NOT_EXPORTED);
			}else{
				registerReceiver(mInput3ReloadReveicer, filter);
			}
		}	
	}
	/**
	 * Restarts this screen with its original intent, with animations suppressed on both finish and
	 * start.
	 */
	private void reload() {
		Intent intent = getIntent();
		overridePendingTransition(0,0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0,0);
		startActivity(intent);

	}

	private void resetCompeCode() {
		// The bank row holding this code loses its competition code and owner in the database;
		// then the field is cleared and the header buttons switch back to score-card mode.
		AstractScoreBankParent ps = AstractScoreBankModel.getScoreBankByCompeCode(Input3Activity.this, mCompeCode, 0);
		if(null != ps) {
			ps.compe_code = null;
			ps.compe_owner = null;
			DatabaseManager.update(Input3Activity.this, ps);
		}
		mCompeCode = null;
		setMenuStatus();
	}

	private void saveCurrentHolePref() {

		// Snapshot of what is needed to resume: competition data, course, date, bank type, tee,
		// input indices, current hole and last-page flag. commit is synchronous, so readers in
		// onCreate, GetInputListTask and onStop see it at once.
		SharedPreferences.Editor editor = Constant.getPrefsEditor(this);
		editor.putString("CURRENT_PLAYING_SCORE_BANK_COMPE_CODE", mCompeCode);
		editor.putString("CURRENT_PLAYING_SCORE_BANK_COMPE_OWNER", mCompeOwner);
		editor.putString("CURRENT_PLAYING_DUPLICATE_NAME", mCompeDuplicateMemberName);
		editor.putString("CURRENT_PLAYING_DUPLICATE_SCORES", mDulicateScoreStr);
		editor.putInt("CURRENT_PLAYING_COURSE_ID",       mGcId);
		editor.putLong("CURRENT_PLAYING_ROUND_DATE",     mRoundDate);
		editor.putInt("CURRENT_PLAYING_SCORE_BANK_TYPE",    mScoreBankType);

		editor.putInt("SCORE_BANK_GC_IDX_EXTRA",  mIdx);
		editor.putInt("TEE_NO", mTeeNo);

		editor.putInt(CURRENT_HOLE_INPUT, mOldIndex);
		editor.putInt(CURRENT_HOLE_INPUT_MEM1, mOldIndexMem1);
		editor.putInt(CURRENT_HOLE_INPUT_MEM2, mOldIndexMem2);
		editor.putInt(CURRENT_HOLE_INPUT_MEM3, mOldIndexMem3);

		editor.putInt("SCORE_BANK_HOLE_ID_NO_EXTRA",  mCurrentHole);

		editor.putBoolean(HOLE_INPUT_COMPLET,  mIsLastPage);
		editor.commit();
	}

	/** フェアウェイステータス クラブの選択状態の設定処理 */
	private void setClubSelected(int clubItemId) {
		// Also refreshes visibility; the matching button is selected and, when a direction is
		// selected, that direction button shows the club name.
		for (int i = 1; i <= CLUB_ID_LIST.length; i++) {
			Button button = (Button) findViewById(CLUB_ID_LIST[i - 1]);
			if (i >= mListClubItems.size() + 1) {
				button.setVisibility(View.INVISIBLE);
			} else {
				button.setVisibility(View.VISIBLE);

				ClubItem item = mListClubItems.get(i - 1);
				if (clubItemId == item.cb_id) {
					button.setSelected(true);
					if (mButtonFairwaySelected != null) {
						mButtonFairwaySelected.setSelected(true);
						mButtonFairwaySelected.setText(item.cb_name);
					}
				} else {
					button.setSelected(false);
				}
			}
		}
		// Stored after the loop, so an id with no matching button still becomes the current club.
		mClubItemId = clubItemId;
	}

	private void setCurrentPositionSet() {
		// Holds size plus one references to the same array: 18 pages give 19 entries.
		mArrPositionSet.clear();
		int max = mListScoreInput.size();
		for (int i = 0; i <= max; i++) {
			mArrPositionSet.add(mCurrentPositionSet);
		}
	}

	/** フェアウェイステータス 表示処理：OB,バンカー,ペナルティー回数 */
	private void setDisplayFairwayPoint() {
		mFairwayOBPoint.setText("" + mOBPoint);
		mFairwayBunkerPoint.setText("" + mBunkerPoint);
		mFairwayPenaltyPoint.setText("" + mPenaltyPoint);
	}

	/** フェアウェイステータス 表示処理：方向ボタンの選択状態 */
	private void setDisplayFairwayStatus() {
		// Up and down are enabled and listened to only for par 3 or less; otherwise their
		// listeners are removed.
		boolean enable = (mPar <= 3) ? true : false;
		findViewById(AppResources.ViewIds.btn_fairway_up).setEnabled(enable);
		findViewById(AppResources.ViewIds.btn_fairway_down).setEnabled(enable);

		findViewById(AppResources.ViewIds.btn_fairway_up).setOnClickListener(enable ? mOnFairwayDirectionClick : null);
		findViewById(AppResources.ViewIds.btn_fairway_down).setOnClickListener(enable ? mOnFairwayDirectionClick : null);

		findViewById(AppResources.ViewIds.btn_fairway_up).setSelected(false);
		findViewById(AppResources.ViewIds.btn_fairway_up).setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableIds.bg_fairway_up));
		((Button) findViewById(AppResources.ViewIds.btn_fairway_up)).setText("");

		findViewById(AppResources.ViewIds.btn_fairway_left).setSelected(false);
		findViewById(AppResources.ViewIds.btn_fairway_left).setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableIds.bg_fairway_left));
		((Button) findViewById(AppResources.ViewIds.btn_fairway_left)).setText("");

		mButtonFairwayFine.setSelected(false);
		mButtonFairwayFine.setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableIds.bg_fairway_fine));
		mButtonFairwayFine.setText("");


		findViewById(AppResources.ViewIds.btn_fairway_right).setSelected(false);
		findViewById(AppResources.ViewIds.btn_fairway_right).setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableIds.bg_fairway_right));
		((Button) findViewById(AppResources.ViewIds.btn_fairway_right)).setText("");


		findViewById(AppResources.ViewIds.btn_fairway_down).setSelected(false);
		findViewById(AppResources.ViewIds.btn_fairway_down).setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableIds.bg_fairway_down));
		((Button) findViewById(AppResources.ViewIds.btn_fairway_down)).setText("");

		mButtonFairwaySelected = null;
		// All five buttons were reset above; the stored direction is now highlighted and
		// remembered as mButtonFairwaySelected.
		switch (mFairwayPoint) {
			case FAIRWAY_UP: {
				findViewById(AppResources.ViewIds.btn_fairway_up).setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableIds.bg_fairway_up_selected));
				mButtonFairwaySelected = (Button) findViewById(AppResources.ViewIds.btn_fairway_up);
				break;
			}

			case Constant.SCORE_FAIRWAY_LEFT: {
				findViewById(AppResources.ViewIds.btn_fairway_left).setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableIds.bg_fairway_left_selected));
				mButtonFairwaySelected = (Button) findViewById(AppResources.ViewIds.btn_fairway_left);
				break;
			}

			case Constant.SCORE_FAIRWAY_FINE: {
				findViewById(AppResources.ViewIds.btn_fairway_fine).setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableIds.bg_fairway_fine_selected));
				mButtonFairwaySelected = mButtonFairwayFine;
				break;
			}

			case Constant.SCORE_FAIRWAY_RIGHT: {
				findViewById(AppResources.ViewIds.btn_fairway_right).setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableIds.bg_fairway_right_selected));
				mButtonFairwaySelected = (Button) findViewById(AppResources.ViewIds.btn_fairway_right);
				break;
			}

			case FAIRWAY_DOWN: {
				findViewById(AppResources.ViewIds.btn_fairway_down).setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableIds.bg_fairway_down_selected));
				mButtonFairwaySelected = (Button) findViewById(AppResources.ViewIds.btn_fairway_down);
				break;
			}

			// An unknown stored value is replaced by 0, so no button is selected.
			default: {
				mFairwayPoint = FAIRWAY_DEFAULT;
				break;
			}
		}

		// With a club chosen (id above 0) the selected button shows its name; otherwise its text
		// is cleared and it is not marked selected.
		if (mButtonFairwaySelected != null) {
			if (mClubItemId > 0) {
				String strName = "";
				for (int i = 0; i < mListClubItems.size(); i++) {
					if (mListClubItems.get(i).cb_id == mClubItemId) {
						strName = mListClubItems.get(i).cb_name;
						break;
					}
				}
				mButtonFairwaySelected.setText(strName);
				mButtonFairwaySelected.setSelected(true);
			} else {
				mButtonFairwaySelected.setText("");
				mButtonFairwaySelected.setSelected(false);
			}
		}
	}

	/**
	 * 入力か再編集かの文字をヘッダーに入れる
	 */
	private void setHeader() {
		// 1 selects the modify header, anything else the input header; the text is later compared
		// by handleBack and the menu.
		if(mModifyFlag == 1){
			mStrHeader = getResources().getString(AppResources.StringIds.header_modify);
		}else{
			mStrHeader = getResources().getString(AppResources.StringIds.header_input);
		}

		mTvHeader.setText(mStrHeader);
	}

	/**
	 * ナビゲーションから遷移した場合、コースに応じて開始ホールをずらす
	 */
	private void setInitialHoleNo() {
		// No hole given: start at page 0.
		if (mCurrentHole < 0) {
			mCurrentHole = 0;
			return;
		}

		// すでに後半以降のホールがセットされている時はそのまま
		if (mCurrentHole >= Input3Activity.MAX_HOLE_FOR_A_ROUND) return;

		// Only navigation starts are shifted.
		if (!mIsFromNavigation) return;

		// Free rounds shift by completed holes: 10 complete gives offset 9, so hole 2 becomes page
		// 11; with more than 18 pages and 18 complete, the offset is 18.
		if (mScoreBankType == 5) {
			// フリーの場合、入力済みホール数からずらす
			int completeCount = mInput3Adapter.getInputCompleteCount();
			int offset = (completeCount >= 9) ? 9 : 0;
			if (mInput3Adapter.getCount() > 18 && completeCount >= 18) {
				offset = 18;
			}

			mCurrentHole = mCurrentHole + offset;
		}else {

			// Needs a navigation course, the type 1 bank row and an inout type; otherwise the hole
			// stays as given.
			if (mCurrentCourseId < 0 || mAstractScoreBank == null || mCurrentInoutType == null) return;

			int offset = 0;
			int currentCourseId = -1;
			String currentInoutType = null;

			// ナビゲーションで選択されているコースを取得
			for (GolfCourseInout inout : mGCGeneral.getGolfCourseInoutList()) {
				// The course is looked up in mGCGeneral's inout list; if several entries match,
				// the last one wins.
				if (inout.course_id_no == mCurrentCourseId && inout.inout_type.equals(mCurrentInoutType)) {
					currentCourseId = inout.course_id_no;
					currentInoutType = inout.inout_type;
				}
			}
			// コースが見つからなければ処理を行わない
			if (currentInoutType == null) return;

			// 前半コースでなく後半コースの場合は9
			if (!currentInoutType.equals(mAstractScoreBank.front_inout_type)  ||
					currentCourseId != mAstractScoreBank.front_course_id_no) {
				// Matching the front course keeps offset 0; matching the back course gives 9, so
				// hole 2 of the back becomes page 11.
				if (currentInoutType.equals(mAstractScoreBank.back_inout_type) &&
						currentCourseId == mAstractScoreBank.back_course_id_no) {
					offset = 9;
				}
			}

			// サブコースの場合
			if (mAstractScoreBankSub != null) {
				// Sub course: if it equals the front course, offset 18 applies once the front half
				// of 9 holes is complete; if it equals the back course with fewer than 18
				// complete, the 9 from above stays; any other sub course gives 18.
				if (mAstractScoreBankSub.course_id_no == currentCourseId &&
						mAstractScoreBankSub.inout_type.equals(currentInoutType)) {

					if (mAstractScoreBank.front_course_id_no == mAstractScoreBankSub.course_id_no &&
							mAstractScoreBank.front_inout_type.equals(mAstractScoreBankSub.inout_type)) {

						if (mInput3Adapter.getInputCompleteCount() >= Input3Activity.MAX_HOLE_FOR_A_ROUND) {
							offset = 18;
						}
					} else if (mAstractScoreBank.back_course_id_no == mAstractScoreBankSub.course_id_no &&
							mAstractScoreBank.back_inout_type.equals(mAstractScoreBankSub.inout_type) &&
							mInput3Adapter.getInputCompleteCount() < 18) {
						// 後半コースと同じで後半が未入力の場合はそのまま
						;
					} else {
						offset = 18;
					}
				}
			}

			mCurrentHole = mCurrentHole + offset;
		}
	}

	private void setInput3Adapter() {

		// The adapter must exist before setInitialHoleNo, which reads its counts.
		createAdaper();
		setInitialHoleNo();

		// The pager starts at item 0, so for the first hole onPageSelected is called directly to
		// run the per-page setup; other holes are reached through setCurrentItem.
		if ( mCurrentHole > 0 ) {
			mInput3Adapter.setOwner();
			mInput3Adapter.setCurrentScoreInputEntity(mCurrentHole);
			mViewPager.setCurrentItem(mCurrentHole);

		}else{
			onPageSelected(0);
		}

		mBtnHoleNext.setVisibility(View.VISIBLE);
	}

	private void setMenuStatus() {
		// Competition mode shows the leaderboard and hides the score card button, otherwise the
		// reverse. mBtnScoreCard must already be bound, which initialViews does before calling
		// here.
		if (mCompeCode != null) {
			findViewById(AppResources.ViewIds.btn_menu).setVisibility(View.VISIBLE);
			findViewById(AppResources.ViewIds.btn_score_card).setVisibility(View.GONE);
			findViewById(AppResources.ViewIds.btn_leader_board).setVisibility(View.VISIBLE);
			findViewById(AppResources.ViewIds.btn_menu_compe).setVisibility(View.GONE);
			mBtnMenu = (ImageButton) findViewById(AppResources.ViewIds.btn_menu);
		} else {
			findViewById(AppResources.ViewIds.btn_menu).setVisibility(View.VISIBLE);
			findViewById(AppResources.ViewIds.btn_score_card).setVisibility(View.VISIBLE);
			findViewById(AppResources.ViewIds.btn_leader_board).setVisibility(View.GONE);
			findViewById(AppResources.ViewIds.btn_menu_compe).setVisibility(View.GONE);
			mBtnMenu = (ImageButton) findViewById(AppResources.ViewIds.btn_menu);

		}
		mBtnScoreCard.setOnClickListener(this);
		mBtnMenu.setOnClickListener(this);

		findViewById(AppResources.ViewIds.btn_score_card).setOnClickListener(this);
		findViewById(AppResources.ViewIds.btn_leader_board).setOnClickListener(this);
		findViewById(AppResources.ViewIds.btn_back).setOnClickListener(this);
	}

	private boolean showErrorNum10(){

		// Returns true after showing the error when CustomViewPager reports the ten-or-more
		// condition; callers stop when it does.
		if (CustomViewPager.getIsEnableForNum10()) {

			showErrorDialog(getString(AppResources.StringIds.error_title), getString(AppResources.StringIds.msg_error_num10), false);
			return true;

		}

		return false;

	}

	/**
	 * @param iSafe -1 の場合は入力内容に不正値が含まれる
	 */
	private void showImportedScoreInputHoleErrorDialog(final  int iSafe){
		// Imported-score variant: its only button closes the dialog, unlike
		// showInputHoleErrorDialog whose button saves and opens the score card. -1 selects the
		// invalid-value message.
		String message = getString(AppResources.StringIds.msg_input_hole_incomplete);
		if (iSafe == -1) message = getString(AppResources.StringIds.msg_input_hole_invalid);

		final Dialog sDialog = new Dialog(this);
		sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sDialog.setContentView(AppResources.LayoutIds.dialog_input_hole_error);
		sDialog.setCanceledOnTouchOutside(false);

		TextView title = (TextView)sDialog.findViewById(AppResources.ViewIds.txt_error_title);
		title.setText(getString(AppResources.StringIds.input_hole_error_title));

		TextView msg = (TextView)sDialog.findViewById(AppResources.ViewIds.txt_error_message);
		msg.setText(message);

		Button button = (Button)sDialog.findViewById(AppResources.ViewIds.btn_error_ok);
		button.setText(getString(AppResources.StringIds.close));
		button.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				sDialog.dismiss();
			}
		});

		sDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
				sDialog.dismiss();
			}
		});

		sDialog.show();
	}

	/**
	 * @param iSafe -1 の場合は入力内容に不正値が含まれる
	 */
	private void showInputHoleErrorDialog(int iSafe){

		// -1 selects the invalid-value text and any other value the incomplete text; the button
		// saves the cache and opens the score card.
		String message = getString(AppResources.StringIds.msg_input_hole_incomplete);
		if (iSafe == -1) {
			message = getString(AppResources.StringIds.msg_input_hole_invalid);
		}
		final Dialog sDialog = new Dialog(Input3Activity.this);
		sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sDialog.setContentView(AppResources.LayoutIds.dialog_input_hole_error);
		sDialog.setCanceledOnTouchOutside(false);

		TextView title = (TextView)sDialog.findViewById(AppResources.ViewIds.txt_error_title);
		title.setText(getString(AppResources.StringIds.input_hole_error_title));

		TextView msg = (TextView)sDialog.findViewById(AppResources.ViewIds.txt_error_message);
		msg.setText(message);

		Button button = (Button)sDialog.findViewById(AppResources.ViewIds.btn_error_ok);
		button.setText(getString(AppResources.StringIds.to_score_card));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(sDialog != null){
					sDialog.dismiss();
				}
				saveAndMoveTo(FLAG_MOVE_SCORECARD, true);

			}
		});

		sDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				if(sDialog != null){
					sDialog.dismiss();
				}
			}
		});

		sDialog.show();
	}

	private void showLoading() {
		mProgressDialog = new ProgressDialog(this, AppResources.StyleIds.progress_dialog);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(getString(AppResources.StringIds.loading));
		mProgressDialog.show();
	}

	private void showMenu() {
		// While paging is disabled, the error flag takes priority over the ten-or-more error; when
		// neither applies nothing is shown.
		if (CustomViewPager.getIsEnable()) {
			onCreateDialogMenu();
		} else{
			if (CustomViewPager.getFlagErrorByWhat() != 0){
				showErrorDialog(getString(AppResources.StringIds.error_title), getString(CustomViewPager.getFlagErrorByWhat()), false);
			} else if (CustomViewPager.getIsEnableForNum10()) {
				showErrorDialog(getString(AppResources.StringIds.error_title), getString(AppResources.StringIds.msg_error_num10), false);
			}

		}
	}

	/** フェアウェイステータス tracking */
	private void trackingBunker() {
		Utilities.trackEvent(Input3Activity.this, AppResources.StringIds.track_bunker, AppResources.StringIds.track_input3);
	}

	/** フェアウェイステータス tracking */
	private void trackingOB() {
		Utilities.trackEvent(Input3Activity.this, AppResources.StringIds.track_ob, AppResources.StringIds.track_input3);
	}

	/** フェアウェイステータス tracking */
	private void trackingPenalty() {
		Utilities.trackEvent(Input3Activity.this, AppResources.StringIds.track_penalty, AppResources.StringIds.track_input3);
	}

	/** フェアウェイステータス ScoreBankTable更新処理 */
	private void updateScoreBankFlag() {
		// Marks all four flags on the type 1 bank row as 1; the row must already be loaded, which
		// FairwayLoadTask does on the round path.
		mAstractScoreBank.fairway_flag = 1;
		mAstractScoreBank.OB_flag = 1;
		mAstractScoreBank.bunker_flag = 1;
		mAstractScoreBank.penalty_flag = 1;
		DatabaseManager.update(this, mAstractScoreBank);
	}

	/** フェアウェイステータス ScoreBankDetailTable更新処理 */
	private void updateScoreDetail() {
		// Writes the bank flags, derives the detail values, then stores each at index mHoleIdNo -
		// 1 of the detail row.
		updateScoreBankFlag();
		setScoreDetailValue();
		ScoreCommonModel.updateFaiwayWithIndex(this, mScoreBankTypeForFairway, mScoreBankDetailTemp, mHoleIdNo - 1, mFairwayDetailPoint);
		ScoreCommonModel.updateOBWithIndex(this, mScoreBankTypeForFairway, mScoreBankDetailTemp, mHoleIdNo - 1, mOBDetailPoint);
		ScoreCommonModel.updateBunkerWithIndex(this, mScoreBankTypeForFairway, mScoreBankDetailTemp, mHoleIdNo - 1, mBunkerDetailPoint);
		ScoreCommonModel.updatePenaltyWithIndex(this, mScoreBankTypeForFairway, mScoreBankDetailTemp, mHoleIdNo - 1, mPenaltyDetailPoint);

	}

	/** フェアウェイステータス ScoreBankFreeFairwayTable更新処理 */
	private void updateScoreFairWay() {
		// Writes the direction and the three counters to the fairway row at index mHoleIdNo - 1.
		ScoreCommonModel.updateFaiwayWithIndex(this, mScoreBankTypeForFairway, mScoreFairWayFreeTemp, mHoleIdNo - 1, mFairwayPoint);
		ScoreCommonModel.updateOBWithIndex(this, mScoreBankTypeForFairway, mScoreFairWayFreeTemp, mHoleIdNo - 1, mOBPoint);
		ScoreCommonModel.updateBunkerWithIndex(this, mScoreBankTypeForFairway, mScoreFairWayFreeTemp, mHoleIdNo - 1, mBunkerPoint);
		ScoreCommonModel.updatePenaltyWithIndex(this, mScoreBankTypeForFairway, mScoreFairWayFreeTemp, mHoleIdNo - 1, mPenaltyPoint);

	}

	/** フェアウェイステータス ScoreBankFreeFairwayTable更新処理 */
	private void updateScoreFairWayPoint() {
		ScoreCommonModel.updateFaiwayWithIndex(this, mScoreBankTypeForFairway, mScoreFairWayFreeTemp, mHoleIdNo - 1, mFairwayPoint);
	}

	//入力3の合計スコアを再計算する
	private void updateTotalScore(){
		// Recomputes the user's score and putt totals and each member total; nothing happens
		// before the adapter exists.
		if(null != mInput3Adapter){
			mInput3Adapter.realTimeTotalUserScoreUpdate();
			mInput3Adapter.realTimeTotalUserPatUpdate();
			mInput3Adapter.realTimeTotalMem1ScoreUpdate();
			mInput3Adapter.realTimeTotalMem2ScoreUpdate();
			mInput3Adapter.realTimeTotalMem3ScoreUpdate();
		}
	}

	public void closeClubList() {
		if (mCollapseAnimation != null) {
			mExpandableView.getHeight();
		}
	}

	@Override
	public void finish() {
		// The tutorial overlays are hidden after finishing.
		super.finish();

		goneTutorialLayout();
	}

	public int getCurrentItem() {
		return mViewPager.getCurrentItem();
	}

	public boolean getIsRoundFinish() {
		if (mInput3Adapter == null) {
			return false;
		}
		// Complete only when the adapter reports 1; -1 and other values count as not finished.
		return (mInput3Adapter.isScoreInputComplete() == 1 ? true : false);
	}

	public boolean getIsFormInput4() {
		return mIsFromInput4;
	}

	public boolean getLastPage(){
		return mIsLastPage;
	}

	public int getModifyFlag() {
		return mModifyFlag;
	}

	public boolean isHoleComplete() {
		if (mInput3Adapter == null) {
			return false;
		}
		// Needs both a complete round and the last page having been shown.
		return ((mInput3Adapter.isScoreInputComplete() == 1 && mIsLastPage) ? true : false);
	}

	/**
	 * ローカルキャッシュに保存してから遷移する
	 * @param type 遷移種別
	 * @param isRight
	 */
	public void saveAndMoveTo(int type, boolean isRight) {
		// Entry point for each save-and-leave route. Only the direct-summary move checks
		// completeness first; every type snapshots the preferences, lets the adapter store the
		// current page into its list, then runs SaveLocalCacheTask, which continues by type. Type
		// -1 saves only.
		if(mInput3Adapter == null) {
			return;
		}

		int iSafe = mInput3Adapter.isScoreInputComplete();
		if(type == FLAG_MOVE_DIRECT_INPUT4SUMMARY){
			if(iSafe != 1){
				showInputHoleErrorDialog(iSafe);
				return;
			}
		}

		saveCurrentHolePref();
		// Stores the visible page's input into the list before the cache is written.
		mInput3Adapter.putToList(mViewPager.getCurrentItem());

		mLocalCacheTask = new SaveLocalCacheTask();
		mLocalCacheTask.execute(type, isRight);
	}

	/**
	 * サマリーへの遷移
	 */
	public void moveToInput4Summary() {
		mIsKeyPress = true;
		String userId = SessionManager.getInstance(Input3Activity.this).getUserId();
		Intent intent = new Intent(Input3Activity.this, Input4SummaryActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// While editing from the summary, type 1 becomes 0 and 5 becomes 4, changing the field
		// itself. The history extra is then added for 0 and 4, so an edited type 5 arrives as 4
		// with history.
		if (mIsToInput4) {

			if(mScoreBankType == 1) {
				mScoreBankType = 0;
			} else if (mScoreBankType == 5) {
				mScoreBankType = 4;
			}
		}
		intent.putExtra("SCORE_BANK_TYPE", mScoreBankType);
		intent.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
		intent.putExtra("SCORE_BANK_COMPE_OWNER", mCompeOwner);
		intent.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
		intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
		intent.putExtra("ROUND_PLUS_EVENT_ID", mEventId);
		intent.putExtra("ROUND_PLUS_GDO_USER_ID", mGdoUserId);
		intent.putExtra("SCORE_BANK_USER_ID_EXTRA", userId);
		intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);		// 日付型を渡す
		intent.putExtra("SCORE_BANK_ROUND_DATE_MASTER_EXTRA", mRoundDateMaster);		// 日付型を渡す
		if(mScoreBankType == 0 || mScoreBankType == 4) {
			intent.putExtra("SCORE_BANK_HISTORY", true);
		}

		intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);

		this.startActivityForResult(intent, 100);
	}

	public void moveToScoreGuide(){
		Intent intent = new Intent(Input3Activity.this, ScoreGuideActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public boolean isMoveToInput4Summary() {
		return mIsToInput4;
	}

	/**
	 * 入力3からTopに戻る
	 */
	public void moveToTop() {
		mIsKeyPress = true;
		// mIsKeyPress keeps onStop from saving the current hole again.
		finish();
	}

	/**
	 * Every result clears mIsFromInput4 first. Request 100 with OK or closed-all passes the code
	 * on and finishes; Input4's first- and last-page codes reposition the pager; 1001 drops
	 * competition mode; 201 reads leaderboard data; Input2's reload code restarts the screen. The
	 * first matching branch wins.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mIsFromInput4 = false;
		if(requestCode == 100 && (resultCode == RESULT_OK || resultCode == Constant.RESULT_CODE_CLOSED_ALL)) {
			setResult(resultCode);
			finish();
		} else if (resultCode == Input4Activity.FROM_INPUT4_CODE_FIRST_PAGE) {
			mIsFromInput4 = true;
			if (mViewPager.getCurrentItem() != 0){
				mViewPager.setCurrentItem(0, false);
			}
			parseDataFromInput4(data);
		} else if (resultCode == Input4Activity.FROM_INPUT4_CODE_LAST_PAGE) {
			mIsFromInput4 = true;
			// Index size is one past the last page; ViewPager clamps it, so the last page is
			// shown.
			if (mViewPager.getCurrentItem() != mListScoreInput.size()) {
				mViewPager.setCurrentItem(mListScoreInput.size(), false);
			}
			parseDataFromInput4(data);
		} else if (resultCode == 1001) {
			resetCompeCode();
		} else if (requestCode == 201) {
			parseDataFromLeaderBoard(data);
		} else if (requestCode == Input2Activity.REQUEST_CODE_INPUT2_EDIT && resultCode == Constant.RESULT_CODE_RELOAD) {
			reload();
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	/**
	 * タップイベント
	 */
	@Override
	public void onClick(View v) {
		// Competition-menu taps are always tracked, the plain menu only in competition mode and
		// the keyboard button on its own; all of them then go through the ten-or-more check.
		int viewId =  v.getId();
		if (viewId == AppResources.ViewIds.btn_menu_compe) {
			Utilities.trackEvent(Input3Activity.this, AppResources.StringIds.track_menu, AppResources.StringIds.track_input3);
			handleClickUnlessNum10Error(v.getId());

		} else
		if (viewId == AppResources.ViewIds.btn_menu) { // メニューボタンタップ時
			if(mCompeCode != null) {
				Utilities.trackEvent(Input3Activity.this, AppResources.StringIds.track_menu, AppResources.StringIds.track_input3);
			}
			
			handleClickUnlessNum10Error(v.getId());
		} else if (viewId == AppResources.ViewIds.btn_change_input_method || viewId == AppResources.ViewIds.btn_hole_previous || viewId == AppResources.ViewIds.btn_hole_next) {
			if(viewId == AppResources.ViewIds.btn_change_input_method) {
				Utilities.trackEvent(Input3Activity.this, AppResources.StringIds.track_keyboard, AppResources.StringIds.track_input3);
			}

			handleClickUnlessNum10Error(v.getId());
			// The keyboard button hides the tutorials after switching.
			if (viewId == AppResources.ViewIds.btn_change_input_method){
				goneTutorialLayout();
			}
		} else if (viewId == AppResources.ViewIds.btn_score_card) {
			Utilities.trackEvent(Input3Activity.this, AppResources.StringIds.track_score_card, AppResources.StringIds.track_input3);
			goneTutorialLayout();
			if (!showErrorNum10()) {
				if(isValid()) {
					saveAndMoveTo(FLAG_MOVE_SCORECARD,true);
				} else {
					showErrorDialog(getString(AppResources.StringIds.error_title), getString(CustomViewPager.getFlagErrorByWhat()), false);
				}
			}
		} else if (viewId == AppResources.ViewIds.btn_leader_board) { // リーダーボード
			goneTutorialLayout();
			if (!showErrorNum10()) {
				if(isValid()) {
					// The leaderboard move first posts the scores synchronously; only a successful
					// post saves and opens the leaderboard.
					new CreateXMLCompeTask().execute();
				} else {
					showErrorDialog(getString(AppResources.StringIds.error_title), getString(CustomViewPager.getFlagErrorByWhat()), false);
				}
			}
		} else if(viewId== AppResources.ViewIds.btn_back){
			// Non-imported rounds use the usual back handling. Imported ones go to finish-and-save
			// when coming from Input4 or when complete, otherwise to a close-only error dialog.
			if(isImportedScore==false){
				handleBack();
				return;
			}
			if (mIsFromInput4) {
				buttonFinishAndSaveEventClick();
			}else{
				if (null != mInput3Adapter) {
					int iSafe = mInput3Adapter.isScoreInputComplete();
					if(iSafe == 1){
						buttonFinishAndSaveEventClick();
					} else {
						showImportedScoreInputHoleErrorDialog(iSafe);
					}
				}
			}
		}
	}

	/**
	 * Order matters: extras are read first, views are bound before the list task touches them, and
	 * the error flag is cleared before paging starts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(AppResources.LayoutIds.activity_input3);

		// Intent extras are preferred; the saved state is read only when getIntent() returns null.
		if(getIntent() != null) {
			getDataFromBundle(getIntent().getExtras());
		} else {
			getDataFromBundle(savedInstanceState);
		}

		// コンペデータ
		if (mCompeCode != null) {
			getDuplicateScore();
		}
		// Opening from the score card counts as coming from Input4; otherwise the last-page flag
		// is restored from the preferences.
		if (mIsFromScoreCard) {
			mIsFromInput4 = true;
		} else {
			mIsLastPage = Constant.getPrefs(this).getBoolean(HOLE_INPUT_COMPLET, false);
		}

		mUserId = SessionManager.getInstance(this).getUserId();

		// Without an access id the guest id is used for competition posts.
		if (SessionManager.getInstance(this).getAccessId() == null) {
			mUserId = CompeGuestSession.getInstance(this).getGuestId();
		}

		initialViews();

		// 　初期表示データ取得
		onGetInputList();

		// The static error flag is shared with CustomViewPager, so a value left from an earlier
		// screen is cleared here.
		CustomViewPager.setFlagErrorByWhat(0);

		// レシーバー登録
		onRegisterReceiver();
		// Both receivers are registered here and unregistered in onDestroy.
		registerInput3ReloadReveicer();

		// Type 4 sends the free event; other types send the competition or plain event depending
		// on mCompeCode.
		if (mScoreBankType == 4) {
			Utilities.trackEvent(this, AppResources.StringIds.track_input3_free, 0);
		} else {
			Utilities.trackEvent(this, (mCompeCode == null? AppResources.StringIds.track_input3: AppResources.StringIds.track_input3_compe), 0);
		}
	}

	public void onCreateDialogMenu() {
		// Built only when no menu is open. With the input header, finish-and-save depends on
		// completion; with the modify header the discard row is hidden. Navigation relabels the
		// save and discard buttons.
		if (mDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = getLayoutInflater().inflate(AppResources.LayoutIds.dialog_input3_menu, null);
			mBtnDiscardAndExit = (Button) view.findViewById(AppResources.ViewIds.btn_discard_and_exit);
			if (getResources().getString(AppResources.StringIds.header_input)
					.equals(mTvHeader.getText())) {
				goneRowFinishAndSave(view);
			} else {
				goneRowInput(view);
			}
			{
				if(_NavigationActivity.isActive()) {
					((Button) view.findViewById(AppResources.ViewIds.btn_save_and_exit)).setText(getString(AppResources.StringIds.save_and_exit_navigation));
					((Button) view.findViewById(AppResources.ViewIds.btn_discard_and_exit)).setText(getString(AppResources.StringIds.discard_and_exit_navigation));
				}
			}

			builder.setView(view);
			createDialogMenuEvent(view);
			mDialog = builder.create();
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialog = null;
				}
			});

			mDialog.show();

		}
	}
	
	@Override
	protected void onDestroy() {
		// The progress dialog is dismissed before the window goes away; the reset-highlight
		// receiver is registered in each onCreate, the reload receiver only once created.
		dismissProgressDialog();
		super.onDestroy();
		unregisterReceiver(mResetHighlightReceiver);
		if(null!= mInput3ReloadReveicer){
			unregisterReceiver(mInput3ReloadReveicer);
		}
	}

	public void onGetInputList() {
		// Starts a load only when none is running.
		if (mGetInputListTask == null || mGetInputListTask.getStatus() == AsyncTask.Status.FINISHED) {

			mGetInputListTask = new GetInputListTask();
			mGetInputListTask.execute();
		}
	}

	/**
	 * ローカルDBにスコア登録
	 */
	public void onInput3SaveTask() {
		// A save starts only when none is running and the list is non-empty; the last entity is
		// passed with the round keys, competition data and leaderboard body, and false is given to
		// execute.
		if (mInput3SaveScoreTask == null || mInput3SaveScoreTask.getStatus() == AsyncTask.Status.FINISHED) {

			updateTotalScore();

			ArrayList<ScoreInputEntity> list = mInput3Adapter.getListScoreInputEntity();
			if (list == null || list.size() == 0) {
				return;
			}
			ScoreInputEntity entity = list.get(list.size() -1);

			mInput3SaveScoreTask = new Input3SaveScoreTask(Input3Activity.this, mGcId, mIdx, mRoundDate, mRoundDateMaster, mScoreBankType, entity, mEventId, mGdoUserId, mCompeCode, mCompeOwner, mLeaderBoardBody, mTotalMoney);
			mInput3SaveScoreTask.execute(false);
		}
	}

	/**
	 *　フェアウェイステータスの読み込み
	 */
	public void onLoadFairway() {
		// initFairway runs first so the task reads the current hole, par, round type and storage
		// type.
		if (mInput3Adapter != null) {
			initFairway();
		}

		if (mLoadTask == null || mLoadTask.getStatus() == AsyncTask.Status.FINISHED) {

			mLoadTask = new FairwayLoadTask();
			mLoadTask.execute();
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * 最終ページでスワイプされた場合、入力チェックを行い入力４へ遷移する
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		// Only on the last page: dragging marks the swipe and the last page; on idle, if the swipe
		// flag is still set and no save is running, completeness is checked and a complete round
		// saves and moves to Input4. Values below 1 show the hole error dialog.
		if (mListScoreInput != null && mCurrentHole == mListScoreInput.size() -1) {
			if (state == ViewPager.SCROLL_STATE_DRAGGING) { 
				mFlagSwipeLastPage = true;
				mIsLastPage = true;
			} else if ((state == ViewPager.SCROLL_STATE_IDLE )) { 
				 if (mFlagSwipeLastPage) { 
					 mFlagSwipeLastPage = false;
					 // 保存中は実行しない
					 if (mLocalCacheTask == null) {
						 int iSafe = mInput3Adapter.isScoreInputComplete();
						 if(iSafe < 1){
							 showInputHoleErrorDialog(iSafe);
							 return;
						 }
						 // The adapter is told that input happened before the save.
						 mInput3Adapter.setIsScoreInput(true);
						 saveAndMoveTo(FLAG_MOVE_INPUT4, true);
					 }
				 }
			}
		}
	}

	/**
	 * Updates mCurrentHole, shows tutorials for the first two pages and, when input is valid, lets
	 * the adapter render the page and saves the cache with type -1, which navigates nowhere. The
	 * adapter's input indices are copied back afterwards.
	 */
	@Override
	public void onPageSelected(int position) {
		mIsKeyPress = false;
		if(mListScoreInput == null) {
			return;
		}
		
		// Reaching the last index marks the last page; the flag is not cleared when leaving it.
		if(position == mListScoreInput.size()-1){
			mIsLastPage = true;
		}

		// チュートリアル
		goneTutorialLayout();
		boolean isShowHole1Tutorial = Constant.getPrefs(Input3Activity.this).getBoolean(SHOW_HOLE1_TUTORIAL, true);
		// NUMBER.ZERO and ONE are compared by ordinal, that is pages 0 and 1.
		if (position == Constant.NUMBER.ZERO.ordinal()) {
			if (isShowHole1Tutorial){
				mTutorial1Hole1st.setVisibility(View.VISIBLE);
				mTutorial1HoleFinishButton.setVisibility(View.VISIBLE);
			}
		}
		boolean isShowHole2Tutorial = Constant.getPrefs(Input3Activity.this).getBoolean(SHOW_HOLE2_TUTORIAL, true);
		if (position == Constant.NUMBER.ONE.ordinal()) {
			if (isShowHole2Tutorial){
				mTutorial2Hole1st.setVisibility(View.VISIBLE);
				// When the first tutorial is already dismissed, the second flag is cleared at
				// once, so the second tutorial shows only this time.
				if (!isShowHole1Tutorial){
					Constant.getPrefs(Input3Activity.this).edit().putBoolean(SHOW_HOLE2_TUTORIAL, false).commit();
				}
			}
		}
		mCurrentHole = position;

		// Example: duplicate scores 3 and -2 with position 1 mark a duplicate hole.
		boolean isDubricateHole = (mDuplicateScores != null && "-2".equalsIgnoreCase(mDuplicateScores[position])) ? true : false;

		// Cleared here so a swipe that lands on another page does not trigger the move to Input4
		// when the pager goes idle.
		mFlagSwipeLastPage = false;
		if (isValid()) {
			goneHolePrevious(position);
			if(mInput3Adapter != null) {
				mInput3Adapter.onPageSelected(position, isDubricateHole);
			} 
			new SaveLocalCacheTask().execute(-1, false);
		}

		{
			int oldIndex = mInput3Adapter.getOldIndex();
			int oldIndexM1 = mInput3Adapter.getOldIndexMember1();
			int oldIndexM2 = mInput3Adapter.getOldIndexMember2();
			int oldIndexM3 = mInput3Adapter.getOldIndexMember3();

			mOldIndex = oldIndex;
			mOldIndexMem1 = oldIndexM1;
			mOldIndexMem2 = oldIndexM2;
			mOldIndexMem3 = oldIndexM3;
		}
	}

	@Override
	protected void onPause() {
        // mIsPaused keeps GetInputListTask from showing progress while the screen is in the
        // background.
        mIsPaused = true;
		super.onPause();
	}

    @Override
    protected void onResume() {
        super.onResume();
        mIsPaused = false;
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys match those read by getDataFromBundle, so a restored bundle feeds the same path as
		// the launching intent.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY","WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);

        outState.putInt("SCORE_BANK_INPUT_MODE_EXTRA", mInputMode);
		outState.putInt("SCORE_BANK_TYPE", mScoreBankType);

		outState.putString("SCORE_BANK_COMPE_CODE",  mCompeCode);
		outState.putString("SCORE_BANK_COMPE_OWNER",  mCompeOwner);

		outState.putString("SCORE_BANK_DUPLICATE_MEMBER",  mCompeDuplicateMemberName);
		outState.putString("SCORE_BANK_DUPLICATE_MEMBER_SCORES",  mDulicateScoreStr);
		outState.putInt("SCORE_BANK_GC_ID_EXTRA", mGcId);
		outState.putInt("SCORE_BANK_GC_IDX_EXTRA", mIdx);
		outState.putString("ROUND_PLUS_EVENT_ID", mEventId);
		outState.putString("ROUND_PLUS_GDO_USER_ID", mGdoUserId);

		outState.putInt(CURRENT_HOLE_INPUT, mOldIndex);
		outState.putInt(CURRENT_HOLE_INPUT_MEM1, mOldIndexMem1);
		outState.putInt(CURRENT_HOLE_INPUT_MEM2, mOldIndexMem2);
		outState.putInt(CURRENT_HOLE_INPUT_MEM3, mOldIndexMem3);

		outState.putLong("SCORE_BANK_ROUND_DATE_EXTRA",     mRoundDate);
		outState.putLong("SCORE_BANK_ROUND_DATE_MASTER_EXTRA",     mRoundDateMaster);

		outState.putInt("SCORE_BANK_HOLE_ID_NO_EXTRA",  mCurrentHole);

		outState.putInt("TEE_NO", mTeeNo);
		outState.putBoolean(EXTRAS_OWNER_POSITION_FLAG, mIsPositionHasBeenSet);
		outState.putIntArray(EXTRAS_OWNER_POSITION_SET, mCurrentPositionSet);
		outState.putBoolean(FRORM_SCORECARD, mIsFromScoreCard);
		outState.putBoolean("TOTAL_USERSCORE_VISIBILITY", mIsTotalUserScoreVisible);
		outState.putBoolean("MEM1_SCORE_VISIBILITY", mIsMem1ScoreVisible);
		outState.putBoolean("MEM2_SCORE_VISIBILITY", mIsMem2ScoreVisible);
		outState.putBoolean("MEM3_SCORE_VISIBILITY", mIsMem3ScoreVisible);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Nothing happens when no hole is stored. After a direct move to the summary the current-hole
	 * preferences are cleared; otherwise, when the screen stops without a deliberate navigation,
	 * for example when sent to the background, the preferences are snapshotted and the cache and
	 * competition post are written again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (Constant.getPrefs(this).getInt("SCORE_BANK_HOLE_ID_NO_EXTRA",-1) < 0) {
			return;
		}
		if (mSaveType == FLAG_MOVE_DIRECT_INPUT4SUMMARY) {
			Utilities.getInstance().resetCurrentHolePref(this);

		} else if (!mIsKeyPress && mInput3Adapter != null) {
			// カレント情報保存
			saveCurrentHolePref();
			// onStop runs on the main thread, so runOnUiThread runs these at once.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					createXml();
					createXmlCompe();
				}
			});
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs until a positive height has been measured, then builds the collapse and expand
		// animations once.
		if(mExpandOriginalHeight > 0 ) return;
		mExpandableView = (LinearLayout)findViewById(AppResources.ViewIds.layout_expandable);
		mExpandOriginalHeight = mExpandableView.getHeight();
		mCollapseAnimation = new ResizeAnimation(mExpandableView, -mExpandableView.getHeight(), mExpandableView.getHeight());
		mCollapseAnimation.setDuration(300);
		mExpandAnimation = new ResizeAnimation(mExpandableView, mExpandOriginalHeight, 0);
		mExpandAnimation.setDuration(300);
	}

	public void showErrorDialog(String title, String message, boolean isFinishActivity) {
		// Only one error dialog at a time: messages arriving while it shows are dropped, and the
		// dismiss listener frees the slot.
		if (mErrorDialog == null) {
			mErrorDialog = DialogManager.getErrorDialog(this, title, message, isFinishActivity);
			mErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					mErrorDialog = null;
				}
			});

			mErrorDialog.show();
		}
	}

	/** フェアウェイステータス 詳細テーブル用の値を設定する */
	private void setScoreDetailValue() {
		// Par 3 gives a detail fairway point of 2; otherwise a stored direction value of 3 gives 1
		// and anything else 0. Each counter becomes 1 when positive, so 2 OBs give 1.
		if (mPar == HOLE_PAR_3) {
			mFairwayDetailPoint = 2;
		} else if (mFairwayPoint == 3) {
			mFairwayDetailPoint = 1;
		} else {
			mFairwayDetailPoint = 0;
		}

		if (mOBPoint > 0) {
			mOBDetailPoint = 1;
		} else {
			mOBDetailPoint = 0;
		}

		if (mBunkerPoint > 0) {
			mBunkerDetailPoint = 1;
		} else {
			mBunkerDetailPoint = 0;
		}

		if (mPenaltyPoint > 0) {
			mPenaltyDetailPoint = 1;
		} else {
			mPenaltyDetailPoint = 0;
		}
	}
	
	/**
	 * Posts the scores in the background and, on success, saves and opens the leaderboard;
	 * SaveLocalCacheTask skips its own post for that type.
	 */
	private class CreateXMLCompeTask extends AsyncTask<Object, Void, HttpResponseEntity> {
	    
		@Override
		protected void onPreExecute() {
			// Reuses a progress dialog that is already showing.
			if(mProgressDialog == null) {
				showLoading();
			}
		}

		@Override
		protected HttpResponseEntity doInBackground(Object... param) {
			// Without a code or user id null is returned, which onPostExecute shows as a
			// communication error.
			if (mCompeCode == null || mUserId == null) return null;

			MyApplication.getInstance().cancelRequests("POST_REQUEST");
			// The field mLeaderBoardBody is not updated here and keeps its previous value.
			String leaderBoardBody = LeaderBoardMakeBody.getInstance().makeBody(Input3Activity.this.mCompeCode, Input3Activity.this.mListScoreInput, Input3Activity.this.mUserId);

			// Blocking post; it runs off the main thread because doInBackground does.
			Response<ResponseBody> response = RetrofitRequest.getInstance().postLeaderBoardSynchronous(Input3Activity.this, leaderBoardBody);

			HttpResponseEntity result = null;
			try {
				String responseBody = null;
				if (null != response.body()) {
					responseBody = response.body().string();
				}
				result = new HttpResponseEntity(responseBody, response.code());
			} catch (IOException e) {
				e.printStackTrace();
			}

			return result;
		}
		
		@Override
		protected void onPostExecute(HttpResponseEntity result) {
			// Nothing is shown once the activity is finishing.
			if (isFinishing()) return;
			
			dismissProgressDialog();
			
			if (result == null) {
				DialogManager.showErrorDialog(Input3Activity.this,
						getString(AppResources.StringIds.communication_error_title),
						getString(AppResources.StringIds.msg_communication_error), false);
				return;
			}
			
			GDOApiStatus error = GDOApiStatus.findByResponse(result);
			if ((error != null) && error.hasApiError()) {
				((MyApplication) getApplication()).setError(error);
				((MyApplication) getApplication()).showError(Input3Activity.this);
				return;
			}

			// 0 drops competition mode and -1 maps and shows the API error; in both cases the
			// screen stays.
			int parseResult = CompeUtils.getInstance().parseResult(result.getResult());
			if (parseResult == 0) {
				// 失敗の場合, 初期化
				showErrorDialog(getString(AppResources.StringIds.error_title), getString(AppResources.StringIds.msg_compe_failed), false);
				resetCompeCode();
				return;
			} else if (parseResult == -1) {

				String errorCode = CompeUtils.getInstance().getErrorCodeFromResponse(result.getResult());
				error = GDOApiStatus.findByErrorCode(errorCode);

				if (error.hasOtherError()) {
					error.httpStatusCode = result.getStatusCode();

				}

				if (error.hasApiError()) {
					((MyApplication) getApplication()).setError(error);
					((MyApplication) getApplication()).showError(Input3Activity.this);
				}
				return;
			}
			
			// Any other parse result counts as success.
			saveAndMoveTo(FLAG_MOVE_LEADER_BOARD, true);
		}
	}

	/**
	 * Loads the fairway state for the current hole in the background and refreshes the panel. The
	 * counters and direction are shown only when loading succeeded; club selection is refreshed in
	 * any case.
	 */
	private class FairwayLoadTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Show loading
			{
				if (mProgressDialog == null) {
					showLoading();
				}
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Reloads the club list from the database on each run.
			mListClubItems = ClubItemModel.getClubItemList(Input3Activity.this);

			boolean result = false;
			// Round and sub-course pages use the detail tables; free rounds use the free table
			// fetched with type 5.
			if (mScoreBankTypeForFairway == 1 ||
					mScoreBankTypeForFairway == 3) {
				// Round/Compe
				result = loadScoreDetail();
			} else {
				// Free
				mScoreFairWayFreeTemp = ScoreBankFreeModel.getScoreFaiwayFree(Input3Activity.this, mGcId, currentRoundType, 5);
				if (mScoreFairWayFreeTemp == null) {
					result = false;
				} else {
					loadScoreFairway();
					result = true;
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				setDisplayFairwayStatus();
				setDisplayFairwayPoint();
			}

			// loadScoreFairway resets the club to -1, so after a successful load no club is
			// selected.
			setClubSelected(mClubItemId);

			{
				dismissProgressDialog();
			}
		}

		/**
		 * Reads the detail flags for the hole; a flag above 0 with a zero count raises the count
		 * to 1, so an OB marked in the detail but never counted shows 1.
		 */
		private void loadAstractScoreDetail() {

			// (1)フェアウェイ
			mFairwayDetailPoint = PlayScoreUtils.getFairWayDetailIndex(mScoreBankDetailTemp.fairway_flag, mHoleIdNo - 1);

			// (2)OB：詳細にありで回数が0の場合は1にする
			mOBDetailPoint = PlayScoreUtils.getFairWayDetailIndex(mScoreBankDetailTemp.OB_flag, mHoleIdNo - 1);
			if (mOBDetailPoint > 0 && mOBPoint == 0) {
				mOBPoint = 1;
			}

			// (3)バンカー
			mBunkerDetailPoint = PlayScoreUtils.getFairWayDetailIndex(mScoreBankDetailTemp.bunker_flag, mHoleIdNo - 1);
			if (mBunkerDetailPoint > 0 && mBunkerPoint == 0) {
				mBunkerPoint = 1;
			}

			// (4)ペナルティー
			mPenaltyDetailPoint = PlayScoreUtils.getFairWayDetailIndex(mScoreBankDetailTemp.penalty_flag, mHoleIdNo - 1);
			if (mPenaltyDetailPoint > 0 && mPenaltyPoint == 0) {
				mPenaltyPoint = 1;
			}
		}

		private boolean loadScoreDetail() {
			// Returns false when the bank row, detail row or fairway row is missing; the
			// sub-course row is optional.
			mAstractScoreBank = AstractScoreBankModel.getScoreBank(Input3Activity.this, mGcId, mRoundDate, 1);
			if (mAstractScoreBank == null) {
				return false;
			}

			mScoreBankDetailTemp = AstractScoreBankModel.getScoreBankDetail(Input3Activity.this, mGcId, mRoundDate, currentRoundType, mScoreBankTypeForFairway);
			if (mScoreBankDetailTemp == null) {
				return false;
			}

			mScoreFairWayFreeTemp = AstractScoreBankModel.getScoreFaiway(Input3Activity.this, mGcId, mRoundDate, currentRoundType, mScoreBankTypeForFairway);
			if (mScoreFairWayFreeTemp == null) {
				return false;
			}

			mAstractScoreBankSub = AstractScoreBankModel.getScoreBank(Input3Activity.this, mGcId, mRoundDate, 3);

			// Counts are read before the detail flags, which may then raise a zero count to 1.
			loadScoreFairway();
			loadAstractScoreDetail();

			return true;
		}

		private void loadScoreFairway() {
			// A stored up or down on a hole above par 3 is cleared; negative counts become 0, and
			// the club resets to -1.
			mFairwayPoint = PlayScoreUtils.getScoreFairWayDataWithIndex(mScoreFairWayFreeTemp.fairway_flag, mHoleIdNo - 1);
			if (mPar > 3 && (mFairwayPoint == FAIRWAY_UP || mFairwayPoint == FAIRWAY_DOWN)) {
				mFairwayPoint = FAIRWAY_DEFAULT;
			}

			mOBPoint = PlayScoreUtils.getScoreFairWayDataWithIndex(mScoreFairWayFreeTemp.OB_flag, mHoleIdNo - 1);
			if(mOBPoint < 0) {
				mOBPoint = 0;

			}
			mBunkerPoint = PlayScoreUtils.getScoreFairWayDataWithIndex(mScoreFairWayFreeTemp.bunker_flag, mHoleIdNo - 1);
			if(mBunkerPoint < 0) {
				mBunkerPoint = 0;
			}
			mPenaltyPoint = PlayScoreUtils.getScoreFairWayDataWithIndex(mScoreFairWayFreeTemp.penalty_flag, mHoleIdNo - 1);

			if(mPenaltyPoint < 0) {
				mPenaltyPoint = 0;
			}
			mClubItemId = -1;
		}

	}

    /**
	 * 入力リストの取得
	 */
	private class GetInputListTask extends AsyncTask<Void, ArrayList<ScoreInputEntity>, ArrayList<ScoreInputEntity>> {

		/**
		 * Shows progress unless finishing or paused, and disables the menu and score card until
		 * the list arrives.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
            if (!isFinishing() && !mIsPaused) {
                ProgressDialogs.showProgress(Input3Activity.this, AppResources.StringIds.progress_loading);
            }
            enableMenuAndScoreCardButton(false);
		}

		@Override
		protected ArrayList<ScoreInputEntity> doInBackground(Void... params) {

            // Types 0 and 1 need course data; without it null is returned and onPostExecute
            // finishes the screen.
            if (mScoreBankType == 1 ||
					mScoreBankType == 0) {
                // a round resumed from the saved preferences comes without its course data
                if (mGCGeneral == null) mGCGeneral = GolfCourseModel.getGdoGCGeneralByGcid(Input3Activity.this, mGcId);
                if (mGCGeneral == null) return null;
                mGcId = mGCGeneral.gc_id;
            }

			// The model is built here and also supplies the modify flag, companions and modify
			// date used later.
			mScoreInputModel = new ScoreInputModel(Input3Activity.this, mGcId, mRoundDate, mTeeNo, mDbType, mScoreBankType, mInputMode, Input4SummaryActivity.getIsEdit());
			ArrayList<ScoreInputEntity> scoreInputList = mScoreInputModel.getInputList(mGCGeneral);
            mModifyFlag = mScoreInputModel.getModifyFlag();
            mHasFriend = mScoreInputModel.hasMember();
            mModifyDate = mScoreInputModel.getModifyDate();
			if (scoreInputList != null) {

				int userHdcp = 0;
				int member1Hdcp = 0;
				int member2Hdcp = 0;
				int member3Hdcp = 0;

				// Handicaps come from the first database entry; an empty list keeps 0.
				if(scoreInputList.size() > 0) {
					userHdcp = scoreInputList.get(0).userHdcp;
					member1Hdcp = scoreInputList.get(0).member1Hdcp;
					member2Hdcp = scoreInputList.get(0).member2Hdcp;
					member3Hdcp = scoreInputList.get(0).member3Hdcp;
				}

				// ローカルキャッシュがある場合はハンディキャップを再セットしてそちらを使う
				ArrayList<ScoreInputEntity> tmpList = LocalCacheUtils.getFile(Input3Activity.this);
				// A non-empty cache replaces the database list, with handicaps copied onto each
				// entry. The bank rows are not loaded on this path; SaveScoreTask loads them when
				// still null.
				if (tmpList != null && tmpList.size() > 0) {
					for (ScoreInputEntity entity : tmpList) {
						entity.userHdcp = userHdcp;
						entity.member1Hdcp = member1Hdcp;
						entity.member2Hdcp = member2Hdcp;
						entity.member3Hdcp = member3Hdcp;
					}
					return tmpList;
				}
			}

			mAstractScoreBank = AstractScoreBankModel.getScoreBank(Input3Activity.this, mGcId, mRoundDate, 1);
			mAstractScoreBankSub = AstractScoreBankModel.getScoreBank(Input3Activity.this, mGcId, mRoundDate, 3);
            
			return scoreInputList;
		}

		@Override
		protected void onPostExecute(ArrayList<ScoreInputEntity> result) {
			super.onPostExecute(result);

            if (!isFinishing()) {
                ProgressDialogs.dismissProgress(Input3Activity.this);
            }

			// Cleared even when loading failed.
			mListScoreInput.clear();

			if (result != null && mScoreInputModel != null) {
				mListScoreInput.addAll(result);
                calculatePositionset();

				// Outside navigation, a missing hole is restored from the preferences; it may
				// still be -1, which setInitialHoleNo turns into 0.
				if(!mIsFromNavigation) {
					if (mCurrentHole == -1) {
						mCurrentHole = Constant.getPrefs(Input3Activity.this).getInt("SCORE_BANK_HOLE_ID_NO_EXTRA", -1);
					}
				}
				setInput3Adapter();
			} else {
				// Failure clears the stored hole and finishes the screen.
				Utilities.getInstance().resetCurrentHolePref(Input3Activity.this);
				finish();
			}

            mBtnHoleNext.setVisibility(View.VISIBLE);
			enableMenuAndScoreCardButton(true);
			// These run on both paths; initFairway returns at once when the adapter was never
			// created.
			setHeader();
			initFairway();
			initTutorial();
		}
	}

	/**
	 * Writes the cache off the main thread and then continues the move chosen by the type. Paging
	 * is disabled from the start until the post step, so no page change interleaves with the
	 * write.
	 */
	private class SaveLocalCacheTask extends AsyncTask<Object, Boolean, Boolean> {
		private int mType = -1;
		private boolean mRighSwipe = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomViewPager.setIsEnable(false);
			// The preferences are snapshotted on the main thread before the background write.
			saveCurrentHolePref();
			if (mStrHeader == null) {
				mStrHeader = getResources().getString(AppResources.StringIds.header_input);
			}
		}

		@Override
		protected Boolean doInBackground(Object... arg0) {
			// Parameters are the move type as Integer and the swipe direction as Boolean; other
			// types throw ClassCastException.
			mType = (Integer) arg0[0];
			mRighSwipe = (Boolean) arg0[1];

			createXml();

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			CustomViewPager.setIsEnable(true);

			// Skipped for the leaderboard move, whose post CreateXMLCompeTask has already made.
			if(mType != FLAG_MOVE_LEADER_BOARD){
				createXmlCompe();
			}
			// Cleared before dispatching so onPageScrollStateChanged can trigger again.
			mLocalCacheTask = null;

			// Type -1 and unknown types end here; FLAG_MOVE_INPUT4 goes straight to Input4 without
			// a database save, while the others run SaveScoreTask first.
			if (mType == FLAG_MOVE_INPUT4SUMMARY_OR_TOP) {
				new SaveScoreTask(FLAG_MOVE_INPUT4SUMMARY_OR_TOP).execute();

			} else if (mType == FLAG_MOVE_INPUT4){
				mInput3Adapter.setBackgroundLastPage();

				Input3Activity.this.moveToInput4(mRighSwipe);

			} else if(mType == FLAG_MOVE_SCORECARD){
				new SaveScoreTask(FLAG_MOVE_SCORECARD).execute();
			} else if (mType == FLAG_MOVE_LEADER_BOARD) {
				new SaveScoreTask(FLAG_MOVE_LEADER_BOARD).execute();
			} else if (mType == FLAG_MOVE_INPUT2) {
				new SaveScoreTask(FLAG_MOVE_INPUT2).execute();
			} else if (mType == FLAG_MOVE_DIRECT_INPUT4SUMMARY){
				new SaveScoreTask(FLAG_MOVE_DIRECT_INPUT4SUMMARY).execute();
			} else if(mType == FLAG_MOVE_TOP ){
				new SaveScoreTask(FLAG_MOVE_TOP).execute();
			}
		}
	}

	/**
	 * Copies the cached pages into the database and then performs the move recorded in mSaveType.
	 * onPostExecute navigates even when the cache was empty and nothing was saved.
	 */
	private class SaveScoreTask extends AsyncTask<Object, Boolean, Boolean> {

		private Input3SaveScoreUtils mSaveScoreUtils;

		public SaveScoreTask(int type) {
			// Written to the outer field, which onStop also reads; progress is shown on the
			// calling thread before execution.
			mSaveType = type;
			if (!isFinishing()) {
				ProgressDialogs.showProgress(Input3Activity.this, AppResources.StringIds.progress_loading);
			}

			mSaveScoreUtils = new Input3SaveScoreUtils(Input3Activity.this, mScoreBankType, mGcId, mRoundDate);
		}

		@Override
		protected Boolean doInBackground(Object... params) {

			// Loads the bank rows when no earlier task did, since the course lookup below needs
			// them.
			if (mAstractScoreBank == null) {
				mAstractScoreBank = AstractScoreBankModel.getScoreBank(Input3Activity.this, mGcId, mRoundDate, 1);
				mAstractScoreBankSub = AstractScoreBankModel.getScoreBank(Input3Activity.this, mGcId, mRoundDate, 3);
			}
			ArrayList<ScoreInputEntity> inputList = LocalCacheUtils.getFile(Input3Activity.this);
			if (inputList == null ||
					inputList.size() == 0) {
				return false;
			}

			// Type 5 saves free holes, all other types regular holes.
			if(mScoreBankType == 5){
				mSaveScoreUtils.saveScoreForFreeHoles(inputList);
			}else{
				mSaveScoreUtils.saveScoreHoles(inputList);
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (!isFinishing()) {
				ProgressDialogs.dismissProgress(Input3Activity.this);
			}

			mSaveScoreUtils = null;

			if(mSaveType == FLAG_MOVE_INPUT4SUMMARY_OR_TOP){
				LocalCacheUtils.deleteFile(Input3Activity.this);

				// The summary opens only outside navigation while editing; otherwise the course
				// and hole are stored for the next screen and this screen finishes.
				if (!mIsFromNavigation && Input4SummaryActivity.getIsEdit() && !_NavigationActivity.isActive()) {
					moveToInput4Summary();
				} else {
					mIsKeyPress = true;
					// Types other than 0 and 1 store only the hole within its half, with course
					// -1.
					if (mScoreBankType != 0 && mScoreBankType != 1) {
						UserPreferences up = new UserPreferences(Input3Activity.this);
						up.setCurrentHole(mCurrentHole % MAX_HOLE_FOR_A_ROUND);
						up.setCurrentCourse(-1);
					} else {
						setResult(RESULT_OK);
						// 現在のホールが属するコース(前半・後半・サブ)を求める
						int courseIdNo;
						String inoutType;
						// Pages 0 to 8 belong to the front course, 9 to 17 to the back, 18 and up
						// to the sub course; page 13 stores the back course and hole 4.
						if (mCurrentHole < 9) {
							courseIdNo = mAstractScoreBank.front_course_id_no;
							inoutType = mAstractScoreBank.front_inout_type;
						} else if (mCurrentHole < 18) {
							courseIdNo = mAstractScoreBank.back_course_id_no;
							inoutType = mAstractScoreBank.back_inout_type;
						} else {
							courseIdNo = mAstractScoreBankSub.course_id_no;
							inoutType = mAstractScoreBankSub.inout_type;
						}
						// The bank's course id and inout type are mapped to the course id kept in
						// UserPreferences.
						int courseId = mGCGeneral.findCourseIdByGdoCourseId(courseIdNo, inoutType);
						UserPreferences up = new UserPreferences(Input3Activity.this);
						up.setCurrentHole(mCurrentHole % MAX_HOLE_FOR_A_ROUND);
						up.setCurrentCourse(courseId);
					}

					finish();
				}

			} else if(mSaveType == FLAG_MOVE_SCORECARD) {
				moveToScoreCard();
			} else if (mSaveType == FLAG_MOVE_LEADER_BOARD) {
				moveToLeaderBoard();
			} else if (mSaveType == FLAG_MOVE_INPUT2){
				moveToInput2();
			} else if(mSaveType == FLAG_MOVE_DIRECT_INPUT4SUMMARY){
				moveToSummaryTask();
			} else if(mSaveType == FLAG_MOVE_TOP ) {
                // The top screen is brought forward with CLEAR_TOP and SINGLE_TOP after the cache
                // is deleted.
                LocalCacheUtils.deleteFile(Input3Activity.this);
                mIsKeyPress = true;
                Intent intent = new Intent(Input3Activity.this, TopMenuWebSiteActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
		}
	}
}
