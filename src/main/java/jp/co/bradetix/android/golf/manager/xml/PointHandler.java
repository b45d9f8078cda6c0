/*
 * Reads X and Y child texts into an IntPoint and ends on whatever element name initialize was
 * given. finish throws if either value is still Integer.MIN_VALUE, so getPoint is null until a
 * complete point has been read.
 */
package jp.co.bradetix.android.golf.manager.xml;

import geometry.IntPoint;
import jp.co.bradetix.android.golf.base.HexUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PointHandler extends XmlNodeHandler {
    /** 構文中のポイントタグ要素名 */
    public static final String POINT_TAG = "Point";
    /** 座標のX値を示すタグ要素名 */
    public static final String X_TAG = "X";
    /** 座標のY値を示すタグ要素名 */
    public static final String Y_TAG = "Y";

    private String tag;
    private IntPoint point;
    private int x;
    private int y;

    public PointHandler(XmlNodeHandler parent) {
        super(parent);
        initialize(POINT_TAG);
    }

    private boolean validate() throws XmlParseException {
        if (this.x == Integer.MIN_VALUE) {
            throw new XmlParseException(X_TAG);
        }
        if (this.y == Integer.MIN_VALUE) {
            throw new XmlParseException(Y_TAG);
        }
        return true;
    }

    /**
     * The two checks run independently, and a repeated X or Y overwrites the earlier value.
     */
    @Override public XmlElementHandler startElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        final String tag = parser.getName();
        if (tag.equals(X_TAG)) {
            this.x = HexUtils.parseInt(parser.nextText(), Integer.MIN_VALUE);
        }
        if (tag.equals(Y_TAG)) {
            this.y = HexUtils.parseInt(parser.nextText(), Integer.MIN_VALUE);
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
     * point is only assigned after both coordinates pass validate; otherwise the exception leaves
     * it null.
     */
    @Override protected void finish() throws XmlParseException {
        if (validate()) {
            this.point = new IntPoint(this.x, this.y);
        }
    }

    @Override protected void onChildFinished(Object handler) {}

    public IntPoint getPoint() {
        return this.point;
    }

    /**
     * Sets the end tag and clears the point and coordinates; it is called before every use because
     * one instance serves several element names.
     */
    public void initialize(String tag) {
        this.tag = tag;
        this.point = null;
        this.x = Integer.MIN_VALUE;
        this.y = Integer.MIN_VALUE;
    }
}
