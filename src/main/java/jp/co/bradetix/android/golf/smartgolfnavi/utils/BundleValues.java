/*
 * Reads values from a Bundle with a caller-given default and passes each resolved key=value pair
 * to _Log.info before returning it. Integers are stored as strings and parsed here.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import android.os.Bundle;

/**
 * バンドル値取得のヘルパー
 */
public final class BundleValues {

	private static final String TAG = "n";

	private BundleValues() {
	}

	/**
	 * Integerの場合。キーが無い場合や値が空の場合はデフォルト値が返る。
	 * TODO: Integerで持ってる方が良さそう
	 */
	public static Integer getIntegerOrDefault(final Bundle bundle, final String key, final Integer defaultValue) {
		Integer value = defaultValue;
		if (bundle.containsKey(key)) {
			// 値が空の場合を考慮。
			final String valueString = bundle.getString(key);
			if (!TextHelper.isBlank(valueString)) {
				// A non-blank string that is not a decimal integer, such as "12a", makes parseInt
				// throw NumberFormatException.
				value = Integer.parseInt(valueString);
			}
		}
		_Log.info(key + "=" + value);
		return value;
	}

	/**
	 * String。該当キーの値が無い場合（NULL）、defaultValueが設定される（空文字で初期化されるわけではない）。
	 */
	public static String getStringOrDefault(final Bundle bundle, final String key, final String defaultValue) {
		String value = defaultValue;
		// Only null falls back to the default; an empty string "" is returned as it is.
		final String valueString = bundle.getString(key);
		if (valueString != null) {
			value = valueString;
		}
		_Log.info(key + "=" + value);
		return value;
	}
}
