/*
 * Draws a golf green bitmap scaled to fit the view, then draws the green's measured size, a pin
 * overlay with a cup, and an optional grid over it. setGreen stores the green's pixel rectangle,
 * anchor point, real width and depth, and both bitmaps. It also converts the pin offset from green
 * units to a bitmap pixel position and scans both bitmaps for the green's edge at that position.
 * onDraw picks the front or back bitmap together with its matching edge scan. It fits its own
 * transform and the renderer's transform to the same bitmap and view size, then hands the overlays
 * to CourseOverlayPainter with the paint sets built in initPaints.
 */
package jp.co.bradetix.android.golf.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import jp.co.bradetix.android.golf.smartgolfnavi.R;

import geo.style.Rule;

import geometry.IntPoint;
import geometry.IntRect;

public class GreenView extends View {
    public static String TAG = "GreenView";
    private static final int GREEN_COLOR = 0xff185d00;
    private static final int TEXT_SIZE = 24;
    private static final int DEFAULT_MARGIN = 20;
    private static final float[] DASH_INTERVALS = { 3.0f * 2, 1.0f * 2 };

    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    /**
     * Selects both the bitmap drawn and the edge scanner used for the horizontal pin arrow, so the
     * two always refer to the same image.
     */
    private boolean useBackBitmap;

    private boolean showTarget;
    private float lastX;
    private float lastY;

    private final ViewTransform mapTransform = new ViewTransform();
    /**
     * Pin location in bitmap pixels, computed in setGreen from the pin offset in green units;
     * drawCup maps it to view coordinates.
     */
    private final PointF pinPosition = new PointF();
    /**
     * Hold the green edges found around the pin in the front and back bitmaps; setGreen fills
     * both.
     */
    private final PixelBoundsScanner frontEdge = new PixelBoundsScanner();
    private final PixelBoundsScanner backEdge = new PixelBoundsScanner();

    private final PaintSet greenOverlayPaints = new PaintSet();
    private final PaintSet pinPaints = new PaintSet();
    private final PaintSet pinOffsetPaints = new PaintSet();
    private final Paint labelPaint = new Paint();

    /**
     * Pin offset in green units, as last given to setGreen or setPinPlacement; it is a final
     * non-null Point, so pinOrDefault returns it.
     */
    private final Point pinPlacement = new Point();

    /**
     * Origin passed to the grid: the bottom centre of greenRect when the anchor sits on its bottom
     * edge, otherwise its centre.
     */
    private PointF centerPoint = new PointF();
    private boolean showGrid;
    final CourseOverlayPainter renderer = new CourseOverlayPainter();

    // key parameter of Green
    final Rect greenRect = new Rect();
    final Point greenPoint = new Point();
    private final Drawable defaultCup;
    private Drawable cupDrawable;
    /**
     * Real width and depth of the green in the units the pin offset uses; setGreen(Rule, ...)
     * fills them from the rule's yards.
     */
    int greenWidth;
    int greenDepth;
    private boolean showGreenSize;

    private final Paint greenPaint;

    public GreenView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Kept as defaultCup so that setCupDrawable(null) can restore it.
        defaultCup = context.getResources().getDrawable(R.drawable.cup);
        cupDrawable = defaultCup;

        greenPaint = new Paint();
        greenPaint.setAntiAlias(true);

