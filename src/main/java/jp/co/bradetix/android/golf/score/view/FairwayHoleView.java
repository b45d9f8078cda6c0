/*
 * Builds one score-card cell that shows a fairway result. A view is inflated from
 * fairway_hole_item; then either the image gets an icon for the stored result, or the image is
 * hidden and a dash is shown. The four create methods differ only in when the icon is allowed: a
 * plain fairway cell, a cell that hides the icon on one-on holes, a one-on column and a par-on
 * column. Clicks and long clicks on every created cell are forwarded, with the stored index, to
 * whichever score card view, landscape or portrait, the object was built with. The create methods
 * share one image field, so each call rebinds it to the newly inflated view.
 */
package jp.co.bradetix.android.golf.score.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.bradetix.android.golf.score.activity.scorecard.view.ScoreCardPortraitView;
import jp.co.bradetix.android.golf.score.activity.scorecard.view.ScoreCardView;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class FairwayHoleView {
    private Context mContext;
    private int mWidth;
    private int mHeight;
    /**
     * Stored as the given value minus 1, so 0 becomes -1, meaning no result, and 1 maps to ordinal
     * 0 of Constant.FAIRWAY.
     */
    private int mValue;
    private LayoutInflater mInflater;
    private ScoreCardView mScoreCardViewF;
    /**
     * Points at the image of the most recently created cell; setMinusText relies on each create
     * method assigning it first.
     */
    private ImageView mImageView;
    /**
     * Each constructor sets only one of the two card views; the listeners send clicks to the
     * portrait view whenever it is non-null.
     */
    private ScoreCardPortraitView mScoreCardPortraitViewF;
    private int mCurrentIndex;

    /**
     * The listeners are attached even when canClick is false, so disabled cells still forward
     * clicks.
     */
    private View.OnClickListener mColumnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mScoreCardPortraitViewF == null) {
                mScoreCardViewF.clickOnItem(mCurrentIndex);
            } else {
                mScoreCardPortraitViewF.clickOnItem(mCurrentIndex);
            }
        }
    };

    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mScoreCardPortraitViewF == null) {
                mScoreCardViewF.clickOnItem(mCurrentIndex);
            } else {
                mScoreCardPortraitViewF.clickOnItem(mCurrentIndex);
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    };

    public FairwayHoleView(Context context, ScoreCardView mScoreCardViewF, int width, int height, int value, int currentIndex) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mScoreCardViewF = mScoreCardViewF;
        this.mWidth = width;
        this.mHeight = height;
        // Example: a value of 3 is stored as 2 and later indexes Constant.FAIRWAY.values()[2].
        this.mValue = value - 1;
        this.mCurrentIndex = currentIndex;
    }

    public FairwayHoleView(Context context, ScoreCardPortraitView mScoreCardViewF, int width, int height, int value, int currentIndex) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mScoreCardPortraitViewF = mScoreCardViewF;
        this.mWidth = width;
        this.mHeight = height;
        this.mValue = value - 1;
        this.mCurrentIndex = currentIndex;
    }

    public View createView(boolean canClick) {
        // Inflated without a parent, so the layout's own root size attributes are not applied; the
        // explicit LayoutParams below give the cell its width and height.
        View view = mInflater.inflate(AppResources.LayoutIds.fairway_hole_item, null);
        TextView textTitle = (TextView) view.findViewById(AppResources.ViewIds.fairway_hole_text);
        mImageView = (ImageView) view.findViewById(AppResources.ViewIds.fairway_hole_image);

        // The bounds check keeps the array index valid: mValue must lie between 0 and DOWN's
        // ordinal. A value of -1, a larger value or canClick being false falls through to the
        // dash.
        if (mValue > -1 && mValue <= Constant.FAIRWAY.DOWN.ordinal() && canClick) {

            Constant.FAIRWAY[] fairways = Constant.FAIRWAY.values();
            switch (fairways[mValue]) {

            case UP:
                mImageView.setBackgroundResource(AppResources.DrawableIds.fairway_up);
                break;
            case LEFT:
                mImageView.setBackgroundResource(AppResources.DrawableIds.fairway_left);
                break;
            case RIGHT:
                mImageView.setBackgroundResource(AppResources.DrawableIds.fairway_right);
                break;
            case FINE:
                mImageView.setBackgroundResource(AppResources.DrawableIds.fairway_fine);
                break;
            case DOWN:
                mImageView.setBackgroundResource(AppResources.DrawableIds.fairway_down);
                break;
            // An in-range constant with no case clears the image background instead of showing the
            // dash.
            default:
                mImageView.setBackgroundResource(0);
                break;
            }

        } else {
            setMinusText(textTitle);
        }

        // canClick changes only the text colour and the content here; it does not affect the
        // listeners attached below.
        if (canClick) {
            textTitle.setTextColor(Color.BLACK);
        } else {
            textTitle.setTextColor(mContext.getResources().getColor(AppResources.Color2.text_disabled));
        }

        view.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
        view.setOnClickListener(mColumnClickListener);
        view.setOnLongClickListener(mLongClickListener);
        return view;
    }

    public View createViewForFairWay(boolean canClick, boolean isOneOn) {
        // Same steps as createView, except that a one-on hole always shows the dash.
        View view = mInflater.inflate(AppResources.LayoutIds.fairway_hole_item, null);
        TextView textTitle = (TextView) view.findViewById(AppResources.ViewIds.fairway_hole_text);
        mImageView = (ImageView) view.findViewById(AppResources.ViewIds.fairway_hole_image);

        // The icon is shown only when the hole is not a one-on.
        if (mValue > -1 && mValue <= Constant.FAIRWAY.DOWN.ordinal() && canClick && !isOneOn == true) {

            Constant.FAIRWAY[] fairways = Constant.FAIRWAY.values();
            switch (fairways[mValue]) {

            case UP:
                mImageView.setBackgroundResource(AppResources.DrawableIds.fairway_up);
                break;
            case LEFT:
                mImageView.setBackgroundResource(AppResources.DrawableIds.fairway_left);
                break;
            case RIGHT:
                mImageView.setBackgroundResource(AppResources.DrawableIds.fairway_right);
                break;
            case FINE:
                mImageView.setBackgroundResource(AppResources.DrawableIds.fairway_fine);
                break;
            case DOWN:
                mImageView.setBackgroundResource(AppResources.DrawableIds.fairway_down);
                break;
            default:
                mImageView.setBackgroundResource(0);
                break;
            }

        } else {
            setMinusText(textTitle);
        }

        if (canClick) {
            textTitle.setTextColor(Color.BLACK);
        } else {
            textTitle.setTextColor(mContext.getResources().getColor(AppResources.Color2.text_disabled));
        }

        view.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
        view.setOnClickListener(mColumnClickListener);
        view.setOnLongClickListener(mLongClickListener);
        return view;
    }

    public View createViewForOneOnColumn(boolean canClick, boolean isPar3) {
        View view = mInflater.inflate(AppResources.LayoutIds.fairway_hole_item, null);
        TextView textTitle = (TextView) view.findViewById(AppResources.ViewIds.fairway_hole_text);
        mImageView = (ImageView) view.findViewById(AppResources.ViewIds.fairway_hole_image);

        if (isPar3) {
            // In a par 3 column, only FINE shows its icon; any other in-range result shows the
            // dash, as do holes that are not par 3.
            if (mValue > -1 && mValue <= Constant.FAIRWAY.DOWN.ordinal() && canClick) {
                Constant.FAIRWAY[] fairways = Constant.FAIRWAY.values();
                switch (fairways[mValue]) {

                case FINE:
                    mImageView.setBackgroundResource(AppResources.DrawableIds.fairway_fine);
                    break;
                default:
                    setMinusText(textTitle);
                    break;
                }
            } else {
                setMinusText(textTitle);
            }
        } else {
            setMinusText(textTitle);
        }

        if (canClick) {
            textTitle.setTextColor(Color.BLACK);
        } else {
            textTitle.setTextColor(mContext.getResources().getColor(AppResources.Color2.text_disabled));
        }
        view.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
        view.setOnLongClickListener(mLongClickListener);
        view.setOnClickListener(mColumnClickListener);

        return view;
    }

    public View createViewForParOnColumn(boolean canClick, boolean isParOn) {
        View view = mInflater.inflate(AppResources.LayoutIds.fairway_hole_item, null);
        TextView textTitle = (TextView) view.findViewById(AppResources.ViewIds.fairway_hole_text);
        mImageView = (ImageView) view.findViewById(AppResources.ViewIds.fairway_hole_image);

        // Ignores the stored value; the icon depends only on isParOn and canClick.
        if (isParOn && canClick) {
            mImageView.setBackgroundResource(AppResources.DrawableIds.fairway_fine);
        } else {
            setMinusText(textTitle);
        }

        if (canClick) {
            textTitle.setTextColor(Color.BLACK);
        } else {
            textTitle.setTextColor(mContext.getResources().getColor(AppResources.Color2.text_disabled));
        }
        view.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
        view.setOnLongClickListener(mLongClickListener);
        view.setOnClickListener(mColumnClickListener);

        return view;
    }

    /**
     * Hides the image with GONE, so it takes no space beside the dash.
     */
    private void setMinusText(TextView textTitle) {
        textTitle.setText("-");
        textTitle.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.GONE);
    }
}
