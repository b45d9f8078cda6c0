/*
 * Draws one line of text on an ImageButton, sized to fit the view rather than set to a fixed text
 * size. Whenever the view's size changes, or setText runs, the text height is fitted to 70% of the
 * view height. The horizontal scale is then stretched or squeezed so the text fills the width
 * inside the padding. onDraw centres it using the baseline computed in that second step, which
 * must follow the first because it measures with the size the first chose.
 */
package jp.co.bradetix.android.golf.score.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class BigTextView extends ImageButton {
    private static final float SEVENTY_PERCENT = 0.7f;
    private static final float ONE_HUNDRED_SIZE = 100f;
    private static final int TEXT_SIZE = 100;
    private static final int SDK_VERSION_9 = 9;
    /**
     * Starts empty and is filled from a layout attribute named text or by setText.
     */
    private String mText = "";
    /**
     * Offset from the bottom of the view at which onDraw places the baseline, set by
     * adjustTextScale.
     */
    private int mTextBaseline;
    private int mViewWidth;
    private int mViewHeight;
    private Paint mTextPaint;

    public BigTextView(Context context) {
        super(context);
        init();
    }

    public BigTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttrs(attrs);
        init();
    }

    public BigTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttrs(attrs);
        init();
    }

    @SuppressLint("NewApi")
    private void adjustTextSize() {
        if (mText.isEmpty()) {
            return;
        }
        mTextPaint.setTextSize(TEXT_SIZE);
        mTextPaint.setTextScaleX(1);
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(mText, 0, mText.length(), bounds);

        int textHeight = bounds.bottom - bounds.top;
        // Text height grows in proportion to text size, so measuring at size 100 gives the factor:
        // with a 200 px view and a 72 px measured height, 200 * 0.7 / 72 * 100 ≈ 194.4, giving
        // glyphs about 140 px tall.
        float desiredTextSize = mViewHeight * SEVENTY_PERCENT / (textHeight) * ONE_HUNDRED_SIZE;
        mTextPaint.setTextSize(desiredTextSize);
    }

    private void adjustTextScale() {
        // Reset to 1 before measuring, otherwise the width would include the previous stretch and
        // the new scale would compound it.
        mTextPaint.setTextScaleX(1);

        Rect bounds = new Rect();
        mTextPaint.getTextBounds(mText, 0, mText.length(), bounds);
        int textWidth = bounds.right - bounds.left;

        int textHeight = bounds.bottom - bounds.top;
        // With height 200 and bounds from -130 to 10, textHeight is 140 and this gives 10 + 30 =
        // 40; onDraw draws at 200 - 40 = 160, so the glyphs span 30 to 170 and sit centred
        // vertically.
        mTextBaseline = bounds.bottom + (mViewHeight - textHeight) / 2;
        // Example: width 300, padding 10 on each side and text 140 px wide give a scale of 280 /
        // 140 = 2.0.
        float desiredTextScale = (float) (mViewWidth - getPaddingLeft() - getPaddingRight()) / textWidth;
        mTextPaint.setTextScaleX(desiredTextScale);
    }

    private void init() {
        // Clears the button background so only what onDraw paints shows.
        setBackgroundColor(Color.TRANSPARENT);
        mTextPaint = new TextPaint();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);
    }

    private void parseAttrs(AttributeSet attrs) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            // Matches on the attribute name alone, ignoring its namespace; if several match, the
            // last one wins.
            if (attrName.equalsIgnoreCase("text")) {
                mText = attrs.getAttributeValue(i);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With CENTER alignment, an x of half the width centres the text horizontally.
        canvas.drawText(mText, mViewWidth / 2f, mViewHeight - mTextBaseline, mTextPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        adjustTextSize();
        adjustTextScale();
    }

    /**
     * text must be non-null, since toString is called on it.
     */
    public void setText(CharSequence text) {
        mText = text.toString();
        // Reruns both sizing steps at the current size; before the first layout, width and height
        // are 0, and the real values arrive with the later onSizeChanged call.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    /**
     * Does not invalidate, so the new colour appears on the next redraw.
     */
    public void setTextColor(int color) {
        mTextPaint.setColor(color);
    }

    public String getText() {
        return mText;
    }
}
