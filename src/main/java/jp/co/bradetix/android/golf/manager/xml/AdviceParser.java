/*
 * Collects the texts of the file name, message and yardage child elements of an advice element
 * and, on its end tag, builds a Property from them. Call reset before reusing the handler, or
 * values from an earlier element stay in place.
 */
package jp.co.bradetix.android.golf.manager.xml;

import java.io.IOException;

import geo.style.Property;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * アドバイスのXML用ハンドラです。
 */
public class AdviceParser extends XmlNodeHandler {
	public static final String TAG = "advice";
	public static final String FILE_NAME_TAG = "strFileName";
	public static final String MESSAGE_TAG = "strMessage";
	public static final String SHOW_YARDAGE_TAG = "showYardage";

	private Property advice;
	private String fileName;
	private String message;
	private String showYardage;

	private boolean validate() throws XmlParseException {
		if (fileName == null) {
			throw new XmlParseException(FILE_NAME_TAG);
		}
		if (message == null) {
			throw new XmlParseException(MESSAGE_TAG);
		}
		if (showYardage == null) {
			throw new XmlParseException(SHOW_YARDAGE_TAG);
		}

		return true;
	}


	public AdviceParser(XmlNodeHandler parent) {
		super(parent);

		reset();
	}

	@Override
	public XmlElementHandler startElement(XmlPullParser xpp) throws XmlPullParserException, IOException {
		final String tag = xpp.getName();

		if (FILE_NAME_TAG.equals(tag)) {
			// nextText reads the element's text and moves to its end tag; other tags are ignored
			// and this handler stays active.
			this.fileName = xpp.nextText();
		}
		else if (MESSAGE_TAG.equals(tag)) {
			this.message = xpp.nextText();
		}
		else if (SHOW_YARDAGE_TAG.equals(tag)) {
			this.showYardage = xpp.nextText();
		}

		return this;
	}

	@Override
	protected boolean isEndTag(String tag) throws XmlParseException {
		return TAG.equals(tag);
	}

	@Override
	protected void finish() throws XmlParseException {
		// A missing message becomes empty text, so only a missing file name or yardage flag makes
		// validate throw.
		if (message == null) {
			message = "";
		}

		if (validate()) {
			// The yardage flag is true only for the text true in any letter case; any other text
			// gives false.
			this.advice = new Property(fileName, message, showYardage.equalsIgnoreCase("true"));
		}
	}

	@Override
	protected void onChildFinished(Object child) {
	}

	/**
	 * アドバイスを取得します。
	 *
	 * @return アドバイス
	 */
	public Property getAdvice() {
		return advice;
	}

	public void reset() {
		this.advice = null;
		this.fileName = null;
		this.message = null;
		this.showYardage = null;
	}

	@Override
	public String getTag() {
		return TAG;
	}
}
