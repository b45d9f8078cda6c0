/*
 * Runs one of two background web API calls, either server status or the latest app version, and
 * reports the outcome to a single StatusListener. Both flows share one task field, so a start
 * request is ignored while either task is running, and dispose cancels whichever is running.
 * Version replies are compared with the installed versionName to decide whether an update exists
 * and whether it is forced. Status replies become a display message and a RESULT_ code, and the
 * maintenance schedule is saved in UserPreferences so that an upcoming-maintenance notice is only
 * reported when preferences say it needs updating.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import jp.co.bradetix.android.golf.base.async.CallableAsyncTask;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.Disposable;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.version.VersionCompare;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SmartGolfApi;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.AppVersion;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.RegistrationInfoJson;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.ServerStatus;

/**
 * サーバーステータスとアプリバージョンを確認する
 *
 */
public class ServerStatusChecker implements Disposable {

	/**
	 * 確認結果の通知先
	 *
	 */
	public interface StatusListener {
		/**
		 * @param result
		 * @param updateExists
		 * @param isForce
		 */
		void onVersionChecked(boolean result, boolean updateExists, boolean isForce);
		/**
		 * @param result
		 * @param message
		 */
		void onServerStatus(int result, String message);
		/**
		 * 処理終了
		 */
		void onFinished();
	}

	/**
	 * Shared result holder. Each callable fills only the one field it fetched and leaves the
	 * others null.
	 */
	private static final class ServerResult {
		public RegistrationInfoJson registrationInfo;
		public ServerStatus serverStatus;
		public AppVersion appVersion;
	}

	/**
	 * Codes passed to onServerStatus. The message is shown with MAINTENANCE or SCHEDULE, and NONE
	 * also covers failed or unparsable status replies.
	 */
	public static final int RESULT_NONE = 0;
	public static final int RESULT_MAINTENANCE = 1;
	public static final int RESULT_SCHEDULE = 2;

	private final String versionName;
	private final int versionCode;
	private StatusListener listener;
	private final UserPreferences preferences;

	private AsyncTask task;
	private String accessId;
	/**
	 * Set by startServerStatusCheck before the task starts. buildStatusMessage reads its strings,
	 * so the status flow depends on it being non-null.
	 */
	private Activity activity = null;

	/**
	 * @param context
	 */
	public ServerStatusChecker(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// If the package lookup fails, versionCode is -1 and versionName is "", and that empty
		// name is what VersionCompare later receives.
		if (packageInfo != null) {
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
		}
		else {
			versionCode = -1;
			versionName = "";
		}

		// Falls back to "" when no access id is stored; the client is built with that id
		// either way.
		accessId = "";
		preferences = new UserPreferences(context);
		if (preferences.hasAccessId()) {
			accessId = preferences.getAccessId();
		}

		_Log.info("current version code " + versionCode);
	}

	/**
	 * Builds a new client on each call, using the accessId that was read when the checker was
	 * constructed.
	 */
	private final Callable<ServerResult> serverStatusCall = new Callable<ServerResult>() {
		@Override
		public ServerResult call() throws Exception {
			_Log.info("call serverStatus");

			SmartGolfApi client = new WebApiV4Client(accessId);
			ServerResult result = new ServerResult();
			result.serverStatus = client.getServerStatus();
			return result;
		}
	};

	/**
	 * Writes start and end lines, then a localized message, into buffer and returns the code. The
	 * locale string picks the _ja, _ko or default message.
	 */
	private int buildStatusMessage(ServerStatus serverStatus, StringBuilder buffer) {

		// 引数チェック
		if (serverStatus == null) {
			// serverStatusの取得失敗はOKとして処理続行
			return RESULT_NONE;
		}

		try {
			DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));

			// A null or malformed date throws here. The catch below then returns RESULT_NONE,
			// possibly with the buffer partly filled.
			long startDate = format.parse(serverStatus.getStartDate()).getTime();
			long endDate = format.parse(serverStatus.getEndDate()).getTime();
			long now = new Date().getTime();

			DateFormat dispFormat = new SimpleDateFormat(activity.getString(AppResources.StringIds.format_minutes), Locale.US);
			buffer.append(activity.getString(AppResources.StringIds.server_maintenance_start)+ ":" + dispFormat.format(new Date(startDate)) + "\n");
			buffer.append(activity.getString(AppResources.StringIds.server_maintenance_end)  + ":" + dispFormat.format(new Date(endDate)) + "\n\n");

			// The maintenance flag takes priority over the schedule window and over the schedule
			// flag.
			if(serverStatus.getMaintenanceMode()){
				_Log.info("メンテナンス中表示");
				switch(activity.getString(AppResources.StringIds.serverstatus_maintenance_locale)){
				case "ja":
					buffer.append(serverStatus.getMaintenanceMessage_ja());
					break;

				case "ko":
					buffer.append(serverStatus.getMaintenanceMessage_ko());
					break;

				default:
					buffer.append(serverStatus.getMaintenanceMessage());
				}
				preferences.setMaintenanceSchedule(now,serverStatus);
				return RESULT_MAINTENANCE;
			}

			// 無効?
			if (serverStatus.getScheduleMode() == false) {
				_Log.info("メンテナンス予定なし");
				preferences.clearMaintenanceSchedule();
				return RESULT_NONE;
			}

