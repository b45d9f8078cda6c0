/*
 * Turns accelerometer and magnetometer events into a compass heading in degrees for an
 * AzimuthListener. Each reading is low-pass filtered into accel or mag. Once both sensors have
 * reported since the last heading, updateAzimuth builds a rotation matrix, remaps it for the
 * display rotation and for a face-down screen, takes the azimuth and smooths it through its sine
 * and cosine. Orientation-sensor events skip all of this and are only offset by the display
 * rotation.
 */
package jp.co.bradetix.android.golf.base.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class AzimuthSensorListener implements SensorEventListener {
	public static final String TAG = "d";
	public interface AzimuthListener {
		void onAzimuth(float azimuth);
	}
	
	private final WindowManager windowManager;
	private final AzimuthListener listener;
	
	/**
	 * Running averages of the sine and cosine of the raw azimuth; averaging these instead of the
	 * angle avoids a jump when the heading crosses ±180 degrees.
	 */
	private double smoothedSin;
	private double smoothedCos;
	private boolean hasAccel;
	private boolean hasMag;

	/**
	 * Exponential averages that give the new sample a weight of 0.1 and start at zero.
	 */
	private final float[] accel = new float[3];
	private final float[] mag = new float[3];
	private final float[] orientation = new float[3];
	private final float[] rotationMatrix = new float[9];
	private final float[] inclinationMatrix = new float[9];
	private final float[] remappedMatrix = new float[9];
	private final float[] tempMatrix = new float[9];
	
	public AzimuthSensorListener(WindowManager windowManager, AzimuthListener listener) {
		this.windowManager = windowManager;
		this.listener = listener;
	}

	private void notifyAzimuth(float azimuth) {
		if (listener != null) {
			listener.onAzimuth(azimuth);
		}
	}
	
	private void adjustForDisplayRotation(float azimuth) {
		Display display = windowManager.getDefaultDisplay();
		int rotation = display.getRotation();
		switch (rotation) {
		case Surface.ROTATION_90:
			// There is no wrap to [0, 360): a reading of 300 with ROTATION_270 is reported as 570.
			azimuth += 90.0f;
			break;
		case Surface.ROTATION_180:
			azimuth += 180.0f;
			break;
		case Surface.ROTATION_270:
			azimuth += 270.0f;
			break;
		default:
			break;
		}
		notifyAzimuth(azimuth);
	}

	private void updateAzimuth() {
		if (!hasAccel || !hasMag) {
			return;
		}
		// Both flags are cleared so the next heading waits for fresh samples from both sensors.
		hasAccel = hasMag = false;
		
		SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, accel, mag);
		float inclination = SensorManager.getInclination(inclinationMatrix);
		new StringBuilder().append("inclination ").append(inclination);
		final Display display = windowManager.getDefaultDisplay();
		final int rotation = display.getRotation();
		remapPortrait(rotation, rotationMatrix, remappedMatrix);
		// A z acceleration under half of gravity, about 4.9 m/s², counts as a face-down screen;
		// the portrait-remapped matrix is then remapped again into tempMatrix and that copy is
		// read. Because accel starts at zero, a steady reading of 9.8 becomes 9.8·(1−0.9^n), which
		// first passes 4.9 at n = 7, so this branch is taken through the sixth accelerometer
		// sample.
		final float[] remapped = (accel[2] < SensorManager.GRAVITY_EARTH / 2.0f) ? tempMatrix : remappedMatrix;
		if (accel[2] < SensorManager.GRAVITY_EARTH / 2.0f) {
			// 画面が下を向いているとき
			remapInverse(rotation, remappedMatrix, tempMatrix);
		}
		SensorManager.getOrientation(remapped, orientation);
		// From rest, a steady heading of 90 degrees gives sine sums of 0.1, 0.19 and so on while
		// the cosine sum stays 0. atan2 ignores their shared scale, so 90 is reported at once,
		// inside (-180, 180].
		smoothedSin = 0.1 * Math.sin(orientation[0]) + 0.9 * smoothedSin;
		smoothedCos = 0.1 * Math.cos(orientation[0]) + 0.9 * smoothedCos;
		notifyAzimuth((float)Math.toDegrees(Math.atan2(smoothedSin, smoothedCos)));
	}
	
	private void remapPortrait(int rotation, float[] R, float[] possibleResult) {
		// axes
		int axisFrom = 0;
		int axisTo = 0;
		// Chooses the target X and Y axes so the portrait frame follows the current display
		// rotation; unknown rotations keep X and Y.
		switch (rotation) {
		case Surface.ROTATION_0:
			axisFrom = SensorManager.AXIS_X;
			axisTo = SensorManager.AXIS_Y;
			break;
		case Surface.ROTATION_90:
			axisFrom = SensorManager.AXIS_Y;
			axisTo = SensorManager.AXIS_MINUS_X;
			break;
		case Surface.ROTATION_180:
			axisFrom = SensorManager.AXIS_MINUS_X;
			axisTo = SensorManager.AXIS_MINUS_Y;
			break;
		case Surface.ROTATION_270:
			axisFrom = SensorManager.AXIS_MINUS_Y;
			axisTo = SensorManager.AXIS_X;
			break;
		default:
			axisFrom = SensorManager.AXIS_X;
			axisTo = SensorManager.AXIS_Y;
		}
		SensorManager.remapCoordinateSystem(R, axisFrom, axisTo, possibleResult);
	}
	
	private void remapInverse(int rotation, float[] R, float[] possibleResult) {
		// axes
		int axisFrom = 0;
		int axisTo = 0;
		// Face-down counterpart that brings in the Z axis for each rotation; the default case
		// falls back to X and Y.
		switch (rotation) {
		case Surface.ROTATION_0:
			axisFrom = SensorManager.AXIS_X;
			axisTo = SensorManager.AXIS_Z;
			break;
		case Surface.ROTATION_90:
			axisFrom = SensorManager.AXIS_Z;
			axisTo = SensorManager.AXIS_MINUS_X;
			break;
		case Surface.ROTATION_180:
			axisFrom = SensorManager.AXIS_MINUS_X;
			axisTo = SensorManager.AXIS_MINUS_Z;
			break;
		case Surface.ROTATION_270:
			axisFrom = SensorManager.AXIS_MINUS_Z;
			axisTo = SensorManager.AXIS_X;
			break;
		default:
			axisFrom = SensorManager.AXIS_X;
			axisTo = SensorManager.AXIS_Y;
		}
		SensorManager.remapCoordinateSystem(R, axisFrom, axisTo, possibleResult);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			hasAccel = true;
			for (int i = 0; i < 3; ++i) {
				// The same 0.1 weight is applied to the magnetometer.
				accel[i] = 0.1f * event.values[i] + 0.9f * accel[i];
			}
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			hasMag = true;
			for (int i = 0; i < 3; ++i) {
				mag[i] = 0.1f * event.values[i] + 0.9f * mag[i];
			}
			break;
		case Sensor.TYPE_ORIENTATION:
			adjustForDisplayRotation(event.values[0]);
			return;
		default:
			return;
		}
		
		updateAzimuth();
	}
}
