/*
 * Parses the server's XML for a downloaded score with SAX callbacks. It builds one
 * SyncScoreDownInfo, three lists of hole records and three course-info objects for the front, back
 * and other courses, plus competition data. startDocument must run first, as it creates every
 * container and the text buffer. Each closing tag's trimmed text goes into mValue, and endElement
 * either handles the tag itself or passes it down a chain: setScoreInfo, setScoreInfoExtra,
 * setScoreDetail, setScoreMemberInfo, then setScoreFairWay, where unmatched names are dropped.
 * startElement begins a new hole record at each FrontScore, BackScore or OtherScore tag, and the
 * matching close adds it to its list.
 */
package jp.co.bradetix.android.golf.score.sync.handler;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.entity.SyncScoreDetail;
import jp.co.bradetix.android.golf.score.entity.SyncScoreDownInfo;
import jp.co.bradetix.android.golf.score.sync.entity.SyncCourseInfo;
import jp.co.bradetix.android.golf.score.sync.entity.SyncGetScoreInterface;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Error codes are handed to the base handler; everything else stays in the fields below until a
 * caller reads it after the parse.
 */
public class SyncScoreDownHandler extends BaseDataHandler implements SyncGetScoreInterface{
	private int							mTotal;
	private String						mStatusCode;
	private String						mCompeCode;
	private String						mCompeOwner;
	private String						mCompeMembers;
	/**
	 * Trimmed text of the element being closed, null when blank. endElement sets it before any
	 * setter runs, so the setters read a meaningful value only during that call.
	 */
	private String						mValue;
	private SyncScoreDownInfo			mSyncScoreDownInfo;
	private ArrayList<SyncScoreDetail> 	mFrontScore;
	private ArrayList<SyncScoreDetail>	mBackScore;
	private ArrayList<SyncScoreDetail>	mExtraScore;
	private SyncCourseInfo				mFrontCourseInfo;
	private SyncCourseInfo				mBackCourseInfo;
	private SyncCourseInfo				mExtraCourseInfo;
	/**
	 * Hole record being filled. It is replaced at the start of each FrontScore, BackScore or
	 * OtherScore element and added to the matching list when that element closes.
	 */
	private SyncScoreDetail				mSyncScoreDetail;
	/**
	 * Comma-joined values of every course_id_no and inout_type element, in document order, with a
	 * comma after each; the getters strip the last one.
	 */
	private StringBuilder				mCompeCourseIds;
	private StringBuilder				mCompeInoutTypes;


	/**
	 * Fills per-hole fields of the current hole record. Numeric tags go through tryParseInt, and
	 * the mark fields keep the raw text. Names not matched here go on to setScoreMemberInfo.
	 */
	private void setScoreDetail(String localName) {
		if ("Yard".equalsIgnoreCase(localName)){
			mSyncScoreDetail.yard = Utilities.getInstance().tryParseInt(mValue);
			return;
		}
		if ("Par".equalsIgnoreCase(localName)){
			mSyncScoreDetail.par = Utilities.getInstance().tryParseInt(mValue);
			return;
		}
		if ("Score".equalsIgnoreCase(localName)){
			mSyncScoreDetail.score = Utilities.getInstance().tryParseInt(mValue);
			return;
		}
		if ("Pat".equalsIgnoreCase(localName)){
			mSyncScoreDetail.pat = Utilities.getInstance().tryParseInt(mValue);
			return;
		}
		if ("Fairway".equalsIgnoreCase(localName)){
			mSyncScoreDetail.fairway = mValue;
			return;
		}
		if ("OB".equalsIgnoreCase(localName)){
			mSyncScoreDetail.ob = mValue;
			return;
		}
		if ("Bunker".equalsIgnoreCase(localName)){
			mSyncScoreDetail.bunker = mValue;
			return;
		}
		if ("Penalty".equalsIgnoreCase(localName)){
			mSyncScoreDetail.penalty = mValue;
			return;
		}
		setScoreMemberInfo(localName);
	}

