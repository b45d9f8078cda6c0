/*
 * Collects the numeric text of each valueTag child into a list of Double until the listTag end tag
 * is reached. Both names come from configure, so one instance can read any such list.
 */
package jp.co.bradetix.android.golf.manager.xml;

import jp.co.bradetix.android.golf.base.HexUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DoubleListHandler extends XmlNodeHandler {
    private String tag;
    private String valueTag;
    private List<Double> values;

    /**
     * Starts with empty names; the parent calls configure with the real element names before use.
     */
    public DoubleListHandler(XmlNodeHandler parent) {
        super(parent);
        configure("", "");
    }

    @Override public XmlElementHandler startElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        final String tag = parser.getName();
        if (tag.equals(this.valueTag)) {
            final double d = HexUtils.parseDouble(parser.nextText(), Double.NaN);
            // Entries for which parsing yields NaN are skipped, so the list can be shorter than
            // the number of child elements.
            if (!Double.isNaN(d)) {
                this.values.add(d);
            }
        }
        return this;
    }

    @Override protected boolean isEndTag(String tag) {
        return tag.equals(this.tag);
    }

    @Override protected void finish() throws XmlParseException {}

    @Override protected void onChildFinished(Object handler) {}

    public List<Double> getValues() {
        return this.values;
    }

    /**
     * Allocates a new list each time, so values already handed out through getValues are not
     * appended to.
     */
    public void configure(String listTag, String valueTag) {
        this.tag = listTag;
        this.valueTag = valueTag;
        this.values = new ArrayList<Double>();
    }

    @Override public String getTag() {
        return this.tag;
    }
}
