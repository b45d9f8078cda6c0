/*
 * Parses a score XML document with SAX into ScoreInputEntity rows for up to three nine-hole
 * groups: front, back and sub. characters collects element text into a shared buffer. endElement
 * turns each finished element into one of two things: a round-wide header value held in a field,
 * or, for a hole element, a comma-separated row written into that group's nine entities. Each
 * group's list is built lazily by createData, which copies the header fields at that moment, so
 * header elements must come before the first hole element of a group. startDocument must run
 * before the other callbacks, and getList is read once parsing has ended.
 */
package jp.co.bradetix.android.golf.score.activity.input.handler;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;
import jp.co.bradetix.android.golf.score.utils.Utilities;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Input3Entity用SAXパーサー処理。
 */
public class GetDataInput3Handler extends DefaultHandler {

	/** [XML]patFlag */
	private static final String PAT_FLAG = "patFlag";
	/** scoreBankType */
	private static final String SCOREBANK_TYPE = "scoreBankType";
	/** [XML]modifyDateTime */
	private static final String MODIFY_DATETIME = "modifyDateTime";
	/** [XML]frontinoutType */
	private static final String FRONT_INOUT_TYPE = "frontinoutType";
	/** [XML]backinoutType */
	private static final String BACK_INOUT_TYPE = "backinoutType";
	/** [XML]subinoutType */
	private static final String SUB_INOUT_TYPE = "subinoutType";
	/** username */
	private static final String USERNAME = "username";
	/** member1 */
	private static final String MEMBER1 = "member1";
	/** member2 */
	private static final String MEMBER2 = "member2";
	/** member3 */
	private static final String MEMBER3 = "member3";

	/** [XML]member1Email */
	private static final String MEMBER1_EMAIL = "member1Email";
	/** [XML]member2Email */
	private static final String MEMBER2_EMAIL = "member2Email";
	/** [XML]member3Email */
	private static final String MEMBER3_EMAIL = "member3Email";
	/** [XML]member1Id */
	private static final String MEMBER1_ID = "member1Id";
	/** [XML]member2Id */
	private static final String MEMBER2_ID = "member2Id";
	/** [XML]member3Id */
	private static final String MEMBER3_ID = "member3Id";

	/** [XML]frontcourseIdNo */
	private static final String FRONT_COURSE_ID_NO = "frontcourseIdNo";
	/** [XML]frontHoleIdNoShow */
	private static final String FRONT_HOLE_ID_NO_SHOW = "frontHoleIdNoShow";
	/** [XML]frontHoleIdNo */
	private static final String FRONT_HOLE_ID_NO = "frontHoleIdNo";
	/** [XML]frontpar */
	private static final String FRONT_PAR = "frontpar";
	/** [XML]frontyard */
	private static final String FRONT_YARD = "frontyard";
	/** [XML]fronthdcpNo */
	private static final String FRONT_HDCP = "fronthdcpNo";
	/** [XML]frontuserScore */
	private static final String FRONT_USERSCORE = "frontuserScore";
	/** [XML]frontuserPat */
	private static final String FRONT_USERPAT = "frontuserPat";
	/** [XML]frontmemberscore1 */
	private static final String FRONT_MEMBERSCORE1 = "frontmemberscore1";
	/** [XML]frontmemberscore2 */
	private static final String FRONT_MEMBERSCORE2 = "frontmemberscore2";
	/** [XML]frontmemberscore3 */
	private static final String FRONT_MEMBER_SCORE3 = "frontmemberscore3";

	/** [XML]backcourseIdNo */
	private static final String BACK_COURSE_ID_NO = "backcourseIdNo";
	/** [XML]backHoleIdNoShow */
	private static final String BACK_HOLE_ID_NO_SHOW = "backHoleIdNoShow";
	/** [XML]backHoleIdNo */
	private static final String BACK_HOLE_ID_NO = "backHoleIdNo";
	/** [XML]backpar */
	private static final String BACK_PAR = "backpar";
	/** [XML]backyard */
	private static final String BACK_YARD = "backyard";
	/** [XML]backhdcpNo */
	private static final String BACK_HDCP = "backhdcpNo";
	/** [XML]backuserScore */
	private static final String BACK_USERSCORE = "backuserScore";
	/** [XML]backuserPat */
	private static final String BACK_USERPAT = "backuserPat";
	/** [XML]backmemberscore1 */
	private static final String BACK_MEMBERSCORE1 = "backmemberscore1";
	/** [XML]backmemberscore2 */
	private static final String BACK_MEMBERSCORE2 = "backmemberscore2";
	/** [XML]backmemberscore3 */
	private static final String BACK_MEMBER_SCORE3 = "backmemberscore3";

