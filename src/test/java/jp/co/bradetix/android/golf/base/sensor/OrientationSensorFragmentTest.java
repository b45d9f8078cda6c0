/*
 * Drives OrientationSensorFragment with simulated accelerometer and magnetometer events and checks
 * when and what it reports to its host. The Host activity implements Callback2, records each yaw,
 * pitch and roll it receives, and supplies no filters. The test adds the fragment to a started
 * Host, then sends events through the ShadowSensorManager. It expects a report only after both
 * sensors have produced a reading since the previous report. The expected yaw is 0 when the
 * device's top edge faces magnetic north and π/2 when it faces east.
 */
package jp.co.bradetix.android.golf.base.sensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class OrientationSensorFragmentTest {

    /** A host as the navigation screens are: it implements Callback2. */
    public static class Host extends FragmentActivity implements OrientationSensorFragment.Callback2 {
        /**
         * One entry per callback, in arrival order; the test uses the list size to count reports.
         */
        final List<float[]> angles = new ArrayList<>();

        @Override
        public void onOrientationChanged(float yaw, float pitch, float roll, int accelAccuracy, int magAccuracy) {
            angles.add(new float[] {yaw, pitch, roll});
        }

        /**
         * All three filters are null, so the angles asserted below are those of the raw vectors.
         */
        @Override
        public VectorFilter getAccelFilter() {
            return null;
        }

        @Override
        public VectorFilter getMagFilter() {
            return null;
        }

        @Override
        public VectorFilter getOrientationFilter() {
            return null;
        }
    }

    private SensorManager sensors;

    /**
     * Needs the sensors field set first, as the test does at its start; the event is built for the
     * default sensor of the given type.
     */
    private SensorEvent event(int type, float x, float y, float z) {
        return SensorEventBuilder.newBuilder(sensors.getDefaultSensor(type), new float[] {x, y, z}).build();
    }

    @Test
    public void reportsOrientationOnceBothSensorsHaveFreshReadings() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        // setup brings the activity to the resumed state, and commitNow attaches the fragment at
        // once, so its sensor listeners exist before the first event is sent.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(OrientationSensorFragment.newInstance(SensorManager.SENSOR_DELAY_UI), "orientation").commitNow();

        // lying flat, top edge pointing to magnetic north
        shadow.sendSensorEventToListeners(event(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f));
        // Gravity alone along z, with no magnetic reading yet, gives no report.
        assertEquals(0, host.angles.size());
        // The field has no x part and its horizontal part lies along +y, so the device's y axis
        // points to magnetic north and the yaw is 0.
        shadow.sendSensorEventToListeners(event(Sensor.TYPE_MAGNETIC_FIELD, 0, 22, -40));
        assertEquals(1, host.angles.size());
        assertEquals(0, host.angles.get(0)[0], 0.01);

        // top edge to the east
        shadow.sendSensorEventToListeners(event(Sensor.TYPE_MAGNETIC_FIELD, -22, 0, -40));
        // A new magnetic reading alone does not trigger a report, because the accelerometer has
        // not produced a reading since the last one.
        assertEquals(1, host.angles.size());
        shadow.sendSensorEventToListeners(event(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f));
        assertEquals(2, host.angles.size());
        // With the field along -x, the device's x axis points west and its y axis east, so the yaw
        // becomes π/2.
        assertEquals(Math.PI / 2, host.angles.get(1)[0], 0.01);
    }
}
