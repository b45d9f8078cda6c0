/*
 * Builds a golf scorecard for one stored round and can render it into one shareable image. The
 * long constructor sizes the cells, binds the layout's rows and starts ScoreCardLoadTask. That
 * task reads the round from the course score bank, or for types 4 and 5 from the free bank, into
 * front, back and sub models. On the UI thread it then fills the header and walks display indices,
 * adding hole, total, HDCP and NET cells. A tapped hole column is highlighted, and the score
 * editor opens after a delay. Sharing runs a loader task that draws header, names and chosen rows
 * onto one bitmap, saves it and passes it to the chosen share route.
 */
package jp.co.bradetix.android.golf.score.activity.scorecard.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.ArrayList;

import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.fennevo.reserve.library.social.facebook.SimpleFacebook;
import jp.co.bradetix.android.golf.score.activity.ShareScoreCardActivity;
import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;
import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivity;
import jp.co.bradetix.android.golf.score.activity.scorecard.ScoreCardActivity;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailMemberParent;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailParent;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.AstractScoreFairWayParent;
import jp.co.bradetix.android.golf.score.entity.ClubItem;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreCardModelEntity;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCHole;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GolfCourseInout;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.ClubItemModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankTempModel;
import jp.co.bradetix.android.golf.score.model.ScoreCardModel;
import jp.co.bradetix.android.golf.score.utils.BitmapUtils;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.PlayScoreUtils;
import jp.co.bradetix.android.golf.score.utils.ScoreCardUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.FairwayHoleView;
import jp.co.bradetix.android.golf.score.view.HoleScoreUserView;
import jp.co.bradetix.android.golf.score.view.IndexHoleView;
import jp.co.bradetix.android.golf.score.view.MemberHoleScoreView;
import jp.co.bradetix.android.golf.score.view.MemberNameView;
import jp.co.bradetix.android.golf.score.view.UserTotalScoreView;
import jp.co.bradetix.android.golf.score.view.UsernameView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;

/**
 * スコアカード上部のコントロール.
 */
public class ScoreCardView implements OnClickListener, LoaderManager.LoaderCallbacks<String>, BackgroundTask {

    public final static String EXTRAS_IS_FROM_INPUT3 = "EXTRAS_IS_FROM_INPUT3";

    /**
     * Values compared with mShareType. setListStatus treats anything other than CASE_NORMAL as
     * share mode, and createView does its share-only setup only for CASE_SHARE.
     */
    public final static int CASE_NORMAL = 0;
    public final static int CASE_SHARE = 1;

    /** 画面幅の分割数. */
    private static final int SCREEN_RATE = 24;
    /** スコアカードのセルサイズの比率 */
    private static final double TABLE_SHELL_WIDTH = 5;
    /**
     * Multipliers applied in sizeRow to one twenty-fourth of the given width: 5 units for name
     * cells, 1.9 units for a hole cell and 1.5 units for the putt part of the user row.
     */
    private static final double TABLE_SCORE_SHELL_WIDTH = 1.9;
    private static final double TABLE_SCORE_PAT_HEIGHT = 1.5;

    /**
     * Total columns are scaled from the hole cell width, not from the unit. The factor is 1.20 for
     * front, back and sub totals and 1.35 for the grand, HDCP and NET columns. Member rows are
     * 1.67 units high and fairway-style rows 0.98 units.
     */
    private static final double TABLE_SCORE_TOTAL_COURSE_WIDTH = 1.20;
    private static final double TABLE_SCORE_TOTAL_ALL_WIDTH = 1.35;
    private static final double TABLE_MEMBER_HEIGHT = 1.67;
    private static final double TABLE_FAIRWAY_HEIGHT = 0.98;
    /** Total Course Column */
    private static final int FRONT_TOTAL_INDEX = 9;
    /**
     * Display indices of the back and sub total columns. Front holes use 0 to 8, back holes 10 to
     * 18 and sub holes 20 to 28, so each total sits right after its nine holes.
     */
    private static final int BACK_TOTAL_INDEX = 19;
    private static final int SUB_TOTAL_INDEX = 29;
    /** 終了インデックス */
    private static final int END_INDEX_FRONT = 11;
    /**
     * Loop bounds for addViewByIndex. 11 covers the front nine, the front total and the grand
     * total; 21 adds the back nine and its total; 31 adds the sub nine and its total. Index
     * mEndIndex - 1 is always the grand total column.
     */
    private static final int END_INDEX_BACK = 21;
    private static final int END_INDEX_SUB = 31;
    
    /** 2ラウンド or 全体Index */
    private static final int TOTAL_ROUND = 2;
    /**
     * Values for mTotalRound, which counts the nine-hole parts on the card and divides the overall
     * par-on percentage: 1 for front only, 2 with a back nine, 3 with a sub nine.
     */
    private static final int PLUS_OF_TOTAL_ROUND = 3;
    private static final int HAFL_OF_TOTAL_ROUND = 1;

    /** ゴルフ場ホール数. */
    private static final int HOLE_PLACE_9 = 9;
    /**
     * Bounds used in onCreateLoader to choose the image scale from mEndIndex: at least 27 matches
     * the 31-index card, 9 up to 11 matches the 11-index card, and anything else the 21-index
     * card.
     */
    private static final int HOLE_PLACE_12 = 12;
    private static final int HOLE_PLACE_27 = 27;
    /** コースフィードのサイズ.*/
    private static final int HOLE_18 = 180;
    /**
     * Marker values kept in mDefWSall. getResizedBitmap compares against them to choose scale
     * factors, and getBitmapHeader passes the current one as the width argument for the name
     * column.
     */
    private static final int HOLE_9 = 230;
    private static final int HOLE_27 = 118;
    /** 切るコース名の文字数.*/
    private static final int LIMITED_CHAR_FOR_COURSE_INOUT_NAME = 6;

    /** 比率 */
    private static final float VALUE_0_3 = 0.3f;
    /**
     * 0.3 and 0.4 replace the static 27-hole and 18-hole scale factors on screens at least
     * SCREEN_HEIGHT pixels tall; 0.7 is the fixed nine-hole factor.
     */
    private static final float VALUE_0_4 = 0.4f;
    private static final float VALUE_0_5 = 0.5f;
    private static final float SCALE_VALUE_WIDTH_9 = 0.7f;
    private static final float SCALE_VALUE_HEIGHT_9 = 0.7f;

    /** 共有画像用 */
    private static final int MARGIN_LEFT = 1;
    /**
     * Width argument given to getResizedBitmap for every score row of the shared image.
     */
    private static final int DEF_W = 615;

    /**
     * Separator appended after each par in mStringBuilderPar, giving text such as "4,3,5," for the
     * per-nine fairway counts.
     */
    private static final String PH = ",";
    /**
     * Extra pixels added to the image height below the name column.
     */
    private static final int BUFFER_HEIGHT = 3;

    /**
     * Milliseconds between highlighting a tapped column and opening the editor.
     */
    private static final int DELAY_MILIS = 1000;

    /**
     * Screen height threshold in pixels. Below it, the image composer applies one-pixel row
     * offsets and draws a border; at or above it, the 27-hole and 18-hole scale factors are
     * lowered.
     */
    private static final int SCREEN_HEIGHT = 1920;

    /**
     * Read for a type-0 share when the Facebook check passes. This class never assigns it, so the
     * owner must set it before such a share.
     */
    public ShareDialog shareDialog;

    /**
     * One progress dialog serves loading, temp-bank creation and image creation. The dismiss
     * listener resets it to null so showProgressDialog can build a new one.
     */
    private ProgressDialog mProgressDialogLandScape;

    /**
     * Root of the inflated layout; every row container and header view is looked up inside it.
     */
    private View mScoreCardView = null;
    private String mUserName;
    private String mMember1;
    private String mMember2;
    private String mMember3;
    private String mHoleSubCourseName;
    /**
     * Handicaps read from the stored round. When all four are zero, the HDCP and NET columns are
     * neither built nor shown.
     */
    private int mUserHdcp = 0;
    private int mMember1Hdcp = 0;
    private int mMember2Hdcp = 0;
    private int mMember3Hdcp = 0;
    /**
     * Set from the round's pat_flag (true when it is 1) and passed to every user score cell.
     */
    private boolean mIsPattingData = false;
    /**
     * Exclusive upper bound of display indices. It starts at the two-part value and is overwritten
     * by the load task according to which parts have data.
     */
    private int mEndIndex = END_INDEX_BACK;

    /**
     * Pixel sizes set by sizeRow. The constructor calls sizeRow before onLoad, so every cell is
     * created with these sizes already known.
     */
    private int mScoreShellWidth;
    private int mShellWidth;
    private int mScoreMemberHeight;
    private int mFaiwayShellHeight;
    private int mScoreTotalCourseWidth;
    private int mScoreTotalAllWidth;
    private int mScoreUserPatHeight;
    /**
     * Screen height read in onCreateLoader; it picks scale factors and one-pixel offsets while the
     * image is composed.
     */
    private int mScreenHeight;
    /**
     * Number of nine-hole parts on the card, used only as the grand par-on divisor.
     */
    private int mTotalRound = HAFL_OF_TOTAL_ROUND;
    /**
     * Hole position saved at tap time and read when the delayed edit runnable fires.
     */
    private int mCurrentIndex;
    /**
     * Pending delayed edit. It is removed before a new one is posted, so a second tap within the
     * delay replaces the first.
     */
    private Runnable mEditRunnable;

    /**
     * Row bitmaps held while the shared image is built: the detail rows in the first list, and
     * hole, par, yard and user rows in the second. Both lists are recycled and cleared after
     * drawing.
     */
    private ArrayList<Bitmap> mArrBitmapListShow = new ArrayList<Bitmap>();
    private ArrayList<Bitmap> mArrBitmapRowItem = new ArrayList<Bitmap>();

    /**
     * Current scale marker, one of HOLE_9, HOLE_18 or HOLE_27, chosen in onCreateLoader.
     */
    private int mDefWSall = HOLE_9;
    /**
     * Drawing cursor for the shared image: the x where score rows start (name column width plus
     * margin) and the y of the next row.
     */
    private int mILeftWidth = 0;
    private int mIHeight = 0;
    /**
     * Canvas over aBigBitmap, created in getAllBitmapScore; the list and member drawing steps must
     * run after it exists.
     */
    private Canvas mBigcanvas = null;
    private Paint aPaint = new Paint();
    private Bitmap aBigBitmap = null;

    /**
     * Sum of fairway percentage, OB, bunker and penalty from the most recent total column. After
     * the grand total is built it decides whether the detail list opens in share mode.
     */
    private int mTotalInput = 0;
    /**
     * Par-3 counts per part, raised by computeOneOnTotal as holes are added and used as one-on
     * percentage divisors.
     */
    private int mTotalHolePar3Front = 0;
    private int mTotalHolePar3Back = 0;
    private int mTotalHolePar3Sub = 0;
    /**
     * Pars of the current nine, appended per hole. For course-based types, computeHoleFairway
     * clears it at each total column.
     */
    private StringBuilder mStringBuilderPar = new StringBuilder();

    /**
     * Hole count of the card: nine per course entry for course-based types, or nine per named part
     * for free types. customizeForShare picks the share width from it.
     */
    private int mHoleNum = 0;

    /**
     * Share route set by onShareOptionClick and read in onLoadFinished: 0, 1, 2 or 3.
     */
    private int mType = 0;

    /**
     * Header and name-column bitmaps captured by getBitmapHeader and drawn first into the big
     * image.
     */
    private Bitmap mBimapTopbar = null;
    private Bitmap mBitmapListUser = null;
    /**
     * Which players' score rows go into the shared image. They start true and are reset by
     * setMemberFlag and getBitmapListUserOption when checkboxes are present.
     */
    private boolean mIsUserScoreSelected = true;
    private boolean mMem1ScoreSelected = true;
    private boolean mMem2ScoreSelected = true;
    private boolean mMem3ScoreSelected = true;

    /**
     * Selection checkboxes supplied by the owner through setCheckBox. When mCheckBox0 is null, the
     * whole name column is captured, the selection flags keep their values and the toggle button
     * is left alone.
     */
    private CheckBox mCheckBox0;
    private CheckBox mCheckBox1;
    private CheckBox mCheckBox2;
    private CheckBox mCheckBox3;

    private Activity mActivity;
    /**
     * Label arrays loaded by the long constructor; createHeader indexes the wind list with the
     * remapped wind type.
     */
    private String mWeatherList[];
    private String mWindList[];
    private int mDbType;

    /** 各行の高さ */
    private int mHRow1;
    /**
     * Heights of the leading children of the name column, read from the on-screen layout by
     * getItemHeight and passed as row heights while the image is sliced.
     */
    private int mHRow2;
    private int mHRow3;
    private int mHRow4;
    private int mHRow5;
    /**
     * Whether the seven detail rows are shown. It starts true and is set false as soon as a member
     * name is added.
     */
    private boolean mIsListShow = true;

    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    private TextView mHeaderDateTimeViewLC;
    private TextView mHeaderCourseNameLC;
    private TextView mHeaderCourseNameLCViewLC;
    private TextView mHeaderWeatherViewLC;
    private TextView mHeaderWindViewLC;
    private LinearLayout mLlHeaderLC;
    private LinearLayout mLlUserScore;
    private LinearLayout mLlUserScoreClubItem;
    private LinearLayout mLlUserScoreFairway;
    
    /**
     * Detail rows: one-on, par-on, OB, bunker and penalty. A hole adds a cell to these rows only
     * when it has fairway data; total, HDCP and NET columns always add one.
     */
    private LinearLayout mLlUserScoreOnOnLandScape;
    private LinearLayout mLlUserScoreParOnLandScape;
    private LinearLayout mLlUserScoreOBLandScape;
    private LinearLayout mLlUserScoreBunker;
    private LinearLayout mLlUserScorePenalty;
    
    private LinearLayout mLlScoreMember1;
    private LinearLayout mLlScoreMember2;
    private LinearLayout mLlScoreMember3;
    private LinearLayout mLlScoreHole;
    private LinearLayout mLlScorePar;
    private LinearLayout mLlScoreYard;
    private LinearLayout mLlListUser;
    private LinearLayout mLlTitle;
    private UsernameView mUserNameView;
    /**
     * Vertical block of the seven detail titles. addFairWayView builds it, and addMemberNameView
     * places it in the name column.
     */
    private LinearLayout mFairwayTitle;

    private int mGcId;
    private int mIdx;
    /**
     * Round type. Types 4 and 5 read the free score bank and the others the course bank. 1 and 5
     * open the editor directly; other types go through temp creation, which copies data only for 0
     * and 4.
     */
    private int mScoreType;
    private long mRoundDate;
    private String mEventId;
    private String mGdoUserId;
    /**
     * Last started task. onLoad and onCreateScoreBankTemp start a new one only when none exists or
     * the previous one has finished.
     */
    private CreateScoreBankTempTask mCreateScoreBankTempTask;
    /**
     * Models for the front, back and sub parts with their entities, filled by the load task and
     * read while cells and totals are built.
     */
    private ScoreCardModel mScoreCardModelHoleFront = null;
    private ScoreCardModel mScoreCardModelHoleBack = null;
    private ScoreCardModel mScoreCardModelSub = null;
    private ScoreCardModelEntity mScoreCardModelEntityFront;
    private ScoreCardModelEntity mScoreCardModelEntityBack;
    private ScoreCardModelEntity mScoreCardModelEntitySub;
    private ScoreCardLoadTask mScoreCardLoadTask;
    /**
     * Type handed to the sub-part model: 2 for type 0, 3 for type 1, and the type itself for 4 and
     * 5; it stays 0 otherwise.
     */
    private int mScoreSubType;
    private String mCompeCode;
    private String mCompeOwner;
    private String mDuplicateMember;
    private String mDuplicateScores;
    private int mShareType;

    /**
     * True when opened from the input screen. Only then do hole taps open the editor, and the edit
     * button just finishes the activity.
     */
    private boolean mIsFromInput3;
    /**
     * Course data that supplies hole lists, yards, totals and course names; it is also passed to
     * the editor.
     */
    private GdoGCGeneral mGCGeneral;
    private String mGCName;
    private int mWeatherType;
    private int mWindType;
    /**
     * Course ids and in/out types of the three parts. Free types use the fixed ids 0, 1 and 2 and
     * leave the in/out types null.
     */
    private int mFronfCourseIdNo;
    private int mBackCourseIdNo;
    private int mSubCourseIdNo;
    private String mFrontInoutType;
    private String mBackInoutType;
    private String mSubInoutType;
    private ArrayList<GCHole> mFrontGCHoleList;
    private ArrayList<GCHole> mBackGCHoleList;
    private ArrayList<GCHole> mSubGCHoleList;
    /**
     * Per-hole yards of each part from the course data, indexed like the hole lists.
     */
    private ArrayList<Integer> mFrontYardList;
    private ArrayList<Integer> mBackYardList;
    private ArrayList<Integer> mSubYardList;
    /**
     * Par and yard totals per part. getScoreValue sums them into mTotalHolePar and mTotalHoleYard.
     */
    private int mTotalHolePar;
    private int mTotalHoleParFront;
    private int mTotalHoleParBack;
    private int mTotalHoleParSub;
    private int mTotalHoleYard;
    private int mTotalYardFront;
    private int mTotalYardBack;
    private int mTotalYardSub;
    /**
     * Grand totals over the three parts, summed in getScoreValue.
     */
    private int mGolfer1HoleTotalScore;
    private int mGolfer2HoleTotalScore;
    private int mGolfer3HoleTotalScore;
    private int mUserTotalHoleScore;
    private int mUserTotalHolePat;
    private int mTotalHoleOB;
    private int mTotalHoleBunker;
    private int mTotalHolePenalty;
    /**
     * Counts of one-on and par-on holes per part, raised while holes with a score are added.
     */
    private int mTotalOneOnFront;
    private int mTotalOneOnBack;
    private int mTotalOneOnSub;
    private int mTotalParOnFront;
    private int mTotalParOnBack;
    private int mTotalParOnSub;
    
