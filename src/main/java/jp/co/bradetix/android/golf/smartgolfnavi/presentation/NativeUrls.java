package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.app.Activity;
import android.net.Uri;

import java.net.URLDecoder;
import java.util.HashMap;

import jp.co.bradetix.android.golf.smartgolfnavi.presentation.longrun.LongrunTopActivity;

public class NativeUrls {
    /**
     * Charset that URLDecoder uses for every decodeUrl call.
     */
    private static final String CHARSET = "UTF-8";

    /**
     * ネイティブ用スキーム
     */
    public static final String NATIVE_SCHEME_PREFIX = "native://";

    /**
     * ページパラメータ名
     */
    public static final String PAGE_PARAM = "page";

    /**
     * メニュー (NATIVE_SCHEME_PREFIX)
     */
    public static final String MENU_PREFIX = NATIVE_SCHEME_PREFIX + "menu?" + PAGE_PARAM + "=";

    /**
     * ログイン (NATIVE_SCHEME_PREFIX)
     */
    public static final String LOGIN_PREFIX = NATIVE_SCHEME_PREFIX + "login?";

    /**
     * ユーザリセット (NATIVE_SCHEME_PREFIX)
     */
    public static final String USER_RESET = NATIVE_SCHEME_PREFIX + "userreset";

    /**
     * コピー (NATIVE_SCHEME_PREFIX)
     */
    public static final String COPY_PREFIX = NATIVE_SCHEME_PREFIX + "copy?data=";

    /**
     * 閉じる (NATIVE_SCHEME_PREFIX)
     */
    public static final String CLOSE = NATIVE_SCHEME_PREFIX + "close";

    /**
     * メール
     */
    public static final String MAILTO_PREFIX = "mailto:";

    /**
     * 電話
     */
    public static final String TEL_PREFIX = "tel:";

    /**
     * WEB表示 (NATIVE_SCHEME_PREFIX)
     */
    public static final String BROWSER_PREFIX = NATIVE_SCHEME_PREFIX + "browser?url=";

    /**
     * GREEiN連携 (NATIVE_SCHEME_PREFIX)
     */
    public static final String GREEIN = NATIVE_SCHEME_PREFIX + "GREEiN";

    /**
     * AiCADDY連携 (NATIVE_SCHEME_PREFIX)
     */
    public static final String AICADDY = NATIVE_SCHEME_PREFIX + "AiCADDY";

    /**
     * GDO IDでログイン (NATIVE_SCHEME_PREFIX)
     */
    public static final String GDO_SIGN_IN = NATIVE_SCHEME_PREFIX + "GDO_SIGN_IN";

    /**
     * GDO IDでログアウト (NATIVE_SCHEME_PREFIX)
     */
    public static final String GDO_SIGN_OUT = NATIVE_SCHEME_PREFIX + "GDO_SIGN_OUT";

    /**
     * ネイティブアプリ終了 (NATIVE_SCHEME_PREFIX)
     */
    public static final String FINISH_APPLICATION = NATIVE_SCHEME_PREFIX + "finish_application";

    /**
     * ゴルフステーション (NATIVE_SCHEME_PREFIX)
     */
    public static final String GOLF_STATION = NATIVE_SCHEME_PREFIX + "GOLF_STATION";

    /**
     * 他アプリ起動
     */
    public static final String APPLINK_PREFIX = "applink://";

    /**
     * ライセンス画面
     */
    public static final String LICENSE_PREFIX = "license://";

    /**
     * マーケット
     */
    public static final String MARKET_PREFIX = "market://";

    /**
     * Google Play ストア
     */
    public static final String PLAY_STORE_PREFIX = "https://play.google.com/store/apps/";

    /**
     * GREEiN
     * @param url
     * @return
     */
    public static boolean isGreeIn(String url) {
        if (url == null) return false;
        if (url.startsWith(GREEIN)) return true;
        return false;
    }

    /**
     * ログイン
     * @param url
     * @return
     */
    public static boolean isLogin(String url) {
        if (url == null) return false;
        if (url.startsWith(LOGIN_PREFIX)) return true;
        return false;
    }

    /**
     * 電話
     * @param url
     * @return
     */
    public static boolean isTel(String url) {
        if (url == null) return false;
        if (url.startsWith(TEL_PREFIX)) return true;
        return false;
    }

    /**
     * クエリパラメーターの分解
     * @param queryString
     * @return
     */
    public static HashMap<String, String> parseQuery(String queryString) {
        HashMap<String, String> map = new HashMap<String, String>();
        String params[] = queryString.split("&");
        if (params == null || params.length == 0) return map;

        for (String param : params) {
            // A pair is kept only when it splits into exactly two parts. "a=" gives just "a"
            // because split drops trailing empty strings, and "a=b=c" gives three parts, so both
            // are skipped. A repeated key overwrites the earlier value, and values are stored
            // still URL-encoded.
            String pair[] = param.split("=");
            if (pair == null || pair.length != 2) continue;
            map.put(pair[0], pair[1]);
        }
        return map;
    }

