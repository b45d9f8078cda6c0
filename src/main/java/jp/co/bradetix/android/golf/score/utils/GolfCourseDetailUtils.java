/*
 * Provides the access token for course detail requests, cached in the app preferences together
 * with a refresh token and an expiry time in milliseconds. getAccessToken returns the stored token
 * while it is valid. It refreshes an expired one through the /MM/refreshToken endpoint. With no
 * stored token it asks SyncWebService for a new one. Every successful JSON response goes through
 * parseJsonData, which stores all three values, and resetToken clears them so the next call
 * fetches afresh.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;

import org.json.JSONException;
import org.json.JSONObject;

public final class GolfCourseDetailUtils {
	public static final int LOGIN_TYPE = 0;
	public static final int LOGOUT_TYPE = 1;
	private static final String COURSE_ACCESS_TOKEN = "COURSE_ACCESS_TOKEN";
	private static final String COURSE_REFRESH_TOKEN = "COURSE_REFRESH_TOKEN";
	private static final String COURSE_EXPRIXE_DATE = "COURSE_EXPRIXE_DATE";
	private static final int THOUSAND = 1000;
	
	private GolfCourseDetailUtils() {
		
	}
	
	public static String getAccessToken(Context context) {
		SharedPreferences sharedPreferences = Constant.getPrefs(context);
		if (sharedPreferences == null) {
			return null;
		}
		
		String accessToken = sharedPreferences.getString(COURSE_ACCESS_TOKEN, null);
		if (accessToken != null) {
			final long exprixeDate = sharedPreferences.getLong(COURSE_EXPRIXE_DATE, 0);
			// Once expired, the stored token is returned only if the refresh succeeds. A failed
			// refresh gives null and leaves the old values stored.
			if (isTokenExpired(exprixeDate)) {
				// 有効期限切れERROR, RefreshError
				String refreshToken = sharedPreferences.getString(COURSE_REFRESH_TOKEN, null);
				if (refreshToken == null) {
					return null;
				}
				accessToken = refreshAccessToken(context, refreshToken);
			}
			return accessToken;
		}
		String xmlAccessToken = SyncWebService.getInstance().getAccessTokenXml();
	 	if (xmlAccessToken == null) {
			return null;
		}
		return parseJsonData(context, xmlAccessToken);
	}

	private static boolean isTokenExpired(final long exprixeDate) {
		// An expiry of 0, written by resetToken or read when the key is missing, always counts as
		// expired.
		return (exprixeDate <= System.currentTimeMillis());
	}

	private static String parseJsonData(Context context, String xmlAccessToken) {
		try {
			JSONObject jsonObject = new JSONObject(xmlAccessToken);
			// Only an error_code of "0" stores anything. Any other code gives null, and a missing
			// field or a non-numeric expires_in throws JSONException and also gives null.
			if ("0".equals(jsonObject.getString("error_code"))) {
				String accessToken = jsonObject.getString("access_token");
				String refreshToken = jsonObject.getString("refresh_token");
				long expires = jsonObject.getLong("expires_in");
				// expires_in is in seconds. Example: 3600 gives now + 3,600,000 ms.
				final long exprixeDate = System.currentTimeMillis() + expires * THOUSAND;
				storeAccessToken(context, accessToken, refreshToken, exprixeDate);
				return accessToken;
			}
		} catch (JSONException e) {
			return null;
		}
		return null;
	}

	private static String refreshAccessToken(Context context, String refreshToken) {
		String crietId = ConfigURL.getInstance().getClientSecret();
		String mmUrl = ConfigURL.getInstance().getClientId();
		String refreshAccessToken = SyncWebService.getInstance().getXmlRefreshToken(context, ConfigURL.getInstance().getRootApiHttps() + "/MM/refreshToken", refreshToken, crietId, mmUrl);
		if (refreshAccessToken != null) {
			return parseJsonData(context, refreshAccessToken);
		}
		return null;
	}

	public static void resetToken(Context context) {
		SharedPreferences.Editor edit = Constant.getPrefsEditor(context);
		 // SharedPreferences treats putString with null as removing the key, so getAccessToken
		 // afterwards finds no token and requests a new one.
		 edit.putString(COURSE_ACCESS_TOKEN, null);
		 edit.putString(COURSE_REFRESH_TOKEN, null);
		 edit.putLong(COURSE_EXPRIXE_DATE, 0);
		 edit.commit();
	}
	
	private static void storeAccessToken(Context context, String accessToken, String refreshToken, long exprixeDate) {
		SharedPreferences.Editor edit = Constant.getPrefsEditor(context);
		 edit.putString(COURSE_ACCESS_TOKEN, accessToken);
		 edit.putString(COURSE_REFRESH_TOKEN, refreshToken);
		 edit.putLong(COURSE_EXPRIXE_DATE, exprixeDate);
		 edit.commit();
	}
}
