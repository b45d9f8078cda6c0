/*
 * Builds a list of ReservedGolfCourse records from a reservation XML response, one per api
 * element. An api start tag creates a fresh record and member list. endElement sets the record's
 * gc_id, PlayDate, GolfCourse, idx, Course_Id_No and Inout_Type values from the matching child
 * tags and collects name texts as members. On the api end tag it attaches the members and appends
 * the record. An error_code tag goes to setApiErrorCode, and the gc_id text is also kept for
 * getStatus.
 */
package jp.co.bradetix.android.golf.score.sync.handler;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.entity.ReservedGolfCourse;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetReservedGolfCourseHandler extends BaseDataHandler
{

	private static final String	GOLF_COURSE		= "GolfCourse";

	private static final String	API		= "api";
	
	private static final String	GC_ID				= "gc_id";
	private static final String	PLAY_DATE	        = "PlayDate";
	
	private static final String	IDX				= "idx";
	private static final String	COURSE_ID_NO	= "Course_Id_No";
	private static final String	INOUT_TYPE	    = "Inout_Type";
    private static final String NAME            = "name";

	private ReservedGolfCourse					    mReservedGolfCourse;
	private ArrayList<String>							mMemberList;
	private String									mValue;
	private ArrayList<ReservedGolfCourse>			mReservedGolfCourseList;
	/**
	 * Holds the raw text of the last gc_id tag, or null when it was blank, not a separate status
	 * tag.
	 */
	private String									mStatus;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler#endElement
	 * (java.lang.String, java.lang.String, java.lang.String)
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
		
		if (API_ERROR_CODE.equalsIgnoreCase(localName))
		{
			this.setApiErrorCode( mValue	 );
		}else if(GC_ID.equalsIgnoreCase(localName))
		{
			// Stores both the raw text for getStatus and the parsed id on the current record.
			this.mStatus = this.mValue;
			this.mReservedGolfCourse.setGcId( Utilities.getInstance().tryParseInt( this.mValue ) );
		}else if(PLAY_DATE.equalsIgnoreCase(localName))
		{
		    // The PlayDate text is converted to a long by DateTimeUtils before storing; a blank
		    // date reaches it as null.
		    long valueMilli = DateTimeUtils.getServerSyncRoundDate( mValue );	
		    mReservedGolfCourse.setRoundDate( valueMilli );

		}else if( GOLF_COURSE.equalsIgnoreCase( localName ) ){
			this.mReservedGolfCourse.setGolfCourse( mValue );
		}else if( IDX.equalsIgnoreCase( localName ) ){
			this.mReservedGolfCourse.setIdx(  Utilities.getInstance().tryParseInt( mValue ) );
		}else if( COURSE_ID_NO.equalsIgnoreCase( localName ) ){
			this.mReservedGolfCourse.setCourseIdNo( Utilities.getInstance().tryParseInt( mValue ) );
		}else if( INOUT_TYPE.equalsIgnoreCase( localName ) ){
			this.mReservedGolfCourse.setInoutType(  Utilities.getInstance().tryParseInt( mValue ) );
        } else if (NAME.equalsIgnoreCase(localName)) {
            // Blank names are skipped, so the member list holds no nulls.
            if (mValue != null) mMemberList.add(mValue);
        } else if (API.equalsIgnoreCase(localName)) {
            // The fields set above belong to this record, because the api start tag replaced
            // mReservedGolfCourse before its children arrived.
            this.mReservedGolfCourse.setMemberList(mMemberList);
            this.mReservedGolfCourseList.add(mReservedGolfCourse);
        }
		
		this.sb.setLength(0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler#startDocument
	 * ()
	 */
	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		this.sb = new StringBuilder();
		this.mReservedGolfCourseList = new ArrayList<ReservedGolfCourse>();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler#startElement
	 * (java.lang.String, java.lang.String, java.lang.String,
	 * org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		if ( API.equalsIgnoreCase(localName) )
		{
			// Both are recreated for each api element, so records in the list do not share a
			// member list.
			this.mReservedGolfCourse = new ReservedGolfCourse();
			this.mMemberList = new ArrayList<String>();
		}
	}

	/**
	 * @return reservedGolfCourseList
	 */
	public ArrayList<ReservedGolfCourse> getReservedGolfCourseList()
	{
		return this.mReservedGolfCourseList;
	}

	/**
	 * @return status
	 */
	public String getStatus()
	{
		return this.mStatus;
	}

}
