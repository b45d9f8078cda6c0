/*
 * Implements the DeviceRegistrar callbacks by reporting a push registration ID, or an
 * unregistration, to the app server through a WebApiV4Client built with the stored token. Both
 * callbacks return true only when a response arrives and its hasSucceeded is true. Any exception
 * from the call results in false. The app version name is read once, at construction.
 */
package jp.co.bradetix.android.golf.smartgolfnavi;

import android.content.Context;
import android.content.ContextWrapper;

import jp.co.bradetix.android.golf.smartgolfnavi.messaging.DeviceRegistrar;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.AppVersionInfo;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SmartGolfApi;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.StatusResponse;

/**
 * 登録・登録解除をアプリサーバーへ通知するクラス。
 */
public class RegistrationNotifier implements DeviceRegistrar.RegistrationCallback {
	private static final String TAG = "h";
	/**
	 * Captured once, so every registration sent by this instance reports the version that was
	 * current when it was built.
	 */
	private final String versionName;
	private final String token;

	/**
	 * 登録・登録解除通知を行うクラス。
	 *
	 * @param token Token
	 * @param context Context
	 */
	public RegistrationNotifier(String token, Context context) {
		this.token = token;
		// The context must be a ContextWrapper, as Activity, Service and Application are.
		versionName = AppVersionInfo.getVersionName((ContextWrapper) context);
	}

	/**
	 * 端末を登録します。</br>
	 * Web APIを利用します。
	 *
	 * @param registrationId 登録ID
	 */
	private boolean sendRegistrationId(String registrationId) {
		_Log.info("登録IDをアプリサーバーへ通知 " + registrationId);

		// A fresh client is built for each request, authenticated with the token given to the
		// constructor.
		SmartGolfApi api = new WebApiV4Client(token);
		StatusResponse response = null;

		try {
			// The registration ID is sent together with the app version name.
			response = api.sendUserModel(registrationId, versionName);
		} catch (Exception e) {
			// nop.
			// 例外発生時は response == null がfalseを返す
		}

		// A null response here means the call threw, so the result is false without checking any
		// status.
		return (response == null) ? false : response.hasSucceeded();
	}

	/**
	 * 端末の登録を解除する。</br>
	 * Web APIを利用します。
	 */
	private boolean sendUnregistration() {
		_Log.info("登録解除をアプリサーバーへ通知 ");

		SmartGolfApi api = new WebApiV4Client(token);
		StatusResponse response = null;

		try {
			// Unregistering sends no ID; the server identifies the device through the token.
			response = api.releaseUserSerial();
		} catch (Exception e) {
			// nop.
			// 例外発生時は response == null がfalseを返す
		}

		return (response == null) ? false : response.hasSucceeded();

	}

	@Override
	public boolean unregistered() {
		// The boolean tells DeviceRegistrar whether the server accepted the unregistration.
		return sendUnregistration();
	}

	@Override
	public boolean registered(String registrationId) {
		// The boolean tells DeviceRegistrar whether the server accepted the registration ID.
		return sendRegistrationId(registrationId);
	}
}
