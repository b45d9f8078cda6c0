/*
 * Collects each Green element inside greens into a Rule and adds it to a list that grows until
 * initialize is called again. Scalar fields (the yard sizes and the file names) are read inline
 * with nextText. The location, centerOrEdgeCoordinate and boundingRect elements are handed to
 * child handlers, which report back through onChildFinished. At each Green end tag the collected
 * fields are validated, turned into a Rule, and then cleared for the next green.
 */
package jp.co.bradetix.android.golf.manager.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import geo.style.Rule;
import geometry.DoublePoint;
import geometry.IntPoint;
import geometry.IntRect;
import jp.co.bradetix.android.golf.base.HexUtils;

/**
 * グリーンリストXML要素ハンドラ
 */
public class GreenListHandler extends XmlNodeHandler {
	public static final String GREENS_TAG = "greens";
	public static final String GREEN_TAG = "Green";
    public static final String FILE_NAMES_TAG = "fileNames";
    public static final String STRING_TAG = "string";
    public static final String LOCATION_TAG = "location";
	public static final String CENTER_OR_EDGE_COORDINATE_TAG = "centerOrEdgeCoordinate";
	public static final String WIDTH_IN_YARD_TAG = "widthInYard";
	public static final String HEIGHT_IN_YARD_TAG = "heightInYard";
	public static final String BOUNDING_RECT_TAG = "boundingRect";

    /**
     * True only between the fileNames start and end tags, so a string element elsewhere in a Green
     * is ignored.
     */
    private boolean inFileNames;
    /** グリーンリスト */
	private List<Rule> greens;
    private List<String> fileNames;
    private DoublePoint location;
	private IntPoint centerOrEdgeCoordinate;
    private IntRect boundingRect;
    private int widthInYard;
    private int heightInYard;

	/**
	 * Each child handler is created once and reused for every green. startElement re-initialises
	 * it before handing over control.
	 */
	private LocationHandler locationHandler = new LocationHandler(this);
	private PointHandler centerOrEdgeHandler = new PointHandler(this);
	private BoundingRectHandler boundingRectHandler = new BoundingRectHandler(this);

	/**
	 * コンストラクタ
	 * @param parent 親ハンドラ
	 */
	public GreenListHandler(XmlNodeHandler parent) {
		super(parent);
		initialize();
	}

	/**
	 * Integer.MIN_VALUE means "not read yet" for the yard sizes. fileNames gets a fresh list
	 * instead of being cleared, so the list already given to the previous Rule is left untouched.
	 */
	private void reset() {
        inFileNames = false;
        fileNames = new ArrayList<>();
        location = null;
		centerOrEdgeCoordinate = null;
		widthInYard = Integer.MIN_VALUE;
		heightInYard = Integer.MIN_VALUE;
		boundingRect = null;
	}

	/**
	 * Reports the first missing value in a fixed order: location, centre point, bounding rect,
	 * file names, width, height. An empty file-name list is reported under the string tag. The
	 * method never returns false; it either throws or returns true.
	 */
	private boolean validate() throws XmlParseException {
        if (null == location) {
            throw new XmlParseException(LOCATION_TAG);
        }
		if (null == centerOrEdgeCoordinate) {
			throw new XmlParseException(CENTER_OR_EDGE_COORDINATE_TAG);
		}
		if (null == boundingRect) {
			throw new XmlParseException(BOUNDING_RECT_TAG);
		}
        if (0 == fileNames.size()) {
            throw new XmlParseException(STRING_TAG);
        }
		if (Integer.MIN_VALUE == widthInYard) {
			throw new XmlParseException(WIDTH_IN_YARD_TAG);
		}
		if (Integer.MIN_VALUE == heightInYard) {
			throw new XmlParseException(HEIGHT_IN_YARD_TAG);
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
	public XmlElementHandler startElement(XmlPullParser parser)
			throws XmlPullParserException, IOException {
        String name = parser.getName();
        if (FILE_NAMES_TAG.equals(name)) {
            // A second fileNames element in the same Green discards the names gathered so far.
            fileNames.clear();
            inFileNames = true;
        } else if (STRING_TAG.equals(name)) {
            if (inFileNames) {
                fileNames.add(parser.nextText());
            }
        } else if (WIDTH_IN_YARD_TAG.equals(name)) {
            // The fallback value equals the unset sentinel, so text that cannot be parsed is
            // reported by validate as a missing widthInYard.
            widthInYard = HexUtils.parseInt(parser.nextText(), Integer.MIN_VALUE);
        } else if (HEIGHT_IN_YARD_TAG.equals(name)) {
            heightInYard = HexUtils.parseInt(parser.nextText(), Integer.MIN_VALUE);
        } else if (LOCATION_TAG.equals(name)) {
            locationHandler.reset(name);
            return locationHandler;
        } else if (CENTER_OR_EDGE_COORDINATE_TAG.equals(name)) {
            centerOrEdgeHandler.initialize(name);
            return centerOrEdgeHandler;
        } else if (BOUNDING_RECT_TAG.equals(name)) {
            boundingRectHandler.initialize(name);
            return boundingRectHandler;
        }
		return this;
	}

	/**
	 * 終了タグ判定
	 * @param name タグ名
	 * @return true 終了、false 未終了
	 */
	@Override
	protected boolean isEndTag(String name) throws XmlParseException {
		// Only the closing greens tag ends this handler. Green end tags are consumed here and
		// return false, so control stays with this handler.
		if (GREENS_TAG.equals(name)) {
			return true;
		}
        if (FILE_NAMES_TAG.equals(name)) {
            inFileNames = false;
        }
		if (GREEN_TAG.equals(name)) {
			// If validate throws, reset is skipped. Any leftover fields are cleared later by
			// initialize or by the next reset.
			if (validate()) {
                Rule green = new Rule(fileNames, location, centerOrEdgeCoordinate, boundingRect, widthInYard, heightInYard);
                greens.add(green);
            }
            reset();
        }
		return false;
	}

	/**
	 * 後処理
	 */
	@Override
	protected void finish() {
	}

	/**
	 * 子のハンドラ終了通知処理
	 * @param handler 子ハンドラ
	 */
	@Override
	protected void onChildFinished(Object handler) {
		// The child is matched by identity against the three handler instances this class owns.
		if (handler == locationHandler) {
			location = locationHandler.getCoordinate();
		} else if (handler == centerOrEdgeHandler) {
            centerOrEdgeCoordinate = centerOrEdgeHandler.getPoint();
        } else if (handler == boundingRectHandler) {
            boundingRect = boundingRectHandler.getRect();
        }
	}

	public List<Rule> getGreens() {
		return greens;
	}

	/**
	 * 初期化
	 */
	public void initialize() {
		// HoleHandler calls this at every greens start tag, so each hole receives its own new
		// list.
		greens = new ArrayList<>();
		reset();
	}

	@Override
	public String getTag() {
		return GREENS_TAG;
	}
}
