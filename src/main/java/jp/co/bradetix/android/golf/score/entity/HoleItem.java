package jp.co.bradetix.android.golf.score.entity;

/**
 * ラウンドからアクセスされるHoleItem
 *
 */


public class HoleItem {

	/** 各ホールのパー */
	public int holePar;
	/** 各ホールのヤード */
	public int holeYard;
}
