/*
 * Formats the current time or a given Calendar as fixed-width digit strings, the date as year,
 * month, day and the time as hour, minute, second, through two shared SimpleDateFormat instances.
 * Each format method is static synchronized on the class, so threads take turns on the shared
 * formatters; code that uses DATE_FORMAT or TIME_FORMAT directly gets no such guard.
 */
package jp.co.bradetix.android.golf.base;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日付のフォーマットを提供する。
 */
public final class DateFormats {
	
	/**
	 * 日付形式。
	 */
    public static final String DATE_PATTERN = "yyyyMMdd";
    
	/**
	 * 時間形式。
	 */
	public static final String TIME_PATTERN = "HHmmss";
	
	/**
	 * 日付のフォーマッタ。
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(DATE_PATTERN);
	
    /**
     * 時間のフォーマッタ。
     */
	public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(TIME_PATTERN);
	
	/**
	 * インスタンスを作成させない。
	 */
	private DateFormats() {
	}

	/***
	 * 現在の日付をフォーマットする。
	 * 
	 * @return フォーマットされた日付。
	 */
	public static final synchronized String formatCurrentDate() {
		return DATE_FORMAT.format(Calendar.getInstance().getTime());
	}
	
	/**
	 * 現在の時間をフォーマットする。
	 * 
	 * @return フォーマットされた時間。
	 */
	public static final synchronized String formatCurrentTime() {
		return TIME_FORMAT.format(Calendar.getInstance().getTime());
	}
	
	/***
	 * 日付をフォーマットする。
	 * 
	 * @param calendar カレンダ。
	 * @return フォーマットされた日付。
	 */
	public static final synchronized String formatDate(Calendar calendar) {
		// Only the calendar's instant is used; the formatter prints it in its own default time
		// zone, not in the calendar's zone.
		return DATE_FORMAT.format(calendar.getTime());
	}
	
	/**
	 * 時間をフォーマットする。
	 * 
	 * @param calendar カレンダ。
	 * @return フォーマットされた時間。
	 */
	public static final synchronized String formatTime(Calendar calendar) {
		return TIME_FORMAT.format(calendar.getTime());
		
	}

}
