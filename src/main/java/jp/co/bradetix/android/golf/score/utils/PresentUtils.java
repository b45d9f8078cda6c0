package jp.co.bradetix.android.golf.score.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PresentUtils {

	// SharePreferences KEY
	public static final String PRESENT_DATE_TIME = "PRESENT_DATE_TIME";
	
	/**
	 * Returns -1 when the context is null or no date has been stored. Any real delivery date then
	 * counts as new.
	 */
	private static long getPresentDate(Context context) {
		if(context == null) return -1;
		
		SharedPreferences prefs = Constant.getPrefs(context);
		return prefs.getLong(PRESENT_DATE_TIME, -1);
	}

	/**
	 * Get Present First Start
	 * @param context - Context
	 * @return boolean - True : First Start
	 */
	public static boolean getPresentFirstStart(Context context) {
		// Defaults to true until a value is stored. A null context returns false.
		if(context == null) return false;
		
		SharedPreferences prefs = Constant.getPrefs(context);
		return prefs.getBoolean("PRESENT_FIRST_START", true);
	}
	
	/**
	 * Is Present New
	 * @param context - Context
	 * @param time - String - Time
	 * @return boolean - True : Show Notification
	 */
	public static boolean isPresentNew(Context context, String time) {
		// Checking has a side effect. A newer delivery date is stored at once, so the same date
		// reports true only the first time it is seen.
		long deliveryDate = DateTimeUtils.getNotificationDateTime(time);
		long presentDate = PresentUtils.getPresentDate(context);
		if(deliveryDate > presentDate) {
			setPresentDate(context, deliveryDate);
			
			return true;
		}
		
		return false;
	}

	public static void setPresentDate(Context context, long date) {
		SharedPreferences.Editor editor = Constant.getPrefsEditor(context);
        if(editor == null) return;
        
        editor.putLong(PRESENT_DATE_TIME, date);
        // commit writes synchronously, so the stored date is visible to the next isPresentNew
        // call.
        editor.commit();
	}

	/**
	 * Set Present First Start
	 * @param context - Context
	 * @param value - boolean - Value
	 */
	public static void setPresentFirstStart(Context context, boolean value) {
		SharedPreferences.Editor editor = Constant.getPrefsEditor(context);
        if(editor == null) return;
        
        editor.putBoolean("PRESENT_FIRST_START", value);
        editor.commit();
	}
}
