/*
 * Draws measurement overlays on a Canvas: dimension lines with arrow heads, single arrows,
 * segments, boxed and plain number labels, and a coloured grid. Instance methods first convert
 * model coordinates to view pixels through the transform, then pass pixel positions to the static
 * helpers, which build triangle Paths and draw through a PaintSet. Arrows, dimension lines,
 * segments and text use two passes from a PaintStyle: the stroke paint as an outline only when
 * that style is enabled, then the fill paint on top. Label clamping reads viewWidth and
 * viewHeight, so they need to hold the view size before drawing.
 */
package jp.co.bradetix.android.golf.ui.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

class CourseOverlayPainter {
    /**
     * Model-to-view mapping used by every instance method; its matrix decides where mapped points
     * land in view pixels.
     */
    public ViewTransform transform;
    static final int offset = 20;
    /**
     * viewWidth and viewHeight are read to keep labels inside the view; both stay 0 until
     * assigned.
     */
    public int viewWidth;
    public int viewHeight;

    public CourseOverlayPainter() {
        transform = new ViewTransform();
    }

    /**
     * Each triangle helper puts the tip at (x, y) and the base size pixels away; here the base
     * lies size above, so the tip points down. Example: x 50, y 100, size 10 gives corners
     * (50,100), (45,90), (55,90).
     */
    public static Path createDownTriangle(float x, float y, float size) {
        Path path = new Path();
        path.moveTo(x, y);
        float halfSize = size / 2f;
        path.lineTo(x - halfSize, y - size);
        path.lineTo(x + halfSize, y - size);
        path.close();
        return path;
    }

    /**
     * Tip at (x, y) with the base size to the right, so it points left; drawHorizontalDimension
     * places it at startX.
     */
    public static Path createLeftTriangle(float x, float y, float size) {
        Path path = new Path();
        path.moveTo(x, y);
        float halfSize = size / 2f;
        path.lineTo(x + size, y - halfSize);
        path.lineTo(x + size, y + halfSize);
        path.close();
        return path;
    }

    /**
     * Tip at (x, y) with the base size to the left, so it points right.
     */
    public static Path createRightTriangle(float x, float y, float size) {
        Path path = new Path();
        path.moveTo(x, y);
        float halfSize = size / 2f;
        path.lineTo(x - size, y - halfSize);
        path.lineTo(x - size, y + halfSize);
        path.close();
        return path;
    }

    /**
     * Tip at (x, y) with the base size below, so it points up.
     */
    public static Path createUpTriangle(float x, float y, float size) {
        Path path = new Path();
        path.moveTo(x, y);
        float halfSize = size / 2f;
        path.lineTo(x - halfSize, y + size);
        path.lineTo(x + halfSize, y + size);
        path.close();
        return path;
    }

    /**
     * Draws a rounded box behind text whose baseline is at y: vertically from y plus ascent
     * (negative, so above) to y plus descent, horizontally from x minus padding to x plus the
     * measured width plus padding. The box goes first so the text is painted over it.
     */
    public static void drawBoxedText(Canvas canvas, String text, float x, float y, float padding, PaintSet paints, float radius, Paint backgroundPaint) {
        Paint.FontMetrics metrics = paints.getFontMetrics();
        float textWidth = paints.measureText(text);
        canvas.drawRoundRect(new RectF(x - padding, metrics.ascent + y, x + textWidth + padding, metrics.descent + y), radius, radius, backgroundPaint);
        CourseOverlayPainter.drawText(canvas, text, x, y, paints.textPaint);
    }

