package jp.co.bradetix.android.golf.base.collections;

import java.util.Iterator;
import java.util.List;

/**
 * コレクションのユーティリティクラス.
 *
 */
public final class Iterables {

    /** 見つからなかった場合のインデックス */
    public static final int NOT_FOUND = -1;

	/** 全要素を比較する単純関数クラス */
	public interface Predicate<T> {

        /**
         * 全要素を反復して指定関数で比較する.
         * @param t 要素
         * @return true:成功＝一致, false:失敗＝不一致
         */
		boolean test(final T t);
	}
	
	private Iterables() {
	}

	/**
	 * 一致要素があるかどうか判定する.
	 * @param collection 全要素のコレクション
	 * @param condition 判定するための条件
	 * @return true:有りの場合, false:無しの場合 
	 */
	public static <T> boolean anyMatch(final Iterable<T> collection, final Predicate<T> condition) {
		// A null collection or null condition counts as no match.
		if ((collection != null) && (condition != null)) {
			for (final T t : collection) {
				if (condition.test(t)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 最初に見つかった要素インデックスを取得する.
	 * @param collection 全要素コレクション
	 * @param condition 比較条件
	 * @return インデックス, 見つからなければ{@link Iterables#NOT_FOUND}
	 */
	public static <T> int indexOf(final Iterable<T> collection, final Predicate<T> condition) {
		if ((collection != null) && (condition != null)) {
			int i = 0;
			for (final T t : collection) {
				if (condition.test(t)) {
					// The index follows iteration order, so it is only stable for ordered
					// collections.
					return i;
				}
				i++;
			}
		}
		return NOT_FOUND;
	}

	/**
	 * 最初に見つかった要素を返す.
	 * @param collection 全要素
	 * @param condition 比較条件
	 * @param defaultValue デフォルト値、見つからない場合に返す
	 * @return 見つかった要素
	 */
	public static <T> T findFirst(final Iterable<T> collection, final Predicate<T> condition, final T defaultValue) {
		if ((collection != null) && (condition != null)) {
			for (final T t : collection) {
				if (condition.test(t)) {
					// A matching null element returns null, which can look the same as a null
					// defaultValue.
					return t;
				}
			}
		}
		return defaultValue;
	}

	/**
	 * Iterableのインデックス指定による要素の取得を行う.
	 * デフォルト値対応
	 * @param collection 全要素
	 * @param index インデックス、0から
	 * @param defaultValue デフォルト値、indexの想定外の場合に返す
	 * @return 要素、想定外の場合はデフォルト値
	 */
	public static <T> T elementAtOr(final Iterable<T> collection, final int index, final T defaultValue) {
		// Walks the collection up to index. A negative index, null collection or short collection
		// gives defaultValue.
		if ((collection != null) && (index >= 0)) {
			int i = 0;
			for (final T t : collection) {
				if (index < i) {
					// 目的のインデックスを超えた＝無い
					return defaultValue;
				}
				if (i == index) {
					// 目的のインデックスと一致＝要素を返す
					return t;
				}
				i++;
			}
		}
		return defaultValue;
	}

	/**
	 * Listのインデックス指定による要素の取得を行う.
	 * デフォルト値対応
	 * @param list 全要素
	 * @param index インデックス、0から
	 * @param defaultValue デフォルト値、indexの想定外の場合に返す
	 * @return 要素、想定外の場合はデフォルト値
	 */
	public static <T> T listElementOr(final List<T> list, final int index, final T defaultValue) {
		// list.get is only reached for 0 <= index < size, so it cannot throw
		// IndexOutOfBoundsException.
		if ((list != null) && (index >= 0) && (list.size() > index)) {
			return list.get(index);
		} else {
			return defaultValue;
		}
	}

	/**
	 * 配列のインデックス指定による要素の取得を行う.
	 * デフォルト値対応
	 * @param array 全要素
	 * @param index インデックス、0から
	 * @param defaultValue デフォルト値、indexの想定外の場合に返す
	 * @return 要素、想定外の場合はデフォルト値
	 */
	public static <T> T arrayElementOr(final T[] array, final int index, final T defaultValue) {
		// Same bounds rule as listElementOr, applied to array.length.
		if ((array != null) && (index >= 0) && (array.length > index)) {
			return array[index];
		} else {
			return defaultValue;
		}
	}

	/**
	 * 条件に一致する要素を削除する.
	 * @param collection 全要素
	 * @param condition 条件
	 */
	public static <T> void removeIf(final Iterable<T> collection, final Predicate<T> condition) {
		if ((collection != null) && (condition != null)) {
			for (final Iterator<T> it = collection.iterator(); it.hasNext(); ) {
				final T t = it.next();
				if (condition.test(t)) {
					// Removal goes through the iterator. An iterator without remove support throws
					// UnsupportedOperationException here.
					it.remove();
				}
			}
		}
	}
}
