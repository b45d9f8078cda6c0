/*
 * Base of a handler chain in which endElement returns the handler that takes the next event. On
 * its own end tag a handler finishes, reports itself to its parent and returns that parent, which
 * is null at the root; any other end tag keeps it active.
 */
package jp.co.bradetix.android.golf.manager.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class XmlNodeHandler implements XmlElementHandler {
	private final XmlNodeHandler parent;

	protected XmlNodeHandler(XmlNodeHandler parent) {
		this.parent = parent;
	}

	@Override
	public XmlElementHandler endElement(XmlPullParser xpp) throws XmlParseException {
		final String tag = xpp.getName();

		if (isEndTag(tag)) {
			finish();
			if (parent != null) {
				parent.onChildFinished(this);
			}

			return parent;
		}

		return this;
	}

	@Override
	public abstract XmlElementHandler startElement(XmlPullParser xpp) throws XmlPullParserException, IOException;

	protected abstract boolean isEndTag(String tag) throws XmlParseException;
	protected abstract void finish() throws XmlParseException;
	protected abstract void onChildFinished(Object instance);
}
