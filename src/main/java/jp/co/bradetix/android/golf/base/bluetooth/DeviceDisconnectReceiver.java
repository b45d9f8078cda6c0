/*
 * Forwards ACL disconnect broadcasts for one device, identified by its address, to a
 * DisconnectListener. createFilter supplies the matching filter, and BluetoothConnectionController
 * registers a new instance after each successful connect.
 */
package jp.co.bradetix.android.golf.base.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class DeviceDisconnectReceiver extends BroadcastReceiver {

    public static final String TAG = "DeviceDisconnectReceiver";

    private final String address;

    private final DisconnectListener listener;

    public interface DisconnectListener {

        public void onDisconnected(BluetoothDevice device);

    }

    public static IntentFilter createFilter() {
        return new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
    }

    public DeviceDisconnectReceiver(final String addr, final DisconnectListener disconnectListener) {
        address = addr;
        listener = disconnectListener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (!BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
            return;
        }

        final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        // The address must match exactly, including case; broadcasts about other devices are
        // ignored.
        if (!address.equals(device.getAddress())) {
            return;
        }

        listener.onDisconnected(device);
    }
}
