/*
 * Finds string resources by name at run time. Resources.getIdentifier turns the name into an id
 * within the app's package, and getString turns the id into text. getStringByName chains these two
 * steps.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import android.content.ContextWrapper;
import android.content.res.Resources;

/**
 * アンドロイドの文字列リソース取得ヘルパー。
 */
public final class ResourceStrings {

	private static final String TAG = "u";

	private ResourceStrings() {
	}

	/**
	 * getIdentifier returns 0 when no resource matches the name and type.
	 */
	public static int getResourceId(final String resourceName, final String resourceType, final ContextWrapper contextWrapper) {
		return contextWrapper.getResources().getIdentifier(resourceName, resourceType, contextWrapper.getPackageName());
	}

	public static int getStringResourceId(final String resourceName, final ContextWrapper contextWrapper) {
		return getResourceId(resourceName, "string", contextWrapper);
	}

	/**
	 * An id that names no resource, including 0, throws Resources.NotFoundException.
	 */
	public static String getStringById(final int resourceId, final ContextWrapper contextWrapper) throws Resources.NotFoundException {
		return contextWrapper.getResources().getString(resourceId);
	}

	/**
	 * 文字列リソースの名前を受け取り、文字列を返す。
	 *
	 * @param stringResourceName リソース名, 例: R.string.app_name -> "app_name"
	 * @return 指定された名前で取得される文字列リソース
	 */
	public static String getStringByName(final String stringResourceName, final ContextWrapper contextWrapper) throws Resources.NotFoundException {
		// Example: "app_name" gives the same id as R.string.app_name; a misspelt name gives 0, and
		// the next call then throws.
		final int stringResourceId = ResourceStrings.getStringResourceId(stringResourceName, contextWrapper);
		return getStringById(stringResourceId, contextWrapper);
	}
}
