/*
 * Relays Bluetooth discovery broadcasts to a DiscoveryListener on a chosen thread, optionally only
 * for devices with a given name. onReceive creates a DiscoveryHandler bound to the supplied
 * Looper, or the main Looper when none is given. It turns each discovery-started,
 * discovery-finished or device-found broadcast into a message. The handler then calls the real
 * listener on that Looper's thread, and the name filter is applied there, after the hop.
 */
package jp.co.bradetix.android.golf.base.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DeviceDiscoveryReceiver extends BroadcastReceiver {

    private final String deviceName;
    private final DiscoveryListener listener;
    private final Looper looper;


    public interface DiscoveryListener {

        void onDiscoveryStarted();

        void onDiscoveryFinished();

        void onDeviceFound(BluetoothDevice bluetoothDevice, short bondedState);
    }

    /**
     * Covers exactly the three actions onReceive handles: the discovery state changes come from
     * BluetoothAdapter, and found devices from BluetoothDevice.
     */
    public static IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        return filter;
    }

    public DeviceDiscoveryReceiver(DiscoveryListener listener) {
        this(listener, null);
    }

    public DeviceDiscoveryReceiver(DiscoveryListener listener, String deviceName) {
        this(listener, deviceName, null);
    }

    public DeviceDiscoveryReceiver(DiscoveryListener listener, String deviceName, Looper looper) {
        this.looper = looper;
        this.listener = listener;
        this.deviceName = deviceName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener, every broadcast is ignored.
        if (listener == null) {
            return;
        }

        // A new Handler is made for each broadcast, but all of them post to the same Looper queue,
        // so callbacks keep broadcast order.
        final DiscoveryListener watcher = new DiscoveryHandler(looper);
        final String action = intent.getAction();

        if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            watcher.onDiscoveryStarted();
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            watcher.onDiscoveryFinished();
        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null) {
                // When the bond state extra is missing, the device's current bond state is passed on.
                short bondedState = (short) intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, device.getBondState());
                watcher.onDeviceFound(device, bondedState);
            }
        }
    }

    /**
     * An inner class, so handleMessage can read the outer deviceName and listener.
     */
    private class DiscoveryHandler extends Handler implements DiscoveryListener {
        private static final int MSG_DEVICE_FOUND = 3;
        private static final int MSG_DISCOVERY_STARTED = 1;
        private static final int MSG_DISCOVERY_FINISHED = 2;

        public DiscoveryHandler(Looper looper) {
            // With no Looper given, callbacks arrive on the main thread.
            super(looper == null ? Looper.getMainLooper() : looper);
        }

        @Override
        public void onDiscoveryFinished() {
            sendEmptyMessage(MSG_DISCOVERY_FINISHED);
        }

        @Override
        public void onDiscoveryStarted() {
            sendEmptyMessage(MSG_DISCOVERY_STARTED);
        }

        @Override
        public void onDeviceFound(BluetoothDevice bluetoothDevice, short bondedState) {
            if (bluetoothDevice != null) {
                // The bond state travels in arg1 and is cast back to short in handleMessage; the
                // second int argument is unused.
                obtainMessage(MSG_DEVICE_FOUND, bondedState, 0, bluetoothDevice).sendToTarget();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_DEVICE_FOUND:
                final Object obj = msg.obj;
                if (obj != null && obj instanceof BluetoothDevice) {
                    final BluetoothDevice device = (BluetoothDevice)obj;
                    // A null deviceName passes every device. Otherwise the name must match
                    // exactly, with case, so a device that reports no name is skipped.
                    if (deviceName == null || deviceName.equals(device.getName())) {
                        listener.onDeviceFound(device, (short)msg.arg1);
                    }
                }
                break;
            case MSG_DISCOVERY_STARTED:
                listener.onDiscoveryStarted();
                break;
            case MSG_DISCOVERY_FINISHED:
                listener.onDiscoveryFinished();
                break;
            default:
                super.handleMessage(msg);
                break;
            }
        }
    }
}
