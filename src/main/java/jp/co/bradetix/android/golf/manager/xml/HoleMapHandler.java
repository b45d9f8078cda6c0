/*
 * Builds an Outline from a holeMap element: a list of course-region points, a display coordinate
 * for the course name, and a colour string. One PointHandler reads both kinds of point; it is
 * re-initialised with the tag it is reading, and onChildFinished uses that tag to decide where the
 * result goes. The region list is a single object created in the constructor. It is cleared, never
 * replaced, by reset and at each courseRegion start tag.
 */
package jp.co.bradetix.android.golf.manager.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import geo.style.Outline;
import geometry.IntPoint;

/**
 * ミニ地図XMLハンドラ
 */
public class HoleMapHandler extends XmlNodeHandler {
    public static final String HOLE_MAP_TAG = "holeMap";
    public static final String COLOR_TAG = "color";
    public static final String COURSE_REGION_TAG = "courseRegion";
    public static final String POINT_TAG = "Point"; // 地点リストの地点要素である事に注意
    public static final String COURSE_NAME_DISPLAY_COORDINATE_TAG = "courseNameDisplayCoordinate";

    private Outline holeMap;
    private String color;
    private IntPoint courseNameDisplayCoordinate;
    private final PointHandler handler;
	private List<IntPoint> courseRegion;

    /**
     * コンストラクタ
     * @param parent 親ハンドラ
     */
    public HoleMapHandler(XmlNodeHandler parent) {
        super(parent);
        handler = new PointHandler(this);
        // Created before reset runs, because reset clears this list.
        courseRegion = new ArrayList<>();
        reset();
    }

    private boolean validate() throws XmlParseException {
        if (null == color) {
            throw new XmlParseException(COLOR_TAG);
        }
        if (null == courseNameDisplayCoordinate) {
            throw new XmlParseException(COURSE_NAME_DISPLAY_COORDINATE_TAG);
        }
        return true;
    }

    /**
     * 開始タグ処理
     * @param parser
     * @return このハンドラ、もしくはこのハンドラから利用する子ハンドラ
     * @throws XmlPullParserException
     * @throws IOException
     */
    @Override
    public XmlElementHandler startElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        String name = parser.getName();
        // No flag tracks courseRegion, so a Point element anywhere inside holeMap is added to the
        // region.
        if (name.equals(COURSE_REGION_TAG)) {
            courseRegion.clear();
        } else if (name.equals(POINT_TAG)) {
            handler.initialize(POINT_TAG);
            return handler;
        } else if (name.equals(COURSE_NAME_DISPLAY_COORDINATE_TAG)) {
            // Cleared before the child runs, so a coordinate that yields no point leaves null and
            // fails validation.
            courseNameDisplayCoordinate = null;
            handler.initialize(COURSE_NAME_DISPLAY_COORDINATE_TAG);
            return handler;
        } else if (name.equals(COLOR_TAG)) {
            color = parser.nextText();
        }

        return this;
    }

    /**
     * 終了タグ判定
     * @param name タグ名
     * @return true 終了、false 未終了
     */
    @Override
    protected boolean isEndTag(String name) {
        return HOLE_MAP_TAG.equals(name);
    }

    /**
     * 後処理
     */
    @Override
    protected void finish() throws XmlParseException {
        // A missing colour becomes an empty string, so validate can only fail on the course-name
        // coordinate.
        if (null == color) {
            color = "";
        }
        if (validate()) {
            holeMap = new Outline(courseRegion, courseNameDisplayCoordinate, color);
        }
    }

    /**
     * 子のハンドラ終了通知処理
     * @param handler 子ハンドラ
     */
    @Override
    protected void onChildFinished(Object handler) {
        // Ignores anything that is not this class's own point handler.
        if (handler != this.handler) {
            return;
        }
        String name = this.handler.getTag();
        IntPoint coordinate = this.handler.getPoint();
        if (POINT_TAG.equals(name)) {
            // A point that came back null is skipped, so the region may end up with fewer points
            // than elements.
            if (coordinate != null) {
                courseRegion.add(coordinate);
            }
        } else if (COURSE_NAME_DISPLAY_COORDINATE_TAG.equals(name)) {
            courseNameDisplayCoordinate = coordinate;
        }
    }

    public Outline getHoleMap() {
        return holeMap;
    }

    /**
     * Must run before the handler is reused; otherwise the region list and colour carry over from
     * the previous holeMap.
     */
    public void reset() {
        holeMap = null;
        color = null;
        courseNameDisplayCoordinate = null;
        courseRegion.clear();
    }

    @Override
    public String getTag() {
        return HOLE_MAP_TAG;
    }
}