        // reset leaves no bitmap, so nothing is drawn until setGreen runs.
        reset();
        initPaints();
    }

    /**
     * Converts a pixel distance to green units as position * realLength / pixelLength. 50 px on a
     * green drawn 200 px wide that is 40 units wide gives 10.
     */
    private float scaleValue(float position, int pixelLength, int realLength) {
        return ((position * realLength) / pixelLength);
    }
    /**
     * Converts green units to pixels, the inverse of scaleValue: pin offset 10 on a green 40 units
     * wide drawn 200 px wide gives 10 * 200 / 40 = 50. The arithmetic is float, so a zero real
     * length gives an infinite or NaN value instead of throwing.
     */
    private float proportion(int position, int length, int real) {
        return (float) position * length / real;
    }

    /**
     * The vertical arrow runs from the green anchor to the pin position, and the horizontal arrow
     * runs to the nearest green edge found by the scanner for the bitmap on screen.
     */
    private void drawPinOverlay(Canvas canvas, final Point anchor, int pinOffsetX, int pinOffsetY, int rectWidth, int widthInUnits) {
        // 直線の描画
        renderer.drawVerticalArrow(canvas, pinOffsetPaints, anchor.x, pinPosition.y, anchor.y);

        // 垂直距離の計測
        renderer.drawIndexLabel(canvas, pinOffsetPaints, pinOffsetY, pinPosition.x, pinPosition.y, anchor.x, anchor.y);

        // 水平距離の描画
        Point edge = getGreenSideEdge().nearestPoint((int) pinPosition.x, null);
        // Without an edge at the pin's x, only the vertical arrow and its label are drawn.
        if (edge == null) return;

        // The label is the pin-to-edge distance in green units with the sign dropped: 50 px on a
        // 200 px rect that is 40 units wide gives 10.
        int length = roundScaled(edge.x - pinPosition.x, rectWidth, widthInUnits);
        // The arrow starts at whichever of pin and anchor is farther from the edge, so it spans
        // both. With the edge at x 100, the pin at 150 and the anchor at 120, the anchor is nearer
        // and the arrow runs from 150.
        if (Math.abs(anchor.x - edge.x) < Math.abs(pinPosition.x - edge.x)) {
            renderer.drawHorizontalArrow(canvas, pinOffsetPaints, edge.y, pinPosition.x, edge.x);
        } else {
            renderer.drawHorizontalArrow(canvas, pinOffsetPaints, edge.y, anchor.x, edge.x);
        }
        renderer.drawBottomLabel(canvas, pinOffsetPaints, length, edge.x, edge.y, pinPosition.x);
    }
    private int roundScaled(float value, int pixelLength, int realLength) {
        // Math.round rounds halves up, so 2.5 becomes 3.
        return Math.round(scaleValue(Math.abs(value), pixelLength, realLength));
    }
    private Point pinOrDefault(Point defaultValue) {
        return pinPlacement != null ? pinPlacement : defaultValue;
    }
    private boolean isGreenAtBottom() {
        // True when the anchor's y equals the rect's bottom edge. Only then is the pin offset
        // overlay drawn, and setGreen uses the same test to place centerPoint.
        return greenRect.top + greenRect.height() == greenPoint.y;
    }
    private void drawCup(Canvas canvas) {
        // Half the intrinsic size, so the cup is centred on the pin after mapping from bitmap to
        // view coordinates.
        final float offsetX = cupDrawable.getIntrinsicWidth() / 2f;
        final float offsetY = cupDrawable.getIntrinsicHeight() / 2f;
        PointF location = mapTransform.mapPoint(pinPosition.x, pinPosition.y);
        cupDrawable.setBounds((int) (location.x - offsetX), (int) (location.y - offsetY),
                (int) (location.x + offsetX), (int) (location.y + offsetY));
        cupDrawable.draw(canvas);
    }

    /**
     * Clears the bitmaps so onDraw draws nothing; the green geometry, pin and other fields keep
     * their values.
     */
    public void reset() {
        frontBitmap = null;
        backBitmap = null;
        useBackBitmap = false;
        showTarget = false;
    }
    /**
     * Builds three PaintSets from a few local brushes; each entry pairs a coloured fill with a
     * white copy that has a larger stroke width.
     */
    public void initPaints() {
        final Paint greenOverlayBrush = new Paint();
        greenOverlayBrush.setAntiAlias(true);
        greenOverlayBrush.setARGB(0xff, 0xff, 0x00, 0x00);
        greenOverlayBrush.setStyle(Paint.Style.FILL_AND_STROKE);

        final Paint greenOverlayPen = new Paint();
        greenOverlayPen.setARGB(0xff, 0xff, 0x00, 0x00);
        greenOverlayPen.setStrokeWidth(3);
        greenOverlayPen.setStyle(Paint.Style.STROKE);
        greenOverlayPen.setStrokeCap(Paint.Cap.SQUARE);

        final Paint pinOffsetBrush = new Paint();
        pinOffsetBrush.setAntiAlias(true);
        pinOffsetBrush.setARGB(0xff, 0xff, 0x00, 0x00);
        pinOffsetBrush.setStrokeWidth(3);
        pinOffsetBrush.setStyle(Paint.Style.STROKE);
        pinOffsetBrush.setPathEffect(new DashPathEffect(DASH_INTERVALS, 0));

        final Paint pinOffsetTextBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
        pinOffsetTextBrush.setARGB(0xff, 0xff, 0x00, 0x00);
        pinOffsetTextBrush.setStrokeWidth(1);
        pinOffsetTextBrush.setStyle(Paint.Style.FILL);
        pinOffsetTextBrush.setTextSize(TEXT_SIZE);

        final Paint extendedGreenOverlayBrush = new Paint(greenOverlayBrush);
        extendedGreenOverlayBrush.setARGB(0xff, 0xff, 0xff, 0xff);
        extendedGreenOverlayBrush.setStrokeWidth(2);

        final Paint extendedGreenOverlayPen = new Paint(greenOverlayPen);
        extendedGreenOverlayPen.setARGB(0xff, 0xff, 0xff, 0xff);
        extendedGreenOverlayPen.setStrokeWidth(5);

        final Paint extendedPinOffsetTextBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
        extendedPinOffsetTextBrush.setARGB(0xff, 0xff, 0xff, 0xff);
        extendedPinOffsetTextBrush.setStrokeWidth(3);
        extendedPinOffsetTextBrush.setStyle(Paint.Style.FILL_AND_STROKE);
        extendedPinOffsetTextBrush.setTextSize(TEXT_SIZE);

        // The pin sets take the brushes while they are still red. Paint.set copies their values,
        // so the later recolour does not reach them.
        pinPaints.arrowPaint.enabled = false;
        pinPaints.arrowPaint.fill.set(greenOverlayBrush);
        pinPaints.arrowPaint.stroke.set(extendedGreenOverlayBrush);

        pinPaints.linePaint.enabled = false;
        pinPaints.linePaint.fill.set(greenOverlayPen);
        pinPaints.linePaint.stroke.set(extendedGreenOverlayPen);

        pinPaints.textPaint.enabled = true;
        pinPaints.textPaint.fill.set(pinOffsetTextBrush);
        pinPaints.textPaint.stroke.set(extendedPinOffsetTextBrush);


        pinOffsetPaints.arrowPaint.enabled = false;
        pinOffsetPaints.arrowPaint.fill.set(greenOverlayBrush);
        pinOffsetPaints.arrowPaint.stroke.set(extendedGreenOverlayBrush);

        pinOffsetPaints.linePaint.enabled = false;
        pinOffsetPaints.linePaint.fill.set(pinOffsetBrush);
        pinOffsetPaints.linePaint.stroke.set(extendedGreenOverlayPen);

        pinOffsetPaints.textPaint.enabled = true;
        pinOffsetPaints.textPaint.fill.set(pinOffsetTextBrush);
        pinOffsetPaints.textPaint.stroke.set(extendedPinOffsetTextBrush);


        // Recoloured to black only after the red copies above; moving these lines earlier would
        // turn the pin overlays black.
        greenOverlayBrush.setARGB(0xff, 0x00, 0x00, 0x00);
        greenOverlayPen.setARGB(0xff, 0x00, 0x00, 0x00);
        pinOffsetTextBrush.setARGB(0xff, 0x00, 0x00, 0x00);

        greenOverlayPaints.arrowPaint.enabled = true;
        greenOverlayPaints.arrowPaint.fill.set(greenOverlayBrush);
        greenOverlayPaints.arrowPaint.stroke.set(extendedGreenOverlayBrush);

        greenOverlayPaints.linePaint.enabled = true;
        greenOverlayPaints.linePaint.fill.set(greenOverlayPen);
        greenOverlayPaints.linePaint.stroke.set(extendedGreenOverlayPen);

        greenOverlayPaints.textPaint.enabled = true;
        greenOverlayPaints.textPaint.fill.set(pinOffsetTextBrush);
        greenOverlayPaints.textPaint.stroke.set(extendedPinOffsetTextBrush);

        labelPaint.setAntiAlias(true);
        // Translucent white, passed to the renderer with the green size and relative score labels.
        labelPaint.setARGB(0xd4, 0xff, 0xff, 0xff);
        labelPaint.setStyle(Paint.Style.FILL);
    }
    public void setShowTarget(boolean showTarget) {
        // Redraws only on an actual change, as does setUseBackBitmap.
        if (this.showTarget != showTarget) {
            this.showTarget = showTarget;
            invalidate();
        }
    }
    public void setUseBackBitmap(boolean useBackBitmap) {
        if (this.useBackBitmap != useBackBitmap) {
            this.useBackBitmap = useBackBitmap;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final Bitmap bitmap = getGreenBitmap();
        if (bitmap == null) return;

        // Both transforms are fitted to the same bitmap and view size on every draw, so the bitmap
        // and the renderer's overlays stay aligned after a resize or a bitmap switch.
        mapTransform.fitCenter(bitmap.getWidth(), bitmap.getHeight(), getWidth(), getHeight());
        renderer.transform.fitCenter(bitmap.getWidth(), bitmap.getHeight(), getWidth(), getHeight());
        renderer.viewWidth = getWidth();
        renderer.viewHeight = getHeight();

        // Draw Green
        canvas.drawBitmap(bitmap, mapTransform.getMatrix(), greenPaint);

        if (showGreenSize) {
            // The labels show greenWidth and greenDepth as given, not sizes measured in pixels.
            renderer.drawRectDimensions(canvas, greenOverlayPaints, labelPaint, greenRect, String.valueOf(greenWidth), String.valueOf(greenDepth));

            if( showTarget ) {
                // With the anchor on the green's bottom edge, arrows from the anchor to the pin
                // and from the pin to the green edge are drawn. Otherwise the renderer gets the
                // anchor, the pin and pinPlacement.y.
                if( isGreenAtBottom() ) {
                    // pin offsetが算出できる場合の描画
                    drawPinOverlay(canvas, greenPoint, pinOrDefault(greenPoint).x, pinOrDefault(greenPoint).y, greenRect.width(), greenWidth);
                } else {
                    // pin offsetの算出ができない場合の描画
                    renderer.drawRelativeScore(canvas,
                            pinPaints,
                            labelPaint,
                            greenPoint.x, greenPoint.y,
                            pinPosition.x, pinPosition.y,
                            pinPlacement.y);
                }
                // CUPをピンの位置に描画
                drawCup(canvas);
            }
        }

        if( showGrid ){
            // The grid gets greenRect, centerPoint, the bitmap size and the real green size, and
            // is drawn whether or not showGreenSize is set.
            renderer.drawGrid(canvas, greenPaint, greenRect, centerPoint.x, centerPoint.y, bitmap.getWidth(), bitmap.getHeight(), greenWidth, greenDepth);
            if (showTarget) {
                // CUPをピンの位置に描画
                drawCup(canvas);
            }
        }
    }

    /* 矢印の太さ, labelの大きさを変更する*/
    public void setBoundsArrow( float width, float arrowSize ){
        boolean update = false;
        // Example: 5.7 truncates to 5 and becomes 4; 1 stays odd, becomes 0 and then 2.
        int lSize = (int)width;
        // round down to an even width, at least 2
        if( lSize % 2 != 0 ) lSize--;
        if( lSize <= 0) lSize = 2;

        // |= on booleans does not short-circuit, so both setters run, and the view redraws if
        // either returns true.
        update |= greenOverlayPaints.setStrokeWidth(lSize);
        update |= greenOverlayPaints.setArrowSize(arrowSize);
        if(update) invalidate();
    }
    public void setBoundsTextSize( float size ){
        if(greenOverlayPaints.setTextSize(size)) invalidate();
    }
    public void setCupDrawable( Drawable drawable ){
        if( drawable==null ) {
            drawable = defaultCup;
        }
        // Reference comparison: passing the current drawable again skips the redraw.
        if( cupDrawable!=drawable ){
            cupDrawable = drawable;
            invalidate();
        }
    }
    public void setGreen(final Rule rule, int pinX, int pinY, Bitmap front, Bitmap back) {
        if (rule == null) return;
        // The rule's height in yards is used as the green depth. A null rule leaves the view
        // unchanged.
        setGreen(rule.boundingRect, rule.anchor, rule.widthInYard, rule.heightInYard, pinX, pinY, front, back);
    }
    public void setPinOffsetLineWidth( float width ){
        boolean update = pinOffsetPaints.setStrokeWidth(width);
        // Both pin paint sets always get the width, since |= does not skip the second call.
        update |= pinPaints.setStrokeWidth(width);
        if(update) invalidate();
    }
    public void setPinOffsetTextSize( float size ){
        boolean update = pinOffsetPaints.setTextSize(size);
        update |= pinPaints.setTextSize(size);
        if(update) invalidate();
    }
    public void setPinPlacement(int left, int top) {
        // Only the stored offset changes; pinPosition and the edge scans keep what setGreen
        // computed from the earlier offset. The view redraws only while the target is shown.
        if (!pinPlacement.equals(left, top)) {
            pinPlacement.set(left, top);
            if (showTarget) invalidate();
        }
    }
    public void setGreen(IntRect placement, IntPoint anchor, int width, int depth, int pinX,
                         int pinY, Bitmap front, Bitmap back){
        final Rect r = greenRect;
        // placement.right and placement.bottom are treated as width and height: left 10, top 20,
        // right 200 and bottom 150 give the rect (10, 20, 210, 170).
        r.set(placement.left, placement.top,
                placement.left + placement.right, placement.top + placement.bottom);
        greenPoint.x = anchor.x;
        greenPoint.y = anchor.y;
        greenWidth = width;
        greenDepth = depth;

        pinPlacement.set(pinX, pinY);

        frontBitmap = front;
        backBitmap = back;
        // A new green always starts on the front bitmap with the target shown.
        useBackBitmap = false;
        showTarget = true;

        if (isGreenAtBottom()) {
            centerPoint = new PointF(greenRect.exactCenterX(), greenRect.bottom);
        } else {
            centerPoint = new PointF(greenRect.exactCenterX(), greenRect.exactCenterY());
        }

        // Converts the pin offset from green units to bitmap pixels, with y pointing up from the
        // anchor. An anchor of (100, 300), a 200 x 150 rect, a 40 x 30 green and a pin of (10, 6)
        // give x = 100 + 50 = 150 and y = 300 - 30 = 270.
        float x = anchor.x + proportion(pinX, placement.right, width);
        float y = anchor.y - proportion(pinY, placement.bottom, depth);
        pinPosition.set(x, y);
        // Both bitmaps are scanned at the truncated pin position for GREEN_COLOR, so switching
        // bitmaps later needs no rescan.
        frontEdge.scan(front, (int) x, (int) y, GREEN_COLOR);
        backEdge.scan(back, (int) x, (int) y, GREEN_COLOR);

        invalidate();
    }
    private Bitmap getGreenBitmap() {
        return useBackBitmap ? backBitmap : frontBitmap;
    }
    private PixelBoundsScanner getGreenSideEdge() {
        return useBackBitmap ? backEdge : frontEdge;
    }
    public void setDrawingGreenSizeFlag(boolean showGreenSize) {
        // Neither flag setter invalidates; the change shows on the next draw.
        this.showGreenSize = showGreenSize;
    }
    public void setDrawingGridFlag(boolean showGrid) {
        this.showGrid = showGrid;
    }
}
