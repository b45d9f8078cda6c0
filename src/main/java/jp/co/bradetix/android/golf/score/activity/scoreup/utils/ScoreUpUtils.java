/*
 * Static helpers for the score-up tabs. They fetch the tab list to decide whether a newer entry
 * has appeared, parse tab JSON into ScoreUpInfo objects, find a tab by key, and read or write
 * flags and the last seen date in the preferences returned by Constant. getScoreUpNew both reads
 * and overwrites the stored date, so a newer date is reported by only one call.
 */
package jp.co.bradetix.android.golf.score.activity.scoreup.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreUpUtils {
	public static final String SCORE_UP_SCHEME = "smartgolfnavi://reserve.service.example/scoreup";
	/**
	 * Preferences key for the newest tab-list date in epoch milliseconds; it reads as -1 when
	 * never stored.
	 */
	public static final String SCORE_UP_CURRENT_DATE = "SCORE_UP_CURRENT_DATE";
	private static final String SLASH = "/";

	/**
	 * Returns true when the server tab list has a newer date than the stored one
	 * and a date had already been stored before; the newest date is stored.
	 */
	public static boolean getScoreUpNew(Context context) {
		try {
			String linkScoreUp = ConfigURL.getInstance().getScoreUpUrl();
			String linkServer = linkScoreUp + "tablist.json";
			String strResponse = SyncWebService.getInstance().getMaintainContent(linkServer);

			if (strResponse != null) {
				JSONArray response = new JSONArray(strResponse);
				if (response.length() == 0)
					return false;
				ArrayList<Long> listTimeDate = new ArrayList<Long>();
				for (int i = 0; i < response.length(); i++) {
					JSONObject object = response.getJSONObject(i);
					String date = object.getString("date");
					// An unparsable date becomes -1 and only wins the max if every entry fails to
					// parse.
					long dateTime = getDateTime(date);
					listTimeDate.add(dateTime);
				}
				long dateMax = Collections.max(listTimeDate);
				long currentDate = getScoreUpDate(context);

				if (currentDate < dateMax) {
					setScoreUpDate(context, dateMax);
					// With nothing stored yet (-1), the date is recorded but false is returned, so
					// the first fetch is not reported as new. For example, stored 1000 and max
					// 2000 stores 2000 and returns true.
					return (currentDate > 0) ? true : false;
				}
			}
		} catch (JSONException e) {
			// malformed tab list: treated as no update
		}
		return false;
	}

	private static long getDateTime(String datestring) {
		// Parsed with the device's default locale and time zone; a null string or text not
		// matching the pattern yields -1.
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.getDefault());
		Date date = null;
		try {
			if (datestring == null)
				return -1;
			date = formatter.parse(datestring);
			return date.getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	public static boolean getScoreUpFirstStart(Context context) {
		if (context == null)
			return false;
		return Constant.getPrefs(context).getBoolean("SCORE_UP_FIRST_START", false);
	}

	public static void setScoreUpFirstStart(Context context, boolean status) {
		SharedPreferences.Editor prefsEditor = Constant.getPrefsEditor(context);
		if (prefsEditor == null)
			return;
		prefsEditor.putBoolean("SCORE_UP_FIRST_START", status);
		// commit() writes before returning, so a read right after sees the new value.
		prefsEditor.commit();
	}

	public static long getScoreUpDate(Context parent) {
		if (parent == null)
			return -1;
		return Constant.getPrefs(parent).getLong(SCORE_UP_CURRENT_DATE, -1);
	}

	public static void setScoreUpDate(Context parent, long date) {
		SharedPreferences.Editor prefsEditor = Constant.getPrefsEditor(parent);
		if (prefsEditor == null)
			return;
		prefsEditor.putLong(SCORE_UP_CURRENT_DATE, date);
		prefsEditor.commit();
	}

	public static String getTabName(String url) {
		String name = null;
		if (url == null)
			return name;

		if (url.contains(SLASH)) {
			int pos = url.lastIndexOf(SLASH);
			// Example: "a/b/c" gives "c"; a url ending in a slash gives an empty name, and one
			// without a slash gives null.
			name = url.substring(pos + 1);
		}
		return name;
	}

	public static void setStartFromScoreUp(Context context, boolean status) {
		SharedPreferences.Editor prefsEditor = Constant.getPrefsEditor(context);
		prefsEditor.putBoolean("START_FROM_SCOREUP", status);
		prefsEditor.commit();
	}

	public static boolean getStartFromScoreUp(Context context) {
		return Constant.getPrefs(context).getBoolean("START_FROM_SCOREUP", false);
	}

	public static ArrayList<ScoreUpInfo> paserData(String mRawResponse) throws JSONException {
		// Returns null, not an empty list, for null input or an empty array; an entry missing key,
		// title or url throws JSONException out of the loop.
		if (mRawResponse == null)
			return null;
		JSONArray arrayObjects = new JSONArray(mRawResponse);

		if (arrayObjects.length() == 0)
			return null;

		ArrayList<ScoreUpInfo> arrayList = new ArrayList<ScoreUpInfo>();
		for (int i = 0; i < arrayObjects.length(); i++) {
			JSONObject object = arrayObjects.getJSONObject(i);
			ScoreUpInfo infor = new ScoreUpInfo();
			infor.key = object.getString("key");
			infor.title = object.getString("title");
			infor.url = object.getString("url");
			arrayList.add(infor);
		}
		return arrayList;
	}

	public static int getTabPosition(ArrayList<ScoreUpInfo> arrayList, String tab) {
		if (arrayList == null || arrayList.size() == 0 || tab == null)
			return 0;

		for (int i = 0, size = arrayList.size(); i < size; i++) {
			String key = arrayList.get(i).key;
			// Keys match case-insensitively and the first match wins; no match falls back to 0,
			// the same result as matching the first tab.
			if (tab.equalsIgnoreCase(key))
				return i;
		}
		return 0;
	}
}
