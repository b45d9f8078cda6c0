/*
 * Gives a read-only List view backed by the given array, so later writes to the array still show
 * through.
 */
package jp.co.bradetix.android.golf.base.collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ArrayLists {
	
    public static <T> List<T> asUnmodifiableList(T[] a) {
        return Collections.unmodifiableList(Arrays.asList(a));
    }

}
