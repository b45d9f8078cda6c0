package jp.co.bradetix.android.golf.ui.views;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * テキストサイズを自動調整するテキストビュー
 */
public class AutoResizeTextView extends TextView
{
    /**
     * 最小のサイズ
     */
    public static final float DEFAULT_MIN_TEXT_SIZE = 10;
    /**
     * 最大のサイズ
     */
    public static final float DEFAULT_MAX_TEXT_SIZE = 128;
    /**
     * 最大回数
     */
    private static final int MAX_ITERATIONS = 30;
    /**
     * 省略記号
     */
    private static final String ELLIPSIS_TEXT = "...";

    /**
     * Set by size and text changes so that onLayout resizes even when the view's bounds did not
     * change; resizeText clears it when it finishes.
     */
    private boolean needsResize = false;
    /**
     * 最大テキストサイズ
     */
    private float maxTextSize = DEFAULT_MAX_TEXT_SIZE;
    /**
     * 最小テキストサイズ
     */
    private float minTextSize = DEFAULT_MIN_TEXT_SIZE;
    /**
     * ライン間隔倍率
     */
    private float lineSpacingMultiplier = 1.0f;
    /**
     * ライン間隔追加
     */
    private float lineSpacingExtra = 0.0f;
    /**
     * 最小サイズで収まらない場合に省略記号を付けるか
     */
    private boolean addEllipsis = true;

    /**
     * Text size in pixels from the constructor or the last setTextSize call; onTextChanged
     * restores it, so each fit starts from this size.
     */
    private float originalTextSize;
    /**
     * サイズ調整リスナ
     */
    private ResizeListener resizeListener;

