/*
 * Builds a Symbol for each Hole inside holes. The four integer fields are read inline with
 * nextText and use -1 to mean "not yet read". The region lists, areas, greens, advice, panorama
 * and hole guide are each delegated to a child handler, which is re-initialised at its start tag;
 * its result is collected in onChildFinished. At a Hole end tag all eleven values are validated,
 * combined into a Symbol and cleared for the next hole. One PointListHandler serves both
 * mappingRegion and boundary, and its tag decides which field receives the points.
 */
package jp.co.bradetix.android.golf.manager.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import geo.style.Feature;
import geo.style.Notice;
import geo.style.Property;
import geo.style.Rule;
import geo.style.Style;
import geo.style.Symbol;
import geometry.IntPoint;
import jp.co.bradetix.android.golf.base.HexUtils;

/**
 * ホール解析クラス
 */
public class HoleHandler extends XmlNodeHandler {
	public static final String HOLE_GUIDE_TAG = "holeGuide";
    public static final String IN_REGION_COUNT_TAG = "inRegionCount";
    public static final String BOUNDARY_TAG = "boundary";
    public static final String POINT_TAG = "Point";
	public static final String HOLES_TAG = "holes";
	public static final String HOLE_TAG = "Hole";
	public static final String NUMBER_TAG = "number";
	public static final String PAR_TAG = "par";
	public static final String HANDY_CAP_TAG = "handyCap";
	public static final String MAPPING_REGION_TAG = "mappingRegion";
	/**
	 * Same element name as POINT_TAG, so mapping-region and boundary lists use the same item
	 * element.
	 */
	public static final String MAPPING_POINT_TAG = "Point";

	private List<Symbol> holes;
	private int number;
	private int par;
	private int handyCap;
    private int inRegionCount;
	private Property advice;
	private List<IntPoint> mappingRegion;
	private List<Feature> areas;
	private List<Rule> greens;
	private Style panorama;
	private Notice holeGuide;
    private List<IntPoint> boundary;

	/**
	 * Shared by mappingRegion and boundary; only one of them is open at a time.
	 */
	private PointListHandler mappingRegionHandler = new PointListHandler(this);
	private AreaListHandler areasHandler = new AreaListHandler(this);
	private GreenListHandler greensHandler = new GreenListHandler(this);
	private AdviceParser adviceHandler = new AdviceParser(this);
    private PanoramaHandler panoramaHandler = new PanoramaHandler(this);
    private HoleGuideHandler holeGuideHandler = new HoleGuideHandler(this);

	/**
	 * コンストラクタ
	 * @param parent 親ハンドラ
	 */
	public HoleHandler(XmlNodeHandler parent) {
		super(parent);
		initialize();
	}

	/**
	 * -1 is the unset marker for the integers and null for the rest. Any negative number therefore
	 * fails validate, while 0 passes.
	 */
	private void reset() {
		number = -1;
		par = -1;
		handyCap = -1;
        inRegionCount = -1;
		mappingRegion = null;
		advice = null;
		areas = null;
		greens = null;
		panorama = null;
		holeGuide = null;
        boundary = null;
	}

