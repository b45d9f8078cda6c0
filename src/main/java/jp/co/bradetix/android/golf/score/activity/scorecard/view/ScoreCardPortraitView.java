/*
 * Builds a portrait golf score card table for one stored round inside an inflated layout, which
 * callers get from getView. The constructor sizes the cells from the given width and binds the
 * child containers, then starts a background load. That load reads the round's score bank (regular
 * or free type) and its par, yard and member data; afterwards the header and every column are
 * added from left to right. Columns run as a nine of holes then its subtotal, repeated, and end
 * with a grand total plus handicap and net rows. Per-nine counters and a comma-joined par string
 * fill up as hole columns are added and are read when that nine's subtotal column is reached.
 * clickOnItem and the edit button open Input3Activity, copying the round to a temporary score bank
 * first when the type needs it.
 */
package jp.co.bradetix.android.golf.score.activity.scorecard.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;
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
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.PlayScoreUtils;
import jp.co.bradetix.android.golf.score.utils.ScoreCardUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.FairwayHoleView;
import jp.co.bradetix.android.golf.score.view.HoleScoreUserPortraitView;
import jp.co.bradetix.android.golf.score.view.IndexHoleView;
import jp.co.bradetix.android.golf.score.view.MemberHoleScoreView;
import jp.co.bradetix.android.golf.score.view.MemberNameView;
import jp.co.bradetix.android.golf.score.view.UserTotalScorePortraitView;
import jp.co.bradetix.android.golf.score.view.UsernameView;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

/**
 * Also serves as the click listener for the user name header and the edit and close buttons, and
 * is handed to every cell view it creates. Column indexes are shared by all row containers: child
 * N of each row belongs to table column N, which is what the highlight code relies on.
 */
public class ScoreCardPortraitView implements View.OnClickListener {

    /**
     * Column index of the back-nine subtotal. Columns 10 to 18 hold back-nine holes, and columns
     * above this index belong to the sub nine.
     */
    private static final int BACK_TOTAL_INDEX = 19;

    /**
     * Milliseconds between highlighting a tapped column and opening the edit screen.
     */
    private static final int DELAY_MILIS = 1000;

    /**
     * Exclusive end of the column loop for a two-nine round: columns 0 to 20, where column 20 is
     * the grand total.
     */
    private static final int END_INDEX_BACK = 21;

    /**
     * Exclusive end for a front-only round: holes in columns 0 to 8, the subtotal in 9 and the
     * grand total in 10.
     */
    private static final int END_INDEX_FRONT = 11;

    /**
     * Exclusive end when a sub nine exists: sub holes in columns 20 to 28, the sub subtotal in 29
     * and the grand total in 30.
     */
    private static final int END_INDEX_SUB = 31;

    public static final String EXTRAS_IS_FROM_INPUT3 = "EXTRAS_IS_FROM_INPUT3";

    /**
     * Column index of the front subtotal. It also serves as the hole count of one nine when par-on
     * rates are divided, so 4 par-ons give 4*100/9 = 44.
     */
    private static final int FRONT_TOTAL_INDEX = 9;

    /**
     * Number of nines for a single-nine round. It is the starting value of mTotalRound, which
     * scales the divisor of the overall par-on rate.
     */
    private static final int HAFL_OF_TOTAL_ROUND = 1;

    private static final int LIMITED_CHAR_FOR_COURSE_INOUTNAME = 10;

    /**
     * Separator used to split the comma-joined fairway flag string and par string in
     * getFairwayInputNum. addParByIndexView writes the same character.
     */
    private static final String PH = ",";

    /**
     * Number of nines when a sub nine exists. The divisor of the overall par-on rate then becomes
     * 3*9 = 27 holes.
     */
    private static final int PLUS_OF_TOTAL_ROUND = 3;

    /**
     * The caller's width is divided by this to get one layout unit. Every cell width and height
     * below is a multiple of that unit; sizeRow has a worked example.
     */
    private static final int SCREEN_RATE = 24;

    private static final int SUB_TOTAL_INDEX = 29;

    private static final double TABLE_FAIRWAY_SHELL_WIDTH = 1.7;

    private static final double TABLE_MEMEBER_SHELL_WIDTH = 2.5;

    private static final double TABLE_SCORE_SHELL_WIDTH = 2.3;

    private static final double TABLE_SHELL_HEIGHT = 1.43;

    private static final double TABLE_SHELL_WIDTH = 2.0;

    private static final double TABLE_TITLE_HEIGHT = 1.75;

    /**
     * Number of nines when the back nine has score detail, so the overall par-on rate divides by
     * 18.
     */
    private static final int TOTAL_ROUND = 2;

    private Activity mActivity;

    /**
     * Filled on the load thread and read on the UI thread when each hole's club name is looked up
     * by id. freeMemory clears it.
     */
    private ArrayList<ClubItem> mClubItemList;

    /**
     * Club id of the hole currently being drawn, taken from the fairway data; only meaningful
     * inside addFairWayByIndexView.
     */
    private int mClubItemId;

    /**
     * Kept so a new copy task is started only when none exists or the last one has finished.
     */
    private CreateScoreBankTempTask mCreateTask;

    private int mCurrentIndex;

    /**
     * Editing of every type below always re-reads score banks by type, so changing the type values
     * means changing the copy rules in createIntentToEdit and CreateScoreBankTempTask together.
     */
    private int mDbType;

    private int mFairwayShellWidth;

    private LinearLayout mFairwayTitle;

    /**
     * Score bank type of the round shown. Types 4 and 5 are free types whose hole numbers, pars
     * and yards come from ScoreCardModel; other types use course hole lists. Types 1 and 5 open
     * the editor directly.
     */
    private int mScoreType;

    private LinearLayout mLlHdcp;

    private LinearLayout mLlHdcpMember1;

    private LinearLayout mLlHdcpMember2;

    private LinearLayout mLlHdcpMember3;

    private LinearLayout mLlHeader;

    private LinearLayout mLlListUser;

    private LinearLayout mLlNet;

    private LinearLayout mLlNetMember1;

    private LinearLayout mLlNetMember2;

    private LinearLayout mLlNetMember3;

    private LinearLayout mLlScoreHole;

    private LinearLayout mLlScoreMember1;

    private LinearLayout mLlScoreMember2;

    private LinearLayout mLlScoreMember3;

    private LinearLayout mLlScorePar;

    private LinearLayout mLlScoreYard;

    private LinearLayout mLlUserHdcp;

    private LinearLayout mLlUserNet;

    private LinearLayout mLlUserScore;

    private LinearLayout mLlUserScoreBunker;

    private LinearLayout mLlUserScoreClubItem;

    private LinearLayout mLlUserScoreFairway;

    private LinearLayout mLlUserScoreOB;

    private LinearLayout mLlUserScoreOnOn;

    private LinearLayout mLlUserScoreParOn;

    private LinearLayout mLlUserScorePenalty;

    /**
     * Kept so a second load is not started while one is running.
     */
    private ScoreCardLoadTask mLoadTask;

    /**
     * A null or empty member name means that member's score, handicap and net rows receive no
     * cells at all.
     */
    private String mMember1;

    private int mMember1Hdcp;

    private String mMember2;

    private int mMember2Hdcp;

    private String mMember3;

    private int mMember3Hdcp;

    private int mMemberShellWidth;

    private ProgressDialog mProgressDialog;

    private int mScoreShellWidth;

    private int mShellHeight;

    private int mShellWidth;

    private int mTitleHeight;

    private TextView mHeaderCourseName;

    private TextView mHeaderDateTimeView;

    private TextView mHeaderWeatherView;

    private TextView mHeaderWindView;

    private TextView mHeaderCourseNameView;

    private ArrayList<Integer> mFrontYardList;

    private ArrayList<GCHole> mFrontGCHoleList;

    private ArrayList<Integer> mBackYardList;

    private ArrayList<GCHole> mBackGCHoleList;

    private ArrayList<Integer> mSubYardList;

    private ArrayList<GCHole> mSubGCHoleList;

    private ScoreCardModel mScoreCardModelFront;
    private ScoreCardModel mScoreCardModelBack;
    private ScoreCardModel mScoreCardModelSub;

    private ScoreCardModelEntity mScoreCardModelEntityFront;
    private ScoreCardModelEntity mScoreCardModelEntityBack;
    private ScoreCardModelEntity mScoreCardModelEntitySub;

    private int mHoleTitleColor;

    private int mHoleTitleTextColor;

    /**
     * True when the score bank's pat_flag is 1; passed to each user score cell.
     */
    private boolean mIsPattingData;

    /**
     * Whether the detail columns are expanded. It starts true, turns false when any member is
     * named, turns true again in share mode with recorded data, and the state saved in
     * ScoreCardActivity overrides all of these.
     */
    private boolean mIsListShow = true;

    private UsernameView mUserNameView;

    private String mWeatherList[];

    private int mWeatherType;

    private String mWindList[];

    private int mWindType;

    /**
     * Starts at two nines; the load task shrinks it to END_INDEX_FRONT or grows it to
     * END_INDEX_SUB depending on which nines have score detail.
     */
    private int mEndIndex = END_INDEX_BACK;

    /**
     * When true, the edit button is hidden and clickOnItem highlights columns; when false
     * clickOnItem does nothing.
     */
    private boolean mIsFromInput3;

    private boolean mIsTotalScoreVisibility = false;

    private boolean mIsMember1ScoreVisibility = false;

    private boolean mIsMember2ScoreVisibility = false;

    private boolean mIsMember3ScoreVisibility = false;

    /**
     * Number of nines played (1, 2 or 3). Only the overall par-on rate uses it, as its divisor of
     * mTotalRound * 9 holes.
     */
    private int mTotalRound = HAFL_OF_TOTAL_ROUND;

    /**
     * First column of the build loop; columns from here to mEndIndex - 1 are added in ascending
     * order.
     */
    private int mStartIndex = 0;

    /**
     * Whole-round par, the sum of the three nine totals computed in getScoreValue.
     */
    private int mTotalPar;

    private int mTotalParFront;

    private int mTotalParBack;

    private int mTotalParSub;

    private int mTotalYard;

    private int mTotalYardFront;

    private int mTotalYardBack;

    private int mTotalYardSub;

    private int mUserHdcp;

    /**
     * Sum of the user's score over all three score entities, used for the grand total and net
     * rows.
     */
    private int mUserTotalScore;

    private int mUserTotalPat;

    private int mTotalOB;

    private int mTotalBunker;

    private int mTotalPenalty;

    /**
     * Members' whole-round totals; subtracting each member's handicap gives their net cell.
     */
    private int mGolfer1TotalScore;

    private int mGolfer2TotalScore;

    private int mGolfer3TotalScore;

    private String mGCName;

    private String mFrontCourseName;

    private int mFronfCourseIdNo;

    private String mBackCourseName;

    private int mBackCourseIdNo;

    private String mSubCourseName;

    private int mSubCourseIdNo;

    private String mFrontInoutType;

    private String mBackInoutType;

    private String mSubInoutType;

    private String mUserName;

    private View mScoreCardView = null;

    private boolean mIsShare = false;

    /**
     * Sum of fairway percent, OB, bunker and penalty from the most recent total column. The grand
     * total column is always added last, so createView sees the whole-round value.
     */
    private int mTotalInput = 0;

    /**
     * Pars of the nine being built, each followed by a comma, such as "4,3,5," after three holes.
     * Read for fairway counts at the subtotal column and then cleared.
     */
    private StringBuilder mStringBuilderPar = new StringBuilder();

    /**
     * Par-3 holes per nine, counted whether or not the hole has a score; used as the one-on
     * divisor.
     */
    private int mTotalHolePar3Front = 0;

    private int mTotalHolePar3Back = 0;

    private int mTotalHolePar3Sub = 0;

    private String mCompeCode;

    private String mCompeOwner;

    private String mDuplicateMember;

    private String mDuplicateScores;

    private int mGcId;

    private int mIdx;

    private long mRoundDate;

    private String mEventId;

    private String mGdoUserId;

    /**
     * Width from the caller in pixels; sizeRow overwrites it with one layout unit.
     */
    private int mWidth;

    /**
     * Score bank type used for the sub nine's model: 2 or 3 for course rounds, equal to the score
     * type for free rounds.
     */
    private int mScoreSubType;

    private GdoGCGeneral mGCGeneral;

    /**
     * Sum of (score - par) over scored holes of each nine. For example, a 5 on a par 4 and a 3 on
     * a par 4 leave the sum at 0.
     */
    private int mTotalBogeyFront;
    private int mTotalBogeyBack;
    private int mTotalBogeySub;

    /**
     * Par-3 holes per nine whose recorded fairway flag maps to FINE.
     */
    private int mTotalOneOnFront;

    private int mTotalOneOnBack;

    private int mTotalOneOnSub;

    /**
     * Scored holes per nine that reached the green in par - 2 strokes or fewer.
     */
    private int mTotalParOnFront;

    private int mTotalParOnBack;

    private int mTotalParOnSub;

    /**
     * Passed to the editor as START_FROM_IMPORTED_SCORE when a type 1 or 5 round is edited.
     */
    private boolean isImportedScore;

