package jp.co.bradetix.android.golf.base;

/**
 * 各プロジェクトのベースで共通する定数。
 * 
 */
public final class BaseConstants {
	
	/**
	 * インスタンスを作成させない。
	 */
	private BaseConstants() {
	}

}