	/**
	 * Last step of the setter chain. It routes club, OB, fairway, bunker and penalty detail text
	 * to the front, back or extra course by its prefix. A name matching nothing is ignored without
	 * error.
	 */
	private void setScoreFairWay(String localName) {
		if ("frontclub".equalsIgnoreCase(localName)){
			mFrontCourseInfo.clubData = mValue;
			return;
		}
		if ("backclub".equalsIgnoreCase(localName)){
			mBackCourseInfo.clubData = mValue;
			return;
		}
		if ("extraclub".equalsIgnoreCase(localName)){
			mExtraCourseInfo.clubData = mValue;
			return;
		}
		if ("frontobdetail".equalsIgnoreCase(localName)){
			mFrontCourseInfo.obData = mValue;
			return;
		}
		if ("backobdetail".equalsIgnoreCase(localName)){
			mBackCourseInfo.obData = mValue;
			return;
		}
		if ("extraobdetail".equalsIgnoreCase(localName)){
			mExtraCourseInfo.obData = mValue;
			return;
		}
		if ("frontfairwaydetail".equalsIgnoreCase(localName)){
			mFrontCourseInfo.fairwayData = mValue;
			return;
		}
		if ("backfairwaydetail".equalsIgnoreCase(localName)){
			mBackCourseInfo.fairwayData = mValue;
			return;
		}
		if ("extrafairwaydetail".equalsIgnoreCase(localName)){
			mExtraCourseInfo.fairwayData = mValue;
			return;
		}
		if ("frontbunkerdetail".equalsIgnoreCase(localName)){
			mFrontCourseInfo.bunkerData = mValue;
			return;
		}
		if ("backbunkerdetail".equalsIgnoreCase(localName)){
			mBackCourseInfo.bunkerData = mValue;
			return;
		}
		if ("extrabunkerdetail".equalsIgnoreCase(localName)){
			mExtraCourseInfo.bunkerData = mValue;
			return;
		}
		if ("frontpenaltydetail".equalsIgnoreCase(localName)){
			mFrontCourseInfo.penaltyData = mValue;
			return;
		}
		if ("backpenaltydetail".equalsIgnoreCase(localName)){
			mBackCourseInfo.penaltyData = mValue;
			return;
		}
		if ("extrapenaltydetail".equalsIgnoreCase(localName)){
			mExtraCourseInfo.penaltyData = mValue;
			return;
		}
	}

	/**
	 * First step of the setter chain, for round-level fields. The chain tests names in order, so a
	 * tag matched here, such as ScoreId, never reaches the later setters.
	 */
	private void setScoreInfo(String localName) {
		if ("UserId".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.userId = mValue;
			return;
		}
		if ("RoundDate".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.roundDate = DateTimeUtils.getServerSyncSingleDateTime(mValue);
			return;
		}
		if ("Gid".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.gcId = Utilities.getInstance().tryParseInt(mValue);
			return;
		}
		if ("ScoreId".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.scoreNo = Utilities.getInstance().tryParseInt(mValue);
			return;
		}
		if ("GName".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.gcName = mValue;
			return;
		}
		if("Weather".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.weather = Utilities.getInstance().tryParseInt(mValue);
			return;
		}
		if("Wind".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.wind = Utilities.getInstance().tryParseInt(mValue);
			return;
		}
		if("GreenCd".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.greenNo= Utilities.getInstance().tryParseInt(mValue);
			return;
		}
		if("GreenName".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.greenName= mValue;
			return;
		}
		if ("TeeCd".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.teeNo = Utilities.getInstance().tryParseInt(mValue);
			return;
		}
		if ("TeeName".equalsIgnoreCase(localName)){
			// TeeName reads the buffer rather than mValue, so an empty tee name is stored as an
			// empty string, not null.
			mSyncScoreDownInfo.teeName = sb.toString().trim();
			return;
		}
		if("CourseRate".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.courseRate = Utilities.getInstance().tryParseDouble(mValue);;
			return;
		}
		if("Address".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.courseAddress= mValue;
			return;
		}
		setScoreInfoExtra(localName);
	}

