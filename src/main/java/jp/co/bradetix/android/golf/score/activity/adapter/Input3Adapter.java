/*
 * Drives a paged hole-by-hole score entry screen, where each page shows one ScoreInputEntity from
 * a shared list for the user and up to three named members. Clicks from the +/- symbol buttons and
 * the number keypad go through an optional hole-complete dialog and then change mEntity, the
 * entity of the selected page. Totals are then recomputed with LocalCacheUtils and pushed into
 * Input3ScoreTableView. A single Input3ScoreInputView and a single Input3ScoreTableView serve
 * every page, and they are rebound to a page's layout whenever that page is built or selected.
 * onPageSelected must run before input is handled, because it sets mCurrentPos, mEntity and the
 * furthest-visited indices that the handlers, getCurrentView and the total recalculation rely on.
 * Display-mode toggles for each player's total are kept in SharedPreferences.
 */
package jp.co.bradetix.android.golf.score.activity.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.LocalCacheUtils;
import jp.co.bradetix.android.golf.score.utils.PlayScoreUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.CustomViewPager;
import jp.co.bradetix.android.golf.score.view.Input3ScoreInputView;
import jp.co.bradetix.android.golf.score.view.Input3ScoreTableView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class Input3Adapter extends PagerAdapter {

    /**
     * Codes passed to showHoleCompleteDialog to say which of the three click listeners raised it.
     * They are forwarded unchanged to DialogManager together with the clicked view.
     */
    public static final int CHANGE_USER_SCORE_BY_SYMBOL = 0;
    public static final int CHANGE_MEMBER_SCORE_BY_SYMBOL = 1;
    public static final int CHANGE_SCORE_BY_NUMBER = 2;

    /**
     * Static, so one value is shared by every adapter instance; only the static getter and setter
     * at the end touch it.
     */
    private static String sScoreTemp = "";

    /**
     * Results of isScoreInputComplete. INPUT_PAT_ERROR is also compared with the value returned by
     * the table view's changeCurrentPoint in setScoreInput.
     */
    public static final int INPUT_PAT_ERROR = -1;
    public static final int INPUT_SCORE_ERROR = 0;
    public static final int INPUT_SCORE_SUCCESS = 1;
    private LayoutInflater mInflater;
    /**
     * Preference keys holding the current display mode of each player's total field;
     * changeShowingOfTotalScore cycles them on each tap.
     */
    public static final String PREF_SETTING_SHOW_USERSCORE = "PREF_SETTING_SHOW_USERSCORE";
    public static final String PREF_SETTING_SHOW_MEMBER1 = "PREF_SETTING_SHOW_MEMBER1";
    public static final String PREF_SETTING_SHOW_MEMBER2 = "PREF_SETTING_SHOW_MEMBER2";
    public static final String PREF_SETTING_SHOW_MEMBER3 = "PREF_SETTING_SHOW_MEMBER3";
    /**
     * Milliseconds onPageSelected waits before retrying updateData when the pager has no child
     * views yet.
     */
    private static final int DELAY_TIME = 200;
    private ScoreInputEntity mEntity = null;
    /**
     * Used only for hole numbering when entity.scoreBankType is 5, where the displayed number
     * wraps every 9 pages.
     */
    public static final int MAX_HOLE_FOR_A_ROUND = 9;
    /**
     * Score bank type given at construction; goneHcp hides the handicap fields when it is 4 or 5.
     */
    private int mScoreBankType = 0;
    /**
     * When false, the first page resets the playing order instead of using entry 0 of
     * mArrPositionSet.
     */
    private boolean mIsPositionHasBeenSet = true;
    /**
     * Playing order per hole, indexed by page position; calculateCurrentOwner and setOwner
     * overwrite entry position + 1 with an order derived from an earlier hole.
     */
    private ArrayList<int[]> mArrPositionSet = new ArrayList<int[]>();
    private ArrayList<ScoreInputEntity> mListScoreInput;
    private CustomViewPager mCustomViewPager;
    private Input3ScoreTableView mInput3ScoreTableView;
    private Input3ScoreInputView mInput3ScoreInputView;
    private Input3Activity mActivity;
    /**
     * Page selected by onPageSelected; getCurrentView and changeHighLight find the child view
     * whose tag equals it.
     */
    private int mCurrentPos = 0;
    /**
     * Header views of the most recently initialised page, overwritten by every initView call, so
     * they belong to the last page the pager built.
     */
    private TextView mTextViewHoleNoBk;
    private TextView mTextViewHolePar;
    private TextView mTextViewHoleYard;
    private TextView mTextViewHoleHcp;
    private ImageView mTextViewHoleHcpLabel;
    private ImageView mImageViewHoleNoBk;

    /**
     * One entry per page position; an entry equal to "-2" marks that page as a duplicate hole in
     * instantiateItem.
     */
    private String[] mDuplicateScores;
    /**
     * Set per page in instantiateItem, so it keeps the value of the last instantiated page;
     * setBlueBackground reuses it.
     */
    private boolean mIsHoleDuplicate;
    private String mDuplicateName;

    /**
     * Non-null only while a delayed updateData is pending, which stops onPageSelected from
     * scheduling a second one.
     */
    private Handler mHandler = null;
    /**
     * When true (and the preference allows), input clicks open the hole-complete dialog instead of
     * changing scores.
     */
    private boolean mIsScoreInput;
    /**
     * Furthest page index reached by the user and by each member. They are passed to
     * LocalCacheUtils.calculateTotalUserScoreByPosition as the range for the totals, and
     * onPageSelected only ever raises them.
     */
    private int mOldIndex = 0;
    private int mOldIndexMember1 = 0;
    private int mOldIndexMember2 = 0;
    private int mOldIndexMember3 = 0;

    /**
     * Restores the saved positions from preferences, where -1 means none was saved. It may
     * override them, computes the initial totals, and then creates the shared input and table
     * views.
     */
    public Input3Adapter(Input3Activity activity, ArrayList<ScoreInputEntity> list, CustomViewPager pager,
                         ArrayList<int[]> arrPositionSet, boolean isPositionHasBeenSet,
                         int scoreBankType, String[] duplicateScores, String duplicateName, boolean isReset) {
        mDuplicateScores = duplicateScores;
        mDuplicateName = duplicateName;
        mListScoreInput = list;
        mCustomViewPager = pager;
        mActivity = activity;
        mArrPositionSet = arrPositionSet;
        mIsPositionHasBeenSet = isPositionHasBeenSet;
        mScoreBankType = scoreBankType;
        int position = Constant.getPrefs(mActivity).getInt(
                "CURRENT_HOLE_INPUT", -1);
        int posForMember1 = Constant.getPrefs(mActivity).getInt(
                "CURRENT_HOLE_INPUT_MEM1", -1);
        int posForMember2 = Constant.getPrefs(mActivity).getInt(
                "CURRENT_HOLE_INPUT_MEM2", -1);
        int posForMember3 = Constant.getPrefs(mActivity).getInt(
                "CURRENT_HOLE_INPUT_MEM3", -1);
        int isComplete = -1;

        // If the list holds a null entity, the NullPointerException is swallowed and isComplete
        // stays -1, which equals INPUT_PAT_ERROR and so cannot trigger the jump below.
        try {
            isComplete = isScoreInputComplete();
        } catch (NullPointerException e) {
        }
        // Jumps every player to the last hole when the round is complete and the activity's modify
        // flag is non-zero, when a reset is requested, or when the saved position is past the end.
        // For example, 18 holes with a saved 20 gives 17. An empty list gives -1 here, so the
        // block below is skipped.
        if ((isComplete == INPUT_SCORE_SUCCESS && activity.getModifyFlag() != 0)
                || isReset || position >= list.size()) {
            position = list.size() - 1;
            posForMember1 = list.size() - 1;
            posForMember2 = list.size() - 1;
            posForMember3 = list.size() - 1;
        }

        // With no saved or forced position, the old indices stay 0 and no totals are computed in
        // the constructor.
        if (position >= 0) {
            mOldIndex = position;

            if (list.size() > 0) {
                // Member names are read from the first hole only; a member without a name there
                // keeps index 0 even if a position was saved.
                ScoreInputEntity entityTemp = list.get(0);
                if (entityTemp.member1 != null && entityTemp.member1.length() > 0 && posForMember1 >= 0) {
                    mOldIndexMember1 = posForMember1;
                }
                if (entityTemp.member2 != null && entityTemp.member2.length() > 0 && posForMember2 >= 0) {
                    mOldIndexMember2 = posForMember2;
                }
                if (entityTemp.member3 != null && entityTemp.member3.length() > 0 && posForMember3 >= 0) {
                    mOldIndexMember3 = posForMember3;
                }
            }

            // Receives the raw saved member positions, including -1 and positions of members with
            // no name.
            LocalCacheUtils.calculateTotalUserScoreByPosition(mListScoreInput, position,
                    posForMember1, posForMember2, posForMember3);
        }
        // Created once and shared by all pages; each page rebinds them to its own layout before
        // use.
        mInput3ScoreInputView = new Input3ScoreInputView(mActivity);
        mInput3ScoreTableView = new Input3ScoreTableView(mActivity, this, mDuplicateScores, mDuplicateName);
        mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // mIsMDPI is true when the screen height reported by Utilities is below 800.
        int screenHeight = Utilities.getInstance().getScreenHeight(mActivity);
        mIsMDPI = (screenHeight < 800);
    }

    private boolean mIsMDPI = false;

    public ArrayList<ScoreInputEntity> getListScoreInputEntity() {
        return mListScoreInput;
    }

    /**
     * An index out of range falls back to the first hole; with an empty list the fallback get(0)
     * throws too.
     */
    public void setCurrentScoreInputEntity(int index) {
        try {
            mEntity = mListScoreInput.get(index);
        } catch (IndexOutOfBoundsException e) {
            mEntity = mListScoreInput.get(0);
        }
    }
    public ScoreInputEntity getCurrentScoreInputEntity() {
        return mEntity;
    }

    public int getOldIndex() {
        return mOldIndex;
    }

    public int getOldIndexMember1() {
        return mOldIndexMember1;
    }

    public int getOldIndexMember2() {
        return mOldIndexMember2;
    }

    public int getOldIndexMember3() {
        return mOldIndexMember3;
    }


    /**
     * Builds a fresh entity that holds only totals over every hole and leaves the list unchanged.
     * Only positive values are added, so unset scores (0 or -1) are skipped: user scores 4, -1 and
     * 5 give totalUserScore 9. Members are read from memberScore slots 1 to 3.
     */
    public ScoreInputEntity getTotal() {
        ScoreInputEntity entity = new ScoreInputEntity();

        int size = mListScoreInput.size();
        for (int i = 0; i < size; i++) {
            ScoreInputEntity holeTemp = mListScoreInput.get(i);
            if (holeTemp.userScore > 0) {
                entity.totalUserScore += holeTemp.userScore;
            }
            if (holeTemp.userPat > 0) {
                entity.totalUserPat += holeTemp.userPat;
            }
            int member1Score = holeTemp.memberScore[1];
            if (member1Score > 0) {
                entity.totalMember1Score += member1Score;
            }
            int member2Score = holeTemp.memberScore[2];
            if (member2Score > 0) {
                entity.totalMember2Score += member2Score;
            }
            int member3Score = holeTemp.memberScore[3];
            if (member3Score > 0) {
                entity.totalMember3Score += member3Score;
            }
        }

        return entity;
    }

    /**
     * Each of these listeners first asks showHoleCompleteDialog; when the dialog is shown, the
     * change is left to the dialog and not applied here.
     */
    private View.OnClickListener mInputUserScoreBySymbolClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!showHoleCompleteDialog(v, CHANGE_USER_SCORE_BY_SYMBOL)) {
                changeUserScoreBySymbol(v);
            }
        }
    };

    private View.OnClickListener mOnInputMemberScoreBySymbolClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!showHoleCompleteDialog(v, CHANGE_MEMBER_SCORE_BY_SYMBOL)) {
                changeMemberScoreBySymbol(v);
            }
        }
    };

    private View.OnClickListener mInputByNumberClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!showHoleCompleteDialog(v, CHANGE_SCORE_BY_NUMBER)) {
                changeScoreByNumber(v);
            }
        }
    };

    @Override
    public float getPageWidth(int position) {
        // Each page takes the full width of the pager.
        return (1.0f);
    }

    @Override
    public int getCount() {
        return mListScoreInput.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without a parent and added to the container at the end of this method.
        View itemView = mInflater.inflate(AppResources.LayoutIds.input3Page, null);
        // init inputView InputView
        mInput3ScoreInputView.init(itemView);
        mInput3ScoreInputView.changeInputMethod();

        // make duplicate scores;
        mIsHoleDuplicate = false;
        // mDuplicateScores must have at least getCount() entries, or this index throws.
        if (mDuplicateScores != null) {
            String usscore = mDuplicateScores[position];
            if ("-2".equalsIgnoreCase(usscore)) {
                mIsHoleDuplicate = true;
            }
        }
        mInput3ScoreTableView.init(itemView, position, mIsHoleDuplicate);

        // The Integer tag is how getCurrentView and changeHighLight later match a child view to
        // mCurrentPos.
        itemView.setTag(Integer.valueOf(position));

        initView(itemView, position);

        container.addView(itemView);

        return itemView;
    }

    /**
     * Removes the page view added by instantiateItem; the container must be a ViewPager for the
     * cast to succeed.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        View itemView = (View) object;
        ((ViewPager) container).removeView(itemView);
    }

    /**
     * Header views are looked up first because setHoleTextColor and setDataToView write into them.
     * The owner is computed only when this page is the selected one.
     */
    private void initView(View itemView, final int position) {

        mImageViewHoleNoBk = (ImageView) itemView.findViewById(AppResources.ViewIds.holeNoBackground);
        mTextViewHoleNoBk = (TextView) itemView.findViewById(AppResources.ViewIds.holeNo);
        mTextViewHolePar = (TextView) itemView.findViewById(AppResources.ViewIds.holePar);
        mTextViewHoleYard = (TextView) itemView.findViewById(AppResources.ViewIds.holeYard);
        mTextViewHoleHcp = (TextView) itemView.findViewById(AppResources.ViewIds.holeHcp);
        mTextViewHoleHcpLabel = (ImageView) itemView.findViewById(AppResources.ViewIds.holeHcpLabel);
        setHoleTextColor(position);

        mInput3ScoreInputView.setOnInputBySymbolClickListener(mInputUserScoreBySymbolClickListener, mOnInputMemberScoreBySymbolClickListener);
        mInput3ScoreInputView.setOnInputByNumberClickListener(mInputByNumberClickListener);

        ScoreInputEntity currentScoreInputEntity = mListScoreInput.get(position);
        mInput3ScoreTableView.initUserScore(currentScoreInputEntity);
        setDataToView(itemView, currentScoreInputEntity, position);
        goneHcp(itemView);

        // On first build mCurrentPos is 0, so only the first page gets its playing order here;
        // other pages get it from updateData when selected.
        if (mCurrentPos == position) {
            calculateCurrentOwner(position, itemView);
        }


        setTotalUserScoreEvent(itemView, position);
    }

    /**
     * Shows the playing order for a page. Position 0 uses stored entry 0, or a reset when no
     * position was set. On a later page, if any named player lacks a score on the previous hole,
     * the stored order for this page is shown unchanged. Otherwise PlayScoreUtils computes an
     * order from the previous hole's scores and the stored order at this position. That order is
     * saved at position + 1 and shown. On the last page (position + 1 out of range) nothing is
     * shown. Example: position 3 reads hole 2's scores and entry 3, and writes entry 4.
     */
    public void calculateCurrentOwner(int position, View itemView) {


        if (mInput3ScoreTableView == null) {
            return;
        }
        if (position <= 0) {
            if (!mIsPositionHasBeenSet) {
                mInput3ScoreTableView.resetCurrentOwner(itemView);
            } else {
                mInput3ScoreTableView.setCurrentOwner(mArrPositionSet.get(0), itemView);
            }
            return;
        }
        ScoreInputEntity entity = mListScoreInput.get(position - 1);
        boolean hasMember1 = (entity.member1 != null && entity.member1.length() > 0);
        boolean hasMember2 = (entity.member2 != null && entity.member2.length() > 0);
        boolean hasMember3 = (entity.member3 != null && entity.member3.length() > 0);
        if (entity.userScore <= 0
                || (hasMember1 && entity.memberScore[1] <= 0)
                || (hasMember2 && entity.memberScore[2] <= 0)
                || (hasMember3 && entity.memberScore[3] <= 0)) {
            mInput3ScoreTableView.setCurrentOwner(mArrPositionSet.get(position), itemView);
            return;
        }
        if (position + 1 < mArrPositionSet.size()) {
            PlayScoreUtils playScoreUtils = new PlayScoreUtils();
            int[] order = playScoreUtils.calculateForOwner(entity.userScore,
                    entity.memberScore[1], entity.memberScore[2], entity.memberScore[3],
                    mArrPositionSet.get(position));
            mArrPositionSet.set(position + 1, order);
            mInput3ScoreTableView.setCurrentOwner(order, itemView);
        }



    }

    public void changeInputMethodByView(CustomViewPager vpGroup) {
        mInput3ScoreInputView.changeInputMethodByView(vpGroup);

    }

    /**
     * Fills the header and enables input per player. The background alternates by parity only from
     * position 18 on. Members without a name get their input disabled by slot number, and putts
     * are enabled unless patFlag is 0.
     */
    private void setDataToView(View itemView, ScoreInputEntity entity, int position) {

        if (entity != null) {
            if (position >= 18) {
                if (position % 2 != 0) {
                    mImageViewHoleNoBk.setImageResource(AppResources.DrawableIds.holeNoBackgroundOdd);
                } else {
                    mImageViewHoleNoBk.setImageResource(AppResources.DrawableIds.holeNoBackgroundEven);
                }
            } else {
                mImageViewHoleNoBk.setImageResource(AppResources.DrawableIds.holeNoBackgroundDefault);
            }

            // For type 5 the hole number wraps by 9: position 13 gives 13 % 9 = 4, shown as "5".
            // Other types show holeIdNoShow.
            if (entity.scoreBankType == 5) {
                int hole = position % MAX_HOLE_FOR_A_ROUND;
                mTextViewHoleNoBk.setText("" + (hole + 1));
            } else {
                mTextViewHoleNoBk.setText("" + entity.holeIdNoShow);
            }

            mTextViewHolePar.setText("" + entity.par);

            // A negative handicap number hides both the number and its label.
            if (entity.hdcpNo >= 0) {
                mTextViewHoleHcp.setText(String.valueOf(entity.hdcpNo));
                mTextViewHoleHcpLabel.setVisibility(View.VISIBLE);
            } else {
                mTextViewHoleHcp.setVisibility(View.GONE);
                mTextViewHoleHcpLabel.setVisibility(View.GONE);
            }
            mTextViewHoleYard.setText("" + entity.yard);

            // Each named member gets the total view of this page and its tap listener. The field
            // keeps the last page's view, which the listener then refers to.
            if (entity.member1 != null && !"".equals(entity.member1)) {
                mTotalMember1ScoreView = (TextView) itemView.findViewById(AppResources.ViewIds.totalMember1Score);
                setTotalMember1ScoreViewEvent(position);
            } else {
                mInput3ScoreInputView.disableAction(1);
            }

            if (entity.member2 != null && !"".equals(entity.member2)) {
                mTotalMember2ScoreView = (TextView) itemView.findViewById(AppResources.ViewIds.totalMember2Score);
                setTotalMember2ScoreViewEvent(position);
            } else {
                mInput3ScoreInputView.disableAction(2);
            }
            if (entity.member3 != null && !"".equals(entity.member3)) {
                mTotalMember3ScoreView = (TextView) itemView.findViewById(AppResources.ViewIds.totalMember3Score);
                setTotalMember3ScoreViewEvent(position);
            } else {
                mInput3ScoreInputView.disableAction(3);
            }

            mInput3ScoreInputView.setEnablePat(!(entity.patFlag == 0));
        }
        // Runs even when entity is null.
        mInput3ScoreTableView.changeCurrentPointDisplay();
    }

    /**
     * Called after setDataToView, so for bank types 4 and 5 it hides the handicap even when hdcpNo
     * is set.
     */
    private void goneHcp(View itemView) {

        if (mScoreBankType == 4 || mScoreBankType == 5) {
            itemView.findViewById(AppResources.ViewIds.holeHcpLabel).setVisibility(View.GONE);
            itemView.findViewById(AppResources.ViewIds.holeHcp).setVisibility(View.GONE);
        }
    }

    /**
     * A new one-second alpha animation, from transparent to opaque with deceleration, is built for
     * each tap so earlier animations are not reused.
     */
    private Animation getFadeInAnimation() {
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(1000);
        return fadeIn;
    }

    /**
     * Only odd positions get the odd-hole colour; even positions keep the colours from the layout,
     * so alternate pages differ.
     */
    private void setHoleTextColor(int position) {

        if (position % 2 != 0) {
            int color = mActivity.getResources().getColor(AppResources.Color2.oddHoleText);
            mTextViewHoleNoBk.setTextColor(color);
            mTextViewHolePar.setTextColor(color);
            mTextViewHoleYard.setTextColor(color);
            mTextViewHoleHcp.setTextColor(color);
        }
    }

    /**
     * Same sequence as the other symbol handlers. It steps the score through getScoreMember, shows
     * it, switches the field from grey to blue, redraws the marks for the new score, and then
     * recomputes and shows member 1's running total.
     */
    private void member1ScorePlusClick() {
        mEntity.memberScore[1] = getScoreMember(1, mEntity.memberScore[1], mEntity.par);
        mInput3ScoreTableView.setScoreMember1(mEntity.memberScore[1], getCurrentView());

        mInput3ScoreTableView.setBackgroundBlueMember1Score();
        mInput3ScoreTableView.clearBgMem1ScoreGrey();
        mInput3ScoreTableView.initMarkMember(getCurrentView());
        mInput3ScoreTableView.setMarkMember1(mEntity.memberScore[1], mEntity);
        realTimeTotalMem1ScoreUpdate();
    }

    private void member1ScoreMinusClick() {
        mEntity.memberScore[1] = getScoreMember(-1, mEntity.memberScore[1], mEntity.par);
        mInput3ScoreTableView.setScoreMember1(mEntity.memberScore[1], getCurrentView());

        mInput3ScoreTableView.setBackgroundBlueMember1Score();
        mInput3ScoreTableView.clearBgMem1ScoreGrey();
        mInput3ScoreTableView.initMarkMember(getCurrentView());
        mInput3ScoreTableView.setMarkMember1(mEntity.memberScore[1], mEntity);

        realTimeTotalMem1ScoreUpdate();
    }

    private void inputMember2ScorePlusClick() {
        mEntity.memberScore[2] = getScoreMember(1, mEntity.memberScore[2], mEntity.par);
        mInput3ScoreTableView.setScoreMember2(mEntity.memberScore[2], getCurrentView());

        mInput3ScoreTableView.setBackgroundBlueMember2Score();
        mInput3ScoreTableView.clearBgMem2ScoreGrey();
        mInput3ScoreTableView.initMarkMember(getCurrentView());
        mInput3ScoreTableView.setMarkMember2(mEntity.memberScore[2], mEntity);
        realTimeTotalMem2ScoreUpdate();
    }

    /**
     * A tap fades the view and cycles member 1's display mode (NUMBER.TWO). It shows the total
     * only if member 1 has moved past the first hole or the table view does not report a grey
     * background for member 1.
     */
    private void setTotalMember1ScoreViewEvent(final int position) {
        mTotalMember1ScoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                viewFadeInAnimation(v, Constant.NUMBER.TWO.ordinal());

                if (mEntity != null && (mOldIndexMember1 > 0 || !mInput3ScoreTableView.getIsBgMem1ScoreGrey())) {
                    mInput3ScoreTableView.setTotalScoreMember1IfTap(mEntity.totalMember1Score);
                }
            }
        });
    }

    /**
     * Same as member 1, using NUMBER.THREE and member 2's index and grey flag.
     */
    private void setTotalMember2ScoreViewEvent(final int position) {
        mTotalMember2ScoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                viewFadeInAnimation(v, Constant.NUMBER.THREE.ordinal());

                if (mEntity != null && (mOldIndexMember2 > 0 || !mInput3ScoreTableView.getIsBgMem2ScoreGrey())) {
                    mInput3ScoreTableView.setTotalScoreMember2IfTap(mEntity.totalMember2Score);
                }
            }
        });

    }

    /**
     * Same as member 1, using NUMBER.FOUR and member 3's index and grey flag.
     */
    private void setTotalMember3ScoreViewEvent(final int position) {
        mTotalMember3ScoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                viewFadeInAnimation(v, Constant.NUMBER.FOUR.ordinal());

                if (mEntity != null && (mOldIndexMember3 > 0 || !mInput3ScoreTableView.getIsBgMem3ScoreGrey())) {
                    mInput3ScoreTableView.setTotalScoreMember3IfTap(mEntity.totalMember3Score);
                }
            }
        });
    }

    /**
     * The user total uses NUMBER.ONE and, unlike the member totals, is shown whenever an entity is
     * selected, including putt totals.
     */
    private void setLayoutTotalUSerScoreEvent(int position) {
        mLayoutTotalUSerScore
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        viewFadeInAnimation(v, Constant.NUMBER.ONE.ordinal());
                        if (mEntity != null) {
                            mInput3ScoreTableView.setUserScore(mEntity.totalUserScore, mEntity.userScore, mEntity.patFlag, mEntity.totalUserPat, mEntity.userPat);
                        }
                    }
                });
    }

    private TextView mTotalMember1ScoreView;
    private TextView mTotalMember2ScoreView;
    private TextView mTotalMember3ScoreView;
    private TextView mTotalUserScoreView;
    private LinearLayout mLayoutTotalUSerScore;

    /**
     * Looks up the total views on this page; the fields keep the views of the last page
     * initialised.
     */
    private void setTotalUserScoreEvent(View itemView, int position) {
        mLayoutTotalUSerScore = (LinearLayout) itemView.findViewById(AppResources.ViewIds.layoutTotalUserScore);
        mTotalUserScoreView = (TextView) itemView.findViewById(AppResources.ViewIds.totalUserScore);

        setLayoutTotalUSerScoreEvent(position);
    }

    /**
     * Runs only when a page view tagged with mCurrentPos exists. It closes the club list, rebinds
     * the table view to that page, and shows mEntity's defaults. It then sets the error flag,
     * shows scores and totals, shows the order, and finally has the activity load the fairway.
     */
    private void updateData(int position, boolean isDuplicateMode) {

        View itemView = getCurrentView();

        if (itemView != null) {
            mActivity.closeClubList();
            mInput3ScoreTableView.init(itemView, position, isDuplicateMode);
            mInput3ScoreTableView.setDefaultScore(mEntity);
            isValid();
            refreshData(mEntity);
            calculateCurrentOwner(position, itemView);
            mActivity.onLoadFairway();
        }
    }

    /**
     * Starts the fade on the tapped view and then cycles the stored display mode. It redraws the
     * totals from the entity at mCurrentPos, which is not necessarily mEntity.
     */
    private void viewFadeInAnimation(View v, int point) {
        Animation fadeIn = getFadeInAnimation();
        v.clearAnimation();
        v.setAnimation(fadeIn);
        v.startAnimation(fadeIn);
        changeShowingOfTotalScore(point);

        View itemView = getCurrentView();

        if (itemView != null) {
            mInput3ScoreTableView.initTotalView(itemView);
            if (mListScoreInput == null) {
                return;
            }
            refreshData(mListScoreInput.get(mCurrentPos));
        }
    }

    /**
     * Pushes the user score and putt values and all three member scores with their totals into the
     * table view, passing each member's name along.
     */
    private void refreshData(ScoreInputEntity entity) {

        mInput3ScoreTableView.setUserScore(entity.totalUserScore, entity.userScore, entity.patFlag, entity.totalUserPat, entity.userPat);
        mInput3ScoreTableView.setCurrentMemberScore(1, entity.member1, entity.totalMember1Score, entity.memberScore[1]);
        mInput3ScoreTableView.setCurrentMemberScore(2, entity.member2, entity.totalMember2Score, entity.memberScore[2]);
        mInput3ScoreTableView.setCurrentMemberScore(3, entity.member3, entity.totalMember3Score, entity.memberScore[3]);

    }

    /**
     * For the player picked by point, reads that player's display mode, where 0 means unset and
     * falls back to PREF_SETTING_INPUT_VIEW. It stores the next mode: a stored 2 becomes
     * NUMBER.THREE, NUMBER.THREE becomes NUMBER.ONE, NUMBER.ONE becomes NUMBER.TWO, and anything
     * else becomes NUMBER.ONE. The four branches differ only in key.
     */
    private void changeShowingOfTotalScore(int point) {

        if (point == Constant.NUMBER.ONE.ordinal()) {
            int showing = Constant.getPrefs(mActivity).getInt(PREF_SETTING_SHOW_USERSCORE, 0);

            if (showing == 0) {
                showing = Constant.getPrefs(mActivity).getInt("PREF_SETTING_INPUT_VIEW", 0);
            }
            if (showing == 2) {
                saveInputType(PREF_SETTING_SHOW_USERSCORE, Constant.NUMBER.THREE.ordinal());
            } else if (showing == Constant.NUMBER.THREE.ordinal()) {
                saveInputType(PREF_SETTING_SHOW_USERSCORE, Constant.NUMBER.ONE.ordinal());
            } else if (showing == Constant.NUMBER.ONE.ordinal()) {
                saveInputType(PREF_SETTING_SHOW_USERSCORE, Constant.NUMBER.TWO.ordinal());
            } else {
                saveInputType(PREF_SETTING_SHOW_USERSCORE, Constant.NUMBER.ONE.ordinal());
            }
        } else if (point == Constant.NUMBER.TWO.ordinal()) {
            int showing = Constant.getPrefs(mActivity).getInt(PREF_SETTING_SHOW_MEMBER1, 0);

            if (showing == 0) {
                showing = Constant.getPrefs(mActivity).getInt("PREF_SETTING_INPUT_VIEW", 0);
            }
            if (showing == 2) {
                saveInputType(PREF_SETTING_SHOW_MEMBER1, Constant.NUMBER.THREE.ordinal());
            } else if (showing == Constant.NUMBER.THREE.ordinal()) {
                saveInputType(PREF_SETTING_SHOW_MEMBER1, Constant.NUMBER.ONE.ordinal());
            } else if (showing == Constant.NUMBER.ONE.ordinal()) {
                saveInputType(PREF_SETTING_SHOW_MEMBER1, Constant.NUMBER.TWO.ordinal());
            } else {
                saveInputType(PREF_SETTING_SHOW_MEMBER1, Constant.NUMBER.ONE.ordinal());
            }
        } else if (point == Constant.NUMBER.THREE.ordinal()) {
            int showing = Constant.getPrefs(mActivity).getInt(PREF_SETTING_SHOW_MEMBER2, 0);

            if (showing == 0) {
                showing = Constant.getPrefs(mActivity).getInt("PREF_SETTING_INPUT_VIEW", 0);
            }
            if (showing == 2) {
                saveInputType(PREF_SETTING_SHOW_MEMBER2, Constant.NUMBER.THREE.ordinal());
            } else if (showing == Constant.NUMBER.THREE.ordinal()) {
                saveInputType(PREF_SETTING_SHOW_MEMBER2, Constant.NUMBER.ONE.ordinal());
            } else if (showing == Constant.NUMBER.ONE.ordinal()) {
                saveInputType(PREF_SETTING_SHOW_MEMBER2, Constant.NUMBER.TWO.ordinal());
            } else {
                saveInputType(PREF_SETTING_SHOW_MEMBER2, Constant.NUMBER.ONE.ordinal());
            }

        } else if (point == Constant.NUMBER.FOUR.ordinal()) {
            int showing = Constant.getPrefs(mActivity).getInt(PREF_SETTING_SHOW_MEMBER3, 0);

            if (showing == 0) {
                showing = Constant.getPrefs(mActivity).getInt("PREF_SETTING_INPUT_VIEW", 0);
            }
            if (showing == 2) {
                saveInputType(PREF_SETTING_SHOW_MEMBER3, Constant.NUMBER.THREE.ordinal());
            } else if (showing == Constant.NUMBER.THREE.ordinal()) {
                saveInputType(PREF_SETTING_SHOW_MEMBER3, Constant.NUMBER.ONE.ordinal());
            } else if (showing == Constant.NUMBER.ONE.ordinal()) {
                saveInputType(PREF_SETTING_SHOW_MEMBER3, Constant.NUMBER.TWO.ordinal());
            } else {
                saveInputType(PREF_SETTING_SHOW_MEMBER3, Constant.NUMBER.ONE.ordinal());
            }
        }

    }

    /**
     * commit writes synchronously, so the new mode is stored before refreshData reads the view
     * state.
     */
    private void saveInputType(String key, int showing) {
        SharedPreferences.Editor editor = Constant.getPrefsEditor(mActivity);
        editor.putInt(key, showing);
        editor.commit();
    }

    /**
     * A step of 1 increments, -1 decrements, and any other value returns
     * scoreMember unchanged. In symbol mode an unset score (-1) jumps straight to par, for example
     * par 4 gives 4. Scores stay within 1..19: plus on 19 stays 19, plus on 0 or less gives 1, and
     * minus on 1 stays 1.
     */
    public int getScoreMember(int step, int scoreMember, int par) {
        // The input-method preference is read on every call. In number mode -1 is not special:
        // plus turns it into 1, and minus leaves it at -1. The same rules apply to the user's
        // score.
        if (!Constant.getPrefs(mActivity).getBoolean("CURRENT_INPUT_METHOD_IS_NUMBER", false)) {
            if (scoreMember == -1) {
                return par;
            }
        }

        int MEMBER_SCORE_MAX = 19;
        int MEMBER_SCORE_MIN = 1;
        if (step == 1) {
            if (scoreMember >= MEMBER_SCORE_MAX) {
                return scoreMember;
            }
            if (scoreMember <= 0) {
                scoreMember = 1;
                return scoreMember;
            }

            scoreMember = scoreMember + 1;
        }
        if (step == -1) {
            if (scoreMember <= MEMBER_SCORE_MIN) {
                return scoreMember;
            }
            scoreMember = scoreMember - 1;
        }
        return scoreMember;
    }

    /**
     * Steps the putt count between 0 and the hole score. In symbol mode an unset value (-1)
     * becomes 2. Plus stops at userScore (score 4 and putts 4 stay 4) and turns 0 or less into 1.
     * Minus stops at 0 or below, so -1 stays -1 in number mode.
     */
    public int getScoreUserPat(int step, int userPat, int userScore) {
        if (!Constant.getPrefs(mActivity).getBoolean("CURRENT_INPUT_METHOD_IS_NUMBER", false)) {
            if (userPat == -1) {
                userPat = 2;
                return userPat;
            }
        }
        if (step == 1) {
            if (userPat >= userScore) {
                return userPat;
            }
            if (userPat <= 0) {
                userPat = 1;
                return userPat;
            }

            userPat = userPat + 1;
        }
        if (step == -1) {
            if (userPat <= 0) {
                return userPat;
            }
            userPat = userPat - 1;
        }
        return userPat;
    }

    /**
     * Recomputes totals over every player's visited range and shows member 1's total from the
     * entity at mCurrentPos. The member 2 and 3 versions below differ only by slot.
     */
    public void realTimeTotalMem1ScoreUpdate() {
        if (getListScoreInputEntity() != null) {
            LocalCacheUtils.calculateTotalUserScoreByPosition(getListScoreInputEntity(), mOldIndex, mOldIndexMember1, mOldIndexMember2, mOldIndexMember3);
            ScoreInputEntity temp = getListScoreInputEntity().get(mCurrentPos);

            mInput3ScoreTableView.initTotalView(getCurrentView());
            mInput3ScoreTableView.setCurrentTotalMemberScore(1, temp.member1, temp.totalMember1Score);
        }
    }

    public void realTimeTotalMem2ScoreUpdate() {
        if (getListScoreInputEntity() != null) {
            LocalCacheUtils.calculateTotalUserScoreByPosition(getListScoreInputEntity(), mOldIndex, mOldIndexMember1, mOldIndexMember2, mOldIndexMember3);
            ScoreInputEntity temp = getListScoreInputEntity().get(mCurrentPos);

            mInput3ScoreTableView.initTotalView(getCurrentView());
            mInput3ScoreTableView.setCurrentTotalMemberScore(2, temp.member2, temp.totalMember2Score);
        }
    }

    public void realTimeTotalMem3ScoreUpdate() {
        if (getListScoreInputEntity() != null) {
            LocalCacheUtils.calculateTotalUserScoreByPosition(getListScoreInputEntity(), mOldIndex, mOldIndexMember1, mOldIndexMember2, mOldIndexMember3);
            ScoreInputEntity temp = getListScoreInputEntity().get(mCurrentPos);

            mInput3ScoreTableView.initTotalView(getCurrentView());
            mInput3ScoreTableView.setCurrentTotalMemberScore(3, temp.member3, temp.totalMember3Score);
        }
    }

    /**
     * Unlike the member updates, the putt total is read from the entity at mOldIndex, the furthest
     * page visited, not from the selected page.
     */
    public void realTimeTotalUserPatUpdate() {
        if (getListScoreInputEntity() != null) {
            LocalCacheUtils.calculateTotalUserScoreByPosition(getListScoreInputEntity(), mOldIndex, mOldIndexMember1, mOldIndexMember2, mOldIndexMember3);

            mInput3ScoreTableView.initTotalView(getCurrentView());
            mInput3ScoreTableView.setTotalPat(getListScoreInputEntity().get(mOldIndex).patFlag, getListScoreInputEntity().get(mOldIndex).totalUserPat);
        }
    }

    /**
     * The user total is also read from the entity at mOldIndex, the furthest visited page.
     */
    public void realTimeTotalUserScoreUpdate() {
        if (getListScoreInputEntity() != null) {
            LocalCacheUtils.calculateTotalUserScoreByPosition(getListScoreInputEntity(), mOldIndex, mOldIndexMember1, mOldIndexMember2, mOldIndexMember3);

            mInput3ScoreTableView.initTotalView(getCurrentView());
            mInput3ScoreTableView.setTotalUserScore(getListScoreInputEntity().get(mOldIndex).totalUserScore + "");
        }
    }

    /**
     * Clears the error flag and maps the pressed key to a NUMBER ordinal; an unknown view id
     * leaves 0. The 10 key also toggles the 10-key state from the table view before the point
     * changes. The table view then turns the key into the resulting score, which is stored,
     * validated and shown as the total.
     */
    public void changeScoreByNumber(View v) {
        CustomViewPager.setFlagErrorByWhat(0);
        int value = 0;
        int viewId = v.getId();
        if (viewId == AppResources.ViewIds.buttonNumber0) {
            value = Constant.NUMBER.ZERO.ordinal();
        } else if (viewId == AppResources.ViewIds.buttonNumber1) {
            value = Constant.NUMBER.ONE.ordinal();
        } else if (viewId == AppResources.ViewIds.buttonNumber2) {
            value = Constant.NUMBER.TWO.ordinal();
        } else if (viewId == AppResources.ViewIds.buttonNumber3) {
            value = Constant.NUMBER.THREE.ordinal();
        } else if (viewId == AppResources.ViewIds.buttonNumber4) {
            value = Constant.NUMBER.FOUR.ordinal();
        } else if (viewId == AppResources.ViewIds.buttonNumber5) {
            value = Constant.NUMBER.FIVE.ordinal();
        } else if (viewId == AppResources.ViewIds.buttonNumber6) {
            value = Constant.NUMBER.SIX.ordinal();
        } else if (viewId == AppResources.ViewIds.buttonNumber7) {
            value = Constant.NUMBER.SEVEN.ordinal();
        } else if (viewId == AppResources.ViewIds.buttonNumber8) {
            value = Constant.NUMBER.EIGHT.ordinal();
        } else if (viewId == AppResources.ViewIds.buttonNumber9) {
            value = Constant.NUMBER.NINE.ordinal();
        } else if (viewId == AppResources.ViewIds.buttonNumber10) {
            value = Constant.NUMBER.TEN.ordinal();
            boolean input10isEnabled = !mInput3ScoreTableView.isInput10();
            mInput3ScoreInputView.setEnableForNum10(input10isEnabled, this.getCurrentView());
        }

        int result = mInput3ScoreTableView.changeCurrentPoint(value, getCurrentView());
        // After any key other than 10, the 10-key state is refreshed from the table view while the
        // pager reports it enabled.
        if (CustomViewPager.getIsEnableForNum10() && value != Constant.NUMBER.TEN.ordinal()) {
            boolean input10isEnabled = !mInput3ScoreTableView.isInput10();
            mInput3ScoreInputView.setEnableForNum10(input10isEnabled, this
                    .getCurrentView());
        }
        setScoreInput(result);
        this.isValid();

        mInput3ScoreTableView.setTotalCurrentPoint(result, getCurrentView());
    }

    /**
     * Stores a keypad result into the field the table view has selected: "1" is the user score,
     * "2" putts, and "3" to "5" members 1 to 3. An INPUT_PAT_ERROR result or no selected entity
     * stores nothing. Any other selection string still reinitialises the totals and marks but
     * stores nothing.
     */
    private void setScoreInput(int result) {
        if (result == INPUT_PAT_ERROR) {
        } else if (mEntity == null) {
        } else {


            mInput3ScoreTableView.initTotalView(getCurrentView());
            mInput3ScoreTableView.initMarkMember(getCurrentView());
            // member 0
            if (mInput3ScoreTableView.getCurrentScoreMember().equals("1")) {
                mEntity.userScore = result;
                mInput3ScoreTableView.setMarkMember0(mEntity);
            } else if (mInput3ScoreTableView.getCurrentScoreMember().equals("2")) {
                mEntity.userPat = result;
            }
            // member 1
            else if (mInput3ScoreTableView.getCurrentScoreMember().equals("3")) {
                mEntity.memberScore[1] = result;
                mInput3ScoreTableView.setMarkMember1(result, mEntity);
            }
            // member 2
            else if (mInput3ScoreTableView.getCurrentScoreMember().equals("4")) {
                mEntity.memberScore[2] = result;
                mInput3ScoreTableView.setMarkMember2(result, mEntity);
            }
            // member 3
            else if (mInput3ScoreTableView.getCurrentScoreMember().equals("5")) {
                mEntity.memberScore[3] = result;
                mInput3ScoreTableView.setMarkMember3(result, mEntity);
            }
        }
    }

    /**
     * The result is reported both by the return value and by the static error flag on
     * CustomViewPager, which is reset to 0 first. Only holes with putts counted (patFlag 1) and
     * putts above 0 are checked: score 3 with 4 putts sets puttOverScoreError.
     */
    private boolean isValid() {
        ScoreInputEntity entity = getCurrentScoreInputEntity();
        CustomViewPager.setFlagErrorByWhat(0);
        if (entity != null && entity.userPat > 0) {
            if (entity.userScore < entity.userPat) {
                if (entity.patFlag == 1) {
                    CustomViewPager.setFlagErrorByWhat(AppResources.StringIds.puttOverScoreError);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Score buttons change mEntity.userScore with the member rules of getScoreMember. Putt buttons
     * work only once a score above 0 exists. isValid runs for every view id, including unmatched
     * ones.
     */
    public void changeUserScoreBySymbol(View v) {
        if (mEntity == null) {
            return;
        }
        int viewId = v.getId();
        if (viewId == AppResources.ViewIds.userScorePlus) {
            mEntity.userScore = this.getScoreMember(1, mEntity.userScore, mEntity.par);
            mInput3ScoreTableView.setScoreUser("" + mEntity.userScore, getCurrentView());
            mInput3ScoreTableView.setBackgroundBlueUserScore(false);
            mInput3ScoreTableView.clearBgUserScoreGrey();
            mInput3ScoreTableView.initMarkMember(getCurrentView());
            mInput3ScoreTableView.setMarkMember0(mEntity);

            realTimeTotalUserScoreUpdate();
        } else if (viewId == AppResources.ViewIds.userScoreMinus) {
            mEntity.userScore = this.getScoreMember(-1, mEntity.userScore, mEntity.par);
            mInput3ScoreTableView.setScoreUser("" + mEntity.userScore, getCurrentView());
            mInput3ScoreTableView.setBackgroundBlueUserScore(false);
            mInput3ScoreTableView.clearBgUserScoreGrey();
            mInput3ScoreTableView.initMarkMember(getCurrentView());
            mInput3ScoreTableView.setMarkMember0(mEntity);
            realTimeTotalUserScoreUpdate();
        }

        /*==============================
            UserPat
        ===============================*/
        else if (viewId == AppResources.ViewIds.userPuttPlus) {
            if (mEntity.userScore > 0) {
                mEntity.userPat = this.getScoreUserPat(1, mEntity.userPat, mEntity.userScore);
                mInput3ScoreTableView.setScoreUserPat(mEntity.userPat, getCurrentView());
                mInput3ScoreTableView.setBackgroundBlueUserPutt();
                mInput3ScoreTableView.clearBgPuttGrey();
                realTimeTotalUserPatUpdate();
            }
        } else if (viewId == AppResources.ViewIds.userPuttMinus) {
            if (mEntity.userScore > 0) {
                mEntity.userPat = this.getScoreUserPat(-1, mEntity.userPat, mEntity.userScore);
                mInput3ScoreTableView.setScoreUserPat(mEntity.userPat, getCurrentView());
                mInput3ScoreTableView.setBackgroundBlueUserPutt();
                mInput3ScoreTableView.clearBgPuttGrey();
                realTimeTotalUserPatUpdate();
            }
        }
        isValid();
    }

    public void changeMemberScoreBySymbol(View v) {
        // The error flag is cleared before the null check, so it is reset even when no entity is
        // selected.
        CustomViewPager.setFlagErrorByWhat(0);
        if (mEntity == null) {
            return;
        }
        int viewId = v.getId();
        if (viewId == AppResources.ViewIds.member1ScorePlus) {
            member1ScorePlusClick();
        } else if (viewId == AppResources.ViewIds.member1ScoreMinus) {
            member1ScoreMinusClick();
        } else if (viewId == AppResources.ViewIds.member2ScorePlus) {
            inputMember2ScorePlusClick();
        } else if (viewId == AppResources.ViewIds.member2ScoreMinus) {
            mEntity.memberScore[2] = this.getScoreMember(-1, mEntity.memberScore[2], mEntity.par);
            mInput3ScoreTableView.setScoreMember2(mEntity.memberScore[2], getCurrentView());

            mInput3ScoreTableView.setBackgroundBlueMember2Score();
            mInput3ScoreTableView.clearBgMem2ScoreGrey();
            mInput3ScoreTableView.initMarkMember(getCurrentView());
            mInput3ScoreTableView.setMarkMember2(mEntity.memberScore[2], mEntity);
            realTimeTotalMem2ScoreUpdate();
        } else if (viewId == AppResources.ViewIds.member3ScorePlus) {
            mEntity.memberScore[3] = this.getScoreMember(1, mEntity.memberScore[3], mEntity.par);
            mInput3ScoreTableView.setScoreMember3(mEntity.memberScore[3], getCurrentView());

            mInput3ScoreTableView.setBackgroundBlueMember3Score();
            mInput3ScoreTableView.clearBgMem3ScoreGrey();
            mInput3ScoreTableView.initMarkMember(getCurrentView());
            mInput3ScoreTableView.setMarkMember3(mEntity.memberScore[3], mEntity);
            realTimeTotalMem3ScoreUpdate();
        } else if (viewId == AppResources.ViewIds.member3ScoreMinus) {
            mEntity.memberScore[3] = this.getScoreMember(-1, mEntity.memberScore[3], mEntity.par);
            mInput3ScoreTableView.setScoreMember3(mEntity.memberScore[3], getCurrentView());

            mInput3ScoreTableView.setBackgroundBlueMember3Score();
            mInput3ScoreTableView.clearBgMem3ScoreGrey();
            mInput3ScoreTableView.initMarkMember(getCurrentView());
            mInput3ScoreTableView.setMarkMember3(mEntity.memberScore[3], mEntity);
            realTimeTotalMem3ScoreUpdate();
        }
        isValid();
    }

    /**
     * Counts complete holes from the first one and stops at the first incomplete hole. Holes 0 and
     * 1 complete with hole 2 missing its user score gives 2, and a null list gives -1. A hole is
     * complete when the user score is above 0, putts are not negative where patFlag is 1, and
     * every named member has a score above 0.
     */
    public int getInputCompleteCount() {
        if (mListScoreInput != null) {
            int position = 0;

            int size = mListScoreInput.size();
            for (int i = 0; i < size; i++) {
                ScoreInputEntity entity = mListScoreInput.get(i);
                if (entity.userScore <= 0
                        || (entity.patFlag == 1 && entity.userPat < 0)
                        || (entity.member1 != null && entity.member1.length() > 0 && entity.memberScore[1] <= 0)
                        || (entity.member2 != null && entity.member2.length() > 0 && entity.memberScore[2] <= 0)
                        || (entity.member3 != null && entity.member3.length() > 0 && entity.memberScore[3] <= 0)) {
                    break;
                }
                position++;
            }
            return position;
        }
        return -1;
    }

    /**
     * Check if the score input is completed.
     *
     * @return 0    a score is missing
     * -1   all scores are input but a putt is missing
     * 1    completed
     */
    public int isScoreInputComplete() {
        // A null list counts as incomplete and an empty list counts as complete. Any missing score
        // returns 0 at once, even after a missing putt was seen. So -1 is reported only when every
        // score is present. A member counts as present when the name is non-null and not
        // empty.
        if (mListScoreInput != null) {

            int size = mListScoreInput.size();
            int result = 1;
            for (int i = 0; i < size; i++) {
                ScoreInputEntity entity = mListScoreInput.get(i);
                if (entity.userScore <= 0) {
                    return 0;
                } else {
                    // A putt value of 0 counts as entered; only a negative value marks the putts
                    // as missing.
                    if (entity.patFlag == 1 && entity.userPat < 0) {
                        result = INPUT_PAT_ERROR;
                    }
                }
                if (entity.member1 != null && entity.member1.length() > 0 && entity.memberScore[1] <= 0) {
                    return 0;
                }
                if (entity.member2 != null && entity.member2.length() > 0 && entity.memberScore[2] <= 0) {
                    return 0;
                }
                if (entity.member3 != null && entity.member3.length() > 0 && entity.memberScore[3] <= 0) {
                    return 0;
                }
            }

            return result;
        } else {
            return 0;
        }
    }

    public void setVisibilityLayoutTotalUSerScore(boolean visible) {
        mInput3ScoreTableView.setVisibleUserScore(visible);
    }

    public void setVisibilityMember1ScoreView(boolean visible) {
        mInput3ScoreTableView.setIsVisibleMem1Score(visible);
    }

    public void setVisibilityMember2ScoreView(boolean visible) {
        mInput3ScoreTableView.setIsVisibleMem2Score(visible);
    }

    public void setVisibilityMember3ScoreView(boolean visible) {
        mInput3ScoreTableView.setIsVisibleMem3Score(visible);
    }

    /**
     * Reads the user total view of the last page initialised; GONE counts as visible here and only
     * INVISIBLE returns false.
     */
    public boolean getVisibilityLayoutTotalUSerScore() {

        if (mTotalUserScoreView == null) {
            return false;
        }
        return (mTotalUserScoreView.getVisibility() == View.INVISIBLE) ? false
                : true;
    }

    public boolean getVisibilityMember1ScoreView() {
        if (mInput3ScoreTableView == null) {
            return false;
        }
        return mInput3ScoreTableView.getIsVisibleMem1Score();
    }

    public boolean getVisibilityMember2ScoreView() {
        if (mInput3ScoreTableView == null) {
            return false;
        }
        return mInput3ScoreTableView.getIsVisibleMem2Score();
    }

    public boolean getVisibilityMember3ScoreView() {
        if (mInput3ScoreTableView == null) {
            return false;
        }
        return mInput3ScoreTableView.getIsVisibleMem3Score();
    }

    /**
     * mEntity normally comes from this list, so this only changes the list when mEntity was
     * replaced or the position differs from its source index.
     */
    public void putToList(int position) {
        if (mEntity != null) {
            mListScoreInput.set(position, mEntity);
        }
    }

    /**
     * Recomputes the playing order for every hole from the previous hole's scores, without the
     * completeness check of calculateCurrentOwner. Entry i + 1 is written for each i from 1 up, so
     * mArrPositionSet needs at least list size + 1 entries, or the last set throws
     * IndexOutOfBoundsException.
     */
    public void setOwner() {
        int size = mListScoreInput.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                ScoreInputEntity entity = mListScoreInput.get(i - 1);
                PlayScoreUtils playScoreUtils = new PlayScoreUtils();
                int[] order = playScoreUtils.calculateForOwner(entity.userScore,
                        entity.memberScore[1], entity.memberScore[2], entity.memberScore[3],
                        mArrPositionSet.get(i));
                mArrPositionSet.set(i + 1, order);
            }

        }
    }

    public int getmCurrentPos() {
        return mCurrentPos;
    }

    /**
     * Applies the unfocused highlight to the selected page and then restores the default
     * highlight.
     */
    public void setDefaulHighlight(int point) {
        mInput3ScoreTableView.changeHighLight(getCurrentView(), false, point);
        mInput3ScoreTableView.setDefaulHighlight();
    }

    /**
     * Searches the pager's children for the one tagged mCurrentPos and changes only that page's
     * highlight; removing focus also restores the default. If no child matches, nothing changes.
     */
    public void changeHighLight(boolean focusin, int point) {
        int count = mCustomViewPager.getChildCount();
        View v = null;
        for (int i = 0; i < count; i++) {
            v = mCustomViewPager.getChildAt(i);
            if (v != null) {
                if ((int) v.getTag() == mCurrentPos) {
                    mInput3ScoreTableView.changeHighLight(v, focusin, point);
                    if (!focusin) {
                        mInput3ScoreTableView.setDefaulHighlight();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Returns true when the dialog was shown, in which case the caller skips its own change. The
     * preference defaults to true. mIsScoreInput comes from onPageSelected (complete round in
     * modify mode) or setIsScoreInput.
     */
    private boolean showHoleCompleteDialog(View v, int point) {
        boolean doesUserAllowHoleCompleteDialog = Constant.getPrefs(mActivity).getBoolean("HOLE_SCORE_COMPLETE", true);
        if (doesUserAllowHoleCompleteDialog && mIsScoreInput) {
            DialogManager.showHoleCompleteDialog(mActivity, this, v, point);
            return true;
        } else {
            return false;
        }
    }

    public void setBackgroundLastPage() {
        mInput3ScoreTableView.setDefaultScore(mEntity);
    }

    /**
     * Rebinds the table view to the selected page with the duplicate flag of the last page built.
     * Every value of 0 or above turns its field blue; putts count only when patFlag is 1. A member
     * passes with any non-null name, so an empty name qualifies here.
     */
    public void setBlueBackground() {

        mInput3ScoreTableView.init(this.getCurrentView(), mCurrentPos, mIsHoleDuplicate);
        if (mEntity != null) {
            if (mEntity.userScore >= 0) {
                mInput3ScoreTableView.setBackgroundBlueUserScore(true);
                mInput3ScoreTableView.clearBgUserScoreGrey();
            }
            if (mEntity.patFlag == 1) {
                if (mEntity.userPat >= 0) {
                    mInput3ScoreTableView.setBackgroundBlueUserPutt();
                    mInput3ScoreTableView.clearBgPuttGrey();
                }
            }
            if (mEntity.member1 != null) {
                if (mEntity.memberScore[1] >= 0) {
                    mInput3ScoreTableView.setBackgroundBlueMember1Score();
                    mInput3ScoreTableView.clearBgMem1ScoreGrey();
                }
            }
            if (mEntity.member2 != null) {
                if (mEntity.memberScore[2] >= 0) {
                    mInput3ScoreTableView.setBackgroundBlueMember2Score();
                    mInput3ScoreTableView.clearBgMem2ScoreGrey();
                }
            }
            if (mEntity.member3 != null) {
                if (mEntity.memberScore[3] >= 0) {
                    mInput3ScoreTableView.setBackgroundBlueMember3Score();
                    mInput3ScoreTableView.clearBgMem3ScoreGrey();
                }
            }
        }
    }

    /**
     * The main entry for a page change. It decides whether the hole-complete dialog applies and
     * selects the entity. It then raises the furthest-visited indices, so going back from page 10
     * to 5 keeps mOldIndex at 10. Member indices move only when that member is named on this hole.
     * Finally it recomputes totals and refreshes the page. pos must be within the list.
     */
    public void onPageSelected(final int pos, final boolean isHoleDuplicate) {
        if (mListScoreInput != null && mListScoreInput.size() != 0) {
            if (isScoreInputComplete() == INPUT_SCORE_SUCCESS && mActivity.getModifyFlag() != 0) {
                mIsScoreInput = true;
            } else {
                mIsScoreInput = false;
            }
            mCurrentPos = pos;
            if (pos > mOldIndex) {
                mOldIndex = pos;
            }

            ScoreInputEntity entity = mListScoreInput.get(pos);
            mEntity = entity;

            // Member 1
            if (entity.member1 != null && entity.member1.length() > 0
                    && mCurrentPos > mOldIndexMember1) {
                mOldIndexMember1 = pos;
            }
            // Member 2
            if (entity.member2 != null && entity.member2.length() > 0
                    && mCurrentPos > mOldIndexMember2) {
                mOldIndexMember2 = pos;
            }
            // Member 3
            if (entity.member3 != null && entity.member3.length() > 0
                    && mCurrentPos > mOldIndexMember3) {
                mOldIndexMember3 = pos;
            }

            LocalCacheUtils.calculateTotalUserScoreByPosition(mListScoreInput,
                    mOldIndex, mOldIndexMember1, mOldIndexMember2,
                    mOldIndexMember3);
            // With no child views yet, the refresh is retried once after DELAY_TIME with the pager
            // disabled. The pager is re-enabled even if the view is still missing and the refresh
            // is skipped.
            int count = mCustomViewPager.getChildCount();
            if (count > 0) {
                updateData(pos, isHoleDuplicate);
            } else {
                if (mHandler == null) {
                    CustomViewPager.setIsEnable(false);
                    mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getCurrentView() != null) {
                                mEntity = mListScoreInput.get(pos);
                                updateData(pos, isHoleDuplicate);
                            }
                            CustomViewPager.setIsEnable(true);
                            mHandler = null;
                        }
                    }, DELAY_TIME);
                }
            }
        }
    }

    public void setIsScoreInput(boolean isScoreInput) {
        mIsScoreInput = isScoreInput;
    }

    /**
     * Autoboxing makes equals compare the Integer tag with mCurrentPos. When no child matches, the
     * last child examined is returned instead of null; null comes back only when the pager has no
     * children.
     */
    public View getCurrentView() {
        View inputView = null;
        int count = mCustomViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            inputView = mCustomViewPager.getChildAt(i);
            if (inputView.getTag().equals(mCurrentPos)) {
                return inputView;
            }
        }
        return inputView;
    }

    public static String getScoreTemp() {
        return sScoreTemp;
    }

    public static void setScoreTemp(String scoreTemp) {
        sScoreTemp = scoreTemp;
    }
    /**
     * Only the field changes; the table view keeps the name it was given at construction.
     */
    public void setDuplicateName(String name) {
        mDuplicateName = name;
    }
}
