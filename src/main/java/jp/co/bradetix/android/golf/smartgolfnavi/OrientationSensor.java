/*
 * Listens to the magnetometer and the accelerometer, combines their latest readings into a
 * rotation matrix, remaps its axes, and reports the resulting angles in degrees to an
 * OrientationListener. start must run before stop, because stop uses the context that start saved.
 * Each reading array starts with Float.MAX_VALUE as its first element, so no angles are computed
 * until both sensors have reported.
 */
package jp.co.bradetix.android.golf.smartgolfnavi;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

import jp.co.bradetix.android.golf.base.sensor.SmoothingFilter;
import geometry.Vector3;

public class OrientationSensor {

	private static final String TAG = "i";

	/**
	 * Sixteen floats hold the 4x4 matrix form that getRotationMatrix and remapCoordinateSystem
	 * accept.
	 */
	private static final int MATRIX_SIZE = 16;
	private SensorEventListener listener = new SensorListener();

	// 計算に共通して使用する配列
	float[] rotationMatrix = new float[MATRIX_SIZE];
	float[] remappedMatrix = new float[MATRIX_SIZE];
	float[] inclinationMatrix = new float[MATRIX_SIZE];

	// 各センサーの生値
	// 事前にFLT_MAXで初期化しておく (正常にセットされたことを検知するため)
	private float[] accelerometerValues = { Float.MAX_VALUE, 0, 0 };
	/**
	 * The Float.MAX_VALUE first element marks "no reading yet" and is checked before each
	 * computation.
	 */
	private float[] magnetometerValues = { Float.MAX_VALUE, 0, 0 };

	private Context context = null;
	private OrientationListener orientationListener = null;

	private SmoothingFilter accelerometerFilter = new SmoothingFilter(0.7f, 3);
	private SmoothingFilter magnetometerFilter = new SmoothingFilter(0.05f, 3);

	/**
	 * Set by updateShaking when the magnetic field magnitude exceeds 60.
	 */
	private boolean shaking = false;

	/**
	 * 方向を通知するコールバック。
	 */
	public interface OrientationListener {
		/**
		 * 方向が変化したときに呼ばれる。
		 * @param azimuth 方角の角度値(度)
		 * @param inclination　傾きを表す角度値(度)
		 */
		void onOrientationChanged(double azimuth, double inclination);
	}

	/**
	 * センサーの変化を通知するコールバック。
	 */
	class SensorListener implements SensorEventListener {
		@Override
		public void onSensorChanged(SensorEvent event) {
			// One listener is registered for both sensors, so the sensor type decides which
			// reading is replaced.
			switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				accelerometerValues = event.values.clone();
				if (accelerometerValues[0] == Float.MAX_VALUE) {
					accelerometerValues = event.values.clone();
				} else {
					// 加速度センサの値はローパスフィルタを通す
					accelerometerFilter.filter(new Vector3(accelerometerValues));
				}
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				magnetometerValues = event.values.clone();
				if (magnetometerValues[0] == Float.MAX_VALUE) {
					magnetometerValues = event.values.clone();
				} else {
					// 磁気センサの値も揺れるのでフィルタを通す
					magnetometerFilter.filter(new Vector3(magnetometerValues));
				}
				break;
			}

			// 磁気センサ、加速度センサの値が良好なときのみ計算を行う
			if (magnetometerValues[0] != Float.MAX_VALUE
					&& accelerometerValues[0] != Float.MAX_VALUE) {

				// 回転行列を取得
				SensorManager.getRotationMatrix(rotationMatrix,
						inclinationMatrix, accelerometerValues,
						magnetometerValues);

				// 座標系を再マップする
				SensorManager.remapCoordinateSystem(rotationMatrix,
						SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X,
						remappedMatrix);

				// getOrientation fills three angles in radians from the remapped matrix; the third
				// is reported as azimuth and the second as inclination.
				float[] resultValues = new float[3];
				SensorManager.getOrientation(remappedMatrix, resultValues);

				// 方角の角度値
				double azimuth = Math.toDegrees(resultValues[2]);
				// 物体に対して傾きの角度値
				double inclination = Math.toDegrees(resultValues[1]);

				if (orientationListener != null) {
					orientationListener.onOrientationChanged(azimuth, inclination);
				}
			}

		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * 磁気センサーのベクトルの大きさを返す
	 *
	 * @return 磁気センサーベクトルの大きさ
	 */
	private double magnetometerMagnitude() {
		// Euclidean length of the last magnetic reading, which Android gives in microtesla; for
		// example (30, 40, 0) gives 50.
		return Math.sqrt(magnetometerValues[0] * magnetometerValues[0]
				+ magnetometerValues[1] * magnetometerValues[1]
				+ magnetometerValues[2] * magnetometerValues[2]);
	}


	/**
	 * 磁気センサーの値から、携帯が激しく振られているかの検出を行う
	 */
	private void updateShaking() {
		// 60を超える場合は激しく振られていると判定
		shaking = (magnetometerMagnitude() > 60);
	}

	/**
	 * センサーのwatchを開始する様に設定する。
	 *
	 * @param context Context
	 * @param listener OrientationListener
	 */
	public void start(Context context, OrientationListener listener) {
		// Holding the application context means the sensor does not keep the caller's Activity
		// alive.
		this.context = context.getApplicationContext();
		// センサーマネージャを取得。
		SensorManager manager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);

		// 地磁気センサーを登録。
		List<Sensor> sensors = manager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
		// get(0) throws IndexOutOfBoundsException on a device that has no sensor of this type.
		manager.registerListener(this.listener, sensors.get(0),
				SensorManager.SENSOR_DELAY_UI);

		// 加速度センサーを登録。
		sensors = manager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		manager.registerListener(this.listener, sensors.get(0),
				SensorManager.SENSOR_DELAY_UI);

		// The listener is set after registration, so any event that arrives earlier is computed
		// but not delivered.
		orientationListener = listener;

	}

	/**
	 * センサーのwatchを終了する。
	 */
	public void stop() {
		// Calling stop before start throws NullPointerException, because context is still null.
		SensorManager manager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		manager.unregisterListener(listener);
		orientationListener = null;

	}

}
