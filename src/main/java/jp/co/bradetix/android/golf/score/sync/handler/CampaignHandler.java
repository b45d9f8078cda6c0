/*
 * Collects a list of CampaignInfo records from a campaign XML response. A campaign start tag
 * creates a fresh record, and a courses start tag creates a fresh id buffer. endElement copies
 * each child tag's trimmed text into the current record and joins each gc_id inside courses into
 * one comma-separated string. It appends the record to the list when its campaign tag closes.
 * startDocument must run first, since it creates the text buffer and the result list.
 */
package jp.co.bradetix.android.golf.score.sync.handler;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.entity.CampaignInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CampaignHandler extends BaseDataHandler
{

	private static final String	CAMPAIGN		= "campaign";
	private static final String	CAMPAIGN_ID		= "campaign_id";
	private static final String	GC_ID			= "gc_id";
	private static final String	CAMPAIGN_URL	= "campaign_url";
	private static final String	CAMPAIGN_IMAGE	= "campaign_image";
	private static final String	PRESENT_IMAGE	= "present_image";
	private static final String	COURSES			= "courses";
	private static final String	CAMPAIGN_FROM	= "campaign_from";
	private static final String	CAMPAIGN_TO		= "campaign_to";
	private static final String	PLAY_FROM		= "play_from";
	private static final String	PLAY_TO			= "play_to";
	private static final String	PUSH_TEXT		= "share_text";
	private static final String	PUSH_URL		= "share_url";
	
	public static final String		COMMA	= ",";

	private String							mData;
	private CampaignInfo					mCampaignInfo;
	/**
	 * Holds the gc_id values of the current courses block; e.g. gc_id 12 then 34 gives "12,34,"
	 * with the trailing comma kept.
	 */
	private StringBuffer					mCourseBuffer;
	private ArrayList<CampaignInfo>	mCampaignInfoList;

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
		this.mData = this.sb.toString().trim();
		if ("".equals(this.mData))
		{
			this.mData = null;
		}
		
		// campaign_id and gc_id are skipped when blank, so a blank campaign_id keeps any earlier
		// value and a blank gc_id adds no empty entry; the fields below are overwritten with null
		// when blank.
		if (CAMPAIGN_ID.equalsIgnoreCase(localName) && this.mData != null)
		{
			this.mCampaignInfo.campaign_id = mData;
		} else if (GC_ID.equalsIgnoreCase(localName) && this.mData != null)
		{
			this.mCourseBuffer.append(mData).append(COMMA);
		} else if (CAMPAIGN_URL.equalsIgnoreCase(localName))
		{
			this.mCampaignInfo.campaign_url = mData;
		} else if (CAMPAIGN_IMAGE.equalsIgnoreCase(localName))
		{
			this.mCampaignInfo.campaign_image = mData;
		} else if (PRESENT_IMAGE.equalsIgnoreCase(localName))
		{
			this.mCampaignInfo.present_image = mData;
		} else if (CAMPAIGN_FROM.equalsIgnoreCase(localName))
		{
			this.mCampaignInfo.campaign_from = mData;
		} else if (CAMPAIGN_TO.equalsIgnoreCase(localName))
		{
			this.mCampaignInfo.campaign_to = mData;
		} else if (PLAY_FROM.equalsIgnoreCase(localName))
		{
			this.mCampaignInfo.play_from = mData;
		} else if (PLAY_TO.equalsIgnoreCase(localName))
		{
			this.mCampaignInfo.play_to = mData;
		} else if (PUSH_TEXT.equalsIgnoreCase(localName))
		{
			this.mCampaignInfo.push_text = mData;
		} else if (PUSH_URL.equalsIgnoreCase(localName))
		{
			this.mCampaignInfo.push_url = mData;
		} else if (COURSES.equalsIgnoreCase(localName))
		{
			// The joined ids are copied only when courses closes, so a gc_id that closes after
			// this goes into the buffer but not into the record.
			this.mCampaignInfo.courses = mCourseBuffer.toString();
		} else if (CAMPAIGN.equalsIgnoreCase(localName))
		{
			// The next campaign start tag replaces mCampaignInfo with a new object rather than
			// reusing it, so records already in the list keep their values.
			this.mCampaignInfoList.add(this.mCampaignInfo);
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
		this.mCampaignInfoList = new ArrayList<CampaignInfo>();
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
		if (CAMPAIGN.equalsIgnoreCase(localName))
		{
			this.mCampaignInfo = new CampaignInfo();
		}else if (COURSES.equalsIgnoreCase(localName))
		{
			this.mCourseBuffer = new StringBuffer();
		}
	}

	public ArrayList<CampaignInfo> getCampaignInfoList()
	{
		return this.mCampaignInfoList;
	}
}
