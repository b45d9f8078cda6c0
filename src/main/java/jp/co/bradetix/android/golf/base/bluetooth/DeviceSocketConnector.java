/*
 * Works through the devices a ResultCollector yields, bonding each one when needed and opening an
 * RFCOMM socket. It stops when a device connects, the collector runs out or cancel() is called.
 * Each failure is marked on the collector and reported with onAttemptFailed; call() always ends
 * with onConnected, passing the socket or null.
 */
package jp.co.bradetix.android.golf.base.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import jp.co.bradetix.android.golf.base.async.Cancelable;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public class DeviceSocketConnector implements Callable<BluetoothSocket>, Cancelable {
	private static final String TAG = "l";
	private static final long TIMEOUT_MS = 10000;
	private ResultCollector<BluetoothDevice> devices;
	private final boolean secure;
	private final boolean bondIfNeeded;
	private final AtomicReference<RfcommConnectTask> currentAttempt = new AtomicReference<RfcommConnectTask>();
	private final CancellationFlag cancelFlag = new CancellationFlag();
	private ConnectCallback callback;

	public DeviceSocketConnector(ResultCollector<BluetoothDevice> devices, ConnectCallback callback, boolean secure, boolean bond) {
		this.devices = devices;
		this.callback = callback;
		this.secure = secure;
		this.bondIfNeeded = bond;
	}

	@Override
	public BluetoothSocket call() {
		BluetoothSocket socket = null;
		while (devices.hasNext()) {
			// Waits TIMEOUT_MS, 10000 ms, before every attempt, the first included; a cancel
			// during the wait ends the loop.
			sleepInterruptibly(TIMEOUT_MS);
			if (cancelFlag.isCancelled()) {
				socket = null;
				break;
			}
			socket = connectDevice(devices.next());
			if (cancelFlag.isCancelled()) {
				socket = null;
				break;
			}
			// A success leaves the loop without marking the collector.
			if (socket != null) {
				break;
			} else {
				devices.markResult(false);
				if (callback != null) {
					callback.onAttemptFailed();
				}
			}
		}
		if (callback != null) {
			callback.onConnected(socket);
		}
		return socket;
	}

	private synchronized boolean sleepInterruptibly(long millis) {
		if (cancelFlag.isCancelled()) {
			return false;
		}
		try {
			Thread.sleep(millis);
			return true;
		} catch (InterruptedException e) {
			// Restoring the interrupt flag lets CancellationFlag.isCancelled see it on this thread
			// and end the loop.
			Thread.currentThread().interrupt();
			return false;
		}
	}

	private BluetoothSocket connectDevice(BluetoothDevice device) {
		int bondState = device.getBondState();
		// Only devices that are already bonded skip the bonding wait.
		boolean canTrySocket = (bondState == BluetoothDevice.BOND_BONDED)
				|| bondDevice(device, this.bondIfNeeded);

		return canTrySocket ? connectSocket(device, secure) : null;
	}

	private BluetoothSocket connectSocket(BluetoothDevice device, boolean secure) {
		RfcommConnectTask attempt = new RfcommConnectTask(device, secure, null);
		BluetoothSocket socket;

		// The attempt is published before the flag check, so cancel() can close its socket and
		// unblock connect().
		this.currentAttempt.set(attempt);
		if (cancelFlag.isCancelled()) {
			return null;
		}
		socket = attempt.call();
		// Cleared afterwards, so a later cancel() does not reach a finished attempt.
		currentAttempt.set(null);
		return socket;
	}

	private boolean bondDevice(BluetoothDevice device, boolean createBond) {
		// The bond wait is TIMEOUT_MS*3, which is 30000 ms.
		BondDeviceTask bondDeviceTask = new BondDeviceTask(device, createBond, (int) TIMEOUT_MS*3);
		return bondDeviceTask.call();
	}

	@Override
	public void cancel() {
		cancelFlag.cancel();
		RfcommConnectTask work = currentAttempt.get();
		if (work != null) {
			work.cancel();
		}
	}

	public static interface ConnectCallback {
		void onConnected(BluetoothSocket result);
		
		void onAttemptFailed();
	}
}
