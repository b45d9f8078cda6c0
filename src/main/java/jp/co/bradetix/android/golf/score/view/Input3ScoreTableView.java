/*
 * Drives the score-entry table for one hole: a user score cell, an optional putt cell and up to
 * three member score cells, with their running totals, name labels, owner icons and birdie marks.
 * A cursor holding a cell's view id moves through the cells as keys arrive through
 * changeCurrentPoint, which joins a tens key and the next digit into one value, writes it, skips
 * unnamed members and redraws the highlight; onClick lets a tap move the cursor instead.
 * initUserScore loads a ScoreInputEntity and records the names and putt flag that the cursor,
 * click listeners, owner icons and duplicate colouring later read. The cell references it writes
 * to are bound by init, so init runs first for a page. Totals are formatted by a per-player
 * display preference, and setTotalCurrentPoint recomputes them and redraws only the player last
 * written.
 */
package jp.co.bradetix.android.golf.score.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.adapter.Input3Adapter;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.LocalCacheUtils;
import jp.co.bradetix.android.golf.score.utils.MarkBirdieUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * Score table view of the input3 screen.
 */
public class Input3ScoreTableView implements View.OnClickListener {
    /**
     * Used for resources, preferences and dialogs; when it is null, setShowingTotalScore returns
     * an empty string instead of a total.
     */
    private Context mContext;

    /**
     * Supplies the hole list, the page view and position currently shown, and the per-player
     * indices at which getTotalCondition and the total recalculation stop.
     */
    private Input3Adapter mInput3Adapter;

    private TextView mTotalMember1ScoreView;

    private TextView mTotalMember2ScoreView;

    private TextView mTotalMember3ScoreView;

    private TextView mMember1NameView;

    private TextView mMember2NameView;

    private TextView mMember3NameView;

    /**
     * Holds the view id of the highlighted cell, not an index; every branch compares it against
     * the five score cell ids, and setDefaulHighlight puts it back on the user score cell.
     */
    private int mCurrentPosition = AppResources.ViewIds.userScore;

    /**
     * True when the entity's patFlag is non-zero; it adds the putt cell to the cursor cycle and to
     * click handling, and decides whether the putt backgrounds and text are touched at all.
     */
    private boolean mIsPatFlag = false;

    /**
     * Owner icon slots: slot 0 always shows a host icon and slots 1 to 3 guest icons, reset by
     * resetCurrentOwner and then adjusted by setCurrentOwner.
     */
    private ImageView mImageViewOwner0;

    private ImageView mImageViewOwner1;

    private ImageView mImageViewOwner2;

    private ImageView mImageViewOwner3;

    /**
     * True between a tens key and the digit that completes the number; while it is set,
     * changeToNextPosition leaves the cursor where it is.
     */
    private boolean mIsInput10 = false;

    /**
     * Per-hole strings indexed by the adapter's current position; an entry equal to "-2" marks the
     * hole as duplicated when changeHighLight runs.
     */
    private String[] mDuplicateScores;

    /**
     * Compared case-insensitively with each player's name in changeCurrentPointDisplay to decide
     * which player's cell may get the duplicate drawable.
     */
    private String mDuplicateName;

    /**
     * Set by init and raised by changeHighLight; a player's duplicate flag only changes that
     * cell's drawable while this is also true.
     */
    private boolean mIsHoleDuplicate;

    /**
     * Per-player duplicate flags, cleared by setDuplicateFlag and set again by name match in
     * changeCurrentPointDisplay.
     */
    private boolean mIsUserDuplicate;

    private boolean mIsMember1Duplicate;

    private boolean mIsMember2Duplicate;

    private boolean mIsMember3Duplicate;

    /**
     * Placeholder written into the active cell after the tens key, while the cell's previous text
     * waits in the adapter's score temp.
     */
    private static final String NUMBER10 = "1-";

    private static final int HOLE_OWNER_DEFAULT = 0;

    /**
     * Loaded once in the constructor and reused: normal, highlighted, disabled and
     * highlighted-disabled variants for the score cells and the putt cell, plus a normal and a
     * highlighted duplicate variant.
     */
    private Drawable mDrawableScoreInputGreyOv, mDrawableScoreInputDisable,
            mDrawableScoreInputOv, mDrawableScoreInput, mDrawablePutt,
            mDrawablePuttOv, mDrawablePuttDisable, mDrawablePuttGreyOv,
            mDrawableDuplicate, mDrawableDuplicateOv;

    /**
     * Read only through init, so a change made with setVisibleUserScore shows after the next init;
     * false makes the user's score and putt totals INVISIBLE and clears the total layout's
     * background.
     */
    private boolean mIsVisibleUserScore = true;

    /**
     * Member total flags, also applied only during init and only to named members; false sets the
     * total's text colour to 0 so it keeps its place but cannot be seen.
     */
    private boolean mIsVisibleMem1Score = true;

    private boolean mIsVisibleMem2Score = true;

    private boolean mIsVisibleMem3Score = true;

    /**
     * Player names copied from the last entity given to initUserScore; a null or empty member name
     * drops that member from the cursor cycle, click handling and owner icons.
     */
    private String mUserName;

    private String mMember1;

    private String mMember2;

    private String mMember3;

    private TextView mUserNameView, mTotalUserScoreView, mTotalUserPatView;

    private TextView mUserScoreView;

    private TextView mUserPatView;

    private TextView mMember1ScoreView;

    private TextView mMember2ScoreView;

    private TextView mMember3ScoreView;

    private TextView mMarkMember0;

    private TextView mMarkMember1;

    private TextView mMarkMember2;

    private TextView mMarkMember3;

    /**
     * Which cell changeCurrentPoint last wrote: "1" user score, "2" putt, "3" to "5" members 1 to
     * 3. setTotalCurrentPoint uses it to pick the single total to redraw, and the empty start
     * value redraws none.
     */
    private String mCurrentScoreMember = "";

    /**
     * Grey flags mark cells with no entered value; setDefaultScore sets them, changeCurrentPoint
     * clears the flag of the cell it writes, and changeHighLight reads them to choose a grey or a
     * blue drawable.
     */
    private boolean mIsBgUserScoreGrey = false;

    private boolean mIsBgPuttGrey = false;

    private boolean mIsBgMem1ScoreGrey = false;

    private boolean mIsBgMem2ScoreGrey = false;

    private boolean mIsBgMem3ScoreGrey = false;

    public String getCurrentScoreMember() {
        return mCurrentScoreMember;
    }

    public boolean getIsBgMem1ScoreGrey() {
        return mIsBgMem1ScoreGrey;
    }

    public boolean getIsBgMem2ScoreGrey() {
        return mIsBgMem2ScoreGrey;
    }

    public boolean getIsBgMem3ScoreGrey() {
        return mIsBgMem3ScoreGrey;
    }

    public boolean getIsVisibleMem1Score() {
        return mIsVisibleMem1Score;
    }

    public boolean getIsVisibleMem2Score() {
        return mIsVisibleMem2Score;
    }

    public boolean getIsVisibleMem3Score() {
        return mIsVisibleMem3Score;
    }

    /**
     * Also overwritten from the pager's tens flag whenever changeCurrentPoint gets -1 back, so it
     * follows the pager once a tens entry starts.
     */
    public boolean isInput10() {
        return mIsInput10;
    }

    /**
     * Only moves the cursor back to the user score; no cell is redrawn until the next
     * changeHighLight.
     */
    public void setDefaulHighlight() {
        mCurrentPosition = AppResources.ViewIds.userScore;
    }

    /**
     * clear the grey background flag of the member 1 score
     */
    public void clearBgMem1ScoreGrey() {
        mIsBgMem1ScoreGrey = false;
    }

    /**
     * setDefaultScore is the place that sets it to true.
     */
    public void clearBgMem2ScoreGrey() {
        mIsBgMem2ScoreGrey = false;
    }

    public void clearBgMem3ScoreGrey() {
        mIsBgMem3ScoreGrey = false;
    }

    public void clearBgPuttGrey() {
        mIsBgPuttGrey = false;
    }

    public void clearBgUserScoreGrey() {
        mIsBgUserScoreGrey = false;
    }

    /**
     * 
     * @param isVisible
     *            ：Set status Show user score on hole number screen
     */
    public void setVisibleUserScore(boolean isVisible) {
        mIsVisibleUserScore = isVisible;

    }

    /**
     * @param isVisible
     *            the mIsVisibleMem1Score to set
     */
    public void setIsVisibleMem1Score(boolean isVisible) {
        mIsVisibleMem1Score = isVisible;
    }

    /**
     * @param isVisible
     *            the mIsVisibleMem2Score to set
     */
    public void setIsVisibleMem2Score(boolean isVisible) {
        mIsVisibleMem2Score = isVisible;
    }

    /**
     * @param isVisible
     *            the mIsVisibleMem3Score to set
     */
    public void setIsVisibleMem3Score(boolean isVisible) {
        mIsVisibleMem3Score = isVisible;
    }

