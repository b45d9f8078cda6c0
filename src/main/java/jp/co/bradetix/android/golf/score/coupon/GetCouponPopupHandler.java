/*
 * Parses the coupon popup XML with SAX and keeps the trimmed text of the text, show and url
 * elements for the getters.
 */
package jp.co.bradetix.android.golf.score.coupon;

import jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetCouponPopupHandler extends BaseDataHandler{

	private static final String TEXT = "text";
	private static final String SHOW = "show";
	private static final String URL = "url";

	private String mShow;
	private String mText;
	private String mUrl;


	@Override
	public void endElement(final String uri, final String localName, final String qName)
	        throws SAXException {

		super.endElement(uri, localName, qName);
		// Trimmed text of the element just closed; whitespace-only content becomes null. Names
		// match case-insensitively, a repeated element overwrites the earlier value, and the
		// buffer is cleared at every end tag so text never carries over.
		String temp = sb.toString().trim();

		if ("".equals(temp)){
            temp = null;
        }
		if (TEXT.equalsIgnoreCase(localName)){
            mText = temp;
        }else if (SHOW.equalsIgnoreCase(localName)){
            mShow = temp;
        }else if (URL.equalsIgnoreCase(localName)){
            mUrl = temp;
        }

		sb.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Each document starts with a fresh buffer.
		this.sb = new StringBuilder();
	}

	@Override
	public void startElement(final String uri, final String localName, final String qName,
			final Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
	}

	public String getShow() {
		return mShow;
	}

	public String getText() {
		return mText;
	}

	public String getUrl() {
		return mUrl;
	}
}
