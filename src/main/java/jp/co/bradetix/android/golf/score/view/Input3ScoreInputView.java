/*
 * Drives the shared score-entry panel for a three-player hole. init caches the member score
 * plus/minus buttons and the user's pat plus/minus buttons from the panel. The other methods
 * switch keyboards, disable or enable those buttons and attach click listeners. A stored
 * preference flag, read through the Context, picks whether the number keyboard or the plus/minus
 * keyboard is visible, either on the cached panel or on every attached page of a CustomViewPager.
 * mView and the buttons stay null until init runs, so init must come before every method except
 * changeInputMethodByView and setEnableForNum10, which take their view as an argument.
 */
package jp.co.bradetix.android.golf.score.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * InputScoreView for 3 player
 */
public class Input3ScoreInputView {
    private View mView;
    private Context mContext;
    private ImageButton mMember1ScorePlusBtn;
    private ImageButton mMember2ScorePlusBtn;
    private ImageButton mMember3ScorePlusBtn;
    private ImageButton mMember1ScoreMinusBtn;
    private ImageButton mMember2ScoreMinusBtn;
    private ImageButton mMember3ScoreMinusBtn;
    private ImageButton mUserPatPlusBtn;
    private ImageButton mUserPatMinusBtn;

    public Input3ScoreInputView(Context context) {
        mContext = context;
    }

    /**
     * Hiding with GONE rather than INVISIBLE removes the hidden keyboard from layout, so the shown
     * keyboard takes its space.
     */
    private void goneInputPlusMinusKeyboard(View view) {
        view.findViewById(AppResources.ViewIds.numberKeyboard).setVisibility(View.VISIBLE);
        view.findViewById(AppResources.ViewIds.plusMinusKeyboard).setVisibility(View.GONE);
    }

    private void goneInputNumberKeyboard(View view) {
        view.findViewById(AppResources.ViewIds.numberKeyboard).setVisibility(View.GONE);
        view.findViewById(AppResources.ViewIds.plusMinusKeyboard).setVisibility(View.VISIBLE);
    }

    /**
     * The flag defaults to false, so with nothing stored the number keyboard is shown, and true
     * shows the plus/minus keyboard. Only the panel cached by init is updated, so this throws if
     * init has not run.
     */
    public void changeInputMethod() {
        boolean _inputMethodIsNumber = Constant.getPrefs(mContext).getBoolean("CURRENT_INPUT_METHOD_IS_NUMBER", false);
        if (!_inputMethodIsNumber) {
            goneInputPlusMinusKeyboard(mView);
        } else {
            goneInputNumberKeyboard(mView);
        }
    }

    /**
     * Makes the same choice as changeInputMethod for each child attached to the pager at call
     * time, by index from 0 to getChildCount() - 1. Each child must contain both keyboard ids, or
     * findViewById returns null and setVisibility throws.
     */
    public void changeInputMethodByView(CustomViewPager pager) {
        boolean _inputMethodIsNumber = Constant.getPrefs(mContext).getBoolean("CURRENT_INPUT_METHOD_IS_NUMBER", false);
        int _index = 0;
        int _count = pager.getChildCount();
        View _view;
        while (_index < _count) {
            _view = pager.getChildAt(_index);
            if (!_inputMethodIsNumber) {
                goneInputPlusMinusKeyboard(_view);
            } else {
                goneInputNumberKeyboard(_view);
            }
            _index++;
        }
    }

    /**
     * A tag of 1 to 3 picks the member whose plus and minus buttons become unclickable and show
     * the disabled icons; any other tag does nothing. No method here makes these buttons clickable
     * again.
     */
    public void disableAction(int tag) {
        switch (tag) {
            case 1:
                mMember1ScorePlusBtn.setClickable(false);
                mMember1ScoreMinusBtn.setClickable(false);
                mMember1ScorePlusBtn.setImageResource(AppResources.DrawableIds.plusDisabledIcon);
                mMember1ScoreMinusBtn.setImageResource(AppResources.DrawableIds.minusDisabledIcon);
                break;
            case 2:
                mMember2ScorePlusBtn.setClickable(false);
                mMember2ScoreMinusBtn.setClickable(false);
                mMember2ScorePlusBtn.setImageResource(AppResources.DrawableIds.plusDisabledIcon);
                mMember2ScoreMinusBtn.setImageResource(AppResources.DrawableIds.minusDisabledIcon);
                break;
            case 3:
                mMember3ScorePlusBtn.setClickable(false);
                mMember3ScoreMinusBtn.setClickable(false);
                mMember3ScorePlusBtn.setImageResource(AppResources.DrawableIds.plusDisabledIcon);
                mMember3ScoreMinusBtn.setImageResource(AppResources.DrawableIds.minusDisabledIcon);
                break;

            default:
                break;
        }
    }

    /**
     * Caches the eight buttons that disableAction, setEnablePat and both listener setters use.
     * Passing null to setOnClickListener removes any root listener, and on Android it also marks
     * the root clickable, so taps on empty parts of the panel are consumed here.
     */
    public void init(View view) {
        view.setOnClickListener(null);
        mView = view;
        mMember1ScorePlusBtn = (ImageButton) mView.findViewById(AppResources.ViewIds.member1PlusBtn);
        mMember2ScorePlusBtn = (ImageButton) mView.findViewById(AppResources.ViewIds.member2PlusBtn);
        mMember3ScorePlusBtn = (ImageButton) mView.findViewById(AppResources.ViewIds.member3PlusBtn);
        mMember1ScoreMinusBtn = (ImageButton) mView.findViewById(AppResources.ViewIds.member1MinusBtn);
        mMember2ScoreMinusBtn = (ImageButton) mView.findViewById(AppResources.ViewIds.member2MinusBtn);
        mMember3ScoreMinusBtn = (ImageButton) mView.findViewById(AppResources.ViewIds.member3MinusBtn);
        mUserPatPlusBtn = (ImageButton) mView.findViewById(AppResources.ViewIds.userPatPlusBtn);
        mUserPatMinusBtn = (ImageButton) mView.findViewById(AppResources.ViewIds.userPatMinusBtn);
    }

