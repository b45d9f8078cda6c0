/*
 * Builds one player's score cell for the landscape score card and returns its root view. The
 * constructor inflates and sizes the cell and wires its listeners, and the header colour follows
 * the cell type. Afterwards createScoreSumView fills in a running total, or createUserView fills
 * in a single hole, with setBogey turning strokes minus par into a label. Taps and long presses
 * pass the stored column index to the score card. One of the create methods is expected per
 * instance, because each adds a label child to the cell.
 */
package jp.co.bradetix.android.golf.score.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.bradetix.android.golf.score.activity.scorecard.view.ScoreCardView;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailParent;
import jp.co.bradetix.android.golf.score.utils.PlayScoreUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

public class HoleScoreUserView {

    /**
     * Each value is strokes minus par as tested in setBogey. Differences outside -4..2 are shown
     * as signed numbers by its default branch.
     */
    private static final int CONDOR = -4;
    private static final int ALBATROSS = -3;
    private static final int EAGLE = -2;
    private static final int BIRDIE = -1;
    private static final int PAR = 0;
    private static final int BOGEY = 1;
    private static final int DOUBLE_BOGEY = 2;
    private static final float TEXT_SIZE_DEFAULT = 20;
    private View mView;
    private TextView mTvScore;
    private TextView mTvPatt;
    private View mRelativeLayoutHoleUserScore;
    private LinearLayout mUserBogeyLinearLayout;
    private TextView mTvBogeyScore;
    private BigTextView mBigTextView;
    private Context mContext;
    private int mWidth;
    private int mHeight;
    private LayoutInflater mInflater;
    private int mOrangeColor;
    private int mBlueColor;
    /**
     * Defaults to true, so the constructor without the flag shows recorded putts.
     */
    private boolean mIsPattingData = true;
    private ScoreCardView mScoreCardView;
    private int mCurrentIndex;
    private int mType;

    /**
     * The listeners are assigned by field initializers and the instance block, which run before
     * this body. They are therefore non-null when initialViews sets them on the view.
     */
    public HoleScoreUserView(Context context, ScoreCardView scoreCardView, int width, int height, boolean isPattingData, int currentIndex, boolean isLastColumn, int type) {
        mInflater = LayoutInflater.from(context);
        mWidth = width;
        mHeight = height;
        mContext = context;
        mScoreCardView = scoreCardView;
        mCurrentIndex = currentIndex;
        mIsPattingData = isPattingData;
        mType = type;
        initialViews(isLastColumn);
    }

    public HoleScoreUserView(Context context, ScoreCardView scoreCardView, int width, int height, int currentIndex, boolean isLastColumn, int type) {
        mInflater = LayoutInflater.from(context);
        mWidth = width;
        mHeight = height;
        mContext = context;
        mScoreCardView = scoreCardView;
        mCurrentIndex = currentIndex;
        mType = type;
        initialViews(isLastColumn);
    }

    private void initialViews(boolean isLastColumn) {
        // The null parent means the inflated root carries no layout params until the fixed width
        // and height params below are set.
        mView = mInflater.inflate(R.layout.hole_score_user_view, null);

        mRelativeLayoutHoleUserScore = mView.findViewById(R.id.vHeader);

        mTvScore = (TextView) mView.findViewById(R.id.userHoleScoreValue);
        mRelativeLayoutHoleUserScore.setBackgroundColor(mContext.getResources().getColor(R.color.score_header_default));

        mTvPatt = (TextView) mView.findViewById(R.id.userHolePat);
        mUserBogeyLinearLayout = (LinearLayout) mView.findViewById(R.id.llScoreUserBogey);

        mTvBogeyScore = new TextView(mContext);
        mTvBogeyScore.setTextSize(TEXT_SIZE_DEFAULT);
        mTvBogeyScore.setIncludeFontPadding(false);

        mBigTextView = new BigTextView(mContext);
        mBigTextView.setClickable(false);

        // The cell takes exactly the width and height given to the constructor, as LinearLayout
        // params for a LinearLayout row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, mHeight);
        mView.setLayoutParams(params);
        mView.setOnClickListener(mColumnClickListener);
        mView.setOnLongClickListener(mLongClickListener);

        // The header colour depends on the cell type; other types keep the default colour.
        switch (mType) {
            case 0:
                mRelativeLayoutHoleUserScore.setBackgroundColor(mContext.getResources().getColor(R.color.score_header_normal));
                break;
            case 1:
                mRelativeLayoutHoleUserScore.setBackgroundColor(mContext.getResources().getColor(R.color.score_header_get_parent));
                break;
            case 2:
                mRelativeLayoutHoleUserScore.setBackgroundColor(mContext.getResources().getColor(R.color.score_header_lose_parent));
                break;
            case 6:
                mRelativeLayoutHoleUserScore.setBackgroundColor(mContext.getResources().getColor(R.color.score_header_lose_get));
                break;
        }
    }