	/**
	 * Handles course codes, names and in/out types for the three courses, plus the statistic
	 * flags, comment, members, handicaps and timestamps. Tags with the Other prefix fill
	 * mExtraCourseInfo.
	 */
	private void setScoreInfoExtra(String localName) {
		if ("FrontCourseCd".equalsIgnoreCase(localName)){
			mFrontCourseInfo.courseIdNo = Utilities.getInstance().tryParseInt(mValue);
			return;
		}
		if ("FrontInoutType".equalsIgnoreCase(localName)){
			mFrontCourseInfo.inoutType = mValue;
			return;
		}
		if ("FrontCourseName".equalsIgnoreCase(localName)){
			mFrontCourseInfo.courseName = mValue;
			return;
		}
		if ("BackCourseCd".equalsIgnoreCase(localName)){
			mBackCourseInfo.courseIdNo = Utilities.getInstance().tryParseInt(mValue);
			return;
		}
		if ("BackInoutType".equalsIgnoreCase(localName)){
			mBackCourseInfo.inoutType = mValue;
			return;
		}
		if ("BackCourseName".equalsIgnoreCase(localName)){
			mBackCourseInfo.courseName = mValue;
			return;
		}
		if ("OtherCourseCd".equalsIgnoreCase(localName)){
			mExtraCourseInfo.courseIdNo = Utilities.getInstance().tryParseInt(mValue);
			return;
		}
		if ("OtherInoutType".equalsIgnoreCase(localName)){
			mExtraCourseInfo.inoutType = mValue;
			return;
		}
		if ("OtherCourseName".equalsIgnoreCase(localName)){
			mExtraCourseInfo.courseName = mValue;
			return;
		}
		if ("PatFlg".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.patFlag = Utilities.getInstance().tryParseInt(mValue);
			return;
		}
		if ("FairwayFlg".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.fairwayFlag = Utilities.getInstance().tryParseInt(mValue);
			return;
		}
		if ("OBFlg".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.obFlag = Utilities.getInstance().tryParseInt(mValue);
			return;
		}
		if ("BunkerFlg".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.bunkerFlag = Utilities.getInstance().tryParseInt(mValue);
			return;
		}
		if ("PenaltyFlg".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.penaltyFlag = Utilities.getInstance().tryParseInt(mValue);
			return;
		}
		if ("Comment".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.comment= mValue;
			return;
		}
		if ("Member1".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.member1 = mValue;
			return;
		}
		if ("Member2".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.member2 = mValue;
			return;
		}
		if ("Member3".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.member3 = mValue;
			return;
		}
		if ("user_hdcp".equalsIgnoreCase(localName)){
			// Handicaps go through tryParseIntHandicap instead of tryParseInt.
			mSyncScoreDownInfo.user_hdcp = Utilities.getInstance().tryParseIntHandicap(mValue);
			return;
		}
		if ("member1_hdcp".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.member1_hdcp = Utilities.getInstance().tryParseIntHandicap(mValue);
			return;
		}
		if ("member2_hdcp".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.member2_hdcp = Utilities.getInstance().tryParseIntHandicap(mValue);
			return;
		}
		if ("member3_hdcp".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.member3_hdcp = Utilities.getInstance().tryParseIntHandicap(mValue);
			return;
		}
		if ("ModifyDate".equalsIgnoreCase(localName)){
			mSyncScoreDownInfo.modifyDateTime = DateTimeUtils.getServerSyncModifyDateTime(mValue);
			return;
		}
		if ("CreateDate".equalsIgnoreCase(localName)){
			// Uses getServerSyncDownCreateDateTime, a different conversion from the
			// getServerSyncCreateDateTime used by PostScoreHandler.
			mSyncScoreDownInfo.createDateTime = DateTimeUtils.getServerSyncDownCreateDateTime(mValue);
			return;
		}
		setScoreDetail(localName);
	}

	/**
	 * Stores each companion's score text per course, keyed by member number 1 to 3 and the front,
	 * back or extra prefix; other names go on to setScoreFairWay.
	 */
	private void setScoreMemberInfo(String localName) {
		if ("frontmemberscore1".equalsIgnoreCase(localName)){
			mFrontCourseInfo.scoreMember1 = mValue;
			return;
		}
		if ("backmemberscore1".equalsIgnoreCase(localName)){
			mBackCourseInfo.scoreMember1 = mValue;
			return;
		}
		if ("extramemberscore1".equalsIgnoreCase(localName)){
			mExtraCourseInfo.scoreMember1 = mValue;
			return;
		}
		if ("frontmemberscore2".equalsIgnoreCase(localName)){
			mFrontCourseInfo.scoreMember2 = mValue;
			return;
		}
		if ("backmemberscore2".equalsIgnoreCase(localName)){
			mBackCourseInfo.scoreMember2 = mValue;
			return;
		}
		if ("extramemberscore2".equalsIgnoreCase(localName)){
			mExtraCourseInfo.scoreMember2 = mValue;
			return;
		}
		if ("frontmemberscore3".equalsIgnoreCase(localName)){
			mFrontCourseInfo.scoreMember3 = mValue;
			return;
		}
		if ("backmemberscore3".equalsIgnoreCase(localName)){
			mBackCourseInfo.scoreMember3 = mValue;
			return;
		}
		if ("extramemberscore3".equalsIgnoreCase(localName)){
			mExtraCourseInfo.scoreMember3 = mValue;
			return;
		}
		setScoreFairWay(localName);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		//全データを取得後に最終データを入れる
		mValue =  sb.toString().trim();
		if ("".equals(mValue)) mValue = null;
		// Tags tested here take priority over the setter chain, so a name listed here never
		// reaches it.
		if ("error_code".equalsIgnoreCase(localName)) {
			setApiErrorCode(mValue);
		} else if ("Total".equalsIgnoreCase(localName)) {
			mTotal = Utilities.getInstance().tryParseInt(mValue);
		} else if ("Status".equalsIgnoreCase(localName)) {
			mStatusCode = mValue;
		} else if ("FrontScore".equalsIgnoreCase(localName)){
			mFrontScore.add(mSyncScoreDetail);
		} else if ("BackScore".equalsIgnoreCase(localName)){
			mBackScore.add(mSyncScoreDetail);
		} else if ("OtherScore".equalsIgnoreCase(localName)){
			mExtraScore.add(mSyncScoreDetail);
		} else if ("course_id_no".equalsIgnoreCase(localName)){
			// A comma is appended even for an empty value, so positions stay aligned with
			// inout_type. For example, course ids 12, empty and 34 give 12,,34 once the trailing
			// comma is trimmed.
			if (mValue != null)
				mCompeCourseIds.append(mValue.trim());
			mCompeCourseIds.append(",");
		} else if ("inout_type".equalsIgnoreCase(localName)){
			if (mValue != null)
				mCompeInoutTypes.append(mValue.trim());
			mCompeInoutTypes.append(",");
		} else if ("compe_code".equalsIgnoreCase(localName)){
			mCompeCode = mValue;
		} else if ("compe_owner".equalsIgnoreCase(localName)){
			mCompeOwner = mValue;
		} else if ("compe_members".equalsIgnoreCase(localName)){
			mCompeMembers = mValue;
		} else {
			setScoreInfo(localName);
		}
		// Clearing the buffer stops one element's text from running into the next.
		sb.setLength(0);
	}

