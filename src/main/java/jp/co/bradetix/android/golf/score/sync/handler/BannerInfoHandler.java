/*
 * Builds one BannerInfo from a banner XML response through SAX callbacks. startDocument creates
 * the record and the text buffer. startElement notes whether the child tags that follow sit in a
 * notification_banner block or a topnotification_banner block. endElement then writes each
 * notification_banner_url or notification_banner_image text into the normal or the top fields, as
 * that flag says. Both blocks use the same two child tag names, so the flag set at the block's
 * start tag decides where each value goes.
 */
package jp.co.bradetix.android.golf.score.sync.handler;

import jp.co.bradetix.android.golf.score.entity.BannerInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * サーバとXMLインターフェースで通信した際に、
 * お知らせバナーが記載されたXMLを解析するクラス<br>
 * notification_banner / topnotification_banner タグに対応
 * 
 */
public class BannerInfoHandler extends BaseDataHandler
{

	private static final String	NOTIFICATION_BANNER		= "notification_banner";
	private static final String	BANNER_URL              = "notification_banner_url";
	private static final String	BANNER_IMAGE_URL           = "notification_banner_image";
    private static final String TOP_NOTIFICATION_BANNER = "topnotification_banner";

	private BannerInfo mBannerInfo;
    /**
     * Keeps the value set by the last block start tag; it is not cleared when the block ends, so
     * child tags after a closed block still go to that block's fields.
     */
    private boolean mIsTopNotificationBanner = false;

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
		String text = this.sb.toString().trim();
		// Empty or whitespace-only text is stored as null, so a null field can mean the tag was
		// present but blank.
		if ("".equals(text))
		{
			text = null;
		}
        if (mBannerInfo == null) return;
        if (BANNER_URL.equalsIgnoreCase(localName)) {
            if (!mIsTopNotificationBanner) {
                mBannerInfo.bannerUrl = text;
            } else {
                mBannerInfo.topBannerUrl = text;
            }
        } else if (BANNER_IMAGE_URL.equalsIgnoreCase(localName)) {
            if (!mIsTopNotificationBanner) {
                mBannerInfo.bannerImageUrl = text;
            } else {
                mBannerInfo.topBannerImageUrl = text;
            }
        }
        // Empties the text after each handled end tag so the next element's text starts empty.
        sb.setLength(0);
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
		mBannerInfo = new BannerInfo();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		if (NOTIFICATION_BANNER.equalsIgnoreCase(localName)) {
            mIsTopNotificationBanner = false;
        } else if (TOP_NOTIFICATION_BANNER.equalsIgnoreCase(localName)) {
            mIsTopNotificationBanner = true;
        }
    }

	public BannerInfo getBannerInfo()
	{
		return mBannerInfo;
	}

}
