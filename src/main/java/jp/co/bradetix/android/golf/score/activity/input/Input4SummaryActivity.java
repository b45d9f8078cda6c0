/*
 * Shows the summary of one saved golf round. It takes the round's keys from the launching intent
 * or from saved state, loads the stored record on a background AsyncTask, and fills the course,
 * weather, hole, score, handicap and net views. Types 0 and 1 are read as AstractScoreBank records
 * (mode 1), and every other type as AstractScoreBankFree records (mode 2). Types 1 and 5 are
 * records built from types 0 and 4 for editing, and their sync, share and compe rows are disabled.
 * From here the user can log in and sync, share a rendered ScoreCardView, open the score card,
 * leaderboard or competition detail, delete the round, or create an editable record and reopen
 * Input3Activity. Each onResume reloads the data, and a static reference to the live instance plus
 * static edit and temp flags are read by other screens.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.activity.badge.util.BadgeUtils;
import jp.co.bradetix.android.golf.score.activity.leadersboard.LeaderBoardTableActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.LoadCompeDetailTask;
import jp.co.bradetix.android.golf.score.activity.scorecard.ScoreCardActivity;
import jp.co.bradetix.android.golf.score.activity.scorecard.view.ScoreCardView;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.dialog.booking.LoadSuggestTask;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFreeDetail;
import jp.co.bradetix.android.golf.score.entity.CampaignInfo;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.TotalScoreSummaryEntity;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCGreen;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GolfCourseInout;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.model.Input3Model;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankTempModel;
import jp.co.bradetix.android.golf.score.model.TotalScoreSummaryModel;
import jp.co.bradetix.android.golf.score.sync.activity.SyncActivity;
import jp.co.bradetix.android.golf.score.sync.task.SyncScoreBankFreeTask;
import jp.co.bradetix.android.golf.score.sync.task.SyncScoreBankTask;
import jp.co.bradetix.android.golf.score.utils.BitmapUtils;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.DeleteScoreCardUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.score.view.chart.ChartViewListener;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.TopMenuWebSiteActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoTeePosition;
import account.SessionManager;
import jp.co.fennevo.reserve.library.social.facebook.SimpleFacebook;

/**
 * Both listener interfaces are implemented on the activity itself: onClick dispatches the summary
 * buttons by view id, and onCheckedChanged keeps the member-choice Done button enabled only while
 * at least one checkbox is ticked.
 */
