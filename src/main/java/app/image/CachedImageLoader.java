/*
 * Wraps another ImageLoader and keeps the bitmaps it decodes in a cache keyed by resource name.
 * URI, path and stream requests pass straight through. A null source yields empty strings or null.
 * Caching is off when the source is itself a CachedImageLoader, so a bitmap is never stored twice.
 */
package app.image;

import android.graphics.Bitmap;

import java.io.InputStream;

import jp.co.bradetix.android.golf.base.BitmapLruCache;

/**
 * 画像リソースをキャッシュするためのローダー
 * <p/>
 * 他のローダーを包含し、そのローダーからBitmap形式でロードしたものを内部にキャッシュする。
 * 内部にキャッシュされた画像データは＃setSource(ImageLoader)を呼び出したときに消去される。
 */
public class CachedImageLoader implements ImageLoader {
	public CachedImageLoader(int sizeLimit, ImageLoader source) {
		cache = new BitmapLruCache<String>(sizeLimit, true);
		this.source = source;
		// source must be assigned first, because shouldCache reads the field.
		cacheEnabled = shouldCache();
	}

	private final BitmapLruCache<String> cache;
	private ImageLoader source;
	private boolean cacheEnabled;

	private boolean shouldCache() {
		return !(source instanceof CachedImageLoader);
	}

	@Override
	public String toUri(String resname) {
		if (source == null)
			return "";
		return source.toUri(resname);
	}

	@Override
	public InputStream openStream(String resname) {
		if (source == null)
			return null;
		return source.openStream(resname);
	}

	@Override
	public String toPath(String resname) {
		if (source == null)
			return "";
		return source.toPath(resname);
	}

	@Override
	public Bitmap decodeBitmap(String resname) {
		// A cache miss falls through to the source. Only non-null bitmaps are stored, so a failed
		// decode is retried on the next call.
		if (source == null)
			return null;
		Bitmap image = cache.get(resname);
		if (image == null) {
			image = source.decodeBitmap(resname);
			if (image != null) {
				if (cacheEnabled)
					cache.put(resname, image);
			}
		}
		return image;
	}

	/**
	 * 画像リソースを提供するローダーを置き換える。
	 * その際リソースのキャッシュをクリアする。
	 *
	 * @param source
	 */
	public void setSource(ImageLoader source) {
		// The cache is emptied even when the same source is passed again.
		cache.evictAll();
		if (this.source != source) {
			this.source = source;
			cacheEnabled = shouldCache();
		}
	}

	/**
	 * リソースのキャッシュをクリアする
	 */
	public void clearCache() {
		cache.evictAll();
	}
}
