/*
 * Smooths a stream of vectors exponentially. Each call blends the new reading into a running
 * vector kept in the instance, so one filter should serve one sensor stream.
 */
package jp.co.bradetix.android.golf.base.sensor;

import geometry.Vector3;

public class LowPassFilter
        implements VectorFilter
{
    private final String tag = LowPassFilter.class.getSimpleName();
    private final float  alpha;       // 補正係数
    private final Vector3 smoothed = new Vector3(); // y(n-1)


    public LowPassFilter(float ratio)
    {
        if (ratio < 0)
        {
            ratio = 0.0f;
        }
        // The ratio is clamped to 0..1. For example, -0.5 gives 0, so the output equals the input,
        // and 1.5 gives 1, so the output never changes.
        alpha = 1.0f < ratio ? 1.0f : ratio;
    }


    /**
     * ローパスフィルタで滑らか化を行う。
     *
     * @param value  センサー生値
     * @param result 出力結果
     */
    @Override
    public void filter(final Vector3 value, final Vector3 result)
    {
        if (value == null)
        {
            return;
        }

        // Example: alpha 0.8, old 5 and new 10 give 4 + 2 = 6. The smoothed vector must have at
        // least as many components as the input.
        for (int i = 0; i < value.values.length; i++)
        {
            // out = alpha * oldValue + (1 - alpha) * newValue;
            smoothed.values[i] = alpha * smoothed.values[i] + (1 - alpha) * value.values[i];
        }

        if (result != null)
        {
            result.set(smoothed);
        }
    }


    @Override
    public void filter(Vector3 value)
    {
        // Overwrites the input vector with the smoothed result.
        filter(value, value);
    }
}
