/*
 * Parses a badge-detail XML response with SAX into a list of BadgeDetail entries. startDocument
 * resets the text buffer and the list. startElement opens a new entry at each badge element and
 * stamps it with the constructor's badge type. endElement copies trimmed text into that entry or
 * into the status and error fields, and adds the entry to the list when its badge element closes.
 */
package jp.co.bradetix.android.golf.score.activity.badge.io;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler;
import jp.co.bradetix.android.golf.score.utils.Utilities;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BadgeDetailHandler extends BaseDataHandler implements BadgeHandlerInterface {

	/** array that contains badge detail */
	private ArrayList<BadgeDetail>	mBadgesDetail;
	/** success or failure */
	private String					mStatusCode;
	/** badge detail entity */
	private BadgeDetail				mBadgeDetail;
	/** badge type */
	private int						mBadgeType;

	/**
	 * The type is not read from the response; every entry created in startElement receives this
	 * value.
	 */
	public BadgeDetailHandler(int badgeType) {
		this.mBadgeType = badgeType;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// Text is trimmed and blank text becomes null, so " Eagle " is stored as "Eagle" and an
		// empty element as null.
		String temp = sb.toString().trim();
		if ("".equalsIgnoreCase(temp))
			temp = null;
		if ("error_code".equalsIgnoreCase(localName)) {
			setApiErrorCode(temp);
		} else if (STATUS.equalsIgnoreCase(localName)) {
			mStatusCode = temp;
		} else if (BADGE_ID.equalsIgnoreCase(localName)) {
			mBadgeDetail.mBadgeId = Utilities.getInstance().tryParseInt(temp);
		} else if (BADGE_IMAGE.equalsIgnoreCase(localName)) {
			mBadgeDetail.mBadgeImage = temp;
		} else if (ACQUIRED_DATE.equalsIgnoreCase(localName)) {
			mBadgeDetail.mAcquiredDate = temp;
		} else if (BADGE_NAME.equalsIgnoreCase(localName)) {
			mBadgeDetail.mBadgeName = temp;
		} else if (BADGE_DESCRIPTION.equalsIgnoreCase(localName)) {
			mBadgeDetail.mBadgeDescription = temp;
		} else if (BADGE.equalsIgnoreCase(localName)) {
			mBadgesDetail.add(mBadgeDetail);
		}

		// Clearing the buffer after every closing element keeps one element's text from running
		// into the next.
		sb.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		sb = new StringBuilder();
		// A fresh list per document means a second parse with the same handler drops earlier
		// results, and the getter returns null before any parse.
		mBadgesDetail = new ArrayList<BadgeDetail>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (BADGE.equalsIgnoreCase(localName)) {
			mBadgeDetail = new BadgeDetail();
			mBadgeDetail.setBadgeType(mBadgeType);
		}
	}

	/**
	 * get array of badges detail
	 * 
	 * @return
	 */
	public ArrayList<BadgeDetail> getBadgesDetail() {
		return mBadgesDetail;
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
