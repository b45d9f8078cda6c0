/*
 * Builds one fixed-size score cell on a score card for a single member and hole, tints it by type
 * and forwards taps to the owning card. The matching constructor receives either the landscape
 * ScoreCardView or the portrait ScoreCardPortraitView. The click handlers choose their target by
 * whether the portrait reference is null. The view is inflated once in the constructor, and
 * createMemberView fills in its text and returns that same view.
 */
package jp.co.bradetix.android.golf.score.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.bradetix.android.golf.score.activity.scorecard.view.ScoreCardPortraitView;
import jp.co.bradetix.android.golf.score.activity.scorecard.view.ScoreCardView;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailMemberParent;
import jp.co.bradetix.android.golf.score.utils.PlayScoreUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * MemberHoleScoreView
 */
public class MemberHoleScoreView {

    private View mView;
    private Context mContext;
    private int mWidth, mHeight;
    private LayoutInflater mInflater;
    private TextView mTvScore;
    private int mCurrentIndex;
    private int mType;

    private ScoreCardView mScoreCardView;

    private ScoreCardPortraitView mScoreCardPortraitView;

    /**
     * @param context
     * @param scoreCardView
     * @param width
     * @param height
     * @param currentIdx
     * @param isCurrent
     * @param type
     */
    public MemberHoleScoreView(Context context, ScoreCardView scoreCardView, int width, int height, int currentIdx, boolean isCurrent, int type) {
        mInflater = LayoutInflater.from(context);
        mWidth = width;
        mHeight = height;
        mContext = context;
        mScoreCardView = scoreCardView;
        mCurrentIndex = currentIdx;
        mType = type;
        // Initial Views.
        initialViews();
    }

    /**
     * This is the portrait variant. Because mScoreCardView stays null here, clicks are routed to
     * the portrait card.
     */
    public MemberHoleScoreView(Context context, ScoreCardPortraitView scoreCardPortraitView, int width, int height, int currentIdx, boolean isCurrent, int type) {
        mInflater = LayoutInflater.from(context);
        mWidth = width;
        mHeight = height;
        mContext = context;
        mScoreCardPortraitView = scoreCardPortraitView;
        mCurrentIndex = currentIdx;
        mType = type;
        // Initial Views.
        initialViews();
    }

    private void initialViews() {
        // The layout is inflated with no parent, so its root layout attributes are not applied.
        // The explicit width and height params below give the cell its size.
        mView = mInflater.inflate(AppResources.LayoutIds.memberHoleScoreLayout, null);
        mTvScore = (TextView) mView.findViewById(AppResources.ViewIds.scoreText);

        // The default background is set first. The switch below replaces it for types 3 to 6, and
        // any other type keeps it.
        mTvScore.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.defaultBackground));
        LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(mWidth, mHeight);
        mView.setLayoutParams(_params);

        mView.setOnClickListener(mColumnClickListener);
        mView.setOnLongClickListener(mLongClickListener);

        // Background color by type.
        switch (mType) {
            case 3:
                mTvScore.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.type3Background));
                break;
            case 4:
                mTvScore.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.type4Background));
                break;
            case 5:
                mTvScore.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.type5Background));
                break;
            case 6:
                mTvScore.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.highlightBackground));
                break;
        }
    }

    /**
     * Non-positive scores count as not entered. A cell on another hole shows "-", while a
     * current-hole cell keeps the text it already has. For example, a score of 5 shows "5", and 0
     * shows "-" only when isCurrentView is false.
     */
    public View createMemberView(AstractScoreBankDetailMemberParent scoreBankDetailMember, int currentHole, boolean isCurrentView) {
        // Get current value from scoreBankDetailList.
        int _score = PlayScoreUtils.getScoreMemberWithIndex(scoreBankDetailMember, currentHole);
        // If score is bigger than 0, set Text to this view.
        if (_score > 0) {
            mTvScore.setText("" + _score);
        } else if (!isCurrentView) {
            mTvScore.setText("-");
        }
        return mView;
    }

    private View.OnClickListener mColumnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mScoreCardPortraitView == null) {
                mScoreCardView.clickOnItem(mCurrentIndex);
            } else {
                mScoreCardPortraitView.clickOnItem(mCurrentIndex);
            }

        }
    };

    /**
     * A long press acts like a tap. Returning true consumes the long press, so no click follows
     * it.
     */
    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {

            if (mScoreCardPortraitView == null) {
                mScoreCardView.clickOnItem(mCurrentIndex);
            } else {
                mScoreCardPortraitView.clickOnItem(mCurrentIndex);
            }
            return true;
        }
    };
}