    /**
     * Takes a rectangle already in view pixels. The width dimension runs one stroke width under
     * the bottom edge with its label centred beneath; the height dimension runs beside the right
     * edge with its label to the right, on the rectangle's vertical middle. Padding is half the
     * width of a digit zero.
     */
    public static void drawDimensions(Canvas canvas, PaintSet paints, Paint backgroundPaint, float left, float top, float right, float bottom, int viewWidth, int viewHeight, String widthText, String heightText) {
        Paint.FontMetrics metrics = paints.getFontMetrics();
        float padding = paints.measureText("0") / 2f;
        float strokeWidth = paints.getStrokeWidth();
        // The int cast truncates: bottom 120.7 with stroke 2 gives 122.
        float lineY = (int) (bottom + strokeWidth);
        CourseOverlayPainter.drawHorizontalDimension(canvas, lineY, (int) left, (int) right, paints);
        // Centres the label under the span: left 100, right 300, text 40 wide gives x 180.
        float widthLabelX = -paints.measureText(widthText) / 2f + (left + right) / 2f;
        // Baseline goes a stroke width under the line plus the ascent height, so the glyph tops
        // clear the line.
        float widthLabelY = lineY + strokeWidth + -metrics.ascent;
        float maxY = viewHeight;
        float descent = metrics.descent;
        // keep the width label inside the bottom of the view
        CourseOverlayPainter.drawBoxedText(canvas, widthText, widthLabelX, maxY < widthLabelY + descent ? maxY - descent : widthLabelY, padding, paints, 6f, backgroundPaint);
        float lineX = (int) (right + strokeWidth);
        CourseOverlayPainter.drawVerticalDimension(canvas, lineX, (int) top, (int) bottom, paints);
        float heightTextWidth = paints.measureText(heightText);
        float metricsTop = metrics.top;
        float ascent = metrics.ascent;
        // metrics.top is at or above ascent, so ascent minus top is a non-negative gap; the label
        // starts that far plus padding right of the line.
        float heightLabelX = lineX + (-(metricsTop - ascent) + padding);
        // Past viewWidth the label moves left to end one pixel plus padding inside; its baseline
        // is the vertical middle plus half the ascent height, which centres the glyphs on that
        // middle.
        float maxX = viewWidth;
        // keep the height label inside the right edge of the view
        CourseOverlayPainter.drawBoxedText(canvas, heightText, maxX < heightLabelX + heightTextWidth + padding ? maxX - (heightTextWidth + 1f) - padding : heightLabelX, -(ascent / 2f) + (top + bottom) / 2f, padding, paints, 6f, backgroundPaint);
    }

    /**
     * Arrow tips sit exactly at startX and endX; the line runs only between the two bases,
     * arrowSize in from each end. All outline passes run before any fill pass, so no outline is
     * painted over a filled arrow or line.
     */
    public static void drawHorizontalDimension(Canvas canvas, float y, float startX, float endX, PaintSet paints) {
        float arrowSize = paints.getArrowSize();
        Path startArrow = CourseOverlayPainter.createLeftTriangle(startX, y, arrowSize);
        Path endArrow = CourseOverlayPainter.createRightTriangle(endX, y, arrowSize);
        float lineStart = startX + arrowSize;
        float lineEnd = endX - arrowSize;
        if(paints.arrowPaint.enabled) {
            canvas.drawPath(startArrow, paints.arrowPaint.stroke);
            canvas.drawPath(endArrow, paints.arrowPaint.stroke);
        }

        if(paints.linePaint.enabled) {
            canvas.drawLine(lineStart, y, lineEnd, y, paints.linePaint.stroke);
        }

        canvas.drawPath(startArrow, paints.arrowPaint.fill);
        canvas.drawPath(endArrow, paints.arrowPaint.fill);
        // extend the line by one pixel so it meets the arrow heads
        float from;
        float to;
        // When the span is shorter than two arrow sizes the bases cross, so the extension flips
        // sign. Example: start 0, end 20, size 13 gives lineStart 13, lineEnd 7, so the line runs
        // from 14 to 6.
        if(lineStart < lineEnd) {
            from = lineStart - 1f;
            to = lineEnd + 1f;
        }
        else {
            from = lineStart + 1f;
            to = lineEnd - 1f;
        }

        canvas.drawLine(from, y, to, y, paints.linePaint.fill);
    }

    /**
     * Outline pass with the stroke paint only when enabled, then the fill paint over it at the
     * same baseline.
     */
    public static void drawText(Canvas canvas, String text, float x, float y, PaintStyle style) {
        if(style.enabled) {
            canvas.drawText(text, x, y, style.stroke);
        }

        canvas.drawText(text, x, y, style.fill);
    }

    /**
     * Vertical counterpart of drawHorizontalDimension: the tip at startY points up, the tip at
     * endY points down, and the line joins the bases.
     */
    public static void drawVerticalDimension(Canvas canvas, float x, float startY, float endY, PaintSet paints) {
        float arrowSize = paints.getArrowSize();
        Path startArrow = CourseOverlayPainter.createUpTriangle(x, startY, arrowSize);
        Path endArrow = CourseOverlayPainter.createDownTriangle(x, endY, arrowSize);
        float lineStart = startY + arrowSize;
        float lineEnd = endY - arrowSize;
        if(paints.arrowPaint.enabled) {
            canvas.drawPath(startArrow, paints.arrowPaint.stroke);
            canvas.drawPath(endArrow, paints.arrowPaint.stroke);
        }

        if(paints.linePaint.enabled) {
            canvas.drawLine(x, lineStart, x, lineEnd, paints.linePaint.stroke);
        }

        canvas.drawPath(startArrow, paints.arrowPaint.fill);
        canvas.drawPath(endArrow, paints.arrowPaint.fill);
        // extend the line by one pixel so it meets the arrow heads
        float from;
        float to;
        if(lineStart < lineEnd) {
            from = lineStart - 1f;
            to = lineEnd + 1f;
        }
        else {
            from = lineStart + 1f;
            to = lineEnd - 1f;
        }

        canvas.drawLine(x, from, x, to, paints.linePaint.fill);
    }

