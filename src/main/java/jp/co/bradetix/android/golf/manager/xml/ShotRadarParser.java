/*
 * Builds the PathLayer for a shotRadar element from an enable flag, a central angle and a list of
 * CentricArc entries. All values are read in place with nextText. Arc values are held for each
 * CentricArc element and are either added as an arc or dropped when that element ends. The
 * shotRadar end tag checks the flag and angle and creates the PathLayer returned by getShotRadar.
 */
package jp.co.bradetix.android.golf.manager.xml;

import geo.style.CentricArc;
import geo.style.PathLayer;
import jp.co.bradetix.android.golf.base.HexUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShotRadarParser extends XmlNodeHandler {
    /** ハンドラのXML要素名 */
    public static final String SHOT_RADAR_TAG = "shotRadar";
    /** ハンドラのXML要素名 */
    public static final String ENABLE_TAG = "enable";
    /** ハンドラのXML要素名 */
    public static final String CENTRAL_ANGLE_TAG = "centralAngle";
    /** ハンドラのXML要素名 */
    public static final String CENTRIC_ARC_TAG = "centricArc";
    /** ハンドラのXML要素名 */
    public static final String CENTRIC_ARC_ELEMENT_TAG = "CentricArc";
    /** ハンドラのXML要素名 */
    public static final String YARDS_TAG = "yards";
    /** ハンドラのXML要素名 */
    public static final String TEN_DEGREE_GRADATION_LENGTH_TAG = "tenDegreeGradationLength";
    /** ハンドラのXML要素名 */
    public static final String TWO_DEGREE_GRADATION_LENGTH_TAG = "twoDegreeGradationLength";

    private PathLayer shotRadar;
    /**
     * A Boolean object, so null can mean the enable element was missing or held text other than
     * true or false.
     */
    private Boolean enabled;
    /**
     * Starts at Integer.MIN_VALUE, and any negative value counts as missing.
     */
    private int centralAngle;
    private List<CentricArc> centricArcs;
    private int yards;
    private int tenDegreeGradationLength;
    private int twoDegreeGradationLength;

    public ShotRadarParser(XmlNodeHandler parent) {
        super(parent);
        initialize();
    }

    /**
     * Clears only the per-arc values; the radar-wide fields are kept.
     */
    private void reset() {
        this.yards = Integer.MIN_VALUE;
        this.tenDegreeGradationLength = Integer.MIN_VALUE;
        this.twoDegreeGradationLength = Integer.MIN_VALUE;
    }

    @Override public XmlElementHandler startElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        final String tag = parser.getName();
        if (ENABLE_TAG.equals(tag)) {
            final String text = parser.nextText();
            // Matching ignores case; any other text leaves enabled as it was, so the end check
            // throws if it is still null.
            if (text.equalsIgnoreCase("true")) {
                this.enabled = Boolean.TRUE;
            }
            else if (text.equalsIgnoreCase("false")) {
                this.enabled = Boolean.FALSE;
            }
            return this;
        }
        if (CENTRAL_ANGLE_TAG.equals(tag)) {
            this.centralAngle = HexUtils.parseInt(parser.nextText(), -1);
            return this;
        }
        if (YARDS_TAG.equals(tag)) {
            // Unparsable text gives -1 and an absent element leaves Integer.MIN_VALUE; both fail
            // the non-negative test when the arc closes.
            this.yards = HexUtils.parseInt(parser.nextText(), -1);
            return this;
        }
        if (TEN_DEGREE_GRADATION_LENGTH_TAG.equals(tag)) {
            this.tenDegreeGradationLength = HexUtils.parseInt(parser.nextText(), -1);
            return this;
        }
        if (TWO_DEGREE_GRADATION_LENGTH_TAG.equals(tag)) {
            this.twoDegreeGradationLength = HexUtils.parseInt(parser.nextText(), -1);
            return this;
        }
        return this;
    }

    /**
     * Returns true only on the shotRadar end tag, after requiring an enable value and a
     * non-negative central angle; if either check fails it throws XmlParseException.
     */
    @Override protected boolean isEndTag(String tag) throws XmlParseException {
        if (SHOT_RADAR_TAG.equals(tag)) {
            if (this.enabled == null) {
                throw new XmlParseException(ENABLE_TAG);
            }
            if (this.centralAngle < 0) {
                throw new XmlParseException(CENTRAL_ANGLE_TAG);
            }
            this.shotRadar = new PathLayer(this.enabled, this.centralAngle, this.centricArcs);
            return true;
        }
        if (CENTRIC_ARC_ELEMENT_TAG.equals(tag)) {
            // An arc missing any value, or with a negative one, is dropped without an error.
            // Example: yards 100, ten-degree length 20 and two-degree length 5 add an arc; yards
            // -1 adds nothing.
            if (this.yards >= 0 && this.tenDegreeGradationLength >= 0 && this.twoDegreeGradationLength >= 0) {
                this.centricArcs.add(new CentricArc(this.yards, this.tenDegreeGradationLength, this.twoDegreeGradationLength));
            }
            // Runs for every CentricArc, whether it was added or not, so the next arc starts
            // unset.
            reset();
        }
        return false;
    }

    @Override protected void finish() {}

    @Override protected void onChildFinished(Object handler) {}

    public PathLayer getShotRadar() {
        return this.shotRadar;
    }

    /**
     * Call before each shotRadar element: it clears the result and flag, sets the angle to unset
     * and starts a new arc list.
     */
    public void initialize() {
        this.shotRadar = null;
        this.enabled = null;
        this.centralAngle = Integer.MIN_VALUE;
        this.centricArcs = new ArrayList<CentricArc>();
        reset();
    }

    @Override public String getTag() {
        return SHOT_RADAR_TAG;
    }
}
