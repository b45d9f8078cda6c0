/*
 * A ViewPager that lets an Input3Activity block or add to swipe handling. Every touch first passes
 * through handleTouch. While a static error flag holds a string resource id, all paging is blocked
 * and a noticeable drag shows that error in a dialog. On the first page, once the round or hole is
 * finished or the screen came from input 4, a long rightward swipe saves and moves to input 4. The
 * enable and error flags are static, so every instance shares them.
 */
package jp.co.bradetix.android.golf.score.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class CustomViewPager extends ViewPager {

    private static final int MIN_DISTANCE = 150;
    private static final int ESILON = 25;
    /**
     * When false, every touch is reported as unhandled and the pager neither scrolls nor
     * intercepts.
     */
    private static boolean sIsEnable = true;
    private static boolean sIsEnableForNum10;
    /**
     * Zero means no error; any other value is passed to getString as the dialog message.
     */
    private static int sFlagErrorByWhat;
    private Context mContext;
    private Input3Activity mInput3Activity;
    private float mX1;
    private float mX2;
    private float mPprevX;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    private boolean handleTouch(MotionEvent ev) {
        // Without an attached activity, the pager behaves as a plain ViewPager.
        if (mInput3Activity == null) {
            return false;
        }
        if (sFlagErrorByWhat != 0) {
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
                // Example: DOWN at x 100 stores 100; a MOVE to 130 differs by 30, which is over
                // 25, so the dialog shows and the stored x becomes 130, meaning another 25 px of
                // drag is needed before the dialog shows again.
                if (Math.abs(ev.getX() - mPprevX) > ESILON) {
                    mInput3Activity.showErrorDialog(mContext.getString(AppResources.StringIds.error_dialog_title), mContext
                            .getString(sFlagErrorByWhat), false);
                }
            }
            mPprevX = ev.getX();
            // Returning true makes both callers report the event as unhandled, so the page cannot
            // change.
            return true;
        }

        if (mInput3Activity.getCurrentItem() == 0 && mInput3Activity.getIsRoundFinish()) {
            return moveInput4(ev);
        }
        if (mInput3Activity.getCurrentItem() == 0 && (mInput3Activity.isHoleComplete() || mInput3Activity
                .getIsFormInput4())) {
            return moveInput4(ev);
        }
        return false;
    }

    private boolean moveInput4(MotionEvent ev) {

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mX1 = ev.getX();
            break;
        case MotionEvent.ACTION_UP:
            mX2 = ev.getX();
            float deltaX = mX2 - mX1;
            // Only left-to-right drags longer than 150 px count: DOWN at 50 and UP at 250 give 200
            // and trigger the move, while the reverse direction never does.
            if (Math.abs(deltaX) > MIN_DISTANCE && mX1 < mX2) {
                mInput3Activity.saveAndMoveTo(Input3Activity.FLAG_MOVE_INPUT4, false);
            }
            break;
        }
        // Always false, so the pager still processes the same gesture normally.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (sIsEnable && !handleTouch(event)) {
                return super.onInterceptTouchEvent(event);
            } else {
                return false;
            }
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (sIsEnable && !handleTouch(event)) {
                return super.onTouchEvent(event);
            } else {
                return false;
            }
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    public static boolean getIsEnable() {
        return sIsEnable;
    }

    public static void setIsEnable(boolean mIsEnable) {
        CustomViewPager.sIsEnable = mIsEnable;
    }

    public static boolean getIsEnableForNum10() {
        return sIsEnableForNum10;
    }

    public static void setIsEnableForNum10(boolean sIsEnableForNum10) {
        CustomViewPager.sIsEnableForNum10 = sIsEnableForNum10;
    }

    public static void setFlagErrorByWhat(int sFlagErrorByWhat) {
        CustomViewPager.sFlagErrorByWhat = sFlagErrorByWhat;
    }

    public static int getFlagErrorByWhat() {
        return sFlagErrorByWhat;
    }

    public void setInput3Activity(Input3Activity input3Activity) {
        this.mInput3Activity = input3Activity;
    }
}
