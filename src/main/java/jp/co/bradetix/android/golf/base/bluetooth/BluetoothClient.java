/*
 * Contract for a Bluetooth byte-stream client that is started and stopped, sends bytes, and
 * reports data, errors and connection changes through ClientCallback.
 */
package jp.co.bradetix.android.golf.base.bluetooth;

public interface BluetoothClient {

	void write(byte[] b);

	void setDeviceName(String name);

	public boolean isConnected();

	public boolean isRunning();

	void start();

	void stop();

	interface ClientCallback {
		void onData(byte[] b);

		void onError(String message);

		void onConnected();

		void onDisconnected();
	}
}
