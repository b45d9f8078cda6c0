/*
 * Custom view that draws a compass: a base image, a needle rotated by the current angle around the
 * base's bottom centre, and a centre image drawn on top. Nothing is drawn until setBasisLine
 * supplies the anchor point and length; that call and setLineDrawable lay out the drawables'
 * bounds, while setAngle only requests redraws. The needle switches to its highlight image when
 * the angle is within half a degree of north.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class CompassView extends View {
	private int basisLength;
	// 指す方向.
	private float angle;
	private float tilt;
	// 棒のx座標.
	private int basisX;
	// 棒のy座標
	private int basisY;
	// ライン見れるかどうか.
	private boolean hasBasisLine;
	private final float unitScale;
	// 黒い線用のpaint.
	private final Paint blackStrokePaint;
	// 白い線用のpaint.
	private final Paint whiteOutlinePaint;
	// 赤い塗りつぶし用のpaint.
	private final Paint redFillPaint;
	private Drawable centerDrawable;
	private Drawable needleDrawable;
	private Drawable needleHighlightDrawable;
	private Drawable baseDrawable;
	
	public CompassView(Context context) {
		super(context);
		this.unitScale = 1.0f;
		blackStrokePaint = new Paint();
		whiteOutlinePaint = new Paint();
		redFillPaint = new Paint();
		// Stroke width of 5 dp in pixels, e.g. 10 px at density 2.
		final float lineWidth = context.getResources().getDisplayMetrics().density * 5.0f;
		Paint redFillPaint = new Paint();
		redFillPaint.setAntiAlias(true);
		redFillPaint.setARGB(0xFF, 0xFF, 0x00, 0x00);
		redFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		redFillPaint.setStrokeWidth(lineWidth);
		Paint blackStrokePaint = new Paint();
		blackStrokePaint.setARGB(0xFF, 0x00, 0x00, 0x00);
		blackStrokePaint.setStrokeWidth(lineWidth);
		blackStrokePaint.setStyle(Paint.Style.STROKE);
		blackStrokePaint.setStrokeCap(Paint.Cap.SQUARE);
		Paint whiteFillPaint = new Paint(redFillPaint);
		whiteFillPaint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
		whiteFillPaint.setStrokeWidth(2.0f);
		Paint whiteOutlinePaint = new Paint(blackStrokePaint);
		whiteOutlinePaint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
		whiteOutlinePaint.setStrokeWidth(lineWidth + 2.0f);
		// Paint.set copies the configured local paints into the final fields created above.
		this.redFillPaint.set(redFillPaint);
		this.blackStrokePaint.set(blackStrokePaint);
		this.whiteOutlinePaint.set(whiteOutlinePaint);
		centerDrawable = context.getResources().getDrawable(
				AppResources.DrawableIds.compass_center);
		needleDrawable = context.getResources().getDrawable(
				AppResources.DrawableIds.compass_needle);
		needleHighlightDrawable = context.getResources().getDrawable(
				AppResources.DrawableIds.compass_needle_north);
		baseDrawable = context.getResources().getDrawable(
				AppResources.DrawableIds.compass_base);
	}
	
	/**
	 * Reduces the angle with % and abs, then accepts it within tolerance/2 of 0 or 360. With
	 * tolerance 1: 359.7 passes (at least 359.5), -0.3 passes as 0.3, and 1.0 fails.
	 */
	private static boolean isAngleNearNorth(float angle, float tolerance) {
		final float a = tolerance / 2.0f;
		angle = Math.abs(angle % 360.0f);
		return (angle <= a || 360.0f - a <= angle);
	}
	
	private static void setBoundsCentered(Drawable d, int x, int y) {
		if (d == null) {
			return;
		}
		{
			// Integer halving drops a pixel for odd intrinsic sizes, e.g. width 41 gives bounds 40
			// wide.
			final int halfW = d.getIntrinsicWidth() / 2;
			final int halfH = d.getIntrinsicHeight() / 2;
			d.setBounds(x - halfW, y - halfH, x + halfW, y + halfH);
		}
	}
	
	// 下辺が指定した座標になるように、下辺がx座標の中心、長さがupDistとなるように配置.
	private static void setBoundsAnchoredBottom(Drawable d, int x, int y,
			int upDist) {
		if (d == null) {
			return;
		}
		{
			// Keeps the aspect ratio by scaling width by upDist/height; e.g. a 40x100 drawable
			// with upDist 50 gets width 20, bounds x-10..x+10 and y-50..y.
			final int scaledHalfW = (int) (d.getIntrinsicWidth() * ((float) upDist / d
					.getIntrinsicHeight())) / 2;
			d.setBounds(x - scaledHalfW, y - upDist, x + scaledHalfW, y);
		}
	}
	
	private static void setBoundsAnchoredLeft(Drawable d, int x, int y,
			int upDist) {
		if (d == null) {
			return;
		}
		{
			// Same aspect scaling but the full scaled width extends right from x, so x is the left
			// edge rather than the centre.
			final int scaledHalfW = (int) (d.getIntrinsicWidth() * ((float) upDist / d
					.getIntrinsicHeight()));
			d.setBounds(x - (0), y - upDist, x + scaledHalfW, y);
		}
	}
	
	// Drawableの座標指定.
	private void layoutDrawables() {
		{
			// The base height is |basisLength - basisY|, e.g. basisY 300 and length 100 give 200.
			// centerX is half the base's laid-out width, so the needles and centre image are
			// anchored at the base's horizontal middle.
			setBoundsAnchoredLeft(baseDrawable, basisX, basisY, Math.abs(basisLength - basisY));
			int centerX = 0;
			if (needleDrawable != null) {
				centerX = baseDrawable.getBounds().width() / 2;
			}
			setBoundsAnchoredBottom(needleDrawable, basisX + centerX,
					basisY, Math.abs(basisLength - basisY));
			setBoundsAnchoredBottom(needleHighlightDrawable,
					basisX + centerX, basisY, Math.abs(basisLength - basisY));
			// The centre image keeps its intrinsic height instead of being stretched to the needle
			// length.
			setBoundsAnchoredBottom(centerDrawable, basisX + centerX,
					basisY, centerDrawable.getIntrinsicHeight());
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!hasBasisLine) {
			return;
		}
		// A tolerance of 1 degree means within 0.5 degrees either side of north.
		final boolean northPointed = isAngleNearNorth(angle, 1.0f);
		baseDrawable.draw(canvas);
		canvas.save();
		int saveCount = canvas.getSaveCount();
		{
			// The pivot is the base's bottom centre, the same point the needle is anchored at, so
			// the needle turns about its foot; save/restore confines the rotation so the centre
			// image is drawn unrotated.
			canvas.rotate(angle, basisX + (baseDrawable.getBounds().width() / 2), basisY);
			if (northPointed) {
				needleHighlightDrawable.draw(canvas);
			} else {
				needleDrawable.draw(canvas);
			}
		}
		canvas.restore();
		centerDrawable.draw(canvas);
	}
	
	public void setAngle(float angle, float tilt) {
		// Redraws only on an actual change and once a basis line exists; tilt is part of the
		// change test but onDraw does not use it.
		boolean changed = (this.angle != angle) || (this.tilt != tilt);
		this.angle = angle;
		this.tilt = tilt;
		if (changed && hasBasisLine) {
			invalidate();
		}
	}
	
	// ベースとなるラインを作成.
	public void setBasisLine(int x, int y, int length) {
		this.hasBasisLine = true;
		// 北方向の長さ, x座標y座標
		this.basisX = x;
		this.basisY = y;
		this.basisLength = length;
		layoutDrawables();
		invalidate();
	}
	
	/**
	 * The new needle is laid out at once only if a basis line exists; otherwise setBasisLine lays
	 * it out later.
	 */
	public void setLineDrawable(Drawable d) {
		this.needleDrawable = d;
		if (hasBasisLine) {
			layoutDrawables();
			invalidate();
		}
	}
}
