/*
 * Builds one player's score cell for the portrait score card and hands back its root view for the
 * card to place. The constructor inflates the cell layout, sizes it and attaches the tap and
 * long-press listeners, and initialViews tints the header by the cell type. After that the caller
 * fills the cell with either createScoreSumView, for a running total, or createUserView, for a
 * single hole. createUserView compares strokes with par through setBogey to pick the label. Both
 * listeners report the stored column index back to the card.
 */
package jp.co.bradetix.android.golf.score.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.bradetix.android.golf.score.activity.scorecard.view.ScoreCardPortraitView;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailParent;
import jp.co.bradetix.android.golf.score.utils.PlayScoreUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * One score-card cell in the portrait card, showing strokes, putts and a label for strokes
 * relative to par. A tap or long press reports mCurrentIndex to the card, if one was given. Each
 * create method attaches a child view, so call only one of them per instance.
 */
public class HoleScoreUserPortraitView {

    /**
     * Each value is strokes minus par, which is the number setBogey switches on. A difference
     * outside -4..2 falls through to its default branch and is shown as a signed number.
     */
    private static final int CONDOR = -4;
    private static final int ALBATROSS = -3;
    private static final int EAGLE = -2;
    private static final int BIRDIE = -1;
    private static final int PAR = 0;
    private static final int BOGEY = 1;
    private static final int DOUBLE_BOGEY = 2;

    /**
     * These sizes go to TextView.setTextSize(float), which reads them as scaled pixels. HUNDRED is
     * the point at which three-digit totals switch to the smaller sizes.
     */
    private static final float TEXT_SIZE_DEFAULT = 20;
    private static final float TEXT_SIZE_SCORE_SMALL = 18;
    private static final float TEXT_SIZE_PAT_SMALL = 15;
    private static final float TEXT_SIZE_PAT_TINY = 13;
    private static final int HUNDRED = 100;

    private View mView;
    private TextView mTvScore;
    private TextView mTvPat;
    private View mRelativeLayout;
    private LinearLayout mBogeyLinearLayout;
    private TextView mTvBogey;
    /**
     * Only one of mTvBogey and mBigTextView ends up in mBogeyLinearLayout. The big view is used
     * for the named results from bogey to albatross, and the plain text view for everything else.
     */
    private BigTextView mBigTextView;
    private Context mContext;
    private int mWidth;
    private int mHeight;
    private LayoutInflater mInflater;
    private int mOrangeColor;
    private int mBlueColor;
    /**
     * Starts as true, so the constructor that takes no isPattingData flag shows putts whenever
     * they are recorded.
     */
    private boolean mIsPattingData = true;
    private ScoreCardPortraitView mScoreCardPortraitView;
    private int mCurrentIndex;
    private int mType;

    /**
     * Both listener fields are already assigned when this body runs, because field initializers
     * and the instance block run before any constructor body. initialViews can therefore attach
     * them safely.
     */
    public HoleScoreUserPortraitView(Context context, ScoreCardPortraitView scoreCardPortraitView,
                                     int width, int height,
                                     boolean isPattingData, int currentIndex, boolean isLastColumn, int type) {
        mInflater = LayoutInflater.from(context);
        mWidth = width;
        mHeight = height;
        mContext = context;
        mScoreCardPortraitView = scoreCardPortraitView;
        mCurrentIndex = currentIndex;
        mIsPattingData = isPattingData;
        mType = type;
        initialViews(isLastColumn);
    }

    public HoleScoreUserPortraitView(Context context, ScoreCardPortraitView scoreCardPortraitView,
                                     int width, int height,
                                     int currentIndex, boolean isLastColumn, int type) {
        mInflater = LayoutInflater.from(context);
        mWidth = width;
        mHeight = height;
        mContext = context;
        mScoreCardPortraitView = scoreCardPortraitView;
        mCurrentIndex = currentIndex;
        mType = type;
        initialViews(isLastColumn);
    }