	/**
	 * Throws naming the first missing value in the order below. For example, a Hole without par
	 * throws XmlParseException("par"), and CourseXmlParser rethrows it with the current line
	 * number.
	 */
	private boolean validate() throws XmlParseException {
		if (number < 0) {
			throw new XmlParseException(NUMBER_TAG);
		}
		if (par < 0) {
			throw new XmlParseException(PAR_TAG);
		}
		if (handyCap < 0) {
			throw new XmlParseException(HANDY_CAP_TAG);
		}
        if (inRegionCount < 0) {
            throw new XmlParseException(IN_REGION_COUNT_TAG);
        }
		if (null == mappingRegion) {
			throw new XmlParseException(MAPPING_REGION_TAG);
		}
		if (null == advice) {
			throw new XmlParseException("advice");
		}
		if (null == areas) {
			throw new XmlParseException("areas");
		}
		if (null == greens) {
			throw new XmlParseException("greens");
		}
        if (null == panorama) {
            throw new XmlParseException("panorama");
        }
        if (null == holeGuide) {
            throw new XmlParseException(HOLE_GUIDE_TAG);
        }
		if (null == boundary) {
			throw new XmlParseException(BOUNDARY_TAG);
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
        if (NUMBER_TAG.equals(name)) {
            // The fallback -1 makes unparsable text fail validation as if the element were
            // missing.
            number = HexUtils.parseInt(parser.nextText(), -1);
        } else if (PAR_TAG.equals(name)) {
            par = HexUtils.parseInt(parser.nextText(), -1);
        } else if (HANDY_CAP_TAG.equals(name)) {
            handyCap = HexUtils.parseInt(parser.nextText(), -1);
        } else if (IN_REGION_COUNT_TAG.equals(name)) {
            inRegionCount = HexUtils.parseInt(parser.nextText(), -1);
        } else if (MAPPING_REGION_TAG.equals(name)) {
            mappingRegionHandler.initialize(name, MAPPING_POINT_TAG);
            return mappingRegionHandler;
        } else if (BOUNDARY_TAG.equals(name)) {
            // The same list handler is re-initialised with the boundary tag. onChildFinished reads
            // its tag to route the points into boundary instead of mappingRegion.
            mappingRegionHandler.initialize(name, POINT_TAG);
            return mappingRegionHandler;
        } else if ("areas".equals(name)) {
            // Each child is reset or initialised at its start tag so that values from the previous
            // hole do not leak into this one.
            areasHandler.initialize();
            return areasHandler;
        } else if (GreenListHandler.GREENS_TAG.equals(name)) {
            greensHandler.initialize();
            return greensHandler;
        } else if ("advice".equals(name)) {
            adviceHandler.reset();
            return adviceHandler;
        } else if ("panorama".equals(name)) {
            panoramaHandler.reset();
            return panoramaHandler;
        } else if (HoleGuideHandler.HOLE_GUIDE_TAG.equals(name)) {
            holeGuideHandler.reset();
            return holeGuideHandler;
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
		// The closing holes tag ends the handler. A Hole end tag completes one entry and keeps
		// control here.
		if (HOLES_TAG.equals(name)) {
			return true;
		}
		if (HOLE_TAG.equals(name)) {
			// If validate throws, reset is skipped and the exception propagates.
			if (validate()) {
                Symbol hole = new Symbol(number, par, handyCap, inRegionCount,
                        advice, mappingRegion, boundary, areas, greens, panorama, holeGuide);
                holes.add(hole);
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
		if (handler == mappingRegionHandler) {
            // The tag given at initialise time decides which field receives the points. Any other
            // tag is dropped.
            String tag = mappingRegionHandler.getTag();
            if (MAPPING_REGION_TAG.equals(tag)) {
                mappingRegion = mappingRegionHandler.getPoints();
            } else if (BOUNDARY_TAG.equals(tag)) {
                boundary = mappingRegionHandler.getPoints();
            }
		} else if (handler == areasHandler) {
			areas = areasHandler.getFeatures();
		} else if (handler == greensHandler) {
			greens = greensHandler.getGreens();
		} else if (handler == adviceHandler) {
			advice = adviceHandler.getAdvice();
		} else if (handler == panoramaHandler) {
            panorama = panoramaHandler.getResult();
		} else if (handler == holeGuideHandler) {
            holeGuide = holeGuideHandler.getGuide();
        }
	}

	public List<Symbol> getHoles() {
		return holes;
	}

	/**
	 * ホール情報リスト取得
	 * @return ホール情報リスト
	 */
	public List<Symbol> getHoleEntries() {
		return holes;
	}

	/**
	 * 初期化
	 */
	public void initialize() {
		// A new list, so lists already returned to callers keep their holes.
		holes = new ArrayList<Symbol>();
		reset();
	}

	@Override
	public String getTag() {
		return HOLES_TAG;
	}
}
