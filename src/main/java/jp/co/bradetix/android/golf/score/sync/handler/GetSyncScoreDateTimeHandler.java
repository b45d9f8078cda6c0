package jp.co.bradetix.android.golf.score.sync.handler;

import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;

import org.xml.sax.SAXException;

/**
 * SAX handler for the score download reply (WS 397) when only the round's date is wanted: reads
 * Total, Status and ModifyDate, as SyncScoreDownHandler does, and ignores the rest.
 */
public class GetSyncScoreDateTimeHandler extends BaseDataHandler {
	private int		mTotal;
	private String	mStatus;
	private long	mModifyDateTime	= -1;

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
		} else if ("Total".equalsIgnoreCase(localName)) {
			mTotal = Utilities.getInstance().tryParseInt(value);
		} else if ("Status".equalsIgnoreCase(localName)) {
			mStatus = value;
		} else if ("ModifyDate".equalsIgnoreCase(localName)) {
			mModifyDateTime = DateTimeUtils.getServerSyncModifyDateTime(value);
		}
		sb.setLength(0);
	}

	public int getTotal() {
		return mTotal;
	}

	public String getStatus() {
		return mStatus;
	}

	public long getModifyDateTime() {
		return mModifyDateTime;
	}
}