    /**
     * Centres the value's text over the mapped midpoint of x1..x2 and lifts the baseline by
     * metrics.bottom so even descenders end at the mapped y.
     */
    public void drawBottomLabel(Canvas canvas, PaintSet paints, int value, float x1, float y, float x2) {
        String text = String.valueOf(value);
        float textWidth = paints.measureText(text) + 1f;
        Paint.FontMetrics metrics = paints.getFontMetrics();
        PointF point = this.transform.mapPoint((x1 + x2) / 2f, y);
        point.x += -textWidth / 2f;
        point.y += -metrics.bottom;
        CourseOverlayPainter.drawText(canvas, text, point.x, point.y, paints.textPaint);
    }

    /**
     * Lines step out from the mapped origin and cover the mapped area from (0,0) to (extentX,
     * extentY). One step spans 10 units: a rect mapped 200 px wide with unitsX 100 gives a 20 px
     * step. Steps under 0.01 px, including negative ones, skip all drawing, so the loops below
     * only run with a step that moves forward.
     */
    public void drawGrid(Canvas canvas, Paint paint, Rect rect, float originX, float originY, int extentX, int extentY, int unitsX, int unitsY) {
        PointF origin = this.transform.mapPoint(originX, originY);
        PointF topLeft = this.transform.mapPoint(0f, 0f);
        PointF bottomRight = this.transform.mapPoint(extentX, extentY);
        PointF rectStart = this.transform.mapPoint(rect.left, rect.top);
        PointF rectEnd = this.transform.mapPoint(rect.right, rect.bottom);
        float stepX = ((rectEnd.x - rectStart.x) * 10f) / unitsX;
        float stepY = ((rectEnd.y - rectStart.y) * 10f) / unitsY;
        if(!(stepY < 0.01) && !(stepX < 0.01)) {
            int gridColor = Color.rgb(0xFF, 0xE3, 0);
            int axisColor = Color.rgb(0, 0x7A, 0xC5);
            paint.setColor(gridColor);
            // The int cast truncates toward zero: topLeft.x 0, origin.x 50, step 20 gives -2 and a
            // first line at 10; origin.x -50 gives 2 and a first line at -10, one step outside.
            int column = (int) ((topLeft.x - origin.x) / stepX);
            int row = (int) ((topLeft.y - origin.y) / stepY);
            // Horizontal lines go downward until one would pass bottomRight.y; the vertical loop
            // does the same toward bottomRight.x.
            while(true) {
                float lineY = origin.y + row * stepY;
                if(lineY > bottomRight.y) {
                    break;
                }

                canvas.drawLine(topLeft.x, lineY, bottomRight.x, lineY, paint);
                ++row;
            }

            while(true) {
                float lineX = origin.x + column * stepX;
                if(lineX > bottomRight.x) {
                    break;
                }

                canvas.drawLine(lineX, topLeft.y, lineX, bottomRight.y, paint);
                ++column;
            }

            // Axis lines through the origin go last, over the grid, and the paint is then left
            // opaque black.
            paint.setColor(axisColor);
            canvas.drawLine(topLeft.x, origin.y, bottomRight.x, origin.y, paint);
            canvas.drawLine(origin.x, topLeft.y, origin.x, bottomRight.y, paint);
            paint.setColor(0xFF000000);
        }
    }

    /**
     * The head's tip is at the mapped toX and points toward it; the line is shortened by arrowSize
     * to end at the head's base. Both ends use start.y, so the arrow stays horizontal.
     */
    public void drawHorizontalArrow(Canvas canvas, PaintSet paints, float y, float fromX, float toX) {
        float arrowSize = paints.getArrowSize();
        PointF start = this.transform.mapPoint(fromX, y);
        PointF end = this.transform.mapPoint(toX, y);
        Path arrow;
        if(fromX < toX) {
            arrow = CourseOverlayPainter.createRightTriangle(end.x, start.y, arrowSize);
            end.x -= arrowSize;
        }
        else {
            arrow = CourseOverlayPainter.createLeftTriangle(end.x, start.y, arrowSize);
            end.x += arrowSize;
        }

        if(paints.arrowPaint.enabled) {
            canvas.drawPath(arrow, paints.arrowPaint.stroke);
        }

        if(paints.linePaint.enabled) {
            canvas.drawLine(start.x, start.y, end.x, end.y, paints.linePaint.stroke);
        }

        canvas.drawPath(arrow, paints.arrowPaint.fill);
        canvas.drawLine(start.x, start.y, end.x, end.y, paints.linePaint.fill);
    }

