/*
 * Turns an XML stream into a ContentsXml by walking pull-parser events and passing each start and
 * end tag to whichever handler is current. Handlers return the handler that takes the next event,
 * so control moves into child handlers and back out without recursion. Parsing stops at the end of
 * the document or as soon as a handler returns null.
 */
package jp.co.bradetix.android.golf.manager.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XMLコンテンツ解析クラス
 */
public class CourseXmlParser {
	private static final String logTag = "l";

	/**
	 * One root handler is created with the parser and reused by every parse call; parseEvents
	 * resets it first.
	 */
	private final OutputDataParser rootHandler;

	public CourseXmlParser() {
		rootHandler = new OutputDataParser();
	}

	private ContentsXml parseEvents(XmlPullParser parser) throws XmlPullParserException, IOException,
            XmlParseException {
		rootHandler.reset();

		try {
			XmlElementHandler curHandler = rootHandler;
			while (true) {
				boolean end = false;

				// Text, whitespace and other event types fall through with no handler call, and
				// the loop only advances the parser.
				switch (parser.getEventType()) {
				case XmlPullParser.START_TAG:
						curHandler = curHandler.startElement(parser);
						break;
				case XmlPullParser.END_TAG:
						curHandler = curHandler.endElement(parser);
						break;
				case XmlPullParser.END_DOCUMENT:
						end = true;
						break;
				}
				if (end || null == curHandler) {
					break;
				}
				// When a handler has read a leaf element with nextText, the parser already sits on
				// that element's end tag, so this step moves past it and that end tag never
				// reaches endElement.
				parser.next();
			}
		} catch (XmlParseException e) {
			// Rethrows with the same element name plus the parser's current line number.
			throw new XmlParseException(e.element, parser.getLineNumber());
		}
		return rootHandler.getOutput();
	}

	public ContentsXml parse(InputStream stream) throws XmlPullParserException,
            IOException, XmlParseException {
		XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stream, "UTF-8");
        } catch (XmlPullParserException e) {
            // An encoding or input setup failure gives null rather than an exception, so callers
            // must check for null.
            return null;
        }

		return parseEvents(parser);
	}
}