    /**
     * テキストサイズ調整リスナーＩＦ
     */
    public interface ResizeListener
    {
    	/**
    	 * テキストサイズの変更
    	 * @param view テキストビュー
    	 * @param oldSize 前のサイズ
    	 * @param newSize 次のサイズ
    	 */
        public void onResized(TextView view, float oldSize, float newSize);
    }

    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    public AutoResizeTextView(Context context)
    {
        this(context, null);
    }

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param attrs アトリビュート
     */
    public AutoResizeTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param attrs アトリビュート
     * @param defStyle スタイルＩＤ
     */
    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        originalTextSize = getTextSize();
    }

    /**
     * レイアウトの高さの算出
     * @param text テキスト
     * @param textPaint テキストペイント
     * @param targetWidth ターゲットとする幅
     * @param textSize テキストサイズ
     * @return レイアウトの高さ
     */
    private int measureLayoutHeight(CharSequence text, TextPaint textPaint, int targetWidth,
            float textSize)
    {
        // Measures with a copy so that trying sizes never changes the size of the view's own
        // paint.
        TextPaint paintCopy = new TextPaint(textPaint);
        paintCopy.setTextSize(textSize);

        // The trailing true (includePad) adds font padding to the measured height; the ellipsis
        // layout below passes false.
        StaticLayout layout = new StaticLayout(text, paintCopy, targetWidth,
                android.text.Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                lineSpacingExtra,
                true);

        return layout.getHeight();
    }

    /**
     * オリジナルのサイズにテキストを変更
     */
    public void restoreOriginalTextSize()
    {
        if (originalTextSize > 0)
        {
            // Pixels, because originalTextSize comes from getTextSize, which reports pixels.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        }
    }

    /**
     * Resize the text size to fit the view's size minus its padding
     */
    public void resizeToView()
    {
        // Get the text view's dimensions
        int textHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        int textWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        // Width and height exclude padding, so the text fits inside the padded area.
        resizeText(textWidth, textHeight);
    }

    /**
     * テキストのリサイズ
     * @param width 幅
     * @param height 高さ
     */
    public void resizeText(int width, int height)
    {
        // Do not resize if the view does not have dimensions or there is no
        // text
        // or if originalTextSize has not been initialized
        CharSequence text = getText();
        // Nothing to fit: the text size is left unchanged and the listener is not called.
        if (text == null || text.length() == 0 || height <= 0 || width <= 0
                || originalTextSize == 0)
        {
            return;
        }

        // Get the paint of the text in this view.
        TextPaint textPaint = getPaint();
        // Reported to the listener as the size before this resize.
        float oldTextSize = textPaint.getTextSize();

        int textHeight;

        float high = maxTextSize;
        float low = minTextSize;
        float testSize = (high + low) / 2;

        textHeight = measureLayoutHeight(text, textPaint, width, testSize);

        // Binary search for the largest size between the min and max text
        // size that fits the height
        for (int i = 1; i < MAX_ITERATIONS && high - low > 1; ++i)
        {
            // Binary search between minTextSize and maxTextSize. low only moves to sizes that fit
            // and high only to sizes that overflow. It stops when they are at most 1 px apart or
            // after 29 passes; with 10..128 that is about 7 passes.
            testSize = (high + low) / 2;

            textHeight = measureLayoutHeight(text, textPaint, width, testSize);

            if (textHeight > height)
            {
                high = testSize;
            }
            else
            {
                low = testSize;
            }
        }

        // The largest size found that fits, or minTextSize unchanged if no size tried fits.
        float targetTextSize = low;

        textHeight = measureLayoutHeight(text, textPaint, width, targetTextSize);

        // The exact float comparison holds only when low never moved, that is, when the text
        // overflows even at the smallest size.
        if (addEllipsis && targetTextSize == minTextSize && textHeight > height)
        {
            // Needs ellipsis
            TextPaint paintCopy = new TextPaint(textPaint);
            paintCopy.setTextSize(targetTextSize);
            StaticLayout layout = new StaticLayout(text, paintCopy, width,
                    Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                    lineSpacingExtra, false);
            if (layout.getLineCount() > 0)
            {
                // getLineForVertical(height) is the line that contains the bottom edge; one line
                // above it keeps only lines that end inside the height. If the result is -1, no
                // line fits and the text is cleared.
                int lastLine = layout.getLineForVertical(height) - 1;
                if (lastLine < 0)
                {
                    setText("");
                }
                else
                {
                    int start = layout.getLineStart(lastLine);
                    int end = layout.getLineEnd(lastLine);
                    float lineWidth = layout.getLineWidth(lastLine);
                    float ellipseWidth = paintCopy.measureText(ELLIPSIS_TEXT);

                    // Trim characters off until we have enough room to draw the ellipsis
                    while (width < lineWidth + ellipseWidth)
                    {
                        lineWidth = paintCopy.measureText(text.subSequence(start, end).toString());
                        end--;
                    }
                    // Replacing the text fires onTextChanged, which sets needsResize and restores
                    // originalTextSize, so another resize follows.
                    setText(text.subSequence(0, end) + ELLIPSIS_TEXT);
                }
            }
        }

        // Apply the new text size and re-apply the line spacing
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        // Arguments are (extra, multiplier); the override keeps the stored fields in step with the
        // view.
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

        // Notify the listener if registered
        if (resizeListener != null)
        {
            // Called on every completed resize, even when the size did not change.
            resizeListener.onResized(this, oldTextSize, targetTextSize);
        }

        // Reset force resize flag
        needsResize = false;
    }

    // Re-resize when the layout size changes
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Compound padding also covers compound drawables, so the text area is narrower than with
        // getPadding*.
        if (changed || needsResize)
        {
            resizeText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
                    bottom - top - getCompoundPaddingBottom() - getCompoundPaddingTop());
        }

        // Resizes before super.onLayout so this layout pass uses the new size.
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Only sets the flag; the resize itself happens in the next onLayout.
        if (w != oldw || h != oldh)
        {
            needsResize = true;
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
            final int before, final int after)
    {
        needsResize = true;
        // Starts the next fit from the size the caller set, not from the last fitted size.
        restoreOriginalTextSize();
    }

    /**
     * Override the set text size to update our internal reference values
     */
    @Override
    public void setTextSize(float size)
    {
        super.setTextSize(size);
        originalTextSize = getTextSize();
    }

    /**
     * Override the set text size to update our internal reference values
     */
    @Override
    public void setTextSize(int unit, float size)
    {
        super.setTextSize(unit, size);
        originalTextSize = getTextSize();
    }

    /**
     * Override the set line spacing to update our internal reference values
     */
    @Override
    public void setLineSpacing(float add, float mult)
    {
        super.setLineSpacing(add, mult);
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    /**
     * Set the upper text size limit
     *
     * @param maxTextSize upper text size limit
     */
    public void setMaxTextSize(float maxTextSize)
    {
        this.maxTextSize = maxTextSize;
        // The limits are read only in resizeText, so the new one applies on a later resize.
        requestLayout();
        invalidate();
    }

    /**
     * Return upper text size limit
     *
     * @return upper text size limit
     */
    public float getMaxTextSize()
    {
        return maxTextSize;
    }

    /**
     * Set the lower text size limit and invalidate the view
     *
     * @param minTextSize lower text size limit
     */
    public void setMinTextSize(float minTextSize)
    {
        this.minTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    /**
     * Return lower text size limit
     *
     * @return lower text size limit
     */
    public float getMinTextSize()
    {
        return minTextSize;
    }

    /**
     * Set flag to add ellipsis to text that overflows at the smallest text size
     *
     * @param addEllipsis whether to add the ellipsis
     */
    public void setAddEllipsis(boolean addEllipsis)
    {
        // Applies from the next resize; text that is already shortened is not restored.
        this.addEllipsis = addEllipsis;
    }

    /**
     * Return flag to add ellipsis to text that overflows at the smallest text
     * size
     *
     * @return whether the ellipsis is added
     */
    public boolean getAddEllipsis()
    {
        return addEllipsis;
    }

    /**
     * Register listener to receive resize notifications
     *
     * @param listener listener
     */
    public void setOnResizeListener(ResizeListener listener)
    {
        resizeListener = listener;
    }
}
