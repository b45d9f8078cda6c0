/*
 * Collects one Decoration per PanoramaConfiguration inside a configurations element. startElement
 * reads the photo file name and angle of view as text directly. It hands the camera coordinate and
 * both green coordinate lists to nested point handlers, and onChildFinished copies their results
 * back into the pending fields. When a PanoramaConfiguration end tag arrives, isEndTag checks the
 * pending fields, builds a Decoration, appends it and clears the fields for the next entry.
 */
package jp.co.bradetix.android.golf.manager.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import geometry.IntPoint;
import jp.co.bradetix.android.golf.base.HexUtils;
import geo.style.Decoration;

public class ConfigurationListHandler extends XmlNodeHandler {

    public final static String CONFIGURATIONS_TAG = "configurations";

    public final static String PANORAMA_CONFIGURATION_TAG = "PanoramaConfiguration";
    public final static String PHOTO_FILE_NAME_TAG = "photoFileName";
    public final static String ANGLE_OF_VIEW_TAG = "angleOfView";
    public final static String CAMERA_COORDINATE_TAG = "cameraCoordinate";
    public final static String GREEN_COORDINATES_TAG = "greenCoordinates";
    public final static String POINT_TAG = "Point";
    public final static String GREEN_COORDINATES_ON_PHOTO_TAG = "greenCoordinatesOnPhoto";
    public final static String POINT_ELEMENT_TAG = "Point";

    /**
     * Grows across every PanoramaConfiguration until reset replaces it with a new empty list;
     * getConfigurations returns this same list object.
     */
    private List<Decoration> configurations;

    private String photoFileName;
    private float angleOfView;
    private IntPoint cameraCoordinate;
    private List<IntPoint> greenCoordinates;
    private List<IntPoint> greenCoordinatesOnPhoto;

    private PointHandler cameraHandler = new PointHandler(this);
    /**
     * One list handler serves both green coordinate elements, so onChildFinished tells them apart
     * by the tag it was last initialized with.
     */
    private PointListHandler greenCoordinatesHandler = new PointListHandler(this);

    public ConfigurationListHandler(XmlNodeHandler parent) {
        super(parent);
        this.reset();
    }

    private void clearFields() {
        this.photoFileName = null;
        // Float.MIN_VALUE marks the angle as not yet read; checkComplete tests for exactly this
        // value.
        this.angleOfView = Float.MIN_VALUE;
        this.cameraCoordinate = null;
        this.greenCoordinates = null;
        this.greenCoordinatesOnPhoto = null;
    }

    /**
     * Throws an XmlParseException naming the first missing element, checked in field order, so
     * true is returned only when every field is set.
     */
    private boolean checkComplete() throws XmlParseException {
        if (photoFileName == null) {
            throw new XmlParseException(PHOTO_FILE_NAME_TAG);
        }
        if (angleOfView == Float.MIN_VALUE) {
            throw new XmlParseException(ANGLE_OF_VIEW_TAG);
        }
        if (cameraCoordinate == null) {
            throw new XmlParseException(CAMERA_COORDINATE_TAG);
        }
        if (greenCoordinates == null) {
            throw new XmlParseException(GREEN_COORDINATES_TAG);
        }
        if (greenCoordinatesOnPhoto == null) {
            throw new XmlParseException(GREEN_COORDINATES_ON_PHOTO_TAG);
        }
        return true;
    }

    @Override
    protected boolean isEndTag(String tag) throws XmlParseException {
        if (CONFIGURATIONS_TAG.equals(tag)) {
            return true;
        } else if (PANORAMA_CONFIGURATION_TAG.equals(tag)) {
            if (this.checkComplete()) {
                Decoration decoration = new Decoration(photoFileName, greenCoordinatesOnPhoto,
                        angleOfView, cameraCoordinate, greenCoordinates);
                this.configurations.add(decoration);
            }
            this.clearFields();
        }
        return false;
    }

    @Override
    protected void finish() {
        /** do nothing. */
    }

    @Override
    protected void onChildFinished(Object child) {
        if (child == cameraHandler) {
            cameraCoordinate = cameraHandler.getPoint();
        } else if (child == greenCoordinatesHandler) {
            String tag = greenCoordinatesHandler.getTag();
            if (GREEN_COORDINATES_TAG.equals(tag)) {
                greenCoordinates = greenCoordinatesHandler.getPoints();
            } else if (GREEN_COORDINATES_ON_PHOTO_TAG.equals(tag)) {
                greenCoordinatesOnPhoto = greenCoordinatesHandler.getPoints();
            }
        }
    }

    public List<Decoration> getConfigurations() {
        return configurations;
    }

    /**
     * Must run before each new configurations element, otherwise new Decorations are appended to
     * the previous list.
     */
    public void reset() {
        this.configurations = new ArrayList<Decoration>();
        this.clearFields();
    }

    @Override
    public XmlElementHandler startElement(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        String tag = parser.getName();
        if (PHOTO_FILE_NAME_TAG.equals(tag)) {
            photoFileName = parser.nextText();
        } else if (ANGLE_OF_VIEW_TAG.equals(tag)) {
            // The fallback passed to parseFloat is the same sentinel that checkComplete tests for.
            angleOfView = HexUtils.parseFloat(parser.nextText(), Float.MIN_VALUE);
        } else if (CAMERA_COORDINATE_TAG.equals(tag)) {
            cameraHandler.initialize(tag);
            return cameraHandler;
        } else if (GREEN_COORDINATES_TAG.equals(tag)) {
            this.greenCoordinatesHandler.initialize(tag, POINT_ELEMENT_TAG);
            return greenCoordinatesHandler;
        } else if (GREEN_COORDINATES_ON_PHOTO_TAG.equals(tag)) {
            this.greenCoordinatesHandler.initialize(tag, POINT_ELEMENT_TAG);
            return greenCoordinatesHandler;
        }
        return this;
    }

    @Override
    public String getTag() {
        return CONFIGURATIONS_TAG;
    }
}