	/** [XML]subcourseIdNo */
	private static final String SUB_COURSE_ID_NO = "subcourseIdNo";
	/** [XML]subHoleIdNoShow */
	private static final String SUB_HOLE_ID_NO_SHOW = "subHoleIdNoShow";
	/** [XML]subHoleIdNo */
	private static final String SUB_HOLE_ID_NO = "subHoleIdNo";
	/** [XML]subpar */
	private static final String SUB_PAR = "subpar";
	/** [XML]subyard */
	private static final String SUB_YARD = "subyard";
	/** [XML]subhdcpNo */
	private static final String SUB_HDCP = "subhdcpNo";
	/** [XML]subuserScore */
	private static final String SUB_USERSCORE = "subuserScore";
	/** [XML]subuserPat */
	private static final String SUB_USERPAT = "subuserPat";
	/** [XML]submemberscore1 */
	private static final String SUB_MEMBERSCORE1 = "submemberscore1";
	/** [XML]submemberscore2 */
	private static final String SUB_MEMBERSCORE2 = "submemberscore2";
	/** [XML]submemberscore3 */
	private static final String SUB_MEMBER_SCORE3 = "submemberscore3";

	/** 結果受け取り用Array */
	private ArrayList<ScoreInputEntity> mArrayList;
	/** 内部処理用StringBuilder */
	private StringBuilder mSb;

	/** 1Ｈ目からのリスト */
	private ArrayList<ScoreInputEntity> mListFront = null;
	/** 10Ｈ目からのリスト */
	private ArrayList<ScoreInputEntity> mListBack = null;
	/** 19Ｈ目からのリスト */
	private ArrayList<ScoreInputEntity> mListSub = null;

	/** [XML]patFlag */
	private int mPatFlag;
	/** scoreBankType */
	private int mScoreBankType;
	/** [XML]modifyDateTime */
	private long mModifyDateTime;
	/** [XML]frontinoutType */
	private String mFrontinoutType;
	/** [XML]backinoutType */
	private String mBackinoutType;
	/** [XML]subinoutType */
	private String mSubinoutType;
	/** username */
	private String mUserName;
	/** member1 */
	private String mMember1;
	/** member2 */
	private String mMember2;
	/** member3 */
	private String mMember3;

	/** [XML]member1Email */
	private String mMember1Email;
	/** [XML]member2Email */
	private String mMember2Email;
	/** [XML]member3Email */
	private String mMember3Email;
	/** [XML]member1Id */
	private String mMember1Id;
	/** [XML]member2Id */
	private String mMember2Id;
	/** [XML]member3Id */
	private String mMember3Id;

	/** 処理中の要素の文字列 */
	private String mData;

	/**
	 * 内部処理用。初期化処理。
	 * @return 処理結果。
	 */
	private ArrayList<ScoreInputEntity> createData() {
		// Builds nine fresh entities, one per hole of a group, each holding a snapshot of the
		// header values parsed so far. A header element that arrives later, for example username
		// after frontpar, never reaches these entities. Hole-specific fields keep the entity's
		// defaults until a createHole method fills them.
		ArrayList<ScoreInputEntity> list = new ArrayList<ScoreInputEntity>();
		ScoreInputEntity entity;

		for(int i = 0; i < 9; i++) {
			entity = new ScoreInputEntity();
			entity.patFlag = this.mPatFlag;
			entity.scoreBankType = this.mScoreBankType;
			entity.userName = this.mUserName;
			entity.member1 = this.mMember1;
			entity.member2 = this.mMember2;
			entity.member3 = this.mMember3;
			entity.member1Email = this.mMember1Email;
			entity.member2Email = this.mMember2Email;
			entity.member3Email = this.mMember3Email;
			entity.modifyDateTime = this.mModifyDateTime;
			entity.member1Id = this.mMember1Id;
			entity.member2Id = this.mMember2Id;
			entity.member3Id = this.mMember3Id;

			list.add(entity);
		}

		return list;
	}

