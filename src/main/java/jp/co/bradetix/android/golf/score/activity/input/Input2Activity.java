/*
 * Drives the round-setting screen that comes before score entry: it picks the nines, green, tee,
 * wind, weather, date, players and handicaps for one round on one course and writes them to the
 * local score bank. onCreate reads the extras or saved state, initialViews binds the widgets and
 * starts LoadCompeTask for competition members, and TaskScoreBankLoad then loads the course data
 * and any score bank already stored for that date. After loading, the spinner lists are built and,
 * in edit mode, refilled from the stored bank. Each spinner position indexes a parallel list
 * (course nines, green numbers, tee positions) whose trailing entries are placeholders. The start
 * button runs checkRoundValidate, onStartRound and TaskScoreBankCreate, whose status leads to an
 * error dialog or to moveToNextActivity, while back rolls the round back through OnRollBackScore.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import account.SessionManager;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.CustomSpinnerAdapter;
import jp.co.bradetix.android.golf.score.activity.adapter.CustomSpinnerHdcpAdapter;
import jp.co.bradetix.android.golf.score.activity.leadersboard.SelectCompeHandicapMemberActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.compedetails.model.CompeMember;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeDetailHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeHandlerModel;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeMembersHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeWebService;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.activity.leadersboard.selectmember.util.SelectCompeMemberUtils;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.coupon.CampaignActivity;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.CampaignInfo;
import jp.co.bradetix.android.golf.score.entity.ScoreBankTemp;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCGreen;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCHole;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GolfCourseInout;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.listeners.OnSpinnerEventsListener;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankTempModel;
import jp.co.bradetix.android.golf.score.model.ScoreListModel;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.FriendListUtils;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.utils.ValidationUtils;
import jp.co.bradetix.android.golf.score.view.CustomSpinner;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation.StartUpNavigationActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchSession;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SmartGolfApi;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneralList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGreen;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoTeePosition;

/**
 * The activity is its own click listener for the start, date, switch, friend-list,
 * competition-member, handicap and clear-icon views. It is the focus listener for the four member
 * fields and the spinner-events listener for the three course spinners, so onClick, onFocusChange,
 * onSpinnerOpened and onSpinnerClosed dispatch on which view raised the event.
 */
public class Input2Activity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, View.OnKeyListener, View.OnFocusChangeListener, OnSpinnerEventsListener {
    /**
     * Extras read by getInfo: the course and in/out type of a reserved nine, which the load task
     * preselects on a new round, and the course name shown before the stored one replaces it.
     */
    public static final String EXTRAS_COURSE_ID_DEFAULT = "EXTRAS_COURSE_ID_DEFAULT";
    public static final String EXTRAS_IN_OUT_TYPE_DEFAULT = "EXTRAS_IN_OUT_TYPE_DEFAULT";
    /**
     * Set by the Input3 screen when it opens this one to edit a round; it enables the
     * course-change notice in canShowAlert and the handicap layout in onCreate.
     */
    public static final String START_FROM_INPUT3 = "START_FROM_INPUT3";
    public static final String EXTRAS_GOLF_COURSE_NAME = "EXTRAS_GOLF_COURSE_NAME";
    /**
     * Whether pressing back deletes the round being set up; it defaults to true and is forwarded
     * to the next screens and kept across recreation.
     */
    public static final String EXTRAS_ROLLBACK = "EXTRAS_ROLLBACK";
    public static final int REQUEST_CODE_INPUT2_EDIT = 20000;
    private static final String TAG = "Input2Activity";
    /**
     * Status codes returned by onSaveData and dispatched in TaskScoreBankCreate.onPostExecute:
     * ERROR finishes the screen, EXISTED reports a duplicate round, SUCCESS moves on and
     * JOIN_MULTI_ERROR reports a member lookup failure.
     */
    private static final int ERROR = -1;
    private static final int SUCCESS = 1;
    private static final int EXISTED = 0;
    private static final int JOIN_MULTI_ERROR = 2;
    /**
     * Hole types passed to checkGcHoleValidate; they only choose which error text names the faulty
     * nine, and any other value gets the additional-course message.
     */
    private static final int HOLE_TYPE_FRONT = 1;
    private static final int HOLE_TYPE_BACK = 2;
    private static final int HOLE_TYPE_SUB = 3;
    private static final int EIGHTEEN_HOLE_COURSE_TYPE = 2;
    /**
     * Login dialog opened from the handicap prompt; it is replaced on each open and set back to
     * null when the dialog is dismissed.
     */
    private static DialogSocialLogin sDialogLogin;
    private boolean isImportedScore;
    private EditText mCommentTextView;
    /**
     * Course spinners: the front, back and additional (sub) nines, each backed by a list whose
     * index matches mList9HoleGC for real entries and ends with placeholder entries.
     */
    private CustomSpinner mSpinnerInput2GreenChange;
    private CustomSpinner mSpinner9HoleFrontChange;
    private CustomSpinner mSpinner9HoleBackChange;
    private CustomSpinner mSpinner9HoleSub;
    private EditText mMember0TextView;
    private EditText mMember1TextView;
    private EditText mMember2TextView;
    private EditText mMember3TextView;
    private CustomSpinnerAdapter mSpinnerTeeAdapter;
    private View mActivityRootView;
    private CustomSpinnerAdapter mSpinnerGreenAdapter;
    private CustomSpinnerAdapter mSpinner9HoleFrontAdapter;
    private CustomSpinnerAdapter mSpinner9HoleBackAdapter;
    private CustomSpinnerAdapter mSpinner9HoleSubAdapter;

    private CustomSpinner mSpinnerInput2TeeChange;
    private CustomSpinner mSpinnerInput2WindChange;

    private CustomSpinnerAdapter mSpinnerWindAdapter;

    /**
     * Read from the extras with true as the default and written back in onSaveInstanceState, so it
     * survives recreation.
     */
    private boolean mIsRoundComplete = false;

    // intent extras value
    private int mDbType;
    private int mGcId;
    private int mCourseIdDefault;
    private int mInOutTypeDefault;
    private String mGcName;
    private int mIdx;
    /**
     * 0 for a new round and 1 for editing; TaskScoreBankLoad overwrites the extra with 1 when a
     * stored bank exists for the date and 0 otherwise, and onSaveData branches on it.
     */
    private int mInputMode;
    /**
     * Round date in milliseconds; -1 means not yet chosen, in which case TaskScoreBankLoad sets
     * today, raised to the minimum allowed date.
     */
    private long mRoundDate = -1;
    /**
     * Master round date copied from the loaded bank and forwarded to the next screen.
     */
    private long mRoundDateMaster = -1;
    private String mEventId;
    private String mGdoUserId;
    private boolean mIsHistory = false;
    private boolean mIsRollBack = true;
    private int mWeather;
    private int mWind;
    /**
     * Tee positions of the selected front nine; the tee spinner position indexes this list and
     * mListTee holds their display names in the same order.
     */
    private List<GdoTeePosition> mListGcTee;
    // local variable
    private long mCurrentRoundDate;
    /**
     * Date the user had picked before the activity was recreated; it is applied again after the
     * load task has loaded the round of the incoming date.
     */
    private long mSavedRoundDate = -1;
    /**
     * Client modify time of the loaded bank; onSaveData refuses a date change if the bank stored
     * at that date carries a different value.
     */
    private long mLocalModifyDate;
    /**
     * True when the loaded bank has a zero modify time; setScoreInfomation uses it to choose
     * between the friend-list and competition-member buttons.
     */
    private boolean mNotSynced = true;
    private String[] mListWind = null;
    private String[] mListTee = null;

    /**
     * Parallel lists: green number i belongs to name i, and mListGreen alone ends with a
     * placeholder, so a valid green position always indexes both.
     */
    private ArrayList<Integer> mListGreenNo = new ArrayList<>();
    private ArrayList<String> mListGreen = new ArrayList<>();

    ArrayList<GCGreen> mListGcGreen;
    private ArrayList<GdoGreen> mListGdoGreen;
    /**
     * Nines of the course that are not deleted, filtered to the competition's nines when
     * competition info exists; spinner positions and getCoursePosition results index this list.
     */
    private ArrayList<GolfCourseInout> mListGolfCourseInouts;

    /**
     * Nine names built from mListGolfCourseInouts; mList9HoleGC holds the nines in the same order,
     * so position i in any course spinner maps to mList9HoleGC.get(i) while i is below its size.
     */
    private ArrayList<String> mList9Hole = new ArrayList<>();
    private ArrayList<GolfCourseInout> mList9HoleGC = new ArrayList<>();
    private ArrayList<String> mList9HoleBack = new ArrayList<>();
    private ArrayList<String> mList9HoleFront = new ArrayList<>();
    private ArrayList<String> mList9HoleSub = new ArrayList<>();
    /**
     * Score bank loaded for editing; it stays null for a new round, and an edit save without it
     * returns ERROR.
     */
    private AstractScoreBank mScoreBankTemp;
    /**
     * Bank of type 3 for the same course and date; when present, the add-nine switch is turned on
     * and the sub spinner shows its nine.
     */
    private AstractScoreBank mScoreBankSubTemp;
    /**
     * Positions of the nines stored in the edited bank, -1 when none; canShowAlert only warns
     * while the spinner still sits on these positions.
     */
    private int mFrontCourseIndexExisted = -1;
    private int mBackCourseIndexExisted = -1;
    private int mSubCourseIndexExisted = -1;
    private SwitchCompat mCbAddHole;

