/*
 * Keeps two boolean flags in the preferences obtained from Constant. LoadSuggestTask reads them to
 * decide whether to fetch and show the booking suggestion.
 */
package jp.co.bradetix.android.golf.score.dialog.booking;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.bradetix.android.golf.score.utils.Constant;

public class BookingSuggestUtils {
    final public static String BOOKING_SUGGEST_DOWNLOAD_CLICK = "BOOKING_SUGGEST_DOWNLOAD_CLICK";
    final public static String BOOKING_SUGGEST_FIRST_START = "BOOKING_SUGGEST_FIRST_START";

    public static void saveSuggestDLClick(Context context){
        SharedPreferences.Editor editor = Constant.getPrefsEditor(context);
        editor.putBoolean(BOOKING_SUGGEST_DOWNLOAD_CLICK,true);
        // commit writes synchronously; its success result is ignored.
        editor.commit();
    }

    /**
     * Only ever writes false. An absent key reads as true in getSuggestFirstStart, so a first
     * start means this was never called.
     */
    public static void saveSuggestFirstStart(Context context){
        SharedPreferences.Editor editor = Constant.getPrefsEditor(context);
        editor.putBoolean(BOOKING_SUGGEST_FIRST_START,false);
        editor.commit();
    }

    public static boolean getSuggestDLClick(Context context){
        boolean isDownload = Constant.getPrefs(context).getBoolean(BOOKING_SUGGEST_DOWNLOAD_CLICK,false);
        return isDownload;
    }

    public static boolean getSuggestFirstStart(Context context){
        boolean isFirstStart = Constant.getPrefs(context).getBoolean(BOOKING_SUGGEST_FIRST_START,true);
        return isFirstStart;
    }


}