    public ScoreCardPortraitView(Activity activity, String CompeCode,
            String CompeOwner, String duplicateMember, String duplicateScores,
            int gcId, int gcIdx, long roundDate, String eventId,
            String gdoUserId, boolean isFromInput3,
            int scoreType, boolean isShare, int width,
            GdoGCGeneral mGcGeneral, boolean isImportedScore) {
        // Every field the edit intents and the load need is stored before any view is built.
        mIsShare = isShare;
        mActivity = activity;
        mIsFromInput3 = isFromInput3;
        mScoreType = scoreType;
        mCompeCode = CompeCode;
        mCompeOwner = CompeOwner;
        mDuplicateMember = duplicateMember;
        mDuplicateScores = duplicateScores;
        mGcId = gcId;
        mIdx = gcIdx;
        mRoundDate = roundDate;
        mEventId = eventId;
        mGdoUserId = gdoUserId;
        mWidth = width;

        // The layout is inflated first, because init, initFindViewById and createHeader all look
        // up its children.
        initView();
        mWeatherList = mActivity.getResources().getStringArray(
                R.array.weather_list);
        mWindList = mActivity.getResources().getStringArray(
                R.array.wind_list);
        // Set before setScoreCardView because init reads golfHouse from it and the load task reads
        // hole, yard and in/out lists from it.
        this.mGCGeneral = mGcGeneral;
        this.isImportedScore = isImportedScore;
        // Sizes cells, binds views, then starts the background load, in that order.
        setScoreCardView();
    }

    /**
     * The label cell spans two cell widths plus one par width, which equals the hole, par and yard
     * title cells from addHoleAndParView. The user cell shows the handicap together with the given
     * score, which is the round's over-par minus the handicap.
     */
    private void addDetailHDCPTotalView(String memberName, int hdcpIndex,
            int userScore) {
        mLlHdcp.addView(new MemberNameView(mActivity, mShellWidth * 2
                + mFairwayShellWidth, mShellHeight, memberName, 18)
                .createView(true));
        mLlUserHdcp.addView(new UserTotalScorePortraitView(mActivity,
                mScoreShellWidth, mShellHeight).createHdcpView(hdcpIndex, true,
                        userScore));
    }

    /**
     * Same layout as the handicap row but with style 20 for the label and false passed to
     * createHdcpView, so the user cell is drawn as a net value.
     */
    private void addDetailNetTotalView(String memberName, int hdcpIndex,
            int userScore) {
        mLlNet.addView(new MemberNameView(mActivity, mShellWidth * 2
                + mFairwayShellWidth, mShellHeight, memberName, 20)
                .createView(true));
        mLlUserNet.addView(new UserTotalScorePortraitView(mActivity,
                mScoreShellWidth, mShellHeight).createHdcpView(hdcpIndex,
                        false, userScore));
    }

    /**
     * visibility true marks the grand total: plain cells are used, and par and yard come from the
     * whole-round fields rather than the arguments. Otherwise the cells are subtotal cells in hole
     * title colors, with a summed user cell built from score, putts and over-par.
     */
    private void addDetailTotalView(String memberName, int par, int yard,
            int userScore, int userPat, int bogey, boolean visibility,
            int scoreIndex, boolean isParOn) {
        if (visibility) {
            mLlScoreHole.addView(new MemberNameView(mActivity, mShellWidth,
                    mShellHeight, memberName, 6).createView(true));
            mLlScorePar.addView(new MemberNameView(mActivity, mFairwayShellWidth,
                    mShellHeight, String.valueOf(mTotalPar), 7).createView(true));
            mLlScoreYard.addView(new MemberNameView(mActivity, mShellWidth,
                    mShellHeight, String.valueOf(mTotalYard), 7).createView(true));
            mLlUserScore.addView(new UserTotalScorePortraitView(mActivity,
                    mScoreShellWidth, mShellHeight).createView(userScore,
                            bogey));
        } else {
            mLlScoreHole.addView(new IndexHoleView(mActivity, mShellWidth,
                    mShellHeight, memberName, mHoleTitleColor,
                    mHoleTitleTextColor, this, mCompeCode).createView(true,
                            true));
            mLlScorePar.addView(new IndexHoleView(mActivity, mFairwayShellWidth,
                    mShellHeight, String.valueOf(par), this, mCompeCode).createView(true,
                            true));
            mLlScoreYard.addView(new IndexHoleView(mActivity, mShellWidth,
                    mShellHeight, String.valueOf(yard), this, mCompeCode).createView(true,
                            true));
            mLlUserScore.addView(new HoleScoreUserPortraitView(mActivity,
                    this, mScoreShellWidth, mShellHeight, mIsPattingData,
                    scoreIndex, isParOn,
                    6).createScoreSumView(userScore, userPat, bogey));
        }
    }

    /**
     * Adds the user score cell for one hole and, when fairway data exists, its seven detail cells.
     * indexName is the hole's position in its nine (0 to 8) and selects the entry from each
     * comma-joined flag string. valueColor carries the table column, which the one-on and par-on
     * counters use to pick the nine.
     */
    private void addFairWayByIndexView(int indexName,
            AstractScoreFairWayParent scoreFairWay,
            AstractScoreBankDetailParent detailModel, boolean isUpdate,
            int par, int valueColor, final int score, final int pat) {
        // The cell style comes from the hole position within the nine; createUserView gets the
        // 1-based hole order, so position 0 becomes hole 1.
        int scoreType = ScoreCardUtils.getUserHoleIndexType(indexName);

        mLlUserScore.addView(new HoleScoreUserPortraitView(mActivity, this, mScoreShellWidth, mShellHeight, mIsPattingData, valueColor, isUpdate, scoreType)
                .createUserView(detailModel, par, indexName + 1));
        // Without fairway data no detail cells are added for this hole, and its one-on, par-on and
        // par-3 counts are left unchanged.
        if (scoreFairWay == null) {
            // show nothing
        } else {
            // club item
            mClubItemId = PlayScoreUtils.getScoreFairWayDataWithIndex(
                    scoreFairWay.fairway_data, indexName);
            // The club id read from fairway_data is looked up in the club list loaded on the
            // background thread.
            mLlUserScoreClubItem.addView(new IndexHoleView(mActivity,
                    mFairwayShellWidth, mShellHeight, ClubItemModel
                    .getClubItemNameWithId(mClubItemList, mClubItemId), valueColor,
                    this, mCompeCode).createView(isUpdate, false));
            // fairway flag
            addFairWayListView(indexName, scoreFairWay, isUpdate, valueColor, par,
                    score, pat);
        }
    }

    /**
     * Fills each of the seven fairway detail columns in the handicap row (isHdcp) or the net row
     * with a "-" cell, so those rows line up with the detail columns. showHideHdcpNetDetail shows
     * or hides these cells together with the list.
     */
    private void addFairWayHdpcNetView(boolean isHdcp) {
        if (isHdcp == true) {
            ((LinearLayout) mScoreCardView.findViewById(R.id.llFairwayMember1Hdcp)).addView(new MemberNameView(mActivity, mFairwayShellWidth,
                    mShellHeight, "-", 18).createView(true));
            ((LinearLayout) mScoreCardView.findViewById(R.id.llFairwayMember2Hdcp)).addView(new MemberNameView(mActivity, mFairwayShellWidth,
                    mShellHeight, "-", 18).createView(true));

            ((LinearLayout) mScoreCardView.findViewById(R.id.llFairwayMember3Hdcp)).addView(new MemberNameView(mActivity, mFairwayShellWidth,
                    mShellHeight, "-", 18).createView(true));

            ((LinearLayout) mScoreCardView.findViewById(R.id.llFairwayMember21Hdcp)).addView(new MemberNameView(mActivity, mFairwayShellWidth,
                    mShellHeight, "-", 18).createView(true));


            ((LinearLayout) mScoreCardView.findViewById(R.id.llFairwayMember31Hdcp)).addView(new MemberNameView(mActivity, mFairwayShellWidth,
                    mShellHeight, "-", 18).createView(true));

            ((LinearLayout) mScoreCardView.findViewById(R.id.llFairwayMember22Hdcp)).addView(new MemberNameView(mActivity, mFairwayShellWidth,
                    mShellHeight, "-", 18).createView(true));

            ((LinearLayout) mScoreCardView.findViewById(R.id.llFairwayMember32Hdcp)).addView(new MemberNameView(mActivity, mFairwayShellWidth,
                    mShellHeight, "-", 18).createView(true));
        }
        else
        {
            // Net
            ((LinearLayout) mScoreCardView.findViewById(R.id.llFairwayMember1Net)).addView(new MemberNameView(mActivity, mFairwayShellWidth,
                    mShellHeight, "-", 20).createView(true));
            ((LinearLayout) mScoreCardView.findViewById(R.id.llFairwayMember2Net)).addView(new MemberNameView(mActivity, mFairwayShellWidth,
                    mShellHeight, "-", 20).createView(true));
            ((LinearLayout) mScoreCardView.findViewById(R.id.llFairwayMember3Net)).addView(new MemberNameView(mActivity, mFairwayShellWidth,
                    mShellHeight, "-", 20).createView(true));
            ((LinearLayout) mScoreCardView.findViewById(R.id.llFairwayMember21Net)).addView(new MemberNameView(mActivity, mFairwayShellWidth,
                    mShellHeight, "-", 20).createView(true));
            ((LinearLayout) mScoreCardView.findViewById(R.id.llFairwayMember31Net)).addView(new MemberNameView(mActivity, mFairwayShellWidth,
                    mShellHeight, "-", 20).createView(true));
            ((LinearLayout) mScoreCardView.findViewById(R.id.llFairwayMember22Net)).addView(new MemberNameView(mActivity, mFairwayShellWidth,
                    mShellHeight, "-", 20).createView(true));
            ((LinearLayout) mScoreCardView.findViewById(R.id.llFairwayMember32Net)).addView(new MemberNameView(mActivity, mFairwayShellWidth,
                    mShellHeight, "-", 20).createView(true));
        }
    }

    /**
     * Draws the fairway, one-on, par-on, OB, bunker and penalty cells for one hole and updates the
     * one-on and par-on counters for its nine. par, score and putts come from the hole's entries
     * in the score detail.
     */
    private void addFairWayListView(int indexName,
            AstractScoreFairWayParent scoreFairWay, boolean isUpdate,
            int valueColor, final int par, final int score, final int pat) {
        // Each flag string holds one comma-separated entry per hole of the nine, read by position.
        if (scoreFairWay != null) {
            // flag
            int flag = PlayScoreUtils.getScoreFairWayDataWithIndex(
                    scoreFairWay.fairway_flag, indexName);
            boolean isFine = false;
            // A hole counts as par-3 when its par equals the ordinal of Constant.NUMBER.THREE.
            // Only such holes take part in one-on.
            boolean isPar3 = (par == Constant.NUMBER.THREE.ordinal());

            // flag is 1-based into Constant.FAIRWAY values, so flag 1 selects values()[0]. A flag
            // of 0, or one past DOWN, is never looked up, and unscored holes are never marked
            // FINE.
            if (isPar3 && (flag - 1) > -1
                    && (flag - 1 <= Constant.FAIRWAY.DOWN.ordinal())
                    && (isUpdate)) {
                Constant.FAIRWAY[] fairways = Constant.FAIRWAY.values();
                isFine = (fairways[flag - 1] == Constant.FAIRWAY.FINE);
            }

            // computeOneOnTotal below receives flag - 1, the 0-based index, plus the column index
            // as its position.
            mLlUserScoreFairway.addView(new FairwayHoleView(mActivity, this,
                    mFairwayShellWidth, mShellHeight, flag, valueColor).createViewForFairWay(
                            isUpdate, isFine));

            // Calculate one on total
            computeOneOnTotal(valueColor, flag - 1, isPar3, isUpdate);

            // one on
            mLlUserScoreOnOn.addView(new FairwayHoleView(mActivity, this,
                    mFairwayShellWidth, mShellHeight, flag, valueColor)
                    .createViewForOneOnColumn(isUpdate, isPar3));

            // par on: reached the green in (par - 2) strokes or fewer
            boolean isParOn = false;
            // For example, par 4 with 4 strokes and 2 putts gives 2 >= 2, which is par-on; 5
            // strokes and 2 putts gives 2 >= 3, which is not. A negative putt value never counts.
            if (pat >= 0 && (par - 2) >= (score - pat)) {
                isParOn = true;
            }

            // Calculate par on total
            computeParOnTotal(valueColor, isUpdate, isParOn);

            // draw view for par on
            mLlUserScoreParOn.addView(new FairwayHoleView(mActivity, this,
                    mFairwayShellWidth, mShellHeight, flag, valueColor)
                    .createViewForParOnColumn(isUpdate, isParOn));

            // ob
            mLlUserScoreOB.addView(new IndexHoleView(mActivity,
                    mFairwayShellWidth, mShellHeight,
                    PlayScoreUtils.getScoreFairWayDataWithIndex(
                            scoreFairWay.OB_flag, indexName), this, mCompeCode)
                    .createFaiwayView(isUpdate, valueColor));

            // ball on bunker
            mLlUserScoreBunker.addView(new IndexHoleView(mActivity,
                    mFairwayShellWidth, mShellHeight,
                    PlayScoreUtils.getScoreFairWayDataWithIndex(
                            scoreFairWay.bunker_flag, indexName), this, mCompeCode)
                    .createFaiwayView(isUpdate, valueColor));

            // penalty
            mLlUserScorePenalty.addView(new IndexHoleView(mActivity,
                    mFairwayShellWidth, mShellHeight,
                    PlayScoreUtils.getScoreFairWayDataWithIndex(
                            scoreFairWay.penalty_flag, indexName), this, mCompeCode)
                    .createFaiwayView(isUpdate, valueColor));
        }
    }

