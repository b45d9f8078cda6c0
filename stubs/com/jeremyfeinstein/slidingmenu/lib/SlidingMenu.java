// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), which no registry serves: the members
// MainTabActivity, MenuListFragment and TopFragment call. The menu pane lies over the content from the left,
// leaving the behind offset free; a swipe to the right opens it while sliding is enabled.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenListener {
        void onOpen();
    }

    private final FrameLayout mContent;
    private final FrameLayout mMenu;
    private OnOpenListener mOnOpenListener;
    private boolean mSlidingEnabled = true;
    private int mTouchMode = TOUCHMODE_MARGIN;
    private int mBehindOffset;
    private float mDownX;

    public SlidingMenu(Context context) {
        super(context);
        mContent = new FrameLayout(context);
        mMenu = new FrameLayout(context);
        mMenu.setClickable(true);
        mMenu.setVisibility(GONE);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTouchModeAbove(int mode) {
        mTouchMode = mode;
    }

    /**
     * SlidingMenu itself draws a shadow of this width along the edge of the content.
     */
    public void setShadowWidthRes(int resId) {
        // The plain pane draws no shadow.
    }

    public void setShadowDrawable(Drawable drawable) {
        // The plain pane draws no shadow.
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        ((LayoutParams) mMenu.getLayoutParams()).rightMargin = mBehindOffset;
        mMenu.requestLayout();
    }

    public void setFadeDegree(float degree) {
        // The plain pane does not fade the content.
    }

    /** Moves the activity's content into this view and puts this view in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored, and the children of the content view are always the ones moved;
        // SlidingMenu with SLIDING_WINDOW moves the whole window decor instead.
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (contentParent.getChildCount() > 0) {
            View child = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            mContent.addView(child);
        }
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        mMenu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mMenu, true);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOnOpenListener = listener;
    }

    public boolean isMenuShowing() {
        return mMenu.getVisibility() == VISIBLE;
    }

    /**
     * animate is ignored, so the menu appears at once; SlidingMenu scrolls it open when animate is
     * true.
     */
    public void showMenu(boolean animate) {
        if (!isMenuShowing()) {
            mMenu.setVisibility(VISIBLE);
            if (mOnOpenListener != null) {
                mOnOpenListener.onOpen();
            }
        }
    }

    public void showContent() {
        mMenu.setVisibility(GONE);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu(true);
        }
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSlidingEnabled || isMenuShowing()) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            return false;
        }
        boolean fromEdge = mTouchMode == TOUCHMODE_FULLSCREEN || mDownX < getWidth() / 10f;
        if (ev.getAction() == MotionEvent.ACTION_MOVE && fromEdge
                && ev.getX() - mDownX > ViewConfiguration.get(getContext()).getScaledPagingTouchSlop()) {
            showMenu(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSlidingEnabled && isMenuShowing();
    }
}
