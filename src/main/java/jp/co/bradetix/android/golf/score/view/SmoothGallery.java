/*
 * Gallery that caps horizontal fling speed and skips layout passes while more than one item is
 * visible.
 */
package jp.co.bradetix.android.golf.score.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class SmoothGallery extends Gallery {
    /**
     * For example, velocityX 3000 becomes 1250, -2000 becomes -1250, and 800 passes unchanged;
     * velocityY is never changed.
     */
    private static final float MAX_SPEED = 1250;
    public SmoothGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // clamp the horizontal fling speed
        if (velocityX > MAX_SPEED) {
            velocityX = MAX_SPEED;
        } else if (velocityX < -MAX_SPEED) {
            velocityX = -MAX_SPEED;
        }

        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Visible positions 3 to 4 give 1, so layout is skipped; a single visible item gives 0.
        int lastViewIndex = getLastVisiblePosition() - getFirstVisiblePosition();

        // only lay out again while at most one item is visible
        if (lastViewIndex <= 0) {

            super.onLayout(changed, l, t, r, b);
        }

    }
}
