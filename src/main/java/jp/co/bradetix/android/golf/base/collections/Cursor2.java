/*
 * Declares a resettable forward cursor over a sequence of T values.
 */
package jp.co.bradetix.android.golf.base.collections;

/***
 * データ列を参照するため抽象化
 *
 */
public interface Cursor2<T> {
	boolean hasNext();
	T next();
	void reset(); 
}
