/*
 * Reads a latitude and longitude pair from text child elements into a DoublePoint. The element's
 * own tag name is set through reset, so one handler can serve differently named elements. finish
 * checks both values and builds the coordinate, which getCoordinate then returns.
 */
package jp.co.bradetix.android.golf.manager.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import geometry.DoublePoint;
import jp.co.bradetix.android.golf.base.HexUtils;

public class LocationHandler extends XmlNodeHandler {

    public final static String LOCATION_TAG = "location";
    public final static String LATITUDE_TAG = "latitude";
    public final static String LONGITUDE_TAG = "longitude";

    private DoublePoint coordinate;

    /**
     * Double.MIN_VALUE marks a value not yet read; reset sets both to it, and checkComplete throws
     * if either still equals it.
     */
    private double latitude;
    private double longitude;

    private String tag;

    public LocationHandler(XmlNodeHandler parent) {
        super(parent);
        this.reset(LOCATION_TAG);
    }

    private boolean checkComplete() throws XmlParseException {
        if (latitude == Double.MIN_VALUE) {
            throw new XmlParseException(LATITUDE_TAG);
        }
        if (longitude == Double.MIN_VALUE) {
            throw new XmlParseException(LONGITUDE_TAG);
        }
        return true;
    }

    @Override
    protected boolean isEndTag(String tag) {
        return tag.equals(this.tag);
    }

    @Override
    protected void finish() throws XmlParseException {
        if (checkComplete()) {
            this.coordinate = new DoublePoint(latitude, longitude);
        }
    }

    @Override
    protected void onChildFinished(Object child) {
        /** do nothing. */
    }

    public DoublePoint getCoordinate() {
        return coordinate;
    }

    /**
     * Clears the previous coordinate so an incomplete element cannot expose an earlier result; the
     * tag given here decides which end tag isEndTag accepts.
     */
    public void reset(String tag) {
        this.tag = tag;
        this.coordinate = null;
        this.latitude = Double.MIN_VALUE;
        this.longitude = Double.MIN_VALUE;
    }

    @Override
    public XmlElementHandler startElement(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        String tag = parser.getName();
        if (LATITUDE_TAG.equals(tag)) {
            latitude = HexUtils.parseDouble(parser.nextText(), Double.MIN_VALUE);
        } else if (LONGITUDE_TAG.equals(tag)) {
            longitude = HexUtils.parseDouble(parser.nextText(), Double.MIN_VALUE);
        }
        return this;
    }

    @Override
    public String getTag() {
        return tag;
    }
}
