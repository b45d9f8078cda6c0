/*
 * Draws a slope indicator: a vertical center line and, when a slope is set, a thick line from the
 * center ending in a triangular arrowhead pointing along the slope's angle. onSizeChanged derives
 * the center and arrow proportions from the view height, and setSlope turns an x/y slope into an
 * angle and an end point. enable and disable switch between the active and inactive colors. An
 * inactive view ignores new slopes but keeps drawing the last one.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

public class SlopeView extends View {

	private static final String TAG = "SlopeView";
	private static final int DEFAULT_LINE_COLOR = 0x80FF0000;
	private static final int DEFAULT_FILL_COLOR = 0x800000FF;
	/**
	 * SQRT3 gives the height of an equilateral triangle: a side of 2w has a height of w·√3.
	 */
	private static final float SQRT3 = (float)Math.sqrt(3);
	private static final float GOLDEN_RATIO = (float)((Math.sqrt(5.0) + 1.0) / 2.0);

	private int width, height;

	private double angle = 0.0;

	/**
	 * Stored ten times the input; only compared with zero in onDraw to decide whether an arrow is
	 * drawn.
	 */
	private double slopeX, slopeY;
	/**
	 * End of the shaft relative to center; recomputed only in setSlope.
	 */
	private PointF direction = new PointF(0.0f, 0.0f);

	private int inactiveColor = DEFAULT_LINE_COLOR;
	private int activeColor = DEFAULT_FILL_COLOR;

	/**
	 * Only the two-argument constructor reads colors from XML; the other constructors keep the
	 * defaults.
	 */
	private int currentColor = activeColor;

	private Paint fillPaint = null;
	private Paint linePaint = null;

	private PointF center = new PointF(0, 0);
	/**
	 * unit is half the arrowhead's base and also the shaft thickness; offset is the length the
	 * shaft adds beyond a quarter of the height.
	 */
	private float unit;
	private float offset;

	boolean active = true;

	public SlopeView(Context context) {
		super(context);
		initPaints();
	}

	public SlopeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		currentColor = activeColor;
		initPaints();
	}

	public SlopeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initFillPaint() {
		this.fillPaint = new Paint();
		this.fillPaint.setAntiAlias(true);
	}

	private void initLinePaint() {
		this.linePaint = new Paint();
		this.linePaint.setAntiAlias(true);
		this.linePaint.setStyle(Paint.Style.STROKE);
		this.linePaint.setStrokeWidth(3.0f);
		this.linePaint.setColor(0xFF000000);
	}

	private void initPaints() {
		initLinePaint();
		initFillPaint();
	}

	private void drawSlope(Canvas canvas) {
		fillPaint.setStrokeWidth(unit);
		fillPaint.setColor(currentColor);

		canvas.drawLine(center.x,
						center.y,
						center.x + direction.x,
						center.y + direction.y,
						fillPaint);

		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(1.0f);

		// The arrowhead's base sits where the shaft ends, at distance height/4 + offset, and is
		// turned by the same angle as the shaft.
		drawTriangle(canvas, center, height/4 + offset, unit, angle, fillPaint);
	}

	private void drawCenterLine(Canvas canvas) {
		canvas.drawLine(center.x, 0, center.x, height, linePaint);
	}

	private void drawTriangle(Canvas canvas, PointF p, float offset, float w, double rad, Paint paint) {

		// The tip lies w·√3 past the base, on the x axis before rotation, and the base corners lie
		// w above and below, giving an equilateral triangle.
		float x1 = p.x + offset + w * SQRT3;
		float y1 = p.y;
		float x2 = p.x + offset;
		float y2 = p.y + w;
		float x3 = p.x + offset;
		float y3 = p.y - w;

		Path path = new Path();

		PointF p1 = rotatePoint(x1, y1, p.x, p.y, rad);
		path.moveTo(p1.x, p1.y);
		PointF p2 = rotatePoint(x2, y2, p.x, p.y, rad);
		path.lineTo(p2.x, p2.y);
		PointF p3 = rotatePoint(x3, y3, p.x, p.y, rad);
		path.lineTo(p3.x, p3.y);
		path.close();

		canvas.drawPath(path, paint);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		// Only the two color attributes are read; any other index in the array is skipped.
		TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.slopeView);
		final int N = a.getIndexCount();

		for (int i = 0; i < N; ++i) {
			int attr = a.getIndex(i);

			if (attr == AppResources.Styleable.slopeViewInactiveColor) {
				inactiveColor = a.getColor(attr, DEFAULT_LINE_COLOR);
			}
			else if (attr == AppResources.Styleable.slopeViewActiveColor) {
				activeColor = a.getColor(attr, DEFAULT_FILL_COLOR);
			}
		}

		// The TypedArray must be recycled after use, and no values are read after this.
		a.recycle();
	}

	/**
	 * Turns (x1, y1) about (x2, y2) by rad radians. With y pointing down, positive turns
	 * clockwise, e.g. (1,0) about the origin by π/2 gives (0,1).
	 */
	public static PointF rotatePoint(double x1, double y1, double x2, double y2, double rad){
	    double cos = Math.cos(rad);
	    double sin = Math.sin(rad);
	    double dx  = x1 - x2;
	    double dy  = y1 - y2;

	    float x = (float) ((x2 + dx * cos) - dy * sin);
	    float y = (float) ((y2 + dx * sin) + dy * cos);

	    return new PointF(x, y);
	}

	public void disable() {
		this.active = false;
		this.currentColor = inactiveColor;
		invalidate();
	}

	public void enable() {
		this.active = true;
		this.currentColor = activeColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawCenterLine(canvas);
		if (slopeX != 0.0 || slopeY != 0.0)
			drawSlope(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		width = w;
		height = h;

		center.x = w / 2;
		center.y = h / 2;

		// Fits the arrow into half the height. For h = 400: unit = 100 / (1.732 + 1.618) ≈ 29.85
		// and offset ≈ 48.3, so the shaft ends at 148.3 and the tip at 148.3 + 29.85·√3 ≈ 200,
		// which is h/2.
		unit = (h / 4) / (SQRT3 + GOLDEN_RATIO);
		offset = unit * GOLDEN_RATIO;
	}

	public void setSlope(double x, double y) {
		if (this.active) {
			slopeX = x * 10.0;
			slopeY = y * 10.0;

			// atan2 takes y first and covers the whole circle, so (0, 1) gives π/2 and points
			// straight down on screen.
			angle = Math.atan2(y, x);

			// Uses the height known at call time; if the view has not been sized yet, height and
			// offset are 0 and the shaft has zero length until the next setSlope.
			direction = rotatePoint(height/4 + offset, 0, 0, 0, angle);

			invalidate();
		}
	}
}
