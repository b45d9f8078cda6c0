/*
 * Turns a friend list XML response into a list of FriendListInfo records plus a status code
 * string. Each friend_info start tag creates a new record. endElement writes the name, kana and
 * email texts into it and adds it to the list when friend_info closes. The status_code text is
 * kept apart for getStatusCode. startDocument creates the text buffer and the list, so it has to
 * run before any element.
 */
package jp.co.bradetix.android.golf.score.sync.handler;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.entity.FriendListInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FriendListGetHandler extends BaseDataHandler
{

	private static final String	STATUS_CODE				= "status_code";
	private static final String	FRIEND_INFO				= "friend_info";
	private static final String	LIST_ID	                = "list_id";
	private static final String	FRIEND_NAME1	        = "friend_name1";
	private static final String	FRIEND_NAME2	        = "friend_name2";
	private static final String	FRIEND_KANA1	        = "friend_kana1";
	private static final String	FRIEND_KANA2	        = "friend_kana2";
	private static final String	EMAIL                   = "email";
	private static final String	LONGITUDE               = "longitude";
	private static final String	LATITUDE                = "latitude";

	private String							mData;
	private FriendListInfo					mFriendListInfo;
	private ArrayList<FriendListInfo>	    mFriendListInfoList;
    /**
     * Raw trimmed text of the status_code tag; it is not parsed into a number.
     */
    private String                          mStatusCode;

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
		// Blank text is kept as an empty string, not turned into null, so an empty friend_name1
		// tag stores "".
		this.mData = this.sb.toString().trim();
		
		if (FRIEND_NAME1.equalsIgnoreCase(localName))
		{
			mFriendListInfo.friendName1 = mData;
		} else if (FRIEND_NAME2.equalsIgnoreCase(localName) )
		{
			mFriendListInfo.friendName2 = mData;
        } else if (FRIEND_KANA1.equalsIgnoreCase(localName)) {
            mFriendListInfo.friendKana1 = mData;
        } else if (FRIEND_KANA2.equalsIgnoreCase(localName)) {
            mFriendListInfo.friendKana2 = mData;
        } else if (EMAIL.equalsIgnoreCase(localName)) {
            mFriendListInfo.email = mData;
        } else if (FRIEND_INFO.equalsIgnoreCase(localName)) {
			// The record's fields are already filled here, because its child tags close before
			// friend_info does.
			mFriendListInfoList.add(mFriendListInfo);
        } else if (STATUS_CODE.equalsIgnoreCase(localName)) {
            // Holds the last status_code seen; it stays null if the response has none.
            mStatusCode = mData;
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
		this.mFriendListInfoList = new ArrayList<FriendListInfo>();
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
		if (FRIEND_INFO.equalsIgnoreCase(localName))
		{
			// A new object for each friend_info keeps records already in the list from being
			// overwritten.
			this.mFriendListInfo = new FriendListInfo();
		}
	}

	public ArrayList<FriendListInfo> getFriendListInfoList()
	{
		return this.mFriendListInfoList;
	}
    public String getStatusCode()
    {
        return mStatusCode;
    }
}