    /**
     * デコード
     * @param value
     * @param defaultValue デコード失敗時にこっちを返す
     * @return
     */
    public static String decodeUrl(String value, String defaultValue) {
        if (value == null) return defaultValue;

        try {
            // URLDecoder also turns '+' into a space, so "a%20b+c" becomes "a b c". A malformed
            // escape throws, which lands in the catch and yields defaultValue.
            value = URLDecoder.decode(value, CHARSET);
            return value;
        }
        catch (Exception e) {
            // デコード失敗時は既定値を返す
        }
        return defaultValue;
    }

    /**
     * クエリパラメータを取得する
     * @param url
     * @param name
     * @return
     */
    public static String getQueryParam(String url, String name) {
        if (url == null || name == null) return null;
        // Uri decodes the value and returns the first occurrence of the name, or null when the
        // parameter is absent.
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(name);
    }

    /**
     * コピーデータを取得する
     * @param url
     * @return
     */
    public static String getCopyData(String url) {
        // On a prefix mismatch, value is null and decodeUrl returns null. Passing value as its own
        // default means undecodable data comes back raw instead of being lost.
        String value = stripPrefix(url, NativeUrls.COPY_PREFIX);
        return decodeUrl(value, value);
    }

    /**
     * アプリリンク情報取得
     * @param url
     * @return
     */
    public static String getAppLink(String url) {
        String value = stripPrefix(url, APPLINK_PREFIX);
        if (value == null) return null;
        return value;
    }

    /**
     * マーケットURLに変更
     * @param url
     * @return
     */
    public static String toMarketUrl(String url) {
        if (url != null && url.startsWith(PLAY_STORE_PREFIX)) {
            return url.replace(PLAY_STORE_PREFIX, MARKET_PREFIX);
        }
        return null;
    }

    /**
     * ブラウザ用URLの取得
     * @param url
     * @return
     */
    public static String getBrowserUrl(String url) {
        String value = stripPrefix(url, BROWSER_PREFIX);
        return decodeUrl(value, value);
    }

    /**
     * メール
     * @param url
     * @return
     */
    public static String getMailto(String url) {
        return stripPrefix(url, MAILTO_PREFIX);
    }

    /**
     * メニュー画面
     * @param url
     * @return
     */
    public static Class<? extends Activity> getMenuActivity(String url) {
        String value = stripPrefix(url, MENU_PREFIX);
        if (value == null) return null;
        value = getQueryParam(url, PAGE_PARAM);
        if (value.equals("10")) { //プレイinプライベート
            return PlayInPrivateTopActivity.class;
        } else if (value.equals("30")) { //コースツアー
            return TakeCourseTourActivity.class;
        } else if (value.equals("60")) { //スコアガイド
            return ScoreGuideActivity.class;
        } else if (value.equals("90")) { //ロングラン
            return LongrunTopActivity.class;
        }
        return null;
    }

    /**
     * Plain prefix removal: "tel:0123" gives "0123", an exact match gives "", and a missing url or
     * prefix gives null.
     */
    private static String stripPrefix(String url, String prefix) {
        if (url == null || prefix == null) return null;
        if (!url.startsWith(prefix)) return null;
        return url.substring(prefix.length());
    }

    /**
     * パラメータ値を取得する
     * @param params
     * @param key
     */
    public static String getParam(HashMap<String, String> params, String key) {
        // A missing key gives null. Values come from parseQuery, so they are still URL-encoded.
        if (!params.containsKey(key)) return null;
        return params.get(key);
    }

    /**
     * 電話番号を取得する
     * @param url
     * @return
     */
    public static String getTelNumber(String url) {
        return stripPrefix(url, TEL_PREFIX);
    }

    /**
     * ログインパラメータ
     *
     */
    public static final class LoginParams {
        /**
         * Set once in the constructor. account and nickname arrive already decoded, while the
         * other fields are kept as they appeared in the URL.
         */
        public final String userId;
        public final String account;
        public final String password;
        public final String nickname;
        public final String pushServerKey;

        public LoginParams(String userId, String account, String password, String nickname, String pushServerKey) {
            this.userId = userId;
            this.account = account;
            this.password = password;
            this.nickname = nickname;
            this.pushServerKey = pushServerKey;
        }
    }

    /**
     * ログインURLを解析する
     * <br/>id, account, nickname, pushServerKey が無ければnull
     * @param url
     * @return
     */
    public static LoginParams parseLogin(String url) {
        String value = stripPrefix(url, LOGIN_PREFIX);
        if (value == null) return null;
        HashMap<String, String> params = parseQuery(value);

        String userId = getParam(params, "id");
        String account = getParam(params, "account");
        String password = getParam(params, "password");
        String nickname = getParam(params, "nickname");
        String pushServerKey = getParam(params, "pushServerKey");

        // password is the only optional parameter. Any other missing key rejects the whole URL.
        if (userId == null || account == null || nickname == null || pushServerKey == null) return null;

        // Only account and nickname are decoded, each falling back to its raw text if decoding
        // fails. id, password and pushServerKey pass through encoded.
        return new LoginParams(userId, decodeUrl(account, account), password, decodeUrl(nickname, nickname), pushServerKey);
    }

