/*
 * Holds one process-wide scale factor: the x size from ScreenUtils.getScreenSize divided by a
 * 480-pixel reference width. initScale must run before getScale, which otherwise returns 0.0f.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import jp.co.bradetix.android.golf.smartgolfnavi.ScreenUtils;

/**
 * 画面スケールの取得。
 *
 * TODO：物理サイズの取得
 */
public class ScreenScale {

	private static final String TAG = "p";

	private static final int SCALE_REFERENCE_WIDTH = 480;

	private static float scale;

	private ScreenScale() {
	}

	public static float getScale() {
		return scale;
	}

	/**
	 * 画面幅と基準幅(480)の比率を画面のスケールとして格納する
	 */
	public static void initScale(final Context context) {
		// The bitmap is used only for its width, which equals SCALE_REFERENCE_WIDTH.
		final Bitmap bitmap = Bitmap.createBitmap(SCALE_REFERENCE_WIDTH, 1, Bitmap.Config.ARGB_8888);

		// 画面スケールを取得
		final Point screenSize = ScreenUtils.getScreenSize(context);
		// Example: an x size of 1080 gives 1080 / 480 = 2.25.
		scale = (float)screenSize.x / (float)bitmap.getWidth();
	}

}