    // 多重ホール用のコンストラクタ
    public Input3ScoreTableView(Context context, Input3Adapter input3Adapter,
            String[] duplicateScores, String duplicateName) {
        // Drawables are fetched once here so every highlight change reuses the same objects
        // instead of loading resources again.
        mContext = context;
        mInput3Adapter = input3Adapter;
        this.mDuplicateScores = duplicateScores;
        this.mDuplicateName = duplicateName;
        mDrawableScoreInputGreyOv = context.getResources().getDrawable(
                AppResources.DrawableIds.scoreInputGreyOv);
        mDrawableScoreInputDisable = context.getResources().getDrawable(
                AppResources.DrawableIds.scoreInputDisable);
        mDrawableScoreInputOv = context.getResources().getDrawable(
                AppResources.DrawableIds.scoreInputOv);
        mDrawableScoreInput = context.getResources().getDrawable(
                AppResources.DrawableIds.scoreInput);
        mDrawablePutt = context.getResources().getDrawable(
                AppResources.DrawableIds.putt);
        mDrawablePuttOv = context.getResources().getDrawable(
                AppResources.DrawableIds.puttOv);
        mDrawablePuttDisable = context.getResources().getDrawable(
                AppResources.DrawableIds.puttDisable);
        mDrawablePuttGreyOv = context.getResources().getDrawable(
                AppResources.DrawableIds.puttGreyOv);
        mDrawableDuplicate = context.getResources().getDrawable(
                AppResources.DrawableIds.duplicate);
        mDrawableDuplicateOv = context.getResources().getDrawable(
                AppResources.DrawableIds.duplicateOv);
    }

    /**
     * Dispatches on the cell id to the step that picks the next cell; the full order is user
     * score, putt when mIsPatFlag is set, member 1, 2 and 3 when named, then back to the user
     * score. Nothing moves while mIsInput10 is set.
     */
    private void changeToNextPosition(int currentId) {
        // 10入力中の場合は処理を行わない
        if (!mIsInput10) {
            if (currentId == AppResources.ViewIds.userScore) {
                changeToNextPositionFromUserScore();
            } else if (currentId == AppResources.ViewIds.userPat) {
                changeToNextPositionFromUserPat();
            } else if (currentId == AppResources.ViewIds.member1Score) {
                changeToNextPositionFromMember1();
            } else if (currentId == AppResources.ViewIds.member2Score) {
                changeToNextPositionFromMember2();
            } else if (currentId == AppResources.ViewIds.member3Score) {
                changeToNextPositionFromMember3();
            }
        }
    }

    /**
     * change hightlight from first member to the next named member, else to
     * user score
     */
    private void changeToNextPositionFromMember1() {
        // Names are checked for null and for empty text; equalsIgnoreCase against "" only matches
        // the empty string, so a name of spaces still counts as named.
        if (mMember2 != null && !"".equalsIgnoreCase(mMember2)) {
            mCurrentPosition = AppResources.ViewIds.member2Score;
        } else if (mMember3 != null && !"".equalsIgnoreCase(mMember3)) {
            mCurrentPosition = AppResources.ViewIds.member3Score;
        } else {
            mCurrentPosition = AppResources.ViewIds.userScore;
        }
    }

    /**
     * change hightlight from second member to third member, else to user score
     */
    private void changeToNextPositionFromMember2() {
        if (mMember3 != null && !"".equalsIgnoreCase(mMember3)) {
            mCurrentPosition = AppResources.ViewIds.member3Score;
        } else {
            mCurrentPosition = AppResources.ViewIds.userScore;
        }
    }

    /**
     * change hightlight from third member back to user score
     */
    private void changeToNextPositionFromMember3() {
        mCurrentPosition = AppResources.ViewIds.userScore;
    }

    /**
     * change hightlight, move to first member -> second member -> third member
     * -> user score(here)
     */
    private void changeToNextPositionFromUserPat() {
        if (mMember1 != null && !"".equalsIgnoreCase(mMember1)) {
            mCurrentPosition = AppResources.ViewIds.member1Score;
        } else if (mMember2 != null && !"".equalsIgnoreCase(mMember2)) {
            mCurrentPosition = AppResources.ViewIds.member2Score;
        } else if (mMember3 != null && !"".equalsIgnoreCase(mMember3)) {
            mCurrentPosition = AppResources.ViewIds.member3Score;
        } else {
            mCurrentPosition = AppResources.ViewIds.userScore;
        }
    }

    /**
     * change hightlight,move to user puttging value first
     */
    private void changeToNextPositionFromUserScore() {
        // With no putt entry and no named member, no branch assigns, so the cursor stays on the
        // user score cell.
        if (mIsPatFlag) {
            mCurrentPosition = AppResources.ViewIds.userPat;
        } else {
            if (mMember1 != null && !"".equalsIgnoreCase(mMember1)) {
                mCurrentPosition = AppResources.ViewIds.member1Score;
            } else if (mMember2 != null && !"".equalsIgnoreCase(mMember2)) {
                mCurrentPosition = AppResources.ViewIds.member2Score;
            } else if (mMember3 != null && !"".equalsIgnoreCase(mMember3)) {
                mCurrentPosition = AppResources.ViewIds.member3Score;
            }
        }
    }

    /**
     * enable 4 score for input 10, If a member doesnt have a name,disable it.
     */
    private void enableAllScoreForInput10(boolean isPat) {
        // Listeners follow the cursor rules: the user score cell always gets one, the putt cell
        // only with the putt flag, and a member cell only when that member has a name; the others
        // get a null listener, so onClick is not called for them.
        mUserScoreView.setOnClickListener(this);
        if (!isPat) {
            mUserPatView.setOnClickListener(null);
        } else {
            mUserPatView.setOnClickListener(this);
        }
        if (mMember1 != null && !"".equals(mMember1)) {
            mMember1ScoreView.setOnClickListener(this);
        } else {
            mMember1ScoreView.setOnClickListener(null);
        }
        if (mMember2 != null && !"".equals(mMember2)) {
            mMember2ScoreView.setOnClickListener(this);
        } else {
            mMember2ScoreView.setOnClickListener(null);
        }
        if (mMember3 != null && !"".equals(mMember3)) {
            mMember3ScoreView.setOnClickListener(this);
        } else {
            mMember3ScoreView.setOnClickListener(null);
        }
    }

    /**
     * Combines a two-step input of 10 and more.
     * 
     * @param currentInput
     * @return the input value, or -1 while the ten key is pending
     */
    private int getCurrentInput(int currentInput) {
        // Returns -1 while a number is pending: the tens key opens it, a second tens key keeps it
        // open, and any other key closes it and returns that key's value plus TEN's ordinal.
        // Outside that state a non-tens key is returned unchanged.
        if (!mIsInput10) {
            if (currentInput != Constant.NUMBER.TEN.ordinal()) {
                mIsInput10 = false;
                return currentInput;
            } else {
                mIsInput10 = true;
                return -1;
            }
        } else {
            if (currentInput != Constant.NUMBER.TEN.ordinal()) {
                currentInput = currentInput + Constant.NUMBER.TEN.ordinal();
                mIsInput10 = false;
                return currentInput;
            } else {
                return -1;
            }
        }
    }

    /**
     * getShowType
     * 
     * @param inputType
     * @param currentCondition
     * @param user
     * @return
     */
    private String getShowType(int inputType, String currentCondition, int user) {

        // Mode 2 ignores the given total and shows the running difference from par; the mode equal
        // to THREE's ordinal shows a dash; any other mode shows the total text as given.
        if (inputType == 2) {
            return getTotalCondition(user);
        } else if (inputType == Constant.NUMBER.THREE.ordinal()) {
            return "-";
        } else {
            return currentCondition;
        }
    }

    /**
     * getShowingValue
     * 
     * @param condition
     * @return
     */
    private String getShowingValue(int condition) {
        // Positive values gain a plus sign, while zero and negatives print as they are: 3 becomes
        // "+3", 0 stays "0" and -2 stays "-2".
        String mShowValue = "";
        if (condition == 0 || condition < 0) {
            mShowValue = condition + "";
        } else if (condition > 0) {
            mShowValue = "+" + condition;
        } else {
            mShowValue = condition + "";
        }
        return mShowValue;
    }

