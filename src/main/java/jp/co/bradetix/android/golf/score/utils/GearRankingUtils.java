/*
 * Keeps the gear-ranking feature's state and its small conversions: flags and user choices in the
 * preferences from Constant.getPrefs, the last seen ranking update time, and the age, gender and
 * score values sent with ranking requests. calculateAverageScore reads recent rounds from the
 * database and sums their hole scores; getGearType buckets such a score only for a logged-in
 * session. isGRNew compares a server date with the stored update time and stores the newer one.
 * onClickedOpenGearRanking checks the network, clears the first-start flag and opens
 * GearRankingActivity.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import jp.co.bradetix.android.golf.score.activity.GearRankingActivity;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetail;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

import account.SessionManager;

public class GearRankingUtils {

	public static final String GEAR_RANKING_SCHEME = "smartgolfnavi://reserve.ranking.example/ranking";
	/**
	 * Preference key for the last update time seen by isGRNew, stored as a long; -1 is used when
	 * it is unset.
	 */
	public static final String GEAR_RANKING_DATE_TIME = "GEAR_RANKING_DATE_TIME";
	private static final String GEAR_RANKING_PREF_AGE = "GEAR_RANKING_PREF_AGE";
	private static final String GEAR_RANKING_PREF_AGE_DEF = "0";
	private static final String GEAR_RANKING_PREF_ALREADY_SETTING = "GEAR_RANKING_PREF_ALREADY_SETTING";
	private static final String GEAR_RANKING_PREF_ALREADY_SPLASH_HEART = "GEAR_RANKING_PREF_ALREADY_SPLASH_HEART";
	private static final String GEAR_RANKING_PREF_ALREADY_SPLASH_SETTING = "GEAR_RANKING_PREF_ALREADY_SPLASH_SETTING";
	private static final String GEAR_RANKING_PREF_BOOKMARK_REMOVE_ALERT = "GEAR_RANKING_PREF_BOOKMARK_REMOVE_ALERT";
	private static final String GEAR_RANKING_PREF_LAST_SELECTED_GENRE = "GEAR_RANKING_PREF_LAST_SELECTED_GENRE";
	private static final String GEAR_RANKING_PREF_SCORE = "GEAR_RANKING_PREF_SCORE";
	private static final String GEAR_RANKING_PREF_SCORE_DEF = "0";
	private static final String GEAR_RANKING_PREF_SEX = "GEAR_RANKING_PREF_SEX";
	private static final int GEAR_RANKING_PREF_SEX_DEF = 0;
	/**
	 * Fetches at most five ScoreBank rows with a non-null back_inout_type, newest round_date first
	 * and then newest modify_datetime. It matches their ScoreBankDetail rows on gc_id and
	 * round_date and sums holes 1 to 9 of every matched row. The sum is divided by the number of
	 * ScoreBank rows, not detail rows. Example: two rounds whose details total 90 and 87 give 177
	 * / 2 = 88.5, returned as 88. Returns 0 when there are no rounds or no details.
	 */
	public static int calculateAverageScore(Context context) {
		// 最近のスコア取得
		ArrayList<ScoreBank> scoreBanks = (ArrayList<ScoreBank>) DatabaseManager.getLimitSelectionList(context, ScoreBank.class,
				"back_inout_type is not null ", null, "round_date DESC,modify_datetime DESC",
				"5");

		// Each round adds a leading "OR gc_id = ? AND round_date = ? " with two bound parameters.
		// Because SQL binds AND tighter than OR, every pair stays grouped without parentheses.
		StringBuilder selectionBuilder = new StringBuilder();
		ArrayList<String> params = new ArrayList<String>();
		// 取得したスコアの選択条件を作成する
		for (ScoreBank scoreBank : scoreBanks) {
			selectionBuilder.append("OR gc_id = ? AND round_date = ? ");
			params.add(String.valueOf(scoreBank.gc_id));
			params.add(String.valueOf(scoreBank.round_date));
		}

		// コースの選択項目がなければ何もせず終わる
		if (selectionBuilder.length() == 0) {
			return 0;
		}
		// 選択項目で「OR」が出っているので、それを除去した文字列を渡す
		ArrayList<ScoreBankDetail> scoreBankDetails = (ArrayList<ScoreBankDetail>) DatabaseManager.getSelectionList(context, ScoreBankDetail.class, selectionBuilder.substring(2),
				params.toArray(new String[0]), null);
		
		if (scoreBankDetails == null || scoreBankDetails.size() == 0){
			return 0;
		}
		
		float scoreEntireAve	= 0.0f;
		
		for (ScoreBankDetail scoreBankDetail : scoreBankDetails){
			scoreEntireAve += scoreBankDetail.score1 + scoreBankDetail.score2 + scoreBankDetail.score3 + scoreBankDetail.score4 + scoreBankDetail.score5
			+ scoreBankDetail.score6 + scoreBankDetail.score7 + scoreBankDetail.score8 + scoreBankDetail.score9;
			
		}
		// The float is divided by the round count, so a round with several detail rows adds all of
		// them to that round's share.
		scoreEntireAve = scoreEntireAve / scoreBanks.size();
		
		return (int) scoreEntireAve;
	}
	
	
	/**
	 * True only when the first value is strictly later than the second, as converted by
	 * DateTimeUtils.getNotificationDateTime; equal values give false.
	 */
	public static boolean compeDateTime(String dateTime1, String dateTime2) {
		return DateTimeUtils.getNotificationDateTime(dateTime1) > DateTimeUtils.getNotificationDateTime(dateTime2);
	}
	
	/**
	 * Maps a birthday to an age bucket from 1 to 6 (age in whole years / 10). Returns 0 for a blank
	 * or unparsable birthday.
	 */
	public static int convertAge(String birthday) {
		if (birthday == null || birthday.trim().length() == 0) {
			return 0;
		}
		Calendar now = new GregorianCalendar();
		Calendar date = new GregorianCalendar();
		Date day = tryParseBirthday(birthday);
		
		if (day == null) {
			return 0;
		}

		date.setTime(day);
		
		// One less than the difference in calendar years. The branches below add the one back
		// once this year's birthday has come.
		int age = now.get(Calendar.YEAR) - date.get(Calendar.YEAR) - 1;
		
		// 年代
		int ages = 0;
		
		// Month is compared first; only within the birth month does the day decide whether this
		// year's birthday has come.
		if (now.get(Calendar.MONTH) == date.get(Calendar.MONTH)) {
			
			if (now.get(Calendar.DAY_OF_MONTH) >= date.get(Calendar.DAY_OF_MONTH)) {
				
				// The birthday is today or already past this month, so age is increased first. A
				// year difference of 30 gives 30, which gives bucket 3.
				ages = ++age / 10;
				
			} else {
				
				// The birthday has not yet come this month. A year difference of 30 gives 29,
				// which gives bucket 2.
				ages = age / 10;
				
			}
		} else if (now.get(Calendar.MONTH) > date.get(Calendar.MONTH)) {
			
			// The birth month is already past, so this year's birthday has come.
			ages = ++age / 10;
			
		} else {
			
			// The birth month is still ahead, so the age stays one below the year difference.
			ages = age / 10;
			
		}
		
		// 1～6 の範囲に収める
		if (ages < 1) {
			ages = 1;
		} else if (ages > 6) {
			ages = 6;
		}
		return ages;
	}
	
	/**
	 * Any other input also shifts, for example 2 ^ 1 = 3, plus 1 gives 4, so only 0 and 1 map into
	 * 1 and 2.
	 */
	public static int convertGender(int gender) {
		// 1 は 1、0 は 2 に変換する
		return (gender ^ 1) + 1;
	}
	
	/**
	 * Returns -1 for a null context or an unset key; isGRNew treats any value of 0 or less as no
	 * earlier update.
	 */
	private static long getGearRankingDate(Context context) {
		if (context == null) {
			return -1;
		}
		return Constant.getPrefs(context).getLong(GEAR_RANKING_DATE_TIME, -1);
	}

	public static boolean getGearRankingFirstStart(Context context) {
		if (context == null) {
			return false;
		}
		return Constant.getPrefs(context).getBoolean("GEAR_RANKING_FIRST_START", false);
	}
	
	/**
	 * 種別 1 106以上、0未満、未ログイン
	 * 種別 2 96:105
	 * 種別 3 86:95
	 * 種別 4 85:0
	 * 
	 * @param context
	 * @param ins_gear_data
	 * @return 種別
	 */
	public static int getGearType(Context context, int ins_gear_data) {
		// Starts at type 1, so a session with no login info always gets 1 whatever the score.
		// Examples when logged in: 100 gives 2, 90 gives 3, 0 to 85 give 4, 110 or -1 give 1.
		int ins_gear_type = 1;
		if (SessionManager.getInstance(context).getLoginInfo() != null) {
			if (ins_gear_data >= 106 || ins_gear_data < 0) {
				// 範囲外は種別 1 のまま
			} else if (ins_gear_data <= 105 && ins_gear_data >= 96) {
				ins_gear_type = 2;
			} else if (ins_gear_data <= 95 && ins_gear_data >= 86) {
				ins_gear_type = 3;
			} else {
				ins_gear_type = 4;
			}
		}
		return ins_gear_type;
	}
	
	public static String getPrefAge(Context context) {
		return Constant.getPrefs(context).getString(GEAR_RANKING_PREF_AGE, GEAR_RANKING_PREF_AGE_DEF);
	}
	
	public static boolean getPrefAlreadySetting(Context context) {
		return Constant.getPrefs(context).getBoolean(GEAR_RANKING_PREF_ALREADY_SETTING, false);
	}
	
	public static boolean getPrefAlreadySplashHeart(Context context) {
		return Constant.getPrefs(context).getBoolean(GEAR_RANKING_PREF_ALREADY_SPLASH_HEART, false);
	}
	
	/**
	 * A null context reports the splash as already shown, so callers without a context skip it.
	 */
	public static boolean getPrefAlreadySplashSetting(Context context) {
		if (context == null) {
			return true;
		}
		return Constant.getPrefs(context).getBoolean(GEAR_RANKING_PREF_ALREADY_SPLASH_SETTING, false);
	}
	
	/**
	 * A null context returns true, the same as the flag having been set.
	 */
	public static boolean getPrefBookmarkRemoveAlert(Context context) {
		if (context == null) {
			return true;
		}
		return Constant.getPrefs(context).getBoolean(GEAR_RANKING_PREF_BOOKMARK_REMOVE_ALERT, false);
	}
	
	public static int getPrefLastSelectedGenre(Context context) {
		return Constant.getPrefs(context).getInt(GEAR_RANKING_PREF_LAST_SELECTED_GENRE, 0);
	}
	
	public static String getPrefScore(Context context) {
		return Constant.getPrefs(context).getString(GEAR_RANKING_PREF_SCORE, GEAR_RANKING_PREF_SCORE_DEF);
	}
	
	public static int getPrefSex(Context context) {
		return Constant.getPrefs(context).getInt(GEAR_RANKING_PREF_SEX, GEAR_RANKING_PREF_SEX_DEF);
	}
	
	public static boolean getStartFromGearFlag(Context context) {
		
		return Constant.getPrefs(context).getBoolean("START_FROM_GEAR_RANKING", false);
	}
	
	/**
	 * Returns true only when the date is newer than the stored time and a stored time already
	 * existed. Either way, a newer date replaces the stored time. Example: on the first call the
	 * stored value is -1, so the date is saved and false is returned. A later call with a still
	 * newer date returns true.
	 */
	public static boolean isGRNew(Context context, String date) {
		long dateTime = DateTimeUtils.getNotificationDateTime(date);
		long lastDateTime = GearRankingUtils.getGearRankingDate(context);
		boolean hasFormerUpdate = lastDateTime > 0;
		if (dateTime > lastDateTime) {
			GearRankingUtils.setGearRankingDate(context, dateTime);
			return hasFormerUpdate;
		}
		return false;
	}

	/**
	 * Without a network only the error dialog is shown and the first-start flag is left as it was.
	 */
	public static void onClickedOpenGearRanking(Context context) {
		if (!Utilities.isNetworkAvailable(context)) {
			showErrorNetwork(context);
			return;
		}

		setGearRankingFirstStart(context, false);
		Intent intent = new Intent(context, GearRankingActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing GearRankingActivity to the top and finishes
		// the activities above it instead of stacking another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	/**
	 * A null editor skips the write silently, so isGRNew keeps returning its result even when
	 * nothing was stored.
	 */
	private static void setGearRankingDate(Context context, long dateTime) {
		SharedPreferences.Editor edit = Constant.getPrefsEditor(context);
		if (edit == null) {
			return;
		}
		edit.putLong(GEAR_RANKING_DATE_TIME, dateTime);
		edit.commit();
	}

	public static void setGearRankingFirstStart(Context context, boolean firstTimeStart) {
		SharedPreferences.Editor edit = Constant.getPrefsEditor(context);
		if (edit == null) {
			return;
		}

		edit.putBoolean("GEAR_RANKING_FIRST_START", firstTimeStart);
		edit.commit();
	}
	
	public static void setPrefAge(Context context, String age) {
		Constant.getPrefs(context).edit().putString(GEAR_RANKING_PREF_AGE, age).commit();
	}
	
	public static void setPrefAlreadySetting(Context context, boolean flag) {
		Constant.getPrefs(context).edit().putBoolean(GEAR_RANKING_PREF_ALREADY_SETTING, flag).commit();
	}
	
	public static void setPrefAlreadySplashHeart(Context context, boolean flag) {
		Constant.getPrefs(context).edit().putBoolean(GEAR_RANKING_PREF_ALREADY_SPLASH_HEART, flag).commit();
	}
	
	public static void setPrefAlreadySplashSetting(Context context, boolean flag) {
		if (context == null) {
			return;
		}
		Constant.getPrefs(context).edit().putBoolean(GEAR_RANKING_PREF_ALREADY_SPLASH_SETTING, flag).commit();
	}
	
	public static void setPrefBookmarkRemoveAlert(Context context, boolean flag) {
		if (context == null) {
			return;
		}
		Constant.getPrefs(context).edit().putBoolean(GEAR_RANKING_PREF_BOOKMARK_REMOVE_ALERT, flag).commit();
	}
	
	public static void setPrefLastSelectedGenre(Context context, int pos) {
		Constant.getPrefs(context).edit().putInt(GEAR_RANKING_PREF_LAST_SELECTED_GENRE, pos).commit();
	}
	
	public static void setPrefScore(Context context, String score) {
		Constant.getPrefs(context).edit().putString(GEAR_RANKING_PREF_SCORE, score).commit();
	}
	
	public static void setPrefSex(Context context, int sex) {
		Constant.getPrefs(context).edit().putInt(GEAR_RANKING_PREF_SEX, sex).commit();
	}
	
	public static void setStartFromGearFlag(Context context, boolean isStartFromGear) {
		
		SharedPreferences.Editor edit = Constant.getPrefsEditor(context);
		
		edit.putBoolean("START_FROM_GEAR_RANKING", isStartFromGear);
		
		edit.commit();
	}
	
	private static void showErrorNetwork(Context context) {
		if (context == null) {
			return;
		}
		DialogManager.showErrorDialog(context, context.getString(AppResources.StringIds.network_error_title), context.getString(AppResources.StringIds.network_error_message), false);
	}
	
	public static Date tryParseBirthday(String birthday) {
		if (birthday == null) {
			return null;
		}
		try {
			// SimpleDateFormat.parse(String) needs the text to begin with this full date-and-time
			// pattern; trailing text is ignored. A date-only value such as "yyyy-MM-dd" fails, and
			// the method returns null.
			SimpleDateFormat f = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			return f.parse(birthday);
		} catch (ParseException e) {
			return null;
		}
	}
	
	/**
	 * Surrounding spaces are trimmed before parsing; null or non-numeric text gives 0.
	 */
	public static int tryParseGender(String gender) {
		if (gender == null) {
			return 0;
		}
		try {
			return Integer.parseInt(gender.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
