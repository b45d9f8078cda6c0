/*
 * Gathers the points of a list element. Each child named pointTag is passed to one reused
 * PointHandler, and each finished point is appended to points. The list ends on lineTag, and the
 * two names default to Line and Point.
 */
package jp.co.bradetix.android.golf.manager.xml;

import geometry.IntPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PointListHandler extends XmlNodeHandler {
    /** 構文中の座標リストタグ要素名 */
    public static final String LINE_TAG = "Line";
    /** 構文中のポイントタグ要素名 */
    public static final String POINT_TAG = "Point";

    /** 子要素ハンドラ */
    private PointHandler pointHandler = new PointHandler(this);

    private String lineTag;
    private String pointTag;
    private List<IntPoint> points;

    public PointListHandler(XmlNodeHandler parent) {
        super(parent);
        initialize(LINE_TAG, POINT_TAG);
    }

    @Override public XmlElementHandler startElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        final String tag = parser.getName();
        // Children with other names are not delegated and are scanned by this handler itself.
        if (tag.equals(this.pointTag)) {
            this.pointHandler.initialize(this.pointTag);
            return this.pointHandler;
        }
        return this;
    }

    @Override protected boolean isEndTag(String tag) {
        return tag.equals(this.lineTag);
    }

    @Override protected void finish() {}

    @Override protected void onChildFinished(Object handler) {
        if (handler == this.pointHandler) {
            final IntPoint p = this.pointHandler.getPoint();
            // Null points are not added to the list.
            if (p != null) {
                this.points.add(p);
            }
        }
    }

    public List<IntPoint> getPoints() {
        return this.points;
    }

    /**
     * Creates a new list each time, so a list returned earlier by getPoints is not appended to.
     */
    public void initialize(String lineTag, String pointTag) {
        this.lineTag = lineTag;
        this.pointTag = pointTag;
        this.points = new ArrayList<IntPoint>();
    }

    @Override public String getTag() {
        return this.lineTag;
    }
}
