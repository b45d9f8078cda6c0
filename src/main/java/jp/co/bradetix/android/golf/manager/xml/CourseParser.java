/*
 * Builds one Layer per Course element inside a course element. name, order and holeStartNo are
 * read in place, while holeMap and holes go to child handlers whose results return through
 * onChildFinished. When a Course closes, isEndTag validates the collected values, appends a Layer
 * and clears the per-Course fields. The course end tag finishes the handler.
 */
package jp.co.bradetix.android.golf.manager.xml;

import geo.style.Layer;
import geo.style.Outline;
import geo.style.Symbol;
import jp.co.bradetix.android.golf.base.HexUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CourseParser extends XmlNodeHandler {
    /** ハンドラのXML要素名 */
    public static final String COURSE_TAG = "course";
    /** ハンドラのXML要素名 */
    public static final String COURSE_ELEMENT_TAG = "Course";
    /** ハンドラのXML要素名 */
    public static final String NAME_TAG = "name";
    /** ハンドラのXML要素名 */
    public static final String ORDER_TAG = "order";
    /** ハンドラのXML要素名 */
    public static final String HOLE_START_NO_TAG = "holeStartNo";

    /** 子要素ハンドラ */
    private final HoleHandler holesHandler = new HoleHandler(this);
    /** 子要素ハンドラ */
    private final HoleMapHandler holeMapHandler = new HoleMapHandler(this);

    /**
     * Per-Course values: order and holeStartNo use -1 for unset, and the other fields use null.
     */
    private String name;
    private int order;
    private int holeStartNo;
    private List<Symbol> symbols;
    private Outline holeMap;
    /**
     * All Layers built so far; only initialize replaces this list.
     */
    private List<Layer> layers;

    public CourseParser(XmlNodeHandler parent) {
        super(parent);
        initialize();
    }

    /**
     * Clears per-Course state after each Course and keeps the layers already built.
     */
    private void reset() {
        this.name = null;
        this.order = -1;
        this.holeStartNo = -1;
        this.symbols = null;
        this.holeMap = null;
    }

    /**
     * All five values are required. A negative order or holeStartNo counts as missing, so 0 is the
     * smallest accepted value. Throws on the first failure in field order and never returns false.
     */
    private boolean validate() throws XmlParseException {
        if (this.name == null) {
            throw new XmlParseException(NAME_TAG);
        }
        if (this.order < 0) {
            throw new XmlParseException(ORDER_TAG);
        }
        if (this.holeStartNo < 0) {
            throw new XmlParseException(HOLE_START_NO_TAG);
        }
        if (this.symbols == null) {
            throw new XmlParseException("holes");
        }
        if (this.holeMap == null) {
            throw new XmlParseException("holeMap");
        }
        return true;
    }

    @Override public XmlElementHandler startElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        final String tag = parser.getName();
        if (NAME_TAG.equals(tag)) {
            this.name = parser.nextText();
            return this;
        }
        if (ORDER_TAG.equals(tag)) {
            // Text that does not parse yields the -1 fallback, which validate then reports as a
            // missing order.
            this.order = HexUtils.parseInt(parser.nextText(), -1);
            return this;
        }
        if (HOLE_START_NO_TAG.equals(tag)) {
            this.holeStartNo = HexUtils.parseInt(parser.nextText(), -1);
            return this;
        }
        // The shared child handlers are prepared here, each time their element starts and before
        // they receive its content.
        if ("holeMap".equals(tag)) {
            this.holeMapHandler.reset();
            return this.holeMapHandler;
        }
        if ("holes".equals(tag)) {
            this.holesHandler.initialize();
            return this.holesHandler;
        }
        return this;
    }

    /**
     * Returns true only for the course end tag; a Course end tag builds a Layer and returns false
     * so another Course can follow.
     */
    @Override protected boolean isEndTag(String tag) throws XmlParseException {
        if (COURSE_TAG.equals(tag)) {
            return true;
        }
        if (COURSE_ELEMENT_TAG.equals(tag)) {
            if (validate()) {
                final Layer layer = new Layer(this.order, this.name, this.symbols, this.holeMap, this.holeStartNo);
                this.layers.add(layer);
            }
            reset();
        }
        return false;
    }

    @Override protected void finish() {}

    /**
     * The handler's identity decides whether the finished result is the hole map or the hole list
     * of the current Course.
     */
    @Override protected void onChildFinished(Object handler) {
        if (handler == this.holeMapHandler) {
            this.holeMap = this.holeMapHandler.getHoleMap();
        } else if (handler == this.holesHandler) {
            this.symbols = this.holesHandler.getHoles();
        }
    }

    public List<Layer> getLayers() {
        return this.layers;
    }

    /**
     * Creates a new layers list, so a list returned earlier by getLayers is not appended to by
     * later parsing.
     */
    public void initialize() {
        this.layers = new ArrayList<Layer>();
        reset();
    }

    @Override public String getTag() {
        return COURSE_TAG;
    }
}
