package jp.co.bradetix.android.golf.score.sync.handler;

import org.xml.sax.SAXException;

/**
 * SAX handler for the round delete reply (WS 400): the API error code and the status.
 */
public class DeleteRoundHandler extends BaseDataHandler {
	private String	mStatus;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		sb = new StringBuilder();
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		String value = sb.toString().trim();
		if ("error_code".equalsIgnoreCase(localName)) {
			setApiErrorCode(value);
		} else if ("status".equalsIgnoreCase(localName)) {
			mStatus = value;
		}
		sb.setLength(0);
	}

	public String getStatus() {
		return mStatus;
	}
}
