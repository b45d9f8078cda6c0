/*
 * Reads this app's own PackageInfo and exposes its versionCode and versionName. Both getters go
 * through getPackageInfo, which turns NameNotFoundException into null, and they then return
 * NO_VERSION or an empty string instead of failing.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * バージョン情報のヘルパー。
 */
public final class AppVersionInfo {

	private static final String TAG = "m";

	/**
	 * Sentinel from getVersionCode when the package info cannot be read.
	 */
	public static final int NO_VERSION = -1;

	private AppVersionInfo() {
	}

	public static int getVersionCode(final ContextWrapper contextWrapper) {
		final PackageInfo packageInfo = getPackageInfo(contextWrapper);
		if (packageInfo != null) {
			return packageInfo.versionCode;
		}
		return NO_VERSION;
	}

	public static PackageInfo getPackageInfo(final ContextWrapper contextWrapper) {
		final PackageManager packageManager = contextWrapper.getPackageManager();
		final String packageName = contextWrapper.getPackageName();
		PackageInfo packageInfo;

		try {
			// GET_ACTIVITIES also fills in the activities array, which the version getters do not
			// read.
			packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageInfo = null;
		}
		return packageInfo;
	}

	public static String getVersionName(final ContextWrapper contextWrapper) {
		final PackageInfo packageInfo = getPackageInfo(contextWrapper);
		if (packageInfo != null) {
			return packageInfo.versionName;
		}
		return "";
	}
}