    /**
     * get total condition
     * 
     * @param user
     * @return string total condition
     */
    private String getTotalCondition(int user) {
        // Sums score and par over holes where both are positive, so holes with score -1 or 0 are
        // left out, and stops at the player's stored index from the adapter. Example: par 4 scored
        // 5 and par 3 scored 3 give 8 against 7, shown as "+1". With nothing summed it returns
        // "0"; a null adapter gives an empty string.
        int mTempUserScore = 0;
        int mTempScoreUserPar = 0;
        String mTotalConditionValue = "0";
        if (mInput3Adapter == null) {
            return "";
        }
        ArrayList<ScoreInputEntity> mListScoreInputEntity = mInput3Adapter
                .getListScoreInputEntity();
        int mSizeListScoreInputEntity = mListScoreInputEntity.size();
        for (int mTempPosition = 0; mTempPosition < mSizeListScoreInputEntity; mTempPosition++) {
            ScoreInputEntity mTempScoreEntity = mListScoreInputEntity
                    .get(mTempPosition);

            // The user code picks the score source: ONE reads the user's own score, TWO to FOUR
            // read memberScore[1] to memberScore[3], and each has its own stop index from the
            // adapter.
            if (user == Constant.NUMBER.ONE.ordinal()) {
                if (mTempScoreEntity.userScore > 0 && mTempScoreEntity.par > 0) {
                    mTempUserScore = mTempUserScore + mTempScoreEntity.userScore;
                    mTempScoreUserPar = mTempScoreUserPar
                            + mTempScoreEntity.par;
                }
                // The text is only rebuilt once some score has been summed, so a leading run of
                // unscored holes keeps the "0" start value.
                if (mTempUserScore > 0) {
                    mTotalConditionValue = getShowingValue(mTempUserScore
                            - mTempScoreUserPar);

                }
                // Returning here limits the sum to the holes up to this player's stored index
                // instead of the whole list.
                if (mTempPosition == mInput3Adapter.getOldIndex()) {
                    return mTotalConditionValue;
                }
            } else if (user == Constant.NUMBER.TWO.ordinal()) {
                if (mTempScoreEntity.memberScore[1] > 0
                        && mTempScoreEntity.par > 0) {
                    mTempUserScore = mTempUserScore
                            + mTempScoreEntity.memberScore[1];
                    mTempScoreUserPar = mTempScoreUserPar
                            + mTempScoreEntity.par;
                }
                if (mTempUserScore > 0) {
                    mTotalConditionValue = getShowingValue(mTempUserScore
                            - mTempScoreUserPar);
                }
                if (mTempPosition == mInput3Adapter.getOldIndexMember1()) {
                    return mTotalConditionValue;
                }
            } else if (user == Constant.NUMBER.THREE.ordinal()) {
                if (mTempScoreEntity.memberScore[2] > 0
                        && mTempScoreEntity.par > 0) {
                    mTempUserScore = mTempUserScore
                            + mTempScoreEntity.memberScore[2];
                    mTempScoreUserPar = mTempScoreUserPar
                            + mTempScoreEntity.par;
                }
                if (mTempUserScore > 0) {
                    mTotalConditionValue = getShowingValue(mTempUserScore
                            - mTempScoreUserPar);
                }
                if (mTempPosition == mInput3Adapter.getOldIndexMember2()) {
                    return mTotalConditionValue;
                }
            }

            else if (user == Constant.NUMBER.FOUR.ordinal()) {
                if (mTempScoreEntity.memberScore[3] > 0
                        && mTempScoreEntity.par > 0) {
                    mTempUserScore = mTempUserScore
                            + mTempScoreEntity.memberScore[3];
                    mTempScoreUserPar = mTempScoreUserPar
                            + mTempScoreEntity.par;
                }
                if (mTempUserScore > 0) {
                    mTotalConditionValue = getShowingValue(mTempUserScore
                            - mTempScoreUserPar);
                }
                if (mTempPosition == mInput3Adapter.getOldIndexMember3()) {
                    return mTotalConditionValue;
                }
            }

        }
        return mTotalConditionValue;
    }

    /**
     * set text color of the member total scores
     */
    private void initMemberBackground() {
        // Only named members get a colour update; an unnamed member's total keeps whatever colour
        // it already had.
        if (mMember1 != null && !"".equals(mMember1)) {
            setIsInvisibleMemTotalScore(mTotalMember1ScoreView,
                    mIsVisibleMem1Score);
        }
        if (mMember2 != null && !"".equals(mMember2)) {
            setIsInvisibleMemTotalScore(mTotalMember2ScoreView,
                    mIsVisibleMem2Score);
        }
        if (mMember3 != null && !"".equals(mMember3)) {
            setIsInvisibleMemTotalScore(mTotalMember3ScoreView,
                    mIsVisibleMem3Score);
        }
    }

    /**
     * 
     * init View for initTotalPart
     * 
     * @param currentParent
     */
    private void initTotalBackground(View currentParent) {
        setIsInvisibleUserScore(currentParent);
        initMemberBackground();
    }

    /**
     * 
     * @param view
     */
    private void initTotalUserView(View view) {
        if (view == null) {
            return;
        }
        mUserNameView = (TextView) view
                .findViewById(AppResources.ViewIds.userName);
        // An empty or missing user name falls back to the name from Utilities, which is also what
        // shows before any entity has been loaded.
        if (mUserName != null && !"".equals(mUserName)) {
            mUserNameView.setText(mUserName);
        } else {
            mUserNameView.setText(Utilities.getInstance().getMyName(
                    mContext));
        }

        mTotalUserScoreView = (TextView) view
                .findViewById(AppResources.ViewIds.totalUserScore);
        mTotalUserPatView = (TextView) view
                .findViewById(AppResources.ViewIds.totalUserPat);
    }

    /**
     * initialMemberViews
     * 
     * @param v
     */
    private void initialMemberViews(View v) {
        // References are looked up again from the view passed in, so later writes go to the cells
        // of that page rather than to a page bound earlier.
        mTotalMember1ScoreView = (TextView) v
                .findViewById(AppResources.ViewIds.totalMember1Score);
        mTotalMember2ScoreView = (TextView) v
                .findViewById(AppResources.ViewIds.totalMember2Score);
        mTotalMember3ScoreView = (TextView) v
                .findViewById(AppResources.ViewIds.totalMember3Score);
        mMember1NameView = (TextView) v
                .findViewById(AppResources.ViewIds.member1Name);
        mMember2NameView = (TextView) v
                .findViewById(AppResources.ViewIds.member2Name);
        mMember3NameView = (TextView) v
                .findViewById(AppResources.ViewIds.member3Name);

        mUserScoreView = (TextView) v
                .findViewById(AppResources.ViewIds.userScore);
        mUserPatView = (TextView) v.findViewById(AppResources.ViewIds.userPat);
        mMember1ScoreView = (TextView) v
                .findViewById(AppResources.ViewIds.member1Score);
        mMember2ScoreView = (TextView) v
                .findViewById(AppResources.ViewIds.member2Score);
        mMember3ScoreView = (TextView) v
                .findViewById(AppResources.ViewIds.member3Score);
    }

    /**
     * initialOwnerViews()
     * 
     * @param view
     */
    private void initialOwnerViews(View view) {
        // A null view leaves the previous owner references in place.
        if (view != null) {
            mImageViewOwner0 = (ImageView) view
                    .findViewById(AppResources.ViewIds.owner0);
            mImageViewOwner1 = (ImageView) view
                    .findViewById(AppResources.ViewIds.owner1);
            mImageViewOwner2 = (ImageView) view
                    .findViewById(AppResources.ViewIds.owner2);
            mImageViewOwner3 = (ImageView) view
                    .findViewById(AppResources.ViewIds.owner3);
        }
    }

    /**
     * setBackgroundGrey
     * 
     * @param isNumBer
     * @param mGrayView
     */
    private void setBackgroundGrey(boolean isNumBer, TextView mGrayView) {
        // With the number input method the unentered cell uses the highlighted grey drawable,
        // otherwise the plain disabled one; initUserScore and setDefaultScore use it only for the
        // user score cell.
        if (isNumBer) {
            setBackgroundGreyOrHighLightGrey(mDrawableScoreInputGreyOv,
                    mGrayView);
        } else {
            setBackgroundGreyOrHighLightGrey(mDrawableScoreInputDisable,
                    mGrayView);
        }
    }

    /**
     * setInitUserScoreMember1
     * 
     * @param scoreEntity
     */
    private int setInitUserScoreMember1(ScoreInputEntity scoreEntity) {
        // Returns the member's score for display, or 0 when the member is unnamed or has no score
        // (-1). An unnamed member only gets its birdie mark disabled here. For -1 the member temp
        // is left as it was, so a par placed there by setDefaultScore is still shown by
        // setCurrentMemberScore.
        int value = 0;
        if (scoreEntity.member1 != null && scoreEntity.member1.length() > 0) {
            if (scoreEntity.memberScore[1] == -1) {
                setBackgroundGreyOrHighLightGrey(mDrawableScoreInputDisable,
                        mMember1ScoreView);
            } else {
                value = scoreEntity.memberScore[1];
                // Clearing the temp makes setCurrentMemberScore show the stored score instead of a
                // suggested par.
                mMember1Temp = -1;
                setBackgroundBlueOrHighLightBlue(mDrawableScoreInput,
                        mMember1ScoreView, mIsMember1Duplicate);
            }
            setMarkMember1(value, scoreEntity);
        } else {
            MarkBirdieUtils.getInstance().setBackgroundGuestDisable(
                    mMarkMember1);
        }
        return value;
    }

    /**
     * setInitUserScoreMember2
     * 
     * @param scoreEntity
     */
    private int setInitUserScoreMember2(ScoreInputEntity scoreEntity) {
        int value = 0;
        if (scoreEntity.member2 != null && scoreEntity.member2.length() > 0) {

            if (scoreEntity.memberScore[2] == -1) {
                setBackgroundGreyOrHighLightGrey(mDrawableScoreInputDisable,
                        mMember2ScoreView);
            } else {
                value = scoreEntity.memberScore[2];
                mMember2Temp = -1;
                setBackgroundBlueOrHighLightBlue(mDrawableScoreInput,
                        mMember2ScoreView, mIsMember2Duplicate);
            }
            setMarkMember2(value, scoreEntity);
        } else {
            MarkBirdieUtils.getInstance().setBackgroundGuestDisable(
                    mMarkMember2);
        }
        return value;
    }

    /**
     * setInitUserScoreMember3
     * 
     * @param scoreEntity
     */
    private int setInitUserScoreMember3(ScoreInputEntity scoreEntity) {
        int value = 0;
        if (scoreEntity.member3 != null && scoreEntity.member3.length() > 0) {
            if (scoreEntity.memberScore[3] == -1) {
                setBackgroundGreyOrHighLightGrey(mDrawableScoreInputDisable,
                        mMember3ScoreView);
            } else {
                value = scoreEntity.memberScore[3];
                mMember3Temp = -1;
                setBackgroundBlueOrHighLightBlue(mDrawableScoreInput,
                        mMember3ScoreView, mIsMember3Duplicate);
            }
            setMarkMember3(value, scoreEntity);

        } else {
            MarkBirdieUtils.getInstance().setBackgroundGuestDisable(
                    mMarkMember3);
        }
        return value;
    }

