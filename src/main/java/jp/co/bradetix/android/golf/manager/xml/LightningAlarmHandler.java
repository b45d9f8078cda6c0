/*
 * Collects each LightningAlarm entry inside lightningAlarm into a Hint, built from the
 * escapeRoutesName text and the confirmationButtonCoordinate point. The point is read by a
 * PointHandler child and stored through onChildFinished. Each entry is checked and added at its
 * own end tag, and then its fields are cleared. The alarms list grows until initialize replaces
 * it.
 */
package jp.co.bradetix.android.golf.manager.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import geo.style.Hint;
import geometry.IntPoint;

/**
 * 雷警報XML要素ハンドラ
 */
public class LightningAlarmHandler extends XmlNodeHandler {
    public static final String LIGHTNING_ALARM_TAG = "lightningAlarm";
    public static final String LIGHTNING_ALARM_CLASS_TAG = "LightningAlarm";
    public static final String ESCAPE_ROUTES_NAME_TAG = "escapeRoutesName";
    public static final String CONFIRMATION_BUTTON_COORDINATE_TAG = "confirmationButtonCoordinate";

    private List<Hint> alarms;
    private String escapeRoutesName;
    private IntPoint confirmationButtonCoordinate;

    private final PointHandler confirmationButtonHandler;

    /**
     * コンストラクタ
     * @param parent 親ハンドラ
     */
    public LightningAlarmHandler(XmlNodeHandler parent) {
        super(parent);
        confirmationButtonHandler = new PointHandler(this);
        initialize();
    }

    /**
     * Clears only the fields of the current entry; the alarms list is kept.
     */
    private void reset() {
        escapeRoutesName = null;
        confirmationButtonCoordinate = null;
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
        if (ESCAPE_ROUTES_NAME_TAG.equals(name)) {
            escapeRoutesName = parser.nextText();
        } else if (CONFIRMATION_BUTTON_COORDINATE_TAG.equals(name)) {
            confirmationButtonHandler.initialize(name);
            return confirmationButtonHandler;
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
        // The closing lightningAlarm tag ends the handler. A LightningAlarm end tag finishes one
        // entry and keeps control here.
        if (LIGHTNING_ALARM_TAG.equals(name)) {
            return true;
        }
        if (name.equals(LIGHTNING_ALARM_CLASS_TAG)) {
            // Checked directly here rather than in a validate method. A missing name is reported
            // before a missing coordinate.
            if (null == escapeRoutesName) {
                throw new XmlParseException(ESCAPE_ROUTES_NAME_TAG);
            }
            if (null == confirmationButtonCoordinate) {
                throw new XmlParseException(CONFIRMATION_BUTTON_COORDINATE_TAG);
            }
            alarms.add(new Hint(escapeRoutesName, confirmationButtonCoordinate));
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
        if (handler == confirmationButtonHandler) {
            confirmationButtonCoordinate = confirmationButtonHandler.getPoint();
        }
    }

    public List<Hint> getAlarms() {
        return alarms;
    }

    /**
     * 初期化
     */
    public void initialize() {
        // A new list, so one returned earlier by getAlarms is not emptied.
        alarms = new ArrayList<>();
        reset();
    }

    @Override
    public String getTag() {
        return LIGHTNING_ALARM_TAG;
    }
}