    /**
     * Unlike the portrait cell, the text sizes are never adjusted here, so three-digit totals keep
     * the layout's sizes. A total over par gets a plus sign, for example "+12", while 0 and
     * negative totals print as they are.
     */
    public View createScoreSumView(int scoreSum, int pat, int bogey) {
        mTvScore.setText(scoreSum + "");
        // The int-or-String conditional is concatenated as an Object. 30 putts prints "30", and no
        // putting data prints "-".
        mTvPatt.setText((mIsPattingData ? pat : "-") + "");
        mBlueColor = mContext.getResources().getColor(R.color.score_blue);
        mTvBogeyScore.setTextColor(mBlueColor);
        mTvBogeyScore.setTextAppearance(mContext, R.style.ScoreSumBogeyText);
        if (bogey > 0) {
            mTvBogeyScore.setText("+" + bogey);
        } else {
            mTvBogeyScore.setText(bogey + "");
        }
        mUserBogeyLinearLayout.addView(mTvBogeyScore);
        return mView;
    }

    /**
     * The stroke count for the hole, minus parsNumber, selects the label in setBogey. For example,
     * 3 strokes on a par 4 gives -1, which shows the birdie label in orange.
     */
    public View createUserView(AstractScoreBankDetailParent parent, int parsNumber, int hole) {
        int userScoreValue = PlayScoreUtils.getScoreWithIndex(parent, hole);
        if (userScoreValue > 0) {
            mTvScore.setText(userScoreValue + "");
            setBogey(userScoreValue - parsNumber);
            if (mIsPattingData) {
                int patValue = PlayScoreUtils.getPatWithIndex(parent, hole);
                // -1 marks putts that were not entered, shown as a dash.
                if (patValue == -1) {
                    mTvPatt.setText("-");
                } else {
                    mTvPatt.setText(patValue + "");
                }
            } else {
                mTvPatt.setText("-");
            }
        } else {
            // Zero or fewer strokes means the hole has no score yet. Every field shows a dash,
            // with the label in the empty colour.
            mTvScore.setText("-");
            mTvPatt.setText("-");
            mTvBogeyScore.setTextColor(mContext.getResources().getColor(R.color.score_empty));
            mTvBogeyScore.setText("-");
            mUserBogeyLinearLayout.addView(mTvBogeyScore);
        }
        return mView;
    }

    private View.OnClickListener mColumnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reports this cell's column index to the score card on a tap.
            mScoreCardView.clickOnItem(mCurrentIndex);
        }
    };

    private View.OnLongClickListener mLongClickListener;

    {
        // Set in an instance initializer so that it exists before the constructor calls
        // initialViews.
        mLongClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                mScoreCardView.clickOnItem(mCurrentIndex);
                // Returning true marks the long press as handled, so no click is delivered for the
                // same touch.
                return true;
            }
        };
    }

    /**
     * Adds exactly one child to the label area for each call. Results under par are orange,
     * results over par are blue, and par is black with its own style.
     */
    private void setBogey(int bogey) {
        mOrangeColor = mContext.getResources().getColor(R.color.score_orange);
        mBlueColor = mContext.getResources().getColor(R.color.score_blue);
        // The big label fills the label area through these params. The plain text view is added
        // with default params.
        LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        switch (bogey) {
            case PAR:
                mTvBogeyScore.setTextColor(Color.BLACK);
                mTvBogeyScore.setTextAppearance(mContext, R.style.ScoreParText);
                mTvBogeyScore.setText(mContext.getString(R.string.Par_Str));
                mUserBogeyLinearLayout.addView(mTvBogeyScore);
                break;
            case BOGEY:
                mBigTextView.setText(mContext.getString(R.string.Bogey_S_Str));
                mBigTextView.setTextColor(mBlueColor);
                mUserBogeyLinearLayout.addView(mBigTextView, parames);
                break;
            case CONDOR:
                // Four under par prints its number, for example "-4" for 1 stroke on a par 5.
                mTvBogeyScore.setText(bogey + "");
                mTvBogeyScore.setTextColor(mOrangeColor);
                mUserBogeyLinearLayout.addView(mTvBogeyScore);
                break;
            case DOUBLE_BOGEY:
                mBigTextView.setText(mContext.getString(R.string.DB_Bogey_Str));
                mBigTextView.setTextColor(mBlueColor);
                mUserBogeyLinearLayout.addView(mBigTextView, parames);
                break;
            case BIRDIE:
                mBigTextView.setText(mContext.getString(R.string.Birdie_S_Str));
                mBigTextView.setTextColor(mOrangeColor);
                mUserBogeyLinearLayout.addView(mBigTextView, parames);
                break;
            case EAGLE:
                mBigTextView.setText(mContext.getString(R.string.Eagle_S_Str));
                mBigTextView.setTextColor(mOrangeColor);
                mUserBogeyLinearLayout.addView(mBigTextView, parames);
                break;
            case ALBATROSS:
                mBigTextView.setText(mContext.getString(R.string.Albatross_S_Str));
                mBigTextView.setTextColor(mOrangeColor);
                mUserBogeyLinearLayout.addView(mBigTextView, parames);
                break;
            default:
                // Anything beyond the named cases is printed signed. 8 strokes on a par 4 shows
                // "+4" in blue, and 1 stroke on a par 6 shows "-5" in orange.
                if (bogey > 0) {
                    mTvBogeyScore.setText("+" + bogey);
                    mTvBogeyScore.setTextColor(mBlueColor);
                } else {
                    mTvBogeyScore.setText(bogey + "");
                    mTvBogeyScore.setTextColor(mOrangeColor);
                }
                mUserBogeyLinearLayout.addView(mTvBogeyScore);
                break;
        }

    }
}