    /**
     * Adds one total cell to each detail column. isUpdate here is the grand-total flag: true gives
     * plain cells with "-" under club item, false gives subtotal cells in hole title colors with
     * an empty club item cell.
     */
    private void addFairWayTotalView(int fairwayPercent, int obScore,
            int bunderScore, int penaltyScore, boolean isUpdate, int oneOnPercent, int parOnRate) {
        // Overwritten at every total column. For example, 50% fairway and 1 OB give 51; any
        // nonzero value later lets share mode open the list.
        mTotalInput = fairwayPercent + obScore + bunderScore + penaltyScore;

        if (isUpdate) {
            mLlUserScoreClubItem.addView(new MemberNameView(mActivity,
                    mFairwayShellWidth, mShellHeight, "-", 6).createView(true));
            mLlUserScoreFairway.addView(new MemberNameView(mActivity,
                    mFairwayShellWidth, mShellHeight, fairwayPercent + "%", 6).createView(true));
            mLlUserScoreOnOn.addView(new MemberNameView(mActivity,
                    mFairwayShellWidth, mShellHeight, oneOnPercent + "%", 6).createView(true));
            mLlUserScoreParOn.addView(new MemberNameView(mActivity,
                    mFairwayShellWidth, mShellHeight, parOnRate + "%", 6).createView(true));
            mLlUserScoreOB.addView(new MemberNameView(mActivity,
                    mFairwayShellWidth, mShellHeight, String.valueOf(obScore),
                    6).createView(true));
            mLlUserScoreBunker.addView(new MemberNameView(mActivity,
                    mFairwayShellWidth, mShellHeight,
                    String.valueOf(bunderScore), 6).createView(true));
            mLlUserScorePenalty.addView(new MemberNameView(mActivity,
                    mFairwayShellWidth, mShellHeight,
                    String.valueOf(penaltyScore), 6).createView(true));
        } else {
            mLlUserScoreClubItem.addView(new IndexHoleView(mActivity,
                    mFairwayShellWidth, mShellHeight, "", mHoleTitleColor,
                    mHoleTitleTextColor, this, mCompeCode).createView(true, true));
            mLlUserScoreFairway.addView(new IndexHoleView(mActivity,
                    mFairwayShellWidth, mShellHeight, fairwayPercent + "%",
                    mHoleTitleColor, mHoleTitleTextColor, this, mCompeCode).createView(true,
                            true));
            mLlUserScoreOnOn.addView(new IndexHoleView(mActivity,
                    mFairwayShellWidth, mShellHeight, oneOnPercent + "%",
                    mHoleTitleColor, mHoleTitleTextColor, this, mCompeCode).createView(true,
                            true));
            mLlUserScoreParOn.addView(new IndexHoleView(mActivity,
                    mFairwayShellWidth, mShellHeight, parOnRate + "%",
                    mHoleTitleColor, mHoleTitleTextColor, this, mCompeCode).createView(true,
                            true));
            mLlUserScoreOB.addView(new IndexHoleView(mActivity,
                    mFairwayShellWidth, mShellHeight, String.valueOf(obScore),
                    mHoleTitleColor, mHoleTitleTextColor, this, mCompeCode).createView(true,
                            true));
            mLlUserScoreBunker.addView(new IndexHoleView(mActivity,
                    mFairwayShellWidth, mShellHeight,
                    String.valueOf(bunderScore), mHoleTitleColor,
                    mHoleTitleTextColor, this, mCompeCode).createView(true, true));
            mLlUserScorePenalty.addView(new IndexHoleView(mActivity,
                    mFairwayShellWidth, mShellHeight,
                    String.valueOf(penaltyScore), mHoleTitleColor,
                    mHoleTitleTextColor, this, mCompeCode).createView(true, true));
        }
    }

    private void addFairWayView() {
        // Title row for the seven detail columns. It is kept in a field so setListStatus can hide
        // it, and addMemberNameView places it in the header.
        mFairwayTitle = new LinearLayout(mActivity);
        mFairwayTitle.setOrientation(LinearLayout.HORIZONTAL);

        mFairwayTitle
        .addView(new MemberNameView(mActivity, mFairwayShellWidth,
                mTitleHeight,
                mActivity.getString(R.string.scorecard_title_club_item), 3)
                .createView(true));
        mFairwayTitle
        .addView(new MemberNameView(mActivity, mFairwayShellWidth,
                mTitleHeight,
                mActivity.getString(R.string.scorecard_title_fairway), 3)
                .createView(true));
        mFairwayTitle
        .addView(new MemberNameView(mActivity, mFairwayShellWidth,
                mTitleHeight,
                mActivity.getString(R.string.scorecard_title_one_on), 3)
                .createView(true));
        mFairwayTitle
        .addView(new MemberNameView(mActivity, mFairwayShellWidth,
                mTitleHeight,
                mActivity.getString(R.string.scorecard_title_par_on), 3)
                .createView(true));
        mFairwayTitle
        .addView(new MemberNameView(mActivity, mFairwayShellWidth,
                mTitleHeight,
                mActivity.getString(R.string.scorecard_title_ob), 3)
                .createView(true));
        mFairwayTitle
        .addView(new MemberNameView(mActivity, mFairwayShellWidth,
                mTitleHeight,
                mActivity.getString(R.string.scorecard_title_bunker), 3)
                .createView(true));
        mFairwayTitle
        .addView(new MemberNameView(mActivity, mFairwayShellWidth,
                mTitleHeight,
                mActivity.getString(R.string.scorecard_title_penalty), 3)
                .createView(true));
    }

    /**
     * The label and user handicap cell come first, then the seven detail placeholders, then one
     * cell per named member.
     */
    private void addHdcpView(String totalName, int userHdcp, int member1Hdcp,
            int member2Hdcp, int member3Hdcp, boolean isHdcpChange, int userScore) {
        addDetailHDCPTotalView(totalName, userHdcp, userScore);
        //fairway
        addFairWayHdpcNetView(true);
        // Member
        addMemberHDCPView(member1Hdcp, member2Hdcp, member3Hdcp, isHdcpChange);

    }

    /**
     * Header cells for the three left columns. Their widths (cell, par width, cell) are the widths
     * the hole, par and yard cells use in every column.
     */
    private void addHoleAndParView() {
        mLlListUser.addView(new MemberNameView(mActivity, mShellWidth,
                mTitleHeight,
                mActivity.getString(R.string.scorecard_title_hole), 4).createView(true));
        mLlListUser.addView(new MemberNameView(mActivity, mFairwayShellWidth,
                mTitleHeight,
                mActivity.getString(R.string.scorecard_title_par), 5).createView(true));
        mLlListUser.addView(new MemberNameView(mActivity, mShellWidth,
                mTitleHeight,
                mActivity.getString(R.string.scorecard_title_yard), 5).createView(true));
    }

    /**
     * Style 19 marks a handicap value and 1 a plain one. Inside each else branch the name is
     * non-null, so createMemberView always receives true as its first flag.
     */
    private void addMemberHDCPView(int member1Hdcp, int member2Hdcp,
            int member3Hdcp, boolean isHdcp) {
        // add member 1
        if ((mMember1 == null) || (("").equals(mMember1))) {
        } else {
            mLlHdcpMember1.addView(new MemberNameView(mActivity,
                    mMemberShellWidth, mShellHeight,
                    String.valueOf(member1Hdcp), (isHdcp ? 19 : 1))
                    .createMemberView((mMember1 != null), true));
        }

        // add member 2
        if ((mMember2 == null) || (("").equals(mMember2))) {

        } else {
            mLlHdcpMember2.addView(new MemberNameView(mActivity,
                    mMemberShellWidth, mShellHeight,
                    String.valueOf(member2Hdcp), (isHdcp ? 19 : 1))
                    .createMemberView((mMember2 != null), true));
        }

        // add member 3
        if ((mMember3 == null) || (("").equals(mMember3))) {

        } else {
            mLlHdcpMember3.addView(new MemberNameView(mActivity,
                    mMemberShellWidth, mShellHeight,
                    String.valueOf(member3Hdcp), (isHdcp ? 19 : 1))
                    .createMemberView((mMember3 != null), true));
        }
    }

    /**
     * Adds the header cells: user name, the detail title row, then each named member. Naming any
     * member collapses the details by default.
     */
    private void addMemberNameView() {
        // User name
        if ((mUserName == null) || (("").equals(mUserName))) {
            // A missing user name falls back to the name Utilities.getMyName returns.
            mUserName = Utilities.getInstance().getMyName(mActivity);
        }

        mUserNameView = new UsernameView(mActivity, mScoreShellWidth,
                mTitleHeight, mUserName);
        // The user header cell is built with this listener; onClick toggles the detail list when
        // the tapped view's id is layout_username.
        mLlListUser.addView(mUserNameView.createView(this));
        // mFairwayTitle must already exist here; createView calls addFairWayView just before this
        // method.
        mLlListUser.addView(mFairwayTitle);

        // add member 1
        if ((mMember1 == null) || (("").equals(mMember1))) {

        } else {
            mLlListUser.addView(new MemberNameView(mActivity, mMemberShellWidth, mTitleHeight, mMember1, 0).createView(true));
            mIsListShow = false;
        }

        // add member 2
        if ((mMember2 == null) || (("").equals(mMember2))) {

        } else {
            mLlListUser.addView(new MemberNameView(mActivity, mMemberShellWidth, mTitleHeight, mMember2, 0).createView(true));
            mIsListShow = false;
        }

        // add member 3
        if ((mMember3 == null) || (("").equals(mMember3))) {

        } else {
            mLlListUser.addView(new MemberNameView(mActivity, mMemberShellWidth, mTitleHeight, mMember3, 0).createView(true));
            mIsListShow = false;
        }
    }

    /**
     * Style 21 marks a net value and 1 a plain one; a member with no name gets no net cell.
     */
    private void addMemberNetView(int member1Net, int member2Net,
            int member3Net, boolean isNet) {
        // add member 1
        if ((mMember1 == null) || (("").equals(mMember1))) {

        } else {
            mLlNetMember1.addView(new MemberNameView(mActivity,
                    mMemberShellWidth, mShellHeight, String.valueOf(member1Net),
                    (isNet ? 21 : 1)).createMemberView((mMember1 != null), true));
        }

        // add member 2
        if ((mMember2 == null) || (("").equals(mMember2))) {

        } else {
            mLlNetMember2.addView(new MemberNameView(mActivity,
                    mMemberShellWidth, mShellHeight, String.valueOf(member2Net),
                    (isNet ? 21 : 1)).createMemberView((mMember2 != null), true));
        }

        // add member 3
        if ((mMember3 == null) || (("").equals(mMember3))) {

        } else {
            mLlNetMember3.addView(new MemberNameView(mActivity,
                    mMemberShellWidth, mShellHeight, String.valueOf(member3Net),
                    (isNet ? 21 : 1)).createMemberView((mMember3 != null), true));
        }
    }

    /**
     * Adds each named member's total cell, style 2 for the grand total and 1 for a subtotal.
     */
    private void addMemberTotalView(int member1HoleScore, int member2HoleScore,
            int member3HoleScore, boolean isTotal) {
        // add member 1
        if ((mMember1 == null) || (("").equals(mMember1))) {

        } else {
            mLlScoreMember1.addView(new MemberNameView(mActivity,
                    mMemberShellWidth, mShellHeight,
                    String.valueOf(member1HoleScore), isTotal ? 2 : 1)
                    .createMemberView((mMember1 != null), true));
        }

        // add member 2
        if ((mMember2 == null) || (("").equals(mMember2))) {

        } else {
            mLlScoreMember2.addView(new MemberNameView(mActivity,
                    mMemberShellWidth, mShellHeight,
                    String.valueOf(member2HoleScore), isTotal ? 2 : 1)
                    .createMemberView((mMember2 != null), true));
        }

        // add member 3
        if ((mMember3 == null) || (("").equals(mMember3))) {

        } else {
            mLlScoreMember3.addView(new MemberNameView(mActivity,
                    mMemberShellWidth, mShellHeight,
                    String.valueOf(member3HoleScore), isTotal ? 2 : 1)
                    .createMemberView((mMember3 != null), true));
        }
    }

    /**
     * Net row: the label and user net cell first, then the seven "-" detail cells, then each named
     * member's net value.
     */
    private void addNetView(String totalName, int userNet, int member1Net,
            int member2Net, int member3Net, boolean isNetChange, int userScore) {
        addDetailNetTotalView(totalName, userNet, userScore);
        addFairWayHdpcNetView(false);
        addMemberNetView(member1Net, member2Net, member3Net, isNetChange);
    }

