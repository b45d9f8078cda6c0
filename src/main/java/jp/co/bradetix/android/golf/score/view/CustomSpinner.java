/*
 * Reports the opening and closing of a Spinner's dropdown to an OnSpinnerEventsListener, and can
 * refuse to show the dropdown. A click marks the spinner as opened and notifies the listener. When
 * the window regains focus while that mark is set, the close event fires and clears it. Touches
 * are ignored whenever the window lacks focus.
 */
package jp.co.bradetix.android.golf.score.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Spinner;

import jp.co.bradetix.android.golf.score.listeners.OnSpinnerEventsListener;

public class CustomSpinner extends Spinner {

    /**
     * Mirrors window focus; touch handling passes to Spinner only while this is true.
     */
    private boolean mIsEnable = true;
    /**
     * Set by performClick and cleared by performClosedEvent.
     */
    private boolean mOpenInitiated = false;
    private boolean mIsCanShow = true;
    private OnSpinnerEventsListener mListener;

    public CustomSpinner(Context context) {
        super(context);
        setAnimation(null);

    }

    public CustomSpinner(Context context, AttributeSet atts) {
        super(context, atts);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent object) {
        if (mIsEnable) {
            return super.onInterceptTouchEvent(object);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (mIsEnable) {
            return super.onTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.mIsEnable = hasWindowFocus;
        // Focus returning after an open is taken to mean the dropdown has closed.
        if (hasBeenOpened() && hasWindowFocus) {
            performClosedEvent();
        }
    }

    @Override
    public boolean performClick() {
        mOpenInitiated = true;
        // The listener hears onSpinnerOpened before the isCanShow check, so it is told even when
        // the dropdown is then suppressed and false is returned.
        if (mListener != null) {
            mListener.onSpinnerOpened();
        }

        if (isCanShow()) {
            return super.performClick();
        }

        return false;
    }

    public void performClosedEvent() {
        mOpenInitiated = false;
        if (mListener != null) {
            mListener.onSpinnerClosed();
        }
    }

    public boolean hasBeenOpened() {
        return mOpenInitiated;
    }

    public boolean isCanShow() {
        return mIsCanShow;
    }

    public void setIsCanShow(boolean mIsCanShow) {
        this.mIsCanShow = mIsCanShow;
    }

    public void setSpinnerEventsListener(OnSpinnerEventsListener mOnSpinnerEventsListener) {
        this.mListener = mOnSpinnerEventsListener;
    }
}