public class Input4SummaryActivity extends BaseActivity implements OnClickListener,
        OnCheckedChangeListener {
    private static String TAG = "Input4Summary";
    /**
     * Set to true on every resume through reLoadSuggestion and read by other classes through
     * getIsEdit.
     */
    private static boolean sIsEdit;
    private CampaignInfo mCampaignInfo;
    private Input3Model mInput3Model;
    private ScoreLoadTask mLoadTask;
    private CreateScoreBankTempTask mCreateTask;
    private GetTempScoreTask mGetTempScoreTask;
    private LoadCompeDetailTask mLoadCompeDetailTask;
    private LoadSuggestTask mLoadSuggestTask;
    private String mUserId;
    private boolean mIsFromInput4 = false;
    /**
     * Points at the most recently created instance; onDestroy clears it only when the finishing
     * instance is still the one stored.
     */
    private static Input4SummaryActivity sInput4SummaryActivity;
    private ArrayList<BadgeDetail> mBadgeInfos;
    private boolean mIsScoreSynced = false;
    private String mGcName;
    /**
     * Selects the storage kind: 0 and 1 are AstractScoreBank rows, 2 to 5 are AstractScoreBankFree
     * rows; 1 and 5 are the editable forms created from 0 and 4.
     */
    private int mScoreBankType;
    /**
     * Derived in setScoreInformation: 1 for types 0 and 1, 2 otherwise; onStartSync and
     * checkSaienDialog branch on it.
     */
    private int mScoreBankMode;
    private int mTotalMoney;
    private String mCompeCode;
    private String mCompeOwner;
    private String mEventId;
    private String mGdoUserId;
    private long mRoundDate;
    private int mGcId;
    private int mIdx;
    private boolean mIsHistory;
    /**
     * Only ever cleared by checkSaienDialog once it is set true in onCreate, so the checks there
     * run at most until the flag drops.
     */
    private boolean mCheckSaienDialog;
    /**
     * True only until the first reLoadSuggestion call, so only the first load after onCreate asks
     * ScoreLoadTask to chain a suggestion load.
     */
    private boolean mCheckSuggest;
    /**
     * True when the loaded record has a positive modify_datetime; deleteScore uses it with the
     * login state to pick the confirmation message.
     */
    private boolean mSynced = false;
    /**
     * Set when the loaded record has no back inout type, meaning only a front course is stored.
     */
    private boolean mIs05Round = false;
    /**
     * Read from the same extra as mRoundDate, so it starts equal to it; it is passed separately to
     * the delete helper.
     */
    private long mRoundDateMaster;
    /**
     * From the SCORE_BANK_RESET_HOLE extra; when true the current-hole preference is reset after
     * every score load.
     */
    private boolean mIsHoleReset;
    // controls
    private HeaderView headerView;
    private Dialog mSaienDialog;
    private Dialog mSyncConfirmDialog;
    private ShareDialog shareDialog;
    public CallbackManager callbackManager;
    // text views
    private TextView mTvRoundDateDetail;
    private TextView mTvInput2WindChange;
    private TextView mTvInput2GreenChange;
    private TextView mTvInput2TeeChange;
    private TextView mTv9HoleFrontChange;
    private TextView mTv9HoleAdded;
    private TextView mTv9HoleBackChange;
    // score view
    private TextView mTvUserScoreView, mTvMember1ScoreView, mTvMember2ScoreView,
            mTvMember3ScoreView;
    private TextView mTvMember1Name, mTvMember2Name, mTvMember3Name;
    private TextView mTvUserHdcpView, mTvMember1HdcpView, mTvMember2HdcpView, mTvMember3HdcpView;
    private TextView mTvUserNetView, mTvMember1NetView, mTvMember2NetView, mTvMember3NetView;
    private TextView mTvUserPatView;
    private String mUserScore;
    // images
    private TextView mUserNameView;
    private ImageView mRadioButtonFine;
    /**
     * Non-null only while a delayed launch of the score card is pending, which turns repeated taps
     * into no-ops.
     */
    private Handler mHandlerToScoreCard = null;
    //
    private static final int DELAY = 1100;
    /**
     * Milliseconds between showing the progress dialog and starting ScoreCardActivity in
     * moveToScoreCard.
     */
    private static final int TIME_DELAY = 150;

    /**
     * Progress dialog for the load, create-temp and get-temp tasks; its dismiss listener nulls the
     * field so the next showProgressDialog builds a new one.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Built lazily for sharing; freeMemory evicts and nulls it, so the next share rebuilds it.
     */
    private ScoreCardView mScoreCardView = null;
    /**
     * Separate progress dialog shown while the ScoreCardView is being built for sharing, and
     * dismissed from createAlertShare.
     */
    private ProgressDialog mDialog = null;
    private Dialog mDialogShare, mDialogChooseMember, mDialogLogin;
    private CheckBox mCheckBox0, mCheckBox1, mCheckBox2, mCheckBox3;
    private Button mBtnDone;
    //
    private SyncScoreBankTask mSyncScoreBankTask;
    private SyncScoreBankFreeTask mSyncScoreBankFreeTask;
    /**
     * Holds the round record for types 0 and 1, filled by ScoreLoadTask on the background thread.
     */
    private AstractScoreBank mScoreBankTemp = null;
    private AstractScoreBankFree mScoreBankFree = null;
    /**
     * Extra-course record for the round: the type 3 row when editing type 1, otherwise the type 2
     * row.
     */
    private AstractScoreBank mScoreBankSubTemp = null;
    /**
     * Front, back and extra course detail rows for free-type rounds; the extra row is only fetched
     * when a back row exists.
     */
    private AstractScoreBankFreeDetail mTempScoreBankFreeFront = null, mTempScoreBankFreeBack = null,
            mTempScoreBankFreeAdd = null;
    /**
     * Parallel lists filled by setCurrentGreen: index i of the numbers list matches index i of the
     * names list.
     */
    private ArrayList<Integer> mListGreenDetailNoDetail = new ArrayList<Integer>();
    private ArrayList<String> mListGreenDetail = new ArrayList<String>();
    // Golf course in out
    private ArrayList<GolfCourseInout> mListGolfCourseInoutsDetail;
    /**
     * Hole names from the course inout list; the back list gets the same names plus one fixed
     * trailing entry used when no back course is chosen.
     */
    private ArrayList<String> mList9Hole = new ArrayList<String>();
    private ArrayList<String> mList9HoleBackDetail = new ArrayList<String>();
    private ArrayList<String> mList9HoleSubDetail = new ArrayList<String>();
    private ArrayList<String> mList9HoleFrontDetail = new ArrayList<String>();
    // comment
    private String mDatePlay, mComment;
    private String mUserName;
    /**
     * Opens the Input4 menu dialog; it is attached to the header's right button only after a load
     * for types 4 and 5 or a course whose sgInvalidFlg is 0.
     */
    private OnClickListener mOnMenuSelectListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            DialogManager.showInput4MenuDialog(Input4SummaryActivity.this);
        }
    };
    //
    private OnClickListener mSyncDialog = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSaienDialog != null && mSaienDialog.isShowing()) {
                mSaienDialog.dismiss();
                mSaienDialog = null;
                synScore();
            }
        }
    };

    /**
     * Clears the user-note dialog state and opens SyncActivity with FROM_ANALYSIS false and
     * USER_NOTE true.
     */
    private OnClickListener mClickListenerYes = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Utilities.getInstance().setDismissUserNoteDialog();
            Intent intent = new Intent(Input4SummaryActivity.this, SyncActivity.class);
            intent.putExtra("FROM_ANALYSIS", false);
            intent.putExtra("USER_NOTE", true);
            startActivity(intent);
        }
    };

    /**
     * Passed to LoadSuggestTask; a completed suggestion load continues with checkSaienDialog, the
     * same step a non-suggest load runs directly.
     */
    private ChartViewListener mLoadAsynTask = new ChartViewListener() {

        @Override
        public void callback(boolean completed) {
            if (completed) {
                checkSaienDialog();
            }
        }
    };

    /**
     * Only updates mCheckSaienDialog. It returns unchanged for types 1 and 5, for mode 2, when
     * already cleared, or when logged in and synced with no compe code. Of the rest, it clears the
     * flag when logged in and synced with a compe code, or when the score is not synced. Example:
     * mode 1, type 0, not logged in, synced leaves the flag true.
     */
    private void checkSaienDialog() {
        if (mScoreBankType == 1 //
                || mScoreBankType == 5 //
                || mScoreBankMode != 1 //
                || (isLogin() && mIsScoreSynced && mCompeCode == null) //
                || !mCheckSaienDialog) {
            return;
        }
        if (isLogin() && mIsScoreSynced && mCompeCode != null) {
            mCheckSaienDialog = false;
            return;
        }
        if (!mIsScoreSynced) {
            mCheckSaienDialog = false;
            return;
        }
    }

    /**
     * Course master data, passed in as a Serializable extra or loaded by gc id in ScoreLoadTask
     * when absent, for example after a state restore, which does not save it.
     */
    private GdoGCGeneral mGCGeneral = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Intent extras take precedence over savedInstanceState; the badge list is read only from
        // the intent, so a restored instance shows no badges.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.score_input_04_view);
        setInput4SummaryActivity(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            getInfo(bundle);
            mBadgeInfos = bundle.getParcelableArrayList("BADGE_LIST_EXTRA");
        } else if (savedInstanceState != null) {
            getInfo(savedInstanceState);
        }

        // initialViews must run after getInfo because it reads mIsFromInput4, mCompeCode and
        // mScoreBankType to set up the header and rows.
        initialViews();
        Constant.getPrefs(this).getString("VERSION_NAME", "0");
        // A Round Plus entry (event id, type 0, already marked as from Input4) rewrites the
        // preference and leaves both check flags false, so no suggestion load follows; every other
        // entry enables them.
        if (mEventId != null //
                && mScoreBankType == 0 //
                && mIsFromInput4) {
            setStartFromInput4Extra();
        } else {
            mCheckSuggest = true;
            mCheckSaienDialog = true;
        }
        initAlertChooseMember();
        intitAlertShare();
        // Type 4 is tracked as a 4P summary; other types as a compe or plain summary depending on
        // whether a compe code arrived.
        if (mScoreBankType == 4) {
            Utilities.trackEvent(this, R.string.track_event_4p, 0);
        } else {
            int eventLabel = (mCompeCode != null) ? R.string.track_event_compe
                    : R.string.track_event_summary;
            Utilities.trackEvent(this, eventLabel, 0);
        }

        // The CallbackManager must exist before any share, because onActivityResult forwards every
        // result to it.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
    }

    /**
     * With no companions on the card the share runs directly for the whole card; otherwise the
     * user first picks which players to include. Does nothing until a ScoreCardView exists.
     */
    private void checkSharingMember(int shareType) {
        if (mScoreCardView == null) {
            return;
        }
        if (mScoreCardView.getMember1Name() == null //
                && mScoreCardView.getMember2Name() == null //
                && mScoreCardView.getMember3Name() == null) {
            onShareOptionClick(shareType);
        } else {
            createAlertChooseMember(shareType);
        }
    }

    /**
     * Built once in onCreate and reused; the member rows and checkboxes are set up each time
     * createAlertChooseMember shows it.
     */
    private void initAlertChooseMember() {
        mDialogChooseMember = new Dialog(this, R.style.dialogStyle);
        mDialogChooseMember.setContentView(R.layout.choose_member_layout);
        mDialogChooseMember.setCancelable(false);
        mDialogChooseMember.setCanceledOnTouchOutside(false);
    }

    /**
     * Clears the ScoreCardView string cache and the view's own caches, then drops the view, so a
     * later share has to build a new card.
     */
    private void freeMemory() {
        ScoreCardView.evictString();
        if (mScoreCardView != null) {
            mScoreCardView.evictAll();
            mScoreCardView = null;
        }
    }

    private void intitAlertShare() {
        mDialogShare = new Dialog(this, R.style.dialogStyle);
        mDialogShare.setContentView(R.layout.share_layout);
        mDialogShare.setCanceledOnTouchOutside(false);
    }

    /**
     * Cancelling the share dialog also runs dismisDiaLogShare.
     */
    private void setCancelEventForDialogShare() {
        mDialogShare.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dismisDiaLogShare();
            }
        });
    }

    /**
     * Closes the share dialog first, then shows the member dialog before resetting its checkboxes;
     * since all boxes end up unchecked, onCheckedChanged leaves Done disabled until one is ticked.
     * The self box uses the stored user name, or the device owner's name when it is null or empty.
     */
    public void createAlertChooseMember(final int shareType) {
        dismisDiaLogShare();
        if (mDialogChooseMember != null) {
            mCheckBox0 = (CheckBox) mDialogChooseMember.findViewById(R.id.chooseSelfCheckBox);
            mCheckBox1 = (CheckBox) mDialogChooseMember.findViewById(R.id.chooseMember1CheckBox);
            mCheckBox2 = (CheckBox) mDialogChooseMember.findViewById(R.id.chooseMember2CheckBox);
            mCheckBox3 = (CheckBox) mDialogChooseMember.findViewById(R.id.chooseMember3CheckBox);
            mCheckBox0.setOnCheckedChangeListener(this);
            mCheckBox1.setOnCheckedChangeListener(this);
            mCheckBox2.setOnCheckedChangeListener(this);
            mCheckBox3.setOnCheckedChangeListener(this);
            mDialogChooseMember.show();
            if (mUserName == null || "".equals(mUserName)) {
                mCheckBox0.setText(Utilities.getInstance().getMyName(this));
            } else {
                mCheckBox0.setText(mUserName);
            }
            initChooseMemberView();

            mDialogChooseMember.findViewById(R.id.chooseCancelButton).setOnClickListener(
                    new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogChooseMember.dismiss();
                }
            });
            mBtnDone = (Button) mDialogChooseMember.findViewById(R.id.chooseDoneButton);
            mBtnDone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss before sharing so the chosen checkboxes are handed to the card in
                    // onShareOptionClick while the dialog is closed.
                    mDialogChooseMember.dismiss();
                    onShareOptionClick(shareType);
                }
            });
            // Starts disabled and selected to match the all-unchecked state; onCheckedChanged
            // flips both as boxes change.
            mBtnDone.setEnabled(false);
            mBtnDone.setSelected(true);
        }
    }

    /**
     * Runs when the login dialog closes for any reason. Only a successful login (a token now
     * present) broadcasts the login change, refreshes mUserId and goes on to the sync
     * confirmation. The field is always cleared so synScore can open a new login dialog.
     */
    private Dialog.OnDismissListener mDismissLoginEvent = new Dialog.OnDismissListener() {
        public void onDismiss(DialogInterface dialogInterface) {
            if (SessionManager.getInstance(Input4SummaryActivity.this).getLoginToken() != null) {
                Intent intent = new Intent();
                intent.setAction("LOGIN_CHANGE_ACTION");
                sendBroadcast(intent);
                mUserId = SessionManager.getInstance(Input4SummaryActivity.this).getUserId();
                showConfirm();
            }
            mDialogLogin = null;

        }
    };

    /**
     * Returns false, leaving the hole texts untouched, when the course has no inout list.
     * Otherwise the front list and both back lists get one name per inout entry, in list order, so
     * a position from GolfCourseInout.getCoursePosition indexes all three. The argument is not
     * read.
     */
    private boolean initDataForGolfCourseInoutType(int currentGreenType) {
        mListGolfCourseInoutsDetail = mGCGeneral.getGolfCourseInoutList();
        if (null == mListGolfCourseInoutsDetail || mListGolfCourseInoutsDetail.size() == 0) {
            return false;
        }
        mList9HoleFrontDetail.clear();
        mList9HoleBackDetail.clear();
        mList9HoleSubDetail.clear();
        int gViewCount = mListGolfCourseInoutsDetail.size();
        GolfCourseInout golfCourseInout = null;
        String courseDetail = null;
        for (int i = 0; i < gViewCount; i++) {
            golfCourseInout = mListGolfCourseInoutsDetail.get(i);
            courseDetail = GolfCourseInout.getHoleName(golfCourseInout, this);
            mList9Hole.add(courseDetail);
            mList9HoleFrontDetail.add(courseDetail);
        }
        // back course
        for (String holeCourse : mList9Hole) {
            mList9HoleBackDetail.add(holeCourse);
            mList9HoleSubDetail.add(holeCourse);
        }
        // back course none
        mList9HoleBackDetail.add("\u306a\u3057");
        return true;
    }

    /**
     * The header's left button and the back key both go through onBack. The second header argument
     * is true unless the screen was opened from Input4.
     */
    private void initialViews() {
        headerView = initHeader(getResources().getString(R.string.score_input_04_title), !mIsFromInput4 ? true
                : false, true);
        headerView.setLeftButtonOnClick(mOnBackClickListener);
        //
        mTvRoundDateDetail = (TextView) findViewById(R.id.roundDateText);
        mRadioButtonFine = (ImageView) findViewById(R.id.weatherImage);
        mTvInput2WindChange = (TextView) findViewById(R.id.windText);
        mTvInput2GreenChange = (TextView) findViewById(R.id.greenText);
        mTvInput2TeeChange = (TextView) findViewById(R.id.teeText);
        mTv9HoleFrontChange = (TextView) findViewById(R.id.frontHoleText);
        mTv9HoleBackChange = (TextView) findViewById(R.id.backHoleText);
        mTv9HoleAdded = (TextView) findViewById(R.id.addedHoleText);
        mUserNameView = (TextView) findViewById(R.id.userNameText);
        setCompeView();
        findViewById(R.id.scoreCardButton).setOnClickListener(this);
        findViewById(R.id.syncButton).setOnClickListener(this);
        findViewById(R.id.shareButton).setOnClickListener(this);
        findViewById(R.id.menuButton).setOnClickListener(this);
        findViewById(R.id.couponButton).setOnClickListener(this);
        findViewById(R.id.menuButton).setOnClickListener(this);
        findViewById(R.id.memberDetailButton).setOnClickListener(this);
        findViewById(R.id.commentButton).setOnClickListener(this);
        mTvMember1Name = (TextView) findViewById(R.id.member1NameText);
        mTvMember2Name = (TextView) findViewById(R.id.member2NameText);
        mTvMember3Name = (TextView) findViewById(R.id.member3NameText);

        mTvUserScoreView = (TextView) findViewById(R.id.userScoreText);
        mTvUserPatView = (TextView) findViewById(R.id.userPatText);
        mTvMember1ScoreView = (TextView) findViewById(R.id.member1ScoreText);
        mTvMember2ScoreView = (TextView) findViewById(R.id.member2ScoreText);
        mTvMember3ScoreView = (TextView) findViewById(R.id.member3ScoreText);

        mTvUserHdcpView = (TextView) findViewById(R.id.userHdcpText);
        mTvMember1HdcpView = (TextView) findViewById(R.id.member1HdcpText);
        mTvMember2HdcpView = (TextView) findViewById(R.id.member2HdcpText);
        mTvMember3HdcpView = (TextView) findViewById(R.id.member3HdcpText);

        mTvUserNetView = (TextView) findViewById(R.id.userNetText);
        mTvMember1NetView = (TextView) findViewById(R.id.member1NetText);
        mTvMember2NetView = (TextView) findViewById(R.id.member2NetText);
        mTvMember3NetView = (TextView) findViewById(R.id.member3NetText);

        // score bank types 1 and 5 can't be shared or synced
        if (mScoreBankType == 1
                || mScoreBankType == 5) {
            // disable sync btn
            findViewById(R.id.syncButton).setEnabled(false);
            // disable share btn
            findViewById(R.id.shareButton).setEnabled(false);
            findViewById(R.id.scoreBankMenuRow).setVisibility(View.GONE);
            findViewById(R.id.compeDetailRow).setVisibility(View.GONE);
        }
    }

    /**
     * Leaderboard and compe detail are offered only when the round has a compe code and the user
     * is logged in or holds a guest id. It runs again after each load because ScoreLoadTask
     * replaces mCompeCode with the stored record's value.
     */
    private void setCompeView() {
        if (mCompeCode == null || (!isLogin() && CompeGuestSession.getInstance(this).getGuestId() == null)) {
            findViewById(R.id.leaderboardButton).setVisibility(View.GONE);
            findViewById(R.id.compeDetailButton).setVisibility(View.GONE);

            findViewById(R.id.compeDetailRow).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.leaderboardButton).setVisibility(View.VISIBLE);
        findViewById(R.id.compeDetailButton).setVisibility(View.VISIBLE);
        findViewById(R.id.leaderboardButton).setOnClickListener(this);
        findViewById(R.id.compeDetailButton).setOnClickListener(this);

        // hidden compe detail row for score bank types 1 and 5
        if (mScoreBankType != 1 && mScoreBankType != 5) {
            findViewById(R.id.compeDetailRow).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.compeDetailRow).setVisibility(View.GONE);
        }
    }

    /**
     * Logged in means SessionManager holds a login token; the user id alone is not checked.
     */
    private boolean isLogin() {
        return SessionManager.getInstance(this).getLoginToken() != null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Leaderboard opens with request code 102; an OK result from it triggers a reload in
        // onActivityResult.
        if (id == R.id.leaderboardButton) {
            if (!Utilities.isNetworkAvailable(this)) {
                DialogManager.showErrorDialog(this, getString(R.string.error_connect_title),
                        getString(R.string.error_connect_network), false);
            } else {
                CompeUtils.getInstance().resetDetailToolTip(this);
                Intent iLeaderBoard = new Intent(this, LeaderBoardTableActivity.class);
                iLeaderBoard.putExtra("SCORE_BANK_TYPE", mScoreBankType);
                iLeaderBoard.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
                iLeaderBoard.putExtra("SCORE_BANK_COMPE_OWNER", mCompeOwner);
                iLeaderBoard.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
                iLeaderBoard.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
                iLeaderBoard.putExtra("START_FROM_INPUT4_SUMMARY", true);
                iLeaderBoard.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
                startActivityForResult(iLeaderBoard, 102);
            }
        } else if (id == R.id.compeDetailButton) {
            if (!Utilities.isNetworkAvailable(this)) {
                DialogManager.showErrorDialog(this, getString(R.string.error_connect_title),
                        getString(R.string.error_connect_network), false);
            } else {
                onLoadCompeDetail(mCompeCode, LoadCompeDetailTask.MODE_GET_COMPE);
            }
        } else if (id == R.id.scoreCardButton) {
            moveToScoreCard();
        } else if (id == R.id.syncButton) {
            synScore();
        } else if (id == R.id.shareButton) {
            shareScore();
        } else if (id == R.id.menuButton) {
            moveToMenu();
            finish();
        } else if (id == R.id.memberDetailButton) {
            setResult(RESULT_OK);
            Intent intent = new Intent(this, ScoreDetailMemberActivity.class);
            intent.putExtra("EXTRAS_MEMBER1", mTvMember1Name.getText());
            intent.putExtra("EXTRAS_MEMBER2", mTvMember2Name.getText());
            intent.putExtra("EXTRAS_MEMBER3", mTvMember3Name.getText());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.commentButton) {
            setResult(RESULT_OK);
            Intent intent = new Intent(this, ScoreDetailCommentActivity.class);
            intent.putExtra("EXTRAS_COMMENT", mComment);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * The coupon button is only ever made visible here, when campaign info is present and the
     * record's modify_flag is 3. It is never hidden again, and mScoreBankTemp must already be
     * loaded.
     */
    private void setCouponInfo() {
        if (mCampaignInfo != null) {
            boolean isScoreSynced = mScoreBankTemp.modify_flag == 3
                    ? true : false;
            if (isScoreSynced) {
                findViewById(R.id.couponButton).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the current score for editing in Input3
     */
    public void createIntentToEdit() {
        // Already viewing an editable record (type 1 or 5): mark the static temp flag and load
        // that record into an Input3Model instead of creating another one.
        if (mScoreBankType == 1 //
                || mScoreBankType == 5) {
            setIsScoreTemp(true);
            onGetScoreBankTemp();
            return;
        }
        setIsScoreTemp(false);
        // check if temp already exists or not
        boolean isExistedTemp = false;
        isExistedTemp = isExistedTemp
                || AstractScoreBankModel.checkExistedTemp(this, 1);
        isExistedTemp = isExistedTemp
                || AstractScoreBankModel.checkExistedTemp(this, 5);
        if (isExistedTemp) {
            DialogManager.showErrorDialog(this, getString(R.string.error_connect_title),
                    getString(R.string.error_create_temp_exist), false);
        } else {
            onCreateScoreBankTemp();
        }
    }

    /**
     * Fills the hole, weather, wind, green, tee and player views for types 0 and 1. Hole names are
     * set only when the course inout list exists. mUserName keeps the raw stored name, which may
     * be null, while the view falls back to the device owner's name.
     */
    private void setScoreBankHoleInformation() {
        if (mScoreBankTemp == null) {
            return;
        }
        mDatePlay = DateTimeUtils.getDateFormatyyyyMMddEE(mScoreBankTemp.round_date);
        mTvRoundDateDetail.setText(mDatePlay);
        if (initDataForGolfCourseInoutType(-1)) {
            setHoleFrontBackSub();
        }
        mRadioButtonFine.setImageResource(Utilities
                .getWeatherResourceId(mScoreBankTemp.weather_type));
        setCurrentWind(mScoreBankTemp.wind_type);
        setCurrentGreen(mScoreBankTemp.green_no, -1);
        setCurrentTee(mScoreBankTemp.tee_no, mScoreBankTemp.front_course_id_no,
                mScoreBankTemp.front_inout_type);
        if (mScoreBankTemp.user_name == null || "".equals(mScoreBankTemp.user_name)) {
            mUserNameView.setText(Utilities.getInstance().getMyName(this));
        } else {
            mUserNameView.setText(mScoreBankTemp.user_name);
        }
        mUserName = mScoreBankTemp.user_name;
        setComment(mScoreBankTemp.comment);
        setCouponInfo();
    }

    /**
     * Free-type rounds take green, tee and course names straight from the stored rows rather than
     * from course master data. A missing back row hides both the back and extra rows; a missing
     * extra row hides only the extra row.
     */
    private void setScoreBankFreeHoleInformation() {
        if (mScoreBankFree != null) {
            mDatePlay = DateTimeUtils.getDateFormatyyyyMMddEE(mScoreBankFree.round_date);
            mTvRoundDateDetail.setText(mDatePlay);
            mRadioButtonFine.setImageResource(Utilities
                    .getWeatherResourceId(mScoreBankFree.weather_type));
            setCurrentWind(mScoreBankFree.wind_type);
            mTvInput2GreenChange.setText(mScoreBankFree.green_name);
            mTvInput2TeeChange.setText(mScoreBankFree.tee_name);
            mUserNameView.setText(Utilities.getInstance().getMyName(this));
            setComment(mScoreBankFree.comment);
        }
        if (mTempScoreBankFreeFront != null) {
            mTv9HoleFrontChange.setText(mTempScoreBankFreeFront.course_name);
        }
        if (mTempScoreBankFreeBack != null) {
            mTv9HoleBackChange.setText(mTempScoreBankFreeBack.course_name);
        } else {
            goneHoleBack();
            goneHoleAdd();
        }

        if (mTempScoreBankFreeAdd != null) {
            mTv9HoleAdded.setText(mTempScoreBankFreeAdd.course_name);
        } else {
            goneHoleAdd();
        }
    }

    /**
     * Appends every green number and name from the course to the parallel lists, then shows the
     * first name whose number equals currentGreenType; with no match or no greens the green text
     * is left as it was. courseIdNo is not read.
     */
    @SuppressWarnings("unused")
    private void setCurrentGreen(int currentGreenType, int courseIdNo) {
        // set list all of the green
        ArrayList<GCGreen> listGreen = mGCGeneral.getListGCGreen();
        if (listGreen == null || listGreen.size() == 0) {
            return;
        }
        int gViewCount = listGreen.size();
        for (int i = 0; i < gViewCount; i++) {
            mListGreenDetailNoDetail.add(listGreen.get(i).green_no);
            mListGreenDetail.add(mGCGeneral.getGreenName(listGreen.get(i).green_no));
        }
        gViewCount = mListGreenDetailNoDetail.size();
        for (int i = 0; i < gViewCount; i++) {
            if (mListGreenDetailNoDetail.get(i) == currentGreenType) {
                mTvInput2GreenChange.setText(mListGreenDetail.get(i));
                break;
            }
        }
    }

    /**
     * Each lookup returns -1 when the id and inout type are not in the course list. Example: front
     * found at 0 and back at -1 shows the front name and hides both the back and extra rows; the
     * extra row shows only when the back course and the sub record's course are both found.
     */
    private void setHoleFrontBackSub() {
        int frontPosition = GolfCourseInout.getCoursePosition(mListGolfCourseInoutsDetail,
                mScoreBankTemp.front_course_id_no, mScoreBankTemp.front_inout_type);
        if (frontPosition > -1) {
            mTv9HoleFrontChange.setText(mList9HoleFrontDetail.get(frontPosition));
        }
        int backPosition = GolfCourseInout.getCoursePosition(mListGolfCourseInoutsDetail,
                mScoreBankTemp.back_course_id_no, mScoreBankTemp.back_inout_type);
        if (backPosition > -1) {
            mTv9HoleBackChange.setText(mList9HoleBackDetail.get(backPosition));
            if (mScoreBankSubTemp != null) {
                int subPosition = GolfCourseInout.getCoursePosition(mListGolfCourseInoutsDetail,
                        mScoreBankSubTemp.course_id_no, mScoreBankSubTemp.inout_type);
                if (subPosition > -1) {
                    // set extra course
                    mTv9HoleAdded.setText(mList9HoleSubDetail.get(subPosition));
                } else {
                    goneHoleAdd();
                }
            } else {
                goneHoleAdd();
            }
        } else {
            goneHoleBack();
            goneHoleAdd();
        }
    }

    /**
     * Clears the back text even when the layout row is missing from the current layout.
     */
    private void goneHoleBack() {
        mTv9HoleBackChange.setText(null);
        if (findViewById(R.id.holeBackLayout) != null) {
            findViewById(R.id.holeBackLayout).setVisibility(View.GONE);
        }
    }

    /**
     * The null check keeps layouts without this row from failing.
     */
    private void goneHoleAdd() {
        if (findViewById(R.id.holeAddLayout) != null) {
            findViewById(R.id.holeAddLayout).setVisibility(View.GONE);
        }
    }

    /**
     * Tee is resolved against the front course id and inout type; when no tee position matches,
     * the tee text keeps its previous value.
     */
    private void setCurrentTee(int currentTeeType, int courseIdNo, String inoutType) {
        GdoTeePosition gdoTeePosition = mGCGeneral.getHoleTeePosition(courseIdNo, inoutType, 0,
                currentTeeType);
        if (gdoTeePosition == null) {
            return;
        }
        mTvInput2TeeChange.setText(gdoTeePosition.tee_pos_type);
    }

    /**
     * The stored wind type is first converted by Utilities to an index into the wind name array;
     * the stored value is not used as the index directly.
     */
    private void setCurrentWind(int windType) {
        String windDirectionNames[] = getResources().getStringArray(R.array.wind_direction_names);
        int windPosition = Utilities.getInstance().getWindByPosition(windType);
        mTvInput2WindChange.setText(splitText(windDirectionNames[windPosition]));
    }

    // returns the text after the full-width colon, or the whole text if there is none
    private String splitText(String str) {
        // Example: a name with the separator at index 3 returns the characters from index 4 to the
        // end; a separator in last place gives an empty string.
        int startIndex = str.indexOf('\uFF1A');
        if (startIndex != -1) {
            return str.substring(startIndex + 1, str.length());
        }
        return str;
    }

    /**
     * commit writes synchronously, so getInfo in the next instance sees the flag at once.
     */
    private void setStartFromInput4Extra() {
        SharedPreferences.Editor prefsEditor = Constant.getPrefsEditor(this);
        prefsEditor.putBoolean("START_FROM_INPUT4_EXTRA", true);
        prefsEditor.commit();
    }

    /**
     * Types 0 and 1 take the club name from the course master. Other types read the free record
     * again for gc_name, keeping the previous name when that record is missing. Net is score minus
     * handicap, e.g. 92 and 18 give 74; members are filled only when their name is non-null.
     */
    private void setScoreInformation(TotalScoreSummaryModel scoreSummaryModel) {
        if (mScoreBankType == 0
                || mScoreBankType == 1) {
            mScoreBankMode = 1;
            mGcName = mGCGeneral.tryGolfHouseName();
        } else {
            mScoreBankMode = 2;
            AstractScoreBankFree scoreBankFree = ScoreBankFreeModel.getScoreBankFree(this,
                    mGcId, mRoundDate, mScoreBankType);
            if (scoreBankFree != null) {
                mGcName = scoreBankFree.gc_name;
            }
        }
        TotalScoreSummaryEntity scoreEntities = scoreSummaryModel.getTotalScoreSummaryEntity();
        ((TextView) findViewById(R.id.gcNameText)).setText(mGcName);
        mUserScore = "" + scoreEntities.totalUserScores;
        mTvUserScoreView.setText(mUserScore);
        mTvUserPatView.setText("" + scoreEntities.totalUserPats);
        // Putts show as a dash when the summary says no putting data was recorded.
        mTvUserPatView.setText(scoreEntities.flagPattingData ? ("" + scoreEntities.totalUserPats)
                : "-");
        mTvUserHdcpView.setText("" + scoreEntities.user_hdcp);
        mTvUserNetView.setText(""
                + (scoreEntities.totalUserScores - scoreEntities.user_hdcp));

        if (scoreEntities.member1 != null) {
            mTvMember1Name.setText("" + scoreEntities.member1);
            mTvMember1ScoreView.setText("" + scoreEntities.totalMember1Scores);
            mTvMember1HdcpView.setText("" + scoreEntities.member1_hdcp);
            mTvMember1NetView.setText(""
                    + (scoreEntities.totalMember1Scores - scoreEntities.member1_hdcp));
        }
        if (scoreEntities.member2 != null) {
            mTvMember2Name.setText("" + scoreEntities.member2);
            mTvMember2ScoreView.setText("" + scoreEntities.totalMember2Scores);
            mTvMember2HdcpView.setText("" + scoreEntities.member2_hdcp);
            mTvMember2NetView.setText(""
                    + (scoreEntities.totalMember2Scores - scoreEntities.member2_hdcp));
        }
        if (scoreEntities.member3 != null) {
            mTvMember3Name.setText("" + scoreEntities.member3);
            mTvMember3ScoreView.setText("" + scoreEntities.totalMember3Scores);
            mTvMember3HdcpView.setText("" + scoreEntities.member3_hdcp);
            mTvMember3NetView.setText(""
                    + (scoreEntities.totalMember3Scores - scoreEntities.member3_hdcp));
        }
        showHdcpMode(scoreEntities);
        // update compe view
        setCompeView();
        // A round already synced while logged in cannot be synced again from here.
        if (isLogin() && mIsScoreSynced) {
            findViewById(R.id.syncButton).setEnabled(false);
        }
    }

    /**
     * Example: all four handicaps 0 hide all eight handicap rows; any single non-zero handicap
     * shows all eight.
     */
    private void showHdcpMode(TotalScoreSummaryEntity scoreEntities) {
        if (scoreEntities.user_hdcp == 0 && scoreEntities.member1_hdcp == 0
                && scoreEntities.member2_hdcp == 0 && scoreEntities.member3_hdcp == 0) {
            findViewById(R.id.hdcpRow1).setVisibility(View.GONE);
            findViewById(R.id.hdcpRow2).setVisibility(View.GONE);
            findViewById(R.id.hdcpRow3).setVisibility(View.GONE);
            findViewById(R.id.hdcpRow4).setVisibility(View.GONE);
            findViewById(R.id.hdcpRow5).setVisibility(View.GONE);
            findViewById(R.id.hdcpRow6).setVisibility(View.GONE);
            findViewById(R.id.hdcpRow7).setVisibility(View.GONE);
            findViewById(R.id.hdcpRow8).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.hdcpRow1).setVisibility(View.VISIBLE);
        findViewById(R.id.hdcpRow2).setVisibility(View.VISIBLE);
        findViewById(R.id.hdcpRow3).setVisibility(View.VISIBLE);
        findViewById(R.id.hdcpRow4).setVisibility(View.VISIBLE);
        findViewById(R.id.hdcpRow5).setVisibility(View.VISIBLE);
        findViewById(R.id.hdcpRow6).setVisibility(View.VISIBLE);
        findViewById(R.id.hdcpRow7).setVisibility(View.VISIBLE);
        findViewById(R.id.hdcpRow8).setVisibility(View.VISIBLE);

    }

    private void setComment(String comment) {
        this.mComment = comment;
    }

    /**
     * Shows the badge dialog with the list from the launching intent; the caller nulls the list
     * afterwards so it appears only once.
     */
    private void showBadgeInfo() {
        if (mBadgeInfos != null) {
            BadgeUtils.showBadgeDialog(this, getSupportFragmentManager(), mBadgeInfos, 1, null);
        }
    }

    /**
     * Sync requires login: without a token a login dialog is shown, unless one is already showing,
     * and mDismissLoginEvent resumes the flow. With a token the user confirms first.
     */
    private void synScore() {
        mUserId = SessionManager.getInstance(this).getUserId();
        if (SessionManager.getInstance(this).getLoginToken() == null) {
            DialogSocialLogin login = new DialogSocialLogin(this);
            if (mDialogLogin == null || !mDialogLogin.isShowing()) {
                mDialogLogin = login.createLoginDialog(mDismissLoginEvent);
                mDialogLogin.show();
            }
        } else {
            showConfirm();
        }
    }

    /**
     * The null check keeps a single confirmation dialog; both its buttons null the field so it can
     * be shown again.
     */
    private void showConfirm() {
        if (mSyncConfirmDialog == null) {
            mSyncConfirmDialog = DialogManager.showConfirmMessage(this,
                    getString(R.string.label_sync_confirm_title),
                    getString(R.string.label_sync_confirm_mesage), mOnSyncCancelEvent,
                    mSyncOkEvent);
            mSyncConfirmDialog.show();
        }
    }

    private OnClickListener mOnSyncCancelEvent = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mSyncConfirmDialog != null) {
                mSyncConfirmDialog.dismiss();
                mSyncConfirmDialog = null;
            }

        }
    };

    private OnClickListener mSyncOkEvent = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mSyncConfirmDialog != null) {
                mSyncConfirmDialog.dismiss();
                mSyncConfirmDialog = null;
            }
            onStartSync();
        }
    };

    private OnClickListener mOnDismissSaienClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSaienDialog != null && mSaienDialog.isShowing()) {
                mSaienDialog.dismiss();
                mSaienDialog = null;
            }

        }
    };

    /**
     * Mode 1 rounds sync through SyncScoreBankTask and mode 2 through SyncScoreBankFreeTask;
     * without a network only an error dialog appears.
     */
    private void onStartSync() {
        if (Utilities.isNetworkAvailable(this)) {
            if (mScoreBankMode == 1) {
                onSyncScore(mGcId, mRoundDate, mUserId);
            } else {
                onSyncScoreFree(mGcId, mRoundDate, mUserId);
            }
        } else {
            DialogManager.showErrorDialog(this, getString(R.string.error_connect_title),
                    getString(R.string.error_connect_network), false);
        }
    }

    /**
     * The first share builds the score card (share type 1) and shows a progress dialog. Later
     * shares reuse the built card and open the option dialog directly.
     */
    private void shareScore() {
        if (mScoreCardView == null) {
            createScorCard(1);
        } else {
            createAlertShare();
        }
    }

    /**
     * Listeners are rebound each time this is called. The Facebook option is hidden where
     * SimpleFacebook reports no support.
     */
    public void createAlertShare() {
        // Dismisses the card-building progress first, so a call at the end of card creation
        // replaces the spinner with the option dialog. Share types passed on: 0 image, 1 Facebook,
        // 2 the X option, 3 member.
        dismissProgressScoreCard();
        if (mDialogShare == null) {
            return;
        }
        setCancelEventForDialogShare();
        mDialogShare.findViewById(R.id.shareOptionMemberButton).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkSharingMember(3);
                    }
                });
        mDialogShare.findViewById(R.id.shareOptionImageButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image option hands the activity's ShareDialog to the card before sharing.
                mScoreCardView.shareDialog = shareDialog;
                checkSharingMember(0);
            }
        });

        mDialogShare.findViewById(R.id.shareOptionXButton).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkSharingMember(2);
                    }
                });
        mDialogShare.findViewById(R.id.shareOptionCancelButton).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogShare.dismiss();
                    }
                });
        if (SimpleFacebook.isFacebookSupported(this)) {
            mDialogShare.findViewById(R.id.shareOptionFacebookButton).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            checkSharingMember(1);
                        }
                    });
        } else {
            mDialogShare.findViewById(R.id.shareOptionFacebookButton).setVisibility(View.GONE);
        }
        mDialogShare.show();
    }

    /**
     * The card receives the four checkboxes as they stand; when the member dialog was never opened
     * they are still null.
     */
    private void onShareOptionClick(int shareType) {
        dismisDiaLogShare();
        if (mScoreCardView == null) {
            return;
        }
        mScoreCardView.setCheckBox(mCheckBox0, mCheckBox1, mCheckBox2, mCheckBox3);
        mScoreCardView.onShareOptionClick(shareType);
    }

    /**
     * Builds the card view sized to the current display height; display.getHeight is the
     * deprecated API, kept here as used.
     */
    private void createScorCard(final int shareType) {
        showProgressScoreCard();
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        mScoreCardView = null;
        mScoreCardView = new ScoreCardView(this, mCompeCode, mCompeOwner, null, null, mGcId, mIdx, mRoundDate,
                mEventId, mGdoUserId, false, mScoreBankType, shareType, display.getHeight(),
                mGCGeneral, false);
    }

    private void dismisDiaLogShare() {
        if (mDialogShare != null) {
            mDialogShare.dismiss();
        }
    }

    /**
     * Skipped when the dialog is already showing or the activity is finishing; the dismiss
     * listener nulls the field so the next call creates a fresh dialog.
     */
    private void showProgressScoreCard() {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        mDialog = new ProgressDialog(this);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage(getString(R.string.progress_loading));
        mDialog.show();
        mDialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialog = null;
            }
        });

    }

    /**
     * Leaves the dialog alone while the activity is finishing; onDestroy dismisses it then.
     */
    private void dismissProgressScoreCard() {
        if (mDialog != null && mDialog.isShowing()) {
            if (isFinishing()) {
                return;
            }
            mDialog.dismiss();
        }
    }

    /**
     * The progress dialog is shown, and 150 ms later it is dismissed and the score card opens with
     * request code 100; the handler field stays set until then, so extra taps are ignored.
     */
    private void moveToScoreCard() {
        if (mHandlerToScoreCard == null) {
            mHandlerToScoreCard = new Handler();
            showProgressDialog();
            mHandlerToScoreCard.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismisProgress();
                    Intent iScoreCard = new Intent(Input4SummaryActivity.this,
                            ScoreCardActivity.class);
                    iScoreCard.putExtra("SCORE_BANK_TYPE", mScoreBankType);
                    iScoreCard.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
                    iScoreCard.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
                    iScoreCard.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
                    iScoreCard.putExtra("ROUND_PLUS_EVENT_ID", mEventId);
                    iScoreCard.putExtra("ROUND_PLUS_GDO_USER_ID", mGdoUserId);
                    iScoreCard.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
                    iScoreCard.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
                    startActivityForResult(iScoreCard, 100);
                    mHandlerToScoreCard = null;
                }
            }, TIME_DELAY);
        }
    }

    /**
     * A new task starts only when none exists or the last one finished, so taps during a run are
     * dropped; the same guard is used by every task launcher below.
     */
    private void onCreateScoreBankTemp() {
        if (mCreateTask == null || mCreateTask.getStatus() == Status.FINISHED) {
            mCreateTask = (CreateScoreBankTempTask) new CreateScoreBankTempTask().execute();
        }
    }

    private void onGetScoreBankTemp() {
        if (mGetTempScoreTask == null || mGetTempScoreTask.getStatus() == Status.FINISHED) {
            mGetTempScoreTask = (GetTempScoreTask) new GetTempScoreTask().execute();
        }
    }

    private void onSyncScore(int gcId, long roundDate, String userId) {
        if (mSyncScoreBankTask == null || mSyncScoreBankTask.getStatus() == Status.FINISHED) {
            mSyncScoreBankTask = (SyncScoreBankTask) new SyncScoreBankTask(null, this,
                    this, gcId, roundDate, userId).execute(this);
        }
    }

    /**
     * The message differs when the user is logged in and the round was synced. On OK, the delete
     * runs under the login user id, or the competition guest id when not logged in.
     */
    public void deleteScore() {
        String message = isLogin() && mSynced ? getString(R.string.label_delete_message_onsite)
                : getString(R.string.label_delete_message);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_layout);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.deleteDialogTitle))
                .setText(getString(R.string.label_delete_title));
        ((TextView) dialog.findViewById(R.id.deleteDialogMessage)).setText(message);
        Button btnCancel = (Button) dialog.findViewById(R.id.deleteCancelButton);
        btnCancel.setText(getString(R.string.label_button_cancel));
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnOk = (Button) dialog.findViewById(R.id.deleteOkButton);
        btnOk.setText(getString(R.string.label_button_ok));
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mUserId = SessionManager.getInstance(Input4SummaryActivity.this).getUserId();
                if (!isLogin()) {
                    mUserId = CompeGuestSession.getInstance(Input4SummaryActivity.this).getGuestId();
                }
                new DeleteScoreCardUtils(Input4SummaryActivity.this).deleteRound(
                        mScoreBankType, mCompeCode, mCompeOwner, mGcId, mRoundDate,
                        mRoundDateMaster, mUserId, mIsFromInput4);
            }
        });
        dialog.show();
    }

    /**
     * The flag travels to ScoreLoadTask as its only parameter and decides whether a suggestion
     * load follows.
     */
    public void onLoad(boolean isSuggest) {
        if (mLoadTask == null || mLoadTask.getStatus() == Status.FINISHED) {
            mLoadTask = (ScoreLoadTask) new ScoreLoadTask().execute(isSuggest);
        }
    }

    private void onSuggestLoad() {
        if (mLoadSuggestTask == null || mLoadSuggestTask.getStatus() == Status.FINISHED) {
            mLoadSuggestTask = (LoadSuggestTask) new LoadSuggestTask(this, mLoadAsynTask)
                    .execute();
        }
    }

    /**
     * Loads the record, its sub or detail rows and the totals in the background, then fills the
     * views on the UI thread. doInBackground also sets activity fields such as mCompeCode,
     * mIsScoreSynced and mSynced that the later UI steps read.
     */
    private class ScoreLoadTask extends AsyncTask<Boolean, Void, TotalScoreSummaryModel> {
        boolean mIsSuggest;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected TotalScoreSummaryModel doInBackground(Boolean... params) {
            TotalScoreSummaryModel scoreSummaryModel = null;
            // Course master data is loaded from the database by gc id when no extra supplied it.
            if (mGCGeneral == null) {
                mGCGeneral = GolfCourseModel.getGdoGCGeneralByGcid(Input4SummaryActivity.this,
                        mGcId);
            }
            mIsSuggest = params[0];
            if (mScoreBankType == 1
                    || mScoreBankType == 0) {
                mScoreBankTemp = AstractScoreBankModel.getScoreBank(Input4SummaryActivity.this,
                        mGcId, mRoundDate, mScoreBankType);
                // A missing record returns null; onPostExecute then stops right after the optional
                // hole reset, leaving the views unfilled.
                if (mScoreBankTemp == null) {
                    return null;
                }
                if (mScoreBankTemp.back_inout_type == null) {
                    mIs05Round = true;
                }
                // The stored compe code replaces the one from the intent, so a round saved with a
                // competition shows its compe rows.
                mCompeCode = mScoreBankTemp.compe_code;
                if (mScoreBankType == 1) {
                    mScoreBankSubTemp = AstractScoreBankModel.getScoreBank(
                            Input4SummaryActivity.this, mGcId, mRoundDate, 3);
                } else if (SessionManager.getInstance(Input4SummaryActivity.this).getLoginToken() != null) { // there is user login
                    boolean isSynced = mScoreBankTemp.modify_datetime > 0; // check modify date > 0
                    mScoreBankSubTemp = AstractScoreBankModel.getScoreBank(
                            Input4SummaryActivity.this, mGcId, mRoundDate, 2);
                } else {
                    mScoreBankSubTemp = AstractScoreBankModel.getScoreBank(
                            Input4SummaryActivity.this, mGcId, mRoundDate, 2);
                }
                // modify_datetime > 0 marks the round as having a server time, and modify_flag 3
                // marks it synced; both feed the sync button and delete message.
                mSynced = (mScoreBankTemp.modify_datetime) > 0L;
                mIsScoreSynced = mScoreBankTemp.modify_flag == 3;
                // A record missing its club name gets the master name and is written back, so
                // later reads find it stored.
                if (mScoreBankTemp.gc_name == null) {
                    mScoreBankTemp.gc_name = mGCGeneral.gc_name;
                    DatabaseManager.update(Input4SummaryActivity.this,
                            mScoreBankTemp);
                }
                scoreSummaryModel = TotalScoreSummaryModel.getTotalAstractScoreBank(
                        Input4SummaryActivity.this, mScoreBankTemp, mScoreBankType);
            } else {
                mScoreBankFree = ScoreBankFreeModel.getScoreBankFree(
                        Input4SummaryActivity.this, mGcId, mRoundDate, mScoreBankType);
                if (mScoreBankFree == null) {
                    return null;
                } else {
                    mIsScoreSynced = mScoreBankFree.modify_flag == 3;
                    mSynced = (mScoreBankFree.modify_datetime) > 0L;
                    mTempScoreBankFreeFront = ScoreBankFreeModel
                            .getScoreBankFreeDetail(Input4SummaryActivity.this, mGcId,
                                    RoundType.FRONT, mScoreBankType);
                    mTempScoreBankFreeBack = ScoreBankFreeModel
                            .getScoreBankFreeDetail(Input4SummaryActivity.this, mGcId,
                                    RoundType.BACK, mScoreBankType);
                    // Extra-course detail exists only with a back course, so it is fetched only
                    // then and otherwise keeps its earlier value.
                    if (mTempScoreBankFreeBack != null) {
                        mTempScoreBankFreeAdd = ScoreBankFreeModel
                                .getScoreBankFreeDetail(Input4SummaryActivity.this, mGcId,
                                        RoundType.EXTRA, mScoreBankType);
                    }
                    scoreSummaryModel = TotalScoreSummaryModel.getTotalScoreBankFree(
                            Input4SummaryActivity.this, mScoreBankFree, mScoreBankType);
                }
            }
            return scoreSummaryModel;
        }

        @Override
        protected void onPostExecute(TotalScoreSummaryModel result) {
            super.onPostExecute(result);
            // Runs before the null check, so the hole preference is reset even when no record was
            // found.
            if (mIsHoleReset) {
                Utilities.getInstance().resetCurrentHolePref(Input4SummaryActivity.this);
            }
            if (result == null) {
                return;
            }
            // The header menu is offered for free edit and 4P types, or when the course's
            // sgInvalidFlg is 0.
            if (mScoreBankType == 4
                    || mScoreBankType == 5
                    || mGCGeneral.golfHouse.sgInvalidFlg == 0) {
                headerView.setRightBackGround(R.drawable.menu_icon);
                headerView.setRightButtonOnClick(mOnMenuSelectListener);
            }
            setScoreInformation(result);
            // A non-null free record means the free branch ran, so free-type hole views are
            // filled; otherwise the score-bank views.
            if (mScoreBankFree != null) {
                setScoreBankFreeHoleInformation();
            } else {
                setScoreBankHoleInformation();
            }
            // Badges earned by the saved round are shown once, posted so that the dialog's
            // transaction is not committed inside this callback.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    showBadgeInfo();
                    mBadgeInfos = null;
                }
            });
            // With a suggestion load pending the progress dialog stays up, and the saien check
            // runs from the LoadSuggestTask callback; otherwise both happen here.
            if (mIsSuggest) {
                onSuggestLoad();
            } else {
                dismisProgress();
                checkSaienDialog();
            }
        }
    }

    /**
     * Creates the editable record if it does not exist yet and opens Input3Activity. Results: -1
     * no source record, 1 created, 0 already present or a type other than 0 and 4. Example: type 0
     * with no type 1 row and an existing type 0 row creates the row, returns 1 and opens Input3
     * with type 1.
     */
    private class CreateScoreBankTempTask extends AsyncTask<Void, Void, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Long doInBackground(Void... params) {
            if (mScoreBankType == 0) {
                AstractScoreBank scoreTemp = AstractScoreBankModel.getScoreBank(
                        Input4SummaryActivity.this, mGcId, mRoundDate, 1);
                if (scoreTemp == null) {
                    AstractScoreBank original = AstractScoreBankModel
                            .getScoreBank(Input4SummaryActivity.this, mGcId, mRoundDate, 0);
                    if (original == null) {
                        return -1L;
                    }
                    ScoreBankTempModel.createScoreBankTemp(Input4SummaryActivity.this,
                            original, 1, 0);
                    return 1L;
                }
            } else if (mScoreBankType == 4) {
                AstractScoreBankFree freeTemp = ScoreBankFreeModel.getScoreBankFree(
                        Input4SummaryActivity.this, mGcId, mRoundDate, 5);
                if (freeTemp == null) {
                    AstractScoreBankFree original = ScoreBankFreeModel.getScoreBankFree(
                            Input4SummaryActivity.this, mGcId, mRoundDate, 4);
                    if (original == null) {
                        return -1L;
                    }
                    ScoreBankFreeModel.createScoreBankFree(Input4SummaryActivity.this,
                            original, 4, 5);
                    return 1L;
                }
            }
            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            dismisProgress();
            // Both 0 and 1 open the editor; only a missing source record (-1) stays on the
            // summary.
            if (result > -1) {
                // The card cache is released and the current round is written to preferences
                // before handing over to Input3.
                freeMemory();
                storeCurrentPlayingData();
                Intent iInput = new Intent(Input4SummaryActivity.this, Input3Activity.class);
                // Type 0 rounds edit the type 1 record and carry the Round Plus ids; every other
                // type, in practice 4, edits type 5.
                if (mScoreBankType == 0) {
                    iInput.putExtra("SCORE_BANK_TYPE", 1);
                    iInput.putExtra("ROUND_PLUS_EVENT_ID", mEventId);
                    iInput.putExtra("ROUND_PLUS_GDO_USER_ID", mGdoUserId);
                } else {
                    iInput.putExtra("SCORE_BANK_TYPE", 5);
                }
                iInput.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", 1);
                iInput.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
                iInput.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
                iInput.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
                iInput.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
                iInput.putExtra("SCORE_BANK_HISTORY", true);
                iInput.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
                startActivityForResult(iInput, 100);
            }
        }

    }

    /**
     * Records which round is being played so later screens can read it from preferences; commit is
     * synchronous.
     */
    private void storeCurrentPlayingData() {
        SharedPreferences.Editor prefsEditor = Constant.getPrefsEditor(this);
        prefsEditor.putString("CURRENT_PLAYING_SCORE_BANK_COMPE_CODE", mCompeCode);
        prefsEditor.putString("CURRENT_PLAYING_SCORE_BANK_COMPE_OWNER", mCompeOwner);
        prefsEditor.putInt("CURRENT_PLAYING_COURSE_ID", mGcId);
        prefsEditor.putLong("CURRENT_PLAYING_ROUND_DATE", mRoundDate);
        prefsEditor.putInt("CURRENT_PLAYING_SCORE_BANK_TYPE", mScoreBankType);
        prefsEditor.putInt("SCORE_BANK_GC_IDX_EXTRA", mIdx);
        prefsEditor.commit();
    }

    /**
     * Builds an Input3Model for an existing editable record (type 1 or 5) and then opens Input3.
     * It returns false for other types, but onPostExecute opens Input3 either way.
     */
    private class GetTempScoreTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // Written before the model is built, so the preferences name this round even if the
            // lookups return nothing.
            storeCurrentPlayingData();
            if (mScoreBankType == 1) {
                AstractScoreBank scoreBank = AstractScoreBankModel.getScoreBank(
                        Input4SummaryActivity.this, mGcId, mRoundDate, 1);
                mInput3Model = new Input3Model(Input4SummaryActivity.this, scoreBank,
                        1, mIsHistory);
                return true;
            }
            if (mScoreBankType == 5) {
                AstractScoreBankFree scoreBankFree = ScoreBankFreeModel.getScoreBankFree(
                        Input4SummaryActivity.this, mGcId, mRoundDate, 5);
                mInput3Model = new Input3Model(Input4SummaryActivity.this, scoreBankFree,
                        1, mIsHistory);
                return true;
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            moveToInput3();
        }
    }

    /**
     * Reads the same keys from an intent bundle or a saved state. Both round dates come from the
     * same extra, mIsFromInput4 comes from preferences rather than the bundle, and a missing
     * history flag defaults to true.
     */
    private void getInfo(Bundle b) {
        mGCGeneral = (GdoGCGeneral) b.getSerializable("SCORE_BANK_GOLF_GENERAL_EXTRA");
        mIsHistory = b.getBoolean("SCORE_BANK_HISTORY", true);
        mScoreBankType = b.getInt("SCORE_BANK_TYPE", 0);
        mCompeCode = b.getString("SCORE_BANK_COMPE_CODE");
        mCompeOwner = b.getString("SCORE_BANK_COMPE_OWNER");
        mGcId = b.getInt("SCORE_BANK_GC_ID_EXTRA", 0);
        mIdx = b.getInt("SCORE_BANK_GC_IDX_EXTRA", 0);
        mEventId = b.getString("ROUND_PLUS_EVENT_ID");
        mGdoUserId = b.getString("ROUND_PLUS_GDO_USER_ID");
        mRoundDate = b.getLong("SCORE_BANK_ROUND_DATE_EXTRA", 0);
        mRoundDateMaster = b.getLong("SCORE_BANK_ROUND_DATE_EXTRA", 0);
        mIsFromInput4 = Constant.getPrefs(this).getBoolean("START_FROM_INPUT4_EXTRA", false);
        mIsHoleReset = b.getBoolean("SCORE_BANK_RESET_HOLE", false);
    }

    /**
     * Loads the competition detail with the start-from-Input4 marker; repeat taps while a load is
     * running are ignored.
     */
    private void onLoadCompeDetail(String compeCode, int loadMode) {
        if (mLoadCompeDetailTask == null || mLoadCompeDetailTask.getStatus() == Status.FINISHED) {
            mLoadCompeDetailTask = (LoadCompeDetailTask) new LoadCompeDetailTask(this,
                    loadMode, false, LoadCompeDetailTask.START_FROM_INPUT_4, false).execute(compeCode);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
        // Mirrors the keys getInfo reads, apart from the course master object, so a restored
        // instance reloads it by gc id.
        outState.putInt("SCORE_BANK_TYPE", mScoreBankType);
        outState.putString("SCORE_BANK_COMPE_CODE", mCompeCode);
        outState.putString("SCORE_BANK_COMPE_OWNER", mCompeOwner);
        outState.putInt("SCORE_BANK_GC_ID_EXTRA", mGcId);
        outState.putInt("SCORE_BANK_GC_IDX_EXTRA", mIdx);
        outState.putLong("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
        outState.putString("ROUND_PLUS_EVENT_ID", mEventId);
        outState.putString("ROUND_PLUS_GDO_USER_ID", mGdoUserId);
        outState.putBoolean("SCORE_BANK_HISTORY", mIsHistory);
        outState.putBoolean("SCORE_BANK_RESET_HOLE", mIsHoleReset);
    }

    public static boolean getIsEdit() {
        return sIsEdit;
    }

    public static void setIsEdit(boolean isEdit) {
        Input4SummaryActivity.sIsEdit = isEdit;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Done is enabled and unselected when any of the four boxes is ticked, and disabled and
        // selected when none is; hidden boxes stay unchecked from initChooseMemberView.
        if (!mCheckBox0.isChecked() && !mCheckBox1.isChecked() && !mCheckBox2.isChecked()
                && !mCheckBox3.isChecked()) {
            mBtnDone.setSelected(true);
            mBtnDone.setEnabled(false);
        } else {
            mBtnDone.setSelected(false);
            mBtnDone.setEnabled(true);
        }
    }

    /**
     * Set true when editing starts from an existing type 1 or 5 record and false when a new record
     * is created; read by other classes through getIsScoreTemp.
     */
    private static boolean sIsScoreTemp;

    // static method
    public static Input4SummaryActivity getInput4SummaryActivity() {
        return sInput4SummaryActivity;
    }

    public static boolean getIsScoreTemp() {
        return sIsScoreTemp;
    }

    private static void setInput4SummaryActivity(Input4SummaryActivity input4SummaryActivity) {
        sInput4SummaryActivity = input4SummaryActivity;

    }

    public static void setIsScoreTemp(boolean sIsScoreTemp) {
        Input4SummaryActivity.sIsScoreTemp = sIsScoreTemp;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reLoadSuggestion();
    }

    /**
     * Runs on every resume. The first call passes the suggestion flag set in onCreate; clearing it
     * afterwards makes every later reload plain.
     */
    public void reLoadSuggestion() {
        setIsEdit(true);
        onLoad(mCheckSuggest);
        mCheckSuggest = false;
    }

    /**
     * Rolls back through the model built by GetTempScoreTask, so nothing happens before that task
     * has run or for types other than 1 and 5.
     */
    public void onRollBackScore() {
        if (mInput3Model == null) {
            return;
        }
        if (mScoreBankType == 1
                || mScoreBankType == 5) {
            mInput3Model.onRollBackScore(null, mScoreBankType, false, false);
        }
    }

    private OnClickListener mOnBackClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onBack();
        }
    };

    /**
     * Finishes with RESULT_CODE_CLOSED_ALL, which the calling screen receives as this activity's
     * result.
     */
    private void onBack() {
        setResult(Constant.RESULT_CODE_CLOSED_ALL);
        finish();
    }

    private void moveToMenu() {
        Intent intent = new Intent(this, TopMenuWebSiteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Resets the current hole first when requested, returns RESULT_OK and opens the main tab
     * activity on the given tab with CLEAR_TOP.
     */
    private void moveToHome(int tabOpen) {
        if (mIsHoleReset) {
            Utilities.getInstance().resetCurrentHolePref(this);
        }
        setResult(RESULT_OK);
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.putExtra("EXTRAS_TAB_OPEN", tabOpen);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Opens Input3 on the current type in input mode 1 with request code 100, after freeing the
     * card view.
     */
    private void moveToInput3() {
        freeMemory();
        Intent iInput = new Intent(Input4SummaryActivity.this, Input3Activity.class);
        iInput.putExtra("SCORE_BANK_TYPE", mScoreBankType);
        iInput.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", 1);
        iInput.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
        iInput.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
        iInput.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
        iInput.putExtra("SCORE_BANK_HISTORY", true);
        iInput.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
        iInput.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
        startActivityForResult(iInput, 100);
    }

    private void onSyncScoreFree(int gcId, long roundDate, String userId) {
        if (mSyncScoreBankFreeTask == null || mSyncScoreBankFreeTask.getStatus() == Status.FINISHED) {
            mSyncScoreBankFreeTask = (SyncScoreBankFreeTask) new SyncScoreBankFreeTask(null,
                    this, gcId, roundDate, userId).execute(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Running sync tasks are cancelled before the dialogs are dismissed and the temporary card
        // images are deleted.
        onCancelSyncScore();
        onCancelSyncScoreFree();
        if (mDialogChooseMember != null) {
            mDialogChooseMember.dismiss();
        }
        if (mDialogShare != null) {
            mDialogShare.dismiss();
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // Another instance may already have registered itself, so the static reference is cleared
        // only when it still points here.
        if (isFinishing() && sInput4SummaryActivity == this) {
            setInput4SummaryActivity(null);
        }
        mDialogChooseMember = null;
        mDialogShare = null;
        freeMemory();
        // delete temp images created
        BitmapUtils.deleteFromSdCard(this);
        super.onDestroy();
    }

    /**
     * Only a task in RUNNING state is cancelled and dropped; a pending or finished task keeps its
     * reference.
     */
    private void onCancelSyncScore() {
        if (mSyncScoreBankTask != null && mSyncScoreBankTask.getStatus() == Status.RUNNING) {
            mSyncScoreBankTask.cancel(true);
            mSyncScoreBankTask = null;
        }
    }

    private void onCancelSyncScoreFree() {
        if (mSyncScoreBankFreeTask != null && mSyncScoreBankFreeTask.getStatus() == Status.RUNNING) {
            mSyncScoreBankFreeTask.cancel(true);
            mSyncScoreBankFreeTask = null;
        }
    }

    /**
     * Creates and shows the dialog only when none exists; a second call while it is up does
     * nothing.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(getString(R.string.progress_loading));
            mProgressDialog.show();
            mProgressDialog.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    mProgressDialog = null;
                }
            });
        }
    }

    /**
     * Dismisses only a showing dialog while the activity is not finishing; in the other cases the
     * field keeps its dialog.
     */
    public void dismisProgress() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing() && !isFinishing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }

    }

    /**
     * Resets every box to unchecked and hides the row and box for each missing member, so only
     * real players can be picked. Does nothing without a built card.
     */
    private void initChooseMemberView() {
        if (mScoreCardView == null) {
            return;
        }
        if (mCheckBox0 != null) {
            mCheckBox0.setChecked(false);
        }
        if (mScoreCardView.getMember1Name() == null) {
            mDialogChooseMember.findViewById(R.id.memberRow1).setVisibility(View.GONE);
            mCheckBox1.setVisibility(View.GONE);
        } else {
            mCheckBox1.setChecked(false);
            mCheckBox1.setText(mScoreCardView.getMember1Name());
        }
        if (mScoreCardView.getMember2Name() == null) {
            mDialogChooseMember.findViewById(R.id.memberRow2).setVisibility(View.GONE);
            mCheckBox2.setVisibility(View.GONE);
        } else {
            mCheckBox2.setChecked(false);
            mCheckBox2.setText(mScoreCardView.getMember2Name());
        }
        if (mScoreCardView.getMember3Name() == null) {
            mDialogChooseMember.findViewById(R.id.memberRow3).setVisibility(View.GONE);
            mCheckBox3.setVisibility(View.GONE);
        } else {
            mCheckBox3.setChecked(false);
            mCheckBox3.setText(mScoreCardView.getMember3Name());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the CallbackManager, so share results arrive whatever the
        // request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 102 is the leaderboard; an OK result reloads the summary without a
            // suggestion load. Request 100 results fall through, and onResume reloads anyway.
            case 102:
                if (resultCode == RESULT_OK) {
                    onLoad(false);
                }
                break;
        }
    }

    public Input3Model getInput3Model() {
        return mInput3Model;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
