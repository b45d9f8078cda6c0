/*
 * Parses the server's XML reply to a posted score with SAX callbacks, keeping the result status,
 * the server score id, the create and modify times and any earned badges. startDocument must run
 * first, since it allocates the text buffer, a first badge and the badge list. startElement begins
 * a fresh badge at each badge or putt_badge tag. endElement stores the buffered text of the
 * closing tag in the matching field, then clears the buffer. Callers read the results through the
 * getters once parsing ends.
 */
package jp.co.bradetix.android.golf.score.sync.handler;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.activity.badge.io.BadgeHandlerInterface;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PostScoreHandler extends BaseDataHandler implements BadgeHandlerInterface {
	private String				mStatusCode;
	private long				mCreateDateTime;
	private long				mModifyDateTime;
	private int					mScoreNoServer;
	private BadgeDetail mBadgeDetail;
	private ArrayList<BadgeDetail> mBadgesDetail;

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Blank text becomes null, so badge and date fields store null rather than an empty
		// string.
		String	mValue =  sb.toString().trim();
		if ("".equals(mValue)) mValue = null;
		if ("error_code".equalsIgnoreCase(localName)) {
			setApiErrorCode(mValue);
		} else if ("ScoreId".equalsIgnoreCase(localName)) {
			// ScoreId and status read the buffer directly, so an empty status gives an empty
			// string, not null.
			mScoreNoServer = Utilities.getInstance().tryParseInt(sb.toString().trim());
		} else if ("status".equalsIgnoreCase(localName)) {
			mStatusCode = sb.toString().trim();
		} else if ("ModifyDate".equalsIgnoreCase(localName)){
			mModifyDateTime = DateTimeUtils.getServerSyncModifyDateTime(mValue);
		} else if ("CreateDate".equalsIgnoreCase(localName)) {
			mCreateDateTime = DateTimeUtils.getServerSyncCreateDateTime(mValue);
		} else if ("badge_id".equalsIgnoreCase(localName)
				|| "putt_badge_id".equalsIgnoreCase(localName)) {
			// Badge and putt badge tags share the fields of the BadgeDetail created when their
			// wrapper opened.
			mBadgeDetail.mBadgeId = Utilities.getInstance().tryParseInt(mValue);
		} else if ("badge_type".equalsIgnoreCase(localName)
				|| "putt_badge_type".equalsIgnoreCase(localName)) {
			mBadgeDetail.setBadgeType(Utilities.getInstance().tryParseInt(mValue));
		} else if ("badge_image".equalsIgnoreCase(localName)
				|| "putt_badge_image".equalsIgnoreCase(localName)) {
			mBadgeDetail.mBadgeImage = mValue;
		} else if ("modified_date".equalsIgnoreCase(localName)
				|| "putt_modified_date".equalsIgnoreCase(localName)) {
			mBadgeDetail.mAcquiredDate= mValue;
		} else if ("badge_name".equalsIgnoreCase(localName)
				 || "putt_badge_name".equalsIgnoreCase(localName)) {
			mBadgeDetail.mBadgeName= mValue;			
		} else if ("badge_desc".equalsIgnoreCase(localName)
				|| "putt_badge_desc".equalsIgnoreCase(localName)) {
			mBadgeDetail.mBadgeDescription = mValue;			
		} else if ("badge".equalsIgnoreCase(localName)
				|| "putt_badge".equalsIgnoreCase(localName)) {
			// Since startElement replaces mBadgeDetail at each wrapper, every list entry is a
			// separate object.
			mBadgesDetail.add(mBadgeDetail);
		}
		sb.setLength(0);
	}


	public void startDocument() throws SAXException {
		super.startDocument();
		sb 	= new StringBuilder();
		// An initial badge keeps the setters from writing through null if badge child tags appear
		// outside any wrapper.
		mBadgeDetail =  new BadgeDetail();
		mBadgesDetail = new ArrayList<BadgeDetail>();
	}
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("badge".equalsIgnoreCase(localName) || "putt_badge".equalsIgnoreCase(localName)) {
		    mBadgeDetail = new BadgeDetail();
	    }
	}

	/**
	 * Live list built during parsing; empty when the reply held no badges.
	 */
	public ArrayList<BadgeDetail> getBadgeList() {
		return mBadgesDetail;
	}

	public long getCreateDateTime() {
		return mCreateDateTime;
	}
	public long getModifyDateTime() {
		return mModifyDateTime;
	}
	public int getScoreNoServer() {
		return mScoreNoServer;
	}
	public String getStatusCode() {
		return mStatusCode;
	}
}
