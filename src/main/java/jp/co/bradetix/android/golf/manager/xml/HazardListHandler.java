/*
 * Builds a Hole2 for each Hazard inside hazards, pairing the hazard's location with its outline
 * points. Both values are gathered by child handlers and stored when onChildFinished reports them.
 * At each Hazard end tag the pair is validated, added to the hazard list and cleared. The list
 * keeps growing until initialize replaces it.
 */
package jp.co.bradetix.android.golf.manager.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import geo.style.Hole2;
import geometry.DoublePoint;
import geometry.IntPoint;

/**
 * 障害物領域リストXML要素ハンドラ
 */
public class HazardListHandler extends XmlNodeHandler {
	public static final String HAZARDS_TAG = "hazards";
	public static final String HAZARD_TAG = "Hazard";
	public static final String LOCATION_TAG = "location";
	public static final String POINTS_TAG = "points";
	public static final String POINT_TAG = "Point";

	/** 障害物領域リスト */
	private List<Hole2> hazards;
    private DoublePoint location;
    private List<IntPoint> points;

	private LocationHandler locationHandler = new LocationHandler(this);
	/**
	 * Initialised with Point as the item tag each time a points element starts.
	 */
	private PointListHandler pointsHandler = new PointListHandler(this);

	/**
	 * コンストラクタ
	 * @param parent 親ハンドラ
	 */
	public HazardListHandler(XmlNodeHandler parent) {
		super(parent);
		initialize();
	}

	/**
	 * Clears only the values for one hazard; the accumulated hazards list is kept.
	 */
	private void reset() {
        location = null;
        points = null;
	}

	/**
	 * Throws for a missing location first, then for missing points. This method never returns
	 * false.
	 */
	private boolean validate() throws XmlParseException {
        if (null == location) {
            throw new XmlParseException(LOCATION_TAG);
        }
		if (null == points) {
			throw new XmlParseException(POINTS_TAG);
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
        if (LOCATION_TAG.equals(name)) {
            locationHandler.reset(name);
            return locationHandler;
        } else if (POINTS_TAG.equals(name)) {
            pointsHandler.initialize(name, POINT_TAG);
            return pointsHandler;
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
		// The closing hazards tag ends the handler. The Hazard end tag below completes one entry
		// but keeps control here.
		if (HAZARDS_TAG.equals(name)) {
			return true;
		}
		if (HAZARD_TAG.equals(name)) {
			if (validate()) {
                // If validate throws, reset is skipped and the exception propagates to the parse
                // loop.
                Hole2 hazard = new Hole2(location, points);
                hazards.add(hazard);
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
		// Children are matched by identity against the two handler instances owned here.
		if (handler == locationHandler) {
			location = locationHandler.getCoordinate();
		} else if (handler == pointsHandler) {
            points = pointsHandler.getPoints();
		}
	}

	/**
	 * 障害物領域リスト取得
	 * @return 障害物領域リスト
	 */
	public List<Hole2> getHazards() {
		return hazards;
	}

	/**
	 * 初期化
	 */
	public void initialize() {
		// A new list, so a list already returned by getHazards is not emptied.
		hazards = new ArrayList<>();
		reset();
	}

	@Override
	public String getTag() {
		return HAZARDS_TAG;
	}
}
