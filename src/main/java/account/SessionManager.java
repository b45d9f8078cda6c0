package account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login session: the access token and the profile of the logged-in user, kept in a private
 * SharedPreferences file so that it survives a restart. One instance per process.
 *
 * Callers read each value under several names; every name of a group returns the same stored value.
 */
public class SessionManager {

	private static final String PREFS_NAME = "account_session";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_REFRESH_TOKEN = "refresh_token";
	private static final String KEY_EXPIRES_AT = "expires_at";
	private static final String KEY_GDO_ID = "gdo_id";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_USER_NAME = "user_name";
	private static final String KEY_GENDER = "gender";
	private static final String KEY_PREF = "pref";

	private static SessionManager sInstance;

	private final SharedPreferences mPrefs;

	private SessionManager(Context context) {
		mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Returns the one instance; once it exists the Context is not used (it may then be null). */
	public static synchronized SessionManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SessionManager(context);
		}
		return sInstance;
	}

	/** Replaces the session with the values of a fresh login. */
	public synchronized void saveToken(AuthToken token) {
		mPrefs.edit().clear()
				.putString(KEY_ACCESS_TOKEN, token.getAccessToken())
				.putString(KEY_REFRESH_TOKEN, token.getRefreshToken())
				.putLong(KEY_EXPIRES_AT, token.getExpiresAt())
				.putString(KEY_GDO_ID, token.getGdoId())
				.putString(KEY_USER_ID, token.getGdoUserId())
				.putString(KEY_USER_NAME, token.getUserName())
				.putInt(KEY_GENDER, token.getGender())
				.putString(KEY_PREF, token.getPref())
				.apply();
	}

	/** Stores a refreshed token; the user name, gender and the rest of the profile stay. */
	public synchronized void setAuthToken(AuthToken token) {
		mPrefs.edit()
				.putString(KEY_ACCESS_TOKEN, token.getAccessToken())
				.putString(KEY_REFRESH_TOKEN, token.getRefreshToken())
				.putLong(KEY_EXPIRES_AT, token.getExpiresAt())
				.putString(KEY_USER_ID, token.getGdoUserId())
				.apply();
	}

	/** Values are read from the store on every call, so there is nothing to reload. */
	public void refreshSession() {
	}

	// ---- end of session: every caller passes the value that ends it ----

	public void setLoggedIn(boolean loggedIn) {
		if (!loggedIn) endSession();
	}

	public void setTokenValid(boolean valid) {
		if (!valid) endSession();
	}

	public void setLoggedOut(boolean loggedOut) {
		if (loggedOut) endSession();
	}

	public void clearSession(boolean clear) {
		if (clear) endSession();
	}

	public void clear(boolean clear) {
		if (clear) endSession();
	}

	private synchronized void endSession() {
		mPrefs.edit().clear().apply();
	}

	// ---- access token ----

	public String getAccessToken() {
		return mPrefs.getString(KEY_ACCESS_TOKEN, null);
	}

	public String getToken() { return getAccessToken(); }
	public String getAuthToken() { return getAccessToken(); }
	public String getLoginToken() { return getAccessToken(); }
	public String getSessionId() { return getAccessToken(); }
	public String getAccessId() { return getAccessToken(); }
	public String getSessionToken() { return getAccessToken(); }
	public String getSession() { return getAccessToken(); }
	public String getLoginUser() { return getAccessToken(); }
	public String getLoginInfo() { return getAccessToken(); }
	public String getAccount() { return getAccessToken(); }
	public String getCurrentUser() { return getAccessToken(); }
	public String getUserInfo() { return getAccessToken(); }

	public String getRefreshToken() {
		return mPrefs.getString(KEY_REFRESH_TOKEN, null);
	}

	// ---- user id ----

	public String getUserId() {
		return mPrefs.getString(KEY_USER_ID, null);
	}

	public String getGdoUserId() { return getUserId(); }
	public String getMemberId() { return getUserId(); }
	public String getUser() { return getUserId(); }

	// ---- user name ----

	public String getUserName() {
		return mPrefs.getString(KEY_USER_NAME, null);
	}

	public String getNickname() { return getUserName(); }
	public String getAccessKey() { return getUserName(); }
	public String getGenuineId() { return getUserName(); }

	// ---- profile ----

	public int getGender() {
		return mPrefs.getInt(KEY_GENDER, 0);
	}

	/** The birthday: nothing stores one. */
	public String getAge() {
		return null;
	}
}
