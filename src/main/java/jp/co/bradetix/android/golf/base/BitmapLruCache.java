package jp.co.bradetix.android.golf.base;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * {@link Bitmap} 用の LruCache。
 */
public class BitmapLruCache<T> extends LruCache<T, Bitmap> {

	public static final String TAG = "c";

	// Calculate sizes from RowBytes.
	private final boolean measureByRowBytes;

	/**
	 * コンストラクタ。デフォルトのサイズ計算モードを使用。
	 * @param maxSize キャッシュに保持するメモリサイズ
	 */
	public BitmapLruCache(int maxSize) {
		this(maxSize, false);
	}

	/**
	 * コンストラクタ。
	 * @param maxSize キャッシュに保持するメモリサイズ
	 * @param measureByRowBytes Bitmap の高さ x バイト数をサイズとして測定するか
	 */
	public BitmapLruCache(int maxSize, boolean measureByRowBytes) {
		super(maxSize);
		this.measureByRowBytes = measureByRowBytes;
	}

	/**
	 * Removing an entry never recycles the bitmap, so other holders can still draw it.
	 */
	@Override
	protected void entryRemoved(boolean evicted, T key, Bitmap oldValue, Bitmap newValue) {
		
		// 状態を確認するだけで、リサイクルはしない。
		oldValue.isRecycled();
	}

	@Override
	protected int sizeOf(T key, Bitmap value) {
		// Without measureByRowBytes each entry counts as 1, so maxSize is an entry count; with it,
		// maxSize is a total byte count.
		if (measureByRowBytes == false) {
			return super.sizeOf(key, value);
		}

		if (value == null) {
			return 0;
		}
		
		int byteCount = 0;

		// sizeof(ARGB_8888) == 4, sizeof(ARGB_4444) == 2, sizeof(RGB_565) == 2
		int rowBytes = value.getRowBytes();

		// For example, a 100 px wide ARGB_8888 bitmap has 400 row bytes, and 50 rows give 20000.
		byteCount = rowBytes * value.getHeight();

		return byteCount;
	}

}
