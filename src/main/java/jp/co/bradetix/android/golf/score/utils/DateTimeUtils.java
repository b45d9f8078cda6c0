/*
 * Converts between epoch milliseconds, Calendar fields and the fixed text formats exchanged with
 * the server or shown on screen, and builds a date-selection dialog. Every parser that returns
 * milliseconds gives -1 for null or unparseable input, so callers must treat -1 as no value rather
 * than a real instant. getFirstDateOfMonth and getLastDateOfMonth pull any result before 1995 into
 * that year, which is the range getMinDate and getMaxDate span. All conversions use the device's
 * default time zone. displayDialogSelectTime stores its DatePicker in a static field that
 * getDatePicker returns, so a picker exists only after a dialog has been built, and each new
 * dialog replaces it.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/** 日時ユーティリティ */
public final class DateTimeUtils {
	/** 年号指定開始年 */
	public static final int YEAR_START = 1900;
	/** datePickerのフォントサイズ */
	private static final int DATE_TEXT_SIZE = 16;
	/** 年月日フォーマット */
	private static final String YYYY_MM_DD_HH_MM_SS = "yyyy/MM/dd HH:mm:ss";

	/** 年月日フォーマット */
	private static final String YYYY_MM_DD_HH_MM_SS2 = "yyyy-MM-dd HH:mm:ss";

	/** 文字格納用 */
	private static final char CHAR = '.';

	/** 1ヶ月の時間(ミリ秒) */
	public static final long MONTH_MILISECOND = 2678400000L;

	/**
	 * 非公開
	 */
	protected DateTimeUtils() {

	}

	/**
	 * 現在時刻がパラメータ2つの時刻の間にあるか判断
	 * 
	 * @param paramsTime1
	 *            開始日時"yyyy-MM-dd HH:mm:ss"
	 * @param paramsTime2
	 *            終了日時"yyyy-MM-dd HH:mm:ss"
	 * @return paramsTime1 <= 現在時刻 <= paramsTime2 の場合 true
	 */
	public static boolean conpareTime(String paramsTime1, String paramsTime2) {
		// Both bounds go through getNotificationDateTime, so a null or unparseable bound becomes
		// -1. As a start it lets any current time pass; as an end it makes the result false.
		long currentDateTime = System.currentTimeMillis();

		return currentDateTime >= getNotificationDateTime(paramsTime1)
				&& currentDateTime <= getNotificationDateTime(paramsTime2);
	}

	/**
	 * ダイアログ表示のラウンド日付を定義
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @param day
	 *            日
	 * @return ラウンド日付 ミリ秒
	 */
	public static long createRoundDate(int year, int month, int day) {

		// month is 0-based as in Calendar, so createRoundDate(year, 4, 9) yields local midnight at
		// the start of 9 May of that year.
		long roundTime = DateTimeUtils.getDateTimeMiliseconds(year, month, day);

		return roundTime;
	}

	/**
	 * 現在時刻設定ダイアログ
	 * 
	 * @param context
	 *            コンテキスト
	 * @param date
	 *            日付
	 * @param isNoDay
	 *            日選択の可不可
	 * @param positiveLister
	 *            決定リスナー
	 * @param negativeLister
	 *            キャンセルリスナー
	 * @return 現在時刻設定ダイアログ
	 */
	public static Dialog displayDialogSelectTime(Context context, Date date, boolean isNoDay,
			View.OnClickListener positiveLister, View.OnClickListener negativeLister) {
		// The window feature is requested before setContentView, as Android requires for the title
		// to be removed.
		Dialog dialogSelectTime = new Dialog(context);
		dialogSelectTime.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSelectTime.setContentView(AppResources.LayoutIds.dialog_select_time);

		sDatePicker = null;

		// The static picker now refers to this dialog's view, so getDatePicker afterwards returns
		// the picker of the most recently built dialog.
		sDatePicker = (DatePicker) dialogSelectTime
				.findViewById(AppResources.ViewIds.date_picker);

		Calendar targetDate = Calendar.getInstance();
		targetDate.setTime(date);
		int year = targetDate.get(Calendar.YEAR);
		int month = targetDate.get(Calendar.MONTH);
		int day = targetDate.get(Calendar.DAY_OF_MONTH);

		// Seeds the picker with the given date's year, 0-based month and day in the default zone.
		// No change listener is attached, so the chosen value is only available by reading the
		// picker, for example through getDatePicker.
		sDatePicker.init(year, month, day, null);
		// The picker's inner text fields cannot take focus, so values change only through the
		// picker's own controls.
		sDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

		// Enlarges the field text. When isNoDay is true it also hides the day column, leaving only
		// year and month to choose.
		setVisibleDateElement(sDatePicker, isNoDay);

		Button positiveButton = (Button) dialogSelectTime.findViewById(AppResources.ViewIds.positive_button);
		// The listeners are attached as given. Neither button dismisses the dialog here, so a
		// listener must do that itself if needed.
		positiveButton.setOnClickListener(positiveLister);

		Button negativeButton = (Button) dialogSelectTime.findViewById(AppResources.ViewIds.negative_button);
		negativeButton.setOnClickListener(negativeLister);

		return dialogSelectTime;
	}

