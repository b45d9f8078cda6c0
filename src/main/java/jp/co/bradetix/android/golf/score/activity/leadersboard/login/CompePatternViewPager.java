/*
 * Extends ViewPager to spot long horizontal swipes past either end of the guide and hand them to
 * CompeLoginMakeView, while still letting ViewPager itself page normally.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CompePatternViewPager extends ViewPager {
    private CompeLoginMakeView mCompeLoginMakeView;
    /**
     * Horizontal distance in pixels that a swipe must exceed, from down to up, to count as leaving
     * the guide.
     */
    private final static int MIN_DISTANCE = 150;
    private float mX1, mX2;
    private boolean mCanGoBack;
    private int mPageNumbers;

    public CompePatternViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Swiping past the first or last page leaves the guide
    private boolean handleTouch(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mX1 = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                mX2 = event.getX();
                float deltaX = mX2 - mX1;
                    
                // Rightward swipe on the first page; line types, which cannot go back, ignore it.
                if (Math.abs(deltaX) > MIN_DISTANCE && mX1 < mX2 && getCurrentItem() == 0) {
                    if (mCanGoBack) {
                        mCompeLoginMakeView.gotoMainPage();
                    }
                }
                
                // Example: down at x 400 and up at x 200 give deltaX -200, past 150 and leftward,
                // so on the last page make and join leave the guide while line types jump to page
                // 0 and return to the top.
                if (Math.abs(deltaX) > MIN_DISTANCE && mX1 > mX2 && getCurrentItem() == mPageNumbers - 1) {
                    if (mCanGoBack) {
                        mCompeLoginMakeView.gotoMainPage();
                    } else {
                        setCurrentItem(0);
                        mCompeLoginMakeView.backToTop();
                    }
                    
                }
                break;
            default:
                break;
        }

        // Always false, so the ViewPager superclass still processes every event.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (!handleTouch(ev)) {
                return super.onInterceptTouchEvent(ev);
            }
        } catch (IllegalArgumentException e) {
            return false;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (!handleTouch(ev)) {
                return super.onTouchEvent(ev);
            }
        } catch (IllegalArgumentException e) {
            return false;
        }
        return false;
    }
    
    /**
     * Must be called before the first qualifying swipe, since handleTouch uses the stored view
     * without a null check; CompeLoginMakeView passes canGoBack true only for make and join.
     */
    public void setInfo(CompeLoginMakeView compeLoginMakeView,
            boolean canGoBack, int pagerNumber) {
        this.mCompeLoginMakeView = compeLoginMakeView;
        this.mCanGoBack = canGoBack;
        this.mPageNumbers = pagerNumber;
    }
    
}