    /**
     * Flags from setVisibiltyInfo, forwarded unchanged to the editor.
     */
    private boolean mIsTotalScoreVisibility = false;
    private boolean mIsMember1ScoreVisibility = false;
    private boolean mIsMember2ScoreVisibility = false;
    private boolean mIsMember3ScoreVisibility = false;
    /**
     * Per-part sums of score minus par. A hole with no score adds 0.
     */
    private int mTotalHoleBogeyFront;
    private int mTotalHoleBogeyBack;
    private int mTotalHoleBogeySub;
    private ArrayList<ClubItem> mClubItemList;

    /**
     * Static, so the share text outlives this instance until evictString clears it.
     */
    private static String sDateTitle;
    private static String sComment;

    /**
     * Width passed to the constructor. sizeRow overwrites it with one twenty-fourth of itself,
     * turning it into the size unit.
     */
    private int mWidth;

    /**
     * Static scale factors for 27-hole and 18-hole images. getResizedBitmap lowers them on tall
     * screens, and because they are static the lowered values carry over to later instances in the
     * same process.
     */
    private static float sScaleValueWidth = 0.4f;
    private static float sScaleValueHeight = 0.5f;

    private static float sScaleValueWidthHole18 = 0.4f;
    private static float sScaleValueHeightHole18 = 0.5f;
    /**
     * Forwarded to the editor only when it is opened directly for types 1 and 5.
     */
    private boolean isImportedScore;

    /**
     * Constructor.
     * @param activity {@link Activity}
     */
    public ScoreCardView(Activity activity) {
        // Only inflates the layout; no sizes, labels, data or rows are set up by this form.
        this.mActivity = activity;
        initView();
    }

    /**
     * Constructor.
     * @param activity {@link Activity}
     * @param compeCode String
     * @param compeOwner String
     * @param duplicateMember String
     * @param duplicateScores String
     * @param gcId int
     * @param idx int
     * @param roundDate long
     * @param eventId String
     * @param gdoUserId String
     * @param isFromInput3 boolean
     * @param scoreType int
     * @param shareType int
     * @param width int
     * @param gcGeneral {@link GdoGCGeneral}
     * @param isImportedScore boolean
     */
    public ScoreCardView(Activity activity, String compeCode, String compeOwner, String duplicateMember,
            String duplicateScores, int gcId, int idx, long roundDate,
            String eventId, String gdoUserId,
            boolean isFromInput3, int scoreType, int shareType, int width, GdoGCGeneral gcGeneral,
            boolean isImportedScore) {
        // All ids, the date and the score type are stored before setScoreCardView, because the
        // load task it starts reads them.
        this.mShareType = shareType;
        this.mActivity = activity;
        this.mIsFromInput3 = isFromInput3;
        this.mScoreType = scoreType;
        this.mCompeCode = compeCode;
        this.mCompeOwner = compeOwner;
        this.mDuplicateMember = duplicateMember;
        this.mDuplicateScores = duplicateScores;
        this.mGcId = gcId;
        this.mIdx = idx;
        this.mRoundDate = roundDate;
        this.mEventId = eventId;
        this.mGdoUserId = gdoUserId;

        this.mWidth = width;

        // The layout must be inflated before setScoreCardView, since init looks up every view
        // inside it.
        initView();

        mWeatherList = this.mActivity.getResources().getStringArray(AppResources.ArrayIds.weather_list);
        mWindList = this.mActivity.getResources().getStringArray(AppResources.ArrayIds.wind_list);

        // Assigned before setScoreCardView because the background load reads the course data for
        // course-based types.
        this.mGCGeneral = gcGeneral;
        this.isImportedScore = isImportedScore;

        setScoreCardView();
    }

    /**
     * ローダーID指定の処理.
     * @param loaderId String
     * @return 常にnull
     */
    @Override
    public Object handlerTaskInBackground(String loaderId) {
        // Always returns null; the share image is built by the no-argument overload further down.
        new StringBuilder().append("handlerTaskInBackground(loaderId=").append(loaderId).append(")");
        return null;
    }

