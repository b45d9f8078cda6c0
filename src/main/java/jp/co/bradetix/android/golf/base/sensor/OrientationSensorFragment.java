/*
 * Fragment that feeds yaw, pitch and roll to its host activity, which must implement Callback2.
 * onAttach reads the sample rate from the arguments, takes the three filters from the activity and
 * starts a HandlerThread. onResume registers the accelerometer and magnetometer with that thread's
 * Handler, so every sensor step and the callback run on that thread, and onPause unregisters them.
 * Each new pair of filtered readings becomes a rotation matrix, is remapped for display rotation
 * and for a face-down device, is converted to orientation angles, is filtered again and is sent on
 * while the fragment is resumed.
 */
package jp.co.bradetix.android.golf.base.sensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import geometry.Matrix3;
import geometry.Vector3;

public class OrientationSensorFragment extends Fragment {
	/**
	 * Host contract: it receives the angles from getOrientation after the orientation filter, plus
	 * the last reported accuracy of each sensor, and it supplies the three filters; a null filter
	 * means no filtering.
	 */
	public interface Callback2 {
		void onOrientationChanged(float yaw, float pitch, float roll, int accelAccuracy, int magAccuracy);
		VectorFilter getAccelFilter();
		VectorFilter getMagFilter();
		VectorFilter getOrientationFilter();
	}
	
	private static String TAG = "c";
	private static final String EXTRA_SENSOR_FREQUENCY = "extra_sensor_frequency";
	private static final String ORIENTATION_THREAD_NAME = "orientation_sensor_thread";

