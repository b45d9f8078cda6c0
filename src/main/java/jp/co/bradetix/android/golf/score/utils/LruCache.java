package jp.co.bradetix.android.golf.score.utils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache that keeps at most maxSize entries and drops the least recently used one first. Null
 * values may be stored. Every entry dropped to stay within maxSize, or by evictAll, is handed to
 * entryEvicted.
 */
public class LruCache<K, V> {

    private final LinkedHashMap<K, V> mMap;
    private final int mMaxSize;

    public LruCache(int maxSize) {
        mMaxSize = maxSize;
        mMap = new LinkedHashMap<K, V>(16, 0.75f, true);
    }

    public synchronized V get(K key) {
        return mMap.get(key);
    }

    public synchronized V put(K key, V value) {
        V previous = mMap.put(key, value);
        trimToSize(mMaxSize);
        return previous;
    }

    public synchronized int size() {
        return mMap.size();
    }

    public synchronized void evictAll() {
        trimToSize(0);
    }

    private void trimToSize(int maxSize) {
        Iterator<Map.Entry<K, V>> it = mMap.entrySet().iterator();
        while (mMap.size() > maxSize && it.hasNext()) {
            Map.Entry<K, V> eldest = it.next();
            it.remove();
            entryEvicted(eldest.getKey(), eldest.getValue());
        }
    }

    /**
     * Called for each entry the cache drops. Does nothing here.
     */
    protected void entryEvicted(K key, V value) {
    }
}
