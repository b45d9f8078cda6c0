/*
 * Compares two Integers by value, treating two nulls as equal and null against non-null as
 * unequal.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

/**
 * Integer型の等号チェックのヘルパー。
 */
public final class IntegerEquality {

	private static final String TAG = "r";

	private IntegerEquality() {
	}

	public static boolean equalsNullSafe(final Integer int1, final Integer int2) {
		// The reference check catches two nulls and the same boxed instance before the value
		// comparison.
		if (int1 == int2) {
			return true;
		} else if ((int1 == null) && (int2 == null)) {
			return true;
		} else if (((int1 == null) && (int2 != null)) || ((int1 != null) && (int2 == null))) {
			return false;
		} else {
			return int1.equals(int2);
		}
	}

}
