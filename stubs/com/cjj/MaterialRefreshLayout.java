package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for com.cjj's MaterialRefreshLayout (pull-to-refresh, served by no registry): a
 * FrameLayout that calls onRefresh when its content, scrolled to its top, is pulled down far
 * enough, and onfinish when the caller finishes the refresh. No progress animation is drawn.
 */
public class MaterialRefreshLayout extends FrameLayout {

    private static final int PULL_DISTANCE_DP = 64;

    private MaterialRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY;
    private final int mTouchSlop;
    private final float mPullDistance;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
    }

    /** Accepted for the callers; the stand-in draws no progress circle. */
    public void setShowProgressBg(boolean showProgressBg) {
    }

    /** Accepted for the callers; the stand-in draws no progress circle. */
    public void setProgressColors(int[] colors) {
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        mListener = listener;
    }

    private boolean canChildScrollUp() {
        View child = getChildAt(0);
        return child != null && child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mListener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return ev.getY() - mDownY > mTouchSlop && !canChildScrollUp();
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mListener == null) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - mDownY >= mPullDistance) {
            mRefreshing = true;
            mListener.onRefresh(this);
        }
        return true;
    }

    /** Ends the refresh and tells the listener (onfinish). */
    public void finishRefresh() {
        mRefreshing = false;
        if (mListener != null) {
            mListener.onfinish();
        }
    }

    /** The stand-in starts no load-more, so there is nothing to end. */
    public void finishRefreshLoadMore() {
    }
}
