/*
 * Reads a holeGuide element into a Notice, built from the holeMapFileName text and the eventMark
 * point. The point comes from a PointHandler child and is stored when onChildFinished fires. The
 * Notice is built in finish, after validation. The constructor does not call reset; fields start
 * null, and HoleHandler calls reset at each holeGuide start tag.
 */
package jp.co.bradetix.android.golf.manager.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import geo.style.Notice;
import geometry.IntPoint;

/**
 * ホールガイドXML要素ハンドラ
 */
public class HoleGuideHandler extends XmlNodeHandler {
	public static final String HOLE_GUIDE_TAG = "holeGuide";
    public static final String HOLE_MAP_FILE_NAME_TAG = "holeMapFileName";
    public static final String EVENT_MARK_TAG = "eventMark";

	private Notice guide;
	private String holeMapFileName;
	private IntPoint eventMark;

	private final PointHandler eventMarkHandler;

	/**
	 * コンストラクタ
     * @param parent 親ハンドラ
	 */
	public HoleGuideHandler(XmlNodeHandler parent) {
		super(parent);
        eventMarkHandler = new PointHandler(this);
	}

	/**
	 * Throws for a missing file name first, then for a missing event mark. This method never
	 * returns false.
	 */
	private boolean validate() throws XmlParseException {
        if (null == holeMapFileName) {
            throw new XmlParseException(HOLE_MAP_FILE_NAME_TAG);
        }
        if (null == eventMark) {
            throw new XmlParseException(EVENT_MARK_TAG);
        }
		return true;
	}

	/**
	 * 開始タグ処理
	 * @param parser
	 * @return このハンドラ、もしくはこのハンドラから利用する子ハンドラ
	 */
	@Override
	public XmlElementHandler startElement(XmlPullParser parser)
			throws XmlPullParserException, IOException {
        String name = parser.getName();
        if (HOLE_MAP_FILE_NAME_TAG.equals(name)) {
            // nextText consumes the element's end tag, so only the closing holeGuide tag ever
            // reaches isEndTag.
            holeMapFileName = parser.nextText();
        } else if (EVENT_MARK_TAG.equals(name)) {
            eventMarkHandler.initialize(name);
            return eventMarkHandler;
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
		return HOLE_GUIDE_TAG.equals(name);
    }

	/**
	 * 後処理
	 */
	@Override
	protected void finish() throws XmlParseException {
        // On failure guide stays null and the exception names the missing element.
        if (validate()) {
            guide = new Notice(holeMapFileName, eventMark);
        }
    }

	/**
	 * 子のハンドラ終了通知処理
	 * @param handler 子ハンドラ
	 */
	@Override
	protected void onChildFinished(Object handler) {
        // Any other child is ignored; only the event-mark handler fills a field.
        if (eventMarkHandler == handler) {
            eventMark = eventMarkHandler.getPoint();
        }
	}
	
	public Notice getGuide() {
		return guide;
	}
	
	/**
	 * 初期化
	 */
	public void reset() {
		guide = null;
		holeMapFileName = null;
        eventMark = null;

	}

	@Override
	public String getTag() {
		return HOLE_GUIDE_TAG;
	}
}
