package jp.co.bradetix.android.golf.base.http.light;

/**
 * Holds final references only. There is no equals or hashCode, so pairs compare by identity.
 */
public class Pair2<TKey, TValue> {
	/** キー */
	public final TKey key;

	/** 値 */
	public final TValue value;

	/**
	 * コンストラクタ。
	 * 
	 * @param key
	 *            キー
	 * @param value
	 *            値
	 */
	public Pair2(final TKey key, final TValue value) {
		this.key = key;
		this.value = value;
	}
}
