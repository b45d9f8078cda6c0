package jp.co.bradetix.android.golf.base;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Locale に関連する情報の提供。
 */
public final class LocaleInfo {
	
	/**
	 * インスタンスを作成させない。
	 */
	private LocaleInfo() {
	}
	
	/**
	 * 現在の言語を返す。例。"ja"。
     *
     * @return 現在の言語。
     * @see Locale#getDefault()
     * @see Locale#getLanguage()
     */
    public static final String getLanguage() {
    	// The default locale is read on every call, so a later change to the default is picked up.
    	return Locale.getDefault().getLanguage();
    }
    
    /**
     * 現在のタイム・ゾーンのIDを返す。例。"America/Los_Angeles"。 
     *
     * @return  現在のタイム・ゾーンのID。
     * @see TimeZone#getDefault()
     * @see TimeZone#getID()
     */
    public static final String getTimeZoneId() {
    	// The default time zone is read on every call, so a later change to the default is picked
    	// up.
    	return TimeZone.getDefault().getID();
    }

}
