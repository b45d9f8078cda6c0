/*
 * Detects an app update by comparing the installed versionCode and versionName with the pair last
 * stored in a private SharedPreferences file. hasVersionChanged only reads, and saveCurrentVersion
 * stores the current pair. A caller therefore checks first and saves afterwards; after the save,
 * later checks report no change until the version moves. When nothing has been stored yet and the
 * package info can be read, the defaults make the check report a change.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * バージョンの更新時、保存されている情報と比較する。
 */
public class VersionTracker {

	private static final String TAG = "w";

	private static final String VERSION_CODE_KEY = "version_code";
	private static final String VERSION_NAME_KEY = "version_name";

	private VersionTracker() {
	}

	/**
	 * アップデートがあったか。
	 *
	 * @return アップデートがあったか。
	 */
	private static boolean isVersionChanged(final PackageInfo info, final int oldVersionCode, final String oldVersionName) {
		// A null PackageInfo, meaning the lookup failed, is reported as no change.
		if (info != null) {
			// Only a higher code counts as a change, but a name that differs either way does: a
			// stored 5/"1.2" against an installed 5/"1.2.1" gives true.
			if (info.versionCode > oldVersionCode) {
				return true;
			}
			if (!info.versionName.equals(oldVersionName)) {
				return true;
			}
		}
		return false;
	}

	private static PackageInfo getPackageInfo(final Context context) {
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageInfo = null;
		}
		return packageInfo;
	}

	private static SharedPreferences getPreferences(final Context context) {
		// The preference file is named after this class's fully qualified name and opened with
		// MODE_PRIVATE.
		return context.getSharedPreferences(VersionTracker.class.getName(), Context.MODE_PRIVATE);
	}

	/**
	 * 共通設定情報の格納領域(SharedPreferences)からバージョン名とバージョン数値を取得し、アップデートがあったかを返す。
	 *
	 * @param context アクティビティのコンテキスト
	 * @return アップデートがあったか。
	 */
	public static boolean hasVersionChanged(final Context context) {
		final SharedPreferences preferences = getPreferences(context);
		// The defaults Integer.MIN_VALUE and null stand for never saved, and any versionCode above
		// MIN_VALUE exceeds the code default.
		final int oldVersionCode = preferences.getInt(VERSION_CODE_KEY, Integer.MIN_VALUE);
		final String oldVersionName = preferences.getString(VERSION_NAME_KEY, null);
		return isVersionChanged(getPackageInfo(context), oldVersionCode, oldVersionName);
	}

	/**
	 * 共通設定情報の格納領域(SharedPreferences)にバージョン名とバージョン数値を保存する。
	 *
	 * @param context アクティビティのコンテキスト
	 */
	public static void saveCurrentVersion(final Context context) {
		final SharedPreferences.Editor editor = getPreferences(context).edit();
		final PackageInfo packageInfo = getPackageInfo(context);
		editor.putInt(VERSION_CODE_KEY, packageInfo.versionCode);
		editor.putString(VERSION_NAME_KEY, packageInfo.versionName);
		// commit writes to storage synchronously before returning, unlike apply.
		editor.commit();
	}
}