	/**
	 * Drops one trailing comma when the buffer holds more than one character, so 12,34, becomes
	 * 12,34. A lone comma from a single empty course_id_no is returned as is. A document with no
	 * course_id_no gives an empty string. Returns null only before startDocument has run.
	 */
	public String getCompeCourseIds() {
		if (mCompeCourseIds == null) {
			return null;
		}
		if (mCompeCourseIds.length() > 1 && mCompeCourseIds.charAt(mCompeCourseIds.length() -1) == ',') {
			return mCompeCourseIds.toString().substring(0, mCompeCourseIds.length() -1);
		} else {
			return mCompeCourseIds.toString();
		}
	}

	/**
	 * Same trimming as getCompeCourseIds, applied to the inout_type values.
	 */
	public String getCompeInoutTypes() {
		if (mCompeInoutTypes == null) {
			return null;
		}
		if (mCompeInoutTypes.length() > 1 && mCompeInoutTypes.charAt(mCompeInoutTypes.length() -1) == ',') {
			return mCompeInoutTypes.toString().substring(0, mCompeInoutTypes.length() -1);
		} else {
			return mCompeInoutTypes.toString();
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Every container is rebuilt here, so a handler reused for another document starts with
		// empty score lists and course info.
		sb = new StringBuilder();
		mSyncScoreDownInfo = new SyncScoreDownInfo();
		mFrontScore = new ArrayList<SyncScoreDetail>();
		mBackScore = new ArrayList<SyncScoreDetail>();
		mExtraScore = new ArrayList<SyncScoreDetail>();
		mFrontCourseInfo = new SyncCourseInfo();
		mBackCourseInfo = new SyncCourseInfo();
		mExtraCourseInfo = new SyncCourseInfo();
		mCompeCourseIds = new StringBuilder();
		mCompeInoutTypes = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Each score wrapper gets a fresh record, so list entries never share an object.
		if ("FrontScore".equalsIgnoreCase(localName)){
			mSyncScoreDetail = new SyncScoreDetail();
		} else if ("BackScore".equalsIgnoreCase(localName)){
			mSyncScoreDetail = new SyncScoreDetail();
		} else if ("OtherScore".equalsIgnoreCase(localName)){
			mSyncScoreDetail = new SyncScoreDetail();
		}
	}

	public SyncCourseInfo getBackCourseInfo() {
		return mBackCourseInfo;
	}

	public ArrayList<SyncScoreDetail> getBackScore() {
		return mBackScore;
	}

	public String getCompeCode() {
		return mCompeCode;
	}

	public String getCompeMembers() {
		return mCompeMembers;
	}

	public String getCompeOwner() {
		return mCompeOwner;
	}

	public SyncCourseInfo getExtraCourseInfo() {
		return mExtraCourseInfo;
	}

	public ArrayList<SyncScoreDetail> getExtraScore() {
		return mExtraScore;
	}

	public SyncCourseInfo getFrontCourseInfo() {
		return mFrontCourseInfo;
	}

	/**
	 * Live list filled during parsing, with one entry per FrontScore element in document order.
	 */
	public ArrayList<SyncScoreDetail> getFrontScore() {
		return mFrontScore;
	}

	public String getStatusCode() {
		return mStatusCode;
	}

	public SyncScoreDownInfo getSyncScoreDownInfo() {
		return mSyncScoreDownInfo;
	}

	/**
	 * 0 when the reply held no Total element, from the int default.
	 */
	public int getTotal() {
		return mTotal;
	}


}
