/*
 * Listens once for an incoming RFCOMM connection on a service record for the given name and UUID,
 * and returns the accepted BluetoothSocket as the task result. The server socket is opened in the
 * constructor, secure or insecure depending on authenticate, and held in an AtomicReference so
 * that cancel on another thread can close it and unblock accept. After one accept attempt,
 * successful or not, the server socket is closed and cleared.
 */
package jp.co.bradetix.android.golf.base.bluetooth;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.bradetix.android.golf.base.FileUtils;

public class BluetoothAcceptTask extends BluetoothTask<BluetoothSocket> {

	private static final String TAG4 = "p";
	private final AtomicReference<BluetoothServerSocket> serverSocket = new AtomicReference<BluetoothServerSocket>();

	private ConnectionListener listener;
	
	public interface ConnectionListener {
		void onConnected(BluetoothSocket socket);
	}

	public BluetoothAcceptTask(String name, boolean authenticate) {
		this(name, authenticate, null, BluetoothUuids.SPP_UUID);
	}

	public BluetoothAcceptTask(String name, boolean authenticate, ConnectionListener listener) {
		this(name, authenticate, listener, BluetoothUuids.SPP_UUID);
	}

	public BluetoothAcceptTask(String name, boolean authenticate, ConnectionListener listener, UUID uuid) {
		this.listener = listener;
		serverSocket.set(createServerSocket(name, uuid, authenticate));
	}

	private BluetoothServerSocket createServerSocket(String name, UUID uuid, boolean authenticate) {
		try {
			if (authenticate) {
				return adapter.listenUsingRfcommWithServiceRecord(name, uuid);
			} else {
				return adapter.listenUsingInsecureRfcommWithServiceRecord(name, uuid);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A failed listen stores null, so acceptConnection later returns null without
			// accepting.
			return null;
		}
	}

	private BluetoothSocket acceptConnection() {
		BluetoothSocket socket = null;
		final BluetoothServerSocket server = serverSocket.get();
		if (server == null) {
			return null;
		}
		try {
			// A cancel requested before accept skips it, but the server socket is still closed
			// below.
			if (!isCancelRequested()) {
				socket = server.accept();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		FileUtils.closeQuietly(server);
		serverSocket.set(null);
		return socket;
	}

	@Override
	public void cancel() {
		super.cancel();
		FileUtils.closeQuietly(serverSocket.get());
	}
	
	@Override
	public BluetoothSocket call() throws Exception {
		if (!waitForEnabled(2000L)) {
			return null;
		}
		
		final BluetoothSocket socket = acceptConnection();
		if (listener != null) {
			// The listener also receives null when accepting failed or was cancelled.
			listener.onConnected(socket);
		}
		return socket;
	}
}
