/*
 * Builds a Style from a panorama element holding a hole file name and a configurations list.
 * startElement reads the file name as text and hands the configurations element to a
 * ConfigurationListHandler that it resets first. onChildFinished takes that handler's list, and
 * finish requires both values and creates the Style that getResult returns.
 */
package jp.co.bradetix.android.golf.manager.xml;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import geo.style.Decoration;
import geo.style.Style;

public class PanoramaHandler extends XmlNodeHandler {

    public final static String PANORAMA_TAG = "panorama";

    public final static String HOLE_FILE_NAME_TAG = "holeFileName";

    private Style result;

    private String holeFileName;
    private List<Decoration> configurations;

    private ConfigurationListHandler configurationsHandler = new ConfigurationListHandler(this);

    public PanoramaHandler(XmlNodeHandler parent) {
        super(parent);
        this.reset();
    }

    /**
     * The hole file name is checked first, so a panorama lacking both reports that tag.
     */
    private boolean checkComplete() throws XmlParseException {
        if (holeFileName == null) {
            throw new XmlParseException(HOLE_FILE_NAME_TAG);
        }
        if (configurations == null) {
            throw new XmlParseException(ConfigurationListHandler.CONFIGURATIONS_TAG);
        }
        return true;
    }

    @Override
    protected boolean isEndTag(String tag) {
        return PANORAMA_TAG.equals(tag);
    }

    @Override
    protected void finish() throws XmlParseException {
        if (checkComplete()) {
            this.result = new Style(holeFileName, configurations);
        }
    }

    @Override
    protected void onChildFinished(Object child) {
        if (child == configurationsHandler) {
            // Keeps the child's list object itself; it stays intact because the child's next reset
            // creates a new list instead of clearing this one.
            this.configurations = configurationsHandler.getConfigurations();
        }
    }

    public Style getResult() {
        return result;
    }

    /**
     * Configurations go back to null, so a panorama without its own configurations element fails
     * checkComplete even if an earlier panorama had one.
     */
    public void reset() {
        this.result = null;
        this.holeFileName = null;
        this.configurations = null;
    }

    @Override
    public XmlElementHandler startElement(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        String tag = parser.getName();
        if (HOLE_FILE_NAME_TAG.equals(tag)) {
            holeFileName = parser.nextText();
        } else if (ConfigurationListHandler.CONFIGURATIONS_TAG.equals(tag)) {
            this.configurationsHandler.reset();
            return configurationsHandler;
        }
        return this;
    }

    @Override
    public String getTag() {
        return PANORAMA_TAG;
    }
}
