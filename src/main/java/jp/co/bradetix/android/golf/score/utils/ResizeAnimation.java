/*
 * Animates a view's height from startHeight toward startHeight + addHeight, setting the layout
 * height and requesting layout on every frame.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
    View view;
    final int addHeight;
    int startHeight;

    public ResizeAnimation(View v, int addHeight, int startHeight) {
        this.view = v;
        this.addHeight = addHeight;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // interpolatedTime normally runs from 0 to 1, so startHeight 100 and addHeight 50 give 125
        // at 0.5; a negative addHeight shrinks the view.
        int newHeight = (int) (startHeight + addHeight * interpolatedTime);
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        // Returning true tells the animation framework that this animation changes the view's
        // bounds.
        return true;
    }
}
