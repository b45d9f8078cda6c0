/*
 * SAX handler that turns the notice XML into a list of News. Each item element starts a News whose
 * badge_id comes from its id attribute. On every end tag, the trimmed text gathered in the
 * inherited buffer sb goes into the matching field, and the closing item tag appends the News to
 * the list. For items whose URL holds the gear ranking scheme, it also keeps the update_date that
 * GearRankingUtils.compeDateTime selects, which getRankingDateTime returns.
 */
package jp.co.bradetix.android.golf.score.activity.notification;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.entity.News;
import jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler;
import jp.co.bradetix.android.golf.score.utils.GearRankingUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NotificationHandler extends BaseDataHandler {
	
	private static final String ITEM           = "item";

	private static final String TEXT           = "text";
	private static final String URL            = "url";
	private static final String DATE           = "date";	
	private static final String CATEGORY	   = "category";
	private static final String BANNER	   	   = "banner";
	private static final String SEQUENCE       = "sequence";
	private static final String IMG            = "img";
	private static final String UPDATE_TIME    = "update_date";
	private static final String START_TIME     = "start_time";
	private static final String END_TIME       = "end_time";
	private static final String ANDROID_MIN    = "android_min";
	private static final String ANDROID_MAX    = "android_max";
	private static final String BADGE_FLAG     = "badge_flag";
	private static final String LOGIN_REQUIRED = "login_required"; 
	private static final String ID             = "id";


	
	private News mNews;
	private ArrayList<News> mList;
	/**
	 * The update_date of the current item only; it is reset when each item starts, so one item's
	 * date never carries over to the next.
	 */
	private String mUpdateTime;
	/**
	 * Kept across items and not reset by startDocument.
	 */
	private String mRankingDateTime;
	/**
	 * Null until startDocument runs; each new document gets a fresh list.
	 */
	public ArrayList<News> getNewsList() {		
		
		
		return mList;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// initialize
		mList = new ArrayList <News> ();
		sb = new StringBuilder();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (ITEM.equalsIgnoreCase(localName)) {
			mNews = new News();			
			mNews.badge_id = attributes.getValue(ID);
			mUpdateTime = null;
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// The buffer is emptied on every end tag, so each element sees only the text read since
		// the previous end tag.
		String text = sb.toString().trim();
		sb.setLength(0);
		
		// Covers end tags met before any item start. Their values go into a News that is added to
		// the list only if an item end tag follows.
		if (mNews == null) {
			mNews = new News();
		}
		
		// Empty or whitespace-only text is stored as null.
		if ("".equals(text)) {
			text = null;
		}
		
		if (TEXT.equalsIgnoreCase(localName)) {
			mNews.text = text;
		} else if (URL.equalsIgnoreCase(localName)) { 
			mNews.url = text;
		} else if (DATE.equalsIgnoreCase(localName)) {
			mNews.date = text;
		} else if (CATEGORY.equalsIgnoreCase(localName)) {
			mNews.category = text;
		} else if (BANNER.equalsIgnoreCase(localName)) {
			mNews.banner = text;
		} else if (SEQUENCE.equalsIgnoreCase(localName)) {
			mNews.sequence = Utilities.getInstance().tryParseInt(text);
		} else if (IMG.equalsIgnoreCase(localName)) {
			mNews.img = text;
		} else if (UPDATE_TIME.equalsIgnoreCase(localName)) {
			// Not stored on the News; it is used only for the ranking date below.
			mUpdateTime = text;
		} else if (START_TIME.equalsIgnoreCase(localName)) {
			mNews.start_time = text;
		} else if (END_TIME.equalsIgnoreCase(localName)) {
			mNews.end_time = text;
		} else if (ANDROID_MIN.equalsIgnoreCase(localName)) {
			mNews.android_min = text;
		} else if (ANDROID_MAX.equalsIgnoreCase(localName)) {
			mNews.android_max = text;
		} else if (BADGE_FLAG.equalsIgnoreCase(localName)) {
			mNews.badge_flag = Utilities.getInstance().tryParseInt(text);
		} else if (LOGIN_REQUIRED.equalsIgnoreCase(localName)) {
			mNews.login_required = Utilities.getInstance().tryParseInt(text);			
		} else if (ITEM.equalsIgnoreCase(localName)) {
			// Example: gear ranking items dated A and then B. mRankingDateTime becomes A if
			// compeDateTime accepts A against null, then becomes B if it accepts B against A.
			if (mNews.url != null && mNews.url.contains(GearRankingUtils.GEAR_RANKING_SCHEME)) {
				if(GearRankingUtils.compeDateTime(mUpdateTime, mRankingDateTime)) {
					mRankingDateTime = mUpdateTime;
				}
			}
			// mNews is not cleared here; the next item start replaces it.
			mList.add(mNews);
		}
	}

	public String getRankingDateTime() {
		return mRankingDateTime;
	}
}
