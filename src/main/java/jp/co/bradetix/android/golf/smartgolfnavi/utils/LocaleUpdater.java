/*
 * Sets both the JVM default locale and the base context's resource configuration to a new locale,
 * doing nothing when the default already equals it.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * ロケール更新のヘルパー。
 */
public class LocaleUpdater {

	private static final String TAG = "s";

	private LocaleUpdater() {
	}

	/**
	 * Localeのセット。現在のデフォルトロケールと異なる場合のみ変更する。
	 *
	 * @param newLocale 新しくセットしたいロケール
	 * @return ロケールの設定が成功
	 */
	public static boolean setLocale(final ContextWrapper contextWrapper, final Locale newLocale) {
		if (newLocale == null) {
			return false;
		} else {
			final Locale defaultLocale = Locale.getDefault();
			// The comparison is against Locale.getDefault(), not the resources' current
			// configuration, so an equal default skips the resource update; true is returned in
			// both cases.
			if (!defaultLocale.equals(newLocale)) {
				Locale.setDefault(newLocale);
				// A fresh Configuration with only locale set is passed on, and null display
				// metrics keep the current ones.
				final Configuration configuration = new Configuration();
				configuration.locale = newLocale;
				final Context baseContext = contextWrapper.getBaseContext();
				baseContext.getResources().updateConfiguration(configuration, null);
			}
			return true;
		}
	}
}
