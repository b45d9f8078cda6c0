/*
 * Lazily builds and holds one shared loader, a CachedBitmapLoader over an AsyncBitmapLoader, plus
 * the memory cache it uses, and lets callers empty that cache.
 */
package jp.co.bradetix.android.golf.base.loader;

import jp.co.bradetix.android.golf.base.BitmapLruCache;

public class BitmapLoaders {
	private static BitmapLoader loader;
	private static BitmapLruCache<String> memoryCache;

	private static BitmapLruCache<String> createMemoryCache() {
		// One eighth of the heap limit; for example, a maxMemory of 268435456 gives 33554432.
		int cacheSize = (int)(Runtime.getRuntime().maxMemory() / 8.0f);
		return new BitmapLruCache<String>(cacheSize, true);
	}

	private static BitmapLoader createLoader() {
		if (memoryCache == null) {
			memoryCache = createMemoryCache();
		}
		return new CachedBitmapLoader(new AsyncBitmapLoader(), memoryCache);
	}

	public static BitmapLoader getLoader() {
		if (loader == null) {
			loader = createLoader();
		}
		return loader;
	}

	// Bitmapキャッシュのクリア
	public static void clearMemoryCache() {
		// Before the first getLoader call no cache exists, so this does nothing.
		if (memoryCache != null) {
			memoryCache.evictAll();
		}
	}
	
}
