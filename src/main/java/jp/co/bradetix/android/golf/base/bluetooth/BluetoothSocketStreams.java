/*
 * Adapts a BluetoothSocket to StreamConnection. Streams are fetched from the socket on first use
 * and cached. dispose() closes both streams and the socket once, after which both open methods
 * return null.
 */
package jp.co.bradetix.android.golf.base.bluetooth;

import android.bluetooth.BluetoothSocket;

import jp.co.bradetix.android.golf.base.FileUtils;
import jp.co.bradetix.android.golf.base.async.StreamConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BluetoothSocketStreams implements StreamConnection {
	private final BluetoothSocket socket;
	private InputStream inputStream;
	private OutputStream outputStream;
	private boolean disposed;

	public BluetoothSocketStreams(BluetoothSocket socket) {
		this.socket = socket;
		this.disposed = false;
	}

	@Override
	public InputStream openInput() throws IOException {
		if (disposed) {
			return null;
		}
		if (inputStream == null) {
			// The first call caches the stream; later calls return that same object.
			inputStream = socket.getInputStream();
		}
		return inputStream;
	}

	@Override
	public void dispose() {
		if (disposed) {
			return;
		}
		FileUtils.closeQuietly(inputStream);
		FileUtils.closeQuietly(outputStream);
		FileUtils.closeQuietly(socket);
		disposed = true;
	}

	@Override
	public OutputStream openOutput() throws IOException {
		if (disposed) {
			return null;
		}
		if (outputStream == null) {
			outputStream = socket.getOutputStream();
		}
		return outputStream;
	}

	@Override
	public boolean isConnected() {
		// Reports only whether dispose has run, not the state of the socket's link.
		return !disposed;
	}
}