			// メンテナンス開始時間中
			if (startDate <= now && now <= endDate) {
				_Log.info("メンテナンス中表示");
				switch(activity.getString(AppResources.StringIds.serverstatus_maintenance_locale)){
				case "ja":
					buffer.append(serverStatus.getMaintenanceMessage_ja());
					break;

				case "ko":
					buffer.append(serverStatus.getMaintenanceMessage_ko());
					break;

				default:
					buffer.append(serverStatus.getMaintenanceMessage());
				}
				preferences.setMaintenanceSchedule(now, serverStatus);
				return RESULT_MAINTENANCE;
			}
			// メンテナンス開始前で開始より終了が遅ければ
			else if (now < startDate && startDate < endDate) {
				switch(activity.getString(AppResources.StringIds.serverstatus_maintenance_locale)){
				case "ja":
					buffer.append(serverStatus.getScheduleMessage_ja());
					break;

				case "ko":
					buffer.append(serverStatus.getScheduleMessage_ko());
					break;

				default:
					buffer.append(serverStatus.getScheduleMessage());
				}

				// When preferences report that the schedule was already announced, control falls
				// through to RESULT_NONE, even though buffer already holds the schedule text.
				if (preferences.needsMaintenanceUpdate(now, serverStatus)) {
					_Log.info("メンテナンス予定表示");
					preferences.setMaintenanceSchedule(now, serverStatus);
					return RESULT_SCHEDULE;
				}
				_Log.info("メンテナンス予定お知らせ済");
			}
			// その他
			else {
				_Log.info("メンテナンス予定日時終了");
			}
		} catch (Exception e) {
			_Log.info("serverStatus get failed");
		}

		return RESULT_NONE;
	}

	private void notifyVersionUnknown() {
		if (listener != null) {
			listener.onVersionChecked(false, false, false);
		}
	}

	private void checkVersionUpdate(String appVersion) {
		if (listener != null) {

			boolean result;
			boolean isForce;
			boolean updateExists;
			VersionCompare.CheckResult compareResult = VersionCompare.checkUpdate(versionName, appVersion);

			// Major and minor updates are forced, patch updates are optional, and every other
			// comparison result means no update. result is true in all four branches; only
			// notifyVersionUnknown sends false.
			switch (compareResult) {
			case MajorVersionExists:
				result = true;
				updateExists = true;
				isForce = true;
				break;

			case MinorVersionExists:
				result = true;
				updateExists = true;
				isForce = true;
				break;

			case PatchVersionExists:
				result = true;
				updateExists = true;
				isForce = false;
				break;

			default:
				result = true;
				updateExists = false;
				isForce = false;
				break;
			}

			listener.onVersionChecked(result, updateExists, isForce);
		}
	}

	private final CallableAsyncTask.ResultCallback<ServerResult> serverStatusCallback
	= new CallableAsyncTask.ResultCallback<ServerResult>()
	{
		@Override
		public void onResult(ServerResult data, Exception e) {

			int maintenance = RESULT_NONE;
			StringBuilder message = new StringBuilder();

			// A null data gives RESULT_NONE with an empty message. The exception argument is not
			// examined.
			if (data != null) {
				maintenance = buildStatusMessage(data.serverStatus, message);
			}

			String serverMessage = message.toString();

			_Log.info("serverStatus:" + maintenance + " message:" + serverMessage);
			notifyServerStatus(maintenance, serverMessage);
		}
	};

	private final Callable<ServerResult> appVersionCall = new Callable<ServerResult>() {
		@Override
		public ServerResult call() throws Exception {
			_Log.info("call getAppVersion");
			SmartGolfApi client = new WebApiV4Client(accessId);
			ServerResult result = new ServerResult();
			result.appVersion = client.getAppVersion();
			return result;
		}
	};

	private final CallableAsyncTask.ResultCallback<ServerResult> appVersionCallback
	= new CallableAsyncTask.ResultCallback<ServerResult>()
	{
		@Override
		public void onResult(ServerResult data, Exception e) {
			// Covers both a missing reply and any exception thrown while reading or comparing the
			// version: either way the listener gets onVersionChecked(false, false, false).
			if (data != null && data.appVersion != null) {
				try {
					_Log.info("getVersion " + data.appVersion.getVersion());
					checkVersionUpdate(data.appVersion.getVersion());
				}
				catch (Exception ex) {
					notifyVersionUnknown();
				}
			}
			else {
				_Log.info("result is null");
				notifyVersionUnknown();
			}
		}
	};

	private void notifyServerStatus(int result, String message) {
		if (listener != null) {
			listener.onServerStatus(result, message);
		}
	}

	private void notifyFinished() {
		if (listener != null) {
			listener.onFinished();
		}
	}

	private boolean isTaskRunning() {
		// Only RUNNING counts, so a finished task does not block a new start.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) return true;
		return false;
	}

	@Override
	public void dispose() {
		// Cancels with interruption only while running. A finished task reference is left in
		// place, which is harmless because isTaskRunning ignores it.
		if (isTaskRunning()) {
			task.cancel(true);
			task = null;
		}
	}

	/**
	 * アプリバージョンを確認する
	 */
	public void startVersionCheck() {
		// A request made while either flow is running is dropped, and the listener receives no
		// callback for it.
		if (isTaskRunning()) return;

		task = new CallableAsyncTask<ServerResult>(appVersionCall, appVersionCallback);
		task.execute(new Object());
	}

	/**
	 * サーバーステータスを取得する。
	 * 
	 * @param activity
	 */
	public void startServerStatusCheck(Activity activity) {
		if(isTaskRunning()){
			return;
		}

		// Stored before execute so the result callback can resolve strings through this activity.
		this.activity = activity;

		task = new CallableAsyncTask<ServerResult>(serverStatusCall, serverStatusCallback);
		task.execute(new Object());
	}

	/**
	 * listener
	 * @param listener
	 */
	public void setListener(StatusListener listener) {
		this.listener = listener;
	}
}
