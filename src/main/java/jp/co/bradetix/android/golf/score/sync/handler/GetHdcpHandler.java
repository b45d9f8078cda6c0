package jp.co.bradetix.android.golf.score.sync.handler;

import jp.co.bradetix.android.golf.score.utils.Utilities;

import org.xml.sax.SAXException;

/**
 * SAX handler for the handicap reply (WS 401). No file shows that reply's tag names, so the tags
 * read are the Hdcp column names, show_hdcp and real_hdcp.
 */
public class GetHdcpHandler extends BaseDataHandler {
	private int		mShowHdcp;
	private float	mRealHdcp;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		sb = new StringBuilder();
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		String value = sb.toString().trim();
		if ("".equals(value)) value = null;
		if ("error_code".equalsIgnoreCase(localName)) {
			setApiErrorCode(value);
		} else if ("show_hdcp".equalsIgnoreCase(localName)) {
			mShowHdcp = Utilities.getInstance().tryParseInt(value);
		} else if ("real_hdcp".equalsIgnoreCase(localName)) {
			mRealHdcp = Utilities.getInstance().tryParseFloat(value);
		}
		sb.setLength(0);
	}

	public int getShowHdcp() {
		return mShowHdcp;
	}

	public float getRealHdcp() {
		return mRealHdcp;
	}
}
