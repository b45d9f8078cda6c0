/*
 * Gathers static and instance helpers for the score screens: dp-to-pixel and screen-size lookups,
 * device and app info, network checks, preference writes, analytics calls, weather and wind
 * mapping, and turning score numbers into small HTML strings. Instance methods are reached through
 * the one object that getInstance creates lazily, and that object also holds the input-error
 * dialog reference for all callers. Score text flows from getHtmlFromStr through getValueDecimal
 * and getResultWithType to getStringHtml, which wraps the parts in big and small tags for Html
 * parsing such as getTextHtml. Version checks compare the installed package with a stored value
 * and, when they differ, write a set of flags through Constant's preference editor.
 * resetCurrentHolePref clears the round state first and then calls resetShowingOfTotal and
 * removeArray.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.Enumeration;

import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.activity.PresentActivity;
import jp.co.bradetix.android.golf.score.activity.notification.NotificationActivity;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.Hdcp;
import jp.co.bradetix.android.golf.score.entity.ScoreBankExt;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

import org.json.JSONObject;

/**
 * 汎用ユーティリティークラス.<br/>
 * 各画面から呼ばれるユーティリティーは大抵このクラスを使う
 * 
 */
public class Utilities {

    /**
     * DecimalFormat pattern used by getValueDouble. It allows at most one fraction digit and drops
     * a trailing zero, so 12.34 gives "12.3" and 5.0 gives "5". Extra integer digits are still
     * printed, so 123.4 gives "123.4".
     */
    private static final String DECIMAL_FORMAT = "##.#";

    /**
     * removeArray reads these three keys. Entries named list_0, list_1 and so on sit in the
     * PREFS_NAME file, and LIST_SIZE holds how many there are.
     */
    public static final String LIST_KEY = "list_";
    public static final String LIST_SIZE = "ListSize";
    public static final String PREFS_NAME = "ListFile";

    /**
     * Preference keys read and written by getMyName, getMySelf, setMyName, getLoginName and
     * setLoginName.
     */
    public static final String MY_NAME = "MY_NAME";
    public static final String LOGIN_NAME = "LOGIN_NAME";

    private String mPushUrl;

    /**
     * These values are compared with NetworkInfo.getType() in isNetworkAvailable. Only types 0, 1
     * and 6 count as connected.
     */
    private static final int WIFI = 0;
    private static final int MOBILE = 1;
    private static final int WIMAX = 6;
    /**
     * Created on the first getInstance call and then reused, so instance fields such as
     * mDialogConfirmError are shared by every caller.
     */
    private static Utilities sInstance = null;
    /** 入力エラーダイアログ */
    private Dialog mDialogConfirmError = null;

    private Dialog mDialogPushNotification;

    /**
     * The constructor is protected, so code elsewhere gets an instance through getInstance or a
     * subclass.
     */
    protected Utilities() {
    }

    /**
     * Adds 0.5 before the int cast so a positive result is rounded half up rather than truncated.
     * For example, dp 3 at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5 px.
     */
    public static int convertDpToPx(Context context,
            int dp) {
        Resources r = context.getResources();
        return (int) (dp * r.getDisplayMetrics().density + 0.5);
    }

    /**
     * Picks the screen to open for a deep-link URL and may add extras to the intent the caller
     * passes in, so the caller must start that same intent. It returns null for a null URL or one
     * that matches no branch.
     */
    public static Class getActivityFromUrl(
            String url,
            Context context,
            Intent intent) {
        if (url == null) {
            return null;
        }
        Class startActivity = null;
        // Only this branch needs the whole URL to match, ignoring case. The two branches below use
        // a case-sensitive contains, so trailing paths or query strings still match.
        if ("smartgolfnavi://score.sample-app.example/notification"
                .equalsIgnoreCase(url)) {//お知らせ画面に遷移
            intent.putExtra("NOTIFY_ACTION_BAR", true);
            intent.putExtra("EXTRAS_TAB_OPEN", 0);
            startActivity = NotificationActivity.class;

        } else if (url.contains("smartgolfnavi://reserve.sample-app.example/Present")) {//プレゼント応募画面に遷移
            startActivity = PresentActivity.class;
        } else if (url.contains("smartgolfnavi://reserve.sample-app.example/ranking")) {//ギアランキング画面に遷移
            // Sets a stored flag before MainTabActivity is returned, so that activity opens the
            // ranking view as if the gear button had been pressed. The flag must be set before the
            // activity starts.
            GearRankingUtils.setStartFromGearFlag(context, true);//ランキング画面に遷移させるため強制的に押下したことにする。
            startActivity = MainTabActivity.class;
        }

        return startActivity;
    }

