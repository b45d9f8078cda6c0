/*
 * Picks the localized name of a broadcast ServiceInfo that best fits the device's configured
 * locale list. It returns null before API 28, when the service names no locales, or when no match
 * is found.
 */
package app.locale;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.mbms.ServiceInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * ロケールに応じたサービス名を取得するためのヘルパー
 */
public final class LocaleNames {

	private LocaleNames() {
		// this is an unconstructible facade class.
	}

	/**
	 * 現在のロケールに最も合うサービス名を取得する
	 */
	@SuppressLint("BanTargetApiAnnotation")
	@TargetApi(28)
	@Nullable
	public static CharSequence getNameForCurrentLocale(@NonNull final Context context, @NonNull final ServiceInfo info) {
		// The locale APIs used below need API 28, so older systems get null.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
			return null;
		final LocaleList localeList = context.getResources().getConfiguration().getLocales();
		final int availableLocaleCount = info.getNamedContentLocales().size();
		if (availableLocaleCount == 0)
			return null;
		// getFirstMatch takes language tags, so the service's locales are turned into BCP 47
		// strings in iteration order.
		final String[] availableLanguageTags = new String[availableLocaleCount];
		{
			int index = 0;
			for (final Locale locale : info.getNamedContentLocales()) {
				availableLanguageTags[index] = locale.toLanguageTag();
				index++;
			}
		}
		final Locale targetLocale = localeList.getFirstMatch(availableLanguageTags);
		if (targetLocale == null)
			return null;
		return info.getNameForLocale(targetLocale);
	}
}
