/*
 * Holds static constants and state for map work, plus a private helper that converts degrees to
 * radians.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.app.ProgressDialog;

/**
 * マップ関連のユーティリティクラス
 */
public final class MapUtils {

	private static final String GDO_GEO_POINTS = "gdogeopoints";

	private static final double EARTH_RADIUS = 6371;

	private static final double GEO_POINTS_DISTANCE = 5;

	private static final long QUERY_TIME_LIMIT = 5000;

	private static final int MAX_GOLF_COUNT = 50;

	private static boolean sIsErrorShowing = false;

	private static ProgressDialog sDialog;

	/**
	 * コンストラクタ
	 */
	private MapUtils() {

	}

	/**
	 * ラジアンを返す
	 * @param deg 度
	 * @return ラジアン
	 */
	private static double deg2rad(final double deg) {
		// Multiplies by π/180, so 90 degrees gives about 1.5708 radians and 180 degrees gives π.
		return deg * (Math.PI / 180d);
	}
}
