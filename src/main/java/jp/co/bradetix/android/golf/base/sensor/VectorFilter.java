/*
 * Filter over a Vector3, applied either in place or into a separate result.
 */
package jp.co.bradetix.android.golf.base.sensor;

import geometry.Vector3;

public interface VectorFilter {
	void filter(Vector3 input);
	void filter(Vector3 input, Vector3 result);
}
