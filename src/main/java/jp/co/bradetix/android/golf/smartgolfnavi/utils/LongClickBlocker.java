/*
 * Stops long presses on a view from doing anything by consuming them.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import android.view.View;

/**
 * 長押しイベント抑止のヘルパー
 */
public class LongClickBlocker {

	private static final String TAG = "x";

	private LongClickBlocker() {
	}

	/**
	 * 長押し無効化。
	 */
	public static void consumeLongClick(final View view) {
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(final View view) {
				// Returning true marks the long click as handled, so no default long-press
				// behaviour follows.
				return true;
			}
		});
	}
}
