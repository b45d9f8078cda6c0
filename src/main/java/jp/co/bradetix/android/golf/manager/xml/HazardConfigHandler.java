/*
 * Reads the eight colour components of a hazardConfiguration element (alpha, red, green and blue
 * for the line colour and for the text colour) and builds a ColorScheme from them when the element
 * ends. Every component is a leaf element read with nextText, so no child handlers are involved.
 * Components start at Integer.MIN_VALUE to mark them unread. reset must run before the handler is
 * reused, otherwise values from the previous element carry over.
 */
package jp.co.bradetix.android.golf.manager.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import geo.style.Argb;
import geo.style.ColorScheme;
import jp.co.bradetix.android.golf.base.HexUtils;

/**
 * 障害物領域設定XML要素ハンドラ
 */
public class HazardConfigHandler extends XmlNodeHandler {
    public static final String HAZARD_CONFIGURATION_TAG = "hazardConfiguration";
    public static final String LINE_COLOR_A_TAG = "lineColorA";
    public static final String LINE_COLOR_R_TAG = "lineColorR";
    public static final String LINE_COLOR_G_TAG = "lineColorG";
    public static final String LINE_COLOR_B_TAG = "lineColorB";
    public static final String TEXT_COLOR_A_TAG = "textColorA";
    public static final String TEXT_COLOR_R_TAG = "textColorR";
    public static final String TEXT_COLOR_G_TAG = "textColorG";
    public static final String TEXT_COLOR_B_TAG = "textColorB";

    /**
     * Stays null until finish succeeds; reset sets it back to null.
     */
    private ColorScheme configuration;
    private int lineAlpha;
    private int lineRed;
    private int lineGreen;
    private int lineBlue;
    private int textAlpha;
    private int textRed;
    private int textGreen;
    private int textBlue;

    /**
     * コンストラクタ
     * @param parent 親ハンドラ
     */
    public HazardConfigHandler(XmlNodeHandler parent) {
        super(parent);
        reset();
    }

    /**
     * Checks the line components A, R, G, B first, then the text components in the same order, and
     * throws naming the first unread one. A component given twice keeps its last value.
     */
    private boolean validate() throws XmlParseException {
        if (Integer.MIN_VALUE == lineAlpha) {
            throw new XmlParseException(LINE_COLOR_A_TAG);
        }
        if (Integer.MIN_VALUE == lineRed) {
            throw new XmlParseException(LINE_COLOR_R_TAG);
        }
        if (Integer.MIN_VALUE == lineGreen) {
            throw new XmlParseException(LINE_COLOR_G_TAG);
        }
        if (Integer.MIN_VALUE == lineBlue) {
            throw new XmlParseException(LINE_COLOR_B_TAG);
        }
        if (Integer.MIN_VALUE == textAlpha) {
            throw new XmlParseException(TEXT_COLOR_A_TAG);
        }
        if (Integer.MIN_VALUE == textRed) {
            throw new XmlParseException(TEXT_COLOR_R_TAG);
        }
        if (Integer.MIN_VALUE == textGreen) {
            throw new XmlParseException(TEXT_COLOR_G_TAG);
        }
        if (Integer.MIN_VALUE == textBlue) {
            throw new XmlParseException(TEXT_COLOR_B_TAG);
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
        // Unrecognised tags are ignored and control stays with this handler.
        String name = parser.getName();
        if (LINE_COLOR_A_TAG.equals(name)) {
            // The fallback equals the unset sentinel, so an unparsable component fails validation
            // exactly like a missing one. Parsed values are passed to Argb without any range check
            // here.
            lineAlpha = HexUtils.parseInt(parser.nextText(), Integer.MIN_VALUE);
        } else if (LINE_COLOR_R_TAG.equals(name)) {
            lineRed = HexUtils.parseInt(parser.nextText(), Integer.MIN_VALUE);
        } else if (LINE_COLOR_G_TAG.equals(name)) {
            lineGreen = HexUtils.parseInt(parser.nextText(), Integer.MIN_VALUE);
        } else if (LINE_COLOR_B_TAG.equals(name)) {
            lineBlue = HexUtils.parseInt(parser.nextText(), Integer.MIN_VALUE);
        } else if (TEXT_COLOR_A_TAG.equals(name)) {
            textAlpha = HexUtils.parseInt(parser.nextText(), Integer.MIN_VALUE);
        } else if (TEXT_COLOR_R_TAG.equals(name)) {
            textRed = HexUtils.parseInt(parser.nextText(), Integer.MIN_VALUE);
        } else if (TEXT_COLOR_G_TAG.equals(name)) {
            textGreen = HexUtils.parseInt(parser.nextText(), Integer.MIN_VALUE);
        } else if (TEXT_COLOR_B_TAG.equals(name)) {
            textBlue = HexUtils.parseInt(parser.nextText(), Integer.MIN_VALUE);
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
        // The component end tags are consumed by nextText and never arrive here, so only the
        // closing hazardConfiguration tag is seen, and it ends the handler.
        if (HAZARD_CONFIGURATION_TAG.equals(name)) {
            return true;
        }
        return false;
    }

    /**
     * 後処理
     */
    @Override
    protected void finish() throws XmlParseException {
        // When validation throws, configuration stays null and the exception carries the first
        // missing component's tag.
        if (validate()) {
            configuration = new ColorScheme(
                    new Argb(lineAlpha, lineRed, lineGreen, lineBlue),
                    new Argb(textAlpha, textRed, textGreen, textBlue));
        }
    }

    /**
     * 子のハンドラ終了通知処理
     * @param handler 子ハンドラ
     */
    @Override
    protected void onChildFinished(Object handler) {
    }

    public ColorScheme getConfiguration() {
        return configuration;
    }

    /**
     * The constructor calls this too, so a fresh handler starts with every component unset.
     */
    public void reset() {
        configuration = null;
        lineAlpha = Integer.MIN_VALUE;
        lineRed = Integer.MIN_VALUE;
        lineGreen = Integer.MIN_VALUE;
        lineBlue = Integer.MIN_VALUE;
        textAlpha = Integer.MIN_VALUE;
        textRed = Integer.MIN_VALUE;
        textGreen = Integer.MIN_VALUE;
        textBlue = Integer.MIN_VALUE;
    }

    @Override
    public String getTag() {
        return HAZARD_CONFIGURATION_TAG;
    }
}
