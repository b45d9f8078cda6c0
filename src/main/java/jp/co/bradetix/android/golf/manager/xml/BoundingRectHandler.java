/*
 * Reads the X, Y, Width and Height child texts into ints and, when the element named by tag ends,
 * builds an IntRect from them. Integer.MIN_VALUE marks a value as unset. That covers both an
 * absent element and the fallback passed to HexUtils.parseInt, and validate throws on the first
 * such value.
 */
package jp.co.bradetix.android.golf.manager.xml;

import geometry.IntRect;
import jp.co.bradetix.android.golf.base.HexUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BoundingRectHandler extends XmlNodeHandler {
    /** 矩形を示すタグ要素名 */
    public static final String RECTANGLE_TAG = "Rectangle";
    /** X座標値を示すタグ要素名 */
    public static final String X_TAG = "X";
    /** Y座標値を示すタグ要素名 */
    public static final String Y_TAG = "Y";
    /** 幅を示すタグ要素名 */
    public static final String WIDTH_TAG = "Width";
    /** 高さを示すタグ要素名 */
    public static final String HEIGHT_TAG = "Height";

    /**
     * Element name this handler ends on, set by initialize so the same class can read a rectangle
     * under any element name.
     */
    private String tag;
    private IntRect rect;
    private int x;
    private int y;
    private int width;
    private int height;

    public BoundingRectHandler(XmlNodeHandler parent) {
        super(parent);
        initialize(RECTANGLE_TAG);
    }

    /**
     * Checks X, Y, Width and Height in that order and throws on the first unset value; it never
     * returns false.
     */
    private boolean validate() throws XmlParseException {
        if (this.x == Integer.MIN_VALUE) {
            throw new XmlParseException(X_TAG);
        }
        if (this.y == Integer.MIN_VALUE) {
            throw new XmlParseException(Y_TAG);
        }
        if (this.width == Integer.MIN_VALUE) {
            throw new XmlParseException(WIDTH_TAG);
        }
        if (this.height == Integer.MIN_VALUE) {
            throw new XmlParseException(HEIGHT_TAG);
        }
        return true;
    }

    /**
     * Reads each value in place with nextText and always returns this, because none of these
     * elements is delegated; other names are ignored.
     */
    @Override public XmlElementHandler startElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        final String tag = parser.getName();
        if (X_TAG.equals(tag)) {
            this.x = HexUtils.parseInt(parser.nextText(), Integer.MIN_VALUE);
        } else if (Y_TAG.equals(tag)) {
            this.y = HexUtils.parseInt(parser.nextText(), Integer.MIN_VALUE);
        } else if (WIDTH_TAG.equals(tag)) {
            this.width = HexUtils.parseInt(parser.nextText(), Integer.MIN_VALUE);
        } else if (HEIGHT_TAG.equals(tag)) {
            this.height = HexUtils.parseInt(parser.nextText(), Integer.MIN_VALUE);
        }
        return this;
    }

    @Override protected boolean isEndTag(String tag) {
        return tag.equals(this.tag);
    }

    @Override public String getTag() {
        return this.tag;
    }

    /**
     * rect stays null if validate throws, so getRect returns null for an incomplete rectangle.
     */
    @Override protected void finish() throws XmlParseException {
        if (validate()) {
            this.rect = new IntRect(this.x, this.y, this.width, this.height);
        }
    }

    @Override protected void onChildFinished(Object handler) {}

    public IntRect getRect() {
        return this.rect;
    }

    /**
     * Call before each rectangle: it sets the end tag and puts all four values back to
     * Integer.MIN_VALUE, so a value missing from this rectangle is not taken from the previous
     * one.
     */
    public void initialize(String tag) {
        this.tag = tag;
        this.rect = null;
        this.x = Integer.MIN_VALUE;
        this.y = Integer.MIN_VALUE;
        this.width = Integer.MIN_VALUE;
        this.height = Integer.MIN_VALUE;
    }
}
