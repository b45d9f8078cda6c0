package account;

import java.util.Calendar;

/**
 * A login token and the profile values that come with it. gdoUserId, memberId and user carry the
 * same user id under the names of their callers.
 */
public class AuthToken {

	private String accessToken;
	private String refreshToken;
	/** absolute expiry in epoch milliseconds */
	private long expiresAt;
	private String gdoId;
	private String gdoUserId;
	private String userName;
	private int gender;
	private String pref;

	public AuthToken() {
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public long getExpiresAt() {
		return expiresAt;
	}

	public void setExpiresAt(long expiresAt) {
		this.expiresAt = expiresAt;
	}

	/** Sets the expiry as now + seconds. */
	public void setExpiresIn(long seconds) {
		this.expiresAt = Calendar.getInstance().getTimeInMillis() + seconds * 1000;
	}

	public String getGdoId() {
		return gdoId;
	}

	public void setGdoId(String gdoId) {
		this.gdoId = gdoId;
	}

	public String getGdoUserId() {
		return gdoUserId;
	}

	public void setGdoUserId(String gdoUserId) {
		this.gdoUserId = gdoUserId;
	}

	public void setMemberId(String memberId) {
		this.gdoUserId = memberId;
	}

	public void setUser(String user) {
		this.gdoUserId = user;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getPref() {
		return pref;
	}

	public void setPref(String pref) {
		this.pref = pref;
	}
}
