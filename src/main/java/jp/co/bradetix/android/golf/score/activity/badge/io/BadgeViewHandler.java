/*
 * Parses a badge-view XML response with SAX into BadgeDetail entries, one per badge element. Each
 * opening badge element starts a new entry. On each closing element the trimmed text goes to the
 * open entry, the status or the API error code, and the entry joins the list when its badge
 * element closes.
 */
package jp.co.bradetix.android.golf.score.activity.badge.io;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler;
import jp.co.bradetix.android.golf.score.utils.Utilities;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BadgeViewHandler extends BaseDataHandler implements BadgeHandlerInterface {

	/** contains badges obtained */
	private ArrayList<BadgeDetail>	mBadgeViews;
	/** success or failure */
	private String					mStatusCode;
	/** badge view of current data */
	private BadgeDetail				mBadgeView;

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// Blank or whitespace-only text is turned into null rather than kept as an empty string.
		String temp = sb.toString().trim();
		if ("".equalsIgnoreCase(temp))
			temp = null;
		if ("error_code".equalsIgnoreCase(localName)) {
			setApiErrorCode(temp);
		} else if (STATUS.equalsIgnoreCase(localName)) {
			mStatusCode = temp;
		} else if (BADGE_ID.equalsIgnoreCase(localName)) {
			mBadgeView.mBadgeId = Utilities.getInstance().tryParseInt(temp);
		} else if (BADGE_IMAGE.equalsIgnoreCase(localName)) {
			mBadgeView.mBadgeImage = temp;
		} else if (BADGE_TYPE.equalsIgnoreCase(localName)) {
			mBadgeView.setBadgeType(Utilities.getInstance().tryParseInt(temp));
		} else if (BADGE_NAME.equalsIgnoreCase(localName)) {
			mBadgeView.mBadgeName = temp;
		} else if (BADGE_DESCRIPTION.equalsIgnoreCase(localName)) {
			mBadgeView.mBadgeDescription = temp;
		} else if (BADGE_MODIFIED_DATE.equalsIgnoreCase(localName)) {
			mBadgeView.mAcquiredDate = temp;
		} else if (BADGE.equalsIgnoreCase(localName)) {
			mBadgeViews.add(mBadgeView);
		}

		// Resetting the buffer after every closing element keeps the next element's text separate.
		sb.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		sb = new StringBuilder();
		// The list is rebuilt per document, so getBadges returns null until a parse has started.
		mBadgeViews = new ArrayList<BadgeDetail>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (BADGE.equalsIgnoreCase(localName)) {
			mBadgeView = new BadgeDetail();
		}
	}

	/**
	 * get array of obtained badge of user
	 * 
	 * @return
	 */
	public ArrayList<BadgeDetail> getBadges() {
		return mBadgeViews;
	}

	/**
	 * get status code
	 * 
	 * @return {@link String}
	 */
	public String getStatusCode() {
		return mStatusCode;
	}

}
