/*
 * Decides whether this app runs in the foreground by scanning ActivityManager's running processes
 * for one whose name equals the package name and whose importance is IMPORTANCE_FOREGROUND.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

/**
 * アプリケーションがフォアグラウンドの状態でいるかを判別するヘルパー。
 * TODO：Unused
 */
public class ForegroundChecker {

	private static final String TAG = "l";

	private ForegroundChecker() {
	}

	/*
	 * アプリケーションがフォアグラウンドかを調べるためのメソッド。
	 */
	private static boolean isAppInForeground(final Context context) {
		final ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		final List<RunningAppProcessInfo> processInfo = activityManager.getRunningAppProcesses();
		for (final RunningAppProcessInfo processInfoEntry : processInfo) {
			// The process name must equal the package name, so processes with another name are
			// skipped even if they belong to this app.
			if (processInfoEntry.processName.equals(context.getPackageName())) {
				if (processInfoEntry.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					_Log.info("アプリケーションはフォアグランドにいる");
					return true;
				}
			}
		}
		// Reached when no matching entry is foreground, including when no entry carries the
		// package name.
		_Log.info("アプリケーションはフォアグラウンドにいない");
		return false;
	}
}
