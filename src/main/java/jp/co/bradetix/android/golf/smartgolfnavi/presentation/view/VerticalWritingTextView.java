/*
 * Draws the text as vertical columns that run top to bottom, starting a new column to the left
 * whenever one reaches the bottom padding. onLayout caches the view size, and onMeasure sizes the
 * view as a single column using the font spacing. onDraw uses computeStartX, which calls
 * countLines, to place the first column by horizontal gravity, then draws one character at a time,
 * turning those whose CharPlacement entry says so by 90 degrees. Line spacing from XML or
 * setLineSpacing changes only the step between columns.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * テキストを縦に表示するためのTextView
 *
 */
public class VerticalWritingTextView extends TextView {

    /**
     * 行の間隔
     */
    private float lineSpacingExtra = 0.0f;

    /**
     * 行の間隔の係数
     */
    private float lineSpacingFactor = 1.0f;

    /**
     * フォント情報
     */
    private Paint.FontMetrics fontMetrics;

    /**
     * このViewの幅のピクセル数
     */
    private int viewWidth;

    /**
     * このViewの高さのピクセル数
     */
    private int viewHeight;

    /**
     * テキストの縦・横の大きさ
     */
    private RectF textBounds = new RectF();

    /**
     * @param context {@link Context}
     */
    public VerticalWritingTextView(Context context) {
        // This constructor skips init, so spacing stays at extra 0 and factor 1 until
        // setLineSpacing is called.
        super(context);
    }

    /**
     * テキストが必要とする行数をカウントします
     * @param text 対象のテキスト
     * @param charHeight 文字の高さ
     * @param lineAdvance 次の列に進むための横幅
     * @param startX 右からこの文字列を描画する場合の最初のx座標
     * @param startY 右からこの文字列を描画する場合の最初のy座標
     * @return テキストが必要とする行数
     */
    private int countLines(String text, float charHeight, float lineAdvance,
                           float startX, float startY) {

        // Counting starts at one column, and each character moves y down by charHeight. Example:
        // viewHeight 100, paddings 0, charHeight 30, startY 0 and 5 characters give y 30, 60, 90
        // and then 120, which wraps to a second column with y 30; the fifth gives 60, so the
        // result is 2.
        int lines = 1;
        float y = startY;
        float x = startX;

        // 文字ごとに列の折り返しを判定
        for (int i = 1; i <= text.length(); ++i) {
            y += charHeight;
            if (viewHeight - getPaddingBottom() < y) {
                x -= lineAdvance;
                // The character that overflowed takes the first slot of the new column, so y
                // restarts one charHeight below the top padding.
                y = getPaddingTop() + charHeight;
                if (0.0f < x) {
                    ++lines;
                } else {
                    // Once the next column's x would be 0 or less, further characters add no
                    // columns.
                    break;
                }
            }
        }

        return lines;
    }

    /**
     * 行間隔の大きさを計算します
     * @param h オリジナルの行間隔
     * @return 拡大された行間隔
     */
    private float scaleLineHeight(float h) {
        // Example: h 40, factor 1.5 and extra 4 give 64.
        return h * lineSpacingFactor + lineSpacingExtra;
    }

    /**
     * 文字の高さを元に、一行目の開始位置を計算します
     * @param text テキスト
     * @param charHeight 文字の高さ
     * @param lineAdvance 次の行に進むための横幅
     * @param textWidth テキストの描画領域幅
     * @param topOfText　テキストが配置される領域のトップ座標
     * @return 一行目の開始位置
     */
    private float computeStartX(String text, float charHeight,
                                float lineAdvance, float textWidth, float topOfText) {

        float x;
        // textWidth is passed as the starting x, so columns are counted only while they fit inside
        // the text width.
        int lines = countLines(text, charHeight, lineAdvance, textWidth, topOfText);

        int gravity = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
        switch (gravity) {
            case Gravity.LEFT:
                // The first column drawn is the rightmost one, so it is shifted right by lines - 1
                // steps. With padding 10, lineAdvance 64 and 3 lines, x is 138 and the last column
                // lands at the left padding.
                x = getPaddingLeft() + lineAdvance * (lines - 1);
                break;

            case Gravity.CENTER_HORIZONTAL:
                // viewWidth / 2 is integer division. Example: width 301, charHeight 40,
                // lineAdvance 64 and 3 lines give 150 - 20 + 64 = 194.
                x = viewWidth / 2 - charHeight / 2.0f + lineAdvance * (lines - 1) / 2.0f;
                break;

            case Gravity.RIGHT:
                // Right gravity ignores the line count; the first column sits against the right
                // padding.
                x = viewWidth - charHeight - getPaddingRight();
                break;

            default:
                // Any other horizontal gravity value starts drawing at x 0.
                x = 0.0f;
        }

        return x;
    }

    /**
     * スーパークラスのコンストラクタを呼びだした後の初期化処理
     * @param context {@link Context}
     * @param attrs {@link AttributeSet}
     */
    private void init(Context context, AttributeSet attrs) {
        readLineSpacingExtra(context, attrs);
        readLineSpacingFactor(attrs);
    }

