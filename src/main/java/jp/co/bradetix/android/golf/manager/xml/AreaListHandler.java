/*
 * Collects one feature record per Area child of an areas element. Plain text values are read in
 * place with nextText. Points, point lists, path points, hazards, panorama references, the origin
 * location and inclination lists are each given to a reused child handler, which startElement
 * resets before returning it and onChildFinished reads back. When an Area closes, isEndTag fills
 * in defaults for the optional lists, pads the inclinations, validates, appends a Feature and
 * clears the per-Area state. Closing areas ends this handler.
 */
package jp.co.bradetix.android.golf.manager.xml;

import geo.style.Anchor;
import geo.style.Feature;
import geo.style.Group;
import geo.style.Hole2;
import geo.style.Marker;
import geometry.IntPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AreaListHandler extends XmlNodeHandler {
    /** ハンドラのXML要素名 */
    public static final String AREAS_TAG = "areas";
    /** ハンドラのXML要素名 */
    public static final String AREA_TAG = "Area";
    /** ハンドラのXML要素名 */
    public static final String FILE_NAME_TAG = "fileName";
    /** ハンドラのXML要素名 */
    public static final String EVENT_MARK_TAG = "eventMark";
    /** ハンドラのXML要素名 */
    public static final String SHOT_RADER_BUTTON_TAG = "shotRaderButton";
    /** ハンドラのXML要素名 */
    public static final String GREEN_PIN_COORDINATE_TAG = "greenPinCoordinate";
    /** ハンドラのXML要素名 */
    public static final String POINT_TAG = "Point";
    /** ハンドラのXML要素名 */
    public static final String GREEN_BITMAP_INCLINATIONS_TAG = "greenBitmapInclinations";
    /** データ要素名　*/
    public static final String DOUBLE_TYPE = "double";

    /** 子要素ハンドラ */
    private PathPointsParser pathPointsHandler = new PathPointsParser(this);
    /** 子要素ハンドラ */
    private PointHandler pointHandler = new PointHandler(this);
    /** 子要素ハンドラ */
    private PointListHandler pointListHandler = new PointListHandler(this);
    /** 子要素ハンドラ */
    private DoubleListHandler inclinationsHandler = new DoubleListHandler(this);
    /** 子要素ハンドラ */
    private OriginLocationHandler originLocationHandler = new OriginLocationHandler(this);
    /** 子要素ハンドラ */
    private HazardListHandler hazardsHandler = new HazardListHandler(this);
    /** 子要素ハンドラ */
    private PanoramaRefsParser panoramaHandler = new PanoramaRefsParser(this);

    /**
     * Per-Area values; each is null until its element has been read, and reset clears them again
     * after every Area.
     */
    private String fileName;
    private IntPoint eventMark;
    private IntPoint shotRaderButton;
    private List<Hole2> hazards;
    private List<IntPoint> greens;
    private List<Marker> panorama;
    private List<Double> greenBitmapInclinations;
    private Group pathPoints;
    private Anchor originLocation;
    /**
     * Holds one Feature per completed Area; only initialize replaces this list, and reset leaves
     * it alone.
     */
    private List<Feature> features;

    /**
     * Calls initialize so the features list exists before the first Area is parsed.
     */
    public AreaListHandler(XmlNodeHandler parent) {
        super(parent);
        initialize();
    }

    /**
     * Clears the per-Area fields so values from one Area cannot carry into the next; the features
     * list is kept.
     */
    private void reset() {
        this.fileName = null;
        this.eventMark = null;
        this.shotRaderButton = null;
        this.hazards = null;
        this.greens = null;
        this.panorama = null;
        this.originLocation = null;
        this.pathPoints = null;
        this.greenBitmapInclinations = null;
    }

    /**
     * Throws XmlParseException naming the first missing value, checked in field order; it never
     * returns false, so the caller's if only continues when every value is present.
     */
    private boolean validate() throws XmlParseException {
        if (this.fileName == null) {
            throw new XmlParseException("fileName");
        }
        if (this.eventMark == null) {
            throw new XmlParseException("eventMark");
        }
        if (this.shotRaderButton == null) {
            throw new XmlParseException("shotRaderButton");
        }
        if (this.hazards == null) {
            throw new XmlParseException("hazards");
        }
        if (this.greens == null) {
            throw new XmlParseException("greens");
        }
        if (this.panorama == null) {
            throw new XmlParseException("panorama");
        }
        if (this.originLocation == null) {
            throw new XmlParseException("originLocationCoordinate");
        }
        if (this.pathPoints == null) {
            throw new XmlParseException("pathPoints");
        }
        if (this.greenBitmapInclinations == null) {
            throw new XmlParseException("greenBitmapInclinations");
        }
        return true;
    }

    /**
     * Dispatches on the child element name: fileName text is read in place, the other known names
     * reset a child handler and return it so that handler takes the element's content, and unknown
     * names return this.
     */
    @Override
    public XmlElementHandler startElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        final String tag = parser.getName();
        if (FILE_NAME_TAG.equals(tag)) {
            // nextText consumes the element's text up to its end tag, so no child handler is
            // needed here.
            this.fileName = parser.nextText();
            return this;
        }
        if (EVENT_MARK_TAG.equals(tag)) {
            // One PointHandler serves both eventMark and shotRaderButton; initializing it with the
            // element name lets onChildFinished tell which field to fill.
            this.pointHandler.initialize(tag);
            return this.pointHandler;
        }
        if (SHOT_RADER_BUTTON_TAG.equals(tag)) {
            this.pointHandler.initialize(tag);
            return this.pointHandler;
        }
        if ("originLocationCoordinate".equals(tag)) {
            this.originLocationHandler.reset();
            return this.originLocationHandler;
        }
        if (PathPointsParser.PATH_POINTS_TAG.equals(tag)) {
            this.pathPointsHandler.initialize();
            return this.pathPointsHandler;
        }
        if (GREEN_PIN_COORDINATE_TAG.equals(tag)) {
            // Each Point child of greenPinCoordinate becomes one green position, and the list
            // handler stops at the greenPinCoordinate end tag.
            this.pointListHandler.initialize(tag, POINT_TAG);
            return this.pointListHandler;
        }
        if ("hazards".equals(tag)) {
            this.hazardsHandler.initialize();
            return this.hazardsHandler;
        }
        if ("panoramaRefs".equals(tag)) {
            this.panoramaHandler.reset();
            return this.panoramaHandler;
        }
        if (GREEN_BITMAP_INCLINATIONS_TAG.equals(tag)) {
            // configure allocates a new list, so inclinations already taken from an earlier Area
            // are not appended to.
            this.inclinationsHandler.configure(tag, DOUBLE_TYPE);
            return this.inclinationsHandler;
        }
        return this;
    }

    /**
     * Returns true only for the areas end tag; an Area end tag builds a Feature but returns false
     * so parsing continues with the next Area.
     */
    @Override public boolean isEndTag(String tag) throws XmlParseException {
        if (AREAS_TAG.equals(tag)) {
            return true;
        }
        if (AREA_TAG.equals(tag)) {
            // hazards, panorama and inclinations may be absent from an Area, so they default to
            // empty lists before validate runs; only the other values are required.
            if (this.hazards == null) {
                this.hazards = new ArrayList<Hole2>();
            }
            if (this.panorama == null) {
                this.panorama = new ArrayList<Marker>();
            }
            if (this.greenBitmapInclinations == null) {
                this.greenBitmapInclinations = new ArrayList<Double>();
            }
            // 傾斜値が足りないグリーンの分は0.0で補う
            final int more = this.greens == null ? 0 : this.greens.size() - this.greenBitmapInclinations.size();
            for(int m = 0; m < more; m++) {
                this.greenBitmapInclinations.add(0.0);
            }
            if (validate()) {
                final Feature feature = new Feature(this.fileName, this.pathPoints, this.eventMark, this.shotRaderButton, this.hazards, this.originLocation, this.greens, this.panorama, this.greenBitmapInclinations);
                this.features.add(feature);
            }
            // Clears the per-Area values so the next Area starts empty.
            reset();
        }
        return false;
    }

    @Override protected void finish() {}

    /**
     * Called when a child handler finishes. The handler's identity selects the field that receives
     * its result, and for the shared PointHandler its tag decides between eventMark and
     * shotRaderButton.
     */
    @Override protected void onChildFinished(Object handler) {
        if (handler == this.pointHandler) {
            final String tag = this.pointHandler.getTag();
            if (EVENT_MARK_TAG.equals(tag)) {
                this.eventMark = this.pointHandler.getPoint();
            } else if (SHOT_RADER_BUTTON_TAG.equals(tag)) {
                this.shotRaderButton = this.pointHandler.getPoint();
            }
        } else if (handler == this.originLocationHandler) {
            this.originLocation = this.originLocationHandler.getResult();
        } else if (handler == this.pathPointsHandler) {
            this.pathPoints = this.pathPointsHandler.getGroup();
        } else if (handler == this.pointListHandler) {
            this.greens = this.pointListHandler.getPoints();
        } else if (handler == this.hazardsHandler) {
            this.hazards = this.hazardsHandler.getHazards();
        } else if (handler == this.panoramaHandler) {
            this.panorama = this.panoramaHandler.getReferences();
        } else if (handler == this.inclinationsHandler) {
            this.greenBitmapInclinations = this.inclinationsHandler.getValues();
        }
    }

    public List<Feature> getFeatures() {
        return this.features;
    }

    /**
     * features is only replaced here, so without this call a second areas element would append to
     * the list already returned by getFeatures.
     */
    public void initialize() {
        this.features = new ArrayList<Feature>();
        reset();
    }

    @Override public String getTag() {
        return AREAS_TAG;
    }
}
