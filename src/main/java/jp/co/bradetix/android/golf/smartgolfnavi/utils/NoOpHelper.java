/*
 * A static method with an empty body, for call sites that need a call that does nothing.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

/**
 * 何もしないヘルパー。
 */
public class NoOpHelper {

	private static final String TAG = "t";

	private NoOpHelper() {
	}

	public static void noOp() {
		// NOOP
	}
}
