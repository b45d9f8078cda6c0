/*
 * Reads a Base element into a location coordinate and a virtual region point list. Each is
 * delegated to a child handler and stored in onChildFinished. finish throws if either was not
 * seen, so after a successful parse getLocation and getVirtualRegion are both non-null.
 */
package jp.co.bradetix.android.golf.manager.xml;

import geometry.DoublePoint;
import geometry.IntPoint;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BaseParser extends XmlNodeHandler {
    /** ハンドラのXML要素名 */
    public static final String BASE_TAG = "Base";
    /** ハンドラのXML要素名 */
    public static final String LOCATION_TAG = "location";
    /** ハンドラのXML要素名 */
    public static final String VIRTUAL_REGION_TAG = "virtualRegion";
    /** ハンドラのXML要素名 */
    public static final String POINT_TAG = "Point";

    /** 子要素ハンドラ */
    private final LocationHandler locationHandler = new LocationHandler(this);
    /** 子要素ハンドラ */
    private final PointListHandler virtualRegionHandler = new PointListHandler(this);

    private DoublePoint location;
    private List<IntPoint> virtualRegion;

    /**
     * Calls reset so both results start as null, which finish relies on to detect missing
     * elements.
     */
    public BaseParser(XmlNodeHandler parent) {
        super(parent);
        reset();
    }

    @Override public XmlElementHandler startElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        final String tag = parser.getName();
        if (LOCATION_TAG.equals(tag)) {
            this.locationHandler.reset(tag);
            return this.locationHandler;
        }
        if (VIRTUAL_REGION_TAG.equals(tag)) {
            // Each Point inside virtualRegion becomes one region vertex, and the list ends at the
            // virtualRegion end tag.
            this.virtualRegionHandler.initialize(tag, POINT_TAG);
            return this.virtualRegionHandler;
        }
        return this;
    }

    @Override protected boolean isEndTag(String tag) {
        return BASE_TAG.equals(tag);
    }

    /**
     * Checks virtualRegion before location, so when both are missing the error names
     * virtualRegion.
     */
    @Override protected void finish() throws XmlParseException {
        if (this.virtualRegion == null) {
            throw new XmlParseException(VIRTUAL_REGION_TAG);
        }
        if (this.location == null) {
            throw new XmlParseException(LOCATION_TAG);
        }
    }

    @Override protected void onChildFinished(Object handler) {
        if (handler == this.locationHandler) {
            this.location = this.locationHandler.getCoordinate();
        } else if (handler == this.virtualRegionHandler) {
            this.virtualRegion = this.virtualRegionHandler.getPoints();
        }
    }

    public DoublePoint getLocation() {
        return this.location;
    }

    public List<IntPoint> getVirtualRegion() {
        return this.virtualRegion;
    }

    /**
     * Clears only the two results; the child handlers are prepared separately in startElement when
     * their elements begin.
     */
    public void reset() {
        this.location = null;
        this.virtualRegion = null;
    }

    @Override public String getTag() {
        return BASE_TAG;
    }
}
