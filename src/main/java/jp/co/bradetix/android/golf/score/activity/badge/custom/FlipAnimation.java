package jp.co.bradetix.android.golf.score.activity.badge.custom;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a card about its vertical axis, from the front face to the back one, and swaps the
 * visible face half-way. reverse() turns from the back face to the front.
 */
public class FlipAnimation extends Animation {
	private static final long DURATION = 700L;

	private final Camera mCamera = new Camera();
	private View mFromView;
	private View mToView;
	private float mCenterX;
	private float mCenterY;
	private boolean mForward = true;

	public FlipAnimation(View fromView, View toView) {
		mFromView = fromView;
		mToView = toView;
		setDuration(DURATION);
		setFillAfter(false);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	public void reverse() {
		mForward = false;
		View swap = mToView;
		mToView = mFromView;
		mFromView = swap;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCenterX = width / 2f;
		mCenterY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		double radians = Math.PI * interpolatedTime;
		float degrees = (float) (180.0 * radians / Math.PI);
		// Past half-way the other face shows, turned on so it is not drawn mirrored.
		if (interpolatedTime >= 0.5f) {
			degrees -= 180.f;
			mFromView.setVisibility(View.GONE);
			mToView.setVisibility(View.VISIBLE);
		}
		if (mForward) {
			degrees = -degrees;
		}
		Matrix matrix = t.getMatrix();
		mCamera.save();
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