    /**
     * Also records the par in mStringBuilderPar, so that at the subtotal column the pars line up
     * by position with the fairway flags of the same nine.
     */
    private void addParByIndexView(int parValue, int yardValue, int indexHole,
            boolean isParOne) {
        // Add par value
        mStringBuilderPar.append(parValue).append(",");
        mLlScorePar.addView(new IndexHoleView(mActivity,
                mFairwayShellWidth, mShellHeight, String.valueOf(parValue), this, mCompeCode)
                .createView(indexHole, isParOne));
        // Add yard value
        mLlScoreYard.addView(new IndexHoleView(mActivity,
                mShellWidth, mShellHeight, String.valueOf(yardValue), this, mCompeCode)
                .createView(indexHole, isParOne));
    }

    /**
     * Adds every cell of one hole column and returns score minus par for a scored hole. For
     * example, 6 on a par 4 returns 2; a score of 0 or less returns 0, so unplayed holes leave the
     * over-par sum unchanged. position is 0 to 8 within the nine and indexHole is the table
     * column.
     */
    private int addScoreByIndexView(int position,
            ArrayList<GCHole> mGCHoleList_, ArrayList<Integer> mYardList_,
            ScoreCardModel mScoreCardModel_, int indexHole) {
        ScoreCardModelEntity mScoreCardModelEntity = mScoreCardModel_
                .getScoreCardModelEntity();
        AstractScoreBankDetailParent scoreDetail = mScoreCardModelEntity.scoreBankDetail;

        // Get order hole
        int orderHole = position + 1;
        // Get user score with order hole
        int scoreIndex = PlayScoreUtils.getScoreWithIndex(scoreDetail,
                orderHole);
        // Get user pat with order hole
        int patIndex = PlayScoreUtils.getPatWithIndex(
                mScoreCardModelEntity.scoreBankDetail, orderHole);
        int parValue;
        int yardValue;

        // free score types (4, 5) number the holes themselves
        if ((mScoreType == 4)
                || (mScoreType == 5)) {
            // The hole label is highlighted when the hole has a score.
            mLlScoreHole.addView(new IndexHoleView(mActivity, mShellWidth,
                    mShellHeight, String.valueOf(orderHole),
                    mHoleTitleColor, mHoleTitleTextColor, this, mCompeCode).createView(
                            indexHole, (scoreIndex > 0)));
        } else {
            // Without a hole list, or with too few entries, the hole label becomes 0.
            if (mGCHoleList_ == null || mGCHoleList_.size() <= 0
                    || position >= mGCHoleList_.size()) {
                orderHole = 0;
            } else {
                // Course rounds show the course's own hole number rather than the position, so a
                // back nine can read 10 to 18.
                orderHole = mGCHoleList_.get(position).hole_id_no;
            }

            // Add hole id
            mLlScoreHole.addView(new IndexHoleView(mActivity, mShellWidth,
                    mShellHeight, String.valueOf(orderHole),
                    mHoleTitleColor, mHoleTitleTextColor, this, mCompeCode).createView(
                            indexHole, (scoreIndex > 0)));
        }

        // Free rounds take par and yard from the model by position; course rounds take them from
        // the hole and yard lists.
        if ((mScoreType == 4)
                || (mScoreType == 5)) {
            // Get par for free
            parValue = mScoreCardModel_.getParWithIndex(position);
            // Get yard for free
            yardValue = mScoreCardModel_.getYardWithIndex(position);
        } else {
            if (mGCHoleList_ == null || mGCHoleList_.size() <= 0
                    || position >= mGCHoleList_.size()) {
                // With no hole data the par is 0, so a scored hole then returns its raw score as
                // over-par.
                parValue = 0;
            } else {
                // Get hole par
                parValue = mGCHoleList_.get(position).par_no;
            }

            // The yard list is checked separately from the hole list, so yard can be 0 while par
            // is known.
            if (mYardList_ == null || mYardList_.size() <= 0
                    || position >= mYardList_.size()) {
                yardValue = 0;
            } else {
                // Get hole yard
                yardValue = mYardList_.get(position);
            }
        }

        // Add par and yard
        addParByIndexView(parValue, yardValue, indexHole, (scoreIndex > 0));

        // Add good shot
        addFairWayByIndexView(position, mScoreCardModelEntity.scoreFairWay,
                mScoreCardModelEntity.scoreBankDetail,
                (scoreIndex > 0),
                parValue, indexHole, scoreIndex, patIndex);

        // Add member scores
        addScoreMemberByIndexView(position,
                mScoreCardModelEntity.scoreBankMember1,
                mScoreCardModelEntity.scoreBankMember2,
                mScoreCardModelEntity.scoreBankMember3,
                indexHole, (scoreIndex > 0));
        // Only scored holes contribute to the nine's over-par sum.
        if (scoreIndex > 0) {
            return (scoreIndex - parValue);
        }

        return 0;
    }

    /**
     * Adds one score cell per named member for this hole. The style comes from the position within
     * the nine and the hole order is 1-based. Inside each else branch the name is non-null, so the
     * last argument is always false.
     */
    private void addScoreMemberByIndexView(int indexName,
            AstractScoreBankDetailMemberParent scoreMember1,
            AstractScoreBankDetailMemberParent scoreMember2,
            AstractScoreBankDetailMemberParent scoreMember3, int valueColor,
            boolean isUpdate) {
        // A member with a null or empty name gets no cell here, the same rule the member header,
        // total, handicap and net rows follow.
        int scoreType = ScoreCardUtils.getMemberHoleIndexType(indexName);
        // add member 1
        if ((mMember1 == null) || (("").equals(mMember1))) {
        } else {
            mLlScoreMember1.addView(new MemberHoleScoreView(mActivity, this,
                    mMemberShellWidth, mShellHeight, valueColor, isUpdate,
                    scoreType).createMemberView(scoreMember1, indexName + 1,
                            (mMember1 == null)));
        }

        // add member 2
        if ((mMember2 == null) || (("").equals(mMember2))) {
        } else {
            mLlScoreMember2.addView(new MemberHoleScoreView(mActivity, this,
                    mMemberShellWidth, mShellHeight, valueColor, isUpdate,
                    scoreType).createMemberView(scoreMember2, indexName + 1,
                            (mMember2 == null)));
        }

        // add member 3
        if ((mMember3 == null) || (("").equals(mMember3))) {
        } else {
            mLlScoreMember3.addView(new MemberHoleScoreView(mActivity, this,
                    mMemberShellWidth, mShellHeight, valueColor, isUpdate,
                    scoreType).createMemberView(scoreMember3, indexName + 1,
                            (mMember3 == null)));
        }
    }

    /**
     * Maps a table column to its nine: columns 0 to 8 use the front lists and model with the same
     * position, 10 to 18 the back with position - 10, and 20 to 28 the sub with position - 20. For
     * example, column 13 is back-nine position 3, the fourth hole. Each nine's over-par sum
     * collects the return value.
     */
    private void addScoreViewByIndex(int position, int indexHole) {
        if (position < FRONT_TOTAL_INDEX) {
            mTotalBogeyFront += addScoreByIndexView(position, mFrontGCHoleList,
                    mFrontYardList, mScoreCardModelFront, position);
        } else if (position < BACK_TOTAL_INDEX) {
            mTotalBogeyBack += addScoreByIndexView(position - FRONT_TOTAL_INDEX - 1,
                    mBackGCHoleList, mBackYardList,
                    mScoreCardModelBack, position);
        } else {
            mTotalBogeySub += addScoreByIndexView(position - BACK_TOTAL_INDEX - 1,
                    mSubGCHoleList, mSubYardList,
                    mScoreCardModelSub, position);
        }
    }

    private void addTotalScroreView(String totalName, int parValue,
            int yardValue, int golferScore, int golferPat, int golferBogey,
            int fairwayValue, int obScore, int bunderScore, int penaltyScore,
            int member1Score, int member2Score, int member3Score,
            boolean visibility, boolean isTotal, int scoreIndex,
            boolean isParOn, int oneOnPercent, int parOnRate) {
        // detail total score
        addDetailTotalView(totalName, parValue, yardValue, golferScore, golferPat,
                golferBogey, visibility, scoreIndex, isParOn);
        // fairway total
        addFairWayTotalView(fairwayValue, obScore, bunderScore, penaltyScore,
                visibility, oneOnPercent, parOnRate);
        // member total score
        addMemberTotalView(member1Score, member2Score, member3Score, isTotal);
    }

    /**
     * Columns 9 and 19 are handled here as the front and back subtotals; every other column,
     * including the sub subtotal and the grand total, goes to addViewByIndexSub.
     */
    private void addViewByIndex() {
        for (int mShowIndex = mStartIndex; mShowIndex < mEndIndex; mShowIndex++) {
            if (mShowIndex == FRONT_TOTAL_INDEX) {
                ScoreCardModelEntity mEntity = mScoreCardModelEntityFront;
                // Course rounds compute fairway keep and eligible hole count from this nine's
                // flags and the pars collected from columns 0 to 8. Keep must run first because
                // computeHoleFairway clears the par string for the next nine. Free rounds keep the
                // entity's own totals.
                if ((mScoreType != 4) && (mScoreType != 5)) {
                    mEntity.totalFairWayKeep    = computeHoleFairwayKeep(mEntity.scoreFairWay.fairway_flag);
                    mEntity.totalFairWayHoleCount = computeHoleFairway(mEntity.scoreFairWay.fairway_flag);
                }

                // For example, 1 FINE hole among 2 par-3 holes gives 50; a nine with no par-3
                // gives 0.
                int oneOnPercentage = (mTotalHolePar3Front > 0 ? ((mTotalOneOnFront*100) / mTotalHolePar3Front) : 0);
                // Divides by all nine holes, not only scored ones, so 4 par-ons give 44.
                int parOnRate = (mTotalParOnFront*100) / FRONT_TOTAL_INDEX;
                // For example, 5 kept of 7 eligible holes gives 500/7 = 71.
                int fairWayRate = (mEntity.totalFairWayHoleCount > 0 ? ((mEntity.totalFairWayKeep*100) / mEntity.totalFairWayHoleCount) : 0);

                // The front-only label is used when mEndIndex is 11, since 9 == 11 - 2. The
                // trailing arguments mark a subtotal: not the grand total, not a member total, the
                // column index as scoreIndex, and par-on false.
                addTotalScroreView(
                        mActivity
                        .getString((FRONT_TOTAL_INDEX == (mEndIndex - 2) ? R.string.scorecard_total_front_only : R.string.scorecard_total_front)),
                        mTotalParFront, mTotalYardFront,
                        mScoreCardModelEntityFront.totalUserScore,
                        mScoreCardModelEntityFront.totalUserPat,
                        mTotalBogeyFront,
                        fairWayRate,
                        mScoreCardModelEntityFront.totalOB,
                        mScoreCardModelEntityFront.totalBunker,
                        mScoreCardModelEntityFront.totalPenalty,
                        mScoreCardModelEntityFront.totalScoreMember1,
                        mScoreCardModelEntityFront.totalScoreMember2,
                        mScoreCardModelEntityFront.totalScoreMember3, false,
                        false, mShowIndex,
                        false, oneOnPercentage, parOnRate);

            } else if (mShowIndex == BACK_TOTAL_INDEX) {
                // Back subtotal, computed the same way from the pars collected in columns 10 to
                // 18. The par string was cleared at column 9, so it holds only this nine's pars.
                ScoreCardModelEntity mEntity = mScoreCardModelEntityBack;
                if ((mScoreType != 4) && (mScoreType != 5)) {
                    mEntity.totalFairWayKeep    = computeHoleFairwayKeep(mEntity.scoreFairWay.fairway_flag);
                    mEntity.totalFairWayHoleCount = computeHoleFairway(mEntity.scoreFairWay.fairway_flag);
                }

                int fairwayPercent = (mEntity.totalFairWayHoleCount > 0 ? ((mEntity.totalFairWayKeep*100) / mEntity.totalFairWayHoleCount) : 0);
                // Also divides by 9; for example, 6 par-ons give 66.
                int parOnRate = (mTotalParOnBack*100) / FRONT_TOTAL_INDEX;
                int oneOnPercentage = (mTotalHolePar3Back > 0 ? ((mTotalOneOnBack*100) / mTotalHolePar3Back) : 0);
                addTotalScroreView(
                        mActivity
                        .getString(R.string.scorecard_total_back),
                        mTotalParBack, mTotalYardBack,
                        mScoreCardModelEntityBack.totalUserScore,
                        mScoreCardModelEntityBack.totalUserPat,
                        mTotalBogeyBack,
                        fairwayPercent,
                        mScoreCardModelEntityBack.totalOB,
                        mScoreCardModelEntityBack.totalBunker,
                        mScoreCardModelEntityBack.totalPenalty,
                        mScoreCardModelEntityBack.totalScoreMember1,
                        mScoreCardModelEntityBack.totalScoreMember2,
                        mScoreCardModelEntityBack.totalScoreMember3, false,
                        false, mShowIndex,
                        false,
                        oneOnPercentage, parOnRate);


            } else {
                // indexHole is passed as 0, but addScoreViewByIndex uses the column for its own
                // indexes.
                addViewByIndexSub(mShowIndex, 0);
            }
        }
    }