	/**
	 * 内部処理用。10Ｈ目からのデータ処理。
	 * @param value 設定データ。
	 * @param element 要素名。
	 */
	private void createHoleBack(String value, String element) {
		// The back list is created only on the first back-hole element. Later elements reuse it,
		// so each element fills one field across the same nine entities.
		if(this.mListBack == null) {
			this.mListBack = this.createData();
		}
		// Splits the row on commas, one value per hole in order. For example, backpar "4,3,5" sets
		// par to 4, 3 and 5 on the first three entities and leaves the other six unchanged. A null
		// value (empty element) splits to nothing, but the list above is still created.
		// String.split drops trailing empty items, so "4,3," gives two values, while the inner
		// empty item of "4,,5" is passed on as an empty string.
		String[] array = (value == null) ? new String[0] : value.split(",");
		int count = array.length;
		int intValue;
		ScoreInputEntity entity;

		// Index j addresses the nine-entry list, so a row is expected to hold at most nine values.
		for(int j = 0; j < count; j++) {
			entity = this.mListBack.get(j);
			intValue = -1;
			if(array[j] != null) {
				intValue = Utilities.getInstance().tryParseInt(array[j]);
			}

			// inoutType is rewritten on every back-hole element from the current mBackinoutType,
			// so the backinoutType element must precede the hole rows for its value to reach them.
			entity.inoutType = this.mBackinoutType;

			if(BACK_COURSE_ID_NO.equalsIgnoreCase(element)) {
				entity.courseIdNo = intValue;
			} else if(BACK_HOLE_ID_NO_SHOW.equalsIgnoreCase(element)) {
				entity.holeIdNoShow = intValue;
			} else if(BACK_HOLE_ID_NO.equalsIgnoreCase(element)) {
				entity.holeIdNo = intValue;
			} else if(BACK_PAR.equalsIgnoreCase(element)) {
				entity.par = intValue;
			} else if(BACK_YARD.equalsIgnoreCase(element)) {
				entity.yard = intValue;
			} else if(BACK_HDCP.equalsIgnoreCase(element)) {
				entity.hdcpNo = intValue;
			} else if(BACK_USERSCORE.equalsIgnoreCase(element)) {
				entity.userScore = intValue;
			} else if(BACK_USERPAT.equalsIgnoreCase(element)) {
				entity.userPat = intValue;
			} else if(BACK_MEMBERSCORE1.equalsIgnoreCase(element)) {
				// memberScore is indexed from 1 for the three members; slot 0 is never written by
				// this handler.
				entity.memberScore[1] = intValue;
			} else if(BACK_MEMBERSCORE2.equalsIgnoreCase(element)) {
				entity.memberScore[2] = intValue;
			} else if(BACK_MEMBER_SCORE3.equalsIgnoreCase(element)) {
				entity.memberScore[3] = intValue;
			}
		}
	}

	/**
	 * 内部処理用。1Ｈ目からのデータ処理。
	 * @param value 設定データ。
	 * @param element 要素名。
	 */
	private void createHoleFront(String value, String element) {
		// Same field-filling logic as createHoleBack, applied to the front list and front element
		// names, with inoutType taken from mFrontinoutType.
		if(this.mListFront == null) {
			this.mListFront = this.createData();
		}
		String[] array = (value == null) ? new String[0] : value.split(",");
		int count = array.length;
		int intValue;
		ScoreInputEntity entity;

		for(int j = 0; j < count; j++) {
			entity = this.mListFront.get(j);
			intValue = -1;
			if(array[j] != null) {
				intValue = Utilities.getInstance().tryParseInt(array[j]);
			}

			entity.inoutType = this.mFrontinoutType;

			if(FRONT_COURSE_ID_NO.equalsIgnoreCase(element)) {
				entity.courseIdNo = intValue;
			} else if(FRONT_HOLE_ID_NO_SHOW.equalsIgnoreCase(element)) {
				entity.holeIdNoShow = intValue;
			} else if(FRONT_HOLE_ID_NO.equalsIgnoreCase(element)) {
				entity.holeIdNo = intValue;
			} else if(FRONT_PAR.equalsIgnoreCase(element)) {
				entity.par = intValue;
			} else if(FRONT_YARD.equalsIgnoreCase(element)) {
				entity.yard = intValue;
			} else if(FRONT_HDCP.equalsIgnoreCase(element)) {
				entity.hdcpNo = intValue;
			} else if(FRONT_USERSCORE.equalsIgnoreCase(element)) {
				entity.userScore = intValue;
			} else if(FRONT_USERPAT.equalsIgnoreCase(element)) {
				entity.userPat = intValue;
			} else if(FRONT_MEMBERSCORE1.equalsIgnoreCase(element)) {
				entity.memberScore[1] = intValue;
			} else if(FRONT_MEMBERSCORE2.equalsIgnoreCase(element)) {
				entity.memberScore[2] = intValue;
			} else if(FRONT_MEMBER_SCORE3.equalsIgnoreCase(element)) {
				entity.memberScore[3] = intValue;
			}
		}
	}

