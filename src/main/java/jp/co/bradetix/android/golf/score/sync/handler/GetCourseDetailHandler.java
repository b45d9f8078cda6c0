/*
 * Parses a golf course detail XML response into one ReservedGolfCourseDetail, plus the total and
 * status numbers. The detail holds its courses, each course's tees with their holes, and the
 * greens. startElement pushes every qName onto the base class tag stack and creates the object for
 * a Course, Tee, HoleList or Green tag. endElement checks and pops the stack and reads the trimmed
 * text. It then sets a scalar field directly, or passes hole, tee and green tags to setDetail with
 * the parent tag name. endDocument attaches the course and green lists to the detail once parsing
 * ends.
 */
package jp.co.bradetix.android.golf.score.sync.handler;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.sync.entity.HoleList;
import jp.co.bradetix.android.golf.score.sync.entity.ReservedCourse;
import jp.co.bradetix.android.golf.score.sync.entity.ReservedGolfCourseDetail;
import jp.co.bradetix.android.golf.score.sync.entity.ReservedGreen;
import jp.co.bradetix.android.golf.score.sync.entity.ReservedTee;
import jp.co.bradetix.android.golf.score.utils.Utilities;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetCourseDetailHandler extends BaseDataHandler
{

	private static final String			HOLE_LIST				= "HoleList";

	private static final String			NO						= "hole_id_no";
	private static final String			PAR						= "par";
	private static final String			YARD					= "yard";
	private static final String			HDCP					= "hdcp_no";

	private static final String			GC_IDX					= "idx";
	private static final String			GC_NAME					= "GName";
	private static final String			GC_NAME_KANA			= "GNameKana";
	private static final String			GC_ID					= "Gid";
	private static final String			TEE						= "Tee";
	private static final String			TEE_NAME				= "TeeName";
	private static final String			TEE_ID					= "TeeId";
	private static final String			GREEN					= "Green";
	private static final String			GREEN_NAME				= "GreenName";
	private static final String			GREEN_ID				= "GreenId";
	private static final String			COURSE					= "Course";

	private static final String			COURSE_ID				= "CouseId";
	private static final String			COURSE_NAME				= "CourseName";
	private static final String			COURSE_INOUT_TYPE			= "InoutType";

	private static final String			TOTAL					= "Total";
	private static final String			STATUS					= "Status";

	// 複数のTeeが存在するので、分けて登録
	private ArrayList<ReservedTee>		mReservedTeeList;
	/**
	 * Holes of the current Tee, recreated at each Tee start tag.
	 */
	private ArrayList<HoleList>		mHoleListArray;
	private ArrayList<ReservedGreen>		mReservedGreenList;
	private ArrayList<ReservedCourse>		mReservedCourseList;

	private HoleList					mHoleList;
	private ReservedTee					mReservedTee;
	private ReservedGreen				mReservedGreen;
	private ReservedCourse				mReservedCourse;

	private ReservedGolfCourseDetail	mReservedGolfCourseDetail;

	private int							mTotal;
	private int							mStatus;

	private String						mValue;

	/**
	 * tag name of the corresponding value.
	 * 
	 * @param name tag name
	 * @param parent parent tag name
	 */
	private void setDetail(String name, String parent)
	{

		if (HOLE_LIST.equalsIgnoreCase(name))
		{
			// A closing HoleList adds the hole built from its hole_id_no, par, yard and hdcp_no
			// children, which closed before it.
			this.mHoleListArray.add(this.mHoleList);
			return;
		}

		if (NO.equalsIgnoreCase(name))
		{
			// A blank number leaves the hole field unset and falls through to the Tee and Green
			// checks below, which do not match, so nothing happens.
			if (this.mValue != null)
			{
				this.mHoleList.setHoleIdNo(Utilities.getInstance().tryParseInt(this.mValue));
				return;
			}

		} else if (PAR.equalsIgnoreCase(name))
		{
			if (this.mValue != null)
			{
				this.mHoleList.setParNo(Utilities.getInstance().tryParseInt(this.mValue));
				return;
			}

		} else if (YARD.equalsIgnoreCase(name))
		{
			if (this.mValue != null)
			{
				this.mHoleList.setYardNo(Utilities.getInstance().tryParseInt(this.mValue));
				return;
			}

		} else if (HDCP.equalsIgnoreCase(name))
		{
			if (this.mValue != null)
			{
				this.mHoleList.setHdcpNo(Utilities.getInstance().tryParseInt(this.mValue));
				return;
			}

		}

		// その後Teeの情報が続いている
		if (TEE.equalsIgnoreCase(name))
		{
			// Tees are kept only when directly inside Course; parent is not null here because
			// startDocument pushes an empty-string sentinel at the bottom of the stack.
			if (parent.equals(COURSE))
			{
				// A tee with fewer than nine holes is dropped; e.g. a tee with 9 or 18 HoleList
				// entries is kept, one with 8 is not.
				if (this.mHoleListArray.size() < 9)
				{
					return;
				}
				this.mReservedTee.holeList = this.mHoleListArray;
				this.mReservedTeeList.add(this.mReservedTee);
			}
		} else if (GREEN.equalsIgnoreCase(name))
		{
			// Greens are added wherever a Green tag closes, without a parent check.
			this.mReservedGreenList.add(this.mReservedGreen);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler#endDocument()
	 */
	@Override
	public void endDocument() throws SAXException
	{
		super.endDocument();
		this.mReservedGolfCourseDetail.reservedCourseList = this.mReservedCourseList;
		this.mReservedGolfCourseDetail.reservedGreenList = this.mReservedGreenList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler#endElement(java.lang
	 * .String, java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		super.endElement(uri, localName, qName);

		this.mValue = this.sb.toString().trim();
		if ("".equals(this.mValue))
		{
			this.mValue = null;
		}

		// check the matching.
		if (!qName.equals(this.peekTag()))
		{
			throw new InternalError();
		}

		// Pop start-tag name.
		this.popTag();

		// get parent-tag name.
		String parent = this.peekTag();
		
		if (API_ERROR_CODE.equalsIgnoreCase(localName))
		{
			this.setApiErrorCode( mValue	 );
		}else  if (GC_ID.equalsIgnoreCase(localName))
		{
			// Numeric fields go through Utilities.tryParseInt, even when the text was blank and
			// mValue is null.
			this.mReservedGolfCourseDetail.gcId = Utilities.getInstance().tryParseInt(this.mValue);
		} else if (GC_IDX.equalsIgnoreCase(localName))
		{
			this.mReservedGolfCourseDetail.idx = Utilities.getInstance().tryParseInt(this.mValue);
		} else if (GC_NAME.equalsIgnoreCase(localName))
		{
			this.mReservedGolfCourseDetail.gcName = this.mValue;
		} else if (GC_NAME_KANA.equalsIgnoreCase(localName))
		{
			this.mReservedGolfCourseDetail.gcNameKana = this.mValue;
		} else if (TEE_ID.equalsIgnoreCase(localName))
		{
			this.mReservedTee.teeId = Utilities.getInstance().tryParseInt(this.mValue);
		} else if (TEE_NAME.equalsIgnoreCase(localName))
		{
			this.mReservedTee.teeName = this.mValue;
		}

		else if (GREEN_ID.equalsIgnoreCase(localName))
		{
			this.mReservedGreen.greenId = Utilities.getInstance().tryParseInt(this.mValue);
		} else if (GREEN_NAME.equalsIgnoreCase(localName))
		{
			this.mReservedGreen.greenName = this.mValue;
		}

		else if (COURSE_ID.equalsIgnoreCase(localName))
		{
			this.mReservedCourse.courseId = Utilities.getInstance().tryParseInt(this.mValue);
		} else if (COURSE_NAME.equalsIgnoreCase(localName))
		{
			this.mReservedCourse.courseName = this.mValue;
		} else if (COURSE_INOUT_TYPE.equalsIgnoreCase(localName))
		{
			this.mReservedCourse.courseInout = this.mValue;
		} else if (COURSE.equalsIgnoreCase(localName))
		{
			// Links the tee list built inside this course; the next Course start tag makes a new
			// list, so this course keeps its own.
			this.mReservedCourse.reservedTeeList = this.mReservedTeeList;
			this.mReservedCourseList.add(this.mReservedCourse);

		}

		else if (TOTAL.equalsIgnoreCase(localName))
		{
			this.mTotal = Utilities.getInstance().tryParseInt(mValue);
		} else if (STATUS.equalsIgnoreCase(localName))
		{
			this.mStatus = Utilities.getInstance().tryParseInt(mValue);
		}

		else
		{
			// Tags not matched above, including HoleList, hole_id_no, par, yard, hdcp_no, Tee and
			// Green, are handled by setDetail.
			this.setDetail(localName, parent);
		}

		this.sb.setLength(0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler#startDocument()
	 */
	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		// Sentinel so that peekTag after popping the root element gives "" instead of null.
		this.pushTag("");
		this.sb = new StringBuilder();

		this.mReservedGolfCourseDetail = new ReservedGolfCourseDetail();

		this.mReservedGreenList = new ArrayList<ReservedGreen>();
		this.mReservedCourseList = new ArrayList<ReservedCourse>();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler#startElement(java.lang
	 * .String, java.lang.String, java.lang.String,
	 * org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);

		// Pushed as qName, which endElement compares with case-sensitive equals.
		this.pushTag(qName);

		if (COURSE.equalsIgnoreCase(localName))
		{
			this.mReservedCourse = new ReservedCourse();
			this.mReservedTeeList = new ArrayList<ReservedTee>();
		} else if (HOLE_LIST.equalsIgnoreCase(localName))
		{
			this.mHoleList = new HoleList();
		} else if (TEE.equalsIgnoreCase(localName))
		{
			this.mReservedTee = new ReservedTee();
			this.mHoleListArray = new ArrayList<HoleList>();
		} else if (GREEN.equalsIgnoreCase(localName))
		{
			this.mReservedGreen = new ReservedGreen();
		}
	}

	public ReservedGolfCourseDetail getReservedGolfCourseDetail()
	{
		return this.mReservedGolfCourseDetail;
	}

	public int getStatus()
	{
		return this.mStatus;
	}

	public int getTotal()
	{
		return this.mTotal;
	}
}
