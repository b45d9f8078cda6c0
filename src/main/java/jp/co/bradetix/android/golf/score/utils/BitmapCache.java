/*
 * An LRU cache of bitmaps keyed by string. Each bitmap the base class reports as evicted is
 * recycled, so an evicted bitmap must no longer be drawn.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.graphics.Bitmap;

public class BitmapCache extends LruCache<String, Bitmap> {

    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected void entryEvicted(String key, Bitmap bmp) {
        super.entryEvicted(key, bmp);

        if (bmp != null) {
            bmp.recycle();
        }
    }

}
