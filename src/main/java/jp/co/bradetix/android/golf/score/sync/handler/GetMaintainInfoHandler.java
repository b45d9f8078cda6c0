/*
 * Fills one MaintainInfo from a maintenance XML response. startDocument creates the record and the
 * text buffer. endElement copies the trimmed text of each title, text, url, min and max tag into
 * the matching string field, storing blank text as null. Other tags are ignored, and a tag that
 * appears twice keeps its last value.
 */
package jp.co.bradetix.android.golf.score.sync.handler;

import jp.co.bradetix.android.golf.score.entity.MaintainInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMaintainInfoHandler extends BaseDataHandler
{

	private static final String	TITLE		= "title";
	private static final String	TEXT		= "text";
	private static final String	URL		    = "url";
	private static final String	MIN	        = "min";
	private static final String	MAX	        = "max";

	private MaintainInfo				mMaintainInfo;
	private String						mDataTemp;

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
		this.mDataTemp = this.sb.toString().trim();
		if ("".equals(this.mDataTemp))
		{
			this.mDataTemp = null;
		}
		
		if (TITLE.equalsIgnoreCase(localName))
		{
			this.mMaintainInfo.title = this.mDataTemp;
		} else if(TEXT.equalsIgnoreCase(localName))
		{
			this.mMaintainInfo.text = this.mDataTemp;
		} else if(URL.equalsIgnoreCase(localName)){
			this.mMaintainInfo.url = this.mDataTemp;
		} else if(MIN.equalsIgnoreCase(localName))
		{
			// min and max are stored as raw strings; no number or date parsing happens here.
			this.mMaintainInfo.min = this.mDataTemp;
		} else if(MAX.equalsIgnoreCase(localName))
		{
			this.mMaintainInfo.max = this.mDataTemp;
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
		this.mMaintainInfo = new MaintainInfo();
		this.sb = new StringBuilder();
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
		// Only calls the base class; no record is started per element, since one MaintainInfo
		// serves the whole document.
		super.startElement(uri, localName, qName, attributes);
	}

	public MaintainInfo getMaintainInfo()
	{
		return this.mMaintainInfo;
	}
}