    /**
     * スコアカードのレイアウトを生成.
     */
    private void initView() {
        // Inflated without a parent; the caller attaches the result of getView wherever it needs
        // it.
        this.mScoreCardView = ((LayoutInflater) this.mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(AppResources.LayoutIds.score_card_view, null);
    }

    /**
     * スコアカード数値再描画.
     */
    private void setScoreCardView() {
        // Order matters: sizes first, then view lookup, then the async load whose result adds
        // cells using both.
        sizeRow();
        init();
        onLoad();
    }

    /**
     * get member 1 name.
     * @return String
     */
    public String getMember1Name() {
        return this.mMember1;
    }

    /**
     * get member 2 name.
     * @return String
     */
    public String getMember2Name() {
        return this.mMember2;
    }

    /**
     * get member 3 name.
     * @return String
     */
    public String getMember3Name() {
        return this.mMember3;
    }

    /**
     * コンポーネント初期化.
     */
    protected void init() {
        // Binds header text views, hides the edit button and wires the close button; row
        // containers are bound in initUserScoreYardPar.
        this.mHeaderDateTimeViewLC = (TextView) this.mScoreCardView.findViewById(AppResources.ViewIds.header_date);
        this.mHeaderCourseNameLCViewLC = (TextView) this.mScoreCardView.findViewById(AppResources.ViewIds.header_golf_course);
        this.mHeaderWeatherViewLC = (TextView) this.mScoreCardView.findViewById(AppResources.ViewIds.header_weather);
        this.mHeaderWindViewLC = (TextView) this.mScoreCardView.findViewById(AppResources.ViewIds.header_wind);

        this.mHeaderCourseNameLC = (TextView) this.mScoreCardView.findViewById(AppResources.ViewIds.header_course_name);

        this.mScoreCardView.findViewById(AppResources.ViewIds.btn_edit).setVisibility(View.GONE);
        this.mScoreCardView.findViewById(AppResources.ViewIds.btn_close).setOnClickListener(this);

        initUserScoreYardPar();

        // Colours used by total and title cells; they must be set before the load finishes and
        // cells are created.
        mHoleTitleColor = this.mActivity.getResources().getColor(AppResources.Color2.hole_title_background);
        mHoleTitleTextColor = Color.WHITE;
    }

    /** スコア表示用レイアウトを取得. */
    protected void initUserScoreYardPar() {
        // Every container found here receives cells by addView during createView, so this must run
        // before the load task's onPostExecute.
        this.mLlHeaderLC = (LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_header);

        this.mLlUserScore = (LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_user_score);

        this.mLlUserScoreClubItem = (LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_user_score_club_item);
        this.mLlUserScoreFairway = (LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_user_score_fairway);
        
        this.mLlUserScoreOnOnLandScape = (LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_user_score_one_on);
        this.mLlUserScoreParOnLandScape = (LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_user_score_par_on);
        this.mLlUserScoreOBLandScape = (LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_user_score_ob);
        this.mLlUserScoreBunker = (LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_user_score_bunker);
        this.mLlUserScorePenalty = (LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_user_score_penalty);

        this.mLlScoreMember1 = (LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_score_member1);
        this.mLlScoreMember2 = (LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_score_member2);
        this.mLlScoreMember3 = (LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_score_member3);

        this.mLlScoreHole = (LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_score_hole);
        this.mLlScorePar = (LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_score_par);
        this.mLlScoreYard = (LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_score_yard);
        this.mLlListUser = (LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_list_user);

        this.mLlTitle = (LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_title);
    }

    /**
     * スコアカード読み込みタスクを開始.
     */
    private void onLoad() {
        // Prevents a second concurrent load: a new task starts only when none exists or the last
        // one has finished.
        if (this.mScoreCardLoadTask == null
                || this.mScoreCardLoadTask.getStatus() == AsyncTask.Status.FINISHED) {
            this.mScoreCardLoadTask = (ScoreCardLoadTask) new ScoreCardLoadTask().execute();
        }
    }

    /**
     ** Display Dialog.
     **/
    private void showProgressDialog() {
        // A new dialog is built only when none is showing and the activity is not finishing. Its
        // dismiss listener nulls the field so the next call starts fresh.
        if (this.mProgressDialogLandScape == null || !this.mProgressDialogLandScape.isShowing()) {
            if (!mActivity.isFinishing()) {
                this.mProgressDialogLandScape = new ProgressDialog(mActivity, AppResources.StyleIds.progress_dialog);
                this.mProgressDialogLandScape.setCanceledOnTouchOutside(false);
                this.mProgressDialogLandScape.setMessage(mActivity.getString(AppResources.StringIds.loading_message));
                this.mProgressDialogLandScape.show();
                this.mProgressDialogLandScape.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ScoreCardView.this.mProgressDialogLandScape = null;
                    }
                });
            }
        }
    }

    /**
     * スコアカードViewを返す.
     * @return {@link View}
     */
    public View getView() {
        return this.mScoreCardView;
    }

    /**
     ** ローディング非表示.
     **/
    private void dismissLoading() {
        // Skipped while the activity is finishing.
        if (this.mProgressDialogLandScape != null && this.mProgressDialogLandScape.isShowing()) {
            if (!this.mActivity.isFinishing()) {
                this.mProgressDialogLandScape.dismiss();
            }
        }
    }

    /**  スコアカード編集Intentの実行. */
    @SuppressWarnings("deprecation")
    private void createIntentToEdit(int holeIdNo) {
        // Types 1 and 5 open the editor right away with this card's data and finish this screen.
        // Other types may edit only when no temporary copy of type 1 or 5 exists yet; otherwise an
        // error dialog is shown.
        if (mScoreType == 1 || mScoreType == 5) {
            Intent intent = new Intent(this.mActivity, Input3Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", 1);
            intent.putExtra("FRORM_SCORECARD", true);
            intent.putExtra("SCORE_BANK_TYPE", mScoreType);
            intent.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
            intent.putExtra("SCORE_BANK_COMPE_OWNER", mCompeOwner);
            intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER", mDuplicateMember);
            intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER_SCORES", mDuplicateScores);
            intent.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
            intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
            intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
            intent.putExtra("SCORE_BANK_HOLE_ID_NO_EXTRA", holeIdNo);
            intent.putExtra("TOTAL_USERSCORE_VISIBILITY", this.mIsTotalScoreVisibility);
            intent.putExtra("MEM1_SCORE_VISIBILITY", this.mIsMember1ScoreVisibility);
            intent.putExtra("MEM2_SCORE_VISIBILITY", this.mIsMember2ScoreVisibility);
            intent.putExtra("MEM3_SCORE_VISIBILITY", this.mIsMember3ScoreVisibility);
            intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
            intent.putExtra("START_FROM_IMPORTED_SCORE",this.isImportedScore);
            // The current activity finishes right after the editor starts.
            this.mActivity.startActivityForResult(intent, 100);
            this.mActivity.finish();
        } else {
            // 一時データ（1:ゴルフ場, 5:フリー）が既にあれば編集できない
            if (!AstractScoreBankModel.checkExistedTemp(this.mActivity, 1)
                    && !AstractScoreBankModel.checkExistedTemp(this.mActivity, 5)) {
                // Creates the temporary copy in the background; its onPostExecute then starts the
                // editor.
                onCreateScoreBankTemp(holeIdNo);
            } else {
                DialogManager.showErrorDialog(this.mActivity,
                        this.mActivity.getString(AppResources.StringIds.edit_error_title),
                        this.mActivity.getString(AppResources.StringIds.edit_error_message), false);
            }
        }
    }

    /**
     * ShareCategoryに選択時の触発.
     * @param shareCategory ShareCategoryType　{@link int}
     */
    public void onShareOptionClick(int shareCategory) {
        // Stores the route for onLoadFinished, then restarts the image loader.
        this.mType = shareCategory;
        this.onCreateBitmap();
    }

    /**
     * セルサイズを設定.
     */
    protected void sizeRow() {

        // Integer division sets the unit. Example with width 1080: unit 45, name cell 225, hole
        // cell (int) 85.5 = 85, course total (int) 102 = 102, grand total (int) 114.75 = 114,
        // member height 75, putt height 67, detail row height 44. Calling this twice would shrink
        // the unit again.
        this.mWidth = this.mWidth / SCREEN_RATE;

        this.mShellWidth = (int) (this.mWidth * TABLE_SHELL_WIDTH);
        this.mScoreShellWidth = (int) (this.mWidth * TABLE_SCORE_SHELL_WIDTH);
        this.mScoreTotalCourseWidth = (int) (this.mScoreShellWidth * TABLE_SCORE_TOTAL_COURSE_WIDTH);
        this.mScoreTotalAllWidth = (int) (this.mScoreShellWidth * TABLE_SCORE_TOTAL_ALL_WIDTH);
        this.mScoreMemberHeight = (int) (this.mWidth * TABLE_MEMBER_HEIGHT);
        this.mScoreUserPatHeight = (int) (this.mWidth * TABLE_SCORE_PAT_HEIGHT);
        this.mFaiwayShellHeight = (int) (this.mWidth * TABLE_FAIRWAY_HEIGHT);
    }

    /**
     * スコア ＥｖｅｎＩｎｄｅｘ表示.
     */
    private void addViewByIndex() {
        // The same value, 0, is passed for every hole.
        int mSubId = 0;

        // Each index adds one column to the rows. 9 and 19 are the front and back totals;
        // addViewByIndexSub handles the sub total, the grand total at mEndIndex - 1 and all hole
        // indices.
        for (int index = 0; index < this.mEndIndex; index++) {
            if (index == FRONT_TOTAL_INDEX) {
                //-- FRONT --
                if (mScoreType == 4 || mScoreType == 5) {

                } else {
                    // Keep must be computed before the hole count, because computeHoleFairway
                    // clears the par buffer that computeHoleFairwayKeep reads. Free types skip
                    // both and keep the entity values as loaded.
                    mScoreCardModelEntityFront.totalFairWayKeep = computeHoleFairwayKeep(mScoreCardModelEntityFront.scoreFairWay.fairway_flag);
                    mScoreCardModelEntityFront.totalFairWayHoleCount = computeHoleFairway(mScoreCardModelEntityFront.scoreFairWay.fairway_flag);
                }
                // Integer percentages. Example: 1 one-on over 2 par 3s gives 50, and 4 par-ons
                // over nine holes gives 400 / 9 = 44. A part with no par 3 or no fairway holes
                // shows 0 instead of dividing by zero.
                int fWOnOnPct = mTotalHolePar3Front > 0 ? (this.mTotalOneOnFront * 100 / this.mTotalHolePar3Front) : 0;
                int fWKeepPct = mScoreCardModelEntityFront.totalFairWayHoleCount > 0 ? (mScoreCardModelEntityFront.totalFairWayKeep * 100 / mScoreCardModelEntityFront.totalFairWayHoleCount) : 0;
                int fWParOnPct = this.mTotalParOnFront * 100 / HOLE_PLACE_9;
                
                // index equals mEndIndex - 2 only on a front-only card (9 equals 11 - 2), so that
                // card gets the front-only label.
                addTotalScroreView(
                        mActivity.getString(index == mEndIndex - 2 ? AppResources.StringIds.label_total_front_only : AppResources.StringIds.label_total_front),
                        this.mTotalHoleParFront,
                        this.mTotalYardFront,
                        mScoreCardModelEntityFront.totalUserScore,
                        mScoreCardModelEntityFront.totalUserPat,
                        this.mTotalHoleBogeyFront,
                        fWKeepPct,
                        mScoreCardModelEntityFront.totalOB,
                        mScoreCardModelEntityFront.totalBunker,
                        mScoreCardModelEntityFront.totalPenalty,
                        mScoreCardModelEntityFront.totalScoreMember1,
                        mScoreCardModelEntityFront.totalScoreMember2,
                        mScoreCardModelEntityFront.totalScoreMember3,
                        false,
                        false,
                        index, false, fWOnOnPct, fWParOnPct);
            } else if (index == BACK_TOTAL_INDEX) {
                //-- BACK --

                if (mScoreType == 4 || mScoreType == 5) {

                } else {
                    // Same keep-then-count order as the front, for the back nine's buffer.
                    mScoreCardModelEntityBack.totalFairWayKeep = computeHoleFairwayKeep(mScoreCardModelEntityBack.scoreFairWay.fairway_flag);
                    mScoreCardModelEntityBack.totalFairWayHoleCount = computeHoleFairway(mScoreCardModelEntityBack.scoreFairWay.fairway_flag);
                }
                // Same percentage rules as the front total, with back-nine counts.
                int fWOnOnPct = mTotalHolePar3Back > 0 ? (mTotalOneOnBack * 100 / this.mTotalHolePar3Back) : 0;
                int fWKeepPct = mScoreCardModelEntityBack.totalFairWayHoleCount > 0 ? (mScoreCardModelEntityBack.totalFairWayKeep * 100 / mScoreCardModelEntityBack.totalFairWayHoleCount) : 0;
                int fWParOnPct = this.mTotalParOnBack * 100 / HOLE_PLACE_9;

                addTotalScroreView(
                        mActivity.getString(AppResources.StringIds.label_total_back),
                        this.mTotalHoleParBack,
                        this.mTotalYardBack,
                        mScoreCardModelEntityBack.totalUserScore,
                        mScoreCardModelEntityBack.totalUserPat,
                        this.mTotalHoleBogeyBack,
                        fWKeepPct,
                        mScoreCardModelEntityBack.totalOB,
                        mScoreCardModelEntityBack.totalBunker,
                        mScoreCardModelEntityBack.totalPenalty,
                        mScoreCardModelEntityBack.totalScoreMember1,
                        mScoreCardModelEntityBack.totalScoreMember2,
                        mScoreCardModelEntityBack.totalScoreMember3,
                        false,
                        false,
                        index, false, fWOnOnPct, fWParOnPct);
            } else {
                addViewByIndexSub(index, mSubId);
            }
        }
    }

    /**
     * スコア ＥｖｅｎＩｎｄｅｘ表示（サブ）.
     * @param index インデックス
     * @param subId Sub ID
     */
    private void addViewByIndexSub(int index, int subId) {

        // Index 29 is reached only on a 31-index card.
        if (index == SUB_TOTAL_INDEX) {
            //-- SUB --

            if (mScoreType == 4 || mScoreType == 5) {

            } else {
                // Same keep-then-count order, for the sub nine's par buffer.
                mScoreCardModelEntitySub.totalFairWayKeep = computeHoleFairwayKeep(mScoreCardModelEntitySub.scoreFairWay.fairway_flag);
                mScoreCardModelEntitySub.totalFairWayHoleCount = computeHoleFairway(mScoreCardModelEntitySub.scoreFairWay.fairway_flag);
            }

            // Same percentage rules, with sub-nine counts.
            int fWOnOnPct = mTotalHolePar3Sub > 0 ? (mTotalOneOnSub * 100 / this.mTotalHolePar3Sub) : 0;
            int fWKeepPct = mScoreCardModelEntitySub.totalFairWayHoleCount > 0 ? (mScoreCardModelEntitySub.totalFairWayKeep * 100 / mScoreCardModelEntitySub.totalFairWayHoleCount) : 0;
            int fWParOnPct = this.mTotalParOnSub * 100 /HOLE_PLACE_9;

            addTotalScroreView(
                    mActivity.getString(AppResources.StringIds.label_total_sub),
                    this.mTotalHoleParSub,
                    this.mTotalYardSub,
                    mScoreCardModelEntitySub.totalUserScore,
                    mScoreCardModelEntitySub.totalUserPat,
                    this.mTotalHoleBogeySub,
                    fWKeepPct,
                    mScoreCardModelEntitySub.totalOB,
                    mScoreCardModelEntitySub.totalBunker,
                    mScoreCardModelEntitySub.totalPenalty,
                    mScoreCardModelEntitySub.totalScoreMember1,
                    mScoreCardModelEntitySub.totalScoreMember2,
                    mScoreCardModelEntitySub.totalScoreMember3,
                    false,
                    false,
                    index, false, fWOnOnPct, fWParOnPct);

        } else if (index == this.mEndIndex - 1) {

            // Grand values add the three parts. Parts without data contribute their zero counters.
            int totalBogey = this.mTotalHoleBogeyFront + this.mTotalHoleBogeyBack + this.mTotalHoleBogeySub;
            int totalFWOnOnPct = 0;
            int totalPar3 = mTotalHolePar3Front + mTotalHolePar3Back + mTotalHolePar3Sub;
            int totalOnOnFront = this.mTotalOneOnFront + this.mTotalOneOnBack + this.mTotalOneOnSub;
            if (totalPar3 > 0) {
                totalFWOnOnPct =  totalOnOnFront * 100 / totalPar3;
            }
            // Divides by nine times the number of parts. Example: 10 par-ons on an 18-hole card
            // give 1000 / 18 = 55.
            int totalFWParOnPct = (this.mTotalParOnFront + this.mTotalParOnBack + this.mTotalParOnSub) * 100 / (HOLE_PLACE_9 * mTotalRound);
            // With no handicap for anyone, a single grand column is built; otherwise gross, HDCP
            // and NET columns follow each other.
            if (mUserHdcp == 0 && mMember1Hdcp == 0 && mMember2Hdcp == 0 && mMember3Hdcp == 0) {
                addTotalScroreView(
                        mActivity.getString(AppResources.StringIds.label_total_all),
                        this.mTotalHolePar,
                        this.mTotalHoleYard,
                        mUserTotalHoleScore,
                        mUserTotalHolePat,
                        totalBogey,
                        computeAllTotalFairwayKeep(),
                        mTotalHoleOB,
                        mTotalHoleBunker,
                        mTotalHolePenalty,
                        this.mGolfer1HoleTotalScore,
                        this.mGolfer2HoleTotalScore,
                        this.mGolfer3HoleTotalScore,
                        true,
                        true,
                        index,false, totalFWOnOnPct, totalFWParOnPct);

            } else {
                // HDCPありの場合はグロス・HDCP・NETを表示
                addTotalScroreView(
                        mActivity.getString(AppResources.StringIds.label_total_gross),
                        mTotalHolePar,
                        this.mTotalHoleYard,
                        this.mUserTotalHoleScore,
                        mUserTotalHolePat,
                        totalBogey,
                        computeAllTotalFairwayKeep(),
                        mTotalHoleOB,
                        mTotalHoleBunker,
                        mTotalHolePenalty,
                        this.mGolfer1HoleTotalScore,
                        this.mGolfer2HoleTotalScore,
                        this.mGolfer3HoleTotalScore,
                        true,
                        true,
                        index, false, totalFWOnOnPct, totalFWParOnPct);

                // The HDCP column shows each handicap. The user cell also receives total over-par
                // minus handicap; for example, +23 over par with handicap 18 gives 5.
                addHdcpView(
                        mActivity.getString(AppResources.StringIds.label_hdcp),
                        mUserHdcp,
                        mMember1Hdcp,
                        mMember2Hdcp,
                        mMember3Hdcp,
                        true, totalBogey - this.mUserHdcp);
                // NET is gross minus handicap. Example: gross 95 with handicap 18 shows 77,
                // computed separately for the user and each member.
                addNetView(mActivity.getString(AppResources.StringIds.label_net),
                        mUserTotalHoleScore - this.mUserHdcp,
                        mGolfer1HoleTotalScore - this.mMember1Hdcp,
                        mGolfer2HoleTotalScore - this.mMember2Hdcp,
                        mGolfer3HoleTotalScore - this.mMember3Hdcp,
                        true, totalBogey - this.mUserHdcp);

            }
        } else {
            //-- 通常 --
            addScoreViewByIndex(index, subId);
        }
    }

    /**
     * スコア ＥｖｅｎＩｎｄｅｘ表示（通常）.
     * @param index インデックス
     * @param subId Sub ID
     */
    private void addScoreViewByIndex(int index, int subId) {
        // Maps a display index to the hole position inside its part: 0 to 8 stay as is, 10 to 18
        // subtract 10 and 20 to 28 subtract 20. The original index is still passed as the display
        // index.
        if (index < FRONT_TOTAL_INDEX) {
            this.mTotalHoleBogeyFront +=
                    addScoreByIndexView(index, this.mFrontGCHoleList,
                            this.mFrontYardList, this.mScoreCardModelHoleFront, index);
        } else if (index < BACK_TOTAL_INDEX) {
            this.mTotalHoleBogeyBack +=
                    addScoreByIndexView(index - 10, this.mBackGCHoleList,
                            this.mBackYardList, this.mScoreCardModelHoleBack, index);
        } else {
            this.mTotalHoleBogeySub +=
                    addScoreByIndexView(index - 20, this.mSubGCHoleList,
                            this.mSubYardList, this.mScoreCardModelSub, index);
        }
    }

    /**
     * add Score Hdcp. ・・・Formula : sumScore - hdcp
     * @param title タイトル
     * @param user ユーザー
     * @param member1 メンバー1
     * @param member2 メンバー2
     * @param member3 メンバー3
     * @param isAllTotal すべて集計
     * @param hdcpNet NET（HDCP)
     */
    private void addHdcpView(String title, int user, int member1, int member2, int member3,
            boolean isAllTotal, int hdcpNet) {
        // Adds the HDCP column: header cells and the user cell, dash cells in the detail rows, and
        // member cells.
        addDetailHDCPTotalView(title, user, hdcpNet);
        addFairWayHdpcNetView(true);
        addMemberHDCPView(member1, member2, member3, isAllTotal);
    }

    /**
     * HDCP集計View.
     * @param title タイトル
     * @param user ユーザー
     * @param hdcpNet NET（HDCP)
     */
    private void addDetailHDCPTotalView(String title, int user, int hdcpNet) {
        // The hole and yard rows get blank cells so every row grows by one column.
        this.mLlScoreHole.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight, "", 18).createView(false));
        this.mLlScorePar.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight, title, 18).createView(false));
        this.mLlScoreYard.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight, "", 18).createView(false));
        this.mLlUserScore.addView(new UserTotalScoreView(this.mActivity, mScoreTotalAllWidth, mScoreMemberHeight + mScoreUserPatHeight).createHdcpView(user, true, hdcpNet));
    }

    /**
     * フェアウェイ系の集計View.
     * @param faiwayPct Faiway％
     * @param ob OB数
     * @param bunker バンカー数
     * @param penalty ペナルティ数
     * @param isAllSumShow 全スコアカラムを示しまし
     * @param onOnPct OneON%
     * @param parOnPct ParON%
     */
    private void addFairWayTotalView(int faiwayPct, int ob, int bunker, int penalty,
            boolean isAllSumShow, int onOnPct, int parOnPct) {
        // Overwritten at each total column, so after the grand total it holds that column's sum.
        // Example: 50% fairway, 1 OB, no bunker, no penalty gives 51.
        mTotalInput = (faiwayPct + ob + bunker + penalty);

        // Grand total cells use the wider total-all size; part totals use the course-total width
        // and hole-title colours.
        if (isAllSumShow) {
            this.mLlUserScoreClubItem.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                    "-", 6).createView(false));
            this.mLlUserScoreFairway.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                    faiwayPct + "%", 6).createView(false));
            
            this.mLlUserScoreOnOnLandScape.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                    onOnPct + "%", 6).createView(false));
            
            this.mLlUserScoreParOnLandScape.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                    parOnPct + "%", 6).createView(false));
            
            this.mLlUserScoreOBLandScape.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                    ob + "", 6).createView(false));
            this.mLlUserScoreBunker.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                    bunker + "", 6).createView(false));
            this.mLlUserScorePenalty.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                    penalty + "", 6).createView(false));
        } else {
            this.mLlUserScoreClubItem.addView(new IndexHoleView(this.mActivity, mScoreTotalCourseWidth, mFaiwayShellHeight, "",
                    mHoleTitleColor, mHoleTitleTextColor, this, mCompeCode).createView(true, true));
            this.mLlUserScoreFairway.addView(new IndexHoleView(this.mActivity, mScoreTotalCourseWidth, mFaiwayShellHeight,
                    faiwayPct + "%", mHoleTitleColor, 
                    mHoleTitleTextColor, this, mCompeCode).createView(true, true));
            
            this.mLlUserScoreOnOnLandScape.addView(new IndexHoleView(this.mActivity, mScoreTotalCourseWidth, mFaiwayShellHeight,
                    onOnPct + "%", mHoleTitleColor, 
                    mHoleTitleTextColor, this, mCompeCode).createView(true, true));
            this.mLlUserScoreParOnLandScape.addView(new IndexHoleView(this.mActivity, mScoreTotalCourseWidth, mFaiwayShellHeight,
                    parOnPct + "%", mHoleTitleColor, 
                    mHoleTitleTextColor, this, mCompeCode).createView(true, true));
            
            this.mLlUserScoreOBLandScape.addView(new IndexHoleView(this.mActivity, mScoreTotalCourseWidth, mFaiwayShellHeight,
                    ob + "", mHoleTitleColor, mHoleTitleTextColor, this, mCompeCode).createView(true, true));
            this.mLlUserScoreBunker.addView(new IndexHoleView(this.mActivity, mScoreTotalCourseWidth, mFaiwayShellHeight,
                    bunker + "", mHoleTitleColor, mHoleTitleTextColor, this, mCompeCode).createView(true, true));
            this.mLlUserScorePenalty.addView(new IndexHoleView(this.mActivity, mScoreTotalCourseWidth, mFaiwayShellHeight,
                    penalty + "", mHoleTitleColor, mHoleTitleTextColor, this, mCompeCode).createView(true, true));
        }
    }

    private int mHoleTitleColor;
    private int mHoleTitleTextColor;

    /**
     * メンバーのHDCP Viewに設定.
     * @param member1 メンバー1
     * @param member2 メンバー2
     * @param member3 メンバー3
     * @param isAllSumShow 全スコアを示すしません
     */
    private void addMemberHDCPView(int member1, int member2, int member3,
            boolean isAllSumShow) {

        // A member with a null or empty name gets no cell, so that member's row stays empty.
        if (this.mMember1 != null && !"".equals(this.mMember1)) {
            this.mLlScoreMember1.addView(
                    new MemberNameView(
                            this.mActivity,
                            mScoreTotalAllWidth,
                            mScoreMemberHeight,
                            String.valueOf(member1),
                            isAllSumShow ? 19 : 1).createMemberView(this.mMember1 != null, false));
        }
        if (this.mMember2 != null && !"".equals(this.mMember2)) {
            this.mLlScoreMember2.addView(
                    new MemberNameView(
                            this.mActivity,
                            mScoreTotalAllWidth,
                            mScoreMemberHeight,
                            String.valueOf(member2),
                            isAllSumShow ? 19 : 1).createMemberView(this.mMember2 != null, false));
        }
        if (this.mMember3 != null && !"".equals(this.mMember3)) {
            this.mLlScoreMember3.addView(
                    new MemberNameView(
                            this.mActivity,
                            mScoreTotalAllWidth,
                            mScoreMemberHeight,
                            String.valueOf(member3),
                            isAllSumShow ? 19 : 1).createMemberView(this.mMember3 != null, false));
        }
    }

    /**
     * メンバーの集計Viewに設定.
     * @param golfer1 メンバー1
     * @param golfer2 メンバー2
     * @param golfer3 メンバー3
     * @param isAllTotal 全スコアを示すしません
     */
    private void addMemberTotalView(int golfer1, int golfer2, int golfer3,
            boolean isAllTotal) {

        // Grand totals use the wider cell; part totals use the course-total width.
        if (this.mMember1 != null && !"".equals(this.mMember1)) {
            this.mLlScoreMember1.addView(
                    new MemberNameView(
                            this.mActivity,
                            isAllTotal ? mScoreTotalAllWidth : mScoreTotalCourseWidth,
                            mScoreMemberHeight,
                            String.valueOf(golfer1),
                            isAllTotal ? 2 : 1).createMemberView(this.mMember1 != null, false));
        }
        if (this.mMember2 != null && !"".equals(this.mMember2)) {
            this.mLlScoreMember2.addView(
                    new MemberNameView(
                            this.mActivity,
                            isAllTotal ? mScoreTotalAllWidth : mScoreTotalCourseWidth,
                            mScoreMemberHeight,
                            String.valueOf(golfer2),
                            isAllTotal ? 2 : 1).createMemberView(this.mMember2 != null, false));
        }
        if (this.mMember3 != null && !"".equals(this.mMember3)) {
            this.mLlScoreMember3.addView(
                    new MemberNameView(
                            this.mActivity,
                            isAllTotal ? mScoreTotalAllWidth : mScoreTotalCourseWidth,
                            mScoreMemberHeight,
                            String.valueOf(golfer3),
                            isAllTotal ? 2 : 1).createMemberView(this.mMember3 != null, false));
        }
    }

    /**
     * メンバーnet表示.
     * @param userHdcp1 Hdcp1
     * @param userHdcp2 Hdcp2
     * @param userHdcp3 Hdcp3
     * @param isAllTotal TotalAll
     */
    private void addMemberNetView(int userHdcp1, int userHdcp2, int userHdcp3,
            boolean isAllTotal) {
        // Adds NET cells for members who have a name.
        if (this.mMember1 != null && !"".equals(this.mMember1)) {
            this.mLlScoreMember1.addView(
                    new MemberNameView(
                            this.mActivity,
                            mScoreTotalAllWidth,
                            mScoreMemberHeight,
                            String.valueOf(userHdcp1),
                            isAllTotal ? 21 : 1).createMemberView(this.mMember1 != null, false));
        }
        if (this.mMember2 != null && !"".equals(this.mMember2)) {
            this.mLlScoreMember2.addView(
                    new MemberNameView(
                            this.mActivity,
                            mScoreTotalAllWidth,
                            mScoreMemberHeight,
                            String.valueOf(userHdcp2),
                            isAllTotal ? 21 : 1).createMemberView(this.mMember2 != null, false));
        }
        if (this.mMember3 != null && !"".equals(this.mMember3)) {
            this.mLlScoreMember3.addView(
                    new MemberNameView(
                            this.mActivity,
                            mScoreTotalAllWidth,
                            mScoreMemberHeight,
                            String.valueOf(userHdcp3),
                            isAllTotal ? 21 : 1).createMemberView(this.mMember3 != null, false));
        }
    }

    /**
     * メンバーName表示.
     */
    private void addMemberNameView() {
        // Name cells use the full name-cell width; the user cell is as tall as the user score row,
        // member plus putt height.
        int nameWidth = mShellWidth;

        if (this.mUserName == null || "".equals(this.mUserName)) {
            // When the round holds no user name, the device user's name is used, so the row and
            // the image matching in getBitmapListUserOption have text to compare.
            this.mUserName = Utilities.getInstance().getMyName(this.mActivity);
        }
        StringBuilder strValue = new StringBuilder();
        strValue.append("ScoreCardView.addMemberNameView name=");
        strValue.append(this.mUserName);
        strValue.append(" nameWidth=");
        strValue.append(nameWidth);
        strValue.append(" mShellWidth=");
        strValue.append(mShellWidth);
        // createView(this) hands this object as click listener, so taps on the user cell arrive in
        // onClick.
        this.mUserNameView = new UsernameView(
                this.mActivity, nameWidth, mScoreMemberHeight + mScoreUserPatHeight, this.mUserName);
        this.mLlListUser.addView(this.mUserNameView.createView(this));

        // The detail title block sits between the user and member names, matching the row order
        // user score, detail rows, member rows.
        this.mLlListUser.addView(mFairwayTitle);
        if (this.mMember1 != null && !"".equals(this.mMember1)) {
            this.mLlListUser.addView(new MemberNameView(this.mActivity, nameWidth, mScoreMemberHeight,
                    this.mMember1, 0).createView(false));
            // Any member present closes the detail list by default; setListStatus can still
            // override this from saved or share state.
            this.mIsListShow = false;
        }
        if (this.mMember2 != null && !"".equals(this.mMember2)) {
            this.mLlListUser.addView(new MemberNameView(this.mActivity, nameWidth, mScoreMemberHeight,
                    this.mMember2, 0).createView(false));
            this.mIsListShow = false;
        }
        if (this.mMember3 != null && !"".equals(this.mMember3)) {
            this.mLlListUser.addView(new MemberNameView(this.mActivity, nameWidth, mScoreMemberHeight,
                    this.mMember3, 0).createView(false));
            this.mIsListShow = false;
        }
    }

    /**
     * Net ・・・。Formula : sub sumScore - hdcp
     * @param title タイトル
     * @param userHdcp ユーザーHDP
     * @param member1Hdcp  メンバー1HDP
     * @param member2Hdcp  メンバー2HDP
     * @param member3Hdcp  メンバー3HDP
     * @param isCreatedScoreView 表示アイテムかどうか
     * @param hdcpNet NET(HDCP)
     */
    private void addNetView(String title, int userHdcp, int member1Hdcp, int member2Hdcp,
            int member3Hdcp, boolean isCreatedScoreView, int hdcpNet) {

        // Adds the NET column: header cells and the user cell, dash cells in the detail rows, then
        // member cells.
        addDetailNetTotalView(title, userHdcp, hdcpNet);
        addFairWayHdpcNetView(false);
        addMemberNetView(member1Hdcp, member2Hdcp, member3Hdcp, isCreatedScoreView);
    }

    /**
     * 全体NetView.
     * @param title
     * @param user
     * @param hdcpNet
     */
    private void addDetailNetTotalView(String title, int user, int hdcpNet) {
        // Blank hole and yard cells keep the rows the same length as the par row, which holds the
        // title.
        this.mLlScoreHole.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight, "", 20).createView(false));
        this.mLlScorePar.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight, title, 20).createView(false));
        this.mLlScoreYard.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight, "", 20).createView(false));
        this.mLlUserScore.addView(new UserTotalScoreView(this.mActivity, mScoreTotalAllWidth, mScoreMemberHeight + mScoreUserPatHeight).createHdcpView(user, false, hdcpNet));
    }

    /**
     * Fills each detail row with a dash under the HDCP column when isAddAdmission is true, or
     * under the NET column otherwise, so those rows keep one child per column.
     */
    private void addFairWayHdpcNetView(boolean isAddAdmission) {
        if (isAddAdmission) {
            this.mLlUserScoreClubItem.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                    "-", 18).createView(false));
            this.mLlUserScoreFairway.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                    "-", 18).createView(false));
            
            this.mLlUserScoreOnOnLandScape.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                    "-", 18).createView(false));
            this.mLlUserScoreParOnLandScape.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                    "-", 18).createView(false));
            
            this.mLlUserScoreOBLandScape.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight, 
                    "-", 18).createView(false));
            this.mLlUserScoreBunker.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight, 
                    "-", 18).createView(false));
            this.mLlUserScorePenalty.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                    "-", 18).createView(false));
        } else {
        this.mLlUserScoreClubItem.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                "-", 20).createView(false));
        this.mLlUserScoreFairway.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                "-", 20).createView(false));
        
        this.mLlUserScoreOnOnLandScape.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                "-", 20).createView(false));
        this.mLlUserScoreParOnLandScape.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                "-", 20).createView(false));
        
        this.mLlUserScoreOBLandScape.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                "-", 20).createView(false));
        this.mLlUserScoreBunker.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                "-", 20).createView(false));
        this.mLlUserScorePenalty.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                "-", 20).createView(false));

        }
    }

    /**
     * add Score View. ・・・Formula : sumScore - pat
     * @param title タイトル
     * @param par 標準打数
     * @param yard ヤード
     * @param user ユーザー
     * @param userPat ユーザーPat.
     * @param bogeyTotal ボギー・トータル
     * @param isAllTotal オル・スコアカラムを示しまし
     * @param pieIndex 帯祝い
     * @param isTotalShowColor 全スコアカラム配色する
     */
    private void addDetailTotalView(String title, int par, int yard, int user, int userPat,
            int bogeyTotal, boolean isAllTotal, int pieIndex, boolean isTotalShowColor) {
        // The grand total uses plain name cells; part totals use hole-style cells and a summed
        // user score cell.
        if (isAllTotal) {
            this.mLlScoreHole.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                    title, 6).createView(false));
            this.mLlScorePar.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                    String.valueOf(par), 7).createView(false));
            this.mLlScoreYard.addView(new MemberNameView(this.mActivity, mScoreTotalAllWidth, mFaiwayShellHeight,
                    String.valueOf(yard), 7).createView(false));
            this.mLlUserScore.addView(new UserTotalScoreView(this.mActivity, mScoreTotalAllWidth,
                    mScoreMemberHeight + mScoreUserPatHeight).createView(user, bogeyTotal));
        } else {
            this.mLlScoreHole.addView(new IndexHoleView(this.mActivity, mScoreTotalCourseWidth, mFaiwayShellHeight,
                    title, 
                    mHoleTitleColor, mHoleTitleTextColor, this, mCompeCode).createView(true, true));
            this.mLlScorePar.addView(new IndexHoleView(this.mActivity, mScoreTotalCourseWidth, mFaiwayShellHeight,
                    String.valueOf(par), this, mCompeCode).createView(true, true));
            this.mLlScoreYard.addView(new IndexHoleView(this.mActivity, mScoreTotalCourseWidth, mFaiwayShellHeight,
                    String.valueOf(yard), this, mCompeCode).createView(true, true));

            // The user total cell receives score, putts and over-par sum for the part.
            this.mLlUserScore.addView(new HoleScoreUserView(this.mActivity, this, mScoreTotalCourseWidth,
                    mScoreMemberHeight + mScoreUserPatHeight, this.mIsPattingData, pieIndex,
                    isTotalShowColor, 6).createScoreSumView(user, userPat, bogeyTotal));
        }
    }

    /**
     * 全体TotalView.
     * @param title
     * @param par
     * @param yard
     * @param user
     * @param userPat
     * @param bogeyTotal
     * @param userFW
     * @param userOB
     * @param userBN
     * @param userPen
     * @param golfer1
     * @param golfer2
     * @param golfer3
     * @param isAllsumShow
     * @param isMemberAllResult
     * @param pieIndex
     * @param isTotalShowColor
     * @param onOkPct
     * @param parOnPct
     */
    private void addTotalScroreView(String title, int par, int yard, int user, int userPat,
            int bogeyTotal, int userFW, int userOB, int userBN, int userPen,
            int golfer1, int golfer2, int golfer3,
            boolean isAllsumShow, boolean isMemberAllResult, int pieIndex, boolean isTotalShowColor, int onOkPct, int parOnPct) {

        // Adds the header and user cells first, then the detail cells, then the member cells of
        // one total column.
        addDetailTotalView(title, par, yard, user, userPat, bogeyTotal, isAllsumShow, pieIndex,
                isTotalShowColor);
        addFairWayTotalView(userFW, userOB, userBN, userPen, isAllsumShow, onOkPct, parOnPct);
        addMemberTotalView(golfer1, golfer2, golfer3, isMemberAllResult);
    }

    /**
     * add Score by Index.
     * @param holeIndex ホールIndex
     * @param gcHoleList ホール一覧
     * @param yardList ヤード一覧
     * @param scoreCardModel スコアカードモデル
     * @param pieIndex 表示Index
     * @return パーとの差
     */
    private int addScoreByIndexView(
            int holeIndex, ArrayList<GCHole> gcHoleList, ArrayList<Integer> yardList,
            ScoreCardModel scoreCardModel, int pieIndex) {

        // Score and putts are looked up with 1-based hole numbers, hence holeIndex + 1.
        ScoreCardModelEntity scoreCardModelEntity = scoreCardModel.getScoreCardModelEntity();

        int score =
                PlayScoreUtils.getScoreWithIndex(scoreCardModelEntity.scoreBankDetail,
                        holeIndex + 1);
        int pat =
                PlayScoreUtils.getPatWithIndex(scoreCardModelEntity.scoreBankDetail, holeIndex + 1);

        // A hole counts as played only with a positive score. This flag controls cell colouring
        // and every one-on and par-on count.
        boolean showFlag = score > 0;

        int holeNo = 0;

        // Free types number holes 1 to 9 within each part. Course types show the course's
        // hole_id_no, or 0 when the list is shorter than the index.
        if (mScoreType == 4 || mScoreType == 5) {
            holeNo = holeIndex + 1;
            mLlScoreHole.addView(new IndexHoleView(this.mActivity, mScoreShellWidth, mFaiwayShellHeight,
                    String.valueOf(holeNo), 
                    mHoleTitleColor, mHoleTitleTextColor, this, mCompeCode).createView(pieIndex, showFlag));
        } else {
            if (gcHoleList != null && gcHoleList.size() > 0 && holeIndex < gcHoleList.size()) {
                holeNo = gcHoleList.get(holeIndex).hole_id_no;
            }
            this.mLlScoreHole.addView(new IndexHoleView(this.mActivity, mScoreShellWidth, mFaiwayShellHeight,
                    String.valueOf(holeNo), mHoleTitleColor, mHoleTitleTextColor, this, mCompeCode).createView(pieIndex, showFlag));
        }

        int par = 0;
        int yard = 0;
        // Free types take par and yard from the model; course types take them from the course
        // lists, defaulting to 0 when an entry is missing.
        if (mScoreType == 4 || mScoreType == 5) {
            //HOLE PAR
            par = scoreCardModel.getParWithIndex(holeIndex);
            yard = scoreCardModel.getYardWithIndex(holeIndex);
        } else {
            if (gcHoleList != null && gcHoleList.size() > 0 && holeIndex < gcHoleList.size()) {
                par = gcHoleList.get(holeIndex).par_no;
            }
            if (yardList != null && yardList.size() > 0 && holeIndex < yardList.size()) {
                yard = yardList.get(holeIndex);
            }
        }
        // Order matters: par must be appended to mStringBuilderPar before the part's total column
        // reads it.
        addParByIndexView(par, yard, pieIndex, showFlag);
        addFairWayByIndexView(holeIndex, scoreCardModelEntity.scoreFairWay, scoreCardModelEntity.scoreBankDetail,
                showFlag, par, pieIndex, score, pat);
        addScoreMemberByIndexView(holeIndex, scoreCardModelEntity.scoreBankMember1, scoreCardModelEntity.scoreBankMember2, scoreCardModelEntity.scoreBankMember3, pieIndex, showFlag);

        // Over or under par for the hole. Example: score 6 on a par 4 adds 2 to the part's sum,
        // and a hole with no score adds 0.
        return score > 0 ? score - par : 0;
    }

    /**
     * add Score Member by Index.
     * @param holeIndex ホールIndex
     * @param member1 メンバー01
     * @param member2 メンバー02
     * @param member3 メンバー03
     * @param pieIndex 表示Index
     * @param isTotalShowColor 全スコアカラム配色する
     */
    private void addScoreMemberByIndexView(
            int holeIndex,
            AstractScoreBankDetailMemberParent member1,
            AstractScoreBankDetailMemberParent member2,
            AstractScoreBankDetailMemberParent member3,
            int pieIndex,
            boolean isTotalShowColor) {

        // Member cells get a colour type chosen from the hole position within its part.
        int holeColorType = ScoreCardUtils.getMemberHoleIndexType(holeIndex);

        if (this.mMember1 != null && !"".equals(this.mMember1)) {
            this.mLlScoreMember1.addView(
                    new MemberHoleScoreView(this.mActivity, this, mScoreShellWidth,
                            mScoreMemberHeight, pieIndex, isTotalShowColor, holeColorType).createMemberView(
                            member1, holeIndex + 1, this.mMember1 == null));
        }
        if (this.mMember2 != null && !"".equals(this.mMember2)) {
            this.mLlScoreMember2.addView(
                    new MemberHoleScoreView(this.mActivity, this,
                            mScoreShellWidth, mScoreMemberHeight, pieIndex, isTotalShowColor,
                            holeColorType).createMemberView(
                            member2, holeIndex + 1, this.mMember2 == null));
        }

        if (this.mMember3 != null && !"".equals(this.mMember3)) {
            this.mLlScoreMember3.addView(
                    new MemberHoleScoreView(this.mActivity, this,
                            mScoreShellWidth, mScoreMemberHeight, pieIndex, isTotalShowColor,
                            holeColorType).createMemberView(
                            member3, holeIndex + 1, this.mMember3 == null));

        }
    }

    /**
     * フェアウェイ ＥｖｅｎＩｎｄｅｘ表示.
     * @param holeIndex ホールIndex
     * @param fairWay フェアウェイ・データ
     * @param scoreBankDetail スコア詳細
     * @param isTotalShowColor 全フェアウェイ 配色する
     * @param par 標準
     * @param pieIndex 表示Index
     * @param score スコア
     * @param pat パット
     */
    private void addFairWayByIndexView(
            int holeIndex, AstractScoreFairWayParent fairWay,
            AstractScoreBankDetailParent scoreBankDetail, boolean isTotalShowColor, int par,
            int pieIndex, int score, int pat) {

        // The user cell always gets added, even when the hole has no fairway data.
        int holeColorType = ScoreCardUtils.getUserHoleIndexType(holeIndex);

        this.mLlUserScore.addView(new HoleScoreUserView(this.mActivity, this, mScoreShellWidth,
                mScoreMemberHeight + mScoreUserPatHeight, this.mIsPattingData,
                pieIndex, isTotalShowColor, holeColorType).createUserView(scoreBankDetail, par, holeIndex + 1));

        // Without fairway data the hole adds no cells to the detail rows, so those rows can hold
        // fewer children than the hole row.
        if (fairWay != null) {
            // Converts the stored club id for the hole into a club name through the list loaded at
            // the start of the task.
            int fwData = PlayScoreUtils.getScoreFairWayDataWithIndex(fairWay.fairway_data, holeIndex);
            this.mLlUserScoreClubItem.addView(new IndexHoleView(this.mActivity, mScoreShellWidth, mFaiwayShellHeight,
                    ClubItemModel.getClubItemNameWithId(mClubItemList, fwData), pieIndex, this, mCompeCode).createView(isTotalShowColor, false));
            addFairWayListView(holeIndex, fairWay, isTotalShowColor, pieIndex, par, score, pat);
        }
    }

    /**
     * Adds the per-hole cells for fairway, one-on, par-on, OB, bunker and penalty, and updates the
     * one-on and par-on counters for the hole's part.
     */
    private void addFairWayListView(int holeIndex, AstractScoreFairWayParent fairWay,
            boolean isTotalShowColor, int pieIndex, int par, int score, int pat) {
        if (fairWay != null) {
            // Stored flags are 1-based, so subtracting one gives a FAIRWAY enum position; a flag
            // of 0 becomes -1 and is excluded from the one-on test.
            int fwFlag = PlayScoreUtils.getScoreFairWayDataWithIndex(fairWay.fairway_flag, holeIndex);
            // A hole is par 3 when its par equals the ordinal of Constant.NUMBER.THREE.
            boolean isPar3 = par == Constant.NUMBER.THREE.ordinal();
            int fwFlagPrepare = fwFlag - 1;

            // A one-on needs a played par 3 whose fairway flag, within the enum's range, maps to
            // FINE.
            boolean isOneOn = (isPar3 &&
                    fwFlagPrepare > -1 &&
                    fwFlagPrepare <= Constant.FAIRWAY.DOWN.ordinal() &&
                    isTotalShowColor &&
                    Constant.FAIRWAY.values()[fwFlagPrepare] == Constant.FAIRWAY.FINE);
            this.mLlUserScoreFairway.addView(new FairwayHoleView(this.mActivity, this, mScoreShellWidth, mFaiwayShellHeight,
                    fwFlag, pieIndex).createViewForFairWay(isTotalShowColor, isOneOn));
            
            // Counts par-3 holes whether played or not, and counts one-ons only for played ones.
            computeOneOnTotal(pieIndex, fwFlagPrepare, isPar3, isTotalShowColor);
            this.mLlUserScoreOnOnLandScape.addView(new FairwayHoleView(this.mActivity, this, mScoreShellWidth, mFaiwayShellHeight,
                    fwFlag, pieIndex).createViewForOneOnColumn(isTotalShowColor, isPar3));
            
            // パーオン: パーから2打引いた打数以内でグリーンに乗ったか
            boolean isParOn = pat >= 0 ? (par - 2 >= (score - pat)) : false;
            // Par-on means strokes before putting are at most par minus 2. Par 4, score 4, 2 putts
            // gives 2 ≤ 2, so yes; score 5 gives 3, so no. A negative putt count never counts.
            computeParOnTotal(pieIndex, isTotalShowColor, isParOn);
            this.mLlUserScoreParOnLandScape.addView(new FairwayHoleView(this.mActivity, this, mScoreShellWidth, mFaiwayShellHeight,
                    fwFlag, pieIndex).createViewForParOnColumn(isTotalShowColor, isParOn));
            
            // OB, bunker and penalty cells show the per-hole value read from each flag string.
            this.mLlUserScoreOBLandScape.addView(new IndexHoleView(this.mActivity, mScoreShellWidth, mFaiwayShellHeight,
                    PlayScoreUtils.getScoreFairWayDataWithIndex(fairWay.OB_flag, holeIndex), this, mCompeCode).createFaiwayView(isTotalShowColor, pieIndex));
            this.mLlUserScoreBunker.addView(new IndexHoleView(this.mActivity, mScoreShellWidth, mFaiwayShellHeight,
                    PlayScoreUtils.getScoreFairWayDataWithIndex(fairWay.bunker_flag, holeIndex), this, mCompeCode).createFaiwayView(isTotalShowColor, pieIndex));
            this.mLlUserScorePenalty.addView(new IndexHoleView(this.mActivity, mScoreShellWidth, mFaiwayShellHeight,
                    PlayScoreUtils.getScoreFairWayDataWithIndex(fairWay.penalty_flag, holeIndex), this, mCompeCode).createFaiwayView(isTotalShowColor, pieIndex));
        }
    }

    /**
     * 標準 ＥｖｅｎＩｎｄｅｘ表示.
     * @param par 標準
     * @param yard ヤード
     * @param pieIndex 表示Index
     * @param isTotalShowColor 全標準カラム配色する
     */
    private void addParByIndexView(int par, int yard, int pieIndex, boolean isTotalShowColor) {
        // Kept in hole order so the fairway helpers can read the nine pars as one comma-separated
        // string.
        mStringBuilderPar.append(par);
        mStringBuilderPar.append(PH);

        this.mLlScorePar.addView(new IndexHoleView(this.mActivity, mScoreShellWidth,
                mFaiwayShellHeight, String.valueOf(par), this, mCompeCode).createView(pieIndex, isTotalShowColor));
        this.mLlScoreYard.addView(new IndexHoleView(this.mActivity, mScoreShellWidth,
                mFaiwayShellHeight, String.valueOf(yard), this, mCompeCode).createView(pieIndex, isTotalShowColor));
    }

    /**
     * ScoreBankFreeTableから、HOLE 情報を取得.
     * @return 取得できたかどうか
     */
    private boolean getScoreBankFreeInfo() {

        // Free rounds use their own type for the sub part as well.
        if (this.mScoreType == 4) {
            mScoreSubType = 4;
        } else if (mScoreType == 5) {
            mScoreSubType = 5;
        }
        AstractScoreBankFree aScoreBank =
                ScoreBankFreeModel.getScoreBankFree(this.mActivity, this.mGcId, this.mRoundDate,
                        mScoreType);
        // No stored round makes the load fail, and onPostExecute then finishes the activity.
        if (aScoreBank == null) {
            return false;
        }
        this.mIsPattingData = aScoreBank.pat_flag == 1;

        this.mGCName = aScoreBank.gc_name;
        this.mWeatherType = aScoreBank.weather_type;
        this.mWindType = aScoreBank.wind_type;

        this.mMember1 = aScoreBank.member1;
        this.mMember2 = aScoreBank.member2;
        this.mMember3 = aScoreBank.member3;
        this.mUserHdcp = aScoreBank.user_hdcp;
        this.mMember1Hdcp = aScoreBank.member1_hdcp;
        this.mMember2Hdcp = aScoreBank.member2_hdcp;
        this.mMember3Hdcp = aScoreBank.member3_hdcp;

        // Fixed course ids for the three free parts; the in/out types stay null.
        mFronfCourseIdNo = 0;
        mBackCourseIdNo = 1;
        mSubCourseIdNo = 2;

        return true;
    }

    /**
     * ScoreBankTableから、HOLE 情報を取得.
     * @return 取得できたかどうか
     */
    private boolean getScoreBankInfo() {
        // Reads the stored round of this course and date, then fills hole lists, yards, totals and
        // names for each part it has.
        AstractScoreBank aScoreBank =
                AstractScoreBankModel.getScoreBank(this.mActivity, this.mGcId,
                        this.mRoundDate, mScoreType);
        if (aScoreBank == null) {
            return false;
        }
        // Nine holes per course entry. Example: two entries give 18, which customizeForShare maps
        // to the 25-cell width.
        mHoleNum = this.mGCGeneral.getGolfCourseInoutList().size() * HOLE_PLACE_9;
        if (this.mGCGeneral != null) {
            this.mGCName = this.mGCGeneral.tryGolfHouseName();
        }
        this.mWeatherType = aScoreBank.weather_type;
        this.mWindType = aScoreBank.wind_type;
        this.mFrontGCHoleList = this.mGCGeneral.getGCHoleList(aScoreBank.front_course_id_no, aScoreBank.front_inout_type);
        this.mFrontYardList = this.mGCGeneral.getYardList(aScoreBank.front_course_id_no, this.mGcId, aScoreBank.front_inout_type, aScoreBank.tee_no);
        String check = aScoreBank.tee_no + "";
        // Back-nine lists are filled only when the round names a back in/out type.
        if (aScoreBank.back_inout_type != null) {

            this.mBackGCHoleList = this.mGCGeneral.getGCHoleList(aScoreBank.back_course_id_no, aScoreBank.back_inout_type);
            this.mBackYardList = this.mGCGeneral.getYardList(aScoreBank.back_course_id_no, this.mGcId, aScoreBank.back_inout_type, aScoreBank.tee_no);
            check = aScoreBank.tee_no + "";
        }

        mTotalHoleParFront = GdoGCGeneral.getTotalPar(mFrontGCHoleList);
        mTotalHoleParBack = GdoGCGeneral.getTotalPar(mBackGCHoleList);
        mTotalYardFront = GdoGCGeneral.getTotalYard(mFrontYardList);
        mTotalYardBack = GdoGCGeneral.getTotalYard(mBackYardList);

        this.mIsPattingData = aScoreBank.pat_flag == 1;

        this.mFronfCourseIdNo = aScoreBank.front_course_id_no;
        this.mFrontInoutType = aScoreBank.front_inout_type;

        this.mBackCourseIdNo = aScoreBank.back_course_id_no;
        this.mBackInoutType = aScoreBank.back_inout_type;

        this.mUserName = aScoreBank.user_name;
        this.mMember1 = aScoreBank.member1;
        this.mMember2 = aScoreBank.member2;
        this.mMember3 = aScoreBank.member3;
        this.mUserHdcp = aScoreBank.user_hdcp;
        this.mMember1Hdcp = aScoreBank.member1_hdcp;
        this.mMember2Hdcp = aScoreBank.member2_hdcp;
        this.mMember3Hdcp = aScoreBank.member3_hdcp;

        // Sub data must be read before getCourseName, which matches the sub course too.
        getScoreBankSubInfo();

        getCourseName();

        return true;
    }

    /**
     * ScoreBankTableから、HOLE 情報を取得（サブ）.
     */
    private void getScoreBankSubInfo() {
        // Sub rounds are stored under a paired type: 2 for type 0 and 3 for type 1.
        if (mScoreType == 0) {
            mScoreSubType = 2;
        } else if (mScoreType == 1) {
            mScoreSubType = 3;
        }

        AstractScoreBank subScoreBank =
                AstractScoreBankModel.getScoreBank(this.mActivity, this.mGcId, this.mRoundDate, mScoreSubType);
        // A stored sub round extends the card to 31 indices and three parts; the load task may
        // later override these values.
        if (subScoreBank != null) {
            mEndIndex = END_INDEX_SUB;
            mTotalRound = PLUS_OF_TOTAL_ROUND;

            this.mSubGCHoleList = this.mGCGeneral.getGCHoleList(subScoreBank.course_id_no, subScoreBank.inout_type);
            this.mSubYardList = this.mGCGeneral.getYardList(subScoreBank.course_id_no, this.mGcId, subScoreBank.inout_type, subScoreBank.tee_no);
            String check = subScoreBank.tee_no + "";

            this.mTotalHoleParSub = GdoGCGeneral.getTotalPar(mSubGCHoleList);
            mTotalYardSub = GdoGCGeneral.getTotalYard(mSubYardList);

            this.mSubCourseIdNo = subScoreBank.course_id_no;
            this.mSubInoutType = subScoreBank.inout_type;
        }
    }

    /**
     ** 全スコアを取得.
     **/
    private void getScoreValue() {
        // Needs all three entities; the load task assigns them just before calling this.
        mTotalHolePar = mTotalHoleParFront + mTotalHoleParBack + mTotalHoleParSub;
        mTotalHoleYard = mTotalYardFront + mTotalYardBack + mTotalYardSub;

        this.mUserTotalHoleScore = mScoreCardModelEntityBack.totalUserScore
                + mScoreCardModelEntityFront.totalUserScore + mScoreCardModelEntitySub.totalUserScore;
        this.mUserTotalHolePat = mScoreCardModelEntityBack.totalUserPat
                + mScoreCardModelEntityFront.totalUserPat + mScoreCardModelEntitySub.totalUserPat;
        this.mTotalHoleOB = mScoreCardModelEntityBack.totalOB
                + mScoreCardModelEntityFront.totalOB + mScoreCardModelEntitySub.totalOB;
        this.mTotalHoleBunker = mScoreCardModelEntityBack.totalBunker
                + mScoreCardModelEntityFront.totalBunker + mScoreCardModelEntitySub.totalBunker;
        this.mTotalHolePenalty = mScoreCardModelEntityBack.totalPenalty
                + mScoreCardModelEntityFront.totalPenalty + mScoreCardModelEntitySub.totalPenalty;
        this.mGolfer1HoleTotalScore = mScoreCardModelEntityBack.totalScoreMember1
                + mScoreCardModelEntityFront.totalScoreMember1 + mScoreCardModelEntitySub.totalScoreMember1;
        this.mGolfer2HoleTotalScore = mScoreCardModelEntityBack.totalScoreMember2
                + mScoreCardModelEntityFront.totalScoreMember2 + mScoreCardModelEntitySub.totalScoreMember2;
        this.mGolfer3HoleTotalScore = mScoreCardModelEntityBack.totalScoreMember3
                + mScoreCardModelEntityFront.totalScoreMember3 + mScoreCardModelEntitySub.totalScoreMember3;
    }

    /**
     * 全コースのフェアウェイキープ率.
     * @return フェアウェイキープ率
     */
    private int computeAllTotalFairwayKeep() {
        // Keeps are pooled over the parts before dividing. Example: 5 of 7 and 4 of 7 give 900 /
        // 14 = 64.
        int totalHoleCount = mScoreCardModelEntityBack.totalFairWayHoleCount
                + mScoreCardModelEntityFront.totalFairWayHoleCount
                + mScoreCardModelEntitySub.totalFairWayHoleCount;
        if (totalHoleCount > 0) {
            return (mScoreCardModelEntityBack.totalFairWayKeep + mScoreCardModelEntityFront.totalFairWayKeep
                    + mScoreCardModelEntitySub.totalFairWayKeep) * 100 / totalHoleCount;
        }
        return 0;
    }

    /**
     ** Bankに新テンフラをクリエイト.
     ** @param holeIdNo {@link int}
     **/
    @SuppressWarnings("unchecked")
    private void onCreateScoreBankTemp(int holeIdNo) {
        // Starts the task only when none is running, so repeated taps cannot create two temporary
        // copies at once.
        if (this.mCreateScoreBankTempTask == null
                || this.mCreateScoreBankTempTask.getStatus() == AsyncTask.Status.FINISHED)
            this.mCreateScoreBankTempTask = (CreateScoreBankTempTask) new CreateScoreBankTempTask().execute(holeIdNo);
    }

    /**
     * 選択ポジションのホールへ編集.
     * @param position {@link int}
     */
    public void clickOnItem(int position) {
        // Total columns are not holes: taps on index 9, 19, or 29 and above are ignored.
        if (position == BACK_TOTAL_INDEX || position == FRONT_TOTAL_INDEX || position >= SUB_TOTAL_INDEX) {
            return;
        }

        // Editing from the card is allowed only when it was opened from the input screen.
        if (!mIsFromInput3) {
            return;
        }

        onSetBackGroundLandScape(position);
    }

    /**
     * 選択ポジションのホールへ編集.
     * @param position {@link int}
     */
    private void onSetBackGroundLandScape(int position) {
        // Highlights every row's cell at the tapped child position, then schedules the editor.
        if (this.mLlScoreHole == null || mActivity == null) {
            return;
        }
        // The hole row holds one child per display index, so the child position is the display
        // index.
        LinearLayout holeCellOuter = (LinearLayout) this.mLlScoreHole.getChildAt(position);
        if (holeCellOuter == null) {
            return;
        }

        int clickColor = this.mActivity.getResources().getColor(AppResources.Color2.selected_cell);
        holeCellOuter.setBackgroundColor(clickColor);

        if(holeCellOuter.getChildAt(0) != null)
            holeCellOuter.getChildAt(0).setBackgroundColor(clickColor);
        // The par, yard, user, club, fairway, OB, bunker and penalty rows must have a child at
        // this position; only the one-on, par-on and member rows are null-checked.
        mLlScorePar.getChildAt(position).setBackgroundColor(clickColor);
        mLlScoreYard.getChildAt(position).setBackgroundColor(clickColor);

        // The user cell colours its own background and its first two children.
        LinearLayout userScoreCell = (LinearLayout) this.mLlUserScore.getChildAt(position);
        userScoreCell.setBackgroundColor(clickColor);
        userScoreCell.getChildAt(0).setBackgroundColor(clickColor);
        userScoreCell.getChildAt(1).setBackgroundColor(clickColor);

        this.mLlUserScoreClubItem.getChildAt(position).setBackgroundColor(clickColor);
        this.mLlUserScoreFairway.getChildAt(position).setBackgroundColor(clickColor);
        
        if(this.mLlUserScoreOnOnLandScape.getChildAt(position) != null)
            this.mLlUserScoreOnOnLandScape.getChildAt(position).setBackgroundColor(clickColor);
        
        if(this.mLlUserScoreParOnLandScape.getChildAt(position) != null)
            this.mLlUserScoreParOnLandScape.getChildAt(position).setBackgroundColor(clickColor);
        
        this.mLlUserScoreOBLandScape.getChildAt(position).setBackgroundColor(clickColor);
        this.mLlUserScoreBunker.getChildAt(position).setBackgroundColor(clickColor);
        this.mLlUserScorePenalty.getChildAt(position).setBackgroundColor(clickColor);

        // Members without cells are skipped inside setMemberClick.
        setMemberClick(position, clickColor);

        // 集計列を除いたホールIndexに変換
        int tempIdx = position;

        // Removes the total columns from the index. Example: display 12 becomes 11 and display 22
        // becomes 20, giving a zero-based position over all holes.
        if (position > 9 && position < 19) {
            tempIdx--;
        } else if (position > 19 && position < 29) {
            tempIdx = tempIdx - 2;
        }

        mCurrentIndex = tempIdx;
        // Cancels a pending edit so only the latest tap opens the editor.
        this.mLlScoreHole.removeCallbacks(mEditRunnable);
        mEditRunnable = new Runnable() {

            @Override
            public void run() {
                createIntentToEdit(mCurrentIndex);
                dismissLoading();
            }
        };
        // Posted on the hole row, so the runnable runs on the UI thread after the highlight is
        // drawn.
        this.mLlScoreHole.postDelayed(mEditRunnable, DELAY_MILIS);
    }

    /**
     * メンバー行の選択色を設定.
     * @param position 位置
     * @param color 色
     */
    private void setMemberClick(int position, int color) {
        // Members without a cell at this position are skipped.
        LinearLayout member1Cell = (LinearLayout) this.mLlScoreMember1.getChildAt(position);
        if (member1Cell != null) {
            member1Cell.setBackgroundColor(color);
            member1Cell.getChildAt(0).setBackgroundColor(color);
        }
        LinearLayout member2Cell = (LinearLayout) this.mLlScoreMember2.getChildAt(position);
        if (member2Cell != null) {
            member2Cell.setBackgroundColor(color);
            member2Cell.getChildAt(0).setBackgroundColor(color);
        }
        LinearLayout member3Cell = (LinearLayout) this.mLlScoreMember3.getChildAt(position);
        if (member3Cell != null) {
            member3Cell.setBackgroundColor(color);
            member3Cell.getChildAt(0).setBackgroundColor(color);
        }
    }

    /**
     * クリック・Event
     */
    @Override
    public void onClick(View v) {
        //-- ヘッダーFrame --
        switch (v.getId()) {

            // リスト開閉ボタンクリック
            case jp.co.bradetix.android.golf.smartgolfnavi.R.id.layout_username:
                // The user name cell toggles the detail list.
                onListOpenClose();
                break;

            // 終了
            case AppResources.ViewIds.btn_close:
                this.mActivity.finish();
                break;
            //  編集ボタン
            case AppResources.ViewIds.btn_edit:
                if (this.mIsFromInput3) {
                    this.mActivity.finish();
                } else {
                    // The hole to edit comes from the saved preference and defaults to 0.
                    createIntentToEdit(Constant.getPrefs(this.mActivity).getInt("SCORE_BANK_HOLE_ID_NO_EXTRA", 0));
                }
                break;

            default:
                break;
        }
    }

    /** リスト開閉ボタンクリック */
    public void onListOpenClose() {
        // The state is saved in ScoreCardActivity's static holders, so later cards open with the
        // same list state.
        this.mIsListShow = !this.mIsListShow;
        ScoreCardActivity.setIsShowListSave(true);
        ScoreCardActivity.setIsShowList(this.mIsListShow);
        setListStatus();
    }

    /** set List Status Open & Close */
    private void setListStatus() {
        // A saved state from ScoreCardActivity replaces the value set while names were added.
        if (ScoreCardActivity.getIsShowListSave()) {
            this.mIsListShow = ScoreCardActivity.getIsShowList();
        }

        // In share mode the list opens only when the last total's detail sum is above zero,
        // regardless of the saved state.
        if (this.mShareType != ScoreCardView.CASE_NORMAL) {
            if (mTotalInput > 0) {
                this.mIsListShow = true;
            } else {
                this.mIsListShow = false;
            }
        }

        // The toggle icon, the title block, the seven detail rows and the static HDCP/NET detail
        // containers all switch together.
        if (this.mIsListShow) {
            this.mUserNameView.setOpenButtonStatus(AppResources.DrawableIds.ic_list_opened);
            this.mFairwayTitle.setVisibility(View.VISIBLE);
            this.mLlUserScoreClubItem.setVisibility(View.VISIBLE);
            this.mLlUserScoreFairway.setVisibility(View.VISIBLE);
            
            this.mLlUserScoreOnOnLandScape.setVisibility(View.VISIBLE);
            this.mLlUserScoreParOnLandScape.setVisibility(View.VISIBLE);
            this.mLlUserScoreOBLandScape.setVisibility(View.VISIBLE);
            this.mLlUserScoreBunker.setVisibility(View.VISIBLE);
            this.mLlUserScorePenalty.setVisibility(View.VISIBLE);
            showHideHdcpNetDetail(View.VISIBLE);

        } else {
            this.mUserNameView.setOpenButtonStatus(AppResources.DrawableIds.ic_list_closed);
            this.mFairwayTitle.setVisibility(View.GONE);
            this.mLlUserScoreClubItem.setVisibility(View.GONE);
            this.mLlUserScoreFairway.setVisibility(View.GONE);
            
            this.mLlUserScoreOnOnLandScape.setVisibility(View.GONE);
            this.mLlUserScoreParOnLandScape.setVisibility(View.GONE);
            this.mLlUserScoreOBLandScape.setVisibility(View.GONE);
            this.mLlUserScoreBunker.setVisibility(View.GONE);
            this.mLlUserScorePenalty.setVisibility(View.GONE);
            showHideHdcpNetDetail(View.GONE);
        }
    }

    /**
     * Switches the fourteen static detail containers by id, together with the detail rows.
     */
    private void showHideHdcpNetDetail(int visibility) {
        ((LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_list_detail_1)).setVisibility(visibility);
        ((LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_list_detail_2)).setVisibility(visibility);
        ((LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_list_detail_3)).setVisibility(visibility);
        ((LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_list_detail_4)).setVisibility(visibility);

        ((LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_list_detail_5)).setVisibility(visibility);
        ((LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_list_detail_6)).setVisibility(visibility);
        ((LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_list_detail_7)).setVisibility(visibility);

        ((LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_list_detail_8)).setVisibility(visibility);
        ((LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_list_detail_9)).setVisibility(visibility);
        ((LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_list_detail_10)).setVisibility(visibility);
        ((LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_list_detail_11)).setVisibility(visibility);
        ((LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_list_detail_12)).setVisibility(visibility);
        ((LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_list_detail_13)).setVisibility(visibility);
        ((LinearLayout) this.mScoreCardView.findViewById(AppResources.ViewIds.ll_list_detail_14)).setVisibility(visibility);
    }

    /**
     * Builds the whole table after a successful load. The left column gets its fixed width, then
     * titles and names, then every index column, then list and HDCP visibility, and in share mode
     * the share layout.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void createView() {
        LinearLayout.LayoutParams originalUserListWidth = new LinearLayout.LayoutParams(this.mShellWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        this.mLlListUser.setLayoutParams(originalUserListWidth);

        // addFairWayView must run before addMemberNameView, which inserts the title block it
        // builds.
        addHoleAndParView();//HoleとPar
        addFairWayView();
        addMemberNameView();

        // The title area is collapsed to height 0.
        LinearLayout.LayoutParams flayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        this.mLlTitle.setLayoutParams(flayout);

        addViewByIndex();
        // Must run after addMemberNameView and addFairWayView, whose views it shows or hides, and
        // after addViewByIndex, which sets mTotalInput.
        setListStatus();

        // The HDCP and NET header columns appear only when someone has a handicap, matching the
        // grand-total branch in addViewByIndexSub.
        if (this.mUserHdcp == 0 && this.mMember1Hdcp == 0 && this.mMember2Hdcp == 0 && this.mMember3Hdcp == 0) {
            showHideHdcpMode(false);
        } else {
            showHideHdcpMode(true);
        }

        // Share mode assumes the owner is an Input4SummaryActivity; the cast fails for any other
        // activity.
        if (this.mShareType == ScoreCardView.CASE_SHARE) {
            ((Input4SummaryActivity) this.mActivity).createAlertShare();
            customizeForShare();
        }
    }

    /**
     * HDCP 情報の表示切替.
     */
    private void showHideHdcpMode(boolean isShowed) {
        // Switches the two fixed header columns that label HDCP and NET.
        if (isShowed) {
            this.mScoreCardView.findViewById(AppResources.ViewIds.hdcp_column).setVisibility(View.VISIBLE);
            this.mScoreCardView.findViewById(AppResources.ViewIds.net_column).setVisibility(View.VISIBLE);
        } else {
            this.mScoreCardView.findViewById(AppResources.ViewIds.hdcp_column).setVisibility(View.GONE);
            this.mScoreCardView.findViewById(AppResources.ViewIds.net_column).setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header with date, golf course, wind, weather icon and the three course names; it
     * runs on the UI thread after loading succeeds.
     */
    private void createHeader() {
        mLlHeaderLC.setVisibility(View.VISIBLE);

        mHeaderDateTimeViewLC.setText(DateTimeUtils.getDateFormatyyyyMMddEE(this.mRoundDate));
        mHeaderCourseNameLCViewLC.setText(this.mGCName);

        // The stored wind type is remapped before it indexes the wind label array.
        mWindType = Utilities.getInstance().getWindByPosition(this.mWindType);

        mHeaderWindViewLC.setText(mWindList[mWindType]);

        ((ImageView) mScoreCardView.findViewById(AppResources.ViewIds.header_weather_icon)).setImageResource(Utilities.getWeatherResourceId(this.mWeatherType));

        // Empty names still add their separating spaces.
        mHeaderCourseNameLC.setText(mHoleFrontCourseName + " " + mHoleBackCourseName + " "
                + mHoleSubCourseName);
    }

    /**
     * フェアウェイ項目のタイトルを作成.
     */
    private void addFairWayView() {
        // Seven title cells, one per detail row and in the same order as those rows.
        mFairwayTitle = new LinearLayout(this.mActivity);
        mFairwayTitle.setOrientation(LinearLayout.VERTICAL);

        mFairwayTitle.addView(new MemberNameView(this.mActivity, mShellWidth, mFaiwayShellHeight,
                this.mActivity.getString(AppResources.StringIds.title_club), 3).createView(false));
        mFairwayTitle.addView(new MemberNameView(this.mActivity, mShellWidth, mFaiwayShellHeight,
                this.mActivity.getString(AppResources.StringIds.title_fairway), 3).createView(false));
        
        mFairwayTitle.addView(new MemberNameView(this.mActivity, mShellWidth, mFaiwayShellHeight,
                this.mActivity.getString(AppResources.StringIds.title_one_on), 3).createView(false));
        mFairwayTitle.addView(new MemberNameView(this.mActivity, mShellWidth, mFaiwayShellHeight,
                this.mActivity.getString(AppResources.StringIds.title_par_on), 3).createView(false));
        mFairwayTitle.addView(new MemberNameView(this.mActivity, mShellWidth, mFaiwayShellHeight,
                this.mActivity.getString(AppResources.StringIds.title_ob), 3).createView(false));
        
        mFairwayTitle.addView(new MemberNameView(this.mActivity, mShellWidth, mFaiwayShellHeight,
                this.mActivity.getString(AppResources.StringIds.title_bunker), 3).createView(false));
        mFairwayTitle.addView(new MemberNameView(this.mActivity, mShellWidth, mFaiwayShellHeight,
                this.mActivity.getString(AppResources.StringIds.title_penalty), 3).createView(false));
    }

    /**
     * ホールとパーのタイトル表示.
     */
    private void addHoleAndParView() {
        // Hole, par and yard titles open the name column, level with the first three score rows.
        mLlListUser.addView(new MemberNameView(this.mActivity, mShellWidth, mFaiwayShellHeight
                , this.mActivity.getString(AppResources.StringIds.title_hole),
                4).createView(false));
        mLlListUser.addView(new MemberNameView(this.mActivity, mShellWidth, mFaiwayShellHeight,
                this.mActivity.getString(AppResources.StringIds.title_par), 5).createView(false));
        mLlListUser.addView(new MemberNameView(this.mActivity, mShellWidth, mFaiwayShellHeight,
                this.mActivity.getString(AppResources.StringIds.title_yard), 5).createView(false));
    }

    /**
     * スコアカード情報の読み込み.
     */
    private class ScoreCardLoadTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Clears names before free-type values are copied in.
         */
        private void resetHole() {
            mHoleFrontCourseName = "";
            mHoleBackCourseName = "";
            mHoleSubCourseName = "";
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Loads club names for the detail row, then the round; on failure the task returns
            // false and onPostExecute finishes the activity.
            mClubItemList = ClubItemModel.getClubItemListAll(mActivity);
            if (mScoreType == 4 || mScoreType == 5) {
                if (!getScoreBankFreeInfo()) {
                    return Boolean.FALSE;
                }
            } else {
                if (!getScoreBankInfo()) {
                    return Boolean.FALSE;
                }
            }

            //-- FRONT --
            mScoreCardModelHoleFront = new ScoreCardModel(mActivity, mScoreType, mGcId, mRoundDate,
                    mFronfCourseIdNo, mFrontInoutType, RoundType.FRONT, mMember1, mMember2, mMember3);
            // Free types count nine holes for each part whose model has a course name.
            mScoreCardModelEntityFront = mScoreCardModelHoleFront.getScoreCardModelEntity();
            if ((mScoreType == 4 || mScoreType == 5) && mScoreCardModelEntityFront.courseName != null) {
                mHoleNum += HOLE_PLACE_9;
            }

            //-- BACK --
            mScoreCardModelHoleBack = new ScoreCardModel(mActivity, mScoreType, mGcId, mRoundDate,
                    mBackCourseIdNo, mBackInoutType, RoundType.BACK, mMember1, mMember2, mMember3);
            mScoreCardModelEntityBack = mScoreCardModelHoleBack.getScoreCardModelEntity();
            if ((mScoreType == 4 || mScoreType == 5) && mScoreCardModelEntityBack.courseName != null) {
                mHoleNum += HOLE_PLACE_9;
            }
            // The last write wins for mEndIndex: no back detail cuts the card to 11, a sub detail
            // later raises it to 31.
            if (mScoreCardModelEntityBack.scoreBankDetail == null) {
                mEndIndex = END_INDEX_FRONT;
            } else {
                mTotalRound = TOTAL_ROUND;
            }

            //-- SUB --
            mScoreCardModelSub = new ScoreCardModel(mActivity, mScoreSubType, mGcId, mRoundDate,
                    mSubCourseIdNo, mSubInoutType, RoundType.EXTRA, mMember1, mMember2, mMember3);
            mScoreCardModelEntitySub = mScoreCardModelSub.getScoreCardModelEntity();
            if ((mScoreType == 4 || mScoreType == 5) && mScoreCardModelEntitySub.courseName != null) {
                mHoleNum += HOLE_PLACE_9;
            }
            if (mScoreCardModelEntitySub.scoreBankDetail != null) {
                mEndIndex = END_INDEX_SUB;
                mTotalRound = PLUS_OF_TOTAL_ROUND;
            }

            // フリー入力の場合はモデルから合計とコース名を取得
            if (mScoreType == 4 || mScoreType == 5) {
                // Free types take part totals and course names from the models; course types set
                // them in getScoreBankInfo and getCourseName.
                mTotalHoleParFront = mScoreCardModelEntityFront.totalPar;
                mTotalHoleParBack = mScoreCardModelEntityBack.totalPar;
                mTotalHoleParSub = mScoreCardModelEntitySub.totalPar;
                mTotalYardFront = mScoreCardModelEntityFront.totalYard;
                mTotalYardBack = mScoreCardModelEntityBack.totalYard;
                mTotalYardSub = mScoreCardModelEntitySub.totalYard;
                resetHole();
                mHoleFrontCourseName = mScoreCardModelEntityFront.courseName;
                mHoleBackCourseName = mScoreCardModelEntityBack.courseName;
                mHoleSubCourseName = mScoreCardModelEntitySub.courseName;
                // Names are cut to six characters, and a null name becomes empty.
                mHoleFrontCourseName = getLimitedCourseInoutName(mHoleFrontCourseName);
                mHoleBackCourseName = getLimitedCourseInoutName(mHoleBackCourseName);
                mHoleSubCourseName = getLimitedCourseInoutName(mHoleSubCourseName);
            }

            // Grand totals are computed last, after all three entities exist.
            getScoreValue();
            return Boolean.TRUE;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Views are built here on the UI thread, after the background read has filled every
            // field they use.
            dismissLoading();
            if (result) {
                createHeader();
                createView();
            } else {
                mActivity.finish();
            }
        }
    }

    /**
     * Bankの新テンフラをクリエイト.
     */
    private class CreateScoreBankTempTask extends AsyncTask<Integer, Void, Long> {
        /**
         * Zero-based hole position forwarded to the editor.
         */
        private int currHoleScore;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Long doInBackground(Integer... params) {

            // The position passed to execute in onCreateScoreBankTemp.
            this.currHoleScore = params[0];

            // Type 0 copies the round to a type-1 temporary bank only when no type-1 bank exists
            // yet.
            if (mScoreType == 0) {
                AstractScoreBank aTempScoreBank;
                aTempScoreBank = AstractScoreBankModel.getScoreBank(mActivity,
                        mGcId, mRoundDate, 1);

                if (aTempScoreBank == null) {
                    aTempScoreBank = AstractScoreBankModel.getScoreBank(mActivity,
                            mGcId, mRoundDate, 0);

                    //temp create
                    ScoreBankTempModel.createScoreBankTemp(mActivity, aTempScoreBank, 1, 0);
                    return 1l;
                }
            } else if (mScoreType == 4) {

                // Type 4 copies the free round to a type-5 free bank only when none exists yet.
                AstractScoreBankFree aTempScoreBank =
                        ScoreBankFreeModel.getScoreBankFree(mActivity,
                                mGcId, mRoundDate, 5);

                if (aTempScoreBank == null) {
                    aTempScoreBank = ScoreBankFreeModel.getScoreBankFree(mActivity,
                            mGcId, mRoundDate, 4);

                    //temp create
                    ScoreBankFreeModel.createScoreBankFree(mActivity, aTempScoreBank, 4, 5);
                    return 1l;
                }
            }
            // No copy was made, either because a copy already existed or the type is neither 0 nor
            // 4.
            return 0l;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            dismissLoading();
            // Both values returned above pass this check, so the editor is always opened.
            if (result > -1) {
                Intent intent = new Intent(mActivity, Input3Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Type 0 edits the type-1 copy; every other type opens the editor on type 5.
                if (ScoreCardView.this.mScoreType == 0) {
                    intent.putExtra("SCORE_BANK_TYPE", 1);
                } else {
                    intent.putExtra("SCORE_BANK_TYPE", 5);
                }
                intent.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", 1);
                intent.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
                intent.putExtra("SCORE_BANK_COMPE_OWNER", mCompeOwner);
                intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER", mDuplicateMember);
                intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER_SCORES", mDuplicateScores);
                intent.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
                intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
                intent.putExtra("SCORE_BANK_HISTORY", true);
                intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
                intent.putExtra("SCORE_BANK_HOLE_ID_NO_EXTRA", this.currHoleScore);
                intent.putExtra("TOTAL_USERSCORE_VISIBILITY", mIsTotalScoreVisibility);
                intent.putExtra("MEM1_SCORE_VISIBILITY", mIsMember1ScoreVisibility);
                intent.putExtra("MEM2_SCORE_VISIBILITY", mIsMember2ScoreVisibility);
                intent.putExtra("MEM3_SCORE_VISIBILITY", mIsMember3ScoreVisibility);
                intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
                mActivity.startActivityForResult(intent, 100);
                mActivity.finish();
            }
        }
    }

    /**
     * Only the image loader id is handled. Screen height, scale marker, row heights and button
     * hiding are set here on the UI thread before the background task reads them.
     */
    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        if (id != LoaderConstants.SCORECARD_CREATE_BITMAP) {
            return null;
        } else {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            this.mActivity.getWindowManager().getDefaultDisplay()
                    .getMetrics(displaymetrics);
            mScreenHeight = displaymetrics.heightPixels;
            // Example: a 31-index card uses HOLE_27, 11 uses HOLE_9 and 21 falls through to
            // HOLE_18.
            if (mEndIndex >= HOLE_PLACE_27) {
                mDefWSall = HOLE_27;
            } else if (mEndIndex >= HOLE_PLACE_9 && mEndIndex < HOLE_PLACE_12) {
                mDefWSall = HOLE_9;
            } else {
                mDefWSall = HOLE_18;
            }

            showProgressDialog();
            // Resets the drawing cursor for a new image.
            mILeftWidth = 0;
            mIHeight = 0;
            // Row heights must be read from the laid-out screen before the background pass
            // re-measures the views.
            getItemHeight();
            setUserRowButtonVisibility(View.INVISIBLE);
            TaskLoader<String> taskLoader = new TaskLoader<String>(mActivity);
            taskLoader.setTask(this);
            return taskLoader;
        }
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {
    }

    /**
     * Builds the image in order: the header and name column set the canvas size, score rows are
     * drawn next to the names, then detail rows, then member rows, and the result is saved as a
     * JPEG. It returns the saved path, or null after a null pointer or out-of-memory error.
     */
    @Override
    public String handlerTaskInBackground() {
        try {
            getBitmapHeader();
            getAllBitmapScore();
            getBitmapIfListShowing();
            getBitmapScoreMember();
            return BitmapUtils.saveFileToSdcard(aBigBitmap, "image_scorecard.jpg", mActivity);
        } catch (NullPointerException e) {
            Logger.e("ScoreCardView", "NullPointerException " + e.getMessage());
        } catch (OutOfMemoryError oom) {
            Logger.e("ScoreCardView", "OutOfMemoryError " + oom.getMessage());
        }
        return null;
    }

    /**
     * Runs only with an owner activity. The old loader is destroyed first so initLoader builds a
     * new one instead of returning the earlier result.
     */
    public void onCreateBitmap() {
        if (this.mActivity == null) {
            return;
        }
        destroyLoader();
        if (this.mActivity instanceof ScoreCardActivity) {
            ((ScoreCardActivity) this.mActivity).getSupportLoaderManager().initLoader(LoaderConstants.SCORECARD_CREATE_BITMAP, null, this);
        } else if (this.mActivity instanceof Input4SummaryActivity) {
            ((Input4SummaryActivity) this.mActivity).getSupportLoaderManager().initLoader(LoaderConstants.SCORECARD_CREATE_BITMAP, null, this);
        }
    }

    /**
     * Works only with the two activity types that host this view; with any other owner nothing
     * happens.
     */
    private void destroyLoader() {
        if (this.mActivity instanceof ScoreCardActivity) {
            ((ScoreCardActivity) this.mActivity).getSupportLoaderManager().destroyLoader(LoaderConstants.SCORECARD_CREATE_BITMAP);
        } else if (this.mActivity instanceof Input4SummaryActivity) {
            ((Input4SummaryActivity) this.mActivity).getSupportLoaderManager().destroyLoader(LoaderConstants.SCORECARD_CREATE_BITMAP);
        }
    }

    /**
     * Receives the saved path, or null on failure. It restores the toggle button, frees the
     * loader, then shares by mType.
     */
    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        dismissLoading();
        setUserRowButtonVisibility(View.VISIBLE);
        destroyLoader();
        // On failure an error dialog is shown and all bitmaps and the static share text are freed.
        if (data == null) {
            DialogManager.showErrorDialog(this.mActivity, this.mActivity.getString(AppResources.StringIds.share_error_title),
                    this.mActivity.getString(AppResources.StringIds.share_error_message), false);
            evictAll();
            evictString();
        } else {
            // Share text is the header date, a newline and the golf course name.
            setDateTitle(mHeaderDateTimeViewLC.getText().toString());
            setComment(sDateTitle +
                    "\n" + mGCName);

            Intent intent = new Intent(this.mActivity, ShareScoreCardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("SHARE_CATEGORY_EXTRA", 0);
            // Type 2 hands the saved image and text with a suffix to TextImageSharer, then frees
            // bitmaps.
            if (this.mType == 2) {
                sharetext.TextImageSharer.shareImage(this.mActivity, BitmapUtils.getSaveFile("image_scorecard.jpg", this.mActivity),
                        sComment + (this.mActivity.getString(AppResources.StringIds.share_text_suffix)));
                evictAll();

            } else if (this.mType == 3) {
                // Type 3 opens ShareScoreCardActivity with header, text and type; the intent is
                // used only on this path.
                intent.putExtra("SHARE_HEADER", this.mActivity.getString(AppResources.StringIds.share_header));
                intent.putExtra("SHARE_CONTENT", sComment);
                intent.putExtra("SHARE_TYPE", this.mType);
                this.mActivity.startActivity(intent);
            } else if (this.mType == 0) {
                // Type 0 posts the saved image as a photo through the Facebook share dialog when
                // supported, and otherwise falls back to the system chooser.
                if (SimpleFacebook.isFacebookSupported(mActivity)) {
                    Bitmap bitmap = BitmapUtils.getBitmapFromFile(BitmapUtils.getSaveFile("image_scorecard.jpg", this.mActivity));
                    com.facebook.share.model.SharePhoto photo = new com.facebook.share.model.SharePhoto.Builder()
                            .setBitmap(bitmap)
                            .build();
                    com.facebook.share.model.SharePhotoContent content = new com.facebook.share.model.SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();
                    shareDialog.show(content);
                } else {
                    String path = BitmapUtils.getSaveFile("image_scorecard.jpg", this.mActivity);

                    ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this.mActivity);
                    builder.setChooserTitle(AppResources.StringIds.share_chooser_title);

                    // Android 7.0 and later reject file URIs in intents, so from API 24 the image
                    // goes through the app's FileProvider authority.
                    if (Build.VERSION.SDK_INT < 24) {
                        builder.setStream(Uri.fromFile(new File(path)));
                    } else {
                        builder.setStream(FileProvider.getUriForFile(this.mActivity.getApplicationContext(), this.mActivity
                                .getPackageName()
                                + ".fileprovider", new File(path)));
                    }
                    builder.setType("image/png");
                    builder.setText(sComment
                            + this.mActivity.getString(AppResources.StringIds.share_text_suffix));
                    builder.startChooser();
                }
            } else if (this.mType == 1) {
                // Type 1 hands the image to ImageSharer, then frees bitmaps.
                shareimage.ImageSharer.shareImage(this.mActivity, BitmapUtils.getSaveFile("image_scorecard.jpg", this.mActivity));
                evictAll();
            }
        }
    }

    /**
     * Hides or shows the list toggle image in the name column, but only when selection checkboxes
     * are present.
     */
    private void setUserRowButtonVisibility(int visibility) {
        View viewImage = this.mLlListUser.findViewById(AppResources.ViewIds.img_btn_user_row);
        if (this.mCheckBox0 != null && viewImage != null) {
            viewImage.setVisibility(visibility);
        }
    }

    /**
     * get final bitmap for header.
     */
    private void getBitmapHeader() {
        // Measured with no size limits and laid out at its natural size so the drawing cache
        // covers the whole header.
        this.mLlHeaderLC.setDrawingCacheEnabled(true);
        this.mLlHeaderLC.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        this.mLlHeaderLC.layout(0, 0,
                this.mLlHeaderLC.getMeasuredWidth(),
                this.mLlHeaderLC.getMeasuredHeight());
        this.mLlHeaderLC.buildDrawingCache(true);

        mBimapTopbar = this.getResizedBitmap(
                this.mLlHeaderLC.getDrawingCache(),
                this.mLlHeaderLC.getDrawingCache().getWidth(),
                this.mLlHeaderLC.getDrawingCache().getHeight());
        BitmapUtils.recycleDrawingCache(mLlHeaderLC);

        this.mLlListUser.setDrawingCacheEnabled(true);
        this.mLlListUser.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED));
        this.mLlListUser.layout(0, 0,
                this.mLlListUser.getMeasuredWidth(), this.mLlListUser.getMeasuredHeight());
        this.mLlListUser.buildDrawingCache(true);
        // Without checkboxes the whole name column becomes one bitmap; with them, rows are
        // filtered by the selection.
        if (this.mCheckBox0 == null) {
            mBitmapListUser = this.getResizedBitmap(
                    this.mLlListUser.getDrawingCache(),
                    mDefWSall, this.mLlListUser.getDrawingCache().getHeight());
        } else {
            setMemberFlag();
            mBitmapListUser = getBitmapListUserOption();
        }

        BitmapUtils.recycleDrawingCache(mLlListUser);
    }

    /**
     * According BitmapSize layout Item Size.
     */
    private Bitmap getBitmapListUserOption() {
        // Walks the name column. Rows of deselected players are skipped, and a row whose text
        // equals the club title is skipped unless only the user is selected. Every other row
        // becomes a bitmap for drawBitmapListUserOption.
        ArrayList<Bitmap> arrBitmap = new ArrayList<Bitmap>();

        String subStr = this.mActivity.getResources().getString(AppResources.StringIds.title_club);
        int childCount = this.mLlListUser.getChildCount();
        int h = 0;
        for (int i = 0; i < childCount; i++) {
            View row = this.mLlListUser.getChildAt(i);

            TextView text = (TextView) row.findViewById(AppResources.ViewIds.txt_member_name);

            if (text == null) {
                text = (TextView) row.findViewById(AppResources.ViewIds.txt_user_name);
                // The list toggle button was hidden in onCreateLoader so it does not appear in
                // the image.
            }

            // A row is skipped by falling into one of these branches: its name matches a player
            // whose checkbox is unchecked, and that player's flag is cleared.
            if (text != null &&
                    this.mUserName.equals(text.getText()) &&
                    !this.mCheckBox0.isChecked()) {
                this.mIsUserScoreSelected = false;
            } else if (text != null &&
                    this.mMember1 != null &&
                    this.mMember1.equals(text.getText()) &&
                    !this.mCheckBox1.isChecked()) {
                this.mMem1ScoreSelected = false;
            } else if (text != null &&
                    this.mMember2 != null &&
                    this.mMember2.equals(text.getText()) &&
                    !this.mCheckBox2.isChecked()) {
                this.mMem2ScoreSelected = false;
            } else if (text != null &&
                    this.mMember3 != null &&
                    this.mMember3.equals(text.getText()) &&
                    !this.mCheckBox3.isChecked()) {
                this.mMem3ScoreSelected = false;
            } else {
                // The detail titles are drawn only when the user is checked and no member is, the
                // same case getBitmapIfListShowing uses to draw the detail rows.
                boolean isCheckBox = !this.mCheckBox1.isChecked() && !this.mCheckBox2.isChecked() && !this.mCheckBox3.isChecked();
                boolean isAllCheckbox = !this.mCheckBox0.isChecked();
                boolean isValue =
                        (this.mCheckBox0.isChecked() && !isCheckBox);

                if (text != null && subStr.equals(text.getText().toString()) && (isValue || isAllCheckbox)) {
                    // フェアウェイタイトルは描画しない
                } else {
                    Bitmap bpTemp = createTempBitmap(row);
                    if (bpTemp != null) {
                        h += bpTemp.getHeight();
                        arrBitmap.add(bpTemp);
                    }
                }
            }
        }

        // Stacks the kept rows into one bitmap whose height is the sum of their heights.
        drawBitmapListUserOption(arrBitmap, h);
        return mBitmapListUser;
    }

    /**
     * Draw Bitmap for List Option.
     * @param arrBitmap Bit map
     * @param h height
     */
    private void drawBitmapListUserOption(ArrayList<Bitmap> arrBitmap, int h) {
        // Draws the kept rows from top to bottom into a bitmap as wide as the name column's cache.
        int hRow = 0;
        mBitmapListUser = Bitmap.createBitmap(this.mLlListUser.getDrawingCache().getWidth(),
                h, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(this.mBitmapListUser);
        Bitmap aBitmap = null;

        // Only the user selected: the same test used for drawing detail rows.
        boolean isScoreOnly = mIsUserScoreSelected && !mMem1ScoreSelected && !mMem2ScoreSelected
                && !mMem3ScoreSelected;
        int i = 0;
        for (Bitmap bitmap : arrBitmap) {
            // On screens shorter than SCREEN_HEIGHT with the list shown, rows at the NUMBER TWO,
            // THREE and FOUR ordinal positions are pushed down by one extra pixel each, and the
            // offsets add up.
            if (mScreenHeight < ScoreCardView.SCREEN_HEIGHT && this.mIsListShow &&
                    (isScoreOnly || this.mCheckBox0 == null) &&
                    (i == Constant.NUMBER.TWO.ordinal() ||
                    i == Constant.NUMBER.THREE.ordinal() ||
                    i == Constant.NUMBER.FOUR.ordinal())) {
                hRow++;
            }
            aBitmap = bitmap;
            canvas.drawBitmap(aBitmap, 0, hRow, aPaint);
            hRow += aBitmap.getHeight();
            i++;
        }

        // Scaled with the same factors as the score rows.
        mBitmapListUser = getResizedBitmap(mBitmapListUser, mDefWSall, mBitmapListUser.getHeight());
    }

    /**
     * check user flag change.
     */
    private void setMemberFlag() {
        // The user starts selected, and a member is selected only with a name and a checked box;
        // getBitmapListUserOption can still deselect the user.
        this.mIsUserScoreSelected = true;

        if (mMember1 != null && mCheckBox1.isChecked()) {
            this.mMem1ScoreSelected = true;
        } else {
            this.mMem1ScoreSelected = false;
        }

        if (mMember2 != null && mCheckBox2.isChecked()) {
            this.mMem2ScoreSelected = true;
        } else {
            this.mMem2ScoreSelected = false;
        }

        if (mMember3 != null && mCheckBox3.isChecked()) {
            this.mMem3ScoreSelected = true;
        } else {
            this.mMem3ScoreSelected = false;
        }
    }

    /**
     * get Height Line(row).
     */
    private void getItemHeight() {
        // Reads the on-screen heights of the name column's first children: positions 0 to 2 and
        // those at the NUMBER THREE and FOUR ordinals.
        int childCount = this.mLlListUser.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View row = this.mLlListUser.getChildAt(i);

            if (i == 0) {
                mHRow1 = row.getHeight();
            } else if (i == 1) {
                mHRow2 = row.getHeight();
            } else if (i == 2) {
                mHRow3 = row.getHeight();
            } else if (i == Constant.NUMBER.THREE.ordinal()) {
                mHRow4 = row.getHeight();
            } else if (i == Constant.NUMBER.FOUR.ordinal()) {
                mHRow5 = row.getHeight();
            }
        }
    }

    /**
     * utilities drawingCache.
     * @param row row item
     * @return {@link Bitmap}
     */
    private Bitmap createTempBitmap(View row) {
        // Returns the row's own drawing cache.
        row.setDrawingCacheEnabled(true);
        row.buildDrawingCache(true);
        return row.getDrawingCache();
    }

    /**
     * get final bitmap for Score.
     */
    private void getAllBitmapScore() {
        if (!mIsUserScoreSelected && !mMem1ScoreSelected && !mMem2ScoreSelected && !mMem3ScoreSelected) {
            // 選択がなくてもホール・パー・ヤードは描画する
        }

        // Lot 1
        this.measureView(mLlScoreHole);
        // Each row view is re-measured and its cache scaled with the current factors. The hole,
        // par and yard rows are always drawn, whatever the selection.
        Bitmap cellHoleScore = this.getResizedBitmap(mLlScoreHole.getDrawingCache(), DEF_W, mHRow1);
        mArrBitmapRowItem.add(cellHoleScore);
        BitmapUtils.recycleDrawingCache(mLlScoreHole);

        // Lot 2
        this.measureView(mLlScorePar);
        Bitmap cellParScore = this.getResizedBitmap(mLlScorePar.getDrawingCache(), DEF_W, mHRow2);
        mArrBitmapRowItem.add(cellParScore);
        BitmapUtils.recycleDrawingCache(mLlScorePar);

        // Lot 3
        this.measureView(mLlScoreYard);
        Bitmap cellYardScore = this.getResizedBitmap(mLlScoreYard.getDrawingCache(), DEF_W, mHRow3);
        mArrBitmapRowItem.add(cellYardScore);
        BitmapUtils.recycleDrawingCache(mLlScoreYard);
        Bitmap userScore = null;

        // Adds the user score row only when the user is selected.
        drawUserScoreIfSelected(userScore);

        // Sized from the name column and first score row: width is name width plus row width plus
        // the 1-pixel margin, height is header height plus name column height plus 3.
        aBigBitmap = Bitmap.createBitmap(
                mBitmapListUser.getWidth() + mArrBitmapRowItem.get(0).getWidth()  + MARGIN_LEFT,
                mBimapTopbar.getHeight() + mBitmapListUser.getHeight() + BUFFER_HEIGHT,
                Bitmap.Config.RGB_565);
        // Starts from a white background.
        setTransparentBigCanvas();

        mIHeight = 0;
        // The header goes at the top, with the same one-pixel left margin.
        mBigcanvas.drawBitmap(mBimapTopbar, MARGIN_LEFT, 0, aPaint);
        mIHeight = mBimapTopbar.getHeight();
        BitmapUtils.recycleBitmap(mBimapTopbar);

        // Name column below the header at x 0; score rows are drawn to its right from the same y.
        mBigcanvas.drawBitmap(mBitmapListUser, 0, mIHeight, aPaint);

        // Short screens get a divider line between names and scores.
        if (mScreenHeight < SCREEN_HEIGHT) {
            Bitmap border = BitmapUtils.getLine(this.mActivity, 2, mBitmapListUser.getHeight(), false);
            mBigcanvas.drawBitmap(border, mBitmapListUser.getWidth(), mIHeight, aPaint);
            BitmapUtils.recycleBitmap(border);
        }
        // Later rows start right of the name column and margin.
        mILeftWidth = mBitmapListUser.getWidth() + MARGIN_LEFT;
        BitmapUtils.recycleBitmap(mBitmapListUser);
        drawBitmap();
        // Frees the row bitmaps once drawn; the detail list and member steps capture their own
        // views afterwards.
        recycleAllBitmapAndDrawingCache();
    }

    /**
     * Creates the shared canvas over aBigBitmap and paints it white; later drawing steps need it.
     */
    private void setTransparentBigCanvas() {
        mBigcanvas = new Canvas(aBigBitmap);
        mBigcanvas.drawColor(Color.WHITE);
        mBigcanvas.drawBitmap(aBigBitmap, 0, 0, null);
    }

    /**
     * check selected user score only.
     * @param userScore {@link Bitmap}
     */
    private void drawUserScoreIfSelected(Bitmap userScore) {
        // Adds the user score row only when the user is selected.
        if (this.mIsUserScoreSelected) {
            // Lot 4
            this.measureView(mLlUserScore);
            userScore = this.getResizedBitmap(this.mLlUserScore.getDrawingCache(), DEF_W, mHRow4);
            mArrBitmapRowItem.add(userScore);
            BitmapUtils.recycleDrawingCache(mLlUserScore);
        }
    }

    /**
     * recycle Bitmap.
     */
    private void recycleAllBitmapAndDrawingCache() {
        // Clears both lists after recycling so the next image starts empty.
        if (this.mArrBitmapListShow != null && this.mArrBitmapListShow.size() > 0) {
            int size = this.mArrBitmapListShow.size();
            for (int i = 0; i < size; i++) {
                BitmapUtils.recycleBitmap(this.mArrBitmapListShow.get(i));
            }
            this.mArrBitmapListShow.clear();
        }

        if (this.mArrBitmapRowItem != null && this.mArrBitmapRowItem.size() > 0) {
            int size = this.mArrBitmapRowItem.size();
            for (int i = 0; i < size; i++) {
                BitmapUtils.recycleBitmap(this.mArrBitmapRowItem.get(i));
            }
            this.mArrBitmapRowItem.clear();
        }
    }

    /**
     * check is List to show or not.
     */
    private void getBitmapIfListShowing() {

        // Draws the seven detail rows only with the list open and either only the user selected or
        // no checkboxes at all.
        boolean isScoreOnly =
                mIsUserScoreSelected && !mMem1ScoreSelected && !mMem2ScoreSelected
                        && !mMem3ScoreSelected;

        if (this.mIsListShow && (isScoreOnly || this.mCheckBox0 == null)) {
            // Lot 5
            this.measureView(mLlUserScoreClubItem);
            // Each detail row is scaled from its own cache with the current factors.
            Bitmap Lot5Club = this.getResizedBitmap(mLlUserScoreClubItem.getDrawingCache(), DEF_W, mHRow5 / 5);
            this.mArrBitmapListShow.add(Lot5Club);

            // Lot 6
            this.measureView(mLlUserScoreFairway);
            Bitmap Lot6Fairway = this.getResizedBitmap(mLlUserScoreFairway.getDrawingCache(), DEF_W, mHRow5 / 5);
            this.mArrBitmapListShow.add(Lot6Fairway);

            // Lot 7
            this.measureView(mLlUserScoreOnOnLandScape);
            Bitmap Lot7OneOn = this.getResizedBitmap(mLlUserScoreOnOnLandScape.getDrawingCache(), DEF_W, mHRow5 / 5);
            this.mArrBitmapListShow.add(Lot7OneOn);
            
            // Lot 8
            this.measureView(mLlUserScoreParOnLandScape);
            Bitmap Lot8ParOn = this.getResizedBitmap(mLlUserScoreParOnLandScape.getDrawingCache(), DEF_W, mHRow5 / 5);
            this.mArrBitmapListShow.add(Lot8ParOn);
            
            // Lot 9
            this.measureView(mLlUserScoreOBLandScape);
            Bitmap Lot9OB = this.getResizedBitmap(mLlUserScoreOBLandScape.getDrawingCache(), DEF_W, mHRow5 / 5);
            this.mArrBitmapListShow.add(Lot9OB);
            
            // Lot 10
            this.measureView(mLlUserScoreBunker);
            Bitmap Lot10Bunker = this.getResizedBitmap(mLlUserScoreBunker.getDrawingCache(), DEF_W, mHRow5 / 5);
            this.mArrBitmapListShow.add(Lot10Bunker);
            
            // Lot 11
            this.measureView(mLlUserScorePenalty);
            Bitmap Lot11Penalty = this.getResizedBitmap(mLlUserScorePenalty.getDrawingCache(), DEF_W, mHRow5 / 5);
            this.mArrBitmapListShow.add(Lot11Penalty);
            
            // Draws the detail rows on the big canvas below the score rows.
            buildBitmapForList();
            BitmapUtils.recycleBitmap(Lot11Penalty);
        }
    }

    /**
     * Frees the detail rows' view caches, then draws the stored bitmaps one under another at the
     * cursor, recycling each after drawing.
     */
    private void buildBitmapForList() {
        BitmapUtils.recycleDrawingCache(mLlUserScoreClubItem);
        BitmapUtils.recycleDrawingCache(mLlUserScoreFairway);
        BitmapUtils.recycleDrawingCache(mLlUserScoreOnOnLandScape);
        BitmapUtils.recycleDrawingCache(mLlUserScoreParOnLandScape);
        BitmapUtils.recycleDrawingCache(mLlUserScoreOBLandScape);
        BitmapUtils.recycleDrawingCache(mLlUserScoreBunker);
        BitmapUtils.recycleDrawingCache(mLlUserScorePenalty);

        int size = this.mArrBitmapListShow.size();
        Bitmap bitmap;
        // Draws each row at the left cursor, then moves y down by its height.
        for (int i = 0; i < size; i++) {

            bitmap = this.mArrBitmapListShow.get(i);
            mBigcanvas.drawBitmap(bitmap, mILeftWidth, mIHeight, aPaint);
            mIHeight += bitmap.getHeight();
            BitmapUtils.recycleBitmap(bitmap);
        }

        this.mArrBitmapListShow.clear();
    }

    /**
     * Draw a part of bitmap.
     */
    private void drawBitmap() {

        // Draws hole, par, yard and, if present, user rows one under another right of the name
        // column.
        int h = this.mArrBitmapRowItem.size();
        for (int i = 0; i < h; i++) {
            Bitmap aBitmap = this.mArrBitmapRowItem.get(i);
            mBigcanvas.drawBitmap(aBitmap, mILeftWidth, mIHeight, aPaint);
            mIHeight += aBitmap.getHeight();
            BitmapUtils.recycleBitmap(aBitmap);

            // On short screens the par and yard rows are followed by a one-pixel upward shift, so
            // the next row overlaps by one pixel.
            if (mScreenHeight < SCREEN_HEIGHT) {
                if (i == 1) {

                    mIHeight--;
                } else if (i == 2) {

                    mIHeight--;
                }
            }

        }
    }

    /**
     * get final bitmap for member Score.
     */
    private void getBitmapScoreMember() {
        // Each selected member row with a cache is drawn below the previous one.
        if (this.mMem1ScoreSelected) {
            this.measureView(this.mLlScoreMember1);
            if (this.mLlScoreMember1.getDrawingCache() != null) {
                Bitmap memberScoreView1 =
                        this.getResizedBitmap(this.mLlScoreMember1.getDrawingCache(), DEF_W,
                                this.mLlScoreMember1.getDrawingCache().getHeight());
                BitmapUtils.recycleDrawingCache(this.mLlScoreMember1);
                mBigcanvas.drawBitmap(memberScoreView1, mILeftWidth, mIHeight, aPaint);
                mIHeight += memberScoreView1.getHeight();
                BitmapUtils.recycleBitmap(memberScoreView1);
            }
        }

        if (this.mMem2ScoreSelected) {
            this.measureView(this.mLlScoreMember2);
            if (this.mLlScoreMember2.getDrawingCache() != null) {
                Bitmap memberScoreView2 =
                        this.getResizedBitmap(this.mLlScoreMember2.getDrawingCache(), DEF_W,
                                this.mLlScoreMember2.getDrawingCache().getHeight());
                BitmapUtils.recycleDrawingCache(this.mLlScoreMember2);
                mBigcanvas.drawBitmap(memberScoreView2, mILeftWidth, mIHeight, aPaint);
                mIHeight += memberScoreView2.getHeight();
                BitmapUtils.recycleBitmap(memberScoreView2);
            }
        }

        // The third member row is the last one drawn, so the cursor is not advanced.
        if (this.mMem3ScoreSelected) {
            this.measureView(this.mLlScoreMember3);
            if (this.mLlScoreMember3.getDrawingCache() != null) {
                Bitmap memberScoreView3 =
                        this.getResizedBitmap(this.mLlScoreMember3.getDrawingCache(), DEF_W,
                                this.mLlScoreMember3.getDrawingCache().getHeight());
                BitmapUtils.recycleDrawingCache(this.mLlScoreMember3);
                mBigcanvas.drawBitmap(memberScoreView3, mILeftWidth, mIHeight, aPaint);
                BitmapUtils.recycleBitmap(memberScoreView3);
            }
        }
    }

    /**
     * Show Layout.
     * @param layout {@link LinearLayout}
     */
    @SuppressWarnings("deprecation")
    private void measureView(View layout) {
        // Measures with no limits, lays out at natural size and builds the cache; callers read
        // getDrawingCache right after.
        layout.setDrawingCacheEnabled(true);
        layout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0,
                layout.getMeasuredWidth(),
                layout.getMeasuredHeight());
        layout.buildDrawingCache(true);
    }

    /**
     * Create bitmap resolution for image.
     * @param bitmap {@link Bitmap}
     * @param newWidth 新Width
     * @param newHeight 新Height
     * @return Bitmap {@link Bitmap}
     */
    public Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {

        // The result is the source size times the scale factors for the current marker; the
        // factors are 1 when no marker matches.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = 1;
        float scaleHeight = 1;

        if (mDefWSall == HOLE_27) {
            if (mScreenHeight >= SCREEN_HEIGHT) {
                setScaleValueWidthHeight(VALUE_0_3);
            }
            scaleWidth = sScaleValueWidth;
            scaleHeight = sScaleValueHeight;

        } else if (mDefWSall == HOLE_18) {
            if (mScreenHeight >= SCREEN_HEIGHT) {
                setScaleValueWidthHeight18(VALUE_0_4);
            }
            scaleWidth = sScaleValueWidthHole18;
            scaleHeight = sScaleValueHeightHole18;
        }
        else if (mDefWSall == HOLE_9) {
            scaleWidth = SCALE_VALUE_WIDTH_9;
            scaleHeight = SCALE_VALUE_HEIGHT_9;
        }
        // CALCULATE RESULT
        Matrix matrix = new Matrix();
        // Example: a 1000×200 row at the nine-hole factor 0.7 becomes 700×140.
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * Writes the static 27-hole factors, shared by every instance.
     */
    private static void setScaleValueWidthHeight(float value) {
        sScaleValueWidth = value;
        sScaleValueHeight= value;
    }

    /**
     * Writes the static 18-hole factors, shared by every instance.
     */
    private static void setScaleValueWidthHeight18(float value) {
        sScaleValueWidthHole18 = value;
        sScaleValueHeightHole18= value;
    }
    /**
     * コース名を取得.
     */
    private void getCourseName() {

        // Matches each part by in/out type, ignoring case, and course id; a later match replaces
        // an earlier one. Names stay empty when the list is null.
        ArrayList<GolfCourseInout> coureseList = mGCGeneral.getGolfCourseInoutList();

        mHoleFrontCourseName = "";
        mHoleBackCourseName = "";
        mHoleSubCourseName = "";

        if (coureseList == null) {
            return;
        }

        for (GolfCourseInout golfCourseInout : coureseList) {

            if (this.mFrontInoutType != null &&
                    this.mFrontInoutType.equalsIgnoreCase(golfCourseInout.inout_type) &&
                    this.mFronfCourseIdNo == golfCourseInout.course_id_no) {
                this.mHoleFrontCourseName = GolfCourseInout.getHoleName(golfCourseInout, this.mActivity);
            }

            if (this.mBackInoutType != null &&
                    this.mBackInoutType.equalsIgnoreCase(golfCourseInout.inout_type) &&
                    this.mBackCourseIdNo == golfCourseInout.course_id_no) {
                this.mHoleBackCourseName = GolfCourseInout.getHoleName(golfCourseInout, this.mActivity);
            }
            if (this.mSubInoutType != null &&
                    this.mSubInoutType.equalsIgnoreCase(golfCourseInout.inout_type) &&
                    this.mSubCourseIdNo == golfCourseInout.course_id_no) {
                mHoleSubCourseName = GolfCourseInout.getHoleName(golfCourseInout, this.mActivity);
            }
        }
    }

    private String mHoleFrontCourseName;
    private String mHoleBackCourseName;

    /**
     * Trims a course name to six characters; null becomes an empty string. Example: "Eastern
     * Course" becomes "Easter".
     */
    private String getLimitedCourseInoutName(String courseInoutName) {
        StringBuilder sb = new StringBuilder("");
        sb.append(courseInoutName);

        String cIn = "";

        // Appending null gives the text "null", so this test turns a null name (or a name spelled
        // "null") into empty.
        if (!sb.toString().equalsIgnoreCase("null")) {
            cIn = sb.toString();
        }
        if (cIn.length() > LIMITED_CHAR_FOR_COURSE_INOUT_NAME) {
            return cIn.substring(0, LIMITED_CHAR_FOR_COURSE_INOUT_NAME);
        }
        return cIn;
    }

    /**
     * Frees every cache and bitmap held for sharing and destroys the image loader; the owner calls
     * it after sharing or on failure.
     */
    public void evictAll() {
        BitmapUtils.recycleDrawingCache(mLlHeaderLC);
        BitmapUtils.recycleBitmap(mBitmapListUser);
        BitmapUtils.recycleBitmap(mBimapTopbar);
        BitmapUtils.recycleDrawingCache(mLlScoreHole);
        BitmapUtils.recycleDrawingCache(mLlScorePar);
        BitmapUtils.recycleDrawingCache(mLlScoreYard);
        BitmapUtils.recycleDrawingCache(mLlUserScore);

        evictBitmap();
        recycleAllBitmapAndDrawingCache();
        destroyLoader();
    }

    /**
     * Recycles the composed image and clears the field so a later call does nothing.
     */
    public void evictBitmap() {
        if (aBigBitmap != null) {
            aBigBitmap.recycle();
            aBigBitmap = null;
        }
    }

    /**
     * Returns nine minus the count PlayScoreUtils gives for par 3 in the buffered pars, then
     * clears the buffer for the next nine. Example: pars with two par 3s give 7 if that count is
     * the par-3 holes.
     */
    private int computeHoleFairway(String fairwayFlag) {
        int result = 0;

        // パー3を除いたホール数
        result = PlayScoreUtils.getTotalFairwayByType(
                mStringBuilderPar.toString(),
                3);

        mStringBuilderPar.delete(0, mStringBuilderPar.length());

        return HOLE_PLACE_9 - result;
    }

    /**
     * Counts fairway keeps from the flag string and the buffered pars for type 3; it must run
     * before computeHoleFairway clears that buffer.
     */
    private int computeHoleFairwayKeep(String fairwayFlag) {
        return PlayScoreUtils.getTotalFairwayByTypeNormal(
                fairwayFlag,
                mStringBuilderPar.toString(),
                3);
    }

    /**
     * Stores the owner's selection checkboxes. Once mCheckBox0 is set, the image uses per-row
     * filtering and the toggle button can be hidden, so checkboxes 1 to 3 must be set for named
     * members.
     */
    public void setCheckBox(
            CheckBox checkBox0,
            CheckBox checkBox1,
            CheckBox checkBox2,
            CheckBox checkBox3) {

        this.mCheckBox0 = checkBox0;
        this.mCheckBox1 = checkBox1;
        this.mCheckBox2 = checkBox2;
        this.mCheckBox3 = checkBox3;

    }

    /**
     * Stores flags that the edit intents forward to the editor.
     */
    public void setVisibiltyInfo(boolean totalScore, boolean member1, boolean member2,
            boolean member3) {
        mIsTotalScoreVisibility = totalScore;
        mIsMember1ScoreVisibility = member1;
        mIsMember2ScoreVisibility = member2;
        mIsMember3ScoreVisibility = member3;
    }

    /**
     * A one-on is counted when the hole is a played par 3 whose fairway flag maps to FINE; par 3s
     * are counted even when unplayed. Display indices 0 to 8, 10 to 18 and 20 to 28 select the
     * part.
     */
    private void computeOneOnTotal(int pieIndex, int fwFlagPrepare, boolean isPar3,
            boolean isTotalShowColor) {
        if (isPar3 && fwFlagPrepare > -1 &&
                fwFlagPrepare <= Constant.FAIRWAY.DOWN.ordinal() &&
                isTotalShowColor &&
                Constant.FAIRWAY.values()[fwFlagPrepare] == Constant.FAIRWAY.FINE) {
            if (pieIndex < 9) {
                mTotalOneOnFront++;
                
            } else if (pieIndex < 19) {
                mTotalOneOnBack++;
            
            } else if (pieIndex < 29) {
                mTotalOneOnSub++;
            }
        }
        
        if (isPar3) {
            if (pieIndex < 9) {
                mTotalHolePar3Front++;
            } else if (pieIndex < 19) {
                mTotalHolePar3Back++;
            } else if (pieIndex < 29) {
                mTotalHolePar3Sub++;
            }
        }
    }
    
    /**
     * Counts par-ons only for played holes, in the part chosen by display index.
     */
    private void computeParOnTotal(int pieIndex, boolean isTotalShowColor, boolean isParOn) {
        if (isParOn && isTotalShowColor) {
            if (pieIndex < 9) {
                mTotalParOnFront++;
            } else if (pieIndex < 19) {
                mTotalParOnBack++;
            } else if (pieIndex < 29) {
                mTotalParOnSub++;
            }
        }
    }

    /**
     * Sets the share holder width from the hole count: 15 hole cells for nine holes, 25 for 18,
     * otherwise 35. Example: 85-pixel cells on nine holes give 1275.
     */
    public void customizeForShare() {
        int shareLayoutWidth = 0;
        if (mHoleNum == 9) {
            shareLayoutWidth = mScoreShellWidth * 15;
        } else if (mHoleNum == 18) {
            shareLayoutWidth = mScoreShellWidth * 25;
        } else {
            shareLayoutWidth = mScoreShellWidth * 35;
        }
        LinearLayout.LayoutParams holderWidth = new LinearLayout.LayoutParams(shareLayoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getView().findViewById(AppResources.ViewIds.ll_score_card_holder).setLayoutParams(holderWidth);
    }

    /**
     * Clears the static share text shared across instances.
     */
    public static void evictString() {
        sDateTitle = null;
        sComment = null;
    }

    /**
     * Stores the header date used to build the share text.
     */
    public static void setDateTitle(String title) {
        ScoreCardView.sDateTitle = title;
    }

    /**
     * Returns the last share text, or null after evictString.
     */
    public static String getComment() {
        return sComment;
    }

    /**
     * Stores the share text; it is static, so it stays until evictString clears it.
     */
    public static void setComment(String comment) {
        ScoreCardView.sComment = comment;
    }
}
