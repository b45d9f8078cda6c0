/*
 * Keeps a Bluetooth link open to a device chosen by name while enabled, and reconnects after
 * failures, disconnects and read silence. start, stop, write and setDeviceName only post messages,
 * and dispatchMessage handles them one at a time on this Handler's Looper; connected and enabled
 * are volatile so isConnected and isRunning can be read from other threads. A connect attempt runs
 * a BluetoothConnectTask on a single-thread executor. On success, a StreamSession reports reads
 * and errors back as messages, and a DeviceDisconnectReceiver reports loss of the link. Each reset
 * closes the session and queues MSG_CONNECT again.
 */
package jp.co.bradetix.android.golf.base.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jp.co.bradetix.android.golf.base.async.QueuedStreamPump;
import jp.co.bradetix.android.golf.base.async.StreamSession;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BluetoothConnectionController extends Handler implements BluetoothClient {

    public static final String TAG = "b";

    private static final int MSG_CONNECT = 11;

    private static final int MSG_RECEIVED = 12;

    private static final int MSG_RESET = 13;

    private static final int MSG_READ_TIMEOUT = 14;

    private static final int MSG_DISCONNECT = 15;

    /**
     * Codes 1..4 are posted by setDeviceName, start, stop and write. Codes 11..15 are internal.
     */
    public static final int MSG_SET_DEVICE_NAME = 1;

    public static final int MSG_ENABLE = 2;

    public static final int MSG_DISABLE = 3;

    public static final int MSG_WRITE = 4;

    private ResultCollector<BluetoothDevice> deviceSelector;

    /**
     * Set from the connect result and cleared only in disconnectConnection, which uses it to send
     * onDisconnected once per connection.
     */
    private volatile boolean connected;

    private BluetoothClient.ClientCallback listener;

    private DeviceDisconnectReceiver disconnectReceiver;

    private Context context;

    private StreamSession connection;

    private String deviceName;

    /**
     * Changed only by MSG_ENABLE and MSG_DISABLE; while it is false, MSG_CONNECT and MSG_WRITE do
     * nothing.
     */
    private volatile boolean enabled;

    /**
     * Delay before MSG_CONNECT is retried after a failed attempt; the shorter constructor passes
     * CONNECT_TIMEOUT_MS, which is 10000 ms.
     */
    private final int retryDelayMs;

    /**
     * Longest silence allowed after received data before MSG_READ_TIMEOUT forces a reset; the
     * shorter constructor passes READ_TIMEOUT_MS, which is 60000 ms.
     */
    private final int keepAliveMs;

    /**
     * Handle of the most recently submitted connect task; it stays null until the first
     * MSG_CONNECT starts one.
     */
    private TaskHandle<BluetoothSocket> connectTask;

    public static final int CONNECT_TIMEOUT_MS = 10 * 1000;

    public static final int READ_TIMEOUT_MS = 60 * 1000;

    private ExecutorService executor;

    private void cancelConnectTask() {
        if (isConnecting()) {
            connectTask.cancel(true);
        }
    }

    /**
     * MSG_DISCONNECT is not removed here; unregisterDisconnectReceiver removes it along with the
     * receiver.
     */
    private void cancelScheduledMessages() {
        removeMessages(MSG_CONNECT);
        removeMessages(MSG_RECEIVED);
        removeMessages(MSG_RESET);
        removeMessages(MSG_READ_TIMEOUT);
    }

    private void disconnectConnection() {
        // Only a live connection is closed and reported, so a second reset in a row does not send
        // onDisconnected again.
        if (connected) {
            connected = false;
            if (connection != null) {
                connection.close();
            }
            listener.onDisconnected();
        }
    }

    private boolean isConnecting() {
        return connectTask == null ? false : !connectTask.isDone();
    }

    private void registerDisconnectReceiver(final String addr) {
        unregisterDisconnectReceiver();
        disconnectReceiver = new DeviceDisconnectReceiver(addr, disconnectListener);
        context.registerReceiver(disconnectReceiver, DeviceDisconnectReceiver.createFilter());
    }

    /**
     * The receiver is removed first so it reports nothing further for this link. Pending retries
     * and timeouts are then dropped, so only the one MSG_CONNECT sent last starts the next
     * attempt.
     */
    private void reset() {
        unregisterDisconnectReceiver();
        disconnectConnection();
        cancelScheduledMessages();
        sendEmptyMessage(MSG_CONNECT);
    }

    private void unregisterDisconnectReceiver() {
        if (disconnectReceiver == null) {
            return;
        }

        // unregisterReceiver throws if the receiver is not registered; the error is printed and
        // cleanup continues.
        try {
            context.unregisterReceiver(disconnectReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        disconnectReceiver = null;
        // Drops a disconnect notice from the old receiver that is already queued.
        removeMessages(MSG_DISCONNECT);
    }

    private final DeviceDisconnectReceiver.DisconnectListener disconnectListener =
            new DeviceDisconnectReceiver.DisconnectListener() {
        @Override
        public void onDisconnected(final BluetoothDevice device) {
            sendEmptyMessage(MSG_DISCONNECT);
        }
    };

    /**
     * Stream events become messages, so they are handled on this Handler's Looper along with
     * everything else.
     */
    private final QueuedStreamPump.PumpListener readListener = new QueuedStreamPump.PumpListener() {

        @Override
        public void onError() {
            sendEmptyMessage(MSG_RESET);
        }

        @Override
        public void onData(byte[] data) {
            Message msg = obtainMessage();
            msg.what = MSG_RECEIVED;
            msg.obj = data;
            sendMessage(msg);
        }

        @Override
        public void onWritten() { }
    };

    private final BluetoothConnectTask.ConnectListener connectCallback =
            new BluetoothConnectTask.ConnectListener() {

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void onFailed() {
            listener.onError("can't open socket");
        }

        @Override
        public void onResult(final BluetoothSocket bluetoothSocket, final String errMsg) {
            if (bluetoothSocket == null) {
                connected = false;
            } else {
                connection = new StreamSession(
                        executor,
                        new BluetoothSocketStreams(bluetoothSocket),
                        readListener,
                        512);
                connected = connection.isActive();
            }
            if (!connected) {
                listener.onError(errMsg);
                sendEmptyMessageDelayed(MSG_CONNECT, retryDelayMs);
            } else {
                listener.onConnected();
                registerDisconnectReceiver(bluetoothSocket
                        .getRemoteDevice().getAddress());
            }
        }
    };

    public BluetoothConnectionController(final Looper looper, final Context context,
            final ClientCallback callback, final ResultCollector<BluetoothDevice> selector) {
        this(looper, context, callback, selector, CONNECT_TIMEOUT_MS, READ_TIMEOUT_MS);
    }

    public BluetoothConnectionController(final Looper looper, final Context context,
            final ClientCallback callback, final ResultCollector<BluetoothDevice> selector,
            final int retryDelayMs, final int keepAliveMs) {
        super(looper);
        // Only the application context is kept, and the disconnect receiver is registered and
        // unregistered on it.
        this.context = context.getApplicationContext();
        this.listener = callback;
        this.deviceSelector = selector;
        this.retryDelayMs = retryDelayMs;
        this.keepAliveMs = keepAliveMs;
        this.executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void start() {
        sendEmptyMessage(MSG_ENABLE);
    }

    @Override
    public void stop() {
        sendEmptyMessage(MSG_DISABLE);
    }

    @Override
    public void write(final byte[] bytes) {
        // Null or empty arrays are never queued.
        if (bytes == null || bytes.length == 0) {
            return;
        }

        Message message = obtainMessage();
        message.what = MSG_WRITE;
        message.obj = bytes;
        message.sendToTarget();
    }

    @Override
    public void setDeviceName(final String name) {
        if (name != null && 0 < name.length()) {
            Message msg = obtainMessage();
            msg.what = MSG_SET_DEVICE_NAME;
            msg.obj = name;
            msg.sendToTarget();
        }
    }

    @Override
    public void dispatchMessage(final Message msg) {
        switch (msg.what) {
        case MSG_SET_DEVICE_NAME:
            final Object targetName = msg.obj;
            if (targetName != null && targetName instanceof String) {
                final String newDeviceName = (String)(targetName);
                // Names are compared ignoring case, so a change only in case is ignored. A real
                // change while enabled aborts any running attempt and resets to connect to the new
                // name; while disabled the name is only stored.
                if (deviceName == null ||
                        !deviceName.equalsIgnoreCase(newDeviceName)) {
                    deviceName = newDeviceName;
                    if (enabled) {
                        cancelConnectTask();
                        reset();
                    }
                }
            }
            break;
        case MSG_ENABLE:
            // A repeated enable does nothing. With no device name set, no attempt starts until
            // MSG_SET_DEVICE_NAME arrives and triggers a reset.
            if (!enabled) {
                enabled = true;
                if (deviceName != null) {
                    sendEmptyMessage(MSG_CONNECT);
                }
            }
            break;
        case MSG_DISABLE:
            // Tears down in order: abort the attempt, stop watching for disconnects, close the
            // session, then drop pending retries and timeouts.
            if (enabled) {
                enabled = false;
                cancelConnectTask();
                unregisterDisconnectReceiver();
                disconnectConnection();
                cancelScheduledMessages();
            }
            break;
        case MSG_WRITE:
            if (enabled) {
                final Object dataToSend = msg.obj;
                // Bytes go out only while the session is active; otherwise they are dropped
                // without any callback.
                if (dataToSend != null && dataToSend instanceof byte[]) {
                    if (connection != null && connection.isActive()) {
                        connection.send((byte[])msg.obj);
                    }
                }
            }
            break;
        case MSG_CONNECT:
            if (!enabled) {
                break;
            }
            // Skips when a link exists or an attempt is still running, so duplicate MSG_CONNECT
            // messages do not start a second task during an attempt.
            if (deviceName != null
                    && 0 < deviceName.length()
                    && !connected
                    && !isConnecting()) {
                final BluetoothConnectTask connectTask =
                        new BluetoothConnectTask(deviceName,
                                deviceSelector,
                                connectCallback,
                                getLooper());
                Future<BluetoothSocket> future = executor.submit(connectTask);
                this.connectTask = new TaskHandle<>(future, connectTask);
            }
            break;
        case MSG_RECEIVED:
            final Object result = msg.obj;
            if (result != null && result instanceof byte[]) {
                final byte[] data = (byte[]) result;
                if (0 < data.length) {
                    listener.onData(data);
                }
                // Each message restarts the silence timer, including an empty one. With
                // keepAliveMs of 60000, a reset follows 60 s after the last data. No timeout is
                // armed before the first data arrives.
                removeMessages(MSG_READ_TIMEOUT);
                sendEmptyMessageDelayed(MSG_READ_TIMEOUT,
                        keepAliveMs);
            }
            break;
        case MSG_DISCONNECT:
        // A broadcast disconnect, read silence and stream errors all lead to the same reset and an
        // immediate new connect attempt.
        case MSG_READ_TIMEOUT:
        case MSG_RESET:
            reset();
            break;
        default:
            // Other codes, including Runnables posted to this Handler, take the normal Handler
            // dispatch.
            super.dispatchMessage(msg);
            break;
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isRunning() {
        return enabled;
    }
}