    private void initialViews(boolean isLastColumn) {
        // Inflating with a null parent leaves the root without layout params, so fixed ones are
        // set on it further down.
        mView = mInflater.inflate(R.layout.hole_score_user_portrait_view, null);

        mRelativeLayout = mView.findViewById(R.id.vHeader);

        mTvScore = (TextView) mView.findViewById(R.id.userHoleScoreValue);
        mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.score_header_default));

        mTvPat = (TextView) mView.findViewById(R.id.userHolePat);
        mBogeyLinearLayout = (LinearLayout) mView.findViewById(R.id.llScoreUserBogey);

        mTvBogey = new TextView(mContext);
        mTvBogey.setTextSize(TEXT_SIZE_DEFAULT);
        mTvBogey.setIncludeFontPadding(false);

        mBigTextView = new BigTextView(mContext);
        mBigTextView.setClickable(false);

        // The cell is given the exact width and height passed to the constructor, in LinearLayout
        // params, so it is meant to sit in a LinearLayout row.
        LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(mWidth, mHeight);
        mView.setLayoutParams(parames);
        mView.setOnClickListener(mColumnClickListener);
        mView.setOnLongClickListener(mLongClickListener);

        // The header colour depends on the cell type; other types keep the default colour.
        switch (mType) {
            case 0:
                mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.score_header_normal));
                break;
            case 1:
                mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.score_header_get_parent));
                break;
            case 2:
                mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.score_header_lose_parent));
                break;
            case 6:
                mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.score_header_lose_get));
                break;
        }
    }

    /**
     * Fills the cell with a total score, total putts and the total over or under par. The text is
     * shrunk only when a card is attached. For example, a total of 102 with 35 putts sets the
     * score text to 18 and the putts text to 15.
     */
    public View createScoreSumView(int scoreSum, int pat, int bogey) {

        if (mScoreCardPortraitView != null) {

            // The putts size is changed only inside this branch. A putt total of 100 or more next
            // to a score under 100 therefore keeps the layout's size.
            if (scoreSum >= HUNDRED) {
                mTvScore.setTextSize(TEXT_SIZE_SCORE_SMALL);
                if (pat >= HUNDRED) {
                    mTvPat.setTextSize(TEXT_SIZE_PAT_TINY);
                } else {
                    mTvPat.setTextSize(TEXT_SIZE_PAT_SMALL);
                }
            }
            if (bogey >= HUNDRED) {
                mTvBogey.setTextSize(TEXT_SIZE_SCORE_SMALL);
            }
        }

        mTvScore.setText(scoreSum + "");
        // The conditional mixes an int and a String, so the result is concatenated as an Object.
        // 32 putts with putting data shows "32", and without putting data it shows "-".
        mTvPat.setText((mIsPattingData ? pat : "-") + "");
        mBlueColor = mContext.getResources().getColor(R.color.score_blue);
        mTvBogey.setTextColor(mBlueColor);
        mTvBogey.setTextAppearance(mContext, R.style.ScoreSumBogeyText);
        // Only positive values get an explicit plus sign. +5 shows "+5", 0 shows "0" and -2 shows
        // "-2".
        if (bogey > 0) {
            mTvBogey.setText("+" + bogey);
        } else {
            mTvBogey.setText(bogey + "");
        }
        mBogeyLinearLayout.addView(mTvBogey);
        return mView;
    }

    /**
     * Reads the stroke count for the hole from parent and compares it with parsNumber to pick the
     * label. For example, 5 strokes on a par 4 gives 1, which shows the bogey label in blue.
     */
    public View createUserView(AstractScoreBankDetailParent parent, int parsNumber, int hole) {
        int userScoreValue = PlayScoreUtils.getScoreWithIndex(parent, hole);
        if (userScoreValue > 0) {
            mTvScore.setText(userScoreValue + "");
            setBogey(userScoreValue - parsNumber);
            if (mIsPattingData) {
                int patValue = PlayScoreUtils.getPatWithIndex(parent, hole);
                // A putt value of -1 means no putts were recorded for this hole, so a dash is
                // shown.
                if (patValue == -1) {
                    mTvPat.setText("-");
                } else {
                    mTvPat.setText(patValue + "");
                }
            } else {
                mTvPat.setText("-");
            }
        } else {
            // A stroke count of zero or less counts as not played. The score, putts and label all
            // show dashes, with the label in the empty colour.
            mTvScore.setText("-");
            mTvPat.setText("-");
            mTvBogey.setTextColor(mContext.getResources().getColor(R.color.score_empty));
            mTvBogey.setText("-");
            mBogeyLinearLayout.addView(mTvBogey);
        }
        return mView;
    }

    private View.OnClickListener mColumnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The card is optional. Without one, taps on the cell do nothing.
            if (mScoreCardPortraitView != null) {
                mScoreCardPortraitView.clickOnItem(mCurrentIndex);
            }
        }
    };

    private View.OnLongClickListener mLongClickListener;

    {
        // Assigned in an instance initializer, which runs in source order before the constructor
        // body. The field is therefore set when initialViews passes it to the view.
        mLongClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (mScoreCardPortraitView != null) {
                    mScoreCardPortraitView.clickOnItem(mCurrentIndex);
                }
                // Returning true consumes the long press, so the view does not also deliver a
                // click for the same touch.
                return true;
            }
        };
    }

    /**
     * Adds exactly one child to mBogeyLinearLayout for each call. Orange marks results under par
     * and blue marks results over par. Par itself uses black text with the par style.
     */
    private void setBogey(int bogey) {
        mOrangeColor = mContext.getResources().getColor(R.color.score_orange);
        mBlueColor = mContext.getResources().getColor(R.color.score_blue);
        // These params make the big label fill the label area. The plain text view is added with
        // the container's default params instead.
        LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        switch (bogey) {
            case PAR:
                mTvBogey.setTextColor(Color.BLACK);
                mTvBogey.setTextAppearance(mContext, R.style.ScoreParText);
                mTvBogey.setText(mContext.getString(R.string.Par_Str));
                mBogeyLinearLayout.addView(mTvBogey);
                break;
            case BOGEY:
                mBigTextView.setText(mContext.getString(R.string.Bogey_S_Str));
                mBigTextView.setTextColor(mBlueColor);
                mBogeyLinearLayout.addView(mBigTextView, parames);
                break;
            case DOUBLE_BOGEY:
                mBigTextView.setText(mContext.getString(R.string.DB_Bogey_Str));
                mBigTextView.setTextColor(mBlueColor);
                mBogeyLinearLayout.addView(mBigTextView, parames);
                break;
            case BIRDIE:
                mBigTextView.setText(mContext.getString(R.string.Birdie_S_Str));
                mBigTextView.setTextColor(mOrangeColor);
                mBogeyLinearLayout.addView(mBigTextView, parames);
                break;
            case EAGLE:
                mBigTextView.setText(mContext.getString(R.string.Eagle_S_Str));
                mBigTextView.setTextColor(mOrangeColor);
                mBogeyLinearLayout.addView(mBigTextView, parames);
                break;
            case ALBATROSS:
                mBigTextView.setText(mContext.getString(R.string.Albatross_S_Str));
                mBigTextView.setTextColor(mOrangeColor);
                mBogeyLinearLayout.addView(mBigTextView, parames);
                break;
            // Four under par has no text label and shows the number itself. For example, 1 stroke
            // on a par 5 shows "-4" in orange.
            case CONDOR:
                mTvBogey.setText(bogey + "");
                mTvBogey.setTextColor(mOrangeColor);
                mBogeyLinearLayout.addView(mTvBogey);
                break;
            default:
                // For example, 7 strokes on a par 4 gives 3, which shows "+3" in blue. 1 stroke on
                // a par 6 gives -5, which shows "-5" in orange.
                if (bogey > 0) {
                    mTvBogey.setText("+" + bogey);
                    mTvBogey.setTextColor(mBlueColor);

                } else {
                    mTvBogey.setText(bogey + "");
                    mTvBogey.setTextColor(mOrangeColor);
                }
                mBogeyLinearLayout.addView(mTvBogey);
                break;
        }

    }
}