    /**
     * 端末IDを取得する
     */
    public static String getDeviceId(Context context) {
        // Concatenating with "" turns a null ANDROID_ID into the text "null", so this method never
        // returns null.
        return "" + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * 
     * @return 端末名
     */
    public static String getDeviceName() {
        return android.os.Build.MODEL;
    }

    /**
     * Creation is lazy with a plain null check. The first call builds the object and every later
     * call returns the same one.
     */
    public static Utilities getInstance() {
        if (sInstance == null) {
            sInstance = new Utilities();
        }
        return sInstance;
    }

    /**
     * 端末のIPアドレスを取得する
     * 
     * @return IPアドレス
     */
    public static String getLocalIpAddress() {
        // Walks the interfaces in the order the system lists them and returns the first IPv4
        // address that is not loopback. IPv6 addresses are skipped. It returns null when nothing
        // qualifies or when a SocketException or NullPointerException is raised.
        try {

            Enumeration<NetworkInterface> interfaces = NetworkInterface
                    .getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (networkInterface == null) {
                    return null;
                }
                Enumeration<InetAddress> ienumInetAddress = networkInterface
                        .getInetAddresses();
                while (ienumInetAddress.hasMoreElements()) {
                    InetAddress inetAddress = ienumInetAddress.nextElement();
                    // check v4 address and loop back address
                    if (!inetAddress.isLoopbackAddress()
                            && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // do nothing
        } catch (NullPointerException e) {
            // do nothing
        }
        return null;
    }

    /**
     * 
     * @return OSのバージョン
     */
    public static String getOsVersion() {
        // As in getDeviceId, the "" prefix turns a null release string into "null" instead of
        // returning null.
        return "" + android.os.Build.VERSION.RELEASE;
    }

    public static Spanned getTextHtml(String value) {
        // Both branches parse the HTML in legacy mode. The two-argument form exists only from API
        // 24, so older devices use the one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(value);
        }
    }

    /**
     * Appのバージョンコードを取得する
     */
    public static String getVersionCode(Context context) {
        // Returns the installed versionCode as text, for example "57", or null when the package
        // lookup fails.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return "" + packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getWeatherResourceId(int postion) {
        //            FINE,CLOUD,RAIN,SNOW
        int resourceId = 0;
        // The position is used as an ordinal of Constant.WEATHER, so a value outside that enum's
        // range throws ArrayIndexOutOfBoundsException. Any enum value not listed in the switch
        // leaves the id at 0.
        Constant.WEATHER currentWeather = Constant.WEATHER.values()[postion];

        switch (currentWeather) {
        case FINE:
            resourceId = AppResources.DrawableIds.weatherFine;
            break;
        case CLOUD:
            resourceId = AppResources.DrawableIds.weatherCloud;
            break;
        case RAIN:
            resourceId = AppResources.DrawableIds.weatherRain;
            break;
        case SNOW:
            resourceId = AppResources.DrawableIds.weatherSnow;
            break;
        }
        return resourceId;
    }

    /**
     * 電波が来ているかを取得する
     * 
     * @param context
     *            アクティビティ
     * @return 判定結果.<br/>
     *         true:電波あり, false:電波なし
     */
    public static boolean isNetworkAvailable(Context context) {

        if (context == null) {
            return false;
        }
        // Each null check below returns false, so callers get false when there is no context, no
        // service, or no active network.
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return false;
        }

        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();

        if (networkInfo == null) {
            return false;
        }
        // 接続が切れていた場合
        if (networkInfo.getState() != State.CONNECTED) {
            return false;
        }
        // 接続されているタイプを取得し、分岐する
        int connectedType = networkInfo.getType();
        // Types 0, 1 and 6 are the ConnectivityManager values for mobile, Wi-Fi and WiMAX. Any
        // other connected type, such as Ethernet, falls through to false.
        switch (connectedType) {
        // WiFi・モバイル・WiMAXの場合
        case WIFI:
        case MOBILE:
        case WIMAX:
            return true;
        }
        return false;
    }

    public static void openURL(Context context, String url) {
        // Returns without doing anything if the context is null or the activity is already
        // finishing. Otherwise it lets the system pick a viewer for the URL through ACTION_VIEW.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    /** Viewの背景を設定する。 */
    public static void setBackground(View view, Drawable drawabe) {
        view.setBackground(drawabe);
    }

    public static void setIsCanShow(Context context, boolean status) {
        // commit() writes the value synchronously on the calling thread before returning.
        Editor editor = Constant.getPrefsEditor(context);
        editor.putBoolean("PREF_FLAG_ALERT_CONFIRM_COURSE_CHANGE", status);
        editor.commit();
    }

    /**
     * 天気選択のRadioGroupを操作する
     * 
     */
    public static void setRadioGroupEnable(RadioGroup mgroup, boolean enable) {
        new StringBuilder().append("setRadioGroupEnable enable=").append(enable)
                .append(" chiledCount=")
                .append(mgroup.getChildCount());
        // Changes only the direct children of the group, setting both enabled and clickable so a
        // disabled button neither looks active nor reacts to taps.
        for (int counter = 0; counter < mgroup.getChildCount(); counter++) {
            {
                mgroup.getChildAt(counter).setEnabled(enable);
                mgroup.getChildAt(counter).setClickable(enable);
            }
        }
    }

    public static void trackConversion(Context context, String event_name) {
        //FireBaseAnalytics計測
        new StringBuilder().append("trackConversion event_name=")
                .append(event_name);

        //FireBaseAnalytics
        FirebaseAnalytics.getInstance(context).logEvent(event_name, null);
    }

    /**
     * Google Analyticsによる「イベント」の計測
     *
     * @param context       コンテキスト
     * @param event_name    GA用のトラッキングイベント名
     * @param event_name_res_id カテゴリに使うラベルのリソースID（0以下の場合はイベント名を使う）
     */
    public static void trackEvent(Context context, String event_name, int event_name_res_id) {
        if (context == null) {
            new StringBuilder().append("trackEvent context is null event_name=")
                    .append(event_name);
        }

        new StringBuilder().append("trackEvent event=")
                .append(event_name)
                .append(" category=")
                .append((String) null);

        String value = null;
        // When a positive resource id is given, its string replaces event_name as the first
        // argument to trackAction. For example, res id 0 with name "save" sends "save" in all
        // three positions.
        if (event_name_res_id > 0) {
            value = context.getResources().getString(event_name_res_id);
            try {
                new JSONObject();
            } catch (Exception e) {
                new StringBuilder().append("trackEvent json exception ")
                        .append(e.getMessage());
            }
        }

        //Google Analyticsによる計測
        GATrackingUtils.getInstance().trackAction(value == null ? event_name : value, event_name, event_name);
    }

    /**
     * 画面表示を計測
     * @param areaName
     */
    public void trackView(String areaName) {
        // setScreenName stores the name on the shared app tracker, so it also applies to later
        // hits from that tracker, not only the screen-view hit sent here.
        Tracker ga = MyApplication.getInstance().getTracker(MyApplication.TrackerType.APP_TRACKER);

        // スクリーン名をセット
        ga.setScreenName(areaName);
        // View画面のヒット通知
        ga.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * 内部からのイベント計測を行う
     *
     * @param actionName アクション名
     */
    public void trackAction(String actionName, String category, String label) {
        // Sends one event hit with the given action, category and label on the same app tracker
        // that trackView uses.
        MyApplication.getInstance().getTracker(MyApplication.TrackerType.APP_TRACKER)
                .send(new HitBuilders.EventBuilder()
                        .setAction(actionName)
                        .setCategory(category)
                        .setLabel(label)
                        .build());
    }

    /**
     * Compares dotted version strings part by part as integers and returns -1, 0 or 1. For
     * example, "1.2.3" against "1.10" gives -1 because 2 is less than 10. "1.2" against "1.2.0"
     * also gives -1, because the shorter string loses when all shared parts are equal. It returns
     * 0 if either string has no dot, and a part that is not a number is read as -1 by tryParseInt.
     */
    public int compareStringVersionName(String current, String serverMax) {
        int result = 0;

        if (current.contains(".") && serverMax.contains(".")) {
            String[] versionArrays1 = current.split("\\.");
            String[] versionArrays2 = serverMax.split("\\.");

            int minLength = Math.min(versionArrays1.length, versionArrays2.length);

            for (int i = 0; i < minLength; i++) {
                int a1 = tryParseInt(versionArrays1[i]);
                int a2 = tryParseInt(versionArrays2[i]);

                if (a1 < a2) {
                    result = -1;
                    break;
                }

                if (a1 > a2) {
                    result = 1;
                    break;
                }
            }

            if (result == 0 && versionArrays1.length != versionArrays2.length) {
                result = (versionArrays1.length > versionArrays2.length ? 1 : -1);
            }

        }

        return result;
    }

    /**
     * 既に別バージョンを保持しているか。
     *
     * @param versionCode 前のバージョン.
     * @return true 現在のバージョンの方が新しい（プレファレンスを更新した）, false = それ以外
     */
    public boolean compareVersionCode(Context context, int versionCode) {
        // Writes the new code and resets the dialog and booking flags only when the installed
        // versionCode is higher than the stored one. The same code or a lower one returns false
        // and writes nothing.
        boolean hasUpdateGoogleInfo = false;
        if (context == null) {
            return hasUpdateGoogleInfo;
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            if (packageInfo == null) {
                return hasUpdateGoogleInfo;
            }

            int nowVersionCode = packageInfo.versionCode;

            if (nowVersionCode > versionCode) {
                Editor editor = Constant.getPrefsEditor(context);
                editor.putInt("VERSION_CODE", nowVersionCode);
                editor.putBoolean("GOOGLE_PLAY_DIALOG_NOTE", true);
                editor.putBoolean("BOOKING_SUGGEST_FIRST_START", true);
                editor.putBoolean("BOOKING_SUGGEST_DOWNLOAD_CLICK", false);
                editor.commit();
                hasUpdateGoogleInfo = true;
            }

        } catch (NameNotFoundException e) {
            hasUpdateGoogleInfo = false;
        }

        return hasUpdateGoogleInfo;
    }

    /**
     * 既に別バージョンを保持しているか。
     *
     * @param versionName 前のバージョン.
     * @return true バージョンが異なる（プレファレンスを更新した）, false = それ以外
     */
    public boolean compareVersionName(Context context, String versionName) {
        // Passes the stored name as the first argument to compareStringVersionName. Any nonzero
        // result, older or newer, stores the current name and sets the flags. Because that
        // comparison returns 0 when either name has no dot, such names never trigger an update.
        boolean hasUpdateGoogleInfo = false;
        if (context == null) {
            return hasUpdateGoogleInfo;
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            if (packageInfo == null) {
                return hasUpdateGoogleInfo;
            }

            String currentVersionName = packageInfo.versionName;

            if (compareStringVersionName(versionName, currentVersionName) != 0) {
                Editor editor = Constant.getPrefsEditor(context);
                editor.putString("VERSION_NAME", currentVersionName);
                editor.putBoolean("GOOGLE_PLAY_DIALOG_NOTE", true);
                editor.putBoolean("BOOKING_SUGGEST_FIRST_START", true);
                editor.putBoolean("BOOKING_SUGGEST_DOWNLOAD_CLICK", false);
                editor.commit();
                hasUpdateGoogleInfo = true;
            }

        } catch (NameNotFoundException e) {
            hasUpdateGoogleInfo = false;
        }

        return hasUpdateGoogleInfo;
    }

    public ProgressDialog createProgressDialog(Context context) {
        // Builds a progress dialog that neither the back key nor an outside touch can close. The
        // caller must show it and dismiss it.
        ProgressDialog result = new ProgressDialog(context);
        result.setCancelable(false);
        result.setMessage(context.getResources().getString(AppResources.StringIds.progressMessage));
        result.setCanceledOnTouchOutside(false);
        return result;
    }

    /**
     * アプリのバージョンを返す
     *
     * @return バージョン
     */
    public String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }

        // Reads the version from a string resource, not from the package info that getVersionCode
        // uses.
        return context.getString(AppResources.StringIds.appVersion);
    }

    public int getCurrentWeather(RadioGroup radioGroup) {

        // Returns FINE's ordinal when the fine button is checked and also when no button is
        // checked, in which case the group reports -1.
        int currentWeather = Constant.WEATHER.FINE.ordinal();

        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();

        if (checkedRadioButtonId == AppResources.ViewIds.radioWeatherCloud) {
            currentWeather = Constant.WEATHER.CLOUD.ordinal();
        } else if (checkedRadioButtonId == AppResources.ViewIds.radioWeatherRain) {
            currentWeather = Constant.WEATHER.RAIN.ordinal();
        } else if (checkedRadioButtonId == AppResources.ViewIds.radioWeatherSnow) {
            currentWeather = Constant.WEATHER.SNOW.ordinal();
        }

        return currentWeather;
    }

    /**
     * フェアウェイ向きを取得する
     * 
     * @return String フェアウェイ向き
     * 
     */
    public String getFairwayStr(String points) {

        // Marks each hole whose value is 3 with "1" and every other hole with "0". For example,
        // "3,4,3" becomes "101". Input without a comma, even a single "3", gives nine zeros.
        // Integer.parseInt is not guarded here, so a part that is not a number throws
        // NumberFormatException.
        String myArray[];
        String strReturn = "";

        if (points.contains(",")) {

            myArray = points.split(",");

            for (int i = 0; i < myArray.length; i++) {

                int value = Integer.parseInt(myArray[i]);
                if (value == 3) {
                    strReturn += "1";
                } else {
                    strReturn += "0";
                }
            }
        } else {
            strReturn = "000000000";
        }

        return strReturn;

    }

    /**
     * HDCPの複数のデータからユーザーを判断して取得する
     * 
     * @param context
     *            アクティビティ
     */
    public Hdcp getHDCP(Context context, String userId) {

        // Looks up the Hdcp row for the user through DatabaseManager, passing userId as a bound
        // argument to the user_id=? clause.
        if (userId == null || context == null) {
            return null;
        }

        String where = "user_id=?";
        String[] whereArgs = {
                userId
        };

        Hdcp hdcp = (Hdcp) DatabaseManager.getSelectionItem(context,
                Hdcp.class, where, whereArgs,
                null);

        return hdcp;

    }

    /**
     * 文字列に変換する
     * 
     * @param type
     * @return String
     */
    public String getHtmlFromStr(float data1, Context mContext, int type, float gross) {

        if (mContext == null) {
            return null;
        }

        String resultHtml = null;
        String mMscoreApo = mContext.getString(AppResources.StringIds.scoreApo);
        String mMscorehdcpKottai = mContext.getString(AppResources.StringIds.scoreHdcpKottai);
        String mMscorehdcpOttai = mContext.getString(AppResources.StringIds.scoreHdcpOttai);

        // String.valueOf of a finite float always contains a dot, so 72f becomes "72.0" and
        // isDecimal is true. Only NaN and Infinity take the whole-number branch of
        // getResultWithType.
        String data = getValueDecimal(data1);
        boolean isDecimal = data.contains(".");
        if (type == 4) {//グロススコア
            // For type 4 the digits shown already come from data, which was taken from data1
            // above. This only turns data1 into a sign flag for getResultWithType: a negative
            // gross gives -1, which adds nothing, and a positive gross gives 1, which adds a
            // leading "+".
            data1 = gross > 0 ? 1 : -1;
        }


        resultHtml = getResultWithType(isDecimal, type, data, data1, mMscoreApo, mMscorehdcpKottai, mMscorehdcpOttai);

        return resultHtml;
    }

    public String getLoginName(Context context) {

        SharedPreferences prefs = Constant.getPrefs(context);

        // Returns "" when no login name has been stored.
        String loginName = prefs.getString(Utilities.LOGIN_NAME, "");

        return loginName;
    }

    /**
     * 自分の名前を取得する（未設定の場合はデフォルトの名前）
     *
     * @param context
     *            アクティビティ
     * @return MyName
     *
     */
    public String getMyName(Context context) {

        // Unlike getMySelf, an unset or empty stored name is replaced by the default name
        // resource.
        String myName = Constant.getPrefs(context).getString(
                MY_NAME,
                "");

        if ("".equals(myName)) {
            myName = context.getString(AppResources.StringIds.defaultMyName);
        }

        return myName;
    }

    /**
     * 保存されている自分の名前を取得する
     *
     * @return myName
     *
     */
    public String getMySelf(Context context) {

        SharedPreferences prefs = Constant.getPrefs(context);

        // Returns the raw stored value, "" when it is unset, with no default-name fallback.
        String myName = prefs.getString(MY_NAME, "");

        return myName;
    }

    /**
     * 表示データを整える
     * 
     * @param isDecimal
     *            浮動小数点か？
     * @param data
     *            処理文字列
     * @param gross
     *            打数
     * @param mMscoreApo
     *            タイプ6〜11で付加する文字列
     * @param mMscorehdcpKottai
     *            タイプ12（小数の場合は12、13）で付加する文字列
     * @param mMscorehdcpOttai
     *            タイプ13（整数の場合）で付加する文字列
     * @return String 表示する文字列
     * 
     */
    public String getResultWithType(boolean isDecimal, int type, String data, float gross, String mMscoreApo,
            String mMscorehdcpKottai, String mMscorehdcpOttai) {

        String result = "";

        // Splits the text at the dot into a whole part for the big tag and a fraction for the
        // small tag. data2 keeps the dot and exactly one digit, so "72.25" gives "72" and ".2".
        if (isDecimal) {
            // 少数点表記にする
            int decimalPoint = data.indexOf('.');
            String data1 = "";
            String data2 = "";
            try {
                data1 = "" + data.substring(0, decimalPoint);
                data2 = data.substring(decimalPoint, decimalPoint + 2);
            } catch (IndexOutOfBoundsException e) {
                data1 = "";
            }

            //打数へスコアを分けるため
            if (type == 6 || type == 7 || type == 8 || type == 9 || type == 10 || type == 11) {
                data2 += mMscoreApo;
            } else if (type == 12 || type == 13) {
                data2 += mMscorehdcpKottai;
            } else {
                // Type 3 drops the fraction, so "72.5" shows as 72 in the big tag and an empty
                // small tag.
                if (type == 3) {
                    data2 = "";
                    data1 = data.substring(0, decimalPoint);
                }

                //gross
                else if (type == 4) {
                    // Here gross is only used as a sign flag. A positive value prefixes "+", so
                    // "5.0" shows as "+5", and the fraction is always dropped.
                    String plus = "";

                    if (gross > 0) {
                        plus = "+";
                    }

                    data1 = plus + data.substring(0, decimalPoint);
                    data2 = "";

                }
            }

            result = getStringHtml(data1, data2);

        } else {
            // Only the whole-number branch turns "-1" into a dash. A decimal "-1.0" is shown as a
            // number in the branch above.
            if (data.equalsIgnoreCase("-1")) {
                data = "-";
                result = "<big>" + data + "</big>";
            } else {
                //打数へスコアを分けるために!!
                if (type == 6 || type == 7 || type == 8 || type == 9 || type == 10 || type == 11) {

                    result = getStringHtml(data, mMscoreApo);

                } else if (type == 12) {//HDCP
                    result = getStringHtml(data, mMscorehdcpKottai);

                } else if (type == 13) {
                    result = getStringHtml(data, mMscorehdcpOttai);

                } else if (type == 4 && gross > 0) {
                    data = "+" + data;
                    result = "<big>" + data + "</big>";
                } else {
                    result = "<big>" + data + "</big>";
                }

            }

        }
        return result;
    }

    public ScoreBankExt getScoreBankExt() {

        ScoreBankExt scoreBankExt = new ScoreBankExt();
        // The IP may be null when getLocalIpAddress finds no usable interface. It is logged and
        // stored either way.
        String ipAddress = Utilities.getLocalIpAddress();
        Logger.d("Utilities", "getScoreBankExt--ipAddress-" + ipAddress);
        scoreBankExt.setIpAddress(ipAddress);//デバイスのIPアドレス
        // The user agent is a fixed prefix followed by the device model, and the device type is a
        // constant code.
        scoreBankExt.setUserAgent("TECHNO_"
                + android.os.Build.MODEL);
        scoreBankExt.setDeviceType("31");
        return scoreBankExt;
    }

    /**
     * 画面サイズ取得.
     * 
     * @param browser
     *            親アクティビティ
     * @return　画面の高さ
     */
    public int getScreenHeight(Activity browser) {
        // 画面の横（Width）、縦（Height）を取得
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills the metrics from the activity's default display and returns its height in pixels.
        browser.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return metrics.heightPixels;
    }

    // 画面サイズ取得
    /**
     * 画面サイズ取得.
     * 
     * @param browser
     *            親アクティビティ
     * @return　画面の横幅
     */
    public int getScreenWidth(Activity browser) {
        // 画面の横（Width）、縦（Height）を取得
        DisplayMetrics metrics = new DisplayMetrics();
        // Same lookup as getScreenHeight, returning the width in pixels.
        browser.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return metrics.widthPixels;
    }

    /**
     * カンマ区切りの文字列から指定位置の値を取得する。
     * 
     * @param keyRoundOrder
     *            カンマ区切りの文字列
     * @param sampleIndex
     *            取得する位置
     * @return String 範囲外の場合はnull
     * 
     */
    public String getStringAtIndex(String keyRoundOrder,
            int sampleIndex) {

        // For example, "a,b,c" with index 1 gives "b". An index outside the split array, including
        // a negative one, is caught and gives null.
        String resultString = null;

        if (keyRoundOrder == null) {
            return null;
        }

        String myArray[];
        try {
            myArray = keyRoundOrder.split(",");
            resultString = myArray[sampleIndex];
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        return resultString;
    }

    /**
     * 大きい文字と小さい文字を組み合わせたHTMLを取得する
     * 
     * @param data1
     *            大きく表示する文字列
     * @param data2
     *            小さく表示する文字列
     * @return String HTML
     * 
     */
    public String getStringHtml(String data1,
            String data2) {

        // Wraps the first text in a big tag and the second in a small tag, so Html parsing shows
        // the main value large and the suffix small.
        return "<big>" + data1 + "</big><small>" + data2 + "</small>";
    }

    public String getValueDecimal(float score) {
        // Float.toString always adds a fraction, for example 72f becomes "72.0", which
        // getHtmlFromStr relies on.
        String value = String.valueOf(score);
        return value;
    }

    public String getValueDouble(double score) {
        DecimalFormat mformat = new DecimalFormat(DECIMAL_FORMAT);
        String value = mformat.format(score);
        return value;
    }

    public int getWindByPosition(int position) {
        // 風の強さの並びを反転した位置を返す
        int resultPosition = 0;
        // Swaps NORMAL with HEAVY and WEAK with STORM to mirror the order of the list. A position
        // outside Constant.WIND's range throws ArrayIndexOutOfBoundsException, and any unlisted
        // value returns 0.
        Constant.WIND currentWind = Constant.WIND.values()[position];

        switch (currentWind) {
        case NORMAL:
            resultPosition = Constant.WIND.HEAVY.ordinal();
            break;
        case HEAVY:
            resultPosition = Constant.WIND.NORMAL.ordinal();
            break;

        case WEAK:
            resultPosition = Constant.WIND.STORM.ordinal();
            break;
        case STORM:
            resultPosition = Constant.WIND.WEAK.ordinal();
            break;
        }
        return resultPosition;
    }

    /**
     * ソフトキーボードを閉じる
     */
    public void hideSoftKeyBoard(Activity activity) {

        // Hiding the keyboard needs the focused view's window token, so the method does nothing
        // when no view has focus.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }

        InputMethodManager hidekeyboard =
                (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        hidekeyboard.hideSoftInputFromWindow(activity.getCurrentFocus()
                .getWindowToken(), 0);
    }

    public void removeArray(Context context) {

        if (context == null) {
            return;
        }

        // Uses the separate PREFS_NAME file. It removes list_0 up to list_(size-1) and leaves the
        // LIST_SIZE entry as it is. apply() writes in the background, unlike the commit() calls
        // elsewhere.
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME,
                Activity.MODE_PRIVATE);
        Editor editor = settings.edit();
        int listSize = settings.getInt(LIST_SIZE, 0);
        for (int i = 0; i < listSize; i++) {
            editor.remove(LIST_KEY
                    + i);
        }
        editor.apply();
    }

    /**
     * ホールのプレファレンスをリセットする
     *
     */
    public void resetCurrentHolePref(Context context) {

        if (context == null) {
            return;
        }

        Editor editor = Constant.getPrefsEditor(context);

        // Per the Editor contract, putString with null removes the key. The -1 values below act as
        // the not-set marker for the int and long entries.
        editor.putString("CURRENT_PLAYING_SCORE_BANK_COMPE_CODE", null);
        editor.putString("CURRENT_PLAYING_SCORE_BANK_COMPE_OWNER", null);

        //複数人入力の情報をリセットする
        editor.putString("CURRENT_PLAYING_DUPLICATE_NAME", null);
        editor.putString("CURRENT_PLAYING_DUPLICATE_SCORES", null);
        //コースＩＤ、日付をリセットする
        editor.putInt("CURRENT_PLAYING_COURSE_ID", -1);
        editor.putLong("CURRENT_PLAYING_ROUND_DATE", -1L);
        editor.putInt("CURRENT_PLAYING_SCORE_BANK_TYPE", -1);

        editor.putInt("SCORE_BANK_GC_IDX_EXTRA", -1);
        editor.putInt("SCORE_BANK_HOLE_ID_NO_EXTRA", -1);

        editor.putBoolean("HOLE_INPUT_COMPLET", false);

        editor.putInt("CURRENT_HOLE_INPUT", -1);
        editor.putInt("CURRENT_HOLE_INPUT_MEM1", -1);
        editor.putInt("CURRENT_HOLE_INPUT_MEM2", -1);
        editor.putInt("CURRENT_HOLE_INPUT_MEM3", -1);

        // Committed before the two calls below, each of which opens its own editor.
        editor.commit();

        resetShowingOfTotal(context);
        removeArray(context);
    }

    /**
     * 合計のプレファレンスをリセットする
     * 
     * 
     */
    public void resetShowingOfTotal(Context context) {

        if (context == null) {
            return;
        }

        Editor editor = Constant.getPrefsEditor(context);

        // Sets every show flag for the user and the three members back to 0.
        editor.putInt("PREF_SETTING_SHOW_USERSCORE", 0);
        editor.putInt("PREF_SETTING_SHOW_MEMBER1", 0);
        editor.putInt("PREF_SETTING_SHOW_MEMBER2", 0);
        editor.putInt("PREF_SETTING_SHOW_MEMBER3", 0);

        editor.commit();

    }

    /**
     * 天気タイプをセット
     * 
     * @param type
     *            天気タイプ
     * 
     */
    public void setCurrentWeather(int type,
            Activity activity) {
        if (activity == null) {
            return;
        }
        // values()[type] runs before the try block, so a type outside the enum's range reaches the
        // caller as an exception. The radio ids must exist in the activity's current layout.
        Constant.WEATHER currentWeather = Constant.WEATHER.values()[type];
        try {
            switch (currentWeather) {
            case FINE:
                RadioButton rbFine = (RadioButton) activity.findViewById(AppResources.ViewIds.radioWeatherFine);
                rbFine.setChecked(true);
                break;
            case CLOUD:
                RadioButton rbCloud = (RadioButton) activity.findViewById(AppResources.ViewIds.radioWeatherCloud);
                rbCloud.setChecked(true);
                break;
            case RAIN:
                RadioButton rbRain = (RadioButton) activity.findViewById(AppResources.ViewIds.radioWeatherRain);
                rbRain.setChecked(true);
                break;
            case SNOW:
                RadioButton rbSnow = (RadioButton) activity.findViewById(AppResources.ViewIds.radioWeatherSnow);
                rbSnow.setChecked(true);
                break;
            }

        } catch (ArrayIndexOutOfBoundsException e) {

        }

    }

    /**
     * 入力エラーダイアログを閉じる
     * 
     */
    public void setDismissUserNoteDialog() {
        // Nulls the field after dismissing so a second call does nothing and getDialogConfirmError
        // returns null.
        if (mDialogConfirmError != null) {
            mDialogConfirmError.dismiss();
            mDialogConfirmError = null;
        }
    }

    public void setLoginName(Context context, String loginName) {

        // A null name is stored as "", which matches the default getLoginName returns when nothing
        // is stored.
        if (loginName == null) {
            loginName = "";
        }

        Editor editor = Constant.getPrefsEditor(context);
        editor.putString(LOGIN_NAME, loginName);
        editor.commit();
    }

    /**
     * 自分の名前を保存する
     *
     * @param myName
     *            マイネーム
     */
    public void setMyName(Context context, String myName) {

        Editor editor = Constant.getPrefsEditor(context);
        editor.putString(MY_NAME, myName);
        editor.commit();
    }

    /**
     * Window.setStatusBarColor needs API 21, so callers must stay on 21 or above. From API 23 the
     * light colour is used, and the default colour below that.
     */
    @TargetApi(21)
    public void setStatusBarColor(Activity activity) {

        int colorInt = activity.getResources().getColor(AppResources.Color2.statusBarDefault);
        int apiVer = Build.VERSION.SDK_INT;
        if (apiVer >= Build.VERSION_CODES.M) {
            colorInt = activity.getResources().getColor(AppResources.Color2.statusBarLight);
        }

        Window window = activity.getWindow();

        // Translucent status bar
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // The status bar colour only takes effect when the translucent-status flag is cleared and
        // the window draws the system bar background, so both flag changes must come before
        // setStatusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // ステータスバーの色を変更する
        window.setStatusBarColor(colorInt);

        // ステータスバーの文字色を背景色に合わせる
        if (Build.VERSION_CODES.M <= apiVer && apiVer <= 34) {
            // Asks for dark status-bar icons when the colour is the light one and light icons
            // otherwise. On API levels above 34 the icon flag is left as it is.
            if (colorInt == activity.getResources().getColor(AppResources.Color2.statusBarLight)) {
                // 薄い色 文字 黒
                window.getDecorView().setSystemUiVisibility(
                        window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // 濃い色 文字 白
                window.getDecorView().setSystemUiVisibility(
                        window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * アラートダイアログなどのEditTextの項目の状態にあわせてヒントのテキストを動的に設定する
     * 
     * @param context
     *            アクティビティ
     * @param editText
     *            ヒントのテキスト
     * @param visibility
     *            表示
     * @param details
     *            ヒント
     */
    public void setTextHint(Context context,
            EditText editText, boolean visibility,
            String details) {

        // When visibility is true the hint is cleared. Otherwise it shows details.
        if (visibility) {

            editText.setHint(
                    "");
        } else {
            editText.setHint(
                    details);
        }
    }

    /**
     * Xアイコンの表示・非表示を切り替える
     * 
     * @param showIconX
     *            文字列
     * @param visibility
     *            表示
     * @param iconX
     *            X
     */
    public void showIconX(String showIconX, boolean visibility, ImageView iconX) {

        // The icon is shown only when visibility is true and the text is not blank after trimming.
        // Because of short-circuit evaluation, showIconX is not read when visibility is false.
        if (visibility && !showIconX.trim().equals("")) {
            iconX.setVisibility(View.VISIBLE);
        } else {
            iconX.setVisibility(View.GONE);
        }
    }

    /**
     * 文字列をdoubleに変換する。変換できない場合は0を返す
     */
    public double tryParseDouble(String value) {

        if (value == null) {
            return 0d;
        }

        double result = 0d;

        // Returns 0 on null or on text that cannot be parsed. Double.parseDouble already ignores
        // surrounding whitespace.
        try {
            result = Double.parseDouble(value);
        } catch (NumberFormatException e) {
        }

        return result;
    }

    /**
     * Same defaults as tryParseDouble: 0 for null or text that cannot be parsed.
     */
    public float tryParseFloat(String value) {

        if (value == null) {
            return 0f;
        }

        float result = 0f;

        try {
            result = Float.parseFloat(value);
        } catch (NumberFormatException e) {
        }

        return result;
    }

    /**
     * Trims first and returns -1 for null or bad text, so a real "-1" looks the same as a failure.
     * compareStringVersionName and tryValueOfInt depend on this -1 default.
     */
    public int tryParseInt(String value) {

        if (value == null) {
            return -1;
        }

        int result = -1;

        try {
            result = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
        }

        return result;
    }

    /**
     * 文字列をintに変換する。変換できない場合は0を返す
     */
    public int tryParseIntHandicap(String value) {

        // Same as tryParseInt except that the default is 0 instead of -1.
        if (value == null) {
            return 0;
        }

        int result = 0;

        try {
            result = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
        }

        return result;
    }

    public long tryParseLong(String value) {

        // Long.parseLong does not trim, so " 5" fails and returns 0.
        if (value == null) {
            return 0l;
        }

        long result = 0l;

        try {
            result = Long.parseLong(value);
        } catch (NumberFormatException e) {
        }

        return result;
    }

    /**
     * charをintに変換する
     */
    public int tryValueOfInt(char value) {
        // For example, '7' gives 7, and a character that is not a digit gives -1 through
        // tryParseInt.
        int result = tryParseInt(String.valueOf(value));
        return result;
    }

    /**
     * Replaces the single character at position with the digit value + '0'. For example,
     * "000000000", position 2 and value 3 give "003000000". A value is expected to be one digit, 0
     * to 9. A position outside the string, negative or too large, is caught and gives null.
     */
    public String updateDetailWithValue(String details, int position, int value) {

        if (details == null) {
            return null;
        }

        String resultDetail = null;

        try {

            StringBuilder stringBuilder = new StringBuilder();
            char[] charArray = details.toCharArray();

            charArray[position] = (char) (value + '0');

            for (int counter = 0; counter < charArray.length; counter++) {
                stringBuilder.append(charArray[counter]);
            }
            resultDetail = stringBuilder.toString();

        } catch (ArrayIndexOutOfBoundsException e) {

        }

        return resultDetail;
    }

    /**
     * カンマ区切りの文字列の指定位置の値を更新する
     * 
     * @param index
     *            更新する位置
     */
    public String updateFarWayWithIndex(String details, int index, int value) {

        // Accepts index 0 to 9 and rebuilds the comma list with the value replaced. For example,
        // "3,4,3" with index 1 and value 5 gives "3,5,3". An index past the split array's end is
        // caught and gives null. split drops trailing empty parts, so a list ending in commas gets
        // shorter.
        int limit = 9;
        if (details == null || index > limit || index < 0) {
            return null;
        }

        String resultDetail = null;

        try {

            StringBuilder stringBuilder = new StringBuilder();

            String myArray[] = details.split(",");

            myArray[index] = String.valueOf(value);

            for (int counter = 0; counter < myArray.length; counter++) {
                stringBuilder.append(myArray[counter]);
                if (counter < myArray.length - 1) {
                    stringBuilder.append(',');
                }
            }
            resultDetail = stringBuilder.toString();

        } catch (ArrayIndexOutOfBoundsException e) {

        }

        return resultDetail;
    }

    public static void trackEvent(Context context, int event_name_res_id, int event_name_res_id2) {
        if (context == null) {
            new StringBuilder().append("trackEvent context is null event_name_res_id=")
                    .append(event_name_res_id);
        }

        // イベント名のリソースを取得する
        if (event_name_res_id > 0) {
            // Only looks up the resource string when the id is positive, and the result is not
            // used. The second id is never read.
            context.getResources().getString(event_name_res_id);
        }
    }

    public static String getScoreAppAddress() {
        String googlePlayUrl;

        // A fixed Google Play store page address for the score app's package id. Nothing is read
        // from the device.
        googlePlayUrl = "https://play.google.com/store/apps/details?id=jp.co.bradetix.android.golf.score";


        return googlePlayUrl;
    }

    /**
     * Returns the shared input-error dialog, or null after setDismissUserNoteDialog has run.
     */
    public Dialog getDialogConfirmError() {
        return mDialogConfirmError;
    }


}
