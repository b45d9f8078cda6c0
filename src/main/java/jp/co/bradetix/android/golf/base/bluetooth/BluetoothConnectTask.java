/*
 * Runs on a worker thread to find and connect a Bluetooth device by name. call() scans with
 * BluetoothDeviceScanner, puts the matches into the ResultCollector and hands that collector to
 * DeviceSocketConnector, which tries devices in turn. Each failed device raises onFailed, and the
 * final socket or null goes to onResult with failureMessage. With a looper, both callbacks run on
 * it through ConnectHandler; without one, they run on the thread that calls call(). cancel() sets
 * a flag and cancels whichever sub-task is current.
 */
package jp.co.bradetix.android.golf.base.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jp.co.bradetix.android.golf.base.async.Cancelable;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public class BluetoothConnectTask implements Callable<BluetoothSocket>, Cancelable{
	private static final String TAG = "g";

	public BluetoothConnectTask(String targetName, ResultCollector<BluetoothDevice> devices, ConnectListener listener) {
		this(targetName, devices, listener, null);
	}

	public BluetoothConnectTask(String targetName, ResultCollector<BluetoothDevice> devices, ConnectListener listener, Looper looper) {
		this.targetName = targetName;
		this.deviceListSink = devices;
		this.listener = listener;
		handler = (looper == null) ? null : new ConnectHandler(looper);
	}
	
	private static final int MSG_RESULT = 1;
	public static final int RESULT_SOCKET = MSG_RESULT;
	private static final int MSG_FAIL = 3;
	public static final int RESULT_CANCEL = 2;

	/**
	 * The lock is static, so across all instances only one scan-and-connect runs at a time; the
	 * others block until it finishes.
	 */
	private static final Object lock = new Object();
	private final ResultCollector<BluetoothDevice> deviceListSink;
	private final String targetName;
	private final ConnectListener listener;
	private final CancellationFlag cancelFlag = new CancellationFlag();

	private final AtomicReference<Cancelable> currentTask = new AtomicReference<Cancelable>();
	private ConnectHandler handler;
	/**
	 * Stays empty unless a scan finds no matching device.
	 */
	private String failureMessage = "";

	private class ConnectHandler extends Handler {
		public ConnectHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (listener == null) {
				return;
			}
			switch (msg.what) {
			case MSG_RESULT:
				// Any obj that is not a socket, null included, is reported as a null result.
				BluetoothSocket socket = msg.obj instanceof BluetoothSocket ? (BluetoothSocket) msg.obj : null;
				listener.onResult(socket, failureMessage);
				break;
			case MSG_FAIL:
				listener.onFailed();
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};

	@Override
	public BluetoothSocket call() {
		new StringBuilder().append("doInBackground ").append(Thread.currentThread().getId());
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		BluetoothSocket result;
		synchronized (lock) {
			// A cancel made while waiting for the lock skips all work and reports null.
			if (cancelFlag.isCancelled()) {
				result = null;
			} else {
				result = connectToTarget();
			}
		}
		if (handler != null) {
			handler.obtainMessage(MSG_RESULT, result).sendToTarget();
		} else if (listener != null) {
			listener.onResult(result, failureMessage);
		}
		return result;
	}

	private BluetoothSocket connectToTarget() {
		Context context = getListenerContext();

		if (context == null) {
			return null;
		}
		BluetoothDeviceScanner scanTask = new BluetoothDeviceScanner(context, targetName, false);
		// The scanner is published before the flag check, so a concurrent cancel() either reaches
		// this scanner or has already set the flag tested next.
		currentTask.set(scanTask);
		if (cancelFlag.isCancelled()) {
			return null;
		}
		List<BluetoothDevice> devices = scanTask.call();
		if (devices == null || devices.isEmpty()) {
			failureMessage = "can't find target : " + targetName;
			return null;
		}
		// The collector's cursor decides the order in which the connector tries the found devices.
		deviceListSink.addAll(devices);
		DeviceSocketConnector connector = new DeviceSocketConnector(deviceListSink, connectCallback, false, true);
		currentTask.set(connector);
		if (cancelFlag.isCancelled()) {
			return null;
		}
		return connector.call();
	}

	private final DeviceSocketConnector.ConnectCallback connectCallback = new DeviceSocketConnector.ConnectCallback() {
		@Override
		public void onConnected(BluetoothSocket socket) {
		}

		@Override
		public void onAttemptFailed() {
			// Each failed device is routed like the result, through the handler when one exists.
			if (handler != null) {
				handler.sendEmptyMessage(MSG_FAIL);
			} else if (listener != null) {
				listener.onFailed();
			}
		}
	};

	private Context getListenerContext() {
		return listener != null ? listener.getContext() : null;
	}

	@Override
	public void cancel() {
		cancelFlag.cancel();
		Cancelable handle = currentTask.get();
		if (handle != null) {
			handle.cancel();
		}
	}

	public static interface ConnectListener {
		void onResult(BluetoothSocket result, String message);

		void onFailed();

		Context getContext();
	}
}