	/**
	 * The rate travels in the arguments Bundle, which survives fragment recreation; onAttach reads
	 * it back.
	 */
	public static OrientationSensorFragment newInstance(int sensorFrequency) {
		Bundle args = new Bundle();
		args.putInt(EXTRA_SENSOR_FREQUENCY, sensorFrequency);
		OrientationSensorFragment fragment = new OrientationSensorFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private static boolean registerSensors(Context context, SensorEventListener listener, int sensorFrequency, Handler handler) {
		sensorFrequency = sanitizeFrequency(sensorFrequency, SensorManager.SENSOR_DELAY_NORMAL);
		
		SensorManager sensorManager = (SensorManager)context.getSystemService(Activity.SENSOR_SERVICE);
		// Removes any earlier registration of this listener first, so a repeated call starts from
		// a clean state.
		sensorManager.unregisterListener(listener);
		Sensor accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		Sensor magSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		// Both sensors are required; if either is missing, nothing is registered and false is
		// returned.
		if (accelSensor == null || magSensor == null) {
			return false;
		}
		// A null Handler, as after onDetach clears it, delivers events on the main thread instead
		// of the sensor thread.
		if (handler == null) {
			sensorManager.registerListener(listener, accelSensor, sensorFrequency);
			sensorManager.registerListener(listener, magSensor, sensorFrequency);
		} else {
			sensorManager.registerListener(listener, accelSensor, sensorFrequency, handler);
			sensorManager.registerListener(listener, magSensor, sensorFrequency, handler);
		}
		return true;
	}

	private static void unregisterSensors(Context context, SensorEventListener listener) {
		SensorManager sensorManager = (SensorManager)context.getSystemService(Activity.SENSOR_SERVICE);
		sensorManager.unregisterListener(listener);
	}

	/**
	 * Only the four SENSOR_DELAY constants pass through; any other value becomes the default, so
	 * 20000, for example, turns into SENSOR_DELAY_NORMAL.
	 */
	private static int sanitizeFrequency(int sensorFrequency, int defaultFrequency) {
		switch (sensorFrequency) {
		case SensorManager.SENSOR_DELAY_FASTEST:
		case SensorManager.SENSOR_DELAY_GAME:
		case SensorManager.SENSOR_DELAY_UI:
		case SensorManager.SENSOR_DELAY_NORMAL:
			return sensorFrequency;
		default:
			return defaultFrequency;
		}
	}

	/**
	 * The one-argument form leaves the vector unchanged; the two-argument form copies input into
	 * output when both are non-null.
	 */
	private final VectorFilter NO_OP_FILTER = new VectorFilter() {
		@Override
		public void filter(Vector3 input) {
			// do nothing
		}

		@Override
		public void filter(Vector3 input, Vector3 output) {
			if (input == null || output == null) {
				return;
			}
			output.set(input);
		}
	};

	private int sensorFrequency;
	private boolean enabled;
	private VectorFilter accelerometerFilter;
	private VectorFilter magnetometerFilter;
	private VectorFilter orientationFilter;

	private WeakReference<Callback2> callback;
	private HandlerThread thread;
	private Handler handler;

	/**
	 * Field initializers run before this body, so NO_OP_FILTER already exists when it is assigned
	 * here; onAttach later replaces the rate and the filters.
	 */
	public OrientationSensorFragment() {
		this.accelerometerFilter = NO_OP_FILTER;
		this.magnetometerFilter = NO_OP_FILTER;
		this.orientationFilter = NO_OP_FILTER;
		this.sensorFrequency = SensorManager.SENSOR_DELAY_NORMAL;
		this.enabled = true;
	}

	/**
	 * Returns the given default when no activity is attached, which lets processSensorData skip
	 * the sample when it passes -1.
	 */
	private int getDisplayRotation(int defaultValue) {
		Activity activity = getActivity();
		if (activity == null) {
			return defaultValue;
		}
		return activity.getWindowManager().getDefaultDisplay().getRotation();
	}

	/**
	 * Holds its own buffers and flags, which only its sensor callbacks touch; with the Handler
	 * from onAttach, those callbacks run on the sensor thread.
	 */
	private final SensorEventListener sensorListener = new SensorEventListener() {
		private boolean hasAccel;
		private boolean hasMag;

		private int accelAccuracy;
		private int magAccuracy;

		private final Vector3 accelVector = new Vector3();
		private final Vector3 magVector = new Vector3();
		private final Vector3 orientationVector = new Vector3();
		private final Matrix3 rotationMatrix = new Matrix3();
		private final Matrix3 tempMatrix = new Matrix3();
		
		private boolean isInRange(float val, float min, float max) {
			return min <= val && val <= max;
		}
		
		// True when val lies within range/2 of standard gravity; a range of 2, for example,
		// accepts about 8.8 to 10.8 m/s².
		private boolean isNearGravity(float val, float range) {
			float gravity = SensorManager.STANDARD_GRAVITY;
			float halfRange = range / 2.0f;
			return isInRange(val, gravity - halfRange, gravity + halfRange);
		}
		
		// Accepts 0 through 60 inclusive.
		private boolean isValidPitch(float pitchDegree) {
			return isInRange(pitchDegree, 0.0f, 60.0f);
		}
		
		private void notifyOrientation() {
			// Readings that arrive outside the resumed state are dropped, and the weakly held
			// callback delivers nothing once the activity is gone or onDetach has cleared it.
			if (!isResumed()) {
				return;
			}
			if (callback == null) {
				return;
			}
			Callback2 callbackLocal = callback.get();
			if (callbackLocal != null) {
				callbackLocal.onOrientationChanged(
					orientationVector.getX(), 
					orientationVector.getY(), 
					orientationVector.getZ(), 
					accelAccuracy, 
					magAccuracy);
			}
		}

		// remapCoordinateSystem needs distinct input and output arrays, so the result goes into
		// tempMatrix and is then copied back into R.
		private void remapForRotation(int rotation, float[] R) {
			remapAxesPortrait(rotation, R, tempMatrix.values);
			tempMatrix.getValues(R);
		}

		private void remapAxesPortrait(int rotation, float[] R, float[] possibleResult) {
			// axes
			int axisFrom = 0;
			int axisTo = 0;
			// Chooses the target axes so the portrait frame follows the current display rotation;
			// unknown rotations keep X and Y.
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

		private void remapForRotationInverse(int rotation, float[] R) {
			remapAxesInverse(rotation, R, tempMatrix.values);
			tempMatrix.getValues(R);
		}

		// Face-down mapping that brings in the Z axis according to the rotation; the default keeps
		// X and Y.
		private void remapAxesInverse(int rotation, float[] R, float[] possibleResult) {
			// axes
			int axisFrom = 0;
			int axisTo = 0;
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

		private void processSensorData() {
			// A value of -1 means no activity is attached, and nothing is computed.
			int rotation = getDisplayRotation(-1);
			if (rotation < 0) {
				return;
			}
			
			// getRotationMatrix returns false, for instance in free fall, and the sample pair is
			// skipped.
			if (!SensorManager.getRotationMatrix(rotationMatrix.values, null, accelVector.values, magVector.values)) {
				return;
			}
			remapForRotation(rotation, rotationMatrix.values);
			// Uses the filtered accelerometer z: below half of gravity, about 4.9 m/s², the device
			// counts as face down and the already remapped matrix is remapped again.
			if (accelVector.getZ() < SensorManager.GRAVITY_EARTH / 2.0f) {
				// 裏表反転時
				remapForRotationInverse(rotation, rotationMatrix.values);
			}
			// Writes azimuth, pitch and roll into x, y and z, which the callback reports as yaw,
			// pitch and roll.
			SensorManager.getOrientation(rotationMatrix.values, orientationVector.values);

			orientationFilter.filter(orientationVector);
			notifyOrientation();
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			// do nothing
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				// Each raw sample is filtered in place before use, so the filter state advances
				// once per event.
				accelVector.setValues(event.values);
				accelerometerFilter.filter(accelVector);
				hasAccel = true;
				accelAccuracy = event.accuracy;
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				magVector.setValues(event.values);
				magnetometerFilter.filter(magVector);
				hasMag = true;
				magAccuracy = event.accuracy;
				break;
			default:
				return;
			}
			// Both sensors must report since the last result; clearing the flags makes the next
			// result wait for a fresh pair, so the output rate follows the slower sensor.
			if (hasAccel && hasMag) {
				hasAccel = false;
				hasMag = false;
				processSensorData();
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws during attach if the host does not implement Callback2.
		if (!(activity instanceof Callback2)) {
			throw new ClassCastException("activity is not implement OrientationSensorFragment.ICallback");
		}
		Bundle args = getArguments();
		if (args != null && args.containsKey(EXTRA_SENSOR_FREQUENCY)) {
			this.sensorFrequency = args.getInt(EXTRA_SENSOR_FREQUENCY);
		} else {
			this.sensorFrequency = SensorManager.SENSOR_DELAY_NORMAL;
		}

		Callback2 callback2 = (Callback2)activity;
		setAccelerometerFilter(callback2.getAccelFilter());
		setMagnetometerFilter(callback2.getMagFilter());
		setOrientationFilter(callback2.getOrientationFilter());

		this.callback = new WeakReference<Callback2>(callback2);
		// Sensor processing runs on this thread; onDetach quits its Looper.
		this.thread = new HandlerThread(ORIENTATION_THREAD_NAME);
		this.thread.start();
		this.handler = new Handler(thread.getLooper());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// With the callback cleared, any sensor event still handled delivers nothing.
		this.callback = null;
		if (this.thread != null) {
			Looper looper = this.thread.getLooper();
			if (looper != null) {
				// quit discards messages still queued, so pending sensor events are never
				// processed.
				looper.quit();
			}
			this.thread = null;
			this.handler = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Runs whether or not the fragment is enabled; unregistering a listener that is not
		// registered has no effect.
		unregisterSensors(getActivity(), sensorListener);
	}

	@Override
	public void onResume() {
		super.onResume();

		// A disabled fragment stays unregistered; a later setEnabled(true) registers it while
		// resumed.
		if (!enabled) {
			return;
		}
		
		registerSensors(getActivity(), sensorListener, sensorFrequency, handler);
	}

	void setAccelerometerFilter(VectorFilter filter) {
		// Package-private setter; null falls back to the no-op filter.
		accelerometerFilter = (filter != null) ? filter : NO_OP_FILTER;
	}

	public void setEnabled(boolean enabled) {
		// 変更なし
		if (this.enabled == enabled) {
			return;
		}

		this.enabled = enabled;
		
		// Outside the resumed state only the flag changes, and onResume applies it later.
		if (!isResumed()) {
			return;
		}
		
		if (this.enabled) {
			registerSensors(getActivity(), sensorListener, sensorFrequency, handler);
		} else {
			unregisterSensors(getActivity(), sensorListener);
		}
	}

	void setMagnetometerFilter(VectorFilter filter) {
		magnetometerFilter = (filter != null) ? filter : NO_OP_FILTER;
	}

	void setOrientationFilter(VectorFilter filter) {
		orientationFilter = (filter != null) ? filter : NO_OP_FILTER;
	}
}