    /**
     * Toggles static flags held by CustomViewPager. If the ten button is on, it gets the off
     * background, its flag is cleared and the pager flag is set. Otherwise it gets the on
     * background, its flag is set and the pager flag is cleared. Two calls in a row restore both
     * flags. The button is found in the given view, so init is not needed.
     */
    public void setEnableForNum10(boolean enable, View view) {
        ImageButton _ibtnNum10 = (ImageButton) view.findViewById(AppResources.ViewIds.num10Btn);
        if (CustomViewPager.getIsEnableForNum10()) {
            _ibtnNum10.setBackgroundResource(AppResources.DrawableIds.num10OffBackground);
            CustomViewPager.setIsEnableForNum10(false);
            CustomViewPager.setIsEnable(true);
        } else {
            _ibtnNum10.setBackgroundResource(AppResources.DrawableIds.num10OnBackground);
            CustomViewPager.setIsEnableForNum10(true);
            CustomViewPager.setIsEnable(false);
        }
    }

    /**
     * Clickability and icon change together, so a disabled pat button also looks disabled.
     */
    public void setEnablePat(boolean enable) {
        mUserPatPlusBtn.setClickable(enable);
        mUserPatMinusBtn.setClickable(enable);
        mUserPatPlusBtn.setImageResource(enable ? AppResources.DrawableIds.plusEnabledIcon : AppResources.DrawableIds.plusDisabledIcon);
        mUserPatMinusBtn.setImageResource(enable ? AppResources.DrawableIds.minusEnabledIcon : AppResources.DrawableIds.minusDisabledIcon);
    }

    /**
     * All ten number buttons and the ten image button share one listener, which must tell them
     * apart by the clicked View. Every id must exist under mView, or setOnClickListener throws on
     * null.
     */
    public void setOnInputByNumberClickListener(View.OnClickListener listener) {
        Button _member1numberBtn1 = (Button) mView.findViewById(AppResources.ViewIds.numberBtn1);
        _member1numberBtn1.setOnClickListener(listener);
        Button _member1numberBtn2 = (Button) mView.findViewById(AppResources.ViewIds.numberBtn2);
        _member1numberBtn2.setOnClickListener(listener);
        Button _member1numberBtn3 = (Button) mView.findViewById(AppResources.ViewIds.numberBtn3);
        _member1numberBtn3.setOnClickListener(listener);
        Button _member1numberBtn4 = (Button) mView.findViewById(AppResources.ViewIds.numberBtn4);
        _member1numberBtn4.setOnClickListener(listener);
        Button _member1numberBtn5 = (Button) mView.findViewById(AppResources.ViewIds.numberBtn5);
        _member1numberBtn5.setOnClickListener(listener);
        Button _member1numberBtn6 = (Button) mView.findViewById(AppResources.ViewIds.numberBtn6);
        _member1numberBtn6.setOnClickListener(listener);
        Button _member1numberBtn7 = (Button) mView.findViewById(AppResources.ViewIds.numberBtn7);
        _member1numberBtn7.setOnClickListener(listener);
        Button _member1numberBtn8 = (Button) mView.findViewById(AppResources.ViewIds.numberBtn8);
        _member1numberBtn8.setOnClickListener(listener);
        Button _member1numberBtn9 = (Button) mView.findViewById(AppResources.ViewIds.numberBtn9);
        _member1numberBtn9.setOnClickListener(listener);
        Button _member1numberBtn10 = (Button) mView.findViewById(AppResources.ViewIds.numberBtn10);
        _member1numberBtn10.setOnClickListener(listener);

        ImageButton _ibtnNum10 = (ImageButton) mView.findViewById(AppResources.ViewIds.num10Btn);
        _ibtnNum10.setOnClickListener(listener);
    }

    /**
     * The two symbol buttons and the pat plus/minus buttons all go to patListener, and the six
     * member score buttons go to scoreListener. Each listener must work out the member or
     * direction from the clicked View.
     */
    public void setOnInputBySymbolClickListener(View.OnClickListener patListener, View.OnClickListener scoreListener) {
        ImageButton _ibtnSymbol1 = (ImageButton) mView.findViewById(AppResources.ViewIds.symbolBtn1);
        _ibtnSymbol1.setOnClickListener(patListener);
        mUserPatPlusBtn.setOnClickListener(patListener);

        ImageButton _ibtnSymbol2 = (ImageButton) mView.findViewById(AppResources.ViewIds.symbolBtn2);
        _ibtnSymbol2.setOnClickListener(patListener);
        mUserPatMinusBtn.setOnClickListener(patListener);


        mMember1ScorePlusBtn.setOnClickListener(scoreListener);
        mMember2ScorePlusBtn.setOnClickListener(scoreListener);
        mMember3ScorePlusBtn.setOnClickListener(scoreListener);

        mMember1ScoreMinusBtn.setOnClickListener(scoreListener);
        mMember2ScoreMinusBtn.setOnClickListener(scoreListener);
        mMember3ScoreMinusBtn.setOnClickListener(scoreListener);
    }
}
