/*
 * Shrinks or grows a TextView's font so its text, split at newlines, fits inside the view's padded
 * area. Every measure, size change and text change runs a binary search over pixel sizes and
 * applies the largest size that fitted. The search's upper bound is the text size the view had
 * when it was first measured.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FontFitTextView extends TextView {

	private Paint paint;
	/**
	 * Sentinel value: while maxTextSize still equals it, onMeasure treats the upper bound as not
	 * yet captured.
	 */
	protected final float defaultTextSize = 100.0f;
	private float maxTextSize = 100.0f;

	public FontFitTextView(Context context) {
		super(context);
		initPaint();
	}

	public FontFitTextView(Context context, AttributeSet attr) {
		super(context, attr);
		initPaint();
	}

	private void initPaint() {
		this.paint = new Paint();
	}

	private void fitTextSize(String text, int viewWidth, int viewHeight) {
		// Before the first layout the view reports width and height 0, so nothing is fitted until
		// a real size is known.
		if (viewWidth <= 0 || viewHeight <= 0)
			return;

		int width = viewWidth - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
		int height = viewHeight - this.getCompoundPaddingBottom() - this.getCompoundPaddingTop();

		float high = maxTextSize;
		float low = 2;
		Rect r = null;

		paint.set(this.getPaint());

		// binary search for the largest text size that fits
		while ((high - low) > 0.5f) {
			// Each round halves the interval. From 2..100 the first try is 51, then 26.5 or 75.5,
			// and about eight rounds bring the gap to 0.5 or less.
			final float size = (high + low) / 2;
			paint.setTextSize(size);
			float w = 0;

			String lines[] = text.split("\n");
			float totalH = 0;
			for (int i = 0; i < lines.length; i++) {
				r = new Rect();
				paint.getTextBounds(lines[i], 0, lines[i].length(), r);
				float _w = paint.measureText(lines[i]);
				w = (w < _w) ? _w : w;
				// The widest line sets the width, and the tight glyph bounds of all lines are
				// summed for the height, so line spacing is not counted.
				totalH += r.height();
			}

			// A size that only touches the limit counts as overflow, so a size fits only when it
			// is strictly smaller in both directions.
			if (Math.abs(w) >= width || Math.abs(totalH) >= height) {
				// width or height over size
				high = size;
			} else {
				// fits within width and height
				low = size;
			}
		}

		// low is the last size that fitted, or 2 if none did.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Captures the configured text size as the upper bound the first time, so later fits never
		// grow the text past it.
		if (this.maxTextSize == defaultTextSize)
			this.maxTextSize = this.getTextSize();
		this.fitTextSize(this.getText().toString(), this.getWidth(), this.getHeight());
		this.setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw || h != oldh) {
			this.fitTextSize(this.getText().toString(), w, h);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		this.fitTextSize(text.toString(), getWidth(), getHeight());
	}
}
