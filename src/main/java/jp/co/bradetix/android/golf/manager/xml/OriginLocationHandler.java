/*
 * Builds an Anchor from an originLocationCoordinate element, pairing a geographic location with a
 * point on the hole bitmap. startElement hands the location child to a LocationHandler and the
 * bitmap point child to a PointHandler. onChildFinished copies each child's result into a pending
 * field, and finish checks both and creates the Anchor that getResult returns.
 */
package jp.co.bradetix.android.golf.manager.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import geometry.DoublePoint;
import geometry.IntPoint;
import geo.style.Anchor;

public class OriginLocationHandler extends XmlNodeHandler {

    public final static String ORIGIN_TAG = "originLocationCoordinate";

    public final static String LOCATION_TAG = "location";

    public final static String HOLE_BITMAP_TAG = "coordinateOnHoleBitmap";

    private Anchor result;

    private IntPoint holeBitmapPoint;
    private DoublePoint location;

    private PointHandler holePointHandler = new PointHandler(this);
    private LocationHandler locationHandler = new LocationHandler(this);

    public OriginLocationHandler(XmlNodeHandler parent) {
        super(parent);
        this.reset();
    }

    /**
     * Throws an XmlParseException naming the first missing child, with the bitmap point checked
     * before the location, so finish builds an Anchor only once both were read.
     */
    private boolean checkComplete() throws XmlParseException {
        if (holeBitmapPoint == null) {
            throw new XmlParseException(HOLE_BITMAP_TAG);
        }
        if (location == null) {
            throw new XmlParseException(LOCATION_TAG);
        }
        return holeBitmapPoint != null && location != null;
    }

    @Override
    public boolean isEndTag(String tag) {
        return ORIGIN_TAG.equals(tag);
    }

    @Override
    protected void finish() throws XmlParseException {
        if (checkComplete()) {
            this.result = new Anchor(location, holeBitmapPoint);
        }
    }

    @Override
    protected void onChildFinished(Object child) {
        // Children are recognised by identity, since this object creates and owns each handler
        // instance.
        if (child == locationHandler) {
            location = locationHandler.getCoordinate();
        } else if (child == holePointHandler) {
            holeBitmapPoint = holePointHandler.getPoint();
        }
    }

    public Anchor getResult() {
        return result;
    }

    /**
     * Clears the previous Anchor so getResult returns null until finish succeeds again.
     */
    public void reset() {
        this.result = null;
        this.holeBitmapPoint = null;
        this.location = null;
    }

    @Override
    public XmlElementHandler startElement(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        String tag = parser.getName();
        if (LOCATION_TAG.equals(tag)) {
            // Resetting with the actual tag makes the location handler end on this element's
            // closing tag and drops its previous coordinate.
            this.locationHandler.reset(tag);
            return locationHandler;
        } else if (HOLE_BITMAP_TAG.equals(tag)) {
            this.locationHandler.reset(tag);
            this.holePointHandler.initialize(tag);
            return holePointHandler;
        }
        return this;
    }

    @Override
    public String getTag() {
        return ORIGIN_TAG;
    }
}