    /**
     * set Invisible Member Total Score
     * 
     * @param totalScoreView
     * @param isVisible
     */
    private void setIsInvisibleMemTotalScore(TextView totalScoreView,
            boolean isVisible) {
        if (!isVisible) {
            // Colour 0 is fully transparent, so the total is hidden but still takes up its space.
            totalScoreView.setTextColor(0);
        } else {
            totalScoreView.setTextColor(mContext.getResources().getColor(
                    AppResources.ColorIds.totalScoreText));
        }
    }

    /**
     * 
     * @param currentView
     */
    private void setIsInvisibleUserScore(View currentView) {
        // Hiding uses INVISIBLE so the row keeps its layout, and the total layout's background is
        // cleared with resource 0 as well.
        if (!mIsVisibleUserScore) {
            mTotalUserScoreView.setVisibility(View.INVISIBLE);
            mTotalUserPatView.setVisibility(View.INVISIBLE);
            currentView.findViewById(AppResources.ViewIds.userTotalLayout)
                    .setBackgroundResource(0);
        } else {
            mTotalUserScoreView.setVisibility(View.VISIBLE);
            // The user's own display preference wins; 0 falls back to the general input-view
            // preference, and the mode equal to THREE's ordinal, where the total shows a dash,
            // removes the putt total with GONE.
            int showScoreType = Constant
                    .getPrefs(mContext)
                    .getInt("PREF_SETTING_SHOW_USERSCORE", 0);
            if (showScoreType == 0) {
                showScoreType = Constant
                        .getPrefs(mContext)
                        .getInt("PREF_SETTING_INPUT_VIEW", 0);
            }
            if (showScoreType == Constant.NUMBER.THREE.ordinal()) {
                mTotalUserPatView.setVisibility(View.GONE);
            } else {
                mTotalUserPatView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * setNameMember
     * 
     * @param scoreEntity
     */
    private void setMemberName(ScoreInputEntity scoreEntity) {
        // Only this method updates the names and the putt flag, so the cursor, listeners, owner
        // icons and duplicate checks all reflect the entity last passed to initUserScore.
        mIsPatFlag = scoreEntity.patFlag == 0 ? false : true;
        mUserName = scoreEntity.userName;
        mMember1 = scoreEntity.member1;
        mMember2 = scoreEntity.member2;
        mMember3 = scoreEntity.member3;

    }

    /**
     * setTextNum10Temp
     * 
     * @param currentPosition
     * @param isInput10
     * @param view
     */
    private void setTextNum10Temp(int currentPosition, boolean isInput10,
            View view) {
        // Only the cell under the cursor changes. Opening a tens entry saves the cell's current
        // text in the adapter's static score temp and shows "1-"; closing it puts the saved text
        // back. The cell is looked up again in the given view so the text goes to the current
        // page.
        if (currentPosition == AppResources.ViewIds.userScore) {
            mUserScoreView = (TextView) view
                    .findViewById(AppResources.ViewIds.userScore);
            if (!isInput10) {
                // back value temp too text, and replace "1-"
                mUserScoreView.setText(Input3Adapter.getScoreTemp());
            } else {
                // save valu temp;
                Input3Adapter.setScoreTemp(mUserScoreView.getText().toString());
                mUserScoreView.setText(NUMBER10);
            }
        } else if (currentPosition == AppResources.ViewIds.userPat) {
            mUserPatView = (TextView) view.findViewById(AppResources.ViewIds.userPat);
            if (!isInput10) {
                mUserPatView.setText(Input3Adapter.getScoreTemp());
            } else {
                Input3Adapter.setScoreTemp(mUserPatView.getText().toString());
                mUserPatView.setText(NUMBER10);
            }
        } else if (currentPosition == AppResources.ViewIds.member1Score) {
            mMember1ScoreView = (TextView) view.findViewById(AppResources.ViewIds.member1Score);
            if (!isInput10) {
                mMember1ScoreView.setText(Input3Adapter.getScoreTemp());
            } else {
                Input3Adapter
                        .setScoreTemp(mMember1ScoreView.getText().toString());
                mMember1ScoreView.setText(NUMBER10);
            }
        } else if (currentPosition == AppResources.ViewIds.member2Score) {
            mMember2ScoreView = (TextView) view.findViewById(AppResources.ViewIds.member2Score);
            if (!isInput10) {
                mMember2ScoreView.setText(Input3Adapter.getScoreTemp());
            } else {
                Input3Adapter
                        .setScoreTemp(mMember2ScoreView.getText().toString());
                mMember2ScoreView.setText(NUMBER10);
            }
        } else if (currentPosition == AppResources.ViewIds.member3Score) {
            mMember3ScoreView = (TextView) view.findViewById(AppResources.ViewIds.member3Score);
            if (!isInput10) {
                mMember3ScoreView.setText(Input3Adapter.getScoreTemp());
            } else {
                Input3Adapter
                        .setScoreTemp(mMember3ScoreView.getText().toString());
                mMember3ScoreView.setText(NUMBER10);
            }
        }
    }

    /**
     * 
     * @param isHighLight
     * @param isGrey
     */
    private void userMemberScoreIsHighLight(boolean isHighLight,
            boolean isGrey, TextView textView, boolean isDuplicateMember) {
        // The highlighted grey, highlighted duplicate and plain highlighted drawables are passed
        // with the duplicate flag false so setBackgroundBlueOrHighLightBlue cannot swap them for
        // the unhighlighted duplicate drawable; the unhighlighted blue path passes the player's
        // flag and gets that swap when the hole is also duplicated.
        if (isHighLight) {
            if (isGrey) {
                setBackgroundGreyOrHighLightGrey(mDrawableScoreInputGreyOv,
                        textView);
            } else {
                if (isDuplicateMember && mIsHoleDuplicate) {
                    setBackgroundBlueOrHighLightBlue(mDrawableDuplicateOv,
                            textView, false);
                } else {
                    setBackgroundBlueOrHighLightBlue(mDrawableScoreInputOv,
                            textView, false);
                }
            }
        } else {
            if (isGrey) {
                setBackgroundGreyOrHighLightGrey(mDrawableScoreInputDisable,
                        textView);
            } else {
                setBackgroundBlueOrHighLightBlue(mDrawableScoreInput, textView,
                        isDuplicateMember);
            }

        }
    }

    /**
     * 
     * @param isHighLight
     */
    private void userPuttIsHighLight(boolean isHighLight) {
        // The putt cell has no duplicate variant: its grey flag picks the disabled drawables and
        // the highlight picks the overlay ones.
        if (isHighLight) {
            if (mIsBgPuttGrey) {
                setBackgroundGreyOrHighLightGrey(mDrawablePuttGreyOv,
                        mUserPatView);
            } else {
                setBackgroundBlueOrHighLightBlue(mDrawablePuttOv, mUserPatView,
                        false);
            }
        } else {
            if (mIsBgPuttGrey) {
                setBackgroundGreyOrHighLightGrey(mDrawablePuttDisable,
                        mUserPatView);
            } else {
                setBackgroundBlueOrHighLightBlue(mDrawablePutt, mUserPatView,
                        false);
            }
        }
    }

    /**
     * changeCurrentPoint
     * 
     * @param currentInput
     *            ,inView
     * @return
     */
    public int changeCurrentPoint(int currentInput, View inView) {
        // The combined key value decides everything below; -1 means a tens entry is open or was
        // just toggled, and then only the placeholder text changes.
        currentInput = getCurrentInput(currentInput);
        if (currentInput != -1) {
            // Each digit binds the cell views again from inView so the write lands on the page
            // passed in.
            initialMemberViews(inView);
            if (mCurrentPosition == AppResources.ViewIds.userScore) {
                // Each branch writes the value, records the cell code for setTotalCurrentPoint,
                // paints the cell as entered, moves the cursor and highlights the new cell; the
                // returned value tells callers whether a score was written.
                mUserScoreView.setText("" + currentInput);
                mCurrentScoreMember = "1"; // Muc nay phuc vu cho tinh toan
                                           // ta tro ve truoc
                setBackgroundBlueOrHighLightBlue(mDrawableScoreInput,
                        mUserScoreView, mIsUserDuplicate);
                changeToNextPosition(mCurrentPosition);
                // Clearing the grey flag before highlighting matters when the cursor stays here
                // (no putt entry and no named member): the redraw then uses the blue highlight
                // instead of the grey one.
                mIsBgUserScoreGrey = false;
                changeHighLight(inView, true, mInput3Adapter.getmCurrentPos());
            } else if (mCurrentPosition == AppResources.ViewIds.userPat) {
                mCurrentScoreMember = "2";
                mUserPatView.setText("" + currentInput);
                setBackgroundBlueOrHighLightBlue(mDrawablePutt, mUserPatView,
                        false);
                changeToNextPosition(mCurrentPosition);
                changeHighLight(inView, true, mInput3Adapter.getmCurrentPos());
                mIsBgPuttGrey = false;
            } else if (mCurrentPosition == AppResources.ViewIds.member1Score) {
                mCurrentScoreMember = "3";
                mMember1ScoreView.setText("" + currentInput);
                setBackgroundBlueOrHighLightBlue(mDrawableScoreInput,
                        mMember1ScoreView, mIsMember1Duplicate);
                changeToNextPosition(mCurrentPosition);
                changeHighLight(inView, true, mInput3Adapter.getmCurrentPos());
                mIsBgMem1ScoreGrey = false;
            } else if (mCurrentPosition == AppResources.ViewIds.member2Score) {
                mCurrentScoreMember = "4";
                mMember2ScoreView.setText("" + currentInput);
                setBackgroundBlueOrHighLightBlue(mDrawableScoreInput,
                        mMember2ScoreView, mIsMember2Duplicate);
                changeToNextPosition(mCurrentPosition);
                changeHighLight(inView, true, mInput3Adapter.getmCurrentPos());
                mIsBgMem2ScoreGrey = false;
            } else if (mCurrentPosition == AppResources.ViewIds.member3Score) {
                mCurrentScoreMember = "5";
                mMember3ScoreView.setText("" + currentInput);
                setBackgroundBlueOrHighLightBlue(mDrawableScoreInput,
                        mMember3ScoreView, mIsMember3Duplicate);
                changeToNextPosition(mCurrentPosition);
                changeHighLight(inView, true, mInput3Adapter.getmCurrentPos());
                mIsBgMem3ScoreGrey = false;
            }
        } else {
            // The pager's tens flag replaces the local one, and setTextNum10Temp shows "1-" when
            // it is on or restores the saved text when it is off.
            boolean currentIsInput10 = CustomViewPager.getIsEnableForNum10();
            mIsInput10 = currentIsInput10;
            setTextNum10Temp(mCurrentPosition, currentIsInput10, inView);
        }

        return currentInput;
    }

    /**
     * update the duplicate flags and disabled backgrounds of the current hole
     */
    public void changeCurrentPointDisplay() {
        // Relies on the names and putt flag from the last initUserScore. The putt cell gets the
        // disabled drawable when putts are not tracked, and unnamed members get the disabled score
        // drawable.
        if (!mIsPatFlag) {
            mUserPatView.setBackgroundResource(AppResources.DrawableIds.puttDisable);
        }
        // Flags are reset first so a player who matched the duplicate name on an earlier call does
        // not keep the duplicate colour.
        setDuplicateFlag();
        // 多重ホール
        if (mUserName != null && mDuplicateName != null
                && mDuplicateName.equalsIgnoreCase(mUserName)) {
            mIsUserDuplicate = true;
        }
        if (mMember1 != null && !"".equals(mMember1)) {
            if (mDuplicateName != null
                    && mDuplicateName.equalsIgnoreCase(mMember1)) {
                mIsMember1Duplicate = true;
            }
        } else {
            mMember1ScoreView.setBackgroundResource(AppResources.DrawableIds.scoreInputDisable);
        }
        if (mMember2 != null && !"".equals(mMember2)) {
            if (mDuplicateName != null
                    && mDuplicateName.equalsIgnoreCase(mMember2)) {
                mIsMember2Duplicate = true;
            }
        } else {
            mMember2ScoreView.setBackgroundResource(AppResources.DrawableIds.scoreInputDisable);
        }
        if (mMember3 != null && !"".equals(mMember3)) {
            if (mDuplicateName != null
                    && mDuplicateName.equalsIgnoreCase(mMember3)) {
                mIsMember3Duplicate = true;
            }
        } else {
            mMember3ScoreView.setBackgroundResource(AppResources.DrawableIds.scoreInputDisable);
        }
    }

    /**
     * 
     * @param parrentView
     * @param isHighLight
     * @param mCurrentPos
     *            :current position
     */
    public void changeHighLight(View parrentView, boolean isHighLight,
            int mCurrentPos) {
        // A null page view leaves everything unchanged, including the hole duplicate flag.
        if (parrentView == null) {
            return;
        }
        // DuplicateScoreの文字列を判断して、色分け用のフラグを立てる
        if (mDuplicateScores != null
                && "-2".equalsIgnoreCase(mDuplicateScores[mCurrentPos])) {
            // This only ever raises the flag; init is the one place it can be lowered. mCurrentPos
            // has to be a valid index into mDuplicateScores.
            mIsHoleDuplicate = true;
        }
        // Only the cell under the cursor is redrawn, after its reference is refreshed from
        // parrentView.
        if (mCurrentPosition == AppResources.ViewIds.userScore) {
            mUserScoreView = (TextView) parrentView
                    .findViewById(AppResources.ViewIds.userScore);
            userMemberScoreIsHighLight(isHighLight, mIsBgUserScoreGrey,
                    mUserScoreView, mIsUserDuplicate);
        } else if (mCurrentPosition == AppResources.ViewIds.userPat) {
            mUserPatView = (TextView) parrentView
                    .findViewById(AppResources.ViewIds.userPat);
            userPuttIsHighLight(isHighLight);
        } else if (mCurrentPosition == AppResources.ViewIds.member1Score) {
            mMember1ScoreView = (TextView) parrentView
                    .findViewById(AppResources.ViewIds.member1Score);
            userMemberScoreIsHighLight(isHighLight, mIsBgMem1ScoreGrey,
                    mMember1ScoreView, mIsMember1Duplicate);
        } else if (mCurrentPosition == AppResources.ViewIds.member2Score) {
            mMember2ScoreView = (TextView) parrentView
                    .findViewById(AppResources.ViewIds.member2Score);
            userMemberScoreIsHighLight(isHighLight, mIsBgMem2ScoreGrey,
                    mMember2ScoreView, mIsMember2Duplicate);
        } else if (mCurrentPosition == AppResources.ViewIds.member3Score) {
            mMember3ScoreView = (TextView) parrentView
                    .findViewById(AppResources.ViewIds.member3Score);
            userMemberScoreIsHighLight(isHighLight, mIsBgMem3ScoreGrey,
                    mMember3ScoreView, mIsMember3Duplicate);
        }
    }

    /**
     * 
     * @param currentView
     * @param currentPos
     * @param isHoleDuplicate
     */
    public void init(View currentView, int currentPos, boolean isHoleDuplicate) {
        // The hole duplicate flag is replaced here, unlike changeHighLight, which can only set it.
        mIsHoleDuplicate = isHoleDuplicate;
        if (currentView != null) {
            // Removing the container's listener leaves taps to the individual cells, whose
            // listeners enableAllScoreForInput10 sets.
            currentView.setOnClickListener(null);
            initialOwnerViews(currentView);
            // initialized background screen
            initTotalUserView(currentView);
            initialMemberViews(currentView);
            // Total visibility and colours depend on member names, so they follow the entity from
            // the last initUserScore.
            initTotalBackground(currentView);
            initMarkMember(currentView);
        }
    }
    
    /**
     * Binds the four birdie mark views; the setMarkMember methods and the member init helpers
     * write to these references, so they stay null until this runs.
     */
    public void initMarkMember(View view) {
    	if(view == null) {
    		return;
    	}
    	mMarkMember0 = (TextView) view.findViewById(AppResources.ViewIds.markMember0);
		mMarkMember1 = (TextView) view.findViewById(AppResources.ViewIds.markMember1);
		mMarkMember2 = (TextView) view.findViewById(AppResources.ViewIds.markMember2);
		mMarkMember3 = (TextView) view.findViewById(AppResources.ViewIds.markMember3);
    }

    /**
     * 
     * init total view
     * 
     * @param view
     */
    public void initTotalView(View view) {
        // Binds only the total views again; setTotalCurrentPoint calls it before writing a
        // refreshed total.
        mTotalUserScoreView = (TextView) view
                .findViewById(AppResources.ViewIds.totalUserScore);
        mTotalUserPatView = (TextView) view
                .findViewById(AppResources.ViewIds.totalUserPat);
        mTotalMember1ScoreView = (TextView) view
                .findViewById(AppResources.ViewIds.totalMember1Score);
        mTotalMember2ScoreView = (TextView) view
                .findViewById(AppResources.ViewIds.totalMember2Score);
        mTotalMember3ScoreView = (TextView) view
                .findViewById(AppResources.ViewIds.totalMember3Score);
    }

    /**
     * Suggested values shown in place of an unentered value, -1 meaning none. With the number
     * method off they hold par for scores and 2 for putts; the user and putt temps are used when 0
     * or more, the member temps only when above 0.
     */
    private int mUserScoreTemp = -1;

    private int mUserPatTem = -1;

    private int mMember1Temp = -1;

    private int mMember2Temp = -1;

    private int mMember3Temp = -1;

    /**
     * Loads one hole into the cells: names and putt flag first, then the user score, putt, host
     * mark and user totals, then each member's score, mark, name and total, and finally the click
     * listeners. Unentered values (-1) get grey backgrounds and, with the number method off, a
     * suggested value. The same entity is returned.
     */
    public ScoreInputEntity initUserScore(ScoreInputEntity scoreEntity) {
        setMemberName(scoreEntity);
        // The input method preference decides both the backgrounds and whether suggestions are
        // filled in; it defaults to false.
        boolean isNumBer = Constant.getPrefs(mContext).getBoolean(
                "CURRENT_INPUT_METHOD_IS_NUMBER", false);
        // These stay 0 for unentered values, so without a suggestion the cell shows 0.
        int mUserScoreValue = 0;
        int mUserPatValue = 0;
        mUserScoreTemp = -1;
        mUserPatTem = -1;
        if (scoreEntity.userScore == -1) {
            if (!isNumBer) {
                // Example: par 4 with no score and the number method off shows "4" in a grey cell
                // once setUserScore runs.
                mUserScoreTemp = scoreEntity.par;
            }
            setBackgroundGrey(isNumBer, mUserScoreView);
        } else {
            mUserScoreValue = scoreEntity.userScore;
            setBackgroundBlueUserScore(isNumBer);
        }

        // The putt cell is only touched when the hole tracks putts; otherwise its text and
        // background stay as they were here.
        if (mIsPatFlag) {
            if (scoreEntity.userPat != -1) {
                mUserPatValue = scoreEntity.userPat;
                setBackgroundBlueOrHighLightBlue(mDrawablePutt, mUserPatView,
                        false);
            } else {
                if (!isNumBer) {
                    // Unentered putts suggest 2 under the same condition.
                    mUserPatTem = 2;
                }
                setBackgroundGreyOrHighLightGrey(mDrawablePuttDisable,
                        mUserPatView);
            }
        }

        // The host mark is set from the raw entity, so a suggested par does not affect it.
        setMarkMember0(scoreEntity);
        setUserScore(scoreEntity.totalUserScore, mUserScoreValue,
                scoreEntity.patFlag, scoreEntity.totalUserPat, mUserPatValue);

        // set user1
        int memberScore1 = setInitUserScoreMember1(scoreEntity);

        // Member numbers 1 to 3 here map to the total-format codes TWO to FOUR inside
        // setCurrentMemberScore.
        setCurrentMemberScore(1, scoreEntity.member1,
                scoreEntity.totalMember1Score, memberScore1);

        // set user2
        int memberScore2 = setInitUserScoreMember2(scoreEntity);

        setCurrentMemberScore(2, scoreEntity.member2,
                scoreEntity.totalMember2Score, memberScore2);

        // set user3
        int memberScore3 = setInitUserScoreMember3(scoreEntity);

        setCurrentMemberScore(3, scoreEntity.member3,
                scoreEntity.totalMember3Score, memberScore3);

        enableAllScoreForInput10(mIsPatFlag);

        return scoreEntity;
    }

    /**
     * onClick
     */
    @Override
    public void onClick(View v) {
        // Taps only matter with the number input method; with any other method this returns at
        // once.
        SharedPreferences mDataPref;

        mDataPref = Constant.getPrefs(mContext);
        boolean isNumber = mDataPref.getBoolean(
                "CURRENT_INPUT_METHOD_IS_NUMBER", false);
        if (!isNumber) {
            return;
        }

        // While the pager reports an open tens entry, tapping a different cell shows an error
        // dialog and keeps the cursor, so one number cannot be split across cells.
        if (CustomViewPager.getIsEnableForNum10()) {
            if (v.getId() != mCurrentPosition) {
                DialogManager
                        .showErrorDialog(
                                mContext,
                                mContext.getString(AppResources.StringIds.num10ErrorTitle),
                                mContext.getString(AppResources.StringIds.num10ErrorMessage),
                                false);
            }
        } else {
            // タップされたところがハイライト項目やったらハイライト外す
            int resId = v.getId();
            // A tap on one of the five cells unhighlights the old cell and moves the cursor there;
            // any other view only redraws the current cell as highlighted.
            if (resId == AppResources.ViewIds.userScore
                    || resId == AppResources.ViewIds.userPat
                    || resId == AppResources.ViewIds.member1Score
                    || resId == AppResources.ViewIds.member2Score
                    || resId == AppResources.ViewIds.member3Score) {
                changeHighLight(mInput3Adapter.getCurrentView(), false, mInput3Adapter.getmCurrentPos());
                mCurrentPosition = v.getId();
            }
            changeHighLight(mInput3Adapter.getCurrentView(), true, mInput3Adapter.getmCurrentPos());
        }
    }

    /**
     * resetCurrentOwner
     */
    public void resetCurrentOwner(View currentView) {
        // Each call starts from the host icon on slot 0 and the plain guest icon on slots 1 to 3,
        // so setCurrentOwner only changes icons that differ.
        initialOwnerViews(currentView);
        mImageViewOwner0.setImageDrawable(currentView.getResources()
                .getDrawable(AppResources.DrawableIds.ownerHost));
        mImageViewOwner1.setImageDrawable(currentView.getResources()
                .getDrawable(AppResources.DrawableIds.ownerGuest));
        mImageViewOwner2.setImageDrawable(currentView.getResources()
                .getDrawable(AppResources.DrawableIds.ownerGuest));
        mImageViewOwner3.setImageDrawable(currentView.getResources()
                .getDrawable(AppResources.DrawableIds.ownerGuest));
    }

    /**
     * setBackgroundBlueMember1Score
     */
    public void setBackgroundBlueMember1Score() {
        setBackgroundBlueOrHighLightBlue(mDrawableScoreInput, mMember1ScoreView,
                mIsMember1Duplicate);
    }

    /**
     * setBackgroundBlueMember2
     */
    public void setBackgroundBlueMember2Score() {
        setBackgroundBlueOrHighLightBlue(mDrawableScoreInput, mMember2ScoreView,
                mIsMember2Duplicate);
    }

    /**
     * setBackgroundBlueMember3
     */
    public void setBackgroundBlueMember3Score() {
        setBackgroundBlueOrHighLightBlue(mDrawableScoreInput, mMember3ScoreView,
                mIsMember3Duplicate);
    }

    /**
     * setBackgroundBlueOrHighLightBlue
     * 
     * @param backgroudBlue
     * @param scoreView
     */
    public void setBackgroundBlueOrHighLightBlue(Drawable backgroudBlue,
            TextView scoreView, boolean isDuplicateMember) {
        // A null cell is ignored. When both the player's and the hole's duplicate flags are set,
        // the duplicate drawable replaces whatever drawable was passed; the text colour is always
        // white.
        if (scoreView == null) {
            return;
        }
        if (isDuplicateMember && mIsHoleDuplicate) {
            scoreView.setBackgroundDrawable(mDrawableDuplicate);
        } else {
            scoreView.setBackgroundDrawable(backgroudBlue);
        }
        scoreView.setTextColor(Color.WHITE);
    }

    /**
     * setBackgroundBlueUserPutt
     */
    public void setBackgroundBlueUserPutt() {
        setBackgroundBlueOrHighLightBlue(mDrawablePutt, mUserPatView, false);
    }

    /**
     * setBackgroundBlueUserScore
     */
    public void setBackgroundBlueUserScore(boolean isNumBer) {
        // With the number method the user score gets the highlighted drawable, or the highlighted
        // duplicate one when both flags are set; otherwise the plain drawable, which can still be
        // swapped for the duplicate one.
        if (isNumBer) {
            if (mIsUserDuplicate && mIsHoleDuplicate) {
                setBackgroundBlueOrHighLightBlue(mDrawableDuplicateOv,
                        mUserScoreView, false);
            } else {
                setBackgroundBlueOrHighLightBlue(mDrawableScoreInputOv,
                        mUserScoreView, false);
            }
        } else {
            setBackgroundBlueOrHighLightBlue(mDrawableScoreInput,
                    mUserScoreView, mIsUserDuplicate);
        }
    }

    /**
     * setBackgroundGreyOrHighLightGrey
     * 
     * @param backgroudGrey
     * @param scoreView
     */
    public void setBackgroundGreyOrHighLightGrey(Drawable backgroudGrey,
            TextView scoreView) {
        if (scoreView == null) {
            return;
        }
        // Grey cells use the disabled text colour, which setBackgroundBlueOrHighLightBlue replaces
        // with white once the cell is entered.
        scoreView.setBackgroundDrawable(backgroudGrey);
        scoreView.setTextColor(mContext.getResources().getColor(
                AppResources.ColorIds.disableScoreText));
    }

    /**
     * setCurrentMemberScore
     * 
     * @param memberNum
     * @param memberName
     * @param memberTotalScore
     * @param memberScore
     */
    public void setCurrentMemberScore(int memberNum, String memberName,
            int memberTotalScore, int memberScore) {
        // Unnamed members are skipped, leaving their name, total and cell as they were.
        if (memberName == null || memberName.length() <= 0) {
            return;
        }

        if (memberNum == 1) {
            mMember1NameView.setText(memberName);

            // A negative total is shown as 0 before it is formatted with the member's display
            // preference.
            if (memberTotalScore < 0) {
                memberTotalScore = 0;
            }
            mTotalMember1ScoreView.setText(setShowingTotalScore(""
                    + memberTotalScore, Constant.NUMBER.TWO.ordinal()));

            // A suggested par in the temp wins over the stored score; a negative score shows as
            // empty text.
            if (mMember1Temp > 0) {
                memberScore = mMember1Temp;
            }
            mMember1ScoreView.setText(""
                    + (memberScore >= 0 ? memberScore : ""));
        } else if (memberNum == 2) {
            mMember2NameView.setText(memberName);
            if (memberTotalScore < 0) {
                memberTotalScore = 0;
            }
            mTotalMember2ScoreView.setText(setShowingTotalScore(""
                    + memberTotalScore, Constant.NUMBER.THREE.ordinal()));
            if (mMember2Temp > 0) {
                memberScore = mMember2Temp;
            }
            mMember2ScoreView.setText(""
                    + (memberScore >= 0 ? memberScore : ""));
        } else if (memberNum == 3) {
            mMember3NameView.setText(memberName);
            if (memberTotalScore < 0) {
                memberTotalScore = 0;
            }
            mTotalMember3ScoreView.setText(setShowingTotalScore(""
                    + memberTotalScore, Constant.NUMBER.FOUR.ordinal()));
            if (mMember3Temp > 0) {
                memberScore = mMember3Temp;
            }
            mMember3ScoreView.setText(""
                    + (memberScore >= 0 ? memberScore : ""));
        }
    }

    /**
     * setCurrentOwner
     * 
     * @param orderForCurrentHole
     */
    public void setCurrentOwner(int[] orderForCurrentHole, View currentView) {
        // Example: order {1, 1, 2, 3} gives slot 0 the ownerHost1 icon, leaves slot 1 on the plain
        // guest icon because it equals the host's 1, and gives slots 2 and 3 ownerGuest2 and
        // ownerGuest3.
        resetCurrentOwner(currentView);
        boolean member1IsSet = (mMember1 != null && !"".equals(mMember1));
        boolean member2IsSet = (mMember2 != null && !"".equals(mMember2));
        boolean member3IsSet = (mMember3 != null && !"".equals(mMember3));
        // With no named member only the reset icons remain.
        if (!member1IsSet && !member2IsSet && !member3IsSet) {
            return;
        } else {
            ImageView imv = null;
            for (int i = 0; i < orderForCurrentHole.length; i++) {
            		// When the host's value is 1, guests with value 1 are skipped and keep the
            		// plain guest icon from the reset.
            		if (i > 0 && (orderForCurrentHole[i] == 1) && orderForCurrentHole[0] == 1) {
                		continue;
                	}
					if (i == 0) {
						imv = mImageViewOwner0;
					} else if (i == 1) {
						imv = mImageViewOwner1;
					} else if (i == 2) {
						imv = mImageViewOwner2;
					} else if (i == 3) {
						imv = mImageViewOwner3;
					}
					
					imv.setVisibility(View.VISIBLE);
					// Each order value indexes these five-entry arrays, so values must lie from 0
					// to 4; slot 0 takes host icons and the others guest icons.
					int hostOwnerIcons[] = {
							AppResources.DrawableIds.ownerHost,
							AppResources.DrawableIds.ownerHost1,
							AppResources.DrawableIds.ownerHost2,
							AppResources.DrawableIds.ownerHost3,
							AppResources.DrawableIds.ownerHost4 };
					int guestOwnerIcons[] = {
							AppResources.DrawableIds.ownerGuest,
							AppResources.DrawableIds.ownerGuest1,
							AppResources.DrawableIds.ownerGuest2,
							AppResources.DrawableIds.ownerGuest3,
							AppResources.DrawableIds.ownerGuest4 };
					if (i == 0) {
						imv.setImageResource(hostOwnerIcons[orderForCurrentHole[i]]);
					} else {
						imv.setImageResource(guestOwnerIcons[orderForCurrentHole[i]]);
					}
            }
        }
    }

    /**
     * setCurrentTotalMemberScore
     * 
     * @param memberNum
     * @param memberName
     * @param memberTotalScore
     */
    public void setCurrentTotalMemberScore(int memberNum, String memberName,
            int memberTotalScore) {
        // Same as setCurrentMemberScore but leaves the score cell untouched.
        if (memberName == null || memberName.length() <= 0) {
            return;
        }
        if (memberNum == 1) {
            mMember1NameView.setText(memberName);
            if (memberTotalScore < 0) {
                memberTotalScore = 0;
            }
            mTotalMember1ScoreView.setText(setShowingTotalScore(""
                    + memberTotalScore, Constant.NUMBER.TWO.ordinal()));

        } else if (memberNum == 2) {
            mMember2NameView.setText(memberName);
            if (memberTotalScore < 0) {
                memberTotalScore = 0;
            }
            mTotalMember2ScoreView.setText(setShowingTotalScore(""
                    + memberTotalScore, Constant.NUMBER.THREE.ordinal()));
        } else if (memberNum == 3) {
            mMember3NameView.setText(memberName);
            if (memberTotalScore < 0) {
                memberTotalScore = 0;
            }
            mTotalMember3ScoreView.setText(setShowingTotalScore(""
                    + memberTotalScore, Constant.NUMBER.FOUR.ordinal()));

        }
    }

    /**
     * resetScore
     */
    public ScoreInputEntity setDefaultScore(ScoreInputEntity scoreEntity) {
        // Resets one hole's cell states: cursor back to the user score, temps cleared, then grey
        // flags and backgrounds set from which values are still -1, suggesting par or 2 putts when
        // the number method is off. mIsPatFlag is not taken from this entity but from the last
        // initUserScore; a null entity returns null.
        if (scoreEntity == null) {
            return null;
        }
        boolean isNumBer = Constant
                .getPrefs(mContext)
                .getBoolean("CURRENT_INPUT_METHOD_IS_NUMBER", false);
        setDefaulHighlight();
        // init highlight
        mUserScoreTemp = -1;
        mUserPatTem = -1;
        if (scoreEntity.userScore == -1) {

            if (!isNumBer) {
                mUserScoreTemp = scoreEntity.par;
            }

            // The grey flag keeps this cell grey through later highlight changes until a value is
            // written into it.
            mIsBgUserScoreGrey = true;
            setBackgroundGrey(isNumBer, mUserScoreView);
        } else {
            mIsBgUserScoreGrey = false;
            setBackgroundBlueUserScore(isNumBer);

        }
        if (mIsPatFlag) {
            if (scoreEntity.userPat == -1) {
                if (!isNumBer) {
                    mUserPatTem = 2;
                }
                mIsBgPuttGrey = true;
                setBackgroundGreyOrHighLightGrey(mDrawablePuttDisable,
                        mUserPatView);
            } else {
                mIsBgPuttGrey = false;
                setBackgroundBlueUserPutt();
            }
        }

        setMarkMember0(scoreEntity);

        // Member temps are cleared only for named members, so an unnamed member's temp keeps its
        // previous value.
        if (scoreEntity.member1 != null && scoreEntity.member1.length() > 0) {
            mMember1Temp = -1;
            if (scoreEntity.memberScore[1] == -1) {
                if (!isNumBer) {
                    mMember1Temp = scoreEntity.par;
                }

                mIsBgMem1ScoreGrey = true;
                setBackgroundGreyOrHighLightGrey(mDrawableScoreInputDisable,
                        mMember1ScoreView);
            } else {
                mIsBgMem1ScoreGrey = false;
                setBackgroundBlueMember1Score();

            }
            // Unlike initUserScore, the mark gets the raw score, which can be -1.
            setMarkMember1(scoreEntity.memberScore[1], scoreEntity);
        }
        if (scoreEntity.member2 != null && scoreEntity.member2.length() > 0) {
            mMember2Temp = -1;
            if (scoreEntity.memberScore[2] == -1) {
                if (!isNumBer) {
                    mMember2Temp = scoreEntity.par;
                }

                mIsBgMem2ScoreGrey = true;
                setBackgroundGreyOrHighLightGrey(mDrawableScoreInputDisable,
                        mMember2ScoreView);
            } else {
                mIsBgMem2ScoreGrey = false;
                setBackgroundBlueMember2Score();

            }

            setMarkMember2(scoreEntity.memberScore[2], scoreEntity);
        }
        if (scoreEntity.member3 != null && scoreEntity.member3.length() > 0) {
            mMember3Temp = -1;
            if (scoreEntity.memberScore[3] == -1) {
                if (!isNumBer) {
                    mMember3Temp = scoreEntity.par;
                }

                mIsBgMem3ScoreGrey = true;
                setBackgroundGreyOrHighLightGrey(mDrawableScoreInputDisable,
                        mMember3ScoreView);
            } else {
                mIsBgMem3ScoreGrey = false;
                setBackgroundBlueMember3Score();

            }
            setMarkMember3(scoreEntity.memberScore[3], scoreEntity);

        }
        return scoreEntity;

    }

    /**
     * set mark host
     * 
     * @param scoreEntity
     */
    public void setMarkMember0(ScoreInputEntity scoreEntity) {
        // The host mark uses the entity's raw user score and par; MarkBirdieUtils picks the image.
        MarkBirdieUtils.getInstance().setBirdieImageForHost(mMarkMember0,
                scoreEntity.userScore, scoreEntity.par);
    }

    /**
     * set mark guest1
     * 
     * @param value
     * @param scoreEntity
     */
    public void setMarkMember1(int value, ScoreInputEntity scoreEntity) {
        MarkBirdieUtils.getInstance().setBirdieImageForGuest(mMarkMember1,
                value, scoreEntity.par);
    }

    /**
     * set mark guest2
     * 
     * @param value
     * @param scoreEntity
     */
    public void setMarkMember2(int value, ScoreInputEntity scoreEntity) {
        MarkBirdieUtils.getInstance().setBirdieImageForGuest(mMarkMember2,
                value, scoreEntity.par);
    }

    /**
     * set mark guest3
     * 
     * @param value
     * @param scoreEntity
     */
    public void setMarkMember3(int value, ScoreInputEntity scoreEntity) {
        MarkBirdieUtils.getInstance().setBirdieImageForGuest(mMarkMember3,
                value, scoreEntity.par);
    }

    /**
     * setScoreMember1
     * 
     * @param value
     * @param currentView
     */
    public void setScoreMember1(int value, View currentView) {

        // A null view reuses the last bound cell, so a first call without a view needs an earlier
        // bind.
        if (currentView != null) {
            mMember1ScoreView = (TextView) currentView
                    .findViewById(AppResources.ViewIds.member1Score);
        }
        mMember1ScoreView.setText("" + value);
    }

    /**
     * setScoreMember2
     * 
     * @param value
     * @param currentView
     */
    public void setScoreMember2(int value, View currentView) {

        if (currentView != null) {
            mMember2ScoreView = (TextView) currentView
                    .findViewById(AppResources.ViewIds.member2Score);
        }

        mMember2ScoreView.setText("" + value);
    }

    /**
     * setScoreMember3
     * 
     * @param value
     * @param currentView
     */
    public void setScoreMember3(int value, View currentView) {

        if (currentView != null) {
            mMember3ScoreView = (TextView) currentView
                    .findViewById(AppResources.ViewIds.member3Score);
        }
        mMember3ScoreView.setText("" + value);
    }

    /**
     * 
     * @param value
     * @param currentView
     */
    public void setScoreUser(String value, View currentView) {

        if (currentView != null) {
            mUserScoreView = (TextView) currentView
                    .findViewById(AppResources.ViewIds.userScore);
        }
        mUserScoreView.setText(value);
    }

    /**
     * setScoreUserPat
     * 
     * @param value
     * @param currentView
     */
    public void setScoreUserPat(int value, View currentView) {

        if (currentView != null) {
            mUserPatView = (TextView) currentView
                    .findViewById(AppResources.ViewIds.userPat);
        }
        mUserPatView.setText("" + value);
    }

    /**
     * setShowingTotalScore
     * 
     * @param score
     * @param user
     * @return
     */
    public String setShowingTotalScore(String score, int user) {
        // Resolves the display mode for the player code (ONE the user, TWO to FOUR members 1 to 3)
        // from that player's preference, falls back to the input-view preference when it is 0,
        // then formats through getShowType.
        if (mContext == null) {
            return "";
        }

        int showScoreType = 0;

        if (user == Constant.NUMBER.ONE.ordinal()) {
            showScoreType = Constant
                    .getPrefs(mContext)
                    .getInt("PREF_SETTING_SHOW_USERSCORE", 0);
        } else if (user == Constant.NUMBER.TWO.ordinal()) {
            showScoreType = Constant
                    .getPrefs(mContext)
                    .getInt("PREF_SETTING_SHOW_MEMBER1", 0);
        } else if (user == Constant.NUMBER.THREE.ordinal()) {
            showScoreType = Constant
                    .getPrefs(mContext)
                    .getInt("PREF_SETTING_SHOW_MEMBER2", 0);
        } else if (user == Constant.NUMBER.FOUR.ordinal()) {
            showScoreType = Constant
                    .getPrefs(mContext)
                    .getInt("PREF_SETTING_SHOW_MEMBER3", 0);
        }
        if (showScoreType == 0) {
            showScoreType = Constant
                    .getPrefs(mContext)
                    .getInt("PREF_SETTING_INPUT_VIEW", 0);
        }
        return getShowType(showScoreType, score, user);
    }

    /**
     * setDuplicateFlag
     * 
     */
    private void setDuplicateFlag() {
        // 多重ホール用のフラグのリセット
        mIsUserDuplicate = false;
        mIsMember1Duplicate = false;
        mIsMember2Duplicate = false;
        mIsMember3Duplicate = false;
    }

    /**
     * setTotalCurrentPoint
     * 
     * @param currentPoint
     *            ,view
     * @return
     */
    public void setTotalCurrentPoint(int currentPoint, View view) {
        // Only runs after a value was written (currentPoint not -1): totals are recomputed over
        // the list up to each player's index, then the current hole's entity supplies the total
        // for the cell named by mCurrentScoreMember. A null list leaves the entity null and
        // returns without drawing.
        ScoreInputEntity scoreEntity = null;
        if (currentPoint != -1) {
            if (mInput3Adapter.getListScoreInputEntity() != null) {
                LocalCacheUtils.calculateTotalUserScoreByPosition(
                        mInput3Adapter.getListScoreInputEntity(),
                        mInput3Adapter.getOldIndex(),
                        mInput3Adapter.getOldIndexMember1(),
                        mInput3Adapter.getOldIndexMember2(),
                        mInput3Adapter.getOldIndexMember3());
                scoreEntity = mInput3Adapter.getListScoreInputEntity().get(
                        mInput3Adapter.getmCurrentPos());
            }
            if (scoreEntity == null) {
                return;
            }
            // 合計のみ表示、分からない奴はほっとく
            initTotalView(view);
            // Only the last written player's total is redrawn; the others stay as drawn.
            if ("1".equals(mCurrentScoreMember)) {
                setTotalUserScore("" + scoreEntity.totalUserScore);
            } else if ("2".equals(mCurrentScoreMember)) {
                setTotalPat(scoreEntity.patFlag, scoreEntity.totalUserPat);
            } else if ("3".equals(mCurrentScoreMember)) {
                setCurrentTotalMemberScore(1, scoreEntity.member1,
                        scoreEntity.totalMember1Score);
            } else if ("4".equals(mCurrentScoreMember)) {
                setCurrentTotalMemberScore(2, scoreEntity.member2,
                        scoreEntity.totalMember2Score);
            } else if ("5".equals(mCurrentScoreMember)) {
                setCurrentTotalMemberScore(3, scoreEntity.member3,
                        scoreEntity.totalMember3Score);
            }
        }
    }

    /**
     * setTotalPat
     * 
     * @param patFlag
     * @param totalUserPat
     */
    public void setTotalPat(int patFlag, int totalUserPat) {
        // Putt totals are only written when putts are tracked, with a negative total shown as 0.
        if (patFlag != 0) {

            if (totalUserPat < 0) {
                totalUserPat = 0;
            }
            mTotalUserPatView.setText("" + totalUserPat);
        }
    }

    /**
     * setTotalScoreMember1IfTap
     * 
     * @param totalUserScore
     */
    public void setTotalScoreMember1IfTap(int totalUserScore) {
        // Negative totals show as 0, then the member 1 display mode formats them.
        if (totalUserScore < 0) {
            totalUserScore = 0;
        }
        mTotalMember1ScoreView.setText(setShowingTotalScore(""
                + totalUserScore, Constant.NUMBER.TWO.ordinal()));
    }

    /**
     * setTotalScoreMember2IfTap
     * 
     * @param totalUserScore
     */
    public void setTotalScoreMember2IfTap(int totalUserScore) {
        if (totalUserScore < 0) {
            totalUserScore = 0;
        }
        mTotalMember2ScoreView.setText(setShowingTotalScore(""
                + totalUserScore, Constant.NUMBER.THREE.ordinal()));
    }

    /**
     * setTotalScoreMember3IfTap
     * 
     * @param totalUserScore
     */
    public void setTotalScoreMember3IfTap(int totalUserScore) {
        if (totalUserScore < 0) {
            totalUserScore = 0;
        }
        mTotalMember3ScoreView.setText(setShowingTotalScore(""
                + totalUserScore, Constant.NUMBER.FOUR.ordinal()));
    }

    /**
     * setTotalUserScore
     * 
     * @param totalScore
     */
    public void setTotalUserScore(String totalScore) {
        // After formatting, the putt total is removed with GONE in the dash mode, using the same
        // preference fallback as setIsInvisibleUserScore.
        mTotalUserScoreView.setText(setShowingTotalScore(totalScore,
                Constant.NUMBER.ONE.ordinal()));
        int showScoreType = Constant
                .getPrefs(mContext)
                .getInt("PREF_SETTING_SHOW_USERSCORE", 0);
        if (showScoreType == 0) {
            showScoreType = Constant
                    .getPrefs(mContext)
                    .getInt("PREF_SETTING_INPUT_VIEW", 0);
        }

        if (showScoreType == Constant.NUMBER.THREE.ordinal()) {
            mTotalUserPatView.setVisibility(View.GONE);
        } else {
            mTotalUserPatView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setUserScore
     * 
     * @param totalUserScore
     * @param userScore
     * @param patFlag
     * @param totalUserPat
     * @param userScorePat
     */
    public void setUserScore(int totalUserScore, int userScore, int patFlag,
            int totalUserPat, int userScorePat) {

        // A negative total shows as 0. A suggested value of 0 or more replaces the score, and a
        // negative score shows as empty text; the putt cell and its total are only touched when
        // patFlag is non-zero.
        if (totalUserScore < 0) {
            totalUserScore = 0;
        }
        setTotalUserScore("" + totalUserScore);
        if (mUserScoreTemp >= 0) {
            userScore = mUserScoreTemp;
        }
        mUserScoreView.setText(""
                + (userScore >= 0 ? userScore : ""));
        if (patFlag != 0) {
            if (totalUserPat < 0) {
                totalUserPat = 0;
            }
            mTotalUserPatView.setText("" + totalUserPat);
            if (mUserPatTem >= 0) {
                userScorePat = mUserPatTem;
            }
            mUserPatView.setText(""
                    + (userScorePat >= 0 ? userScorePat : ""));
        }
    }

}