	/**
	 * 当たった月の最終日の時刻を取得
	 * 
	 * @param paramDate
	 *            日付(ミリ秒)
	 * @return 最終日時刻
	 */
	public static long endDateOfMonth(long paramDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(paramDate);

		// Moves to the last day of the input's month at 23:59:59. The millisecond field is not
		// reset, so the result keeps the input's milliseconds. For example, 10 February of a
		// non-leap year gives 28 February 23:59:59 plus those milliseconds.
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		long date = cal.getTimeInMillis();

		return date;
	}

	/**
	 * 月日をフォーマットに合わせて生成
	 * 
	 * @param paramsDate
	 *            タイトル日付
	 * @return "日"までの文字列
	 */
	public static String formatToDayMonthYear(String paramsDate) {
		String strMatchDate = "日";
		String[] arr;
		String date = "";

		// Split at the first "日" only, so a Sunday's "2021年5月9日(日)" becomes "2021年5月9日" as
		// "2021年5月10日(月)" becomes "2021年5月10日". A string with no "日" is returned unchanged.
		arr = paramsDate.split(strMatchDate, 2);

		if (arr.length == 2) {
			date = arr[0] + strMatchDate;

			return date;
		}

		date = paramsDate;

		return date;
	}

	/**
	 * キャンペーン規約更新日("yyyy-MM-dd")をミリ秒に変換
	 * 
	 * @param paramsDate
	 *            キャンペーン規約更新日時
	 * @return 更新日時
	 */
	public static long getCampaignDateTime(String paramsDate) {
		// -1 remains the result for null, or for text whose start does not match the pattern.
		long date = -1;
		if (paramsDate == null) {
			return date;
		}

		DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

		try {
			// Surrounding whitespace is trimmed and the result is local midnight of that day.
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
			// failing.
			Date dateTime = format.parse(paramsDate.trim());
			date = dateTime.getTime();
		} catch (ParseException e) {
		}

		return date;
	}

	/**
	 * 今日の日付(0時0分0秒)を取得
	 * 
	 * @return 今日の日付
	 */
	public static long getCurrentDate() {
		// Calendar.HOUR is the 12-hour field, so AM_PM is forced to AM to make hour 0 mean
		// midnight rather than noon.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.AM_PM, Calendar.AM);
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		
		long currentDate = cal.getTimeInMillis();
		return currentDate;
	}

	/**
	 * 年月日曜日のフォーマット("yyyy'年'M'月'd'日'(曜日)")で表示
	 * 
	 * @param dateValue
	 *            日時
	 * @return "yyyy'年'M'月'd'日'(曜日)"
	 */
	public static String getDateFormatyyyyMMddEE(long dateValue) {
		// 年月日まで
		String date = (String) android.text.format.DateFormat.format("yyyy\u5e74M\u6708d\u65e5",
				dateValue);

		Calendar gc = new GregorianCalendar();
		gc.clear();
		gc.setTimeInMillis(dateValue);

		String strWeek = "";

		// Each line overwrites strWeek only when its weekday matches, and the seven lines cover
		// every DAY_OF_WEEK value, so exactly one kanji is chosen. A Sunday gives a string ending
		// in (日), which formatToDayMonthYear cuts at the first 日.
		strWeek = gc.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? "日" : strWeek;
		strWeek = gc.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? "月" : strWeek;
		strWeek = gc.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY ? "火" : strWeek;
		strWeek = gc.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY ? "水" : strWeek;
		strWeek = gc.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY ? "木" : strWeek;
		strWeek = gc.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ? "金" : strWeek;
		strWeek = gc.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ? "土" : strWeek;

		date += ("(" + strWeek + ")");

		return date;
	}

