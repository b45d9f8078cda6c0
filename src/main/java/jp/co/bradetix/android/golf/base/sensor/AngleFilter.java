/*
 * Smooths angles in radians without a jump at ±π. Each component is turned into its sine and
 * cosine, the two vectors pass through their own filters, and atan2 rebuilds the angle. For
 * example, 3.13 and -3.13 lie close together on the circle, and filtering sin and cos keeps their
 * blend near π instead of near 0.
 */
package jp.co.bradetix.android.golf.base.sensor;

import geometry.Vector3;

public class AngleFilter implements VectorFilter {
	private final VectorFilter sinFilter;
	private final VectorFilter cosFilter;
	/**
	 * Scratch vectors reused on every call; any smoothing state lives in sinFilter and cosFilter.
	 */
	private final Vector3 sinVector = new Vector3();
	private final Vector3 cosVector = new Vector3();
	
	public AngleFilter(VectorFilter sinFilter, VectorFilter cosFilter) {
		this.sinFilter = sinFilter;
		this.cosFilter = cosFilter;
	}
	
	@Override
	public void filter(Vector3 input) {
		filter(input, input);
	}

	@Override
	public void filter(Vector3 input, Vector3 result) {
		if (input == null) {
			return;
		}
		for (int i = 0; i < input.values.length; ++i) {
			sinVector.values[i] = (float)Math.sin(input.values[i]);
			cosVector.values[i] = (float)Math.cos(input.values[i]);
		}
		sinFilter.filter(sinVector);
		cosFilter.filter(cosVector);
		if (result != null) {
			for (int i = 0; i < result.values.length; ++i) {
				// atan2 puts each result in [-π, π], and result may be the input vector itself.
				result.values[i] = (float)Math.atan2(sinVector.values[i], cosVector.values[i]);
			}
		}
	}
}
