/*
 * Holds the signed-in user's state and cached lookup data in one private SharedPreferences file.
 * Login fields, the last shown server-maintenance schedule, the selected course, hole and country,
 * and the country, area and prefecture lists are stored here; lists and the server status are
 * serialized to JSON with Gson and read back as arrays. Each setter opens its own editor and calls
 * apply, so writes are asynchronous and not grouped with one another. saveWithTimestamp and
 * isExpired share a companion key named key-last_update_time, which gives cached values a 24 hour
 * lifetime. Logging in replaces the credential keys but carries the maintenance schedule across.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.bradetix.android.golf.base.DateFormats;
import jp.co.bradetix.android.golf.smartgolfnavi.data.SerialCodeCheckStatus;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.Area;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.Country;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.Prefecture;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.ServerStatus;

public class UserPreferences {

    public static final String PACKAGE_PREFIX = "jp.co.bradetix.android.golf.smartgolfnavi.";
    private static final String PREFS_NAME = PACKAGE_PREFIX + "user_preferences";
    private static final String KEY_LOGIN_STATE = "login_state";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_ACCESS_ID = "access_id";

    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PARTY_KEY = "party_key";

    private static final String KEY_PASSWORD = "password";
    private static final String KEY_COUNTRY_LIST = "country_list";
    private static final String KEY_AREA_LIST = "area_list";
    private static final String KEY_PREFECTURE_LIST = "prefecture_list";
    private static final String KEY_LAST_UPDATE_TIME = "last_update_time";
    private static final String KEY_LAST_MAINTENANCE_SCHEDULE_TIME = "last_show_server_maintenance_schedule_time";
    private static final String KEY_LAST_SERVER_STATUS = "last_server_status";
    private static final String KEY_LAST_NORMAL_NAVI_DATE = "last_normal_navi_date";
    private static final String KEY_LAST_SCORE_NAVI_DATE = "last_score_navi_date";
    private static final String KEY_CURRENT_HOLE = "current_hole";
    private static final String KEY_CURRENT_COURSE = "current_course";
    private static final String KEY_AGREE_TO_LICENSE = "agree_to_license";
    private static final String KEY_SERIAL_CODE_CHECK_STATUS = "serial_code_check_status";
    private static final String KEY_SELECTED_COUNTRY_ID = "selected_country_id";
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, which still fits in an int before it is widened to long.
     */
    private static final long CACHE_EXPIRY_MILLIS = 24 * 3600 * 1000;      // 24 hours

    /**
     * Any stored login state other than 2 or 3, including an absent key, is reported as 1 by
     * getLoginState.
     */
    public static final int LOGIN_STATE_NEW = 1;
    public static final int LOGIN_STATE_PENDING = 2;
    public static final int LOGIN_STATE_LOGGED_IN = 3;

    private SharedPreferences preferences;

    // ログイン情報のクリア
    private void clearCredentials(Editor editor) {
        // Only stages removals on the caller's editor; nothing is written until the caller applies
        // it, so saveUserCredentials can clear and re-put in one commit. The prefecture list and
        // the maintenance schedule keys are removed along with the credentials.
        editor.remove(KEY_LOGIN_STATE);
        editor.remove(KEY_ACCOUNT);
        editor.remove(KEY_ACCESS_ID);
        editor.remove(KEY_USER_NAME);
        editor.remove(KEY_PARTY_KEY);
        editor.remove(KEY_PASSWORD);
        editor.remove(KEY_PREFECTURE_LIST);
        editor.remove(KEY_LAST_MAINTENANCE_SCHEDULE_TIME);
        editor.remove(KEY_LAST_SERVER_STATUS);
    }

    /**
     * Public and static so other code can open this same file without building an instance.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public UserPreferences(Context context) {
        this.preferences = getPreferences(context);
    }

    /**
     * Returns true when the given time falls on a different year, month or day in Japan time from
     * the saved time, or when the start date, end date, maintenance message or schedule message
     * differs from the saved status. With no saved time the saved side reads as epoch 0, a day in
     * 1970, so any current date counts as different.
     */
    public boolean needsMaintenanceUpdate(long nowShowServerMaintenanceSchedule, ServerStatus currentServerStatus) {
        _Log.info("nowShowServerMaintenanceSchedule currentTime:" + nowShowServerMaintenanceSchedule + " " + "currentServerStatus:" + currentServerStatus);

        boolean different = false;
        Gson gson = new Gson();
        ServerStatus lastServerStatus = gson.fromJson(preferences.getString(KEY_LAST_SERVER_STATUS, ""), ServerStatus.class);

        // Both calendars use the same zone and locale, so days are compared on one Japan-time
        // calendar; for example, 23:30 and 00:30 the next morning count as different days although
        // they are an hour apart.
        Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("JST"), Locale.JAPAN);
        calendar1.setTime(new Date(nowShowServerMaintenanceSchedule));

        Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone("JST"), Locale.JAPAN);
        calendar2.setTime(new Date(preferences.getLong(KEY_LAST_MAINTENANCE_SCHEDULE_TIME, 0)));
        _Log.info("calendar1.get(Calendar.YEAR):" + calendar1.get(Calendar.YEAR));
        _Log.info("calendar1.get(Calendar.MONTH):" + calendar1.get(Calendar.MONTH));
        _Log.info("calendar1.get(Calendar.DAY_OF_MONTH):" + calendar1.get(Calendar.DAY_OF_MONTH));
        _Log.info("calendar2.get(Calendar.YEAR):" + calendar2.get(Calendar.YEAR));
        _Log.info("calendar2.get(Calendar.MONTH):" + calendar2.get(Calendar.MONTH));
        _Log.info("calendar2.get(Calendar.DAY_OF_MONTH):" + calendar2.get(Calendar.DAY_OF_MONTH));

        // サーバスケジュールの日付が変わっていたら
        // サーバスケジュールの終了時間が変わっていたら
        // サーバスケジュールのスケジュールメッセージが変わっていたら
        // サーバスケジュールのメンテナンスメッセージが変わっていたら
        if (calendar1.get(Calendar.YEAR) != calendar2.get(Calendar.YEAR) || calendar1.get(Calendar.MONTH) != calendar2.get(Calendar.MONTH) || calendar1.get(Calendar.DAY_OF_MONTH) != calendar2.get(Calendar.DAY_OF_MONTH) || !lastServerStatus.getStartDate().equals(currentServerStatus.getStartDate()) || !lastServerStatus.getEndDate().equals(currentServerStatus.getEndDate()) || !lastServerStatus.getMaintenanceMessage().equals(currentServerStatus.getMaintenanceMessage()) || !lastServerStatus.getScheduleMessage().equals(currentServerStatus.getScheduleMessage())) {
            different = true;
        } else {
            different = false;
        }

        return different;
    }

    /**
     * Removes the time and the status together, the same pair that setMaintenanceSchedule writes.
     */
    public void clearMaintenanceSchedule() {
        Editor editor = preferences.edit();
        editor.remove(KEY_LAST_MAINTENANCE_SCHEDULE_TIME);
        editor.remove(KEY_LAST_SERVER_STATUS);
        editor.apply();
    }

    /**
     * Writes the value and the current time in one apply; a key such as foo gets its stamp under
     * foo-last_update_time, which isExpired reads back.
     */
    public void saveWithTimestamp(String key, String value) {
        long timestamp = System.currentTimeMillis();
        Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.putLong(key + "-" + KEY_LAST_UPDATE_TIME, timestamp);
        editor.apply();
    }

    public void setAgreeToLicense(boolean agree) {
        Editor editor = preferences.edit();
        // Stored as the string "true" or "false"; getAgreeToLicense returns that string and
        // defaults to "false".
        editor.putString(KEY_AGREE_TO_LICENSE, String.valueOf(agree));
        editor.apply();
    }

    public void setAreaList(List<Area> list) {
        long timestamp = System.currentTimeMillis();
        Editor editor = preferences.edit();
        Gson gson = new Gson();
        // The list becomes a JSON array, which getAreaList turns back into objects through
        // Area[].class.
        editor.putString(KEY_AREA_LIST, gson.toJson(list));
        editor.apply();
    }

    public void setCountryList(List<Country> list) {
        long timestamp = System.currentTimeMillis();
        Editor editor = preferences.edit();
        Gson gson = new Gson();
        editor.putString(KEY_COUNTRY_LIST, gson.toJson(list));
        editor.apply();
    }

    public void setCurrentCourse(int id) {
        Editor editor = preferences.edit();
        // Course and hole ids are stored as decimal strings, and their getters return the string
        // "0" when unset.
        editor.putString(KEY_CURRENT_COURSE, String.valueOf(id));
        editor.apply();
    }

    public void setCurrentHole(int id) {
        Editor editor = preferences.edit();
        editor.putString(KEY_CURRENT_HOLE, String.valueOf(id));
        editor.apply();
    }

    public void setMaintenanceSchedule(long nowShowServerMaintenanceSchedule, ServerStatus currentServerStatus) {
        Editor editor = preferences.edit();
        Gson gson = new Gson();
        // The time and the status are saved together, and needsMaintenanceUpdate later compares
        // against both.
        editor.putLong(KEY_LAST_MAINTENANCE_SCHEDULE_TIME, nowShowServerMaintenanceSchedule);
        editor.putString(KEY_LAST_SERVER_STATUS, gson.toJson(currentServerStatus));
        editor.apply();
    }

    public void setLastNormalNaviDate(Date lastNormalNaviDate) {
        Editor editor = preferences.edit();
        // Formatted with the shared DateFormats.DATE_FORMAT; the getter returns that text, or "0"
        // if it was never set.
        editor.putString(KEY_LAST_NORMAL_NAVI_DATE, DateFormats.DATE_FORMAT.format(lastNormalNaviDate));
        editor.apply();
    }

    public void setPassword(String password) {
        Editor editor = preferences.edit();
        editor.putString(KEY_PASSWORD, password);
        editor.apply();
    }

    public void setPrefectureList(List<Prefecture> list) {
        long timestamp = System.currentTimeMillis();
        Editor editor = preferences.edit();
        Gson gson = new Gson();
        editor.putString(KEY_PREFECTURE_LIST, gson.toJson(list));
        editor.apply();
    }

    public void setLastScoreNaviDate(Date lastScoreNaviDate) {
        Editor editor = preferences.edit();
        editor.putString(KEY_LAST_SCORE_NAVI_DATE, DateFormats.DATE_FORMAT.format(lastScoreNaviDate));
        editor.apply();
    }

    public void setSelectedCountryId(int id) {
        Editor editor = preferences.edit();
        // Stored as an int; getSelectedCountryId returns -1 when unset.
        editor.putInt(KEY_SELECTED_COUNTRY_ID, id);
        editor.apply();
    }

    public void setSerialCodeCheckStatus(ArrayList<SerialCodeCheckStatus> statuses) {
        Gson gson = new Gson();
        Editor editor = preferences.edit();
        // getSerialCodeCheckStatus reads this JSON back through a TypeToken into
        // ArrayList<SerialCodeCheckStatus>, with "[]" as its default, so an unset key yields an
        // empty list.
        editor.putString(KEY_SERIAL_CODE_CHECK_STATUS, gson.toJson(statuses));
        editor.apply();
    }

    public String getAccount() {
        return preferences.getString(KEY_ACCOUNT, "");
    }

    public String getAgreeToLicense() {
        return preferences.getString(KEY_AGREE_TO_LICENSE, "false");
    }

    public List<Area> getAreaList() {
        String areaListJsonString = preferences.getString(KEY_AREA_LIST, "");
        // A missing or empty string yields a fresh empty ArrayList; otherwise Arrays.asList gives
        // a fixed-size list backed by the parsed array, so callers cannot add to it or remove from
        // it.
        List<Area> areaList = new ArrayList();
        if (!TextUtils.isEmpty(areaListJsonString)) {
            Gson gson = new Gson();
            areaList = Arrays.asList(gson.fromJson(areaListJsonString, Area[].class));
        }

        return areaList;
    }

    /**
     * Unlike the typed getters, a null key or an absent key both return null rather than an empty
     * string; this is the reader for values written by saveWithTimestamp.
     */
    public String getValue(String key) {
        if (key == null) {
            return null;
        }
        return preferences.getString(key, null);
    }

    public List<Country> getCountryList() {
        String countryListJsonString = preferences.getString(KEY_COUNTRY_LIST, "");
        List<Country> countryList = new ArrayList();
        if (!TextUtils.isEmpty(countryListJsonString)) {
            Gson gson = new Gson();
            countryList = Arrays.asList(gson.fromJson(countryListJsonString, Country[].class));
        }

        return countryList;
    }

    public String getCurrentCourse() {
        return preferences.getString(KEY_CURRENT_COURSE, "0");
    }

    public String getCurrentHole() {
        return preferences.getString(KEY_CURRENT_HOLE, "0");
    }

    public int getLoginState() {
        // The -1 default lies outside the three states, so an empty store reports LOGIN_STATE_NEW,
        // as would a stored 7.
        int ret = preferences.getInt(KEY_LOGIN_STATE, -1);
        if (ret != LOGIN_STATE_PENDING && ret != LOGIN_STATE_LOGGED_IN) {
            ret = LOGIN_STATE_NEW;
        }

        return ret;
    }

    public String getLastNormalNaviDate() {
        return preferences.getString(KEY_LAST_NORMAL_NAVI_DATE, "0");
    }

    public String getPassword() {
        return preferences.getString(KEY_PASSWORD, "");
    }

    public List<Prefecture> getPrefectureList() {
        String prefectureListJsonString = preferences.getString(KEY_PREFECTURE_LIST, "");
        List<Prefecture> prefectureList = new ArrayList();
        if (!TextUtils.isEmpty(prefectureListJsonString)) {
            Gson gson = new Gson();
            prefectureList = Arrays.asList(gson.fromJson(prefectureListJsonString, Prefecture[].class));
        }

        return prefectureList;
    }

    public String getLastScoreNaviDate() {
        return preferences.getString(KEY_LAST_SCORE_NAVI_DATE, "0");
    }

    public int getSelectedCountryId() {
        return preferences.getInt(KEY_SELECTED_COUNTRY_ID, -1);
    }

    public ArrayList<SerialCodeCheckStatus> getSerialCodeCheckStatus() {
        Gson gson = new Gson();
        Type type = (new com.google.gson.reflect.TypeToken<ArrayList<SerialCodeCheckStatus>>() {
        }).getType();
        return (ArrayList) gson.fromJson(this.preferences.getString(KEY_SERIAL_CODE_CHECK_STATUS, "[]"), type);
    }

    // ユーザ認証ID(access_id)を取得
    public String getAccessId() {
        return preferences.getString(KEY_ACCESS_ID, "");
    }

    public String getUserName() {
        return preferences.getString(KEY_USER_NAME, "");
    }

    /**
     * contains checks only whether the key exists, so a stored empty string still counts, which
     * getAccessId alone cannot tell apart from an absent key.
     */
    public boolean hasAccessId() {
        return preferences.contains(KEY_ACCESS_ID);
    }

    public boolean hasUserName() {
        return preferences.contains(KEY_USER_NAME);
    }

    /**
     * A null key is never expired. A key without a stamp reads its last update as 0, so the
     * elapsed time is the whole current epoch time and the key is expired. Stamped at t, a check
     * at t + 86,400,000 ms is expired, while one millisecond earlier is not.
     */
    public boolean isExpired(String key) {
        if (key == null) {
            return false;
        } else {
            //指定したkeyのlast updated timeを取得する.
            String lastUpdateTimeKey = key + "-" + KEY_LAST_UPDATE_TIME;
            //現在時刻からlast updated timeを差し引いてキャッシュ保持期限ない
            long durationMillis = System.currentTimeMillis() - preferences.getLong(lastUpdateTimeKey, 0);
            //不要なキャッシュか判定し、不要の場合はtrueを返却.
            return CACHE_EXPIRY_MILLIS <= durationMillis;
        }
    }

    public boolean isAreaListEmpty() {
        boolean empty = false;
        List<Area> areaList = getAreaList();
        // An unset key and a stored empty JSON array both count as empty here.
        if (areaList == null || areaList.size() == 0) {
            empty = true;
        }
        return empty;
    }

    public boolean isCountryListEmpty() {
        boolean empty = false;
        List<Country> countryList = getCountryList();
        if (countryList == null || countryList.size() == 0) {
            empty = true;
        }
        return empty;
    }

    public boolean isPrefectureListEmpty() {
        boolean empty = false;
        List<Prefecture> prefectureList = getPrefectureList();
        if (prefectureList == null || prefectureList.size() == 0) {
            empty = true;
        }
        return empty;
    }

    public void saveLogin(String user_name, String access_id) {
        // Keeps the stored account and replaces the user name and access id.
        this.saveUserCredentials(user_name, this.getAccount(), access_id);
    }

    public void saveUserCredentials(String user_name, String account, String access_id) {
        Editor editor = this.preferences.edit();
        Gson gson = new Gson();
        // The maintenance time and status are read before clearCredentials stages their removal,
        // then put back on the same editor, where the later put wins, so they survive the login.
        long maintenanceScheduleLastTime = this.preferences.getLong(KEY_LAST_MAINTENANCE_SCHEDULE_TIME, 0L);
        ServerStatus currentServerStatus = gson.fromJson(this.preferences.getString(KEY_LAST_SERVER_STATUS, ""), ServerStatus.class);
        this.clearCredentials(editor);
        editor.putInt(KEY_LOGIN_STATE, LOGIN_STATE_LOGGED_IN);
        editor.putString(KEY_USER_NAME, user_name);
        editor.putString(KEY_ACCOUNT, account);
        editor.putString(KEY_ACCESS_ID, access_id);
        editor.putLong(KEY_LAST_MAINTENANCE_SCHEDULE_TIME, maintenanceScheduleLastTime);
        editor.putString(KEY_LAST_SERVER_STATUS, gson.toJson(currentServerStatus));
        editor.apply();
    }

    /**
     * Removes the credentials, the prefecture list and the maintenance state in one apply;
     * getLoginState then reports LOGIN_STATE_NEW.
     */
    public void clearLogin() {
        Editor editor = preferences.edit();
        clearCredentials(editor);
        editor.apply();
    }

}
