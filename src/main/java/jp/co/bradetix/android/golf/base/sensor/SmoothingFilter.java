/*
 * Nonlinear smoothing: each component moves toward the input by alpha·delta·|delta|^exponent,
 * capped at the full delta. Small jitter is damped and large changes pass straight through. The
 * state starts at zero.
 */
package jp.co.bradetix.android.golf.base.sensor;

import geometry.Vector3;

public class SmoothingFilter implements VectorFilter {
	private static final String TAG = "a";
	
	private final float alpha;
	private final int exponent;

	private final Vector3 filtered = new Vector3();

	public SmoothingFilter(float alpha, int exponent) {
		// Alpha is clamped to [0, 1].
		if (alpha < 0.0f) alpha = 0.0f;
		if (1.0f < alpha) alpha = 1.0f;
		this.alpha = alpha;
		this.exponent = exponent;
	}

	private float power(float f, float base) {
		for (int i = 0; i < exponent; ++i) {
			f *= base;
		}
		return f;
	}

	@Override
	public void filter(Vector3 input) {
		filter(input, input);
	}

	@Override
	public void filter(Vector3 input, Vector3 result) {
		if (input == null) return;
		for (int i = 0; i < input.values.length; ++i) {
			float startValue = filtered.values[i];
			float delta = input.values[i] - startValue;
			float deltaAbs = Math.abs(delta);
			// With alpha 0.5 and exponent 1, a delta of 0.2 moves 0.02 and a delta of 1 moves 0.5.
			// A delta of 4 computes 8, which is capped to 4. An exponent of 0 or less gives plain
			// alpha·delta.
			float k = alpha * power(delta, deltaAbs);
			if (k < -deltaAbs || deltaAbs < k) {
				k = delta;
			}
			filtered.values[i] = startValue + k;
		}
		if (result != null) {
			result.set(filtered);
		}
	}
}
