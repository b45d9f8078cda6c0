/*
 * Parses a badge-list XML response with SAX into Badge entries, plus a total count and a status. A
 * Badge is created when a badge element opens. Its id, type, name, image, real and target counts
 * are filled as their elements close, and it is appended when the badge element closes.
 * total_badge and status are kept as raw strings.
 */
package jp.co.bradetix.android.golf.score.activity.badge.io;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.badge.entity.Badge;
import jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler;
import jp.co.bradetix.android.golf.score.utils.Utilities;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ListBadgeHandler extends BaseDataHandler implements BadgeHandlerInterface {

	/** contains all of badges */
	private ArrayList<Badge>	mBadges;
	/** Total of badges */
	private String				mTotalBadge;
	/** success or failure */
	private String				mStatusCode;
	/** badge of current data */
	private Badge				mBadge;

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// Trimmed text with nothing left becomes null, for example an element holding only spaces.
		String temp = sb.toString().trim();
		if ("".equalsIgnoreCase(temp))
			temp = null;
		if ("error_code".equalsIgnoreCase(localName)) {
			setApiErrorCode(temp);
		} else if (STATUS.equalsIgnoreCase(localName)) {
			mStatusCode = temp;
		} else if (BADGE_ID.equalsIgnoreCase(localName)) {
			mBadge.mBadgeId = Utilities.getInstance().tryParseInt(temp);
		} else if (BADGE_TYPE_ID.equalsIgnoreCase(localName)) {
			mBadge.mBadgeType = Utilities.getInstance().tryParseInt(temp);
		} else if (BADGE_NAME.equalsIgnoreCase(localName)) {
			mBadge.mBadgeName = temp;
		} else if (BADGE_IMAGE.equalsIgnoreCase(localName)) {
			mBadge.mBadgeImage = temp;
		} else if (BADGE_REAL.equalsIgnoreCase(localName)) {
			mBadge.mBadgeReal = Utilities.getInstance().tryParseInt(temp);
		} else if (BADGE_TARGET.equalsIgnoreCase(localName)) {
			mBadge.mBadgeTarget = Utilities.getInstance().tryParseInt(temp);
		} else if (BADGE.equalsIgnoreCase(localName)) {
			mBadges.add(mBadge);
		} else if (TOTAL_BADGE.equalsIgnoreCase(localName)) {
			mTotalBadge = temp;
		}

		// Clearing the buffer here keeps text of one element from carrying into the next.
		sb.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		sb = new StringBuilder();
		// A new list per document means reusing the handler for another parse discards the earlier
		// badges.
		mBadges = new ArrayList<Badge>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (BADGE.equalsIgnoreCase(localName)) {
			mBadge = new Badge();
		}
	}

	/**
	 * get array of badges
	 * 
	 * @return
	 */
	public ArrayList<Badge> getBadges() {
		return mBadges;
	}

	/**
	 * get status code
	 * 
	 * @return {@link String}
	 */
	public String getStatusCode() {
		return mStatusCode;
	}

	/**
	 * get total of badges
	 * 
	 * @return {@link String}
	 */
	public String getTotalBadge() {
		return mTotalBadge;
	}
}