    /**
     * Places the label beside x1 at the vertical middle of y1..y2: left of x1, half a digit away,
     * when x1 < x2, otherwise half a digit to its right. Adding half the ascent height to the
     * baseline centres the digits on that middle.
     */
    public void drawIndexLabel(Canvas canvas, PaintSet paints, int value, float x1, float y1, float x2, float y2) {
        String text = String.valueOf(value);
        float digitWidth = paints.measureText("0");
        Paint.FontMetrics metrics = paints.getFontMetrics();
        PointF point = this.transform.mapPoint(x1, (y2 + y1) / 2f);
        if(x1 < x2) {
            float textWidth = paints.measureText(text);
            point.x += -(textWidth + 1f) - digitWidth / 2f;
        }
        else {
            point.x += digitWidth / 2f;
        }

        point.y += -metrics.ascent / 2f;
        CourseOverlayPainter.drawText(canvas, text, point.x, point.y, paints.textPaint);
    }

    /**
     * Maps the model rect, given by left, top, width and height, to view pixels and draws its
     * width and height dimensions with the given label strings.
     */
    public void drawRectDimensions(Canvas canvas, PaintSet paints, Paint backgroundPaint, Rect rect, String widthText, String heightText) {
        RectF mapped = this.transform.mapRect(rect.left, rect.top, rect.width(), rect.height());
        CourseOverlayPainter.drawDimensions(canvas, paints, backgroundPaint, mapped.left, mapped.top, mapped.right, mapped.bottom, this.viewWidth, this.viewHeight, widthText, heightText);
    }

    /**
     * Draws horizontal lines from model x 20 to the value point and to the reference point, then a
     * signed score label at the value line's left end. Example: score 3 gives +3, 0 gives +0, -2
     * gives -2.
     */
    public void drawRelativeScore(Canvas canvas, PaintSet paints, Paint backgroundPaint, float referenceX, float referenceY, float valueX, float valueY, int score) {
        this.drawSegment(canvas, paints.linePaint, 20f, valueY, valueX, valueY);
        this.drawSegment(canvas, paints.linePaint, 20f, referenceY, referenceX, referenceY);
        String text = score >= 0 ? "+" + score : String.valueOf(score);
        Paint.FontMetrics metrics = paints.getFontMetrics();
        PointF point = this.transform.mapPoint(20f, valueY);
        if(score >= 0) {
            // label above the line, clamped to the top of the view
            point.y += -paints.getStrokeWidth() - metrics.bottom;
            if(point.y + metrics.ascent < 0f) {
                point.y = -metrics.ascent;
            }
        }
        else {
            // label below the line, clamped to the bottom of the view
            point.y += paints.getStrokeWidth() + (-metrics.ascent);
            if(this.viewHeight < point.y + metrics.descent) {
                point.y = this.viewHeight - metrics.descent;
            }
        }

        CourseOverlayPainter.drawBoxedText(canvas, text, point.x, point.y, paints.measureText("0") / 2f, paints, 6f, backgroundPaint);
    }

    /**
     * Maps both ends and draws the line twice, outline under fill, the same way drawText layers
     * text.
     */
    public void drawSegment(Canvas canvas, PaintStyle style, float x1, float y1, float x2, float y2) {
        PointF start = this.transform.mapPoint(x1, y1);
        PointF end = this.transform.mapPoint(x2, y2);
        if(style.enabled) {
            canvas.drawLine(start.x, start.y, end.x, end.y, style.stroke);
        }

        canvas.drawLine(start.x, start.y, end.x, end.y, style.fill);
    }

    /**
     * The head points down with its tip at the mapped toY, and the line stops arrowSize above it;
     * both ends take x from the mapped start.
     */
    public void drawVerticalArrow(Canvas canvas, PaintSet paints, float x, float fromY, float toY) {
        float arrowSize = paints.getArrowSize();
        PointF start = this.transform.mapPoint(x, fromY);
        PointF end = this.transform.mapPoint(x, toY);
        Path arrow = CourseOverlayPainter.createDownTriangle(start.x, end.y, arrowSize);
        end.y -= arrowSize;
        if(paints.arrowPaint.enabled) {
            canvas.drawPath(arrow, paints.arrowPaint.stroke);
        }

        if(paints.linePaint.enabled) {
            canvas.drawLine(start.x, start.y, end.x, end.y, paints.linePaint.stroke);
        }

        canvas.drawPath(arrow, paints.arrowPaint.fill);
        canvas.drawLine(start.x, start.y, end.x, end.y, paints.linePaint.fill);
    }
}
