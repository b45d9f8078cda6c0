/*
 * Lets the user set the order in which the owner and up to three named members play. Each chosen
 * order shows as a numbered marker on that player's button, and the order is saved before the
 * screen moves on. onCreate reads the intent extras and builds the buttons, which starts a
 * background load of any stored order for this course and round date. onResume and that load's
 * result both redraw through notifyPriority(). Taps write order numbers into mCurrentPositionSet;
 * Next saves it as a digit string, passes it with the round extras to Input3Activity or the
 * navigation start screen, and finishes.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.coupon.OnRollBackScore;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankParent;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.model.ScoreCommonModel;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation.StartUpNavigationActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchSession;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

public class Input2Select1stPlayerActivity extends BaseActivity implements
        View.OnClickListener {

    private Button mButtonInput2Select1stPlayerNA;
    private Button mButtonInput2Select1stPlayer3;
    private Button mButtonInput2Select1stPlayer2;
    private Button mButtonInput2Select1stPlayer1;
    private Button mButtonInput2Select1stUser;
    /**
     * Last load of the stored order that was started; updateSeletion checks it so that a second
     * load never overlaps one that is still running.
     */
    private TaskOwnerLoad mTaskLoad;

    /***
     * whether a play order has been chosen
     */
    private boolean mIsPositionHasBeenSet = false;

    /***
     * sum_user_selected+1
     */
    private int mCurrentPosition = 1;

    /**
     * order number per player (0: not set); index 0 is the owner, 1-3 are
     * the members
     */
    private int[] mCurrentPositionSet = {
            0, 0, 0, 0
    };

    /**
     * Owner label; when it is null, initialViews falls back to the name from Utilities.getMyName.
     */
    private String mUserName;
    /**
     * Member names. A null or empty name means that slot has no player: its button is not
     * labelled, taps on it assign nothing, and it is skipped when markers are redrawn.
     */
    private String mMember1 = null;
    private String mMember2 = null;
    private String mMember3 = null;

    /**
     * Round context read from the extras in getInfo and forwarded unchanged to the next screen.
     * mScorBankType also picks the storage model in TaskOwnerLoad, the rollback path in
     * onBackPressed and the tracked event in onStart, while mGcId and mRoundDate key both the load
     * and the save of the order.
     */
    private int mInputMode;
    private int mScorBankType;
    private String mCompeCode;
    private String mCompeOwner;
    private int mGcId;
    private int mIdx;
    private String mUserId;
    private String mEventId;
    private String mGdoUserId;
    private long mRoundDate;
    private long mRoundDateMaster;
    private boolean mIsHistory = false;
    /**
     * Defaults to true when the extra is absent, so a type 1 score bank takes the OnRollBackScore
     * path on back unless the caller passes false.
     */
    private boolean mIsRollBack = true;
    private int mDbType = 0;

    /**
     * Competition data; it and the two duplicate-member strings are forwarded only when this is
     * non-null.
     */
    private CompeDetailInfo mCompeDetailInfo;
    private String mCompeDuplicateMemberName;
    private String mDulicateScoreStr;

    /**
     * The header back button goes through onBackPressed, so it takes the same rollback or cancel
     * path as the system back key.
     */
    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    private int mTeeNo = 0;

    public static final String EXTRAS_SCORE_BANK_TEMP_ID = "EXTRAS_SCORE_BANK_TEMP_ID";

    private GdoGCGeneral mGCGeneral = null;
    /**
     * Copies every extra this screen needs into fields. Missing ints, longs and booleans take the
     * given defaults, while missing strings become null. The competition entries are read from
     * getIntent().getExtras(), which is the same bundle that onCreate passes in.
     */
    private void getInfo(Bundle extras)
    {
        mGCGeneral = (GdoGCGeneral)extras.getSerializable("SCORE_BANK_GOLF_GENERAL_EXTRA");
        mCompeDetailInfo = getIntent().getExtras().getParcelable(
                "COMPE_DETAIL_INFO_EXTRA");
        mCompeDuplicateMemberName = getIntent().getExtras().getString(
                "SCORE_BANK_DUPLICATE_MEMBER");
        mDulicateScoreStr = getIntent().getExtras().getString(
                "SCORE_BANK_DUPLICATE_MEMBER_SCORES");
        mUserName = extras.getString("SCORE_BANK_USER_NAME_EXTRA", null);
        mMember1 = extras.getString("EXTRAS_MEMBER1");
        mMember2 = extras.getString("EXTRAS_MEMBER2");
        mMember3 = extras.getString("EXTRAS_MEMBER3");
        mInputMode = extras.getInt("SCORE_BANK_INPUT_MODE_EXTRA");
        mScorBankType = extras.getInt("SCORE_BANK_TYPE", 0);
        mCompeCode = extras.getString("SCORE_BANK_COMPE_CODE");
        mCompeOwner = extras.getString("SCORE_BANK_COMPE_OWNER");
        mGcId = extras.getInt("SCORE_BANK_GC_ID_EXTRA", 0);
        mIdx = extras.getInt("SCORE_BANK_GC_IDX_EXTRA", 0);
        mEventId = extras.getString("ROUND_PLUS_EVENT_ID");
        mGdoUserId = extras.getString("ROUND_PLUS_GDO_USER_ID");
        mUserId = extras.getString("SCORE_BANK_USER_ID_EXTRA");
        mRoundDate = extras.getLong("SCORE_BANK_ROUND_DATE_EXTRA", 0);
        mRoundDateMaster = extras.getLong("SCORE_BANK_ROUND_DATE_MASTER_EXTRA",
                0);
        mIsHistory = extras.getBoolean("SCORE_BANK_HISTORY", false);
        mIsRollBack = extras.getBoolean("EXTRAS_ROLLBACK", true);
        mDbType = extras.getInt("DB_TYPE", 0);

        mTeeNo = extras.getInt("TEE_NO", 0);

        // Decides in onClick whether Next opens the navigation start screen or Input3Activity.
        mIsFromNavigation = extras.getBoolean("START_FROM_NAVIGATION", false);
    }

    private boolean mIsFromNavigation = false;
    /**
     * Binds the header and all buttons to this listener, labels the owner and any named members,
     * then starts the stored-order load. The N/A button gets the first-order marker here, but the
     * first notifyPriority() call from onResume restyles it according to the flag.
     */
    private void initialViews() {
        HeaderView header = initHeader(
                getResources().getString(
                        R.string.score_bank_input_2_title),
                true, false);
        header.setLeftButtonOnClick(mOnBackClickListener);
        mButtonInput2Select1stPlayerNA = (Button) this
                .findViewById(R.id.BUTTON_SCORE_BANK_INPUT_2_SELECT_1ST_PLAYER_N_A_ID);
        mButtonInput2Select1stPlayerNA.setOnClickListener(this);
        mButtonInput2Select1stPlayerNA.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.score_bank_radio_on),
                null, null, null);

        // DESC: next
        Button buttonNextID = (Button) this
                .findViewById(R.id.BUTTON_SCORE_BANK_INPUT_2_SELECT_1ST_PLAYER_NEXT_ID);
        buttonNextID.setOnClickListener(this);

        Button buttonInput2Select1stPlayerResetID = (Button) this
                .findViewById(R.id.BUTTON_SCORE_BANK_INPUT_2_SELECT_1ST_PLAYER_RESET_ID);
        buttonInput2Select1stPlayerResetID.setOnClickListener(this);

        mButtonInput2Select1stUser = (Button) this
                .findViewById(R.id.BUTTON_SCORE_BANK_INPUT_2_SELECT_1ST_USER_ID);
        mButtonInput2Select1stUser.setOnClickListener(this);

        // With no owner name in the extras, the device user's own name is shown; a passed name is
        // shown as given, with all-caps turned off.
        if (mUserName == null)
            mButtonInput2Select1stUser.setText(Utilities.getInstance()
                    .getMyName(Input2Select1stPlayerActivity.this));
        else {
            mButtonInput2Select1stUser.setText(mUserName);
            mButtonInput2Select1stUser.setAllCaps(false);
        }

        mButtonInput2Select1stPlayer1 = (Button) this
                .findViewById(R.id.BUTTON_SCORE_BANK_INPUT_2_SELECT_1ST_PLAYER_1_ID);
        mButtonInput2Select1stPlayer1.setOnClickListener(this);

        mButtonInput2Select1stPlayer2 = (Button) this
                .findViewById(R.id.BUTTON_SCORE_BANK_INPUT_2_SELECT_1ST_PLAYER_2_ID);
        mButtonInput2Select1stPlayer2.setOnClickListener(this);

        mButtonInput2Select1stPlayer3 = (Button) this
                .findViewById(R.id.BUTTON_SCORE_BANK_INPUT_2_SELECT_1ST_PLAYER_3_ID);
        mButtonInput2Select1stPlayer3.setOnClickListener(this);

        // A member button is made visible and labelled only for a non-empty name; otherwise its
        // visibility stays as the layout defines it.
        if (mMember1!=null && !mMember1.equalsIgnoreCase("")) {
            mButtonInput2Select1stPlayer1.setVisibility(View.VISIBLE);
            mButtonInput2Select1stPlayer1.setText(mMember1);
            mButtonInput2Select1stPlayer1.setAllCaps(false);
        }

        if (mMember2 !=null && !mMember2.equalsIgnoreCase("")) {
            mButtonInput2Select1stPlayer2.setVisibility(View.VISIBLE);
            mButtonInput2Select1stPlayer2.setText(mMember2);
            mButtonInput2Select1stPlayer2.setAllCaps(false);
        }

        if (mMember3 !=null && !mMember3.equalsIgnoreCase("")) {
            mButtonInput2Select1stPlayer3.setVisibility(View.VISIBLE);
            mButtonInput2Select1stPlayer3.setText(mMember3);
            mButtonInput2Select1stPlayer3.setAllCaps(false);
        }
        // Runs after every button is bound, because the load's result redraws those buttons.
        updateSeletion();
    }



    /**
     * Next is marked selected and disabled at once; enableNext reverses both, so the two states
     * always change together.
     */
    private void disableNext() {
        Button buttonNextID = (Button) this
                .findViewById(R.id.BUTTON_SCORE_BANK_INPUT_2_SELECT_1ST_PLAYER_NEXT_ID);
        buttonNextID.setSelected(true);
        buttonNextID.setEnabled(false);
    }

    private void enableNext() {
        Button buttonNextID = (Button) this
                .findViewById(R.id.BUTTON_SCORE_BANK_INPUT_2_SELECT_1ST_PLAYER_NEXT_ID);
        buttonNextID.setEnabled(true);
        buttonNextID.setSelected(false);
    }

    /***
     * notify priority by order
     *
     * @param target button of the player
     * @param priority order number of the player (0: not set)
     */
    private void notifyPriority(Button target, int priority) {
        if (priority == 0) {
            target.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    null);
        } else {
            target.setCompoundDrawablesWithIntrinsicBounds(
                    priority == 1 ? getResources()
                            .getDrawable(R.drawable.score_bank_radio_on)
                            : priority == 2 ? getResources()
                            .getDrawable(R.drawable.score_bank_radio_on2)
                            : priority == 3 ? getResources()
                            .getDrawable(R.drawable.score_bank_radio_on3)
                            : getResources()
                            .getDrawable(R.drawable.score_bank_radio_off2),
                    null, null, null);

            target.setTextColor(getResources().getColor(R.color.text_small_grey));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.BUTTON_SCORE_BANK_INPUT_2_SELECT_1ST_PLAYER_RESET_ID) {
            resetPriority();
        } else if (id == R.id.BUTTON_SCORE_BANK_INPUT_2_SELECT_1ST_PLAYER_NEXT_ID) {
            if (mIsFromNavigation) {
                moveToNavigation();
            } else {
                moveToInput3();
            }
        } else if (id == R.id.BUTTON_SCORE_BANK_INPUT_2_SELECT_1ST_PLAYER_N_A_ID) {
            // N/A clears the flag, and resetPriority clears it again, zeroes the slots and
            // re-enables Next, so proceeding without any order is allowed.
            mIsPositionHasBeenSet = false;
            resetPriority();
        } else if (id == R.id.BUTTON_SCORE_BANK_INPUT_2_SELECT_1ST_USER_ID) {
            mIsPositionHasBeenSet = true;
            if (mCurrentPositionSet[Constant.NUMBER.ZERO.ordinal()] == 0) {
                mCurrentPosition = (getSelectedCount() + 1);
                mCurrentPositionSet[Constant.NUMBER.ZERO.ordinal()] = mCurrentPosition++;
            }
            notifyPriority();
        } else if (id == R.id.BUTTON_SCORE_BANK_INPUT_2_SELECT_1ST_PLAYER_1_ID) {
            mIsPositionHasBeenSet = true;
            if (mMember1 != null && !mMember1.equalsIgnoreCase("")) {
                if (mCurrentPositionSet[Constant.NUMBER.ONE.ordinal()] == 0) {
                    mCurrentPosition = (getSelectedCount() + 1);
                    mCurrentPositionSet[Constant.NUMBER.ONE.ordinal()] = mCurrentPosition++;
                }
                notifyPriority();
            }
        } else if (id == R.id.BUTTON_SCORE_BANK_INPUT_2_SELECT_1ST_PLAYER_2_ID) {
            mIsPositionHasBeenSet = true;
            if (mMember2 != null && !mMember2.equalsIgnoreCase("")) {
                if (mCurrentPositionSet[Constant.NUMBER.TWO.ordinal()] == 0) {
                    mCurrentPosition = (getSelectedCount() + 1);
                    mCurrentPositionSet[Constant.NUMBER.TWO.ordinal()] = mCurrentPosition++;
                }
                notifyPriority();
            }
        } else if (id == R.id.BUTTON_SCORE_BANK_INPUT_2_SELECT_1ST_PLAYER_3_ID) {
            mIsPositionHasBeenSet = true;
            if (mMember3!=null && !mMember3.equalsIgnoreCase("")) {
                if (mCurrentPositionSet[Constant.NUMBER.THREE.ordinal()] == 0) {
                    mCurrentPosition = (getSelectedCount() + 1);
                    mCurrentPositionSet[Constant.NUMBER.THREE.ordinal()] = mCurrentPosition++;
                }
                notifyPriority();
            }
        }
    }

    /***
     * notify priority to view
     */
    private void notifyPriority() {
        if (mIsPositionHasBeenSet) {
            if (getSelectedCount() >= 2)
                enableNext();
            else
                disableNext();
        }
        // The Reset background follows the flag: the plain next-button drawable while an order is
        // set, the focus drawable otherwise.
        Utilities.setBackground(
                findViewById(R.id.BUTTON_SCORE_BANK_INPUT_2_SELECT_1ST_PLAYER_RESET_ID),
                mIsPositionHasBeenSet ? getResources().getDrawable(
                        R.drawable.score_bank_next_button) : getResources()
                        .getDrawable(R.drawable.score_bank_next_button_focus));

        // With an order set, N/A loses its marker and highlight. With none set, N/A is shown as
        // chosen and every player's text returns to black, undoing the grey that numbered markers
        // apply.
        if (mIsPositionHasBeenSet) {
            mButtonInput2Select1stPlayerNA.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mButtonInput2Select1stPlayerNA.setTextColor(Color.BLACK);
            mButtonInput2Select1stPlayerNA.setBackgroundResource(
                    R.drawable.action_bar_item_background_dark);
        } else {
            mButtonInput2Select1stPlayerNA.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.score_bank_radio_on4), null, null, null);
            mButtonInput2Select1stPlayerNA.setTextColor(Color.WHITE);
            mButtonInput2Select1stPlayerNA.setBackgroundColor(getResources().getColor(
                    R.color.text_small_grey));
            mButtonInput2Select1stUser.setTextColor(Color.BLACK);
            mButtonInput2Select1stPlayer1.setTextColor(Color.BLACK);
            mButtonInput2Select1stPlayer2.setTextColor(Color.BLACK);
            mButtonInput2Select1stPlayer3.setTextColor(Color.BLACK);
        }
        // Member markers are drawn only for named members, matching which buttons initialViews
        // filled in.
        notifyPriority(mButtonInput2Select1stUser,
                mCurrentPositionSet[0]);

        if (mMember1 != null && !mMember1.equalsIgnoreCase("")) {
            notifyPriority(mButtonInput2Select1stPlayer1,
                    mCurrentPositionSet[1]);
        }
        if (mMember2 != null && !mMember2.equalsIgnoreCase("")) {
            notifyPriority(mButtonInput2Select1stPlayer2,
                    mCurrentPositionSet[2]);
        }
        if (mMember3 != null && !mMember3.equalsIgnoreCase("")) {
            notifyPriority(mButtonInput2Select1stPlayer3,
                    mCurrentPositionSet[3]);
        }
    }

    /***
     * reset all selection.
     */
    private void resetPriority() {
        mIsPositionHasBeenSet = false;
        mCurrentPosition = 1;
        for (int index = 0, size = mCurrentPositionSet.length; index < size; index++) {
            mCurrentPositionSet[index] = 0;
        }
        notifyPriority();
        enableNext();
    }

    /***
     * got sum of user has be selected
     */
    private int getSelectedCount() {
        int currentSelected = 0;
        for (int index = 0, size = mCurrentPositionSet.length; index < size; index++) {
            if (mCurrentPositionSet[index] > 0) {
                currentSelected++;
            }
        }
        return currentSelected;
    }

    /***
     * get owner priority to save to db
     */
    private String getOwnerPriority() {
        StringBuffer toSave = new StringBuffer();
        for (int current : mCurrentPositionSet) {
            toSave.append(current);
        }
        return toSave.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws on every return to the screen, which also applies the flag-based N/A styling on
        // first display.
        notifyPriority();
    }

    /**
     * Saves the order first, then passes the round context, the order array and its flag to
     * Input3Activity, with the hole number fixed at 0. The screen is started with request code
     * 100, and this one finishes with RESULT_OK straight away.
     */
    private void moveToInput3() {
        savePriority();
        Intent input3Intent = new Intent(Input2Select1stPlayerActivity.this,
                Input3Activity.class);
        // FLAG_ACTIVITY_CLEAR_TOP makes Android bring an existing Input3Activity in the task to
        // the front, closing the activities above it, instead of stacking a new instance.
        input3Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        input3Intent.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", mInputMode);
        input3Intent.putExtra("SCORE_BANK_TYPE", mScorBankType);
        input3Intent.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
        input3Intent.putExtra("SCORE_BANK_COMPE_OWNER", mCompeOwner);
        input3Intent.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
        input3Intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
        input3Intent.putExtra("SCORE_BANK_USER_ID_EXTRA", mUserId);
        input3Intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
        input3Intent.putExtra("ROUND_PLUS_EVENT_ID", mEventId);
        input3Intent.putExtra("ROUND_PLUS_GDO_USER_ID", mGdoUserId);
        input3Intent.putExtra("SCORE_BANK_ROUND_DATE_MASTER_EXTRA",
                mRoundDateMaster);
        input3Intent.putExtra("SCORE_BANK_HISTORY", mIsHistory);
        input3Intent.putExtra("SCORE_BANK_HOLE_ID_NO_EXTRA", 0);
        // The int array itself is forwarded, so the next screen receives the same numbers that
        // savePriority just stored.
        input3Intent.putExtra("EXTRAS_OWNER_POSITION_SET", mCurrentPositionSet);
        input3Intent.putExtra("EXTRAS_OWNER_POSITION_FLAG", mIsPositionHasBeenSet);
        input3Intent.putExtra("DB_TYPE", mDbType);
        input3Intent.putExtra("TEE_NO", mTeeNo);
        input3Intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA",mGCGeneral);
        if (mCompeDetailInfo != null) {
            input3Intent.putExtra("COMPE_DETAIL_INFO_EXTRA", mCompeDetailInfo);
            input3Intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER",
                    mCompeDuplicateMemberName);
            input3Intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER_SCORES",
                    mDulicateScoreStr);
        }
        startActivityForResult(input3Intent, 100);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.score_bank_input_2_select_1st_user_layout);

        if (getIntent().getExtras() != null) {
            // The search session is restored from the same extras so that moveToNavigation can
            // pass it on.
            smartgolf_params.restoreFrom(getIntent().getExtras());
            getInfo(getIntent().getExtras());
        }
        initialViews();
    }

    /***
     * get priority from db
     */
    private class TaskOwnerLoad extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Type 1 reads through AstractScoreBankModel and every other type through
            // ScoreBankFreeModel; when no row is found the result is null.
            if (mScorBankType == 1) {
                AstractScoreBankParent scoreBank = AstractScoreBankModel
                        .getScoreBank(Input2Select1stPlayerActivity.this,
                                mGcId, mRoundDate, mScorBankType);
                if (scoreBank != null)
                    return scoreBank.owner_priority;
            } else {
                AstractScoreBankParent scoreBankFree = ScoreBankFreeModel
                        .getScoreBankFree(
                                Input2Select1stPlayerActivity.this,
                                mGcId, mRoundDate,
                                mScorBankType);
                if (scoreBankFree != null)
                    return scoreBankFree.owner_priority;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result keeps whatever the user has tapped in the meantime. Otherwise
            // ScoreCommonModel.generateOwnerPriority turns the stored string into a new array that
            // replaces the whole selection.
            if (result != null) {
                mCurrentPositionSet = new ScoreCommonModel()
                        .generateOwnerPriority(result);
                // The flag is set when any slot, owner or member, has a number.
                mIsPositionHasBeenSet = getSelectedCount() > 0;
                notifyPriority();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(resultCode);
                finish();
            }
        }
    }

    /**
     * Starts a new load only when none exists or the last one has finished, so calls made during a
     * running load are ignored.
     */
    private void updateSeletion()
    {
        if (mTaskLoad == null
                || mTaskLoad.getStatus() == AsyncTask.Status.FINISHED) {
            mTaskLoad = new TaskOwnerLoad();
            mTaskLoad.execute();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mScorBankType == 4) {
            Utilities.trackEvent(this, R.string.ga_score_bank_2_round_plus_category,
                    0);
        } else {
            Utilities.trackEvent(this, R.string.ga_score_bank_1_activate_action,
                    0);
        }

    }

    @Override
    public void onBackPressed()
    {
        if(mIsRollBack && 1==mScorBankType)
        {
            new OnRollBackScore(this, mGcId, mRoundDate).execute();
        }
        else
        {
            if (mIsHistory && Input4SummaryActivity.getInput4SummaryActivity() != null) {
                Input4SummaryActivity.getInput4SummaryActivity().onRollBackScore();
            }
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Search state restored in onCreate and appended to the navigation intent in moveToNavigation.
     */
    final SearchSession smartgolf_params = new SearchSession();

    /**
     * Sends the same saved order and extras as moveToInput3, plus the search session bundle. It
     * starts the navigation screen without a request code or the clear-top flag, then finishes
     * with RESULT_OK.
     */
    private void moveToNavigation() {
        savePriority();
        Intent navigationIntent = new Intent(Input2Select1stPlayerActivity.this,
                StartUpNavigationActivity.class);
        navigationIntent.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", mInputMode);
        navigationIntent.putExtra("SCORE_BANK_TYPE", mScorBankType);
        navigationIntent.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
        navigationIntent.putExtra("SCORE_BANK_COMPE_OWNER", mCompeOwner);
        navigationIntent.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
        navigationIntent.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
        navigationIntent.putExtra("SCORE_BANK_USER_ID_EXTRA", mUserId);
        navigationIntent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
        navigationIntent.putExtra("ROUND_PLUS_EVENT_ID", mEventId);
        navigationIntent.putExtra("ROUND_PLUS_GDO_USER_ID", mGdoUserId);
        navigationIntent.putExtra("SCORE_BANK_ROUND_DATE_MASTER_EXTRA",
                mRoundDateMaster);
        navigationIntent.putExtra("SCORE_BANK_HISTORY", mIsHistory);
        navigationIntent.putExtra("SCORE_BANK_HOLE_ID_NO_EXTRA", 0);
        navigationIntent.putExtra("EXTRAS_OWNER_POSITION_SET", mCurrentPositionSet);
        navigationIntent.putExtra("EXTRAS_OWNER_POSITION_FLAG", mIsPositionHasBeenSet);
        navigationIntent.putExtra("DB_TYPE", mDbType);
        navigationIntent.putExtra("TEE_NO", mTeeNo);
        navigationIntent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA",mGCGeneral);
        if (mCompeDetailInfo != null) {
            navigationIntent.putExtra("COMPE_DETAIL_INFO_EXTRA", mCompeDetailInfo);
            navigationIntent.putExtra("SCORE_BANK_DUPLICATE_MEMBER",
                    mCompeDuplicateMemberName);
            navigationIntent.putExtra("SCORE_BANK_DUPLICATE_MEMBER_SCORES",
                    mDulicateScoreStr);
        }
        navigationIntent.putExtras(smartgolf_params.toBundle());
        startActivity(navigationIntent);
        setResult(Activity.RESULT_OK);
        finish();
    }
    /**
     * Stores the digit string from getOwnerPriority under this score bank type, course id and
     * round date, the same values TaskOwnerLoad reads by, so a later visit can restore the order.
     */
    private void savePriority () {
        ScoreCommonModel scoreCommonModel = new ScoreCommonModel();
        scoreCommonModel.setOwnerPriority(this, mScorBankType, mGcId, mRoundDate, getOwnerPriority());
    }

}
