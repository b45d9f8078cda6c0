package jp.co.bradetix.android.golf.score.utils;

/**
 * ログクラス.
 */
public final class Logger {

	/**
	 * コンストラクタ
	 */
	private Logger() {
	}

	/**
	 * info出力
	 * @param tag タグ
	 * @param value 値
	 */
	public static void i(final String tag, final String value) {
	}

	/**
	 * デバッグ出力
	 * @param tag タグ
	 * @param value 値
	 */
	public static void d(final String tag, final String value) {
	}

	/**
	 * ワーニング出力
	 * @param tag タグ
	 * @param value 値
	 */
	public static void w(final String tag, final String value) {
	}

	/**
	 * エラー出力
	 * @param tag タグ
	 * @param value 値
	 */
	public static void e(final String tag, final String value) {
	}

	/**
	 * 冗長output log
	 * @param tag タグ
	 * @param value 値
	 */
	public static void v(final String tag, final String value) {
	}
}
