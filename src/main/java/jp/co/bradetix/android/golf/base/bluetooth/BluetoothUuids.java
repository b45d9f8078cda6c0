/*
 * Holds the Serial Port Profile UUID used for both secure and insecure RFCOMM sockets.
 */
package jp.co.bradetix.android.golf.base.bluetooth;

import java.util.UUID;

public final class BluetoothUuids {
	public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

}