    /**
     * Reacts to a front-nine choice. A placeholder forces the back spinner onto its last entry and
     * locks it. A real nine unlocks the back spinner, and while no stored back nine exists it lets
     * setCourseIndex pick the other nine of a two-nine course; the tee list is then rebuilt for
     * the chosen nine.
     */
    private AdapterView.OnItemSelectedListener mOn9HoleFrontItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            boolean select = false;
            // A position counts as a real nine unless its text is empty or the please-select
            // placeholder.
            if (!"".equalsIgnoreCase(mList9HoleFront.get(position)) && !mList9HoleFront.get(position).equalsIgnoreCase(getResources().getString(AppResources.StringIds.please_select))) {
                select = true;
            }
            if (select == false) {
                // The last entry of the back list is the empty string appended by
                // initialSpinnerPerformText or setScoreHoleInformation.
                mSpinner9HoleBackChange.setSelection(mList9HoleBack.size() - 1);
                mSpinner9HoleBackChange.setEnabled(false);
            } else if (select == true && mCanAddScoreBack == true) {
                mSpinner9HoleBackChange.setEnabled(true);
                if (mBackCourseIndexExisted == -1) {
                    setCourseIndex(mSpinner9HoleBackChange, mSpinner9HoleBackAdapter, position);
                }
            } else {
                mSpinner9HoleBackChange.setEnabled(true);
            }
            if (select == true) {
                // Tees belong to the front nine, so every real front choice rebuilds the tee list
                // and its selection.
                setSpinnerDataForTee();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * State of the add-nine switch; it gates the sub-nine checks in checkRoundValidate and whether
     * onRoundStart sends an additional course.
     */
    private boolean mIsAdded9MoreHole = false;

    private boolean mStartFromInput3 = false;

    /**
     * True when the extras carry FROM_SCORE or after the handicap member picker returns; together
     * with the competition info it makes isHandicapCompe true.
     */
    private boolean mStartFromSelect = false;

    private ImageView mHdcpIconXmem1 = null;
    private ImageView mHdcpIconXmem2 = null;
    private ImageView mHdcpIconXmem3 = null;

    /**
     * On Enter key down, hides the soft keyboard and clears focus from all four member fields;
     * returning false lets the key event carry on to the default handling.
     */
    private View.OnKeyListener mOkListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    mMember0TextView.clearFocus();
                    mMember1TextView.clearFocus();
                    mMember2TextView.clearFocus();
                    mMember3TextView.clearFocus();
                    return false;
                }
            }
            return false;
        }
    };

    /**
     * Reacts to a back-nine choice. An empty entry, the literal no-back entry or the placeholder
     * counts as no back nine. Then the add-nine switch is turned off and its flag cleared, and the
     * sub spinner is reset to its placeholder and locked. The switch is only enabled while a real
     * back nine is selected.
     */
    private AdapterView.OnItemSelectedListener mOn9HoleBackItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            boolean select = true;
            if (!"".equalsIgnoreCase(mList9HoleBack.get(position)) && !mList9HoleBack.get(position).equalsIgnoreCase("なし") && !mList9HoleBack.get(position).equalsIgnoreCase(getResources().getString(AppResources.StringIds.please_select))) {
                select = true;
            } else {
                select = false;
            }
            if (select == false) {
                mCbAddHole.setChecked(false);
                mIsAdded9MoreHole = false;
                mSpinner9HoleSub.setSelection(mList9HoleSub.size() - 1);
                mSpinner9HoleSub.setEnabled(false);
                mHasScoreBack = false;
            } else {
                mHasScoreBack = true;
            }
            mCbAddHole.setEnabled(select);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    /**
     * mHasScoreBack tracks whether a real back nine is selected; mCanAddScoreBack is cleared when
     * an edited round had no back nine, so the front listener leaves the back spinner as it is.
     */
    private boolean mHasScoreBack = true;
    private boolean mCanAddScoreBack = true;
    /**
     * Handles of the running tasks; onLoad, onCreateScore and onRollBackScore only start a new
     * task when none exists or the previous one has finished, so double taps cannot run two at
     * once.
     */
    private TaskScoreBankLoad mTaskLoad;
    private TaskScoreBankCreate mTaskCreate;
    private OnRollBackScore mOnRollBackScore;
    /**
     * Progress dialog shared by LoadCompeTask and OnRollBackScore; onBackPressed only starts a
     * rollback while it is null.
     */
    private ProgressDialog mDialog = null;
    private AlertDialog mDialogChild;
    private ImageButton mFriendListButton;
    private String mUserName;
    private String mMember1;
    private String mMember2;
    private String mMember3;
    private String mMember1Email;
    private String mMember2Email;
    private String mMember3Email;
    private String mMember1UserId;
    private String mMember2UserId;
    private String mMember3UserId;
    /**
     * Passed to the member-id lookup in onSaveData and set to true after the first lookup in
     * new-round mode.
     */
    private boolean mWasJointCompe;
    /**
     * True only while onClickOkOrCancel reopens course spinners, so the onSpinnerOpened these
     * clicks cause does not show the course-change notice again.
     */
    private boolean mIsClickOk = false;
    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Input2Activity.this.onBackPressed();
        }
    };
    /**
     * Non-null while the date dialog is open; onClick only opens a new dialog when it is null, and
     * cancel, done and accept clear it.
     */
    private Dialog mSearchByDateDialog = null;
    private View.OnClickListener mOnDialogSelectDateCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSearchByDateDialog != null) {
                mSearchByDateDialog.dismiss();
                mSearchByDateDialog = null;
            }
        }
    };

    private View.OnClickListener mOnDoneClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mSearchByDateDialog != null) {
                mSearchByDateDialog.dismiss();
                mSearchByDateDialog = null;
            }
        }
    };
    /**
     * Member field that last gained or lost focus; the friend-list and competition buttons hide
     * the keyboard for it.
     */
    private EditText mCurrentEditText = null;
    private List<String> mLastSelectedMemberIds = new ArrayList<>();
    /**
     * Competition members with handicaps fetched by LoadCompeTask; only filled for handicap
     * competitions.
     */
    private ArrayList<CompeMember> mHdcpCompeMembers;
    private TextView mHdcpMember0TextView;
    private TextView mHdcpMember1TextView;
    private TextView mHdcpMember2TextView;
    private TextView mHdcpMember3TextView;
    /**
     * Handicap choices: position 0 is "--" and position p above 0 shows p - 1, so 101 entries
     * cover 0 to 99.
     */
    private ArrayList<String> mListHdcp = new ArrayList<String>();
    private CustomSpinnerHdcpAdapter mSpinnerUserHdcpAdapter;
    private CustomSpinnerHdcpAdapter mSpinnerMember1HdcpAdapter;
    private CustomSpinnerHdcpAdapter mSpinnerMember2HdcpAdapter;
    private CustomSpinnerHdcpAdapter mSpinnerMember3HdcpAdapter;
    private CustomSpinner mSpinnerUserHdcp;
    private CustomSpinner mSpinnerMember1Hdcp;
    private CustomSpinner mSpinnerMember2Hdcp;
    private CustomSpinner mSpinnerMember3Hdcp;
    /**
     * Handicaps saved with the round, refreshed in onRoundStart from the spinners or, in handicap
     * competitions, from the handicap text views.
     */
    private int mUserHDCP = 0;
    private int mMember1Hdcp = 0;
    private int mMember2Hdcp = 0;
    private int mMember3Hdcp = 0;
    private TextView mHdcpMember0Hdcp;
    private TextView mHdcpMember1Hdcp;
    private TextView mHdcpMember2Hdcp;
    private TextView mHdcpMember3Hdcp;
    private ImageView mIvTutorial;
    private ImageView mIvRequireBackCourse;
    private LinearLayout mLinearHdcp;
    private CompeDetailInfo mCompeDetailInfo;
    /**
     * Non-null competition code marks a competition round; it switches the member input, the
     * back-nine rules and the handicap display.
     */
    private String mCompeCode;
    private String mCompeOwner;
    private RelativeLayout mCompeMemberButton;
    /**
     * Comma-separated user ids of competition members removed with a clear icon; an edit save
     * sends them for removal after trimming the trailing comma.
     */
    private StringBuilder mCompeMemberIds = new StringBuilder();
    private String mCompeDuplicateMemberName;
    private String mDulicateScoreStr;
    private ImageView mIvHdcpLink;
    // shows the handicap tooltip the first time the handicap inputs appear
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // The flag is set to 1 by showPopupHdcpTutorial, so the tooltip appears only the first
            // time.
            if (Constant.getPrefs(Input2Activity.this).getInt("IS_SHOW_TOOLTIP_INPUT2HDCP", 0) == 0) {
                showPopupHdcpTutorial();
            }
        }
    };
    /**
     * Course data passed in the extras or loaded from the local database by TaskScoreBankLoad; it
     * supplies nines, greens, tees and holes, and null makes the load fail.
     */
    private GdoGCGeneral mGCGeneral = null;
    /**
     * Search parameters restored from the extras and forwarded unchanged to the next screen by
     * putExtraIntent.
     */
    final SearchSession smartgolf_params = new SearchSession();
    private boolean mIsFromNavigation = false;
    /**
     * Tee number of the loaded bank; setSpinnerDataForTee prefers it, and it is cleared whenever a
     * course spinner opens so a newly chosen nine falls back to the default tee rules.
     */
    private Integer selectedTeeNo = null;

    /**
     * Decides whether opening a course spinner or the add-nine switch should first show the
     * course-change notice. It holds only when the notice has not been disabled in preferences,
     * the screen was opened from Input3, and the stored round had a front nine. Type 0, 1 and 2
     * test the front, back and sub spinners; any other type tests the sub spinner only while an
     * added nine is on. In each case the spinner must still sit on its stored position, so a nine
     * the user already changed raises no second notice.
     */
    private boolean canShowAlert(int type) {
        boolean canShow = false;
        SharedPreferences pref = Constant.getPrefs(this);
        boolean isAlertConfirmCourseChange = pref.getBoolean("PREF_FLAG_ALERT_CONFIRM_COURSE_CHANGE", false);
        if (isAlertConfirmCourseChange == false && mStartFromInput3 == true && mFrontCourseIndexExisted != -1) {
            if (type == 0) {
                if (mSpinner9HoleFrontChange.getSelectedItemPosition() == mFrontCourseIndexExisted) {
                    canShow = true;
                }
            } else if (type == 1) {
                if (mSpinner9HoleBackChange.getSelectedItemPosition() == mBackCourseIndexExisted && mBackCourseIndexExisted != -1) {
                    canShow = true;
                }
            } else if (type == 2) {
                if (mSpinner9HoleSub.getSelectedItemPosition() == mSubCourseIndexExisted && mSubCourseIndexExisted != -1) {
                    canShow = true;
                }
            } else if (mIsAdded9MoreHole) {
                if (mSpinner9HoleSub.getSelectedItemPosition() == mSubCourseIndexExisted && mSubCourseIndexExisted != -1) {
                    canShow = true;
                }
            }
        }
        return canShow;
    }

    /**
     * Looks up the holes of the nine at position fPos in mList9HoleGC from the course data; a null
     * or empty list, or any null hole, shows an error naming the front, back or additional nine
     * and returns false.
     */
    private boolean checkGcHoleValidate(int fPos, int type) {
        GolfCourseInout cinout = mList9HoleGC.get(fPos);
        ArrayList<GCHole> holelist = mGCGeneral.getGCHoleList(cinout.course_id_no, cinout.inout_type);
        int resId = AppResources.StringIds.error_additional_course_holes;
        if (type == HOLE_TYPE_FRONT) {
            resId = AppResources.StringIds.error_front_course_holes;
        } else if (type == HOLE_TYPE_BACK) {
            resId = AppResources.StringIds.error_back_course_holes;
        }
        if (holelist == null || holelist.size() == 0) {
            DialogManager.showErrorDialog(this, getString(AppResources.StringIds.error_title), getString(resId), false);
            return false;
        }
        for (GCHole gh : holelist) {
            if (gh == null) {
                DialogManager.showErrorDialog(this, getString(AppResources.StringIds.error_title), getString(resId), false);
                return false;
            }
        }
        return true;
    }

    /**
     * Checks length limits of the comment and members 1 to 3; the own-name field is not checked
     * here. The first failing field shows its dialog and stops the remaining checks.
     */
    private boolean checkLengthInput() {
        EditText cmt = (EditText) findViewById(AppResources.ViewIds.et_comment);
        if (!checkLengthInput(cmt, 0, Constant.MAX_INPUT_COMMENT_CHAR, getResources().getString(AppResources.StringIds.label_comment))) {
            return false;
        }
        EditText text = (EditText) findViewById(AppResources.ViewIds.et_member1);
        if (!checkLengthInput(text, 0, Constant.MAX_INPUT_MEMBER_CHAR, getResources().getString(AppResources.StringIds.label_member) + "1")) {
            return false;
        }
        text = (EditText) findViewById(AppResources.ViewIds.et_member2);
        if (!checkLengthInput(text, 0, Constant.MAX_INPUT_MEMBER_CHAR, getResources().getString(AppResources.StringIds.label_member) + "2")) {
            return false;
        }
        text = (EditText) findViewById(AppResources.ViewIds.et_member3);
        if (!checkLengthInput(text, 0, Constant.MAX_INPUT_MEMBER_CHAR, getResources().getString(AppResources.StringIds.label_member) + "3")) {
            return false;
        }
        return true;
    }

    /**
     * Requires a real front nine, green, wind and tee, in that order, showing the first failure; a
     * selected placeholder fails, and a null tee list (no front nine chosen yet or no tee data)
     * fails the tee check.
     */
    private boolean checkMandatoryField() {
        if (!checkSpinnerValidate(mList9HoleFront.get(mSpinner9HoleFrontChange.getSelectedItemPosition()))) {
            DialogManager.showErrorDialog(this, getString(AppResources.StringIds.notice_title), getString(AppResources.StringIds.error_front_course_required), false);
            return false;
        }
        if (!checkSpinnerValidate(mListGreen.get(mSpinnerInput2GreenChange.getSelectedItemPosition()))) {
            DialogManager.showErrorDialog(this, getString(AppResources.StringIds.error_title), getString(AppResources.StringIds.error_green_required), false);
            return false;
        }
        if (!checkSpinnerValidate(mListWind[mSpinnerInput2WindChange.getSelectedItemPosition()])) {
            DialogManager.showErrorDialog(this, getString(AppResources.StringIds.error_title), getString(AppResources.StringIds.error_wind_required), false);
            return false;
        }
        if (mListTee == null || !checkSpinnerValidate(mListTee[mSpinnerInput2TeeChange.getSelectedItemPosition()])) {
            DialogManager.showErrorDialog(this, getString(AppResources.StringIds.error_title), getString(AppResources.StringIds.error_tee_required), false);
            return false;
        }
        return true;
    }

    /**
     * Full validation run before saving: mandatory fields, sub nine when the add switch is on,
     * text lengths, name syntax, then hole data per nine. Each failure shows its own dialog and
     * returns false, and the caller re-enables the start button.
     */
    private boolean checkRoundValidate() {
        if (!checkMandatoryField()) {
            return false;
        }
        if (mIsAdded9MoreHole && !checkSpinnerValidate(mList9HoleSub.get(mSpinner9HoleSub.getSelectedItemPosition()))) {
            show9HoleSubError();
            return false;
        }
        if (!checkLengthInput()) {
            return false;
        }
        if (!syntaxCheckXML()) {
            DialogManager.showErrorDialog(this, getString(AppResources.StringIds.error_title), getString(AppResources.StringIds.error_invalid_member_name), false);
            return false;
        }
        // internal check
        if (checkSpinnerValidate(mList9HoleFront.get(mSpinner9HoleFrontChange.getSelectedItemPosition()))) {
            // The back nine's holes are only checked when a real back nine is chosen, and the sub
            // nine's only inside that branch.
            if (!checkGcHoleValidate(mSpinner9HoleFrontChange.getSelectedItemPosition(), HOLE_TYPE_FRONT)) {
                return false;
            }
            if (checkSpinner9HoleBackValidate(mList9HoleBack.get(mSpinner9HoleBackChange
                    .getSelectedItemPosition()))) {
                if (!checkGcHoleValidate(mSpinner9HoleBackChange.getSelectedItemPosition(), HOLE_TYPE_BACK)) {
                    return false;
                }
                if (mIsAdded9MoreHole && !checkSpinnerValidate(mList9HoleSub.get(mSpinner9HoleSub.getSelectedItemPosition()))) {
                    show9HoleAddError();
                    return false;
                }
                // Position of the sub spinner maps to mList9HoleGC like the others, so a real sub
                // entry is checked against the course hole data too.
                if (checkSpinnerValidate(mList9HoleSub.get(mSpinner9HoleSub.getSelectedItemPosition()))) {
                    if (!checkGcHoleValidate(mSpinner9HoleSub.getSelectedItemPosition(), HOLE_TYPE_SUB)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Logged-in users get the handicap spinners; otherwise the login prompt row is shown instead.
     */
    private void checkShowHdcp() {
        if (SessionManager.getInstance(this).getLoginUser() == null) {
            showNoLoginMode();
        } else {
            showLoginMode();
        }
    }

    /**
     * Back-nine test: rejects null, empty, the placeholder and the literal no-back entry.
     * onRoundStart also applies it to the sub spinner.
     */
    private boolean checkSpinner9HoleBackValidate(String value) {
        if (value == null || "".equalsIgnoreCase(value) || value.equalsIgnoreCase(getResources().getString(AppResources.StringIds.please_select))
                || value.equalsIgnoreCase("なし")) {
            return false;
        }
        return true;
    }

    /**
     * General spinner test: rejects null, empty, the placeholder and the not-selected text, and
     * unlike the back-nine test it accepts the literal no-back entry.
     */
    private boolean checkSpinnerValidate(String value) {
        if (value == null || "".equalsIgnoreCase(value) || value.equalsIgnoreCase(getResources().getString(AppResources.StringIds.please_select))
                || value.equalsIgnoreCase(getResources().getString(AppResources.StringIds.not_selected))) {
            return false;
        }
        return true;
    }

    private void clearMemberTextFocus() {
        mMember0TextView.clearFocus();
        mMember1TextView.clearFocus();
        mMember2TextView.clearFocus();
        mMember3TextView.clearFocus();
    }

    /**
     * Empties every course and green list so that a reload does not append duplicates.
     */
    private void clearSpinnerData() {
        mListGreen.clear();
        mListGreenNo.clear();
        mList9HoleGC.clear();
        mList9Hole.clear();
        mList9HoleFront.clear();
        mList9HoleBack.clear();
        mList9HoleSub.clear();
    }

    /**
     * Opens the date picker unless one is already open, then replaces its positive-button handler.
     * The new handler accepts a date only inside [minDateIn, maxDateIn]; a date after the maximum
     * or before the minimum shows an error quoting the maximum and keeps the dialog open. An
     * accepted date only updates mRoundDate and its label; it is stored when the round is saved.
     */
    private void displayDialogSelectTime(final Date minDateIn, final Date maxDateIn) {
        // set up date picker dialog
        if (mSearchByDateDialog == null) {
            mSearchByDateDialog =
                    DateTimeUtils.displayDialogSelectTime(this, new Date(mRoundDate), false, mOnDoneClick, mOnDialogSelectDateCancelClick);
            mSearchByDateDialog.setCanceledOnTouchOutside(false);
            mSearchByDateDialog.show();
        }
        // Clearing the field on cancel lets the next tap on the date open a new dialog.
        setEventCancelDialog();
        ((Button) mSearchByDateDialog.findViewById(AppResources.ViewIds.positive_button)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Date dateSet =
                        new Date(DateTimeUtils.createRoundDate(DateTimeUtils.getDatePicker().getYear(), DateTimeUtils.getDatePicker().getMonth(),
                                DateTimeUtils.getDatePicker().getDayOfMonth()));
                if (maxDateIn.compareTo(dateSet) < 0 || minDateIn.compareTo(dateSet) > 0) {
                    String message = String.format(getResources().getString(AppResources.StringIds.error_round_date_out_of_range), DateTimeUtils.getdateFormatyyyyMMdd(maxDateIn));
                    DialogManager.showErrorDialog(Input2Activity.this, getString(AppResources.StringIds.error_title), message, false);
                } else {
                    mRoundDate = dateSet.getTime();
                    if (mSearchByDateDialog != null) {
                        mSearchByDateDialog.dismiss();
                        mSearchByDateDialog = null;
                    }
                    displayTimeData();
                }
            }
        });

    }

    /**
     * Fetches course data from the web API with the stored access id, and only when the login
     * state is 3; the first course of the result is returned. Any exception is printed and null is
     * returned.
     */
    private GdoGCGeneral getGdoGCGeneral(int gcId) {
        UserPreferences prefs = new UserPreferences(this);
        int loginMode = prefs.getLoginState();

        GdoGCGeneral gCGeneral = null;
        if (loginMode == 3) {
            SmartGolfApi api = new WebApiV4Client(prefs.getAccessId());
            GdoGCGeneralList list;
            try {
                list = api.getGdoGeneralListByCourse(gcId);
                if (list != null && list.gcs != null && list.gcs.size() > 0) {
                    gCGeneral = list.gcs.get(0);
                }
                if ("receive: " + gCGeneral != null) {
                    String gcName = gCGeneral.gc_name;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return gCGeneral;
    }

    /**
     * Copies launch values from the extras or from a saved state bundle; both use the same keys as
     * onSaveInstanceState. With competition info, its weather and wind become the initial
     * selections and the duplicate-member extras are kept. Missing values default to 0, -1 for the
     * date and true for rollback and round-complete.
     */
    private void getInfo(Bundle bundle) {
        mCompeDetailInfo = bundle.getParcelable("COMPE_DETAIL_INFO_EXTRA");
        if (mCompeDetailInfo != null) {
            mCompeCode = mCompeDetailInfo.compe_code;
            mCompeOwner = mCompeDetailInfo.compe_owner;
            mWeather = mCompeDetailInfo.weather;
            mWind = mCompeDetailInfo.wind;
            mCompeDuplicateMemberName = bundle.getString("SCORE_BANK_DUPLICATE_MEMBER");
            mDulicateScoreStr = bundle.getString("SCORE_BANK_DUPLICATE_MEMBER_SCORES");
        }
        mGcId = bundle.getInt("SCORE_BANK_GC_ID_EXTRA", 0);
        mIdx = bundle.getInt("SCORE_BANK_GC_IDX_EXTRA", 0);
        mCourseIdDefault = bundle.getInt(EXTRAS_COURSE_ID_DEFAULT);
        mInOutTypeDefault = bundle.getInt(EXTRAS_IN_OUT_TYPE_DEFAULT);
        mGcName = bundle.getString(EXTRAS_GOLF_COURSE_NAME);
        mEventId = bundle.getString("ROUND_PLUS_EVENT_ID");
        mGdoUserId = bundle.getString("ROUND_PLUS_GDO_USER_ID");
        mInputMode = bundle.getInt("SCORE_BANK_INPUT_MODE_EXTRA");

        mRoundDate = bundle.getLong("SCORE_BANK_ROUND_DATE_EXTRA", -1);
        mUserName = bundle.getString("SCORE_BANK_USER_NAME_EXTRA");

        mIsHistory = bundle.getBoolean("SCORE_BANK_HISTORY", false);
        mIsRoundComplete = bundle.getBoolean("SCORE_BANK_ROUNND_COMPLETE", true);

        mIsRollBack = bundle.getBoolean(EXTRAS_ROLLBACK, true);

        mMember1 = bundle.getString("EXTRAS_MEMBER1");
        mMember2 = bundle.getString("EXTRAS_MEMBER2");
        mMember3 = bundle.getString("EXTRAS_MEMBER3");
        mIsFromNavigation = bundle.getBoolean("START_FROM_NAVIGATION", false);
        isImportedScore = bundle.getBoolean("START_FROM_IMPORTED_SCORE", false);
    }

    /**
     * Hides the clear icons of members 1 to 3.
     */
    private void goneIconX() {
        mHdcpIconXmem1.setVisibility(View.GONE);
        mHdcpIconXmem2.setVisibility(View.GONE);
        mHdcpIconXmem3.setVisibility(View.GONE);
    }

    /**
     * Sets up the handicap spinners: visibility depends on login (and on being a non-competition
     * round for the logged-in case), then the "--" plus 0..99 list is built and shared by four
     * adapters. When the spinners are not bound, it returns after creating the adapters.
     */
    private void initDataHdcp() {
        if (SessionManager.getInstance(this).getLoginUser() == null) {
            showNoLoginMode();
        } else if (mCompeCode == null) {
            showLoginMode();
        }
        mIvHdcpLink = (ImageView) findViewById(AppResources.ViewIds.iv_hdcp_link);
        mIvHdcpLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Opens the handicap help page in an external browser.
                String url = "http://faq.example/sp/faq_detail.html?id=12369";
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        mListHdcp.add("--");
        // Example: i runs 0..99, so "12" lands at position 13 and onRoundStart turns position 13
        // back into 12.
        for (int i = 0; i <= 99; i++) {
            mListHdcp.add(i + "");
        }
        mSpinnerUserHdcpAdapter = new CustomSpinnerHdcpAdapter(this, AppResources.LayoutIds.spinner_user_hdcp, mListHdcp);
        mSpinnerMember1HdcpAdapter = new CustomSpinnerHdcpAdapter(this, AppResources.LayoutIds.spinner_user_hdcp, mListHdcp);
        mSpinnerMember2HdcpAdapter = new CustomSpinnerHdcpAdapter(this, AppResources.LayoutIds.spinner_user_hdcp, mListHdcp);
        mSpinnerMember3HdcpAdapter = new CustomSpinnerHdcpAdapter(this, AppResources.LayoutIds.spinner_user_hdcp, mListHdcp);
        if (mSpinnerUserHdcp == null) {
            return;
        }
        mSpinnerUserHdcp.setAdapter(mSpinnerUserHdcpAdapter);
        mSpinnerMember1Hdcp.setAdapter(mSpinnerMember1HdcpAdapter);
        mSpinnerMember2Hdcp.setAdapter(mSpinnerMember2HdcpAdapter);
        mSpinnerMember3Hdcp.setAdapter(mSpinnerMember3HdcpAdapter);
        mSpinnerUserHdcp.setSelection(0);
        mSpinnerMember1Hdcp.setSelection(0);
        mSpinnerMember2Hdcp.setSelection(0);
        mSpinnerMember3Hdcp.setSelection(0);
        mSpinnerUserHdcp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // Position 1 means a handicap of 0, which is saved exactly like "--", so the
                // spinner snaps back to position 0; the adapter call keeps its highlighted row in
                // step with the selection.
                if (pos == 1) {
                    mSpinnerUserHdcp.setSelection(0);
                    mSpinnerUserHdcpAdapter.notifySelectionPosition(0);
                } else {
                    mSpinnerUserHdcp.setSelection(pos);
                    mSpinnerUserHdcpAdapter.notifySelectionPosition(pos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        mSpinnerMember1Hdcp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                if (pos == 1) {
                    mSpinnerMember1Hdcp.setSelection(0);
                    mSpinnerMember1HdcpAdapter.notifySelectionPosition(0);
                } else {
                    mSpinnerMember1Hdcp.setSelection(pos);
                    mSpinnerMember1HdcpAdapter.notifySelectionPosition(pos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        mSpinnerMember2Hdcp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                if (pos == 1) {
                    mSpinnerMember2Hdcp.setSelection(0);
                    mSpinnerMember2HdcpAdapter.notifySelectionPosition(0);
                } else {
                    mSpinnerMember2Hdcp.setSelection(pos);
                    mSpinnerMember2HdcpAdapter.notifySelectionPosition(pos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        mSpinnerMember3Hdcp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                if (pos == 1) {
                    mSpinnerMember3Hdcp.setSelection(0);
                    mSpinnerMember3HdcpAdapter.notifySelectionPosition(0);
                } else {
                    mSpinnerMember3Hdcp.setSelection(pos);
                    mSpinnerMember3HdcpAdapter.notifySelectionPosition(pos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Attaches the handicap-enabling text watchers, the Enter-key handler and focus hints to the
     * member fields and comment, and routes the three clear icons to onClick.
     */
    private void initIconXView() {
        member0TextWatcher();
        member1TextWatcher();
        member2TextWatcher();
        member3TextWatcher();
        mMember0TextView.setOnKeyListener(mOkListener);
        mMember0TextView.setOnFocusChangeListener(this);
        mMember1TextView.setOnKeyListener(mOkListener);
        mMember1TextView.setOnFocusChangeListener(this);
        mMember2TextView.setOnKeyListener(mOkListener);
        mMember2TextView.setOnFocusChangeListener(this);
        mMember3TextView.setOnKeyListener(mOkListener);
        mMember3TextView.setOnFocusChangeListener(this);

        mCommentTextView.setOnKeyListener(mOkListener);
        mCommentTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Utilities.getInstance().setTextHint(Input2Activity.this, mCommentTextView, hasFocus, getString(AppResources.StringIds.hint_comment));
            }
        });
        mHdcpIconXmem1 = (ImageView) findViewById(AppResources.ViewIds.imageX_mem1);
        mHdcpIconXmem2 = (ImageView) findViewById(AppResources.ViewIds.imageX_mem2);
        mHdcpIconXmem3 = (ImageView) findViewById(AppResources.ViewIds.imageX_mem3);
        mHdcpIconXmem1.setOnClickListener(this);
        mHdcpIconXmem2.setOnClickListener(this);
        mHdcpIconXmem3.setOnClickListener(this);
    }

    /**
     * Fills the name fields from the extras, leaving a field untouched when its value is null,
     * then clears focus so no field starts focused.
     */
    private void initMemberNameView() {
        if (mUserName != null) {
            mMember0TextView.setText(mUserName);
        }
        if (mMember1 != null) {
            mMember1TextView.setText(mMember1);
        }
        if (mMember2 != null) {
            mMember2TextView.setText(mMember2);
        }
        if (mMember3 != null) {
            mMember3TextView.setText(mMember3);
        }
        clearMemberTextFocus();
    }

    /**
     * Shows the data error and disables the start button, so a round cannot be saved while course
     * data is missing.
     */
    private void initialDataError(int resID) {
        DialogManager.showErrorDialog(Input2Activity.this, getString(AppResources.StringIds.error_title), getString(resID), true);
        findViewById(AppResources.ViewIds.btn_start).setEnabled(false);
    }

    /**
     * Rebuilds all spinner data in order: clear, wind names, greens, nines, placeholders,
     * adapters. The placeholders must be appended after the real entries because the adapters
     * select each list's last entry.
     */
    private void initialSpinnerData() {
        clearSpinnerData();

        mListWind = getResources().getStringArray(AppResources.ArrayIds.wind_list);
        initialSpinnerDataForGreen();
        initialSpinnerDataForGolfCourseInoutType();
        initialSpinnerPerformText();
        notifySpinnerDataSetChanged();
    }

    /**
     * With no nines this shows an error and returns, leaving the course lists empty apart from the
     * placeholders added next.
     */
    private void initialSpinnerDataForGolfCourseInoutType() {
        if (mListGolfCourseInouts == null || mListGolfCourseInouts.size() == 0) {
            initialDataError(AppResources.StringIds.error_no_course_data);
            return;
        }
        mList9HoleGC.clear();
        mList9HoleFront.clear();
        mList9HoleBack.clear();
        mList9HoleSub.clear();
        for (int i = 0; i < mListGolfCourseInouts.size(); i++) {
            mList9HoleGC.add(mListGolfCourseInouts.get(i));
            String name = GolfCourseInout.getHoleName(mListGolfCourseInouts.get(i), this);
            mList9Hole.add(name);
            mList9HoleFront.add(name);
        }
        // Back and sub lists start as copies of the nine names so their positions match
        // mList9HoleGC.
        for (String name : mList9Hole) {
            mList9HoleBack.add(name);
            mList9HoleSub.add(name);
        }
        // Only non-competition rounds can choose no back nine; onStartRound also insists on a back
        // nine for competitions. Example with nines A and B: front [A, B, placeholder], back [A,
        // B, no-back, ""], sub [A, B, placeholder].
        if (this.mCompeCode == null) {
            mList9HoleBack.add("なし");
        }
    }

    /**
     * With no greens this shows an error and leaves both green lists empty, so only the
     * placeholder can be chosen and validation fails.
     */
    private void initialSpinnerDataForGreen() {
        if (mListGdoGreen == null || mListGdoGreen.size() == 0) {
            initialDataError(AppResources.StringIds.error_no_green_data);
            return;
        }
        for (int i = 0; i < mListGdoGreen.size(); i++) {
            mListGreenNo.add(mListGdoGreen.get(i).green_no);
            mListGreen.add(mListGdoGreen.get(i).green_name);
        }
    }

    /**
     * The back list ends with an empty string rather than the placeholder; the front listener
     * selects it to mean no back nine.
     */
    private void initialSpinnerPerformText() {
        mListGreen.add(getResources().getString(AppResources.StringIds.please_select));
        mList9HoleFront.add(getResources().getString(AppResources.StringIds.please_select));
        mList9HoleBack.add("");
        mList9HoleSub.add(getResources().getString(AppResources.StringIds.please_select));
    }

    /**
     * Binds header, buttons, fields and spinners. initialSpinner must run before
     * initMemberNameView, because setting the names fires the text watchers that touch the member
     * handicap spinners. The competition task is started last.
     */
    private void initialViews() {
        mActivityRootView = findViewById(AppResources.ViewIds.root_layout);
        mActivityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        initHeader(getResources().getString(AppResources.StringIds.title_round_setting), true, false);
        HeaderView header = (HeaderView) findViewById(AppResources.ViewIds.header_view);
        header.setLeftButtonOnClick(mOnBackClickListener);
        
        View importedCourseName = findViewById(AppResources.ViewIds.btn_course_detail);
        importedCourseName.setOnClickListener(this);
        mIvTutorial = (ImageView) findViewById(AppResources.ViewIds.iv_tutorial);
        mIvTutorial.setVisibility(View.INVISIBLE);
        TextView tvInputMode = (TextView) findViewById(AppResources.ViewIds.tv_start);
        // The button label follows the input mode from the extras; the load task may later switch
        // the mode.
        if (mInputMode == 0) {
            tvInputMode.setText(AppResources.StringIds.button_start_round);
        } else {
            tvInputMode.setText(AppResources.StringIds.button_update_round);
        }

        findViewById(AppResources.ViewIds.btn_start).setOnClickListener(this);

        mCbAddHole = (SwitchCompat) findViewById(AppResources.ViewIds.switch_add_hole);
        mCbAddHole.setOnClickListener(this);
        findViewById(AppResources.ViewIds.switch_pat).setOnClickListener(this);
        findViewById(AppResources.ViewIds.tv_round_date).setOnClickListener(this);

        mFriendListButton = (ImageButton) findViewById(AppResources.ViewIds.btn_friend_list);
        mFriendListButton.setOnClickListener(this);

        mCompeMemberButton = (RelativeLayout) findViewById(AppResources.ViewIds.btn_compe_member);
        // The competition button starts visible; setCompeView hides it for non-competition rounds
        // once loading ends.
        mCompeMemberButton.setVisibility(View.VISIBLE);
        mCompeMemberButton.setOnClickListener(this);

        mCommentTextView = (EditText) findViewById(AppResources.ViewIds.et_comment);
        mMember0TextView = (EditText) findViewById(AppResources.ViewIds.et_member0);
        mMember1TextView = (EditText) findViewById(AppResources.ViewIds.et_member1);
        mMember2TextView = (EditText) findViewById(AppResources.ViewIds.et_member2);
        mMember3TextView = (EditText) findViewById(AppResources.ViewIds.et_member3);

        setFilterTextViewMember();
        initIconXView();

        InputFilter filterText = new InputFilter.LengthFilter(Constant.MAX_INPUT_COMMENT_CHAR);
        mCommentTextView.setFilters(new InputFilter[] { filterText });

        mLinearHdcp = (LinearLayout) findViewById(AppResources.ViewIds.linear_hdcp);
        mLinearHdcp.setOnClickListener(this);
        initialSpinner();
        initMemberNameView();
        // A non-blank competition code swaps the summary icon for the competition one.
        if (mCompeCode != null && mCompeCode.trim().length() != 0) {
            ImageView rlSummary = (ImageView) findViewById(AppResources.ViewIds.iv_summary);
            rlSummary.setImageResource(AppResources.DrawableIds.ic_compe_summary);
        }
        new LoadCompeTask().execute();
    }

    /**
     * A handicap competition is a competition with peoria_rule 0, reached from the handicap member
     * picker or from Input3.
     */
    private boolean isHandicapCompe() {
        if ((mStartFromSelect || mStartFromInput3) && mCompeDetailInfo != null && mCompeDetailInfo.peoria_rule == 0 &&
                mCompeDetailInfo.compe_code != null) {
            return true;
        }
        return false;
    }
    private void member0TextWatcher() {
        mMember0TextView.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Member handicaps only make sense with a name: a blank name resets the spinner to "--" and
     * leaves it disabled, and a disabled spinner is saved as 0 by onRoundStart.
     */
    private void member1TextWatcher() {
        mMember1TextView.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                mSpinnerMember1Hdcp.setEnabled(false);
                if (mMember1TextView.getText().toString().trim().equals("")) {
                    mSpinnerMember1Hdcp.setSelection(0);
                } else {
                    mSpinnerMember1Hdcp.setEnabled(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void member2TextWatcher() {
        mMember2TextView.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                mSpinnerMember2Hdcp.setEnabled(false);
                if (mMember2TextView.getText().toString().trim().equals("")) {
                    mSpinnerMember2Hdcp.setSelection(0);
                } else {
                    mSpinnerMember2Hdcp.setEnabled(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void member3TextWatcher() {
        mMember3TextView.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                mSpinnerMember3Hdcp.setEnabled(false);
                if (mMember3TextView.getText().toString().trim().equals("")) {
                    mSpinnerMember3Hdcp.setSelection(0);
                } else {
                    mSpinnerMember3Hdcp.setEnabled(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Attaches adapters and default selections. It returns early if the wind list or the wind
     * spinner is missing. The tee adapter may still be null here because it is only built once a
     * front nine is chosen. Wind starts at position mWind and each course spinner starts on its
     * last entry, the placeholder, which makes the front listener lock the back spinner.
     */
    private void notifySpinnerDataSetChanged() {
        if (mListWind == null) {
            return;
        }
        mSpinnerWindAdapter = new CustomSpinnerAdapter(this, AppResources.LayoutIds.spinner_r2_item, mListWind, false);
        if (mSpinnerInput2WindChange == null) {
            return;
        }
        mSpinnerInput2WindChange.setAdapter(mSpinnerWindAdapter);
        mSpinnerInput2TeeChange.setAdapter(mSpinnerTeeAdapter);

        if (mListGreen == null) {
            return;
        }
        mSpinnerGreenAdapter = new CustomSpinnerAdapter(this, AppResources.LayoutIds.spinner_r2_item, mListGreen);
        mSpinnerInput2GreenChange.setAdapter(mSpinnerGreenAdapter);

        mSpinnerInput2WindChange.setSelection(mWind);
        Utilities.getInstance().setCurrentWeather(mWeather, this);
        mSpinnerGreenAdapter.notifySelectionPosition(0);

        mSpinner9HoleFrontAdapter = new CustomSpinnerAdapter(this, AppResources.LayoutIds.spinner_r2_item, mList9HoleFront);
        mSpinner9HoleFrontChange.setAdapter(mSpinner9HoleFrontAdapter);
        mSpinner9HoleFrontChange.setSelection(mList9HoleFront.size() - 1);

        mSpinner9HoleBackAdapter = new CustomSpinnerAdapter(this, AppResources.LayoutIds.spinner_r2_item, mList9HoleBack);
        mSpinner9HoleBackChange.setAdapter(mSpinner9HoleBackAdapter);
        mSpinner9HoleBackChange.setSelection(mList9HoleBack.size() - 1);

        mSpinner9HoleSubAdapter = new CustomSpinnerAdapter(this, AppResources.LayoutIds.spinner_r2_item, mList9HoleSub);
        mSpinner9HoleSub.setAdapter(mSpinner9HoleSubAdapter);
        mSpinner9HoleSub.setSelection(mList9HoleSub.size() - 1);
    }

    /**
     * Toggles the added nine. Turning it off resets the sub spinner to its placeholder, locks and
     * hides it, and resets its adapter, so no additional course is saved.
     */
    private void onAddHoleCheckboxEvent() {
        mIsAdded9MoreHole = !mIsAdded9MoreHole;
        mCbAddHole.setChecked(mIsAdded9MoreHole);
        findViewById(AppResources.ViewIds.spinner_9hole_sub).setEnabled(mIsAdded9MoreHole);
        if (!mIsAdded9MoreHole) {
            mSpinner9HoleSub.setSelection(mList9HoleSub.size() - 1);
            mSpinner9HoleSub.setEnabled(false);
            mSpinner9HoleSub.setVisibility(View.GONE);
            mSpinner9HoleSubAdapter.resetCurrent();
        } else {
            mSpinner9HoleSub.setEnabled(true);
            mSpinner9HoleSub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Destroys the loader with id 9.
     */
    private void onCancelGetData() {
        getSupportLoaderManager().destroyLoader(9);
    }

    /**
     * Opens the course detail web page for mGcId in an external browser.
     */
    private void onDetailButtonClick() {

        StringBuffer url = new StringBuffer("http://reserve.example/golf-course/detail/").append(mGcId).append("?nomo=2");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url.toString()));
        startActivity(intent);

    }

    private void onDismissProgress() {
        ProgressDialogs.dismissProgress(this);
    }

    private void onFocusChangeMember0(boolean hasFocus) {
        Utilities.getInstance().setTextHint(this, mMember0TextView, hasFocus, getString(AppResources.StringIds.hint_my_name));
    }

    private void onFocusChangeMember1(boolean hasFocus) {
        Utilities.getInstance().setTextHint(this, mMember1TextView, hasFocus, getString(AppResources.StringIds.hint_member_name));
    }

    private void onFocusChangeMember2(boolean hasFocus) {
        Utilities.getInstance().setTextHint(this, mMember2TextView, hasFocus, getString(AppResources.StringIds.hint_member_name));
    }

    private void onFocusChangeMember3(boolean hasFocus) {
        Utilities.getInstance().setTextHint(this, mMember3TextView, hasFocus, getString(AppResources.StringIds.hint_member_name));
    }

    /**
     * Hides the keyboard of the focused member field; the friend list opens only with a network,
     * otherwise an error is shown.
     */
    private void onFriendListButtonClick() {

        FriendListUtils.getInstance().hideKeyboard(this, mCurrentEditText);

        if (Utilities.isNetworkAvailable(Input2Activity.this)) {
            FriendListUtils.getInstance().startFriendListActivity(this);

        } else {
            DialogManager.showErrorDialog(Input2Activity.this, getString(AppResources.StringIds.error_title), getString(AppResources.StringIds.error_network_unavailable), false);
        }
    }

    /**
     * Needs a network. A user who is not logged in gets the login dialog, and if login succeeded
     * by the time it closes, a LOGIN_CHANGE_ACTION broadcast is sent and the handicap inputs are
     * shown; a logged-in user sees them at once.
     */
    private void onHdcpButtonClick(final Context context) {
        if (Utilities.isNetworkAvailable(context)) {
            if (SessionManager.getInstance(context).getLoginUser() == null) {
                if (sDialogLogin != null) {
                    sDialogLogin = null;
                }
                sDialogLogin = new DialogSocialLogin(context);
                sDialogLogin.createLoginDialog(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        if (SessionManager.getInstance(context).getLoginUser() != null) {
                            Intent intent = new Intent();
                            intent.setAction("LOGIN_CHANGE_ACTION");
                            context.sendBroadcast(intent);
                            showLoginMode();
                        }
                        sDialogLogin = null;
                    }
                }).show();
            } else {
                showLoginMode();
            }
        } else {
            DialogManager.showErrorDialog(context, context.getString(AppResources.StringIds.error_title), context.getString(AppResources.StringIds.error_network_unavailable), false);
        }
    }

    /**
     * Starts the score bank load unless a load is still running.
     */
    private void onLoad() {
        if (mTaskLoad == null || mTaskLoad.getStatus() == AsyncTask.Status.FINISHED) {
            mTaskLoad = (TaskScoreBankLoad) new TaskScoreBankLoad().execute();
        }
    }

    /**
     * Handicap competitions (peoria_rule 0) open the handicap member picker with the current
     * member ids and course data and expect its result; other competitions use the generic member
     * selection. mCompeDetailInfo must be set before this is called.
     */
    private void onMemberCompeButtonClick() {
        FriendListUtils.getInstance().hideKeyboard(this, mCurrentEditText);
        if (Utilities.isNetworkAvailable(this)) {
            if (mCompeDetailInfo.peoria_rule == 0) {
                Intent i = new Intent(this, SelectCompeHandicapMemberActivity.class);
                i.putExtra("FROM_SCORE", true);
                i.putExtra("SCORE_BANK_COMPE_CODE", mCompeDetailInfo.compe_code);
                i.putExtra("SCORE_BANK_COMPE_OWNER", mCompeDetailInfo.compe_owner);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("COMPE_USER_ID_MEMBER1", mMember1UserId);
                i.putExtra("COMPE_USER_ID_MEMBER2", mMember2UserId);
                i.putExtra("COMPE_USER_ID_MEMBER3", mMember3UserId);

                i.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
                startActivityForResult(i, Constant.REQUEST_CODE_FOR_SELECT_HANDICAP_COMPE_MEMBER);
            } else {
                SelectCompeMemberUtils.getInstance().startSelectCompeMemberActivity(this, mCompeCode, mCompeOwner);
            }
        } else {
            DialogManager.showErrorDialog(this, getString(AppResources.StringIds.error_title), getString(AppResources.StringIds.error_network_unavailable), false);
        }
    }

    /**
     * Starts the rollback unless one is still running.
     */
    private void onRollBackScore() {
        if (mOnRollBackScore == null || mOnRollBackScore.getStatus() == AsyncTask.Status.FINISHED) {
            mOnRollBackScore = (OnRollBackScore) new OnRollBackScore().execute();
        }
    }

    /**
     * Runs in TaskScoreBankCreate's background step and reads the widgets: weather, wind, green
     * number and tee number by spinner position, the switch, comment and names. Back course id
     * stays 0 and type null without a real back nine; the extra course is set only with the add
     * switch on and a real sub nine. Handicaps are converted from positions, and in handicap
     * competitions the names and handicaps come from the handicap text views instead.
     */
    private Integer onRoundStart() {
        RadioGroup radiogroup;
        radiogroup = (RadioGroup) findViewById(AppResources.ViewIds.rg_weather);
        int weather = Utilities.getInstance().getCurrentWeather(radiogroup);
        int wind_type = Utilities.getInstance().getWindByPosition(mSpinnerInput2WindChange.getSelectedItemPosition());
        // A green position indexes mListGreenNo only because validation has ruled out the trailing
        // placeholder.
        int green_no = mListGreenNo.get(mSpinnerInput2GreenChange.getSelectedItemPosition());
        // Tee position indexes mListGcTee; checkMandatoryField guarantees a tee list and a real
        // tee.
        int tee_no = mListGcTee.get(mSpinnerInput2TeeChange.getSelectedItemPosition()).tee_no;

        SwitchCompat patswitch = (SwitchCompat) findViewById(AppResources.ViewIds.switch_pat);
        int pat_flag = 0;
        if (patswitch.isChecked()) {
            pat_flag = 1;
        } else
            pat_flag = 0;
        String comment = mCommentTextView.getText().toString().trim();
        mUserName = mMember0TextView.getText().toString().trim();

        // The trimmed own name is stored by Utilities before the save.
        Utilities.getInstance().setMyName(this, mUserName);
        mMember1 = mMember1TextView.getText().toString().trim();
        mMember2 = mMember2TextView.getText().toString().trim();
        mMember3 = mMember3TextView.getText().toString().trim();
        int index = mSpinner9HoleFrontChange.getSelectedItemPosition();
        int backIndex = mSpinner9HoleBackChange.getSelectedItemPosition();
        int subIndex = mSpinner9HoleSub.getSelectedItemPosition();
        int course_id_no_front = mList9HoleGC.get(index).course_id_no;
        String inout_type_front = mList9HoleGC.get(index).inout_type;
        int course_id_no_back = 0;
        int course_id_no_ex = 0;
        String inout_type_back = null;
        String inout_type_ex = null;
        if (checkSpinner9HoleBackValidate(mList9HoleBack.get(mSpinner9HoleBackChange.getSelectedItemPosition()))) {
            course_id_no_back = mList9HoleGC.get(backIndex).course_id_no;
            inout_type_back = mList9HoleGC.get(backIndex).inout_type;
            if (mIsAdded9MoreHole && checkSpinner9HoleBackValidate(mList9HoleSub.get(mSpinner9HoleSub.getSelectedItemPosition()))) {
                course_id_no_ex = mList9HoleGC.get(subIndex).course_id_no;
                inout_type_ex = mList9HoleGC.get(subIndex).inout_type;
                StringBuilder sb = new StringBuilder();
                sb.append("ex course_id_no=").append(course_id_no_ex).append(" ex inout_type=").append(inout_type_ex).append(" back course_id_no=").append(course_id_no_back).append(" back inout_type=").append(inout_type_back);
            }
        }
        // The own handicap spinner decides for all four: when it is disabled, every handicap is
        // saved as 0.
        if (mSpinnerUserHdcp.isEnabled()) {
            if (mSpinnerUserHdcp.getSelectedItemPosition() == 0) {
                mUserHDCP = 0;
            } else {
                // Example: position 13 shows "12", and 13 - 1 gives 12; position 0 ("--") gives 0.
                mUserHDCP = mSpinnerUserHdcp.getSelectedItemPosition() - 1;
            }
            if (mSpinnerMember1Hdcp.isEnabled()) {
                if (mSpinnerMember1Hdcp.getSelectedItemPosition() == 0) {
                    mMember1Hdcp = 0;
                } else {
                    mMember1Hdcp = mSpinnerMember1Hdcp.getSelectedItemPosition() - 1;
                }
            } else {
                mMember1Hdcp = 0;
            }

            if (mSpinnerMember2Hdcp.isEnabled()) {
                if (mSpinnerMember2Hdcp.getSelectedItemPosition() == 0) {
                    mMember2Hdcp = 0;
                } else {
                    mMember2Hdcp = mSpinnerMember2Hdcp.getSelectedItemPosition() - 1;
                }
            } else {
                mMember2Hdcp = 0;
            }
            if (mSpinnerMember3Hdcp.isEnabled()) {
                if (mSpinnerMember3Hdcp.getSelectedItemPosition() == 0) {
                    mMember3Hdcp = 0;
                } else {
                    mMember3Hdcp = mSpinnerMember3Hdcp.getSelectedItemPosition() - 1;
                }
            } else {
                mMember3Hdcp = 0;
            }
        } else {
            mUserHDCP = 0;
            mMember1Hdcp = 0;
            mMember2Hdcp = 0;
            mMember3Hdcp = 0;
        }

        // Handicap competitions show members and handicaps as text; "--" marks an empty slot and
        // becomes an empty name or a handicap of 0.
        if (isHandicapCompe() && mHdcpMember1TextView != null) {
            mMember1 = mHdcpMember1TextView.getText().toString();
            if ("--".equals(mMember1)) {
                mMember1 = "";
            }
            mMember2 = mHdcpMember2TextView.getText().toString();
            if ("--".equals(mMember2)) {
                mMember2 = "";
            }
            mMember3 = mHdcpMember3TextView.getText().toString();
            if ("--".equals(mMember3)) {
                mMember3 = "";
            }
            if (mHdcpMember0Hdcp.getText().length() == 0 || "--".equals(mHdcpMember0Hdcp.getText())) {
                mUserHDCP = 0;
            } else {
                mUserHDCP = Integer.parseInt(mHdcpMember0Hdcp.getText().toString());
            }
            if (mHdcpMember1Hdcp.getText().length() == 0 || "--".equals(mHdcpMember1Hdcp.getText())) {
                mMember1Hdcp = 0;
            } else {
                mMember1Hdcp = Integer.parseInt(mHdcpMember1Hdcp.getText().toString());
            }
            if (mHdcpMember2Hdcp.getText().length() == 0 || "--".equals(mHdcpMember2Hdcp.getText())) {
                mMember2Hdcp = 0;
            } else {
                mMember2Hdcp = Integer.parseInt(mHdcpMember2Hdcp.getText().toString());
            }
            if (mHdcpMember3Hdcp.getText().length() == 0 || "--".equals(mHdcpMember3Hdcp.getText())) {
                mMember3Hdcp = 0;
            } else {
                mMember3Hdcp = Integer.parseInt(mHdcpMember3Hdcp.getText().toString());
            }
        }

        // The collected values go to onSaveData, whose status code becomes the task result.
        return onSaveData(mUserName, weather, wind_type, green_no, tee_no, pat_flag, comment, mMember1, mMember2, mMember3,
                course_id_no_front, inout_type_front, course_id_no_back, inout_type_back, course_id_no_ex, inout_type_ex, mUserHDCP,
                mMember1Hdcp, mMember2Hdcp, mMember3Hdcp);
    }

    /**
     * Saves the round and returns SUCCESS, EXISTED, ERROR or JOIN_MULTI_ERROR. For a new round, an
     * existing type-1 bank, or a type-0 bank not flagged 2, is a duplicate. A flag-2 bank is
     * deleted and rebuilt, keeping its timestamps and sync dates with flag 1. Member ids are
     * resolved first; an unresolvable lookup stops the save. For an edit, a date change onto a
     * bank modified elsewhere is refused, queued removed competition members are removed, and the
     * loaded bank is updated.
     */
    private Integer onSaveData(String userName, int weather, int wind, int green, int tee, int pat_flag, String comment, String member1,
            String member2, String member3, int front_course_id_no, String front_inout_type, int back_course_id_no,
            String back_inout_type, int ex_course_id_no, String ex_inout_type, int userHDCP, int mem1Hdcp, int mem2Hdcp, int mem3Hdcp) {
        Integer ret;
        // moveToNextActivity treats a null standardized name as no member, so the names are saved
        // in the same form.
        String standardizedMember1 = ValidationUtils.standardizedMemberName(member1);
        String standardizedMember2 = ValidationUtils.standardizedMemberName(member2);
        String standardizedMember3 = ValidationUtils.standardizedMemberName(member3);
        // Type-0 bank stored for this course and date, used for the duplicate checks in both
        // modes.
        AstractScoreBank updatedScoreBank = AstractScoreBankModel.getScoreBank(this, mGcId, mRoundDate, 0);

        if (mInputMode == 0) {
            AstractScoreBank sb = AstractScoreBankModel.getScoreBank(this, mGcId, mRoundDate, 1);
            boolean hasDeleteExisted = false;
            if (sb != null) {
                return EXISTED;
            }
            if (updatedScoreBank != null) {
                if (updatedScoreBank.modify_flag != 2) {
                    return EXISTED;
                }
                hasDeleteExisted = true;
                ScoreBankTempModel.deleteScoreBankByType(this, mGcId, mRoundDate, 0);
            }
            String[] joinMultiMembers = CompeUtils.getInstance()
                    .getJoinMultiMemberId(this, mCompeCode, standardizedMember1, standardizedMember2,
                            standardizedMember3, mWasJointCompe);
            // Null from the lookup aborts the save; a result with at least three ids fills the
            // three member ids in order.
            if (joinMultiMembers == null) {
                return JOIN_MULTI_ERROR;
            } else if (joinMultiMembers.length >= 3) {
                mMember1UserId = joinMultiMembers[0];
                mMember2UserId = joinMultiMembers[1];
                mMember3UserId = joinMultiMembers[2];
            }
            if (!mWasJointCompe) {
                mWasJointCompe = true;
            }
            ScoreBankTemp scoreBankTemp = ScoreBankTempModel.createScoreBankTemp(this, mCompeCode, mCompeOwner, mCompeDetailInfo, mGcId,
                    mGcName, mIdx, userName, mRoundDate, weather, wind, green, tee, front_course_id_no, front_inout_type,
                    back_course_id_no, back_inout_type, pat_flag, comment, standardizedMember1, standardizedMember2,
                    standardizedMember3, mMember1Email, mMember2Email, mMember3Email, 0.0, 0L, mIsAdded9MoreHole, ex_course_id_no,
                    ex_inout_type, mEventId, mGdoUserId, mMember1UserId, mMember2UserId, mMember3UserId, userHDCP, mem1Hdcp,
                    mem2Hdcp, mem3Hdcp, mGCGeneral);
            if (hasDeleteExisted) {
                scoreBankTemp.modify_datetime = updatedScoreBank.modify_datetime;
                scoreBankTemp.round_date_sync = updatedScoreBank.round_date_sync;
                scoreBankTemp.round_date_master = updatedScoreBank.round_date_master;
                scoreBankTemp.modify_flag = 1;
                scoreBankTemp.create_datetime = updatedScoreBank.create_datetime;
                DatabaseManager.update(this, scoreBankTemp);
            }
        } else {
            if (mScoreBankTemp == null) {
                return ERROR;
            }
            // Only a real change of date is checked; mCurrentRoundDate is -1 when the screen
            // started without a date.
            if (mCurrentRoundDate > 0 && mCurrentRoundDate != mRoundDate) {
                if (updatedScoreBank != null && mLocalModifyDate != updatedScoreBank.modify_datetime_client) {
                    return EXISTED;
                }
            }
            if (mCompeMemberIds != null && mCompeMemberIds.length() > 0) {
                // Example: after removing two members the text is "u1,u2,"; the last comma becomes
                // a space and trim() leaves "u1,u2".
                if (mCompeMemberIds.charAt(mCompeMemberIds.length() - 1) == ',') {
                    mCompeMemberIds.setCharAt(mCompeMemberIds.length() - 1, ' ');
                }
                String compeMemberIdsStr = mCompeMemberIds.toString().trim();
                // A failed removal stops the save with ERROR, which finishes the screen.
                if (!CompeUtils.getInstance().removeCompeMember(this, mCompeCode, compeMemberIdsStr)) {
                    return ERROR;
                }
            }
            ScoreBankTempModel.updateScoreBankTemp(this, mScoreBankTemp, userName, mRoundDate, weather, wind, green, tee,
                    front_course_id_no, front_inout_type, back_course_id_no, back_inout_type, pat_flag, comment, standardizedMember1,
                    standardizedMember2, standardizedMember3, mMember1Email, mMember2Email, mMember3Email, mIsAdded9MoreHole,
                    ex_course_id_no, ex_inout_type, mEventId, mMember1UserId, mMember2UserId, mMember3UserId, userHDCP, mem1Hdcp, mem2Hdcp,
                    mem3Hdcp, mGCGeneral);
        }
        ret = SUCCESS;
        return ret;
    }

    /**
     * Competition rounds must have a real back nine; on failure the start button, which onClick
     * disabled, is enabled again because no task will run.
     */
    private void onStartRound() {

        if (mCompeCode != null) {
            if (!checkSpinner9HoleBackValidate(mList9HoleBack
                    .get(mSpinner9HoleBackChange.getSelectedItemPosition()))) {
                DialogManager.showErrorDialog(Input2Activity.this, getString(AppResources.StringIds.notice_title), getString(AppResources.StringIds.error_compe_back_course_required), false);
                setStartButtonEnable();
            } else {
                onCreateScore();
            }
        } else {
            onCreateScore();
        }
    }

    /**
     * Adds the shared round extras, with the tee number at the tee spinner's position, and starts
     * the target for request 100; onActivityResult finishes this screen when that request returns
     * OK or closed-all.
     */
    private void putExtraIntent(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("DB_TYPE", mDbType);
        intent.putExtra("TEE_NO", mListGcTee.get(mSpinnerInput2TeeChange.getSelectedItemPosition()).tee_no);
        intent.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", mInputMode);
        intent.putExtra("SCORE_BANK_TYPE", 1);
        intent.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
        intent.putExtra("SCORE_BANK_COMPE_OWNER", mCompeOwner);
        intent.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
        intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
        intent.putExtra("ROUND_PLUS_EVENT_ID", mEventId);
        intent.putExtra("ROUND_PLUS_GDO_USER_ID", mGdoUserId);
        intent.putExtra("SCORE_BANK_HOLE_ID_NO_EXTRA", 0);
        intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
        intent.putExtra("SCORE_BANK_ROUND_DATE_MASTER_EXTRA", mRoundDateMaster);
        intent.putExtra("SCORE_BANK_HISTORY", mIsHistory);
        intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
        intent.putExtras(smartgolf_params.toBundle());
        intent.putExtra("COMPE_DETAIL_INFO_EXTRA", mCompeDetailInfo);
        intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER", mCompeDuplicateMemberName);
        intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER_SCORES", mDulicateScoreStr);
        intent.putExtra("START_FROM_NAVIGATION", mIsFromNavigation);
        startActivityForResult(intent, 100);
    }

    /**
     * Restores the hints of members 1 to 3 and clears their focus after names are filled from
     * another screen.
     */
    private void resetIconX() {
        onFocusChangeMember1(false);
        onFocusChangeMember2(false);
        onFocusChangeMember3(false);
        mMember1TextView.clearFocus();
        mMember2TextView.clearFocus();
        mMember3TextView.clearFocus();
    }

    /**
     * Records the round now being played; OnRollBackScore later resets the course id and date to
     * 0. commit() writes synchronously, so the values exist before the next screen starts.
     */
    private void saveCurrentHolePref() {
        SharedPreferences.Editor prefers = Constant.getPrefsEditor(this);

        prefers.putString("CURRENT_PLAYING_SCORE_BANK_COMPE_CODE", mCompeCode);
        prefers.putString("CURRENT_PLAYING_SCORE_BANK_COMPE_OWNER", mCompeOwner);
        prefers.putInt("CURRENT_PLAYING_COURSE_ID", mGcId);
        prefers.putLong("CURRENT_PLAYING_ROUND_DATE", mRoundDate);
        prefers.putInt("CURRENT_PLAYING_SCORE_BANK_TYPE", 1);
        prefers.putInt("SCORE_BANK_GC_IDX_EXTRA", mIdx);
        prefers.putInt("TEE_NO", mListGcTee.get(mSpinnerInput2TeeChange.getSelectedItemPosition()).tee_no);

        prefers.putInt("SCORE_BANK_HOLE_ID_NO_EXTRA", 0);
        prefers.commit();
    }

    /**
     * Selects the first tee with that number and returns true, or returns false and leaves the
     * selection unchanged.
     */
    private boolean selectTeeSpinner(int teeNo) {
        for (int i = 0; i < mListGcTee.size(); i++) {
            if (mListGcTee.get(i).tee_no == teeNo) {
                mSpinnerInput2TeeChange.setSelection(i);
                mSpinnerTeeAdapter.notifySelectionPosition(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Non-competition rounds show the friend list and allow changing the date. Competition rounds
     * hide the handicap inputs and the course detail, fix the date and lock members 1 to 3. The
     * own name stays editable only for guests, and the member button appears only for new rounds.
     * Member fields whose value is null are hidden.
     */
    private void setCompeView() {
        if (mCompeCode == null) {
            findViewById(AppResources.ViewIds.layout_friend_list).setVisibility(View.VISIBLE);
            mCompeMemberButton.setVisibility(View.GONE);
            findViewById(AppResources.ViewIds.tv_round_date).setClickable(true);
        } else {
            showNoLoginMode();
            mLinearHdcp.setVisibility(View.GONE);
            findViewById(AppResources.ViewIds.tv_round_date).setClickable(false);
            findViewById(AppResources.ViewIds.layout_friend_list).setVisibility(View.GONE);
            if (mInputMode == 0) {
                mCompeMemberButton.setVisibility(View.VISIBLE);
            } else {
                mCompeMemberButton.setVisibility(View.GONE);
            }
            findViewById(AppResources.ViewIds.layout_detail).setVisibility(View.GONE);
            if (SessionManager.getInstance(this).getLoginUser() == null) {
                mMember0TextView.setEnabled(true);
            } else {
                mMember0TextView.setEnabled(false);
            }
            mMember1TextView.setEnabled(false);
            mMember2TextView.setEnabled(false);
            mMember3TextView.setEnabled(false);
            if (mMember1 == null) {
                mMember1TextView.setVisibility(View.GONE);
            }
            if (mMember2 == null) {
                mMember2TextView.setVisibility(View.GONE);
            }
            if (mMember3 == null) {
                mMember3TextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only for a course with exactly two nines: choosing one as the front selects the other as the
     * back. Example: front position 0 selects back position 1, and front position 1 selects back
     * position 0.
     */
    private void setCourseIndex(final Spinner spinner, CustomSpinnerAdapter adapter, int position) {
        if (mListGolfCourseInouts != null && mListGolfCourseInouts.size() == 2) {
            int selectIndex = 0;
            if (position == 0) {
                selectIndex = 1;
            }
            spinner.setSelection(selectIndex);
            adapter.notifySelectionPosition(selectIndex);
        }
    }

    /**
     * Enables the own handicap only when at least one other member has a name.
     */
    private void setEditableUserHdcp() {
        mSpinnerUserHdcp.setEnabled(false);
        if (!mMember1TextView.getText().toString().trim().equals("") ||
                !mMember2TextView.getText().toString().trim().equals("") ||
                !mMember3TextView.getText().toString().trim().equals("")) {
            mSpinnerUserHdcp.setEnabled(true);
        }
    }

    private void setEventCancelDialog() {
        mSearchByDateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mSearchByDateDialog = null;

            }
        });
    }

    /**
     * One length filter shared by all four name fields.
     */
    private void setFilterTextViewMember() {
        InputFilter filter = new InputFilter.LengthFilter(Constant.MAX_INPUT_MEMBER_CHAR);
        mMember0TextView.setFilters(new InputFilter[] { filter });
        mMember1TextView.setFilters(new InputFilter[] { filter });
        mMember2TextView.setFilters(new InputFilter[] { filter });
        mMember3TextView.setFilters(new InputFilter[] { filter });
    }

    /**
     * Friend-list result: only non-empty names overwrite a field, and the matching email is copied
     * with each; empty entries keep what was there.
     */
    private void setFriendInput2Info(Intent data) {
        if (data != null && data.getExtras() != null) {
            BaseBundle bundle = data.getExtras();
            if (bundle.getString("FRIEND_LIST_NAME_MEMBER1") != null &&
                    !"".equals(bundle.getString("FRIEND_LIST_NAME_MEMBER1"))) {
                mMember1TextView.setText(bundle.getString("FRIEND_LIST_NAME_MEMBER1"));
                mMember1Email = bundle.getString("FRIEND_LIST_EMAIL_MEMBER1");
            }

            if (bundle.getString("FRIEND_LIST_NAME_MEMBER2") != null &&
                    !"".equals(bundle.getString("FRIEND_LIST_NAME_MEMBER2"))) {
                mMember2TextView.setText(bundle.getString("FRIEND_LIST_NAME_MEMBER2"));
                mMember2Email = bundle.getString("FRIEND_LIST_EMAIL_MEMBER2");
            }

            if (bundle.getString("FRIEND_LIST_NAME_MEMBER3") != null &&
                    !"".equals(bundle.getString("FRIEND_LIST_NAME_MEMBER3"))) {
                mMember3TextView.setText(bundle.getString("FRIEND_LIST_NAME_MEMBER3"));
                mMember3Email = bundle.getString("FRIEND_LIST_EMAIL_MEMBER3");
            }
        }
    }

    /**
     * Competition member result: every slot is overwritten, an empty slot clears and hides its
     * field and drops its user id.
     */
    private void setMemberInput2Info(Intent data) {
        if (data != null && data.getExtras() != null) {
            BaseBundle bundle = data.getExtras();
            if (bundle.getString("COMPE_NAME_MEMBER1") != null &&
                    !"".equals(bundle.getString("COMPE_NAME_MEMBER1"))) {
                mMember1TextView.setVisibility(View.VISIBLE);
                mMember1TextView.setText(bundle.getString("COMPE_NAME_MEMBER1"));
                mMember1UserId = bundle.getString("COMPE_USER_ID_MEMBER1");
            } else {
                mMember1TextView.setText("");
                mMember1TextView.setVisibility(View.GONE);
                mMember1UserId = null;
            }
            if (bundle.getString("COMPE_NAME_MEMBER2") != null &&
                    !"".equals(bundle.getString("COMPE_NAME_MEMBER2"))) {
                mMember2TextView.setVisibility(View.VISIBLE);
                mMember2TextView.setText(bundle.getString("COMPE_NAME_MEMBER2"));
                mMember2UserId = bundle.getString("COMPE_USER_ID_MEMBER2");
            } else {
                mMember2TextView.setText("");
                mMember2TextView.setVisibility(View.GONE);
                mMember2UserId = null;
            }
            if (bundle.getString("COMPE_NAME_MEMBER3") != null &&
                    !"".equals(bundle.getString("COMPE_NAME_MEMBER3"))) {
                mMember3TextView.setVisibility(View.VISIBLE);
                mMember3TextView.setText(bundle.getString("COMPE_NAME_MEMBER3"));
                mMember3UserId = bundle.getString("COMPE_USER_ID_MEMBER3");
            } else {
                mMember3TextView.setText("");
                mMember3TextView.setVisibility(View.GONE);
                mMember3UserId = null;
            }
            clearMemberTextFocus();
        }
    }

    /**
     * Replaces the editable member fields with read-only name and handicap text views for handicap
     * competitions, filled from the bundle. Empty slots show "--", their id and name are cleared
     * and their clear icon is hidden. The handicap member button takes over as mCompeMemberButton,
     * so later visibility changes apply to it.
     */
    private void setMemberInputWithHandicap(Bundle bundle) {
        findViewById(AppResources.ViewIds.btn_compe_member).setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.et_member1).setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.et_member2).setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.et_member3).setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.layout_friend_list).setVisibility(View.GONE);

        findViewById(AppResources.ViewIds.et_member1).setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.et_member2).setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.et_member3).setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.spinner_member1_hdcp).setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.spinner_member2_hdcp).setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.spinner_member3_hdcp).setVisibility(View.GONE);

        findViewById(AppResources.ViewIds.btn_compe_hdcp_member).setVisibility(View.VISIBLE);
        findViewById(AppResources.ViewIds.txt_member1).setVisibility(View.VISIBLE);
        findViewById(AppResources.ViewIds.txt_member2).setVisibility(View.VISIBLE);
        findViewById(AppResources.ViewIds.txt_member3).setVisibility(View.VISIBLE);
        findViewById(AppResources.ViewIds.tv_hdcp_label0).setVisibility(View.VISIBLE);
        findViewById(AppResources.ViewIds.tv_hdcp_label1).setVisibility(View.VISIBLE);
        findViewById(AppResources.ViewIds.tv_hdcp_label2).setVisibility(View.VISIBLE);
        findViewById(AppResources.ViewIds.tv_hdcp_label3).setVisibility(View.VISIBLE);
        findViewById(AppResources.ViewIds.txt_hdcp0).setVisibility(View.VISIBLE);
        findViewById(AppResources.ViewIds.txt_hdcp1).setVisibility(View.VISIBLE);
        findViewById(AppResources.ViewIds.txt_hdcp2).setVisibility(View.VISIBLE);
        findViewById(AppResources.ViewIds.txt_hdcp3).setVisibility(View.VISIBLE);

        mCompeMemberButton = (RelativeLayout) findViewById(AppResources.ViewIds.btn_compe_hdcp_member);
        mCompeMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMemberCompeButtonClick();
            }
        });

        // The own-name field is reused as a text view and disabled so the name cannot change.
        mHdcpMember0TextView = (TextView) findViewById(AppResources.ViewIds.et_member0);
        mHdcpMember1TextView = (TextView) findViewById(AppResources.ViewIds.txt_member1);
        mHdcpMember2TextView = (TextView) findViewById(AppResources.ViewIds.txt_member2);
        mHdcpMember3TextView = (TextView) findViewById(AppResources.ViewIds.txt_member3);
        mHdcpMember0Hdcp = (TextView) findViewById(AppResources.ViewIds.txt_hdcp0);
        mHdcpMember1Hdcp = (TextView) findViewById(AppResources.ViewIds.txt_hdcp1);
        mHdcpMember2Hdcp = (TextView) findViewById(AppResources.ViewIds.txt_hdcp2);
        mHdcpMember3Hdcp = (TextView) findViewById(AppResources.ViewIds.txt_hdcp3);
        mHdcpMember0TextView.setEnabled(false);
        mHdcpMember0TextView.setText(mUserName);
        if (bundle.getString("COMPE_HDCP_MEMBER0") != null &&
                !"".equals(bundle.getString("COMPE_HDCP_MEMBER0"))) {
            mHdcpMember0Hdcp.setText(bundle.getString("COMPE_HDCP_MEMBER0"));
        } else {
            mHdcpMember0Hdcp.setText("--");
        }
        if (bundle.getString("COMPE_NAME_MEMBER1") != null &&
                !"".equals(bundle.getString("COMPE_NAME_MEMBER1"))) {
            mHdcpMember1TextView.setVisibility(View.VISIBLE);
            mMember1 = bundle.getString("COMPE_NAME_MEMBER1");
            mMember1TextView.setText(mMember1);
            mHdcpMember1TextView.setText(mMember1);
            mMember1UserId = bundle.getString("COMPE_USER_ID_MEMBER1");
            mHdcpMember1Hdcp.setText(bundle.getString("COMPE_HDCP_MEMBER1"));
            mHdcpIconXmem1.setVisibility(View.VISIBLE);
        } else {
            mHdcpMember1TextView.setText("--");
            mMember1UserId = null;
            mHdcpMember1Hdcp.setText("--");
            mHdcpIconXmem1.setVisibility(View.GONE);
            mMember1 = "";
        }
        if (bundle.getString("COMPE_NAME_MEMBER2") != null &&
                !"".equals(bundle.getString("COMPE_NAME_MEMBER2"))) {
            mHdcpMember2TextView.setVisibility(View.VISIBLE);
            mMember2 = bundle.getString("COMPE_NAME_MEMBER2");
            mMember2TextView.setText(mMember2);
            mHdcpMember2TextView.setText(mMember2);
            mMember2UserId = bundle.getString("COMPE_USER_ID_MEMBER2");
            mHdcpMember2Hdcp.setText(bundle.getString("COMPE_HDCP_MEMBER2"));
            mHdcpIconXmem2.setVisibility(View.VISIBLE);
        } else {
            mHdcpMember2TextView.setText("--");
            mMember2UserId = null;
            ((TextView) findViewById(AppResources.ViewIds.txt_hdcp2)).setText("--");
            mHdcpIconXmem2.setVisibility(View.GONE);
            mMember2 = "";
        }
        if (bundle.getString("COMPE_NAME_MEMBER3") != null &&
                !"".equals(bundle.getString("COMPE_NAME_MEMBER3"))) {
            mHdcpMember3TextView.setVisibility(View.VISIBLE);
            mMember3 = bundle.getString("COMPE_NAME_MEMBER3");
            mMember3TextView.setText(mMember3);
            mHdcpMember3TextView.setText(mMember3);
            mHdcpMember3TextView.setText(bundle.getString("COMPE_NAME_MEMBER3"));
            mMember3UserId = bundle.getString("COMPE_USER_ID_MEMBER3");
            mHdcpMember3Hdcp.setText(bundle.getString("COMPE_HDCP_MEMBER3"));
            mHdcpIconXmem3.setVisibility(View.VISIBLE);
        } else {
            mHdcpMember3TextView.setText("--");
            mMember3UserId = null;
            ((TextView) findViewById(AppResources.ViewIds.txt_hdcp3)).setText("--");
            mHdcpIconXmem3.setVisibility(View.GONE);
            mMember3 = "";
        }
        // Restores the handicap spinner visibility that matches the login state.
        checkShowHdcp();
    }

    /**
     * Restores weather, green, wind, pat, comment, names, ids, emails and handicaps from a stored
     * bank. The green is found by number, not position. A literal "null" comment becomes empty. A
     * handicap of 0 leaves the spinner at "--", and a value h selects position h + 1.
     */
    private void setScoreGeneralInformation(AstractScoreBank inScoreBank) {
        int i;
        Utilities.getInstance().setCurrentWeather(inScoreBank.weather_type, this);
        for (i = 0; i < mListGreenNo.size(); i++) {
            if (mListGreenNo.get(i).equals(inScoreBank.green_no)) {
                mSpinnerInput2GreenChange.setSelection(i);
                if (mSpinnerGreenAdapter != null) {
                    mSpinnerGreenAdapter.notifySelectionPosition(i);
                }

                break;
            }
        }

        i = Utilities.getInstance().getWindByPosition(inScoreBank.wind_type);
        mSpinnerInput2WindChange.setSelection(i);
        mSpinnerWindAdapter.notifySelectionPosition(i);

        SwitchCompat patswitch = (SwitchCompat) findViewById(AppResources.ViewIds.switch_pat);
        // The tee is remembered rather than selected, because the tee list only exists once the
        // front-nine listener builds it.
        selectedTeeNo = inScoreBank.tee_no;
        patswitch.setChecked(inScoreBank.pat_flag == 1);
        if (inScoreBank.comment == null || inScoreBank.comment.equals("null")) {
            inScoreBank.comment = "";
        }
        mCommentTextView.setText(inScoreBank.comment);
        mMember0TextView.setText(inScoreBank.user_name);
        mMember1 = inScoreBank.member1;
        mMember1TextView.setText(inScoreBank.member1);
        mMember2 = inScoreBank.member2;
        mMember2TextView.setText(inScoreBank.member2);
        mMember3 = inScoreBank.member3;
        mMember3TextView.setText(inScoreBank.member3);
        mMember1UserId = inScoreBank.member1_id;
        mMember2UserId = inScoreBank.member2_id;
        mMember3UserId = inScoreBank.member3_id;
        mMember1Email = inScoreBank.member1_email;
        mMember2Email = inScoreBank.member2_email;
        mMember3Email = inScoreBank.member3_email;
        mUserHDCP = inScoreBank.user_hdcp;
        mMember1Hdcp = inScoreBank.member1_hdcp;
        mMember2Hdcp = inScoreBank.member2_hdcp;
        mMember3Hdcp = inScoreBank.member3_hdcp;

        if (mUserHDCP > 0) {
            mSpinnerUserHdcp.setSelection(mUserHDCP + 1);
            if (mSpinnerUserHdcpAdapter != null) {
                mSpinnerUserHdcpAdapter.notifySelectionPosition(mUserHDCP + 1);
            }
        }
        if (mMember1Hdcp > 0) {
            if (mSpinnerMember1Hdcp != null) {
                mSpinnerMember1Hdcp.setSelection(mMember1Hdcp + 1);
                mSpinnerMember1HdcpAdapter.notifySelectionPosition(mMember1Hdcp + 1);
            }
        }
        if (mMember2Hdcp > 0) {
            if (mSpinnerMember2Hdcp != null) {
                mSpinnerMember2Hdcp.setSelection(mMember2Hdcp + 1);
                mSpinnerMember2HdcpAdapter.notifySelectionPosition(mMember2Hdcp + 1);
            }
        }
        if (mMember3Hdcp > 0) {
            if (mSpinnerMember3Hdcp != null) {
                mSpinnerMember3Hdcp.setSelection(mMember3Hdcp + 1);
                mSpinnerMember3HdcpAdapter.notifySelectionPosition(mMember3Hdcp + 1);
            }
        }
    }

    /**
     * Selects the stored front and back nines by position in mListGolfCourseInouts. With a stored
     * back nine, a type-3 bank turns on the added nine and selects its course, or appends and
     * selects a placeholder if that course is missing. Without one, the back-nine flags are
     * cleared, and an empty back entry and a sub placeholder are appended and selected.
     */
    private void setScoreHoleInformation(AstractScoreBank inScoreBank) {
        mFrontCourseIndexExisted = GolfCourseInout.getCoursePosition(mListGolfCourseInouts, inScoreBank.front_course_id_no,
                inScoreBank.front_inout_type);
        mSpinner9HoleFrontChange.setSelection(mFrontCourseIndexExisted);
        if (mSpinner9HoleFrontAdapter != null) {
            mSpinner9HoleFrontAdapter.notifySelectionPosition(mFrontCourseIndexExisted);
        }
        mBackCourseIndexExisted = GolfCourseInout.getCoursePosition(mListGolfCourseInouts, inScoreBank.back_course_id_no,
                inScoreBank.back_inout_type);
        if (mBackCourseIndexExisted > -1) {
            mHasScoreBack = true;
            mCanAddScoreBack = true;
            mSpinner9HoleBackChange.setSelection(mBackCourseIndexExisted);
            if (mSpinner9HoleBackAdapter != null) {
                mSpinner9HoleBackAdapter.notifySelectionPosition(mBackCourseIndexExisted);
            }
            if (mScoreBankSubTemp != null) {
                mCbAddHole.setChecked(true);
                mIsAdded9MoreHole = true;
                mSpinner9HoleSub.setEnabled(true);
                mSpinner9HoleSub.setVisibility(View.VISIBLE);
                mIsAdded9MoreHole = true;
                mSubCourseIndexExisted =
                        GolfCourseInout.getCoursePosition(mListGolfCourseInouts, mScoreBankSubTemp.course_id_no, mScoreBankSubTemp.inout_type);
                if (mSubCourseIndexExisted > -1) {
                    mSpinner9HoleSub.setSelection(mSubCourseIndexExisted);
                    if (mSpinner9HoleSubAdapter != null) {
                        mSpinner9HoleSubAdapter.notifySelectionPosition(mSubCourseIndexExisted);
                    }
                } else {
                    mList9HoleSub.add(getResources().getString(AppResources.StringIds.please_select));
                    mSpinner9HoleSub.setSelection(mList9HoleSub.size() - 1);
                }
            }

        } else {
            mHasScoreBack = false;
            mCanAddScoreBack = false;
            mList9HoleBack.add("");
            mSpinner9HoleBackChange.setSelection(mList9HoleBack.size() - 1);
            mList9HoleSub.add(getResources().getString(AppResources.StringIds.please_select));
            mSpinner9HoleSub.setSelection(mList9HoleSub.size() - 1);

        }

    }

    /**
     * A zero modify time means the round was never synced; only then does a competition round keep
     * the member button. General data is restored before hole data so the remembered tee exists
     * when the front selection rebuilds the tee list.
     */
    private void setScoreInfomation(AstractScoreBank inScoreBank) {
        mNotSynced = (inScoreBank.modify_datetime == 0);
        if (mNotSynced) {
            if (mCompeCode == null) {
                findViewById(AppResources.ViewIds.layout_friend_list).setVisibility(View.VISIBLE);
            } else {
                findViewById(AppResources.ViewIds.layout_friend_list).setVisibility(View.GONE);
                mCompeMemberButton.setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(AppResources.ViewIds.layout_friend_list).setVisibility(View.VISIBLE);
            mCompeMemberButton.setVisibility(View.GONE);
        }
        setScoreGeneralInformation(inScoreBank);
        setScoreHoleInformation(inScoreBank);

    }

    /**
     * Builds the tee list for the selected front nine and picks the tee in this order: the
     * remembered tee, the first tee whose name contains a keyword (keywords tried in list order),
     * tee number 2, then the first tee. Example: tees ["Back", "Regular", "White"] give "White",
     * since the keyword "White" is tried before "Reg". No tees locks the spinner and shows an
     * error.
     */
    private void setSpinnerDataForTee() {
        GolfCourseInout cInout = mList9HoleGC.get(mSpinner9HoleFrontChange.getSelectedItemPosition());
        int courseId = cInout.course_id_no;
        String inOutType = cInout.inout_type;

        mListGcTee = mGCGeneral.getTeePositionList(courseId, inOutType, 0);
        if (mListGcTee == null || mListGcTee.isEmpty()) {
            mSpinnerInput2TeeChange.setEnabled(false);
            initialDataError(AppResources.StringIds.error_no_tee_data);
            return;
        }
        mSpinnerInput2TeeChange.setEnabled(true);
        mListTee = new String[mListGcTee.size()];
        for (int i = 0; i < mListGcTee.size(); i++) {
            mListTee[i] = mListGcTee.get(i).tee_pos_type;
        }
        mSpinnerTeeAdapter = new CustomSpinnerAdapter(this, AppResources.LayoutIds.spinner_r2_item, mListTee, false);

        mSpinnerInput2TeeChange.setAdapter(mSpinnerTeeAdapter);

        if (selectedTeeNo != null && selectTeeSpinner(selectedTeeNo)) {
            return;
        }

        String[] matcheStatements = new String[] { "白", "white", "White", "WHITE", "レギュラ", "reg", "Reg", "REG" };
        // The keyword loop is outermost, so an earlier keyword wins even when a later keyword
        // matches an earlier tee.
        for (String matchstr : matcheStatements) {
            for (int i = 0; i < mListTee.length; i++) {
                if (mListTee[i].contains(matchstr)) {
                    mSpinnerInput2TeeChange.setSelection(i);
                    mSpinnerTeeAdapter.notifySelectionPosition(i);
                    return;
                }
            }
        }
        if (selectTeeSpinner(2)) {
            return;
        }
        mSpinnerInput2TeeChange.setSelection(0);
        mSpinnerTeeAdapter.notifySelectionPosition(0);
    }

    private void show9HoleAddError() {
        DialogManager.showErrorDialog(Input2Activity.this, getString(AppResources.StringIds.error_title), getString(AppResources.StringIds.error_additional_course_holes), false);
    }

    private void show9HoleSubError() {
        DialogManager.showErrorDialog(Input2Activity.this, getString(AppResources.StringIds.error_title), getString(AppResources.StringIds.error_additional_course_required), false);
    }

    /**
     * Shows the handicap spinners, labels, title and help link and hides the login prompt row; the
     * handler message then shows the tooltip if it has not been shown yet.
     */
    private void showLoginMode() {
        mSpinnerUserHdcp.setVisibility(View.VISIBLE);
        mSpinnerMember1Hdcp.setVisibility(View.VISIBLE);
        mSpinnerMember2Hdcp.setVisibility(View.VISIBLE);
        mSpinnerMember3Hdcp.setVisibility(View.VISIBLE);
        findViewById(AppResources.ViewIds.tv_hdcp_label0).setVisibility(View.VISIBLE);
        findViewById(AppResources.ViewIds.tv_hdcp_label1).setVisibility(View.VISIBLE);
        findViewById(AppResources.ViewIds.tv_hdcp_label2).setVisibility(View.VISIBLE);
        findViewById(AppResources.ViewIds.tv_hdcp_label3).setVisibility(View.VISIBLE);

        findViewById(AppResources.ViewIds.tv_hdcp_title).setVisibility(View.VISIBLE);
        findViewById(AppResources.ViewIds.iv_hdcp_link).setVisibility(View.VISIBLE);
        mLinearHdcp.setVisibility(View.GONE);
        mHandle.sendEmptyMessage(0);
    }

    /**
     * Hides every handicap spinner, label, title and the help link, and shows the login prompt row
     * instead.
     */
    private void showNoLoginMode() {
        mSpinnerUserHdcp.setVisibility(View.GONE);
        mSpinnerMember1Hdcp.setVisibility(View.GONE);
        mSpinnerMember2Hdcp.setVisibility(View.GONE);
        mSpinnerMember3Hdcp.setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.tv_hdcp_label0).setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.tv_hdcp_label1).setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.tv_hdcp_label2).setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.tv_hdcp_label3).setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.iv_hdcp_link).setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.tv_hdcp_title).setVisibility(View.GONE);
        mLinearHdcp.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the tooltip, which hides itself on tap, and commits the shown flag at once so the
     * handler never shows it again.
     */
    private void showPopupHdcpTutorial() {
        mIvTutorial.setVisibility(View.VISIBLE);
        mIvTutorial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mIvTutorial.setVisibility(View.INVISIBLE);

            }
        });
        Constant.getPrefsEditor(this).putInt("IS_SHOW_TOOLTIP_INPUT2HDCP", 1).commit();

    }

    private void showSameHoleError() {
        DialogManager.showErrorDialog(Input2Activity.this, getString(AppResources.StringIds.error_title), getString(AppResources.StringIds.error_same_hole), false);
    }

    /**
     * Checks name syntax: the own name with validateText and members with validateMemberText;
     * empty fields are skipped.
     */
    private boolean syntaxCheckXML() {
        String memberName = mMember0TextView.getText().toString();
        if (memberName.length() > 0 && !ValidationUtils.validateText(memberName)) {
            return false;
        }
        memberName = mMember1TextView.getText().toString();
        if (memberName.length() > 0 && !ValidationUtils.validateMemberText(memberName)) {
            return false;
        }
        memberName = mMember2TextView.getText().toString();
        if (memberName.length() > 0 && !ValidationUtils.validateMemberText(memberName)) {
            return false;
        }
        memberName = mMember3TextView.getText().toString();
        if (memberName.length() > 0 && !ValidationUtils.validateMemberText(memberName)) {
            return false;
        }
        return true;
    }

    public void displayTimeData() {
        TextView timeTextView = (TextView) findViewById(AppResources.ViewIds.tv_round_date);
        timeTextView.setText(DateTimeUtils.getDateFormatyyyyMMddEE(mRoundDate));
    }

    /**
     * Binds the spinners. The tee spinner stays locked until a tee list exists and the sub spinner
     * until the add switch is on; member handicaps are enabled by the text watchers once a name is
     * typed. The three course spinners report opening and closing to this activity.
     */
    public void initialSpinner() {
        mSpinnerInput2WindChange = (CustomSpinner) findViewById(AppResources.ViewIds.spinner_wind);
        mSpinnerInput2GreenChange = (CustomSpinner) findViewById(AppResources.ViewIds.spinner_green);
        mSpinnerInput2TeeChange = (CustomSpinner) findViewById(AppResources.ViewIds.spinner_tee);
        mSpinnerInput2TeeChange.setEnabled(false);

        mSpinner9HoleFrontChange = (CustomSpinner) findViewById(AppResources.ViewIds.spinner_9hole_front);
        mSpinner9HoleBackChange = (CustomSpinner) findViewById(AppResources.ViewIds.spinner_9hole_back);
        mSpinner9HoleSub = (CustomSpinner) findViewById(AppResources.ViewIds.spinner_9hole_sub);
        mSpinner9HoleSub.setEnabled(false);

        mSpinnerUserHdcp = (CustomSpinner) findViewById(AppResources.ViewIds.spinner_user_hdcp);
        mSpinnerMember1Hdcp = (CustomSpinner) findViewById(AppResources.ViewIds.spinner_member1_hdcp);
        mSpinnerMember2Hdcp = (CustomSpinner) findViewById(AppResources.ViewIds.spinner_member2_hdcp);
        mSpinnerMember3Hdcp = (CustomSpinner) findViewById(AppResources.ViewIds.spinner_member3_hdcp);

        mSpinner9HoleBackChange.setOnItemSelectedListener(mOn9HoleBackItemSelectedListener);
        mSpinner9HoleFrontChange.setOnItemSelectedListener(mOn9HoleFrontItemSelectedListener);
        mSpinner9HoleFrontChange.setSpinnerEventsListener(this);
        mSpinner9HoleBackChange.setSpinnerEventsListener(this);
        mSpinner9HoleSub.setSpinnerEventsListener(this);

        mSpinnerUserHdcp.setEnabled(true);
        mSpinnerMember1Hdcp.setEnabled(false);
        mSpinnerMember2Hdcp.setEnabled(false);
        mSpinnerMember3Hdcp.setEnabled(false);
    }

    /**
     * Used instead of moveToNextActivity when a campaign is shown: names and campaign data go into
     * the intent, the current round is saved to preferences, and this screen finishes straight
     * after starting the campaign screen.
     */
    public void moveToCampaignActivity(CampaignInfo campaignInfo) {
        Intent intent = new Intent(this, CampaignActivity.class);
        intent.putExtra("SCORE_BANK_USER_NAME_EXTRA", mUserName);
        intent.putExtra("EXTRAS_MEMBER1", mMember1);
        intent.putExtra("EXTRAS_MEMBER2", mMember2);
        intent.putExtra("EXTRAS_MEMBER3", mMember3);
        intent.putExtra(EXTRAS_ROLLBACK, mIsRollBack);
        saveCurrentHolePref();
        intent.putExtra("CAMPAIGN_URL_EXTRA", campaignInfo.campaign_url);
        intent.putExtra("CAMPAIGN_IMAGE_EXTRA", campaignInfo.campaign_image);
        intent.putExtra("PUSH_URL_EXTRA", campaignInfo.push_url);
        intent.putExtra("PUSH_TEXT_EXTRA", campaignInfo.push_text);
        putExtraIntent(intent);
        finish();

    }

    /**
     * Takes names from the EditTexts, except in handicap competitions, where the names read from
     * the handicap text views in onRoundStart are kept. An imported score goes straight
     * to Input3. A group with no other members goes to Input3, or to navigation when started from
     * there, and this activity finishes. With members, first-player selection opens and this
     * activity stays, so its request-100 result can close it later.
     */
    public void moveToNextActivity() {
        boolean isShowLoadingAnimation = false;
        mUserName = (((EditText) findViewById(AppResources.ViewIds.et_member0)).getText().toString().trim());
        if (!isHandicapCompe() || mHdcpMember1TextView == null) {
            mMember1 = (((EditText) findViewById(AppResources.ViewIds.et_member1)).getText().toString().trim());
            mMember2 = (((EditText) findViewById(AppResources.ViewIds.et_member2)).getText().toString().trim());
            mMember3 = (((EditText) findViewById(AppResources.ViewIds.et_member3)).getText().toString().trim());
        }
        // The current round is written to preferences before any branch starts the next screen.
        saveCurrentHolePref();

        Intent intent = null;
        if (isImportedScore) {
            intent = new Intent(this, Input3Activity.class);
            intent.putExtra("START_FROM_IMPORTED_SCORE", isImportedScore);
            putExtraIntent(intent);
            finish();
            return;
        }
        // is there anyone in the group other than yourself?
        if (ValidationUtils.standardizedMemberName(mMember1) == null &&
                ValidationUtils.standardizedMemberName(mMember2) == null &&
                ValidationUtils.standardizedMemberName(mMember3) == null) {
            if (mIsFromNavigation) {
                intent = new Intent(this, StartUpNavigationActivity.class);
            } else {
                intent = new Intent(this, Input3Activity.class);
            }
            isShowLoadingAnimation = true;
        } else {
            // Only the first-player screen receives the standardized own name.
            mUserName = ValidationUtils.standardizedMemberName(mUserName);
            intent = new Intent(this, Input2Select1stPlayerActivity.class);
            intent.putExtra("SCORE_BANK_USER_NAME_EXTRA", mUserName);
            intent.putExtra("EXTRAS_MEMBER1", mMember1);
            intent.putExtra("EXTRAS_MEMBER2", mMember2);
            intent.putExtra("EXTRAS_MEMBER3", mMember3);
            intent.putExtra(EXTRAS_ROLLBACK, mIsRollBack);
        }
        putExtraIntent(intent);
        // RESULT_CODE_RELOAD is set before the activity stays or finishes, so its caller receives
        // it either way.
        setResult(Constant.RESULT_CODE_RELOAD);
        if (isShowLoadingAnimation) {
            finish();
        }
    }

    /**
     * Request 100 returning OK or closed-all passes the code on and finishes this screen.
     * Friend-list, competition-member and handicap-member results fill the member fields, and the
     * handicap one also sets mStartFromSelect. Non-competition rounds then recheck the handicap
     * display because login may have changed on the other screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle bundle;
        StringBuilder sb = new StringBuilder();
        sb.append("onActivityResult requestCode=").append(requestCode).append(" data=").append((data == null) ? "null" : "on");
        if (requestCode == 100 && (resultCode == RESULT_OK || resultCode == Constant.RESULT_CODE_CLOSED_ALL)) {
            setResult(resultCode);
            finish();
        } else if (data != null && requestCode == Constant.REQUEST_CODE_FOR_FRIEND_LIST && resultCode == RESULT_OK) {
            setFriendInput2Info(data);
            resetIconX();
        } else if (data != null && requestCode == Constant.REQUEST_CODE_FOR_SELECT_COMPE_MEMBER && resultCode == RESULT_OK) {
            resetIconX();
            setMemberInput2Info(data);
        } else if (data != null && requestCode == Constant.REQUEST_CODE_FOR_SELECT_HANDICAP_COMPE_MEMBER && resultCode == RESULT_OK) {
            resetIconX();
            mStartFromSelect = true;
            bundle = data.getExtras();
            setMemberInputWithHandicap(bundle);
        }
        if (mCompeCode == null) {
            checkShowHdcp();
        }
    }

    /**
     * Back deletes the round unless rollback is off, a summary edit is in progress or a progress
     * dialog is open; otherwise it simply finishes.
     */
    @Override
    public void onBackPressed() {
        if (mIsRollBack && !Input4SummaryActivity.getIsEdit() && (mDialog == null)) {
            onRollBackScore();
        } else {
            finish();
        }
    }

    /**
     * Dispatches every click the activity listens to by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.btn_course_detail) {
            onDetailButtonClick();
        } else if (v.getId() == AppResources.ViewIds.btn_start) {
            // The start button stays disabled while validating and saving; a failed validation
            // enables it again, and TaskScoreBankCreate enables it after the save.
            v.setEnabled(false);
            if (checkRoundValidate()) {
                onStartRound();
            } else {
                v.setEnabled(true);
            }
        } else if (v.getId() == AppResources.ViewIds.switch_add_hole) {
            // When the notice is shown, the switch change waits for onClickOkOrCancel with type 0.
            if (canShowAlert(3)) {
                DialogManager.getInstance().showNoticeChangeCourseDialog(this, 0);
            } else {
                onAddHoleCheckboxEvent();
            }
        } else if (v.getId() == AppResources.ViewIds.switch_pat) {
            // the pat switch state is read when the round is saved
        } else if (v.getId() == AppResources.ViewIds.tv_round_date) {
            new StringBuilder().append("click date mSearchByDateDialog=").append((mSearchByDateDialog != null) ? "1" : "0");
            if (mSearchByDateDialog == null) {
                Date maxDateNextYear = DateTimeUtils.getLastDateOfNextYear();
                Date minDate = DateTimeUtils.getMinDate();
                // The date range ends at the last date of next year, or at getMaxDate when that
                // date lies before the minimum.
                Date maxDate = maxDateNextYear.before(minDate) ? DateTimeUtils.getMaxDate() : maxDateNextYear;
                displayDialogSelectTime(minDate, maxDate);
            }
        } else if (v.getId() == AppResources.ViewIds.btn_friend_list) {
            onFriendListButtonClick();
        } else if (v.getId() == AppResources.ViewIds.btn_compe_member) {
            onMemberCompeButtonClick();
        } else if (v.getId() == AppResources.ViewIds.linear_hdcp) {
            onHdcpButtonClick(this);
        } else if (v.getId() == AppResources.ViewIds.imageX_mem1) {
            // In a competition the cleared member's id is queued for removal at the next edit
            // save; elsewhere all three clear icons are hidden.
            mHdcpMember1TextView.setText("--");
            mHdcpMember1Hdcp.setText("--");
            if (mCompeCode != null) {
                mHdcpIconXmem1.setVisibility(View.GONE);
                if (mMember1UserId != null) {
                    // Example: clearing member 1 with id "a" and then member 3 with id "c" leaves
                    // "a,c,".
                    mCompeMemberIds.append(mMember1UserId);
                    mCompeMemberIds.append(",");
                }
                mMember1UserId = null;
            } else {
                goneIconX();
            }
        } else if (v.getId() == AppResources.ViewIds.imageX_mem2) {
            mHdcpMember2TextView.setText("--");
            mHdcpMember2Hdcp.setText("--");
            if (mCompeCode != null) {
                mHdcpIconXmem2.setVisibility(View.GONE);
                if (mMember2UserId != null) {
                    mCompeMemberIds.append(mMember2UserId);
                    mCompeMemberIds.append(",");
                }
                mMember2UserId = null;

            } else {
                goneIconX();
            }
        } else if (v.getId() == AppResources.ViewIds.imageX_mem3) {
            mHdcpMember3TextView.setText("--");
            mHdcpMember3Hdcp.setText("--");
            if (mCompeCode != null) {
                mHdcpIconXmem3.setVisibility(View.GONE);
                if (mMember3UserId != null) {
                    mCompeMemberIds.append(mMember3UserId);
                    mCompeMemberIds.append(",");
                }
                mMember3UserId = null;
            } else {
                goneIconX();
            }
        }
    }

    /**
     * Handles the course-change notice. Type 0 comes from the add-nine switch: OK toggles it,
     * cancel turns the switch back on. Otherwise OK reopens each course spinner that was opened,
     * with mIsClickOk set so that opening shows no second notice. The flag is then cleared and
     * closed events are sent to the spinners.
     */
    public void onClickOkOrCancel(boolean isOK, int type) {
        if (type == 0) {
            if (isOK) {
                onAddHoleCheckboxEvent();
            } else {
                SwitchCompat switchCompat = (SwitchCompat) findViewById(AppResources.ViewIds.switch_add_hole);
                switchCompat.setChecked(true);

            }
        } else {
            if (isOK) {
                mIsClickOk = true;
                if (mSpinner9HoleFrontChange.hasBeenOpened()) {
                    mSpinner9HoleFrontChange.setIsCanShow(true);
                    mSpinner9HoleFrontChange.performClick();
                }
                if (mSpinner9HoleBackChange.hasBeenOpened()) {
                    mSpinner9HoleBackChange.setIsCanShow(true);
                    mSpinner9HoleBackChange.performClick();
                }

                if (mSpinner9HoleSub.hasBeenOpened()) {
                    mSpinner9HoleSub.setIsCanShow(true);
                    mSpinner9HoleSub.performClick();
                }

            }
            mIsClickOk = false;
            mSpinner9HoleFrontChange.performClosedEvent();
            mSpinner9HoleBackChange.performClosedEvent();
            if (mIsAdded9MoreHole) {
                mSpinner9HoleSub.performClosedEvent();
            }

        }

    }

    /**
     * With extras, course data, search parameters and a non-empty competition code are read. The
     * member picker path (FROM_SCORE) collects the member ids, and any other path reads the launch
     * values and the user or guest name. Saved state fills in what the extras lack. The views are
     * then built, loading starts and handicap members are laid out for rounds reopened from
     * Input3.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(AppResources.LayoutIds.activity_input2);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            smartgolf_params.restoreFrom(bundle);
            mGCGeneral = (GdoGCGeneral) bundle.getSerializable("SCORE_BANK_GOLF_GENERAL_EXTRA");
            if (!"".equals(bundle.getString("SCORE_BANK_COMPE_CODE", ""))) {
                mCompeCode = bundle.getString("SCORE_BANK_COMPE_CODE", "");
            }
            mStartFromInput3 = bundle.getBoolean(START_FROM_INPUT3, false);
            mStartFromSelect = bundle.getBoolean("FROM_SCORE", false);
            String member1Id = null, member2Id = null, member3Id = null;
            if (mStartFromSelect) {
                member1Id = bundle.getString("COMPE_USER_ID_MEMBER1");
                member2Id = bundle.getString("COMPE_USER_ID_MEMBER2");
                member3Id = bundle.getString("COMPE_USER_ID_MEMBER3");
                if (member1Id != null && !"".equals(member1Id)) {
                    mLastSelectedMemberIds.add(member1Id);
                }
                if (member2Id != null && !"".equals(member2Id)) {
                    mLastSelectedMemberIds.add(member2Id);
                }
                if (member3Id != null && !"".equals(member3Id)) {
                    mLastSelectedMemberIds.add(member3Id);
                }
            } else {
                getInfo(bundle);
                mUserName = SessionManager.getInstance(this).getUserName();
                if (SessionManager.getInstance(this).getLoginUser() == null) {
                    mUserName = CompeGuestSession.getInstance(this).getGuestName();
                }
            }
        } else {
            if (savedInstanceState != null) {
                getInfo(savedInstanceState);
            }
        }
        // The member picker path skips getInfo on the extras, so after recreation the launch
        // values come from the saved state.
        if (mStartFromSelect && savedInstanceState != null) {
            getInfo(savedInstanceState);
        }
        if (savedInstanceState != null) {
            // Kept apart from mRoundDate so the round of the incoming date loads first; the load
            // task applies it afterwards.
            mSavedRoundDate = savedInstanceState.getLong("SCORE_BANK_ROUND_DATE_EXTRA", -1);
        }
        // Captured before the load task may replace -1 with today.
        mCurrentRoundDate = mRoundDate;
        initialViews();

        onLoad();
        if (mStartFromInput3) {
            if (isHandicapCompe()) {
                setMemberInputWithHandicap(bundle);
            }
        }
        clearMemberTextFocus();
        if (mCompeCode == null) {
            Utilities.trackEvent(this, AppResources.StringIds.event_round_setting, 0);
        } else {
            Utilities.trackEvent(this, AppResources.StringIds.event_compe_round_setting, 0);
        }
    }

    public void onCreateScore() {
        if ((mTaskCreate == null) || mTaskCreate.getStatus() == AsyncTask.Status.FINISHED) {
            mTaskCreate = (TaskScoreBankCreate) new TaskScoreBankCreate().execute();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the four member fields register this listener, so the cast to EditText holds.
        mCurrentEditText = (EditText) v;
        if (mCurrentEditText == mMember0TextView) {
            onFocusChangeMember0(hasFocus);
        } else if (mCurrentEditText == mMember1TextView) {
            onFocusChangeMember1(hasFocus);
        } else if (mCurrentEditText == mMember2TextView) {
            onFocusChangeMember2(hasFocus);
        } else if (mCurrentEditText == mMember3TextView) {
            onFocusChangeMember3(hasFocus);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mActivityRootView.getWindowVisibleDisplayFrame(r);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter and DPAD center key-downs are consumed; every other key is passed on.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
        // Keys match those read by getInfo, so a recreated activity restores the same round.
        outState.putParcelable("COMPE_DETAIL_INFO_EXTRA", mCompeDetailInfo);
        outState.putInt("SCORE_BANK_GC_ID_EXTRA", mGcId);
        outState.putInt("SCORE_BANK_GC_IDX_EXTRA", mIdx);
        outState.putInt("SCORE_BANK_INPUT_MODE_EXTRA", mInputMode);
        outState.putLong("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
        outState.putString("SCORE_BANK_USER_NAME_EXTRA", mUserName);
        outState.putLong("SCORE_BANK_ROUND_DATE_MASTER_EXTRA", mRoundDateMaster);
        outState.putString(EXTRAS_GOLF_COURSE_NAME, mGcName);
        outState.putString("ROUND_PLUS_EVENT_ID", mEventId);
        outState.putString("ROUND_PLUS_GDO_USER_ID", mGdoUserId);
        outState.putBoolean("SCORE_BANK_HISTORY", mIsHistory);
        outState.putBoolean(EXTRAS_ROLLBACK, mIsRollBack);
        outState.putBoolean("SCORE_BANK_ROUNND_COMPLETE", mIsRoundComplete);
        outState.putString("EXTRAS_MEMBER1", mMember1);
        outState.putString("EXTRAS_MEMBER2", mMember2);
        outState.putString("EXTRAS_MEMBER3", mMember3);
    }

    /**
     * Unlocks the course spinners after one closes; the sub spinner only while an added nine is
     * on.
     */
    @Override
    public void onSpinnerClosed() {
        mSpinner9HoleFrontChange.setEnabled(true);
        mSpinner9HoleBackChange.setEnabled(true);
        if (mIsAdded9MoreHole) {
            mSpinner9HoleSub.setEnabled(true);
            mSpinner9HoleSub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the remembered tee so a newly chosen nine gets the default tee. A course spinner
     * still on its stored nine, after it has been opened, is kept from showing its list while the
     * course-change notice asks the user.
     */
    @Override
    public void onSpinnerOpened() {
        selectedTeeNo = null;
        if (canShowAlert(0) && mSpinner9HoleFrontChange.hasBeenOpened() && !mIsClickOk) {
            mSpinner9HoleFrontChange.setIsCanShow(false);
            DialogManager.getInstance().showNoticeChangeCourseDialog(this, 1);
        } else {
            mSpinner9HoleFrontChange.setIsCanShow(true);
        }
        if (canShowAlert(1) && mSpinner9HoleBackChange.hasBeenOpened() && !mIsClickOk) {
            mSpinner9HoleBackChange.setIsCanShow(false);
            DialogManager.getInstance().showNoticeChangeCourseDialog(this, 1);
        } else {
            mSpinner9HoleBackChange.setIsCanShow(true);
        }
        if (canShowAlert(2) && mSpinner9HoleSub.hasBeenOpened() && !mIsClickOk) {
            mSpinner9HoleSub.setIsCanShow(false);
            DialogManager.getInstance().showNoticeChangeCourseDialog(this, 1);
        } else {
            mSpinner9HoleSub.setIsCanShow(true);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void setStartButtonEnable() {
        findViewById(AppResources.ViewIds.btn_start).setEnabled(true);
    }

    /**
     * A result of 2 from checkValidateEditText is a length error; the message is filled with the
     * field label and the minimum and maximum lengths.
     */
    private boolean checkLengthInput(EditText editText, int minLength, int maxLength, String message) {
        if (new ValidationUtils().checkValidateEditText(editText, minLength, maxLength) == 2) {
            String errMessage = String.format(getString(AppResources.StringIds.error_input_length), message, minLength, maxLength);
            DialogManager.showErrorDialog(Input2Activity.this, getString(AppResources.StringIds.error_title), errMessage, false);
            return false;
        }
        return true;
    }

    /**
     * Loads competition details and, for handicap competitions (peoria_rule 0), the member list
     * with handicaps. It does nothing for non-competition rounds or after returning from the
     * member picker. API errors are stored on the application and shown afterwards, and an invalid
     * or expired token logs the user out.
     */
    public class LoadCompeTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only creates the dialog when none is showing, sharing mDialog with the rollback
            // task.
            if (mDialog == null) {
                mDialog = new ProgressDialog(Input2Activity.this);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setMessage(getString(AppResources.StringIds.loading));
                mDialog.setCancelable(true);
                mDialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            if (mCompeCode == null) {
                return null;
            }
            if (mStartFromSelect) {
                return null;
            }
            String userToken = SessionManager.getInstance(Input2Activity.this).getUserId();
            int memberMode = 0;
            // Guests use their guest id and member mode 1 instead of the user id.
            if (SessionManager.getInstance(Input2Activity.this).getLoginUser() == null) {
                userToken = CompeGuestSession.getInstance(Input2Activity.this).getGuestId();
                memberMode = 1;
            }
            HttpResponseEntity responseEntity =
                    CompeWebService.getInstance().getCompeDetailXmlResult(Input2Activity.this, userToken, mCompeCode, memberMode);
            if (responseEntity == null) {
                return null;
            }
            CompeDetailHandler handler = CompeHandlerModel.getInstance().getCompeDetailHandler(responseEntity);
            if (handler.getmGDOApiStatus().hasApiError()) {
                ((MyApplication) getApplication()).setError(handler.getmGDOApiStatus());
                if (handler.isInvalidOrExpiredToken()) {
                    SessionManager.getInstance(Input2Activity.this).setLoggedIn(false);
                    GolfCourseDetailUtils.resetToken(Input2Activity.this);
                }
                return null;
            }
            // Status "1" is success; details are kept even for non-handicap competitions, but
            // members are only fetched when peoria_rule is 0.
            if ("1".equals(handler.getStatusCode())) {
                mCompeDetailInfo = handler.getmCompeDetailInfo();
                if (mCompeDetailInfo.peoria_rule != 0) {
                    return null;
                }
                responseEntity = CompeWebService.getInstance()
                        .getCompeMembersXmlResult(Input2Activity.this, mCompeCode, userToken, memberMode);
                if (responseEntity == null) {
                    return null;
                }
                CompeMembersHandler compeMembersHandler = CompeHandlerModel.getInstance().getCompeMembersHandler(responseEntity);
                if (compeMembersHandler.getmGDOApiStatus().hasApiError()) {
                    ((MyApplication) getApplication()).setError(compeMembersHandler.getmGDOApiStatus());
                    if (compeMembersHandler.isInvalidOrExpiredToken()) {
                        SessionManager.getInstance(Input2Activity.this).setLoggedIn(false);
                        GolfCourseDetailUtils.resetToken(Input2Activity.this);
                    }
                    return null;
                }
                if ("1".equals(compeMembersHandler.getStatusCode())) {
                    mHdcpCompeMembers = compeMembersHandler.getCompeMembers();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {

            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }

            if (((MyApplication) getApplication()).hasError()) {
                ((MyApplication) getApplication()).showError(Input2Activity.this);
            }
            // Builds the same extras the handicap picker returns: the own handicap by session user
            // id and names, ids and handicaps of members whose ids match the current member ids.
            // Rounds reopened from Input3 skip this because onCreate has already laid them out.
            if (mCompeDetailInfo != null && mHdcpCompeMembers != null) {
                Bundle extras = new Bundle();
                String userId = SessionManager.getInstance(Input2Activity.this).getUserId();
                if (!mStartFromInput3) {
                    for (int i = 0; i < mHdcpCompeMembers.size(); i++) {
                        CompeMember member = mHdcpCompeMembers.get(i);
                        if (member.getId().equals(userId)) {
                            extras.putString("COMPE_HDCP_MEMBER0", member.getHandicap());
                        }
                        if (member.getId().equals(mMember1UserId)) {
                            extras.putString("COMPE_NAME_MEMBER1", member.getName());
                            extras.putString("COMPE_USER_ID_MEMBER1", member.getId());
                            extras.putString("COMPE_HDCP_MEMBER1", member.getHandicap());
                        }
                        if (member.getId().equals(mMember2UserId)) {
                            extras.putString("COMPE_NAME_MEMBER2", member.getName());
                            extras.putString("COMPE_USER_ID_MEMBER2", member.getId());
                            extras.putString("COMPE_HDCP_MEMBER2", member.getHandicap());
                        }
                        if (member.getId().equals(mMember3UserId)) {
                            extras.putString("COMPE_NAME_MEMBER3", member.getName());
                            extras.putString("COMPE_USER_ID_MEMBER3", member.getId());
                            extras.putString("COMPE_HDCP_MEMBER3", member.getHandicap());
                        }
                    }
                    setMemberInputWithHandicap(extras);
                }
            }
        }

    }

    /**
     * Deletes the type-1 score list of this course and date behind a non-cancelable dialog, resets
     * the current-playing course and date in preferences, then finishes. The dialog field also
     * stops onBackPressed from starting a second rollback.
     */
    private class OnRollBackScore extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(Input2Activity.this);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage(getString(AppResources.StringIds.loading));
            mDialog.setCancelable(false);
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ScoreListModel.getInstance().deleteScoreList(Input2Activity.this, 1, mGcId, mRoundDate);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            SharedPreferences.Editor prefers = Constant.getPrefsEditor(Input2Activity.this);
            prefers.putInt("CURRENT_PLAYING_COURSE_ID", 0);
            prefers.putLong("CURRENT_PLAYING_ROUND_DATE", 0L);
            prefers.commit();
            mDialog.dismiss();
            mDialog = null;
            finish();
        }

    }

    /**
     * Saves the round in the background and acts on the status: ERROR finishes the screen, EXISTED
     * and JOIN_MULTI_ERROR show dialogs, SUCCESS moves on. The start button is enabled again in
     * every case.
     */
    private class TaskScoreBankCreate extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogs.showProgress(Input2Activity.this, AppResources.StringIds.processing);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // onRoundStart reads widget state from this background step.
            Integer status = onRoundStart();
            return status;
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);
            if (status == ERROR) {

                onDismissProgress();
                if (((MyApplication) getApplication()).hasError()) {
                    ((MyApplication) getApplication()).showError(Input2Activity.this);
                }
                finish();
            } else if (status == EXISTED) {
                onDismissProgress();
                DialogManager.showErrorDialog(Input2Activity.this, getString(AppResources.StringIds.error_title), getString(AppResources.StringIds.error_score_exists), false);
            } else if (status == JOIN_MULTI_ERROR) {
                onDismissProgress();
                if (((MyApplication) getApplication()).hasError()) {
                    ((MyApplication) getApplication()).showError(Input2Activity.this);
                } else {
                    DialogManager.showErrorDialog(Input2Activity.this, getString(AppResources.StringIds.notice_title), getString(AppResources.StringIds.error_general), false);
                }
            } else {
                onDismissProgress();
                moveToNextActivity();
            }
            setStartButtonEnable();
        }
    }

    /**
     * Loads what the screen needs: the course data when not passed in, the type-1 bank for the
     * date (edit mode, with its competition code), the type-3 added-nine bank, the nines (filtered
     * for competitions) and the greens. The result is the type-1 bank, or null for a new round.
     */
    private class TaskScoreBankLoad extends AsyncTask<Void, Void, AstractScoreBank> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogs.showProgress(Input2Activity.this, AppResources.StringIds.processing);
            // Example: with no date passed, today is used, but a today earlier than getMinDate
            // becomes the minimum date.
            if (mRoundDate == -1) {
                mRoundDate = DateTimeUtils.getCurrentDate();
                Date minDate = DateTimeUtils.getMinDate();
                if ((new Date(mRoundDate)).before(minDate)) {
                    mRoundDate = minDate.getTime();
                }
            }
            displayTimeData();
        }

        @Override
        protected AstractScoreBank doInBackground(Void... params) {
            AstractScoreBank localscorebank;

            if (mGCGeneral == null) {
                mGCGeneral = GolfCourseModel.getGdoGCGeneralByGcid(Input2Activity.this, mGcId);
            }
            if (mGCGeneral == null) {
                return null;
            }
            // The course's own id and index replace the launch values.
            mGcId = mGCGeneral.gc_id;
            mIdx = mGCGeneral.idx;
            localscorebank = AstractScoreBankModel.getScoreBank(Input2Activity.this, mGcId, mRoundDate, 1);
            if (localscorebank != null) {
                mGcName = localscorebank.gc_name;
                mCompeCode = localscorebank.compe_code;
                mCompeOwner = localscorebank.compe_owner;
                // A stored competition round rebuilds minimal competition info, including its
                // hidden holes, so the nine list can be filtered.
                if (mCompeCode != null) {
                    mCompeDetailInfo = new CompeDetailInfo();
                    mCompeDetailInfo.compe_code = mCompeCode;
                    mCompeDetailInfo.compe_owner = mCompeOwner;
                    mCompeDetailInfo.gc_id = mGcId;
                    mCompeDetailInfo.mCourseHiddenHoles = CompeUtils.getInstance().assignCourseHiddenHole(localscorebank);
                }
            } else {
                mGcName = mGCGeneral.gc_name;
            }
            mScoreBankSubTemp =
                    AstractScoreBankModel.getScoreBank(Input2Activity.this, mGcId, mRoundDate, 3);
            if (mCompeDetailInfo != null) {
                mListGolfCourseInouts =
                        CompeUtils.getInstance().getCompeGolfCourseInout(mGCGeneral.getNotDeletedGolfCourseInoutList(), mCompeDetailInfo);
            } else {
                mListGolfCourseInouts = mGCGeneral.getNotDeletedGolfCourseInoutList();
            }
            mListGdoGreen = mGCGeneral.getListGdoGreen();

            return localscorebank;
        }

        @Override
        protected void onPostExecute(AstractScoreBank scoreBank) {
            super.onPostExecute(scoreBank);
            // Without course data an error is shown and nothing else is set up.
            if (mGCGeneral == null) {
                goneIconX();
                onDismissProgress();
                DialogManager.showErrorDialog(Input2Activity.this, getString(AppResources.StringIds.notice_title), getString(AppResources.StringIds.error_general), true);
                return;
            }
            ((TextView) findViewById(AppResources.ViewIds.tv_golf_course_name)).setText(mGCGeneral.golfHouse.golfHouseName);
            // Spinner lists and handicap data must exist before setScoreInfomation selects
            // positions in them.
            initialSpinnerData();
            initDataHdcp();
            if (scoreBank != null) {
                mEventId = scoreBank.event_id;
                mGdoUserId = scoreBank.gdo_user_id;
                mRoundDateMaster = scoreBank.round_date_master;
                mInputMode = 1; // edit mode
                mScoreBankTemp = scoreBank;
                setScoreInfomation(mScoreBankTemp);
                mLocalModifyDate = mScoreBankTemp.modify_datetime_client;
            } else {
                mInputMode = 0;
                // A reserved round preselects its reserved nine.
                int front = GolfCourseInout.getCoursePosition(mListGolfCourseInouts, mCourseIdDefault,
                        String.valueOf(mInOutTypeDefault));
                if (front > -1 && mSpinner9HoleFrontAdapter != null) {
                    mSpinner9HoleFrontChange.setSelection(front);
                    mSpinner9HoleFrontAdapter.notifySelectionPosition(front);
                }
            }
            // A date picked before recreation is set again once the round of the incoming date
            // has loaded.
            if (mSavedRoundDate != -1) {
                // Only the date changes; the round loaded for the incoming date stays in place.
                mRoundDate = mSavedRoundDate;
                displayTimeData();
            }
            goneIconX();
            onDismissProgress();
            // Applied last because the background step may have set the competition code from the
            // stored round.
            setCompeView();
        }

    }

}