    /**
     * Handles column 29 as the sub subtotal, the last column as the grand total plus the handicap
     * and net rows, and any other column as a hole.
     */
    private void addViewByIndexSub(int position, int indexHole) {
        if (position == SUB_TOTAL_INDEX) {

            ScoreCardModelEntity mEntity = mScoreCardModelEntitySub;
            // Same fairway keep and count step as the other subtotals, using the pars from columns
            // 20 to 28.
            if ((mScoreType != 4) && (mScoreType != 5)) {
                mEntity.totalFairWayKeep    = computeHoleFairwayKeep(mEntity.scoreFairWay.fairway_flag);
                mEntity.totalFairWayHoleCount = computeHoleFairway(mEntity.scoreFairWay.fairway_flag);

            }

            int oneOnPercentage = (mTotalHolePar3Sub > 0 ? ((mTotalOneOnSub*100) / mTotalHolePar3Sub) : 0);
            // Stays 0 when no eligible holes exist. Otherwise it is an integer percentage, for
            // example 5 of 7 gives 71.
            int fairwayPercent = 0;
            if (mEntity.totalFairWayHoleCount > 0) {
                fairwayPercent = Math.round((mEntity.totalFairWayKeep*100) / mEntity.totalFairWayHoleCount);
                String ln = "";
                ln = ("fw=" + fairwayPercent + "% " + mScoreCardModelEntitySub.totalFairWayKeep + "/" + mScoreCardModelEntitySub.totalFairWayHoleCount);
                ln+="";
            }

            // Divides by 9 like the other subtotals.
            int parOnRate = (mTotalParOnSub*100) / FRONT_TOTAL_INDEX;
            addTotalScroreView(
                    mActivity
                            .getString(R.string.scorecard_total_sub),
                            mTotalParSub, mTotalYardSub,
                            mScoreCardModelEntitySub.totalUserScore,
                            mScoreCardModelEntitySub.totalUserPat,
                            mTotalBogeySub,
                            fairwayPercent,
                            mScoreCardModelEntitySub.totalOB,
                            mScoreCardModelEntitySub.totalBunker,
                            mScoreCardModelEntitySub.totalPenalty,
                            mScoreCardModelEntitySub.totalScoreMember1,
                            mScoreCardModelEntitySub.totalScoreMember2,
                            mScoreCardModelEntitySub.totalScoreMember3, false,
                            false, position,
                            false,
                            oneOnPercentage, parOnRate);

        } else if (position == mEndIndex - 1) {
            // The grand total's over-par value is the sum of all three nines' over-par values,
            // whichever handicap case applies.
            int modifierScore = 0;
            if ((mUserHdcp == 0) && (mMember1Hdcp == 0) && (mMember2Hdcp == 0)
                    && (mMember3Hdcp == 0)) {
                modifierScore = mTotalBogeyFront + mTotalBogeyBack + mTotalBogeySub;

            } else {
                modifierScore = mTotalBogeyFront + mTotalBogeyBack + mTotalBogeySub;
            }

            // Combined fairway rate over every nine; see computeAllTotalFairwayKeep.
            int totalFairway    = computeAllTotalFairwayKeep();
            // Combined one-on rate over all par-3 holes. For example, 2 FINE holes among 4 par-3
            // holes give 50; no par-3 at all gives 0.
            int totalOneOnPercentage = (mTotalHolePar3Front + mTotalHolePar3Back + mTotalHolePar3Sub) > 0 ? (((mTotalOneOnFront + mTotalOneOnBack + mTotalOneOnSub)*100) / (mTotalHolePar3Front + mTotalHolePar3Back + mTotalHolePar3Sub)) : 0;
            // For example, 10 par-ons with mTotalRound 2 give 1000/18 = 55.
            int totalParPercent     = ((mTotalParOnFront + mTotalParOnBack + mTotalParOnSub)*100) / (mTotalRound * FRONT_TOTAL_INDEX);
            // The label is the plain total when every handicap is 0 and the gross total otherwise.
            // The true, true pair marks the grand total and member totals.
            addTotalScroreView(
                    (((mUserHdcp == 0) && (mMember1Hdcp == 0)
                    && (mMember2Hdcp == 0) && (mMember3Hdcp == 0)) ? mActivity
                            .getString(R.string.scorecard_total) : mActivity
                                    .getString(R.string.scorecard_total_gross)),
                                    mTotalPar,
                                    mTotalYard,
                                    mUserTotalScore,
                                    mUserTotalPat,
                                    modifierScore,
                                    totalFairway,
                                    mTotalOB,
                                    mTotalBunker,
                                    mTotalPenalty,
                                    mGolfer1TotalScore,
                                    mGolfer2TotalScore,
                                    mGolfer3TotalScore,
                                    true,
                                    true, position,
                                    false,
                                    totalOneOnPercentage,
                                    totalParPercent);


            // The user handicap cell shows the over-par value minus the handicap. For example, 14
            // over with handicap 18 gives -4.
            addHdcpView(mActivity.getString(R.string.scorecard_hdcp),
                    mUserHdcp, mMember1Hdcp,
                    mMember2Hdcp, mMember3Hdcp,
                    true,
                    modifierScore - mUserHdcp);
            // Net is gross minus handicap for each player. For example, 90 with handicap 18 gives
            // 72.
            addNetView(mActivity.getString(R.string.scorecard_net),
                    mUserTotalScore - mUserHdcp, mGolfer1TotalScore
                    - mMember1Hdcp, mGolfer2TotalScore - mMember2Hdcp,
                    mGolfer3TotalScore - mMember3Hdcp, true,
                    modifierScore - mUserHdcp);
        } else {
            addScoreViewByIndex(position, indexHole);
        }
    }

    /**
     * Percentage of fairway-kept holes over eligible holes, summed across all three entities.
     * Course rounds set these entity values at their subtotal columns. For example, 6 kept of 10
     * eligible give 60; no eligible holes give 0.
     */
    private int computeAllTotalFairwayKeep() {
        int fairwayKeepCount = 0, fairwayTotalMatchHole = 0;
        fairwayKeepCount = (mScoreCardModelEntityBack.totalFairWayKeep + mScoreCardModelEntityFront.totalFairWayKeep + mScoreCardModelEntitySub.totalFairWayKeep);
        fairwayTotalMatchHole = mScoreCardModelEntityBack.totalFairWayHoleCount + mScoreCardModelEntityFront.totalFairWayHoleCount + mScoreCardModelEntitySub.totalFairWayHoleCount;
        fairwayKeepCount       = (fairwayTotalMatchHole > 0 ? fairwayKeepCount*100 / fairwayTotalMatchHole : 0 );

        return fairwayKeepCount;
    }

    /**
     * Counts holes with a fairway flag, leaving out par 3, and clears the par string so the next
     * nine starts empty. Callers must read the fairway keep before this.
     */
    private int computeHoleFairway(final String flag) {
        int fairway = getFairwayInputNum(flag, mStringBuilderPar.toString(),
                3);
        mStringBuilderPar.delete(0, mStringBuilderPar.length());
        return fairway;
    }

    /**
     * Reads the same par string without clearing it; PlayScoreUtils pairs it with the flags.
     */
    private int computeHoleFairwayKeep(final String flag) {
        return PlayScoreUtils.getTotalFairwayByTypeNormal(flag, mStringBuilderPar.toString(), 3);
    }

    /**
     * position is the table column and flag is the 0-based FAIRWAY index. A FINE flag on a scored
     * par-3 raises the one-on count of the column's nine. Every par-3, scored or not, raises the
     * par-3 count. Columns 29 and above change nothing.
     */
    private void computeOneOnTotal(int position, int flag, boolean par3,
            boolean isInput) {
        Constant.FAIRWAY[] fairway = Constant.FAIRWAY.values();
        if (par3 && ((flag) > -1)
                && (flag <= Constant.FAIRWAY.DOWN.ordinal()) && (isInput)) {
            if (fairway[flag] == Constant.FAIRWAY.FINE) {
                if (position < FRONT_TOTAL_INDEX) {
                    mTotalOneOnFront++;
                } else if (position < BACK_TOTAL_INDEX) {
                    mTotalOneOnBack++;
                } else if (position < SUB_TOTAL_INDEX) {
                    mTotalOneOnSub++;
                }
            }
        }

        if (par3) {
            if (position < FRONT_TOTAL_INDEX) {
                mTotalHolePar3Front++;
            } else if (position < BACK_TOTAL_INDEX) {
                mTotalHolePar3Back++;
            } else if (position < SUB_TOTAL_INDEX) {
                mTotalHolePar3Sub++;
            }
        }
    }

    /**
     * Counts only scored holes that reached par-on, choosing the nine by the table column just as
     * computeOneOnTotal does.
     */
    private void computeParOnTotal(int position, boolean isInput, boolean isParOn) {
        if (isParOn && isInput) {
            if (position < FRONT_TOTAL_INDEX) {
                mTotalParOnFront++;
            } else if (position < BACK_TOTAL_INDEX) {
                mTotalParOnBack++;
            } else if (position < SUB_TOTAL_INDEX) {
                mTotalParOnSub++;
            }
        }
    }

    /**
     * Fills the header from the loaded fields, so it must run after the load task has finished.
     */
    private void createHeader() {
        if (mLlHeader == null) {
            return;
        }

        // The weather text is taken from the weather string array indexed directly by the stored
        // weather type.
        mLlHeader.setVisibility(View.VISIBLE);

        // Header date
        mHeaderDateTimeView
        .setText(DateTimeUtils.getDateFormatyyyyMMddEE(mRoundDate));

        // Header course name
        mHeaderCourseNameView.setText(mGCName);

        // Header weather
        mHeaderWeatherView.setText(mWeatherList[mWeatherType]);

        // Header weather image
        ((ImageView) mScoreCardView.findViewById(R.id.ivGolfWeather))
        .setImageResource(Utilities
                .getWeatherResourceId(mWeatherType));

        // Header wind
        mWindType = Utilities.getInstance()
                .getWindByPosition(mWindType);
        // The wind type is first mapped by getWindByPosition, then used as the index; the mapped
        // value replaces the stored one.
        mHeaderWindView.setText(mWindList[mWindType]);

        // Header course name
        mHeaderCourseName.setText(mFrontCourseName + " " + mBackCourseName + " " + mSubCourseName);
    }

