/*
 * Maps a push-notification URL to a screen code and opens the matching activity from the main tab.
 * getScreen takes the text after the first '?', compares it with four fixed names and returns a
 * screen constant or NONE. startDeepLink then starts the activity for that code. A boolean under
 * START_DEEP_LINK in the app's shared preferences is written by setDeepLinkFlag and read by
 * getDeepLinkFlag.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.activity.analysis.NewAnalysisActivity;
import jp.co.bradetix.android.golf.score.activity.notification.NotificationActivity;
import jp.co.bradetix.android.golf.score.activity.scoreup.ScoreUpActivity;

/**
 * プッシュ通知のDeepLink処理.
 */
public class DeepLinkUtils {

	/** DeepLink の URLのマッチング */
	private final static String MARK = "\\?";

	/** 「DeepLinkで起動されたかを判断情報に使用するKEY」 */
	public final static String START_DEEP_LINK = "START_DEEP_LINK";

	/** 「トップ画面」 */
	public final static int TOP_SCREEN = 0x0000;

	/** 「アラーム設定画面」 */
	public final static int NOTIFICATION_SCREEN = 0x0001;

	/** 「成績管理画面」 */
	public final static int ANALYSIS_SCREEN = 0x0002;

	/** 「スコアアップ情報管理画面」 */
	public final static int SCORE_UP_SCREEN = 0x0003;
	
	/** 「トップ画面」 */
	private final static String TOP_SCREEN_NAME = "top";

	/** 「アラーム設定画面」 */
	private final static String NOTIFICATION_SCREEN_NAME = "notification";

	/** 「成績管理」 */
	private final static String ANALYSIS_SCREEN_NAME = "analysis";

	/** 「スコアアップ」 */
	private final static String SCORE_UP_SCREEN_NAME = "scoreup";

	/** 存在しない画面 */
	public final static int NONE = -1;

	/** 「DeepLinkで起動されているか？」 */
	public static final String DEEP_LINK_SCREEN_ID = "DEEP_LINK_SCREEN_ID";

	/**
	 * DeepLinkでTOP画面へ遷移するかを判断するフラグを取得する.
	 * 
	 * @param context
	 *            {@link Context}
	 * @return true:TOP画面へ遷移する、false:TOP画面へ遷移しない
	 */
	public static boolean getDeepLinkFlag(Context context) {
		SharedPreferences prefs = Constant.getPrefs(context);
		// Defaults to false when the key was never written.
		boolean doDeepLink = prefs.getBoolean(START_DEEP_LINK, false);

		return doDeepLink;

	}

	/**
	 * プッシュ通知の画面取得.
	 * 
	 * @param strURL
	 *            URL
	 * @return 画面を返却する。不正の時、NONEが返ってくる
	 */
	public static int getScreen(String strURL) {

		int screen = NONE;
		String pushScreenName = parseUrl(strURL);

		// A null URL, or one with nothing after a '?', gives NONE.
		if (pushScreenName == null) {
			return screen;
		}

		// Names are compared exactly and case-sensitively. Any other name leaves NONE.
		if (TOP_SCREEN_NAME.equals(pushScreenName)) {
			screen = TOP_SCREEN;
		} else if (NOTIFICATION_SCREEN_NAME.equals(pushScreenName)) {
			screen = NOTIFICATION_SCREEN;
		} else if (ANALYSIS_SCREEN_NAME.equals(pushScreenName)) {
			screen = ANALYSIS_SCREEN;
		} else if (SCORE_UP_SCREEN_NAME.equals(pushScreenName)) {
			screen = SCORE_UP_SCREEN;
		}

		return screen;
	}

	/**
	 * 引数にとったURLを"?"で分割し、"?"の後ろの文字列(画面名)を返却する.
	 * 
	 * @param strURL
	 *            URL
	 * @return 画面名。URLが不正の場合はnull
	 */
	private static String parseUrl(String strURL) {
		String parseUrl = null;

		if (strURL == null) {
			return parseUrl;
		}

		// 引数のURLをマーク
		String[] arr = strURL.split(MARK);

		// 引数のURLが不正の場合
		if ((arr.length < 2)) {
			return parseUrl;
		}

		// 画面名の取得
		parseUrl = arr[1];

		return parseUrl;
	}

	/**
	 * DeepLinkでTOP画面へ遷移するかを判断するフラグを設定する.
	 * 
	 * @param context
	 *            Context
	 * @param isDeepLink
	 *            TOP画面へ遷移するか true:する、 false:しない
	 */
	public static void setDeepLinkFlag(Context context, boolean isDeepLink) {
		SharedPreferences.Editor prefsEditor = Constant.getPrefsEditor(context);
		prefsEditor.putBoolean(START_DEEP_LINK, isDeepLink);
		// commit writes synchronously, so the flag is stored before this method returns.
		prefsEditor.commit();
	}

	/**
	 * 対応する画面へ遷移する.
	 * 
	 * @param openScreen
	 *            開く画面の情報
	 * @param mainTab
	 *            MainTab
	 */
	public static void startDeepLink(int openScreen, MainTabActivity mainTab) {

		switch (openScreen) {
			// TOP_SCREEN starts nothing, and neither does NONE or any unknown code, so the main
			// tab stays as shown.
			case TOP_SCREEN:
				break;
			case NOTIFICATION_SCREEN:
				// アラーム設定画面へ
				Intent settingsIntent = new Intent(mainTab, NotificationActivity.class);
				mainTab.startActivity(settingsIntent);
				break;
			case ANALYSIS_SCREEN:
				// 成績管理画面へ
				Intent analysisIntent = new Intent(mainTab, NewAnalysisActivity.class);
				mainTab.startActivity(analysisIntent);
				break;
			case SCORE_UP_SCREEN:
				// スコアアップ設定画面へ
				Intent scoreupIntent = new Intent(mainTab, ScoreUpActivity.class);
				mainTab.startActivity(scoreupIntent);
				break;
			default:
				break;
		}
	}
}