    /**
     * AiCADDY連携?
     * @param url
     * @return
     */
    public static boolean isAiCaddy(String url) {
        if (url == null) return false;
        if (url.startsWith(AICADDY)) return true;
        return false;
    }

    /**
     * コピーデータ
     * @param url
     * @return
     */
    public static boolean isCopy(String url) {
        if (url == null) return false;
        if (url.startsWith(COPY_PREFIX)) return true;
        return false;
    }

    /**
     * アプリリンク
     * @param url
     * @return
     */
    public static boolean isAppLink(String url) {
        if (url == null) return false;
        if (url.startsWith(APPLINK_PREFIX)) return true;
        return false;
    }

    /**
     * メニュー page=50
     * @param url
     * @return
     */
    public static boolean isPage50Menu(String url) {
        if (url == null) return false;
        // Same two-step check as getMenuActivity: confirm the menu prefix, then read page from the
        // full URL.
        String value = stripPrefix(url, MENU_PREFIX);
        if (value == null) return false;
        value = getQueryParam(url, PAGE_PARAM);
        if (value.equals("50")) return true;
        return false;
    }

    /**
     * GDO IDでログイン
     * @param url
     * @return
     */
    public static boolean isGdoSignIn(String url) {
        if (url == null) return false;
        if (url.startsWith(GDO_SIGN_IN)) return true;
        return false;
    }

    /**
     * GDO IDでログアウト
     * @param url
     * @return
     */
    public static boolean isGdoSignOut(String url) {
        if (url == null) return false;
        if (url.startsWith(GDO_SIGN_OUT)) return true;
        return false;
    }

    /**
     * ゴルフステーション
     * @param url
     * @return
     */
    public static boolean isGolfStation(String url) {
        if (url == null) return false;
        if (url.equalsIgnoreCase(GOLF_STATION)) return true;
        return false;
    }

    /**
     * ブラウザ表示
     * @param url
     * @return
     */
    public static boolean isBrowser(String url) {
        if (url == null) return false;
        if (url.startsWith(BROWSER_PREFIX)) return true;
        return false;
    }

    /**
     * ライセンス情報
     * @param url
     * @return
     */
    public static boolean isLicense(String url) {
        if (url == null) return false;
        if (url.startsWith(LICENSE_PREFIX)) return true;
        return false;
    }

    /**
     * メール
     * @param url
     * @return
     */
    public static boolean isMailto(String url) {
        if (url == null) return false;
        if (url.startsWith(MAILTO_PREFIX)) return true;
        return false;
    }

    /**
     * 閉じる
     * @param url
     * @return
     */
    public static boolean isClose(String url) {
        if (url == null) return false;
        // Exact match, ignoring case, like the other single-command URLs; a trailing query string
        // makes this false.
        if (url.equalsIgnoreCase(CLOSE)) return true;
        return false;
    }

    /**
     * ネイティブアプリ終了
     * @param url
     * @return
     */
    public static boolean isFinishApplication(String url) {
        if (url == null) return false;
        if (url.equalsIgnoreCase(FINISH_APPLICATION)) return true;
        return false;
    }

    /**
     * メニュー画面表示
     * @param url
     * @return
     */
    public static boolean isMenu(String url) {
        if (url == null) return false;
        // MENU_PREFIX ends with "page=", so a menu URL whose first parameter is not page fails
        // this test.
        if (url.startsWith(MENU_PREFIX)) return true;
        return false;
    }

    /**
     * ユーザ情報クリア
     * @param url
     * @return
     */
    public static boolean isUserReset(String url) {
        if (url == null) return false;
        if (url.equalsIgnoreCase(USER_RESET)) return true;
        return false;
    }

    /**
     * メニュー編集
     * @param url
     * @return
     */
    public static boolean isInEditMenu(String url) {
        if (url == null) return false;
        String value = stripPrefix(url, MENU_PREFIX);
        if (value == null) return false;
        // Edit mode requires a flag equal to the exact string "true". Page 10 accepts inEditNavi
        // or inEditCompe, page 50 accepts only inEditCompe, and every other page returns false.
        String page = getQueryParam(url, PAGE_PARAM);
        //ナビエディット
        String editNavi = getQueryParam(url, "inEditNavi");
        //コンペエディット
        String editCompe = getQueryParam(url, "inEditCompe");
        //プレイinプライベート
        if (page.equals("10") && "true".equals(editNavi)) {
            return true;
        }
        if (page.equals("10") && "true".equals(editCompe)) {
            return true;
        }
        if (page.equals("50") && "true".equals(editCompe)) {
            return true;
        }
        return false;
    }
}