    /**
     * Types 1 and 5 go straight to the editor with the round keys, the hole index, the visibility
     * flags and the course data. This activity finishes after starting it with request code 100.
     * Other types are refused while a type 1 or free type 5 bank exists; otherwise a copy is made
     * in the background first.
     */
    private void createIntentToEdit(int indexHole) {
        if ((mScoreType == 1)
                || (mScoreType == 5)) {
            Intent mEditIntent = new Intent(mActivity, Input3Activity.class);
            mEditIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mEditIntent.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", 1);
            mEditIntent.putExtra("SCORE_BANK_TYPE", mScoreType);
            mEditIntent.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
            mEditIntent.putExtra("SCORE_BANK_COMPE_OWNER",
                    mCompeOwner);
            mEditIntent.putExtra(
                    "SCORE_BANK_DUPLICATE_MEMBER",
                    mDuplicateMember);
            mEditIntent.putExtra(
                    "SCORE_BANK_DUPLICATE_MEMBER_SCORES",
                    mDuplicateScores);
            mEditIntent.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
            mEditIntent.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
            mEditIntent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA",
                    mRoundDate);
            mEditIntent.putExtra("ROUND_PLUS_EVENT_ID", mEventId);
            mEditIntent
            .putExtra("ROUND_PLUS_GDO_USER_ID", mGdoUserId);
            mEditIntent.putExtra(
                    "SCORE_BANK_HOLE_ID_NO_EXTRA", indexHole);
            mEditIntent.putExtra(
                    "TOTAL_USERSCORE_VISIBILITY",
                    mIsTotalScoreVisibility);
            mEditIntent.putExtra("MEM1_SCORE_VISIBILITY",
                    mIsMember1ScoreVisibility);
            mEditIntent.putExtra("MEM2_SCORE_VISIBILITY",
                    mIsMember2ScoreVisibility);
            mEditIntent.putExtra("MEM3_SCORE_VISIBILITY",
                    mIsMember3ScoreVisibility);
            mEditIntent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
            mEditIntent.putExtra("START_FROM_IMPORTED_SCORE", isImportedScore);

            mActivity.startActivityForResult(mEditIntent,
                    100);
            // The score card closes once the editor is started.
            mActivity.finish();
        } else {
            // Both the type 1 and the free type 5 bank are checked, whatever the current type is.
            if ((AstractScoreBankModel.checkExistedTemp(mActivity,
                    1))
                    || (AstractScoreBankModel.checkExistedTemp(mActivity,
                            5))) {
                Context context = mActivity;
                DialogManager.showErrorDialog(context,context.getString(R.string.score_temp_exists_title),
                        mActivity.getString(R.string.score_temp_exists_message),
                                false);
            } else {
                // Only one copy task runs at a time; see onCreateScoreBankTemp.
                onCreateScoreBankTemp(indexHole);
            }
        }
    }

    /**
     * Builds the table after loading. Title cells, the detail title row and the headers come
     * first, then every column. The list state is decided afterwards because mTotalInput is set by
     * the last total column.
     */
    private void createView() {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, mTitleHeight);

        // Returns early if the layout is missing or freeMemory has already run.
        if (mLlListUser == null) {
            return;
        }

        mLlListUser.setLayoutParams(mParams);

        // add hole and par view
        addHoleAndParView();
        // add fairway view
        addFairWayView();
        // add member name
        addMemberNameView();
        // add view by index
        addViewByIndex();

        // In share mode, a round with any recorded detail opens the list, although setListStatus
        // still lets saved state override this.
        if (mIsShare && mTotalInput > 0) {
            mIsListShow = true;
        }
        setListStatus();

        // The handicap rows show only when the user or any member has a nonzero handicap.
        if ((mUserHdcp == 0) && (mMember1Hdcp == 0) && (mMember2Hdcp == 0)
                && (mMember3Hdcp == 0)) {
            showHideHdcpMode(false);
        } else {
            showHideHdcpMode(true);
        }
    }

    /**
     * Dismisses only a showing dialog and only while the activity is not finishing.
     */
    private void dismissLoading() {
        if ((mProgressDialog != null) && (mProgressDialog.isShowing())
                && (!mActivity.isFinishing())) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * An in/out entry matches a round when its inout_type equals the stored type ignoring case and
     * its course_id_no equals the stored id. A later match overwrites an earlier one. Without a
     * list the names are left empty.
     */
    private void getCourseName() {
        ArrayList<GolfCourseInout> golfCourseInoutList = mGCGeneral.getGolfCourseInoutList();

        // Reset first, so a missing in/out list leaves empty names rather than values from a
        // previous read.
        mFrontCourseName = "";
        mBackCourseName = "";
        mSubCourseName = "";

        if (golfCourseInoutList == null)
        {
            return;
        }

        for (GolfCourseInout golfCourseInout : golfCourseInoutList)
        {
            if ((mFrontInoutType != null)
                    && (mFrontInoutType.equalsIgnoreCase(golfCourseInout.inout_type))
                    && (mFronfCourseIdNo == golfCourseInout.course_id_no))
            {
                mFrontCourseName = GolfCourseInout.getHoleName(golfCourseInout, mActivity);
            }

            if ((mBackInoutType != null)
                    && (mBackInoutType.equalsIgnoreCase(golfCourseInout.inout_type))
                    && (mBackCourseIdNo == golfCourseInout.course_id_no))
            {
                mBackCourseName = GolfCourseInout.getHoleName(golfCourseInout, mActivity);
            }

            if ((mSubInoutType != null)
                    && (mSubInoutType.equalsIgnoreCase(golfCourseInout.inout_type))
                    && (mSubCourseIdNo == golfCourseInout.course_id_no))
            {
                mSubCourseName = GolfCourseInout.getHoleName(golfCourseInout, mActivity);
            }
        }

        // Turns null names into empty strings before the header joins them.
        mFrontCourseName = getLimitedCourseInoutName(mFrontCourseName);
        mBackCourseName = getLimitedCourseInoutName(mBackCourseName);
        mSubCourseName = getLimitedCourseInoutName(mSubCourseName);

    }

    /**
     * Counts holes whose fairway flag is positive and whose par differs from par. Flags and pars
     * are comma-joined and matched by position. If tryParseInt returns each entry's number, flags
     * "1,0,2" with pars "4,3,5," give 2. A null flag string gives 0.
     */
    private int getFairwayInputNum(final String flagString,
            final String parString, final int par) {
        if (flagString == null) {
            return 0;
        }

        int count = 0;
        try {
            // String.split drops trailing empty entries, so the trailing comma adds no extra par
            // entry.
            final String items[] = flagString.split(PH);
            final String parItem[] = parString.split(PH);

            // count holes with a fairway flag, leaving out par-3 holes
            for (int i = 0; i < items.length; i++) {
                int fValue = Utilities.getInstance().tryParseInt(items[i]);
                int pValue = Utilities.getInstance().tryParseInt(parItem[i]);
                if ((fValue > 0) && (pValue != par)) {
                    ++count;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // More flag entries than par entries makes parItem[i] throw, and the whole count
            // becomes 0.
            count = 0;
        }

        return count;
    }

    /**
     * "" + null yields the text "null", so both a null name and the literal text "null" in any
     * case come back empty. Every other name is returned as it is.
     */
    private String getLimitedCourseInoutName(String name)
    {
        String name_fix = "" + name;
        if (!name_fix.equalsIgnoreCase("null"))
        {
            name = name_fix;
        }
        else
        {
            name = "";
        }

        return name;
    }

    /**
     * Runs on the load thread for free rounds. It returns false when no free bank exists, which
     * stops the load so nothing is drawn. The free bank has no course ids, so front, back and sub
     * get the fixed ids 0, 1 and 2.
     */
    private boolean getScoreBankFreeInfo() {
        if (mScoreType == 4) {
            mScoreSubType = 4;
        } else if (mScoreType == 5) {
            mScoreSubType = 5;
        }

        AstractScoreBankFree scoreBankFree = ScoreBankFreeModel.getScoreBankFree(mActivity, mGcId,
                mRoundDate, mScoreType);
        if (scoreBankFree == null) {
            return false;
        }

        int pat_flag = scoreBankFree.pat_flag;

        mIsPattingData = (pat_flag == 1);
        mGCName = scoreBankFree.gc_name;
        mWeatherType = scoreBankFree.weather_type;
        mWindType = scoreBankFree.wind_type;
        mMember1 = scoreBankFree.member1;
        mMember2 = scoreBankFree.member2;
        mMember3 = scoreBankFree.member3;

        mUserHdcp = scoreBankFree.user_hdcp;
        mMember1Hdcp = scoreBankFree.member1_hdcp;
        mMember2Hdcp = scoreBankFree.member2_hdcp;
        mMember3Hdcp = scoreBankFree.member3_hdcp;

        mFronfCourseIdNo = 0;
        mBackCourseIdNo = 1;
        mSubCourseIdNo = 2;

        return true;
    }

    /**
     * Runs on the load thread for course rounds and returns false when no score bank exists. It
     * fills the header fields, the hole and yard lists, the par and yard totals, the players and
     * handicaps, and the course ids and in/out types.
     */
    private boolean getScoreBankInfo() {
        AstractScoreBank tempSB = AstractScoreBankModel.getScoreBank(mActivity,
                mGcId, mRoundDate, mScoreType);

        if (tempSB == null) {
            return false;
        }

        // Only the golf course name depends on this check; the hole and yard lookups below use
        // mGCGeneral directly.
        if (mGCGeneral != null) {
            mGCName = mGCGeneral.tryGolfHouseName();
        }

        mWeatherType = tempSB.weather_type;
        mWindType = tempSB.wind_type;

        mFrontGCHoleList = mGCGeneral.getGCHoleList(tempSB.front_course_id_no,
                tempSB.front_inout_type);
        mFrontYardList = mGCGeneral.getYardList(tempSB.front_course_id_no, mGcId,
                tempSB.front_inout_type, tempSB.tee_no);

        // Back lists are loaded only when the bank has a back in/out type; otherwise they stay
        // unset.
        if (tempSB.back_inout_type != null) {
            mBackGCHoleList = mGCGeneral.getGCHoleList(tempSB.back_course_id_no,
                    tempSB.back_inout_type);
            mBackYardList = mGCGeneral.getYardList(tempSB.back_course_id_no, mGcId,
                    tempSB.back_inout_type, tempSB.tee_no);
        }

        // Front and back totals come from the lists just read; the sub totals are set in
        // getScoreBankSubInfo.
        mTotalParFront = GdoGCGeneral.getTotalPar(mFrontGCHoleList);
        mTotalParBack = GdoGCGeneral.getTotalPar(mBackGCHoleList);

        mTotalYardFront = GdoGCGeneral.getTotalYard(mFrontYardList);
        mTotalYardBack = GdoGCGeneral.getTotalYard(mBackYardList);

        int pat_flag = tempSB.pat_flag;
        mIsPattingData = (pat_flag == 1);

        mFronfCourseIdNo = tempSB.front_course_id_no;
        mFrontInoutType = tempSB.front_inout_type;
        mBackCourseIdNo = tempSB.back_course_id_no;
        mBackInoutType = tempSB.back_inout_type;

        mUserName = tempSB.user_name;
        mMember1 = tempSB.member1;
        mMember2 = tempSB.member2;
        mMember3 = tempSB.member3;

        mUserHdcp = tempSB.user_hdcp;
        mMember1Hdcp = tempSB.member1_hdcp;
        mMember2Hdcp = tempSB.member2_hdcp;
        mMember3Hdcp = tempSB.member3_hdcp;

        // The sub info must come before getCourseName, which needs the sub in/out type and id.
        getScoreBankSubInfo();

        getCourseName();

        return true;
    }

    /**
     * The sub nine lives in a separate bank of type 2 (for type 0) or type 3 (for type 1). When it
     * exists the table grows to 31 columns over 3 nines and the sub lists and totals are read.
     */
    private void getScoreBankSubInfo() {
        if (mScoreType == 0) {
            mScoreSubType = 2;
        } else if (mScoreType == 1) {
            mScoreSubType = 3;
        }

        final AstractScoreBank mTempSB = AstractScoreBankModel.getScoreBank(
                mActivity, mGcId, mRoundDate, mScoreSubType);
        if (mTempSB != null) {
            mEndIndex = END_INDEX_SUB;
            mTotalRound = PLUS_OF_TOTAL_ROUND;

            mSubGCHoleList = mGCGeneral.getGCHoleList(mTempSB.course_id_no,
                    mTempSB.inout_type);
            mSubYardList = mGCGeneral.getYardList(mTempSB.course_id_no, mGcId,
                    mTempSB.inout_type, mTempSB.tee_no);

            mTotalParSub = GdoGCGeneral.getTotalPar(mSubGCHoleList);
            mTotalYardSub = GdoGCGeneral.getTotalYard(mSubYardList);

            mSubCourseIdNo = mTempSB.course_id_no;
            mSubInoutType = mTempSB.inout_type;
        }
    }

    /**
     * Sums the whole-round values over the front, back and sub entities. It must run after all
     * three models are built, which the load task does.
     */
    private void getScoreValue() {
        mTotalPar = mTotalParFront + mTotalParBack + mTotalParSub;

        mTotalYard = mTotalYardFront + mTotalYardBack + mTotalYardSub;

        mUserTotalScore = mScoreCardModelEntityBack.totalUserScore
                + mScoreCardModelEntityFront.totalUserScore
                + mScoreCardModelEntitySub.totalUserScore;

        mUserTotalPat = mScoreCardModelEntityBack.totalUserPat
                + mScoreCardModelEntityFront.totalUserPat
                + mScoreCardModelEntitySub.totalUserPat;

        mTotalOB = mScoreCardModelEntityBack.totalOB
                + mScoreCardModelEntityFront.totalOB
                + mScoreCardModelEntitySub.totalOB;

        mTotalBunker = mScoreCardModelEntityBack.totalBunker
                + mScoreCardModelEntityFront.totalBunker
                + mScoreCardModelEntitySub.totalBunker;

        mTotalPenalty = mScoreCardModelEntityBack.totalPenalty
                + mScoreCardModelEntityFront.totalPenalty
                + mScoreCardModelEntitySub.totalPenalty;

        mGolfer1TotalScore = mScoreCardModelEntityBack.totalScoreMember1
                + mScoreCardModelEntityFront.totalScoreMember1
                + mScoreCardModelEntitySub.totalScoreMember1;

        mGolfer2TotalScore = mScoreCardModelEntityBack.totalScoreMember2
                + mScoreCardModelEntityFront.totalScoreMember2
                + mScoreCardModelEntitySub.totalScoreMember2;

        mGolfer3TotalScore = mScoreCardModelEntityBack.totalScoreMember3
                + mScoreCardModelEntityFront.totalScoreMember3
                + mScoreCardModelEntitySub.totalScoreMember3;

    }

    /**
     * Binds every row container used while building; init calls it before any column is added.
     */
    private void initFindViewById() {
        // Header
        mLlHeader = (LinearLayout) mScoreCardView
                .findViewById(R.id.llXScoreCardHeader);

        // User score
        mLlUserScore = (LinearLayout) mScoreCardView
                .findViewById(R.id.llPScoreCardHoleScoreUser);
        mLlUserScoreClubItem = (LinearLayout) mScoreCardView
                .findViewById(R.id.llPScoreCardUserClubItem);
        mLlUserScoreFairway = (LinearLayout) mScoreCardView
                .findViewById(R.id.llPScoreCardUserFairway);
        mLlUserScoreOnOn = (LinearLayout)mScoreCardView
                .findViewById(R.id.llPScoreCardUserOnOn);
        mLlUserScoreParOn = (LinearLayout)mScoreCardView
                .findViewById(R.id.llPScoreCardUserParOn);
        mLlUserScoreOB = (LinearLayout) mScoreCardView
                .findViewById(R.id.llPScoreCardUserMiss);
        mLlUserScoreBunker = (LinearLayout) mScoreCardView
                .findViewById(R.id.llPScoreCardUserOnBunker);
        mLlUserScorePenalty = (LinearLayout) mScoreCardView
                .findViewById(R.id.llPScoreCardUserHazard);

        // add member name score
        mLlScoreMember1 = (LinearLayout) mScoreCardView
                .findViewById(R.id.llPScoreCardMember1);
        mLlScoreMember2 = (LinearLayout) mScoreCardView
                .findViewById(R.id.llPScoreCardMember2);
        mLlScoreMember3 = (LinearLayout) mScoreCardView
                .findViewById(R.id.llPScoreCardMember3);

        // add par, yard and hole score
        mLlScoreHole = (LinearLayout) mScoreCardView
                .findViewById(R.id.llPScoreCardHoleScoreHole);
        mLlScorePar = (LinearLayout) mScoreCardView
                .findViewById(R.id.llPScoreCardHoleScorePar);
        mLlScoreYard = (LinearLayout) mScoreCardView
                .findViewById(R.id.llPScoreCardHoleScoreYard);

        mLlListUser = (LinearLayout) mScoreCardView
                .findViewById(R.id.llPListHoleScore);

        // add HDCP
        mLlHdcp = (LinearLayout) mScoreCardView
                .findViewById(R.id.llScoreCardHdcp);
        mLlUserHdcp = (LinearLayout) mScoreCardView
                .findViewById(R.id.llPScorecardUserHdcp);
        mLlHdcpMember1 = (LinearLayout) mScoreCardView
                .findViewById(R.id.llPScoreCardMember1HDCP);
        mLlHdcpMember2 = (LinearLayout) mScoreCardView
                .findViewById(R.id.llPScoreCardMember2HDCP);
        mLlHdcpMember3 = (LinearLayout) mScoreCardView
                .findViewById(R.id.llPScoreCardMember3HDCP);

        // add NET
        mLlNet = (LinearLayout) mScoreCardView
                .findViewById(R.id.llScoreCardNet);
        mLlUserNet = (LinearLayout) mScoreCardView
                .findViewById(R.id.llPScorecardUserNet);
        mLlNetMember1 = (LinearLayout) mScoreCardView
                .findViewById(R.id.llScoreCardMember1NET);
        mLlNetMember2 = (LinearLayout) mScoreCardView
                .findViewById(R.id.llScoreCardMember2NET);
        mLlNetMember3 = (LinearLayout) mScoreCardView
                .findViewById(R.id.llScoreCardMember3NET);
    }

    /**
     * Inflated without a parent; callers attach the result from getView.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mScoreCardView = inflater.inflate(
                R.layout.score_card_portrait, null);
    }

    /**
     * A request while a copy task is still running is ignored.
     */
    private void onCreateScoreBankTemp(int indexHole) {
        if ((mCreateTask == null)
                || (mCreateTask.getStatus() == AsyncTask.Status.FINISHED)) {
            mCreateTask = (CreateScoreBankTempTask) new CreateScoreBankTempTask()
            .execute(indexHole);
        }
    }

    /**
     * A second load while one is running is ignored.
     */
    private void onLoad() {
        if ((mLoadTask == null) || (mLoadTask.getStatus() == AsyncTask.Status.FINISHED)) {
            mLoadTask = (ScoreCardLoadTask) new ScoreCardLoadTask()
            .execute();
        }
    }

    /**
     * Highlights one table column across the hole, detail and member rows, then opens the editor
     * for that hole after DELAY_MILIS. indexItem is a column index, so subtotal columns are
     * converted away below.
     */
    private void onSetBackGround(int indexItem) {
        if (mLlScoreHole == null) {
            return;
        }

        LinearLayout llHole = (LinearLayout) mLlScoreHole.getChildAt(indexItem);
        if (llHole == null) {
            return;
        }

        if (mActivity == null) {
            return;
        }

        final int color = mActivity.getResources().getColor(
                R.color.scorecard_selected_hole);

        // Both the hole container and its first child are colored, so the color shows over the
        // child's own background.
        llHole.setBackgroundColor(color);

        // change color for hole
        View holeView = llHole.getChildAt(0);

        if (holeView != null) {
            holeView.setBackgroundColor(color);
        }

        // user hole and score
        setFairwayBackground(indexItem, color);

        // member
        setMemberClick(indexItem, color);

        // skip the subtotal columns to get the hole index
        if (indexItem > FRONT_TOTAL_INDEX && indexItem < BACK_TOTAL_INDEX) {
            // Back-nine columns 10 to 18 become holes 9 to 17.
            indexItem--;
        } else if (indexItem > BACK_TOTAL_INDEX && indexItem < SUB_TOTAL_INDEX) {
            // Sub-nine columns 20 to 28 become holes 18 to 26. For example, column 22 becomes 20.
            indexItem = indexItem - 2;
        }

        // The runnable uses the index of its own tap, fixed when it is posted.
        mCurrentIndex = indexItem;
        final int editIndex = indexItem;
        // Runs on the UI thread one second later, and does nothing if the activity is finishing by
        // then.
        llHole.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mActivity.isFinishing()) {
                    return;
                }
                // go to score card input
                createIntentToEdit(editIndex);
                dismissLoading();
            }
        }, DELAY_MILIS);
    }

    /**
     * Colors the same column in the par, yard, user score and detail rows. The user score cell is
     * a container whose first two children are colored too.
     */
    private void setFairwayBackground(int indexItem, int color) {
        // par
        View parView = mLlScorePar.getChildAt(indexItem);
        if (parView != null) {
            parView.setBackgroundColor(color);
        }

        // yard
        View yardView = mLlScoreYard.getChildAt(indexItem);
        if (yardView != null) {
            yardView.setBackgroundColor(color);
        }

        // score
        LinearLayout holeLayout = (LinearLayout) mLlUserScore
                .getChildAt(indexItem);
        if (holeLayout != null) {
            holeLayout.setBackgroundColor(color);

            View user = holeLayout.getChildAt(0);
            if (user != null) {
                user.setBackgroundColor(color);
            }

            View holeView = holeLayout.getChildAt(1);
            if (holeView != null) {
                holeView.setBackgroundColor(color);
            }
        }

        // club item
        View clubItem = mLlUserScoreClubItem.getChildAt(indexItem);
        if (clubItem != null) {
            clubItem.setBackgroundColor(color);
        }

        // fairway
        View fairway = mLlUserScoreFairway.getChildAt(indexItem);
        if (fairway != null) {
            fairway.setBackgroundColor(color);
        }

        // one on
        View oneOnView = mLlUserScoreOnOn.getChildAt(indexItem);
        if (oneOnView != null) {
            oneOnView.setBackgroundColor(color);
        }

        // par on
        View parOnView = mLlUserScoreParOn.getChildAt(indexItem);
        if (parOnView != null) {
            parOnView.setBackgroundColor(color);
        }

        // OB
        View missView = mLlUserScoreOB.getChildAt(indexItem);
        if (missView != null) {
            missView.setBackgroundColor(color);
        }

        // Bunker
        View onBunker = mLlUserScoreBunker.getChildAt(indexItem);
        if (onBunker != null) {
            onBunker.setBackgroundColor(color);
        }

        // penalty
        View hazard = mLlUserScorePenalty.getChildAt(indexItem);
        if (hazard != null) {
            hazard.setBackgroundColor(color);
        }
    }

    /**
     * Saved state from ScoreCardActivity overrides the computed default, so a toggle survives
     * rebuilding the card.
     */
    private void setListStatus() {
        if (ScoreCardActivity.getIsShowListSave()) {
            mIsListShow = ScoreCardActivity.getIsShowList();
        }

        try {
            // Expanded shows the open button icon, the detail title row, all seven detail columns
            // and the handicap and net placeholders; collapsed hides them all.
            if (mIsListShow) {
                mUserNameView.setOpenButtonStatus(R.drawable.btn_list_opened);
                mFairwayTitle.setVisibility(View.VISIBLE);

                mLlUserScoreClubItem.setVisibility(View.VISIBLE);
                mLlUserScoreFairway.setVisibility(View.VISIBLE);
                mLlUserScoreOnOn.setVisibility(View.VISIBLE);
                mLlUserScoreParOn.setVisibility(View.VISIBLE);
                mLlUserScoreOB.setVisibility(View.VISIBLE);
                mLlUserScoreBunker.setVisibility(View.VISIBLE);
                mLlUserScorePenalty.setVisibility(View.VISIBLE);
                showHideHdcpNetDetail(View.VISIBLE);
            } else {
                mUserNameView.setOpenButtonStatus(R.drawable.btn_list_closed);
                mFairwayTitle.setVisibility(View.GONE);

                mLlUserScoreClubItem.setVisibility(View.GONE);
                mLlUserScoreFairway.setVisibility(View.GONE);
                mLlUserScoreOnOn.setVisibility(View.GONE);
                mLlUserScoreParOn.setVisibility(View.GONE);
                mLlUserScoreOB.setVisibility(View.GONE);
                mLlUserScoreBunker.setVisibility(View.GONE);
                mLlUserScorePenalty.setVisibility(View.GONE);
                showHideHdcpNetDetail(View.GONE);
            }
        } catch (NullPointerException e) {

        }
    }

    /**
     * Each member cell and its first child take the highlight. A member without a name has no
     * cell, so getChildAt returns null and that row is skipped.
     */
    private void setMemberClick(int indexItem, int color) {
        // set background color for member 1
        LinearLayout holeMember1 = (LinearLayout) mLlScoreMember1
                .getChildAt(indexItem);
        if (holeMember1 != null) {
            holeMember1.setBackgroundColor(color);
            holeMember1.getChildAt(0).setBackgroundColor(color);
        }

        // set background color for member 2
        LinearLayout holeMember2 = (LinearLayout) mLlScoreMember2
                .getChildAt(indexItem);
        if (holeMember2 != null) {
            holeMember2.setBackgroundColor(color);
            holeMember2.getChildAt(0).setBackgroundColor(color);
        }

        // set background color for member 3
        LinearLayout holeMember3 = (LinearLayout) mLlScoreMember3
                .getChildAt(indexItem);
        if (holeMember3 != null) {
            holeMember3.setBackgroundColor(color);
            holeMember3.getChildAt(0).setBackgroundColor(color);
        }
    }

    /**
     * Cell sizes must exist before init and the load, because cell views are created with them.
     */
    private void setScoreCardView() {
        // resize table in screen
        sizeRow();
        // initialize
        init();

        // load data
        onLoad();
    }

    /**
     * Toggles the handicap section for the user and for the members together.
     */
    private void showHideHdcpMode(boolean isShowHdcp) {
        if (isShowHdcp) {
            mScoreCardView.findViewById(R.id.llXScoreCardHDCP).setVisibility(
                    View.VISIBLE);
            mScoreCardView.findViewById(R.id.llXScoreCardHDCPMember)
            .setVisibility(View.VISIBLE);
        } else {
            mScoreCardView.findViewById(R.id.llXScoreCardHDCP).setVisibility(
                    View.GONE);
            mScoreCardView.findViewById(R.id.llXScoreCardHDCPMember)
            .setVisibility(View.GONE);
        }
    }

    /**
     * The handicap and net placeholder columns follow the detail list visibility so the rows stay
     * aligned.
     */
    private void showHideHdcpNetDetail(int visibility) {
        mScoreCardView.findViewById(R.id.llFairwayMember1Hdcp).setVisibility(visibility);
        mScoreCardView.findViewById(R.id.llFairwayMember2Hdcp).setVisibility(visibility);
        mScoreCardView.findViewById(R.id.llFairwayMember3Hdcp).setVisibility(visibility);
        mScoreCardView.findViewById(R.id.llFairwayMember21Hdcp).setVisibility(visibility);
        mScoreCardView.findViewById(R.id.llFairwayMember31Hdcp).setVisibility(visibility);
        mScoreCardView.findViewById(R.id.llFairwayMember22Hdcp).setVisibility(visibility);
        mScoreCardView.findViewById(R.id.llFairwayMember32Hdcp).setVisibility(visibility);

        mScoreCardView.findViewById(R.id.llFairwayMember1Net).setVisibility(visibility);
        mScoreCardView.findViewById(R.id.llFairwayMember2Net).setVisibility(visibility);
        mScoreCardView.findViewById(R.id.llFairwayMember3Net).setVisibility(visibility);
        mScoreCardView.findViewById(R.id.llFairwayMember21Net).setVisibility(visibility);
        mScoreCardView.findViewById(R.id.llFairwayMember31Net).setVisibility(visibility);
        mScoreCardView.findViewById(R.id.llFairwayMember22Net).setVisibility(visibility);
        mScoreCardView.findViewById(R.id.llFairwayMember32Net).setVisibility(visibility);
    }

    /**
     * Creates a dialog only when none is showing and the activity is alive. The dismiss listener
     * clears the field, so the next request builds a fresh dialog.
     */
    private void showProgressDialog() {
        if (((mProgressDialog == null) || (!mProgressDialog.isShowing()))
                && (!mActivity.isFinishing())) {
            // Show progress dialog
            mProgressDialog = new ProgressDialog(mActivity,
                    R.style.progress_dialog);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(mActivity
                    .getString(R.string.loading_message));
            mProgressDialog.show();
            mProgressDialog
            .setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    mProgressDialog = null;
                }
            });
        }
    }

    /**
     * Minimal constructor: it only inflates the layout, with no sizing, binding or load.
     */
    public ScoreCardPortraitView(Activity activity) {
        mActivity = activity;
        initView();
    }

    /**
     * Works only when the card was opened from the input screen, and ignores the front and back
     * subtotal columns and every column from 29 up.
     */
    public void clickOnItem(int indexItem) {
        if (!mIsFromInput3) {
            return;
        }

        // check limited for click
        if (((indexItem != FRONT_TOTAL_INDEX)
                && (indexItem != BACK_TOTAL_INDEX)
                && (indexItem < SUB_TOTAL_INDEX))) {
            onSetBackGround(indexItem);
        }
    }

    /**
     * Drops references to views, names and the club list. createView and onSetBackGround return
     * early once their containers are null; mActivity is kept.
     */
    public void freeMemory() {
        mLlHeader = null;

        mLlUserScore = null;
        mLlUserScoreClubItem = null;
        mLlUserScoreFairway = null;
        mLlUserScoreOB = null;
        mLlUserScoreBunker = null;
        mLlUserScorePenalty = null;

        mLlScoreMember1 = null;
        mLlScoreMember2 = null;
        mLlScoreMember3 = null;

        mLlScoreHole = null;
        mLlScorePar = null;
        mLlScoreYard = null;

        mLlListUser = null;

        mFairwayTitle = null;
        mUserNameView = null;

        if (mClubItemList != null) {
            mClubItemList.clear();
            mClubItemList = null;
        }

        mGCName = null;

        mWeatherList = null;
        mWindList = null;

        mFrontCourseName = null;
        mBackCourseName = null;
        mSubCourseName = null;
        mMember1 = null;
        mMember2 = null;
        mMember3 = null;
        mFrontInoutType = null;
        mBackInoutType = null;
        mSubInoutType = null;
    }

    /**
     * Binds the header text views and sets up the edit and close buttons.
     */
    protected void init() {
        mHeaderDateTimeView = (TextView) mScoreCardView
                .findViewById(R.id.tvScoreCardDate);
        mHeaderCourseNameView = (TextView) mScoreCardView
                .findViewById(R.id.tvScoreCardCourseName);

        mHeaderWeatherView = (TextView) mScoreCardView
                .findViewById(R.id.tvGolfWeatherText);
        mHeaderWindView = (TextView) mScoreCardView
                .findViewById(R.id.tvGolfWindText);


        mHeaderCourseName = (TextView) mScoreCardView.findViewById(R.id.tvGolfCourseDetail);

        // The edit button is hidden in input mode, or when the course's golf house has a nonzero
        // sgInvalidFlg; otherwise it routes to onClick.
        if (!mIsFromInput3) {
            if(mGCGeneral != null && mGCGeneral.golfHouse.sgInvalidFlg != 0) {
                ((ImageButton) mScoreCardView.findViewById(R.id.ibScoreCardEdit))
                .setVisibility(View.GONE);
            } else {
                ((ImageButton) mScoreCardView.findViewById(R.id.ibScoreCardEdit))
                .setOnClickListener(this);
            }
        } else {
            ((ImageButton) mScoreCardView.findViewById(R.id.ibScoreCardEdit))
            .setVisibility(View.GONE);
        }

        ((ImageButton) mScoreCardView.findViewById(R.id.ibScoreCardClose))
        .setOnClickListener(this);

        initFindViewById();

        // Subtotal cells use this background and white text.
        mHoleTitleColor = mActivity.getResources().getColor(
                R.color.scorecard_hole_title);
        mHoleTitleTextColor = Color.WHITE;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, covering the user name header, the edit button and the close
        // button.
        int viewId = v.getId();
        if (viewId == R.id.layout_username) {
            onListOpenClose();
        } else if (viewId == R.id.ibScoreCardEdit) {
            if (mIsFromInput3) {
                mActivity.finish();
            } else {
                // Outside input mode the editor opens at the hole index saved in preferences, or
                // at 0 when none is saved.
                int selectedHoleIndex = Constant.getPrefs(mActivity).getInt(
                        "SCORE_BANK_HOLE_ID_NO_EXTRA", 0);
                createIntentToEdit(selectedHoleIndex);
            }
        } else if (viewId == R.id.ibScoreCardClose) {
            // close score card
            mActivity.finish();

        }
    }

    /**
     * Flips the list state and saves it in ScoreCardActivity, so later builds use it through
     * setListStatus.
     */
    public void onListOpenClose() {
        mIsListShow = !mIsListShow;

        // save
        ScoreCardActivity.setIsShowListSave(true);
        ScoreCardActivity.setIsShowList(mIsListShow);

        setListStatus();
    }

    /**
     * For example, width 1080 gives a unit of 45, cell width 90, score width 207, fairway width
     * 76, member width 112, title height 78 and cell height 64.
     */
    protected void sizeRow() {
        // Replaces mWidth with the unit, so a second call would shrink every size again.
        mWidth = mWidth / SCREEN_RATE;
        mShellWidth = (int) (mWidth * TABLE_SHELL_WIDTH);
        mScoreShellWidth = (int) (mShellWidth * TABLE_SCORE_SHELL_WIDTH);
        mFairwayShellWidth = (int) (mWidth * TABLE_FAIRWAY_SHELL_WIDTH);
        mMemberShellWidth = (int) (mWidth * TABLE_MEMEBER_SHELL_WIDTH);
        mTitleHeight = (int) (mWidth * TABLE_TITLE_HEIGHT);
        mShellHeight = (int) (mWidth * TABLE_SHELL_HEIGHT);
    }

    /**
     * These flags reach the editor only on the direct path for types 1 and 5 in
     * createIntentToEdit.
     */
    public void setVisibiltyInfo(boolean totalVisibility,
            boolean member1Visibility, boolean member2Visibility,
            boolean member3Visibility) {
        mIsTotalScoreVisibility = totalVisibility;
        mIsMember1ScoreVisibility = member1Visibility;
        mIsMember2ScoreVisibility = member2Visibility;
        mIsMember3ScoreVisibility = member3Visibility;
    }

    /**
     * Makes a temporary copy of the round off the UI thread, then opens the editor on the copy's
     * type.
     */
    private class CreateScoreBankTempTask extends AsyncTask<Integer, Void, Long> {

        /**
         * The hole index from the request, kept for the intent built in onPostExecute.
         */
        private int mCurrentHole;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Long doInBackground(Integer... params) {
            mCurrentHole = params[0];
            // For type 0, a type 1 bank for the same course and date is built from the type 0 bank
            // only when none exists.
            if (mScoreType == 0) {
                // check whether the temp score bank already exists
                final AstractScoreBank tempSb_back = AstractScoreBankModel
                        .getScoreBank(mActivity, mGcId, mRoundDate,
                                1);
                if (tempSb_back == null) {
                    // if not, get the score bank being edited
                    final AstractScoreBank tempSb_front = AstractScoreBankModel
                            .getScoreBank(mActivity, mGcId, mRoundDate,
                                    0);
                    // create the temp score bank from it
                    ScoreBankTempModel.createScoreBankTemp(mActivity,
                            tempSb_front, 1, 0);
                    return 1L;
                }
            } else if (mScoreType == 4){
                // check whether the temp free score bank already exists
                final AstractScoreBankFree tempSbf_back = ScoreBankFreeModel
                        .getScoreBankFree(mActivity, mGcId, mRoundDate,
                                5);
                if (tempSbf_back == null) {
                    // if not, get the free score bank being edited
                    final AstractScoreBankFree tempSb_front = ScoreBankFreeModel
                            .getScoreBankFree(mActivity, mGcId, mRoundDate,
                                    4);
                    // create the temp free score bank from it
                    ScoreBankFreeModel.createScoreBankFree(mActivity,
                            tempSb_front, 4, 5);
                    return 1L;
                }
            }

            // Other types, or an existing copy, return 0 without writing anything.
            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            // Dismisses the dialog shown in onPreExecute.
            dismissLoading();
            // doInBackground returns only 0 or 1, so the editor opens in every case.
            if (result > -1) {
                Intent mEditIntent = new Intent(mActivity, Input3Activity.class);
                mEditIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Type 0 opens the editor on type 1; every other type is sent as 5.
                if (mScoreType == 0) {
                    mEditIntent.putExtra("SCORE_BANK_TYPE", 1);
                } else {
                    mEditIntent.putExtra("SCORE_BANK_TYPE", 5);
                }
                mEditIntent.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", 1);
                mEditIntent.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
                mEditIntent.putExtra("SCORE_BANK_COMPE_OWNER", mCompeOwner);
                mEditIntent.putExtra("SCORE_BANK_DUPLICATE_MEMBER", mDuplicateMember);
                mEditIntent.putExtra("SCORE_BANK_DUPLICATE_MEMBER_SCORES", mDuplicateScores);
                mEditIntent.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
                mEditIntent.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
                mEditIntent.putExtra("SCORE_BANK_HISTORY", true);
                mEditIntent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
                mEditIntent.putExtra("SCORE_BANK_HOLE_ID_NO_EXTRA", mCurrentHole);
                mEditIntent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);

                // Same request code as the direct path; this activity then finishes.
                mActivity.startActivityForResult(mEditIntent, 100);
                mActivity.finish();
            }
        }
    }

    /**
     * Loads the score banks and models on a background thread into fields that onPostExecute then
     * uses on the UI thread to build the card.
     */
    private class ScoreCardLoadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {

            // get clubItem
            mClubItemList = ClubItemModel.getClubItemListAll(mActivity);

            // Free types read the free bank, other types the course bank; either returns false
            // when no bank exists.
            if ((mScoreType == 4)
                    || (mScoreType == 5)) {
                if (!getScoreBankFreeInfo()) {
                    return false;
                }
            } else {
                // get info
                if (!getScoreBankInfo()) {
                    return false;
                }
            }

            // get front values
            mScoreCardModelFront = new ScoreCardModel(mActivity, mScoreType,
                    mGcId, mRoundDate, mFronfCourseIdNo, mFrontInoutType,
                    RoundType.FRONT, mMember1, mMember2, mMember3);

            mScoreCardModelEntityFront = mScoreCardModelFront.getScoreCardModelEntity();

            // get back values
            mScoreCardModelBack = new ScoreCardModel(mActivity, mScoreType,mGcId, mRoundDate, mBackCourseIdNo, mBackInoutType, RoundType.BACK, mMember1,mMember2, mMember3);
            mScoreCardModelEntityBack = mScoreCardModelBack.getScoreCardModelEntity();

            // With no back detail the table shrinks to a front-only round; otherwise two nines are
            // counted. The sub check below runs afterwards and wins.
            if (mScoreCardModelEntityBack.scoreBankDetail == null) {
                mEndIndex = END_INDEX_FRONT;
            } else {
                mTotalRound = TOTAL_ROUND;
            }

            // get extra values
            mScoreCardModelSub = new ScoreCardModel(mActivity, mScoreSubType, mGcId,
                    mRoundDate, mSubCourseIdNo, mSubInoutType, RoundType.EXTRA, mMember1, mMember2,
                    mMember3);

            mScoreCardModelEntitySub = mScoreCardModelSub.getScoreCardModelEntity();

            // Sub detail always gives 31 columns and three nines, whatever the back check set.
            if (mScoreCardModelEntitySub.scoreBankDetail != null) {
                mEndIndex = END_INDEX_SUB;
                mTotalRound = PLUS_OF_TOTAL_ROUND;
            }

            // Free types take par, yard totals and course names from the model entities instead of
            // course lists.
            if ((mScoreType == 4)
                    || (mScoreType == 5)) {
                mTotalParFront = mScoreCardModelEntityFront.totalPar;
                mTotalParBack = mScoreCardModelEntityBack.totalPar;
                mTotalParSub = mScoreCardModelEntitySub.totalPar;
                mTotalYardFront = mScoreCardModelEntityFront.totalYard;
                mTotalYardBack = mScoreCardModelEntityBack.totalYard;
                mTotalYardSub = mScoreCardModelEntitySub.totalYard;

                mFrontCourseName = "";
                mBackCourseName = "";
                mSubCourseName = "";

                mFrontCourseName = mScoreCardModelEntityFront.courseName;
                mBackCourseName = mScoreCardModelEntityBack.courseName;
                mSubCourseName = mScoreCardModelEntitySub.courseName;


                // Null course names become empty strings, as for course rounds.
                mFrontCourseName = getLimitedCourseInoutName(mFrontCourseName);
                mBackCourseName = getLimitedCourseInoutName(mBackCourseName);
                mSubCourseName = getLimitedCourseInoutName(mSubCourseName);
            }

            // get score value
            getScoreValue();
            // Whole-round totals are summed here, before the UI thread reads them.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The header and table are built only after a successful load; the dialog is dismissed
            // either way.
            if (result) {
                createHeader();
                createView();
            }
            dismissLoading();
        }
    }

    /**
     * The layout is returned at once, but its cells are added only when the background load
     * finishes.
     */
    public View getView() {
        return mScoreCardView;
    }
}
