/*
 * Turns a server status code into a localized message by looking up a string resource named
 * "status_code_" followed by the code, and falls back to a default message when no such resource
 * exists.
 */
package jp.co.bradetix.android.golf.smartgolfnavi;

import android.content.ContextWrapper;
import android.content.res.Resources;

import jp.co.bradetix.android.golf.smartgolfnavi.utils.ResourceStrings;

/**
 * ステータスコードに対応するlocalizedされたエラーメッセージを生成する。
 */
public final class StatusMessages {

	private static final String TAG = "j";

	private StatusMessages() {
		// 意図的な隠蔽
	}

	/**
	 * eg. {@code "status_code_134"} からR.string.*な値を探してlocalizedされたメッセージを返す。
	 * @param context 適切なContext
	 * @param statusCode サーバーから返されたステータスコード
	 * @return エラーメッセージ
	 */
	public static String getStatusMessage(ContextWrapper context, int statusCode) {
		// For example, status code 134 looks up "status_code_134".
		String name = "status_code_" + statusCode;
		try {
			return ResourceStrings.getStringByName(name, context);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			return context.getResources().getString(AppResources.StringIds.status_code_default);
		}
	}
}