	/**
	 * 内部処理用。19Ｈ目からのデータ処理。
	 * @param value 設定データ。
	 * @param element 要素名。
	 */
	private void createHoleSub(String value, String element) {
		// Same field-filling logic as createHoleBack, applied to the sub list and sub element
		// names, with inoutType taken from mSubinoutType.
		if(this.mListSub == null) {
			this.mListSub = this.createData();
		}
		String[] array = (value == null) ? new String[0] : value.split(",");
		int count = array.length;
		int intValue;
		ScoreInputEntity entity;

		for(int j = 0; j < count; j++) {
			entity = this.mListSub.get(j);
			intValue = -1;
			if(array[j] != null) {
				intValue = Utilities.getInstance().tryParseInt(array[j]);
			}

			entity.inoutType = this.mSubinoutType;

			if(SUB_COURSE_ID_NO.equalsIgnoreCase(element)) {
				entity.courseIdNo = intValue;
			} else if(SUB_HOLE_ID_NO_SHOW.equalsIgnoreCase(element)) {
				entity.holeIdNoShow = intValue;
			} else if(SUB_HOLE_ID_NO.equalsIgnoreCase(element)) {
				entity.holeIdNo = intValue;
			} else if(SUB_PAR.equalsIgnoreCase(element)) {
				entity.par = intValue;
			} else if(SUB_YARD.equalsIgnoreCase(element)) {
				entity.yard = intValue;
			} else if(SUB_HDCP.equalsIgnoreCase(element)) {
				entity.hdcpNo = intValue;
			} else if(SUB_USERSCORE.equalsIgnoreCase(element)) {
				entity.userScore = intValue;
			} else if(SUB_USERPAT.equalsIgnoreCase(element)) {
				entity.userPat = intValue;
			} else if(SUB_MEMBERSCORE1.equalsIgnoreCase(element)) {
				entity.memberScore[1] = intValue;
			} else if(SUB_MEMBERSCORE2.equalsIgnoreCase(element)) {
				entity.memberScore[2] = intValue;
			} else if(SUB_MEMBER_SCORE3.equalsIgnoreCase(element)) {
				entity.memberScore[3] = intValue;
			}
		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may deliver one element's text in several chunks, so text is appended here and only
		// read in endElement. mSb is created in startDocument, which the parser calls before any
		// characters.
		super.characters(ch, start, length);

		if(ch != null) {
			this.mSb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// Empty or whitespace-only text becomes null, so a header field gets null rather than "",
		// and the hole methods receive no values to split.
		this.mData = this.mSb.toString().trim();
		if("".equals(this.mData)) {
			this.mData = null;
		}

		// Names are matched on localName, ignoring case. SAX fills localName when namespace
		// processing is on; without it localName may be empty and no branch matches.
		if(PAT_FLAG.equalsIgnoreCase(localName)) {
			this.mPatFlag = Utilities.getInstance().tryParseInt(this.mData);
		} else if(SCOREBANK_TYPE.equalsIgnoreCase(localName)) {
			this.mScoreBankType = Utilities.getInstance().tryParseInt(this.mData);
		} else if(MODIFY_DATETIME.equalsIgnoreCase(localName)) {
			this.mModifyDateTime = Utilities.getInstance().tryParseLong(this.mData);
		} else if(FRONT_INOUT_TYPE.equalsIgnoreCase(localName)) {
			this.mFrontinoutType = this.mData;
		} else if(BACK_INOUT_TYPE.equalsIgnoreCase(localName)) {
			this.mBackinoutType = this.mData;
		} else if(SUB_INOUT_TYPE.equalsIgnoreCase(localName)) {
			this.mSubinoutType = this.mData;
		} else if(USERNAME.equalsIgnoreCase(localName)) {
			this.mUserName = this.mData;
		} else if(MEMBER1.equalsIgnoreCase(localName)) {
			this.mMember1 = this.mData;
		} else if(MEMBER2.equalsIgnoreCase(localName)) {
			this.mMember2 = this.mData;
		} else if(MEMBER3.equalsIgnoreCase(localName)) {
			this.mMember3 = this.mData;
		} else if(MEMBER1_ID.equalsIgnoreCase(localName)) {
			this.mMember1Id = this.mData;
		} else if(MEMBER2_ID.equalsIgnoreCase(localName)) {
			this.mMember2Id = this.mData;
		} else if(MEMBER3_ID.equalsIgnoreCase(localName)) {
			this.mMember3Id = this.mData;
		} else if(MEMBER1_EMAIL.equalsIgnoreCase(localName)) {
			this.mMember1Email = this.mData;
		} else if(MEMBER2_EMAIL.equalsIgnoreCase(localName)) {
			this.mMember2Email = this.mData;
		} else if(MEMBER3_EMAIL.equalsIgnoreCase(localName)) {
			this.mMember3Email = this.mData;

		} else if(FRONT_COURSE_ID_NO.equalsIgnoreCase(localName) || FRONT_HOLE_ID_NO_SHOW.equalsIgnoreCase(localName) ||
				FRONT_HOLE_ID_NO.equalsIgnoreCase(localName) || FRONT_PAR.equalsIgnoreCase(localName) ||
				FRONT_YARD.equalsIgnoreCase(localName) || FRONT_HDCP.equalsIgnoreCase(localName) ||
				FRONT_USERSCORE.equalsIgnoreCase(localName) || FRONT_USERPAT.equalsIgnoreCase(localName) ||
				FRONT_MEMBERSCORE1.equalsIgnoreCase(localName) || FRONT_MEMBERSCORE2.equalsIgnoreCase(localName) ||
				FRONT_MEMBER_SCORE3.equalsIgnoreCase(localName)){

			this.createHoleFront(this.mData, localName);

		} else if(BACK_COURSE_ID_NO.equalsIgnoreCase(localName) || BACK_HOLE_ID_NO_SHOW.equalsIgnoreCase(localName) ||
				BACK_HOLE_ID_NO.equalsIgnoreCase(localName) || BACK_PAR.equalsIgnoreCase(localName) ||
				BACK_YARD.equalsIgnoreCase(localName) || BACK_HDCP.equalsIgnoreCase(localName) ||
				BACK_USERSCORE.equalsIgnoreCase(localName) || BACK_USERPAT.equalsIgnoreCase(localName) ||
				BACK_MEMBERSCORE1.equalsIgnoreCase(localName) || BACK_MEMBERSCORE2.equalsIgnoreCase(localName) ||
				BACK_MEMBER_SCORE3.equalsIgnoreCase(localName)){

			this.createHoleBack(this.mData, localName);

		} else if(SUB_COURSE_ID_NO.equalsIgnoreCase(localName) || SUB_HOLE_ID_NO_SHOW.equalsIgnoreCase(localName) ||
				SUB_HOLE_ID_NO.equalsIgnoreCase(localName) || SUB_PAR.equalsIgnoreCase(localName) ||
				SUB_YARD.equalsIgnoreCase(localName) || SUB_HDCP.equalsIgnoreCase(localName) ||
				SUB_USERSCORE.equalsIgnoreCase(localName) || SUB_USERPAT.equalsIgnoreCase(localName) ||
				SUB_MEMBERSCORE1.equalsIgnoreCase(localName) || SUB_MEMBERSCORE2.equalsIgnoreCase(localName) ||
				SUB_MEMBER_SCORE3.equalsIgnoreCase(localName)){

			this.createHoleSub(this.mData, localName);

		}
		// The buffer is cleared after every end tag, matched or not, so the next element starts
		// from empty text. A parent's end tag therefore sees only text written after its last
		// child.
		this.mSb.setLength(0);
	}

	/**
	 * 処理結果の取得。
	 * @return 設定処理結果のArrayList
	 */
	public ArrayList<ScoreInputEntity> getList() {
		// Null until startDocument has run.
		if(this.mArrayList == null) {
			return null;
		}

		// The same list instance is cleared and refilled on every call, so a list returned earlier
		// changes when getList is called again. Groups are appended front, back, sub, nine
		// entities for each group that was parsed. For example, with only front and back rows the
		// result holds 18 entities, indices 0 to 8 from front and 9 to 17 from back.
		this.mArrayList.clear();

		if(this.mListFront != null) {
			this.mArrayList.addAll(this.mListFront);
		}

		if(this.mListBack != null) {
			this.mArrayList.addAll(this.mListBack);
		}

		if(this.mListSub != null) {
			this.mArrayList.addAll(this.mListSub);
		}

		return this.mArrayList;
	}

	/**
	 * 処理開始。
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Only the result list and the text buffer are created here; the three hole lists and the
		// header fields are left as they are.
		this.mArrayList = new ArrayList<ScoreInputEntity>();
		this.mSb = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// The buffer is not cleared at a start tag. Text between the previous end tag and this
		// element's end, such as indentation, is collected into this element's value, and the trim
		// in endElement removes that whitespace.
		super.startElement(uri, localName, qName, attributes);
	}
}