    @Override
    public int getLineCount() {
        // Android標準のメトリクス情報は使用しないので0固定
        return 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // テキストを取得
        CharSequence text = getText();
        int size = text.length();

        // 文字描画パラメータを設定
        Paint paint = getPaint();
        // The colour is read again on every draw, so changes to the text colour take effect at the
        // next redraw.
        paint.setColor(getCurrentTextColor());

        // 横方向の座標メトリクス情報を取得
        float advance = paint.getFontSpacing();
        // The unscaled font spacing is both the vertical step per character and the glyph box
        // width; only the column step is scaled.
        float lineAdvance = scaleLineHeight(advance);

        // 横方向のテキスト原点座標を取得
        float textWidth = viewWidth - advance - getPaddingRight() - getPaddingLeft();
        float topOfText = getPaddingTop();

        // テキストの開始座標を計算
        float startX = computeStartX(text.toString(), advance, lineAdvance, textWidth, topOfText);

        // 描画位置
        float x = startX;
        float y = topOfText;

        // テキストを描画
        for (int i = 0; i < size; ++i) {
            // Here y is the top of the glyph's slot, so the test wraps before drawing a glyph
            // whose slot would cross the bottom padding.
            if (viewHeight - getPaddingBottom() < y + advance) {
                x -= lineAdvance;
                y = getPaddingTop();
            }

            float degree;

            // 原点周辺のオフセット補正
            float cx = 0.0f;

            // 描画文字列と幅
            String textOfGlyph = String.valueOf(text.charAt(i));
            float w = paint.measureText(textOfGlyph);

            // 回転テキスト
            CharPlacement rotatedGlyph = CharPlacement.findByText(textOfGlyph);

            // Characters with no CharPlacement entry are drawn upright with no offset.
            if (rotatedGlyph == null) {
                // With no rotation and zero offsets, the glyph takes the upright path below.
                rotatedGlyph = new CharPlacement("", CharPlacement.RotateType.CHAR_ROTATE_TOP, 0.0f, 0.0f);
            }

            float dx;
            float dy;
            switch (rotatedGlyph.rotation) {
                case CHAR_ROTATE_TOP:
                    // The glyph is centred within the advance width. drawText takes a baseline, so
                    // dy moves the baseline one advance below the slot top.
                    dx = (advance - w) / 2;
                    dy = advance;
                    degree = 0.0f;
                    break;

                case CHAR_ROTATE_RIGHT:
                    dx = (advance - w) / 2;
                    dy = 0.0f;
                    // The canvas is turned 90 degrees around the slot's top-left corner (cx and dy
                    // are 0).
                    degree = 90.0f;
                    break;

                default:
                    // Other rotation types draw at the slot origin without centring.
                    dx = 0.0f;
                    dy = 0.0f;
                    degree = 0.0f;
                    break;

            }

            // save and restore bracket the rotation so that it does not carry over to later
            // glyphs.
            if (degree != 0.0f) {
                canvas.save();
                canvas.rotate(degree, x + cx, y + dy);
            }

            // The offsets are fractions of the advance; for example, offsetX 0.25 with advance 40
            // shifts the glyph 10 pixels.
            canvas.drawText(textOfGlyph, x + cx + dx + (rotatedGlyph.offsetX * advance), y + dy + (rotatedGlyph.offsetY * advance), paint);

            if (degree != 0.0f) {
                canvas.restore();
            }

            y += advance;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // onDraw and countLines read these cached sizes; they stay 0 until the first layout.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        Paint paint = getPaint();
        fontMetrics = paint.getFontMetrics();
        float advance = paint.getFontSpacing();
        CharSequence text = getText();
        // The content is sized as one column: advance wide and length × advance plus the font's
        // bottom tall. Example: 5 characters, advance 40 and bottom 9 give 209.
        textBounds.set(0, 0, advance, text.length() * advance + fontMetrics.bottom);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    public void setLineSpacing(final float add, final float mult) {
        // Calling super keeps TextView's own spacing in step; the fields drive the column step in
        // onDraw.
        super.setLineSpacing(add, mult);
        lineSpacingExtra = add;
        lineSpacingFactor = mult;
    }

    /**
     * 高さを計算します
     * @param measureSpec 高さのメジャー情報
     * @return 計算された高さ
     */
    private int measureHeight(final int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY takes the parent's size, AT_MOST clamps the content size to it, and UNSPECIFIED
        // uses the content size.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // 縦向きテキストの縦横幅の算出
            result = (int) Math.ceil(textBounds.height()) + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * 横幅を計算します
     * @param measureSpec 横幅のメジャー情報
     * @return 計算された横幅
     */
    private int measureWidth(final int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // 縦向きテキストの縦横幅の算出
            result = (int) Math.ceil(textBounds.width()) + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * XMLから行間を読み取ります
     * @param context {@link Context}
     * @param attrs　{@link AttributeSet}
     */
    private void readLineSpacingExtra(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.lineSpacingExtra
        });
        // getDimension returns pixels and falls back to 0 when the attribute is absent.
        lineSpacingExtra = ta.getDimension(0, 0.0f);
        // The TypedArray is recycled right after use, as the framework requires.
        ta.recycle();
    }

    /**
     * 行間の拡大率を取得します
     * @return 行間の拡大率
     */
    private float getLineSpacintMultiplier() {
        return lineSpacingFactor;
    }

    /**
     * XMLから行間の拡大率を読み取ります
     * @param attrs 属性リスト
     */
    private void readLineSpacingFactor(AttributeSet attrs) {
        // The value is read directly from the android namespace and falls back to 1.0 when the
        // attribute is absent.
        lineSpacingFactor = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/android", "lineSpacingMultiplier", 1.0f);
    }

    /**
     * @param context {@link Context}
     * @param attrs   {@link AttributeSet}
     */
    public VerticalWritingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs after super so that the XML spacing attributes replace the field defaults.
        init(context, attrs);
    }

    /**
     * @param context      {@link Context}
     * @param attrs        {@link AttributeSet}
     * @param defStyleAttr XMLで定義したスタイル
     */
    public VerticalWritingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Like the two-argument constructor, this one reads the spacing from attrs after super
        // returns.
        init(context, attrs);
    }
}
