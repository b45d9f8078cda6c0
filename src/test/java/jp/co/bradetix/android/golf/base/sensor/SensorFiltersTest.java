/*
 * Unit tests for the vector filters, each fed a single component through a fresh Vector3 while the
 * filter keeps its state between calls. They cover the low-pass filter's step and ratio clamping,
 * the smoothing filter's bounded step, and AngleFilter combining values on either side of ±π.
 */
package jp.co.bradetix.android.golf.base.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import geometry.Vector3;

import org.junit.Test;

public class SensorFiltersTest {

    /**
     * Only component 0 is set and read back; the filter instance carries its state from one call
     * to the next.
     */
    private static float run(VectorFilter filter, float value) {
        Vector3 v = new Vector3();
        v.values[0] = value;
        filter.filter(v);
        return v.values[0];
    }

    @Test
    public void lowPassMovesFromZeroTowardTheInput() {
        LowPassFilter filter = new LowPassFilter(0.8f);
        // The outputs fit output = 0.8 × previous + 0.2 × input: 0.8 × 0 + 0.2 × 10 = 2, then 0.8
        // × 2 + 0.2 × 10 = 3.6.
        assertEquals(2f, run(filter, 10), 1e-4);
        assertEquals(3.6f, run(filter, 10), 1e-4);
        // ratio clamped to 1: the output never leaves its start
        assertEquals(0f, run(new LowPassFilter(1.5f), 10), 0);
    }

    @Test
    public void smoothingStepGrowsWithDistanceAndNeverOvershoots() {
        assertEquals(0.125f, run(new SmoothingFilter(0.5f, 1), 0.5f), 1e-6);
        // With an input of 4 the output lands exactly on 4, not past it.
        assertEquals(4f, run(new SmoothingFilter(1f, 1), 4f), 0);
    }

    @Test
    public void angleFilterAveragesAcrossPlusMinusPi() {
        // 3.1 and -3.1 lie about 0.08 apart across ±π, while a plain average of the two numbers
        // would be 0.
        AngleFilter filter = new AngleFilter(new LowPassFilter(0.5f), new LowPassFilter(0.5f));
        run(filter, 3.1f);
        float result = run(filter, -3.1f);
        assertTrue("near pi, not 0: " + result, Math.abs(result) > 3f);
    }
}
