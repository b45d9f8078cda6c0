/*
 * Turns a menu XML resource into a MenuItemList. loadMenu opens the resource and passes parseMenu
 * the pull parser plus an attribute view of its current tag; parseMenu skips ahead to the first
 * <menu>, reads each <item>'s attributes on its start tag and adds the item on its end tag. Nested
 * menus and unknown tags are skipped by remembering their name until the matching end tag. Parse
 * errors are logged and give null.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.menu;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;

import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * メニューXMLからアイテム一覧を生成する
 */
public class MenuParser {
	public static final String TAG_MENU = "menu";
	public static final String TAG_ITEM = "item";
	
	// In ascending id order, as the styled-attribute lookup requires
	private static final int[] ITEM_ATTRS = new int[] {
		android.R.attr.icon,
		android.R.attr.enabled,
		android.R.attr.id,
		android.R.attr.checked,
		android.R.attr.visible,
		android.R.attr.title,
		android.R.attr.checkable
	};

	private Context _context;

	public MenuParser(Context context) {
		// The application context is kept, so the parser holds no reference to an activity.
		_context = context.getApplicationContext();
	}
	
	private boolean tagMatches(String tag1, String tag2) {
		// Case-insensitive, so <MENU> and <Item> also match.
		return tag1.equalsIgnoreCase(tag2);
	}
	
	private MenuItemList parseMenu(XmlPullParser parser, AttributeSet attrs) throws XmlPullParserException, IOException {
		
		MenuItemList items = null;
		MenuItem2 item = null;
		
		// 第一階層の<menu>まで進める
		for (;;) {
			int eventType = parser.getEventType();
			// Stops on the first <menu> start tag or at the end of the document; with no <menu>,
			// the main loop ends at once and null is returned.
			if (eventType == XmlPullParser.START_TAG && tagMatches(TAG_MENU, parser.getName())) {
				break;
			}
			else {
				if (eventType == XmlPullParser.END_DOCUMENT) {
					break;
				}
			}
			parser.next();
		}
		int eventType = parser.getEventType();
		
		// Name of the element being skipped; while it is set, start tags are ignored.
		String parentTag = null;
		
		for (;;) {
			final String tag = parser.getName();
			
			if (eventType == XmlPullParser.END_DOCUMENT) {
				break;
			}
			
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// 親タグが未解決な場合は、新たなタグを保存
				if (parentTag == null) {
					if (tagMatches(TAG_MENU, tag)) {
						// The first <menu> creates the list; any later <menu> met outside a skip
						// is treated as nested and skipped.
						if (items == null) {
							// 最初の<menu>の場合
							items = new MenuItemList();
						} else {
							// <menu>の中に<menu>がある場合
							parentTag = tag;
						}
					}
					else if (tagMatches(TAG_ITEM, tag)) {
						// An <item> before any <menu> is ignored; attributes are read on the start
						// tag because attrs reflects only the current tag.
						if (items != null) {
							if (item == null) {
								item = new MenuItem2();
							}
							
							readItemAttributes(item, attrs);
						}
					} else {
						parentTag = tag; // 未知のタグ
					}
				}
				break;
				
			case XmlPullParser.END_TAG:
				// An end tag with the skipped element's name ends the skip.
				if (parentTag != null && tagMatches(parentTag, tag)) {
					parentTag = null;
				}
				else {
					if (tagMatches(TAG_MENU, tag)) {
						if (items != null) {
							// Returns at the first closing </menu> outside a skip, so anything
							// after it is not read.
							return items;
						}
					}
					else if (tagMatches(TAG_ITEM, tag)) {
						if (items != null && item != null) {
						    // Reset after adding, so the next <item> starts a new object.
						    items.items.add(item);
						    item = null;
						}
					}
				}
				break;
			}
			eventType = parser.next();
		}
		
		// Reached only at the end of the document without a closing </menu>: returns the partial
		// list, or null if no <menu> was seen.
		return items;
	}

	private void readItemAttributes(MenuItem2 item, AttributeSet attrs) {
		final TypedArray a = _context.obtainStyledAttributes(attrs, ITEM_ATTRS);
		// Indexes are positions in ITEM_ATTRS (0 icon, 1 enabled, 2 id, 3 checked, 4 visible, 5
		// title, 6 checkable), so reordering the array means updating these.
		item.iconRes = a.getResourceId(0, 0);
		item.id = a.getResourceId(2, 0);
		// Defaults when an attribute is absent: enabled and visible true, checked and checkable
		// false; the title may be null.
		item.enabled = a.getBoolean(1, true);
		item.checked = a.getBoolean(3, false);
		item.visible = a.getBoolean(4, true);
		item.title = a.getString(5);
		item.checkable = a.getBoolean(6, false);
		// Returns the TypedArray for reuse; it must not be read after this.
		a.recycle();
	}
	
	public MenuItemList loadMenu(int menuId) {
		_Log.info("mContext is " + (_context == null ? "null" : "exists"));
		final Resources resources = _context.getResources();
		_Log.info("resources is " + (resources == null ? "null" : "exists"));
		XmlResourceParser parser = resources.getLayout(menuId);
		_Log.info("parser is " + (parser == null ? "null" : "exists"));
		// This attribute set reads whatever tag the parser is on, so it is only meaningful when
		// used at a start tag.
		final AttributeSet attrs = Xml.asAttributeSet(parser);
		try {
			return parseMenu(parser, attrs);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The parser is closed on success and on failure alike.
			parser.close();
		}
		// Reached only after a caught exception, which MenuFragment sees as an empty menu.
		return null;
	}
}
