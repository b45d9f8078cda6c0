/*
 * Creates an RFCOMM socket to the SPP UUID at construction and connects it in call(), returning
 * the connected socket or null. The pending socket sits in socketRef so cancel() from another
 * thread can close it, which makes a blocking connect() fail with IOException.
 */
package jp.co.bradetix.android.golf.base.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import jp.co.bradetix.android.golf.base.FileUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

public class RfcommConnectTask extends BluetoothTask<BluetoothSocket> {
	private static final String TAG3 = "o";
	private AtomicReference<BluetoothSocket> socketRef = new AtomicReference<BluetoothSocket>();
	private SocketCallback callback;

	public RfcommConnectTask(BluetoothDevice device, boolean isSecure) {
		this(device, isSecure, null);
	}

	public RfcommConnectTask(BluetoothDevice device, boolean isSecure, SocketCallback callback) {
		this.callback = callback;
		if (isSecure) {
			socketRef.set(createSocket(device, true));
		} else {
			socketRef.set(createSocket(device, false));
		}
	}

	private BluetoothSocket createSocket(BluetoothDevice device, boolean secure) {
		BluetoothSocket socket;
		try {
			socket = secure ? device.createRfcommSocketToServiceRecord(BluetoothUuids.SPP_UUID)
					: device.createInsecureRfcommSocketToServiceRecord(BluetoothUuids.SPP_UUID);
		} catch (IOException e) {
			e.printStackTrace();
			// A creation failure leaves socketRef null, and call() then returns null.
			socket = null;
		}
		return socket;
	}

	@Override
	public void cancel() {
		super.cancel();
		FileUtils.closeQuietly(socketRef.get());
	}

	@Override
	public BluetoothSocket call() {
		if (!this.waitForEnabled(2000)) {
			// If the adapter is not on within 2000 ms, the socket is closed and dropped.
			FileUtils.closeQuietly(socketRef.getAndSet(null));
			return null;
		}
		BluetoothSocket socket = connectSocket();
		if (callback != null) {
			callback.onSocketResult(socket);
		}
		return socket;
	}

	private BluetoothSocket connectSocket() {
		BluetoothSocket socket = socketRef.get();
		if (socket == null) {
			return null;
		}
		try {
			// The cancel check comes right before the blocking connect.
			if (!isCancelRequested()) {
				socket.connect();
			} else {
				FileUtils.closeQuietly(socket);
				socket = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			FileUtils.closeQuietly(socket);
			socket = null;
		}
		// Clearing the reference means a later cancel() cannot close a socket the caller now owns.
		socketRef.set(null);
		return socket;
	}

	public static interface SocketCallback {
		void onSocketResult(BluetoothSocket socket);
	}
}
