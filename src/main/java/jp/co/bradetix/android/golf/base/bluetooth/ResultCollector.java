/*
 * Cursor over candidates that can be refilled, emptied, and told whether the current item
 * succeeded.
 */
package jp.co.bradetix.android.golf.base.bluetooth;

import jp.co.bradetix.android.golf.base.collections.Cursor2;

/**
 * 取得と消去を繰り返す
 */
public interface ResultCollector<T> extends Cursor2<T> {

	void clear();

	void addAll(Iterable<T> devices);

	void markResult(boolean success);
}
