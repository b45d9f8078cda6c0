/*
 * Puts an in-memory LruCache keyed by URL in front of another BitmapLoader. A hit returns a
 * dispatcher that already holds the cached bitmap. A miss, or a recycled bitmap, goes to the
 * delegate instead, and a callback attached to the delegate's dispatcher stores the result and
 * forwards it to a new dispatcher returned to the caller. Every cache get and put takes the same
 * lock.
 */
package jp.co.bradetix.android.golf.base.loader;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import java.io.InputStream;

import app.image.ImageLoader;

import jp.co.bradetix.android.golf.base.Converter;
import jp.co.bradetix.android.golf.base.async.LatestValueDispatcher;

public class CachedBitmapLoader implements BitmapLoader {
	private final BitmapLoader delegate;
	private final LruCache<String, Bitmap> memoryCache;
	/**
	 * Guards memoryCache, because results are stored from whatever thread the delegate delivers on
	 * while lookups come from the caller's thread.
	 */
	private final Object lock = new Object();

	public CachedBitmapLoader(BitmapLoader delegate, LruCache<String, Bitmap> memoryCache) {
		this.delegate = delegate;
		this.memoryCache = memoryCache;
	}

	private void cacheBitmap(String key, Bitmap bitmap) {
		// Null results are forwarded but never cached, so a failed load is tried again on the next
		// request.
		if (key == null || bitmap == null) {
			return;
		}
		synchronized (lock) {
			memoryCache.put(key, bitmap);
		}
	}

	private Bitmap getCachedBitmap(String key) {
		Bitmap result;
		synchronized (lock) {
			result = memoryCache.get(key);
		}
		return result;
	}

	private LatestValueDispatcher<Bitmap> loadAsync(ImageLoader imageLoader, String url, Converter<Bitmap, InputStream> converter) {
		final LatestValueDispatcher<Bitmap> dispatcher = new LatestValueDispatcher<Bitmap>();
		Converter<Void, Bitmap> callback = new Converter<Void, Bitmap>() {
			@Override
			public Void convert(Bitmap from) {
				CachedBitmapLoader.this.cacheBitmap(url, from);
				dispatcher.setValue(from);
				return null;
			}
		};
		delegate.loadBitmap(imageLoader, url, converter).attach(callback);
		return dispatcher;
	}

	@Override
	public LatestValueDispatcher<Bitmap> loadBitmap(ImageLoader imageLoader, String url) {
		return loadBitmap(imageLoader, url, null);
	}

	@Override
	public LatestValueDispatcher<Bitmap> loadBitmap(ImageLoader imageLoader, String url, Converter<Bitmap, InputStream> converter) {
		// The key is the URL alone, so a bitmap decoded with one converter is returned for later
		// requests that pass a different converter.
		Bitmap cache = getCachedBitmap(url);
		// A recycled bitmap can no longer be drawn, so it counts as a miss; it is loaded again and
		// its cache entry is overwritten.
		if (cache == null || cache.isRecycled()) {
			return loadAsync(imageLoader, url, converter);
		}
		LatestValueDispatcher<Bitmap> dispatcher = new LatestValueDispatcher<Bitmap>();
		dispatcher.setValue(cache);
		return dispatcher;
	}
}