	/**
	 * 年月日時刻を取得
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @param day
	 *            日
	 * @return 日時ミリ秒
	 */
	public static long getDateTimeMiliseconds(final int year, final int month, final int day) {

		// clear() resets every field, so fields that are not set default and the result is local
		// midnight. The calendar is lenient, so month 12 becomes January of the following year.
		GregorianCalendar gc = new GregorianCalendar();
		gc.clear();

		gc.set(Calendar.YEAR, year);
		gc.set(Calendar.MONTH, month);
		gc.set(Calendar.DAY_OF_MONTH, day);
		gc.set(Calendar.HOUR, 0);
		gc.set(Calendar.MINUTE, 0);
		gc.set(Calendar.SECOND, 0);
		gc.set(Calendar.MILLISECOND, 0);
		gc.set(Calendar.AM_PM, Calendar.AM);

		long datetime = gc.getTimeInMillis();

		return datetime;
	}

	/**
	 * 当たった月の最初の日の開始時間を取得
	 * 
	 * @param paramDate
	 *            日付(ミリ秒)
	 * @return 日付開始時間
	 */
	public static long getFirstDateOfMonth(long paramDate) {
		Calendar calendar = Calendar.getInstance();
		Date curdate = new Date(paramDate);
		calendar.setTime(curdate);

		// Jumps to day 1 at midnight. HOUR is the 12-hour field, hence AM_PM is set to AM.
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.HOUR, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.AM_PM, Calendar.AM);

		// Date.getYear counts from 1900, so this tests for a year before 1995. Such a result is
		// replaced by January 1995, and day 1 at midnight is kept, which matches getMinDate.
		if ((calendar.getTime().getYear() + 1900) < 1995) {
			calendar.set(Calendar.YEAR, 1995);
			calendar.set(Calendar.MONTH, 0);
		}

		long date = calendar.getTimeInMillis();

