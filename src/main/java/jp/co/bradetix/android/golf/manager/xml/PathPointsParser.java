/*
 * Reads a pathPoints element holding NodeOnPath children and turns each one into a Tier. type and
 * escapePathNo are read in place, and the two coordinates go to one shared PointHandler, told
 * apart by its tag in onChildFinished. Each NodeOnPath end validates, appends a Tier and clears
 * the node fields. finish then wraps all tiers into the Group returned by getGroup.
 */
package jp.co.bradetix.android.golf.manager.xml;

import geo.style.Group;
import geo.style.Label;
import geo.style.Tier;
import geometry.IntPoint;
import jp.co.bradetix.android.golf.base.HexUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PathPointsParser extends XmlNodeHandler {
    /** ハンドラのXML要素名 */
    public static final String PATH_POINTS_TAG = "pathPoints";
    /** ハンドラのXML要素名 */
    public static final String NODE_ON_PATH_TAG = "NodeOnPath";
    /** ハンドラのXML要素名 */
    public static final String TYPE_TAG = "type";
    /** ハンドラのXML要素名 */
    public static final String COORDINATE_ON_BITMAP_TAG = "coordinateOnBitmap";
    /** ハンドラのXML要素名 */
    public static final String COORDINATE_ON_VIRTUAL_BITMAP_TAG = "coordinateOnVirtualBitmap";
    /** ハンドラのXML要素名 */
    public static final String ESCAPE_PATH_NO_TAG = "escapePathNo";

    /** 子要素ハンドラ */
    private PointHandler pointHandler = new PointHandler(this);

    /**
     * Per-node values; Integer.MIN_VALUE and null mean not yet read.
     */
    private int type;
    private IntPoint bitmapCoordinate;
    private IntPoint virtualBitmapCoordinate;
    private int escapePathNo;
    private List<Label> segments;
    /**
     * Tiers accumulated across all NodeOnPath elements until initialize starts a new list.
     */
    private List<Tier> tiers;
    private Group group;

    public PathPointsParser(XmlNodeHandler parent) {
        super(parent);
        initialize();
    }

    /**
     * Clears per-node values only; tiers and group are kept until initialize.
     */
    private void reset() {
        this.type = Integer.MIN_VALUE;
        this.bitmapCoordinate = null;
        this.virtualBitmapCoordinate = null;
        this.escapePathNo = Integer.MIN_VALUE;
        this.segments = null;
    }

    /**
     * Requires type, both coordinates and escapePathNo, and throws on the first missing one in
     * that order; it never returns false.
     */
    private boolean validate() throws XmlParseException {
        if (this.type == Integer.MIN_VALUE) {
            throw new XmlParseException(TYPE_TAG);
        }
        if (this.bitmapCoordinate == null) {
            throw new XmlParseException(COORDINATE_ON_BITMAP_TAG);
        }
        if (this.virtualBitmapCoordinate == null) {
            throw new XmlParseException(COORDINATE_ON_VIRTUAL_BITMAP_TAG);
        }
        if (this.escapePathNo == Integer.MIN_VALUE) {
            throw new XmlParseException(ESCAPE_PATH_NO_TAG);
        }
        return true;
    }

    @Override public XmlElementHandler startElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        final String tag = parser.getName();
        if (TYPE_TAG.equals(tag)) {
            this.type = HexUtils.parseInt(parser.nextText(), Integer.MIN_VALUE);
            return this;
        }
        if (ESCAPE_PATH_NO_TAG.equals(tag)) {
            this.escapePathNo = HexUtils.parseInt(parser.nextText(), Integer.MIN_VALUE);
        }
        if (COORDINATE_ON_BITMAP_TAG.equals(tag)) {
            // The same PointHandler reads both coordinates, and its tag records which one it is so
            // onChildFinished stores the point in the right field.
            this.pointHandler.initialize(tag);
            return this.pointHandler;
        }
        if (COORDINATE_ON_VIRTUAL_BITMAP_TAG.equals(tag)) {
            this.pointHandler.initialize(tag);
            return this.pointHandler;
        }
        return this;
    }

    /**
     * Returns true only at the pathPoints end; each NodeOnPath end produces a Tier and returns
     * false.
     */
    @Override protected boolean isEndTag(String tag) throws XmlParseException {
        if (PATH_POINTS_TAG.equals(tag)) {
            return true;
        }
        if (NODE_ON_PATH_TAG.equals(tag)) {
            // A node without segments gets an empty list, so the Tier is never built with null
            // segments.
            if (this.segments == null) {
                this.segments = new ArrayList<Label>();
            }
            if (validate()) {
                final Tier tier = new Tier(this.type, this.bitmapCoordinate, this.virtualBitmapCoordinate, this.segments, this.escapePathNo);
                this.tiers.add(tier);
            }
            reset();
        }
        return false;
    }

    /**
     * Builds the Group from the collected tiers; if the element had no NodeOnPath children, the
     * Group is built from an empty list.
     */
    @Override protected void finish() {
        this.group = new Group(this.tiers);
    }

    @Override protected void onChildFinished(Object handler) {
        if (handler == this.pointHandler) {
            final String tag = this.pointHandler.getTag();
            if (COORDINATE_ON_BITMAP_TAG.equals(tag)) {
                this.bitmapCoordinate = this.pointHandler.getPoint();
            } else if (COORDINATE_ON_VIRTUAL_BITMAP_TAG.equals(tag)) {
                this.virtualBitmapCoordinate = this.pointHandler.getPoint();
            }
        }
    }

    public Group getGroup() {
        return this.group;
    }

    /**
     * Call before each pathPoints element: it drops the previous Group and starts a new tiers
     * list, so the old list is not appended to.
     */
    public void initialize() {
        this.group = null;
        this.tiers = new ArrayList<Tier>();
        reset();
    }

    @Override public String getTag() {
        return PATH_POINTS_TAG;
    }
}
