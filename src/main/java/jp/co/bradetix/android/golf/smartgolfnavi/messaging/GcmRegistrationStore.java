/*
 * Keeps the GCM sender id, the registration id and the app version code that was current when they
 * were saved, all in one private SharedPreferences file. isRegistered accepts a registration only
 * when the sender matches, the registration id is present and the saved version code equals the
 * running one, so a new build forces a fresh registration. Reads return empty strings when nothing
 * is stored.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;

public class GcmRegistrationStore {
    private static final String PREFS_NAME = "gcm_wrapper_preferences";
    private static final String KEY_SENDER_ID = "sender_id";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_REGISTERED_APP_VERSION = "registered_app_version";

    final SharedPreferences preferences;
    final int appVersion;

    /**
     * Falls back to defaultValue if the package manager cannot find this app's own package.
     */
    private static int getAppVersion(Context context, int defaultValue) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, 0);
    }

    public GcmRegistrationStore(Context context) {
        preferences = getPreferences(context);
        // Integer.MIN_VALUE marks an unknown version; if save writes it, isRegistered will reject
        // it because it is negative.
        this.appVersion = getAppVersion(context, Integer.MIN_VALUE);
    }

    public void clear() {
        Editor editor = preferences.edit();
        editor.remove(KEY_SENDER_ID);
        editor.remove(KEY_REGISTRATION_ID);
        editor.remove(KEY_REGISTERED_APP_VERSION);
        // Editor.clear empties every key in this preferences file, not just the three removed
        // above; apply writes asynchronously.
        editor.clear();
        editor.apply();
    }

    public String getRegistrationId() {
        return preferences.getString(KEY_REGISTRATION_ID, "");
    }

    public String getSenderId() {
        return preferences.getString(KEY_SENDER_ID, "");
    }

    public boolean isRegistered(String senderId) {
        String senderId_ = preferences.getString(KEY_SENDER_ID, "");
        if (senderId_.isEmpty()) {
            return false;
        }
        if (!senderId_.equals(senderId)) {
            return false;
        }
        String registrationId_ = preferences.getString(KEY_REGISTRATION_ID, "");
        if (registrationId_.isEmpty()) {
            _Log.info("registration id is empty.");
            return false;
        }
        // An unsaved version reads as Integer.MIN_VALUE and fails the negative check. For example,
        // a saved version of 12 with a current version of 13 returns false.
        int registered = preferences.getInt(KEY_REGISTERED_APP_VERSION, Integer.MIN_VALUE);
        if (registered < 0) {
            _Log.info("registered version is empty.");
            return false;
        }
        _Log.info("registered version " + registered + ", current version " + this.appVersion);
        return registered == this.appVersion;
    }

    public void save(String senderId, String registrationId) {
        Editor editor = preferences.edit();
        editor.putString(KEY_SENDER_ID, senderId);
        editor.putString(KEY_REGISTRATION_ID, registrationId);
        // Stamps the version this store was built with, so a build with a different version code
        // fails isRegistered until it saves again.
        editor.putInt(KEY_REGISTERED_APP_VERSION, this.appVersion);
        editor.apply();
    }
}
