/*
 * Draws a progress fill. The gradient shader is rebuilt to span the full bounds whenever the
 * bounds or the colours change, and draw then cuts the rectangle at the level. Each colour
 * therefore stays at a fixed place on the bar, and more progress only uncovers more of the
 * gradient.
 */
package jp.co.bradetix.android.golf.score.activity.badge.custom;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A ProgressBar's progress drawable: a gradient through the given colours, drawn over the part of
 * the width that the level (0 to 10000) gives.
 */
public class ProgressBarDrawable extends Drawable {
	private static final int MAX_LEVEL = 10000;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The stops are spread evenly because the gradient is built with null positions.
	 */
	private int[] mColors = new int[]{0xFF2400FF, 0xFFB400FF, 0xFFFF0000, 0xFFFFC600, 0xFFA8FF00, 0xFF2400FF};

	public void setColors(int[] colors) {
		mColors = colors;
		// The shader is only built in onBoundsChange, so it is rebuilt here from the current
		// bounds; without this, new colours would wait for the next resize.
		onBoundsChange(getBounds());
		invalidateSelf();
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		mPaint.setShader(new LinearGradient(bounds.left, 0, bounds.right, 0, mColors, null, Shader.TileMode.CLAMP));
	}

	@Override
	protected boolean onLevelChange(int level) {
		invalidateSelf();
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// Example: width 200 and level 2500 give right = left + 50. Level 0 draws an empty
		// rectangle.
		float right = bounds.left + bounds.width() * (float) getLevel() / MAX_LEVEL;
		canvas.drawRect(bounds.left, bounds.top, right, bounds.bottom, mPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
