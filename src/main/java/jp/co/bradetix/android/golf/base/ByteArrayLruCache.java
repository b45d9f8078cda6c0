package jp.co.bradetix.android.golf.base;

import androidx.collection.LruCache;

/**
 * バイト配列用の LruCache。
 *
 */
public class ByteArrayLruCache<T> extends LruCache<T, byte[]>  {

	public static final String TAG = "b";

	// Calculate sizes from byte length.
	private final boolean measureByLength;

	/**
	 * コンストラクタ。デフォルトのサイズ計算モードを使用。
	 * @param maxSize キャッシュに保持するメモリサイズ
	 */
	public ByteArrayLruCache(int maxSize) {
		this(maxSize, false);
	}

	/**
	 * コンストラクタ。
	 * @param maxSize キャッシュに保持するメモリサイズ
	 * @param measureByLength byte[] の長さをサイズとして測定するか
	 */
	public ByteArrayLruCache(int maxSize, boolean measureByLength) {
		super(maxSize);
		this.measureByLength = measureByLength;
	}

	@Override
	protected void entryRemoved(boolean evicted, T key, byte[] oldValue, byte[] newValue) {
		
		super.entryRemoved(evicted, key, oldValue, newValue);
	}

	@Override
	protected int sizeOf(T key, byte[] value) {
		// Without measureByLength each entry counts as 1, so maxSize is an entry count; with it,
		// maxSize is a total byte count.
		if (measureByLength == false) {
			return super.sizeOf(key, value);
		}

		// A null value takes no space in the byte budget.
		if (value == null) {
			return 0;
		}
		
		// sizeof(byte) == 1
		return value.length;
	}
}
