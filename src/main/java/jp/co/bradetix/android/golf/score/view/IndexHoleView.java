package jp.co.bradetix.android.golf.score.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.bradetix.android.golf.score.activity.scorecard.view.ScoreCardPortraitView;
import jp.co.bradetix.android.golf.score.activity.scorecard.view.ScoreCardView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * Builds one score card cell showing a text or a count: hole numbers and totals (with the hole
 * title colours), par and yard, the club name and the OB, bunker and penalty counts. Exactly one of
 * the two score card views is set, depending on the constructor used; cells built with a column
 * index hand their clicks to it. The competition code is kept for the owner's round: a competition
 * card is laid out like any other, with the colours its caller passes.
 */
public class IndexHoleView {
    private Activity mActivity;
    private int mWidth;
    private int mHeight;
    private String mText;
    private int mBgColor = Color.WHITE;
    private int mTextColor = Color.BLACK;
    private int mColumnIndex = -1;
    private ScoreCardView mScoreCardView;
    private ScoreCardPortraitView mScoreCardPortraitView;
    private String mCompeCode;

    private View.OnClickListener mColumnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickOnOwner();
        }
    };

    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            clickOnOwner();
            return true;
        }
    };

    public IndexHoleView(Activity activity, int width, int height, String text, int bgColor, int textColor,
            ScoreCardView owner, String compeCode) {
        this(activity, width, height, text, owner, compeCode);
        mBgColor = bgColor;
        mTextColor = textColor;
    }

    public IndexHoleView(Activity activity, int width, int height, String text, int bgColor, int textColor,
            ScoreCardPortraitView owner, String compeCode) {
        this(activity, width, height, text, owner, compeCode);
        mBgColor = bgColor;
        mTextColor = textColor;
    }

    public IndexHoleView(Activity activity, int width, int height, String text, ScoreCardView owner, String compeCode) {
        mActivity = activity;
        mWidth = width;
        mHeight = height;
        mText = text;
        mScoreCardView = owner;
        mCompeCode = compeCode;
    }

    public IndexHoleView(Activity activity, int width, int height, String text, ScoreCardPortraitView owner,
            String compeCode) {
        mActivity = activity;
        mWidth = width;
        mHeight = height;
        mText = text;
        mScoreCardPortraitView = owner;
        mCompeCode = compeCode;
    }

    public IndexHoleView(Activity activity, int width, int height, String text, int columnIndex, ScoreCardView owner,
            String compeCode) {
        this(activity, width, height, text, owner, compeCode);
        mColumnIndex = columnIndex;
    }

    public IndexHoleView(Activity activity, int width, int height, String text, int columnIndex,
            ScoreCardPortraitView owner, String compeCode) {
        this(activity, width, height, text, owner, compeCode);
        mColumnIndex = columnIndex;
    }

    /**
     * A count cell; a negative value (no data) shows "-".
     */
    public IndexHoleView(Activity activity, int width, int height, int value, ScoreCardView owner, String compeCode) {
        this(activity, width, height, value < 0 ? null : String.valueOf(value), owner, compeCode);
    }

    public IndexHoleView(Activity activity, int width, int height, int value, ScoreCardPortraitView owner,
            String compeCode) {
        this(activity, width, height, value < 0 ? null : String.valueOf(value), owner, compeCode);
    }

    /**
     * @param isEnable black text (or the given text colour) when true, the disabled colour when false
     * @param isCenter centred text when true, left aligned (club names) when false
     */
    public View createView(boolean isEnable, boolean isCenter) {
        return buildView(isEnable, isCenter, mText);
    }

    /**
     * A cell of the hole column columnIndex, which hands its clicks to the score card.
     */
    public View createView(int columnIndex, boolean isEnable) {
        mColumnIndex = columnIndex;
        return buildView(isEnable, true, mText);
    }

    /**
     * A count cell of the hole column columnIndex; shows "-" when disabled or without a value.
     */
    public View createFaiwayView(boolean isUpdate, int columnIndex) {
        mColumnIndex = columnIndex;
        return buildView(isUpdate, true, isUpdate ? mText : null);
    }

    private View buildView(boolean isEnable, boolean isCenter, String text) {
        View view = LayoutInflater.from(mActivity).inflate(AppResources.LayoutIds.memberNameLayout, null);
        TextView textView = (TextView) view.findViewById(AppResources.ViewIds.nameText);
        textView.setText(text == null || text.length() == 0 ? "-" : text);
        textView.setBackgroundColor(mBgColor);
        textView.setGravity(isCenter ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.LEFT);
        if (isEnable) {
            textView.setTextColor(mTextColor);
        } else {
            textView.setTextColor(mActivity.getResources().getColor(AppResources.Color2.text_disabled));
        }
        view.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
        if (mColumnIndex >= 0) {
            view.setOnClickListener(mColumnClickListener);
            view.setOnLongClickListener(mLongClickListener);
        }
        return view;
    }

    private void clickOnOwner() {
        if (mScoreCardPortraitView == null) {
            mScoreCardView.clickOnItem(mColumnIndex);
        } else {
            mScoreCardPortraitView.clickOnItem(mColumnIndex);
        }
    }
}