		return date;
	}

	/**
	 * 当たった月の最後の日の開始時間を取得
	 * 
	 * @param paramsDate
	 *            日付(ミリ秒)
	 * @return 最終日開始時間
	 */
	public static long getLastDateOfMonth(long paramsDate) {
		Calendar calendar = Calendar.getInstance();
		Date curdate = new Date(paramsDate);
		calendar.setTime(curdate);

		// Adding a month and then stepping back one day from that month's 1st lands on the last
		// day whatever the month length. For 31 January, the add clamps to the end of February,
		// day 1 gives 1 February, and minus one day gives 31 January at 00:00.
		calendar.add(Calendar.MONTH, 1);

		// 翌月1日の前日を月末とする
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.AM_PM, Calendar.AM);

		calendar.add(Calendar.DATE, -1);
		// For years before 1995, the year and month are overwritten with 1995 and December while
		// the day of month computed above is kept.
		if ((calendar.getTime().getYear() + 1900) < 1995) {
			calendar.set(Calendar.YEAR, 1995);
			calendar.set(Calendar.MONTH, 11);
		}

		long date = calendar.getTimeInMillis();

		return date;
	}

	/**
	 * マックスの時間「翌年の最後」を取得
	 * 
	 * @return 翌年の最後
	 */
	public static Date getLastDateOfNextYear() {
		Calendar calendar = Calendar.getInstance();

		// Advances one year from now, then fixes 31 December at 23:59:59 with milliseconds zeroed,
		// the latest instant of next year.
		calendar.add(Calendar.YEAR, 1);

		calendar.set(Calendar.MONTH, 11);
		calendar.set(Calendar.DAY_OF_MONTH, 31);

		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 0);

		Date maxDate = calendar.getTime();

		return maxDate;
	}

	/**
	 * マックス日付を取得
	 * 
	 * @return 1995年12月31日 23:59:59.999
	 */
	public static Date getMaxDate() {

		// The calendar starts at the current moment, so every field down to MILLISECOND is set to
		// pin 1 January 1995 00:00:00.000.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.set(Calendar.YEAR, 1995);
		calendar.set(Calendar.MONTH, 0);
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		calendar.add(Calendar.YEAR, 1); // 1年後の同じ日

		// 年の終わり
		calendar.add(Calendar.MILLISECOND, -1);

		// The two adds together give 31 December 1995 23:59:59.999, the end of the single year
		// that getMinDate starts.
		return calendar.getTime();
	}

	/**
	 * 最小日付を取得
	 * 
	 * @return 1995年1月1日
	 */
	public static Date getMinDate() {
		// Every time field is set because Calendar.getInstance starts at the current moment.
		Calendar firstDay = Calendar.getInstance();
		firstDay.set(Calendar.YEAR, 1995);
		firstDay.set(Calendar.MONTH, 0);
		firstDay.set(Calendar.DATE, 1);

		firstDay.set(Calendar.HOUR_OF_DAY, 0);
		firstDay.set(Calendar.MINUTE, 0);
		firstDay.set(Calendar.SECOND, 0);
		firstDay.set(Calendar.MILLISECOND, 0);

		return firstDay.getTime();
	}

	/**
	 * 年月日のフォーマット("yyyy-MM-dd")で表示
	 * 
	 * @param dateValue
	 *            日時
	 * @return "yyyy-MM-dd"で表示
	 */
	public static String getNiftyDateyyyyMMdd(long dateValue) {
		// Uses the same pattern getCampaignDateTime parses, so the two round-trip at day
		// precision.
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String strDate = date.format(dateValue);

		return strDate;
	}

	/**
	 * サーバーで取得した日時(プッシュ通知)をミリ秒に変換する
	 * 
	 * @param paramsDate
	 *            送信日時
	 * @return 日時ミリ秒
	 */
	public static long getNotificationDateTime(String paramsDate) {
		// The hyphenated pattern is parsed as local time. The -1 returned for null or failure is
		// the value conpareTime relies on.
		DateFormat format = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS2, Locale.getDefault());
		Date date;
		long dateTime = -1;

		if (paramsDate == null) {
			return dateTime;
		}

		try {
			date = format.parse(paramsDate);
			dateTime = date.getTime();

		} catch (ParseException e) {
		}

		return dateTime;
	}

	/**
	 * サーバーから取得した作成日時をミリ秒に変換
	 * 
	 * @param paramsDate
	 *            作成日時"yyyy/MM/dd HH:mm:ss.SSS"
	 * @return 日時ミリ秒
	 */
	public static long getServerSyncCreateDateTime(String paramsDate) {
		// Milliseconds are part of the pattern. getServerSyncCreateDateTimeFormat writes the same
		// pattern, so the two round-trip exactly.
		DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.getDefault());
		Date dateTime;
		long date = -1;

		if (paramsDate == null) {
			return date;
		}

		try {
			dateTime = format.parse(paramsDate.trim());
			date = dateTime.getTime();
		} catch (ParseException e) {
		}

		return date;
	}

	/**
	 * サーバーからの日時のミリ秒をフォーマットにして"yyyy/MM/dd HH:mm:ss.SSS"で表示
	 * 
	 * @param paramsDate
	 * @return "yyyy/MM/dd HH:mm:ss.SSS"表示
	 */
	public static String getServerSyncCreateDateTimeFormat(long paramsDate) {
		SimpleDateFormat date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.getDefault());
		String strDate = date.format(paramsDate);

		return strDate;
	}

	/**
	 * 送信したサーバーから日時情報を取得
	 * 
	 * @param paramsDate
	 *            送信日時"yyyy/MM/dd HH:mm:ss"
	 * @return 日時ミリ秒
	 */
	public static long getServerSyncDateTime(String paramsDate) {
		// Slash-separated pattern without milliseconds. Text is not trimmed before parsing here.
		DateFormat format = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS, Locale.getDefault());
		Date date;
		long dateTime = -1;

		if (paramsDate == null) {
			return dateTime;
		}

		try {
			date = format.parse(paramsDate);
			dateTime = date.getTime();

		} catch (ParseException e) {
		}

		return dateTime;
	}

	/**
	 * 作成日時情報を転換
	 * 
	 * @param paramsDate
	 *            作成日時"yyyy/MM/dd HH:mm:ss.SSS"または"yyyy/MM/dd HH:mm:ss"
	 * @return 日時ミリ秒
	 */
	public static long getServerSyncDownCreateDateTime(String paramsDate) {

		long date = -1;
		if (paramsDate == null) {
			return date;
		}
		DateFormat format;
		// The presence of '.' picks the pattern with milliseconds, so both the "yyyy/MM/dd
		// HH:mm:ss.SSS" and "yyyy/MM/dd HH:mm:ss" forms parse.
		if (paramsDate.contains(String.valueOf(CHAR))) {
			format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.getDefault());

		} else {
			format = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS, Locale.getDefault());
		}

		Date dateTime;

		try {
			dateTime = format.parse(paramsDate.trim());
			date = dateTime.getTime();
		} catch (ParseException e) {
		}

		return date;
	}

	/**
	 * 更新日時情報を転換
	 * 
	 * @param paramsDate
	 *            更新日時"yyyy/MM/dd HH:mm:ss"
	 * @return 日時ミリ秒
	 */
	public static long getServerSyncModifyDateTime(String paramsDate) {
		long date = -1;
		if (paramsDate == null) {
			return date;
		}
		// Everything from the first '.' on is cut before parsing, so "… 12:00:00.250" parses as
		// 12:00:00 and a successful result always has zero milliseconds.
		if (paramsDate.contains(".")) {
			paramsDate = paramsDate.substring(0, paramsDate.indexOf(CHAR));
		}
		DateFormat format = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS, Locale.getDefault());

		Date dateTime;

		try {
			dateTime = format.parse(paramsDate.trim());
			date = dateTime.getTime();
		} catch (ParseException e) {
		}

		return date;
	}

	/**
	 * ラウンド日付("yyyy/MM/dd")をミリ秒に変換する
	 * 
	 * @param paramsDate
	 *            ラウンド日付"yyyy/MM/dd"
	 * @return 日時ミリ秒
	 */
	public static long getServerSyncRoundDate(String paramsDate) {
		// Parses a day-only value to local midnight.
		DateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
		Date date;
		long dateTime = -1;

		if (paramsDate == null) {
			return dateTime;
		}

		try {
			date = format.parse(paramsDate);
			dateTime = date.getTime();
		} catch (ParseException e) {
		}

		return dateTime;
	}

	/**
	 * サーバーから取得した日付"yyyyMMdd"をミリ秒に変換
	 * 
	 * @param paramsDate
	 *            日付"yyyyMMdd"
	 * @return 日時ミリ秒
	 */
	public static long getServerSyncSingleDateTime(String paramsDate) {
		// Compact eight-digit day form, the one getSyncDateFormatyyyyMMdd writes.
		DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		Date date;
		long dateTime = -1;

		if (paramsDate == null) {
			return dateTime;
		}

		try {
			date = format.parse(paramsDate);
			dateTime = date.getTime();
		} catch (ParseException e) {
		}

		return dateTime;
	}

	/**
	 * 送信日時"yyyyMMdd"
	 * 
	 * @param dateValue
	 *            日時
	 * @return "yyyyMMdd"
	 */
	public static String getSyncDateFormatyyyyMMdd(long dateValue) {
		// Writes the compact day form that getServerSyncSingleDateTime reads back.
		SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		String strDate = date.format(dateValue);

		return strDate;
	}

	/**
	 * 年月のフォーマット("yyyy'年'MM'月'")で表示
	 * 
	 * @param dateValue
	 *            日時
	 * @return "yyyy'年'MM'月'"
	 */
	public static String getdateFormatyyyyMM(Date dateValue) {
		// Zero-pads the month, so May appears as 05月 after the year.
		SimpleDateFormat date = new SimpleDateFormat("yyyy\u5e74MM\u6708", Locale.JAPANESE);
		String strDate = date.format(dateValue);

		return strDate;
	}

	/**
	 * 年月日のフォーマット("yyyy'年'M'月'd'日'")で表示
	 * 
	 * @param dateValue
	 *            日時
	 * @return "yyyy'年'M'月'd'日'"
	 */
	public static String getdateFormatyyyyMMdd(Date dateValue) {
		// Month and day are unpadded, matching the date part built by getDateFormatyyyyMMddEE.
		SimpleDateFormat date = new SimpleDateFormat("yyyy\u5e74M\u6708d\u65e5", Locale.JAPANESE);
		String strDate = date.format(dateValue);

		return strDate;
	}

	/**
	 * DatePick の表示非表示とフォントサイズを設定する.
	 * 
	 * @param datePicker
	 *            DatePick
	 * @param isNoDay
	 *            日を非表示にするか
	 */
	public static void setVisibleDateElement(DatePicker datePicker, boolean isNoDay) {

		// Looks up the year, month and day child views by field name, under either naming.
		// getDeclaredFields covers only fields of the runtime class itself, so if no name matches,
		// nothing changes.
		try {
			for (Field f : datePicker.getClass().getDeclaredFields()) {

				if ("mDayPicker".equals(f.getName()) || "mDaySpinner".equals(f.getName())
						|| "mMonthPicker".equals(f.getName())
						|| "mMonthSpinner".equals(f.getName())
						|| "mYearPicker".equals(f.getName())
						|| "mYearSpinner".equals(f.getName())) {
					f.setAccessible(true);
					Object picker = f.get(datePicker);

					// Each matched field is treated as a ViewGroup, and its EditText children get
					// DATE_TEXT_SIZE, which setTextSize reads as scaled pixels.
					ViewGroup pickerGroup = (ViewGroup) picker;

					// フォントサイズの変更処理
					for (int j = 0; j < pickerGroup.getChildCount(); j++) {
						Object pickerChild = pickerGroup.getChildAt(j);
						if (pickerChild instanceof EditText) {
							((EditText) pickerChild).setTextSize(DATE_TEXT_SIZE);
						}
					}

					// Only the day field is hidden. GONE means it takes no space, and the year and
					// month fields stay visible.
					if (isNoDay) {
						// 画面に表示されるか否か
						if ("mDayPicker".equals(f.getName())
								|| "mDaySpinner".equals(f.getName())) {
							((View) picker).setVisibility(View.GONE);
						}
					}
				}
			}
		} catch (IllegalArgumentException e) {

			// A failed field read is only printed, and the picker keeps whatever styling was
			// applied before the failure.
			e.printStackTrace();
		} catch (IllegalAccessException e) {

			e.printStackTrace();
		}
	}

	/**
	 * 年月のフォーマット("yyyy年MM月")に変換する.
	 * 
	 * @param dateValue
	 *            年月 ミリ秒
	 * @return 年月
	 */
	public static String getdateFormatyyyyMM(long dateValue) {
		// Same pattern as the Date overload, applied directly to a millisecond value.
		SimpleDateFormat date = new SimpleDateFormat("yyyy\u5e74MM\u6708", Locale.JAPANESE);
		String strDate = date.format(dateValue);

		return strDate;
	}

	/**
	 * 年月日のフォーマット("yyyy年M月d日")に変換する.
	 * 
	 * @param dateValue
	 *            年月日 ミリ秒
	 * @return 年月日
	 */
	public static String getdateFormatyyyyMMdd(long dateValue) {
		// Same pattern as the Date overload, applied directly to a millisecond value.
		SimpleDateFormat date = new SimpleDateFormat("yyyy\u5e74M\u6708d\u65e5", Locale.JAPANESE);
		String strDate = date.format(dateValue);

		return strDate;
	}

	/** DatePicker */
	private static DatePicker sDatePicker = null;

	/**
	 * DatePickerを返却する.
	 * 
	 * @return DatePicker
	 */
	public static DatePicker getDatePicker() {

		// Null until displayDialogSelectTime has run at least once.
		return sDatePicker;
	}

}
