/*
 * Keeps one Bluetooth link open, re-opening it after every loss, with all state changes made in
 * dispatchMessage on this handler's looper; start(), stop() and write() only post messages.
 * MSG_START leads to MSG_CONNECT, which submits a BluetoothAcceptTask to a single-thread executor.
 * connectCallback wraps the socket it gets in a StreamSession, reports onConnected and registers a
 * DeviceDisconnectReceiver for the remote address. Stream data and errors come back as MSG_READ
 * and MSG_RESET, and disconnect broadcasts come back as MSG_DISCONNECT. Both resets post
 * MSG_CONNECT after retryDelayMs, so reconnecting repeats until stop clears started.
 */
package jp.co.bradetix.android.golf.base.bluetooth;

import android.bluetooth.BluetoothAdapter;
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

/**
 * 接続・切断・送受信をメッセージで処理し、切断時は再接続する
 */
public class BluetoothClientHandler extends Handler implements BluetoothClient {
	public static final String TAG = "c";

	/**
	 * The private codes are posted only by this class; the public ones are what start(), stop()
	 * and write() post.
	 */
	private static final int MSG_CONNECT = 11;
	private static final int MSG_READ = 12;
	private static final int MSG_RESET = 13;
	private static final int MSG_DISCONNECT = 15;
	public static final int MSG_START = 2;
	public static final int MSG_STOP = 3;
	public static final int MSG_WRITE = 4;

	public BluetoothClientHandler(Looper looper, Context context, ClientCallback listener) {
		// The default retry delay is CONNECT_TIMEOUT_MS, 10000 ms.
		this(looper, context, listener, CONNECT_TIMEOUT_MS);
	}
	
	public BluetoothClientHandler(Looper looper, Context context, ClientCallback listener, int retryDelayMs) {
		super(looper);
		// The application context is kept because receivers are registered and unregistered on it
		// for as long as the handler runs.
		this.context = context.getApplicationContext();
		this.listener = listener;
		this.retryDelayMs = retryDelayMs;
	}
	
	private StreamSession streamWorker;
	private DeviceDisconnectReceiver disconnectReceiver;
	private Context context;
	/**
	 * Both flags are volatile because isRunning() and isConnected() may be read from threads other
	 * than the one that writes them.
	 */
	private volatile boolean started;
	private volatile boolean connected;
	public static final int CONNECT_TIMEOUT_MS = 10000;
	private final int retryDelayMs;
	/**
	 * Being single-threaded, the executor runs at most one connect task at a time.
	 */
	private ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	/**
	 * The handle stays set after its task finishes, so isConnecting() asks isDone() rather than
	 * testing for null.
	 */
	private TaskHandle<BluetoothSocket> pendingConnect;
	private final BluetoothAcceptTask.ConnectionListener connectCallback = new BluetoothAcceptTask.ConnectionListener() {

		@Override
		public void onConnected(BluetoothSocket socket) {
			StringBuilder sb;
			sb = new StringBuilder();
			sb.append("result bluetooth connection : ").append(Thread.currentThread().getId());
			// A null socket means the accept failed; otherwise connected follows whether the new
			// session became active.
			if (socket == null) {
				connected = false;
			} else {
				BluetoothSocketStreams streams = new BluetoothSocketStreams(socket);
				streamWorker = new StreamSession(streams, streamCallback, 512);
				connected = streamWorker.isActive();
			}
			// A failed open is reported and retried after retryDelayMs; a good one registers a
			// disconnect watch on the peer's address.
			if (!connected) {
				listener.onError("can't open stream.");
				sendEmptyMessageDelayed(MSG_CONNECT, retryDelayMs);
			} else {
				listener.onConnected();
				registerDisconnectReceiver(socket.getRemoteDevice().getAddress());
			}
		}
	};

	@Override
	public void write(byte[] bytes) {
		// Null or empty arrays are dropped here, so nothing is queued for them.
		if (bytes != null && bytes.length != 0) {
			Message m = obtainMessage();
			m.what = MSG_WRITE;
			m.obj = bytes;
			m.sendToTarget();
		}
	}

	private final QueuedStreamPump.PumpListener streamCallback = new QueuedStreamPump.PumpListener() {
		@Override
		public void onData(byte[] bytes) {
			// Received bytes are handed to the looper as MSG_READ, so listener.onData runs there.
			Message m = obtainMessage();
			m.what = MSG_READ;
			m.obj = bytes;
			sendMessage(m);
		}

		@Override
		public void onError() {
			// A stream error becomes MSG_RESET, which tears down the link and schedules a
			// reconnect.
			sendEmptyMessage(MSG_RESET);
		}

		@Override
		public void onWritten() {
		}
	};

	/**
	 * Only reads and resets are removed; a queued MSG_CONNECT survives and is filtered by the
	 * started check instead.
	 */
	private void cancelPendingMessages() {
		this.removeMessages(MSG_READ);
		this.removeMessages(MSG_RESET);
	}

	private boolean isConnecting() {
		if (pendingConnect == null) {
			return false;
		} else {
			return !pendingConnect.isDone();
		}
	}

	/**
	 * The connected guard makes onDisconnected fire once per connection, even when several
	 * teardown paths run.
	 */
	private void closeConnection() {
		if (connected) {
			connected = false;
			if (streamWorker != null) {
				streamWorker.close();
			}
			listener.onDisconnected();
		}
	}

	/**
	 * The receiver goes first so no new disconnect notice arrives; the purge comes last so reads
	 * and resets already queued are not handled after the session closes.
	 */
	private void resetConnection() {
		unregisterDisconnectReceiver();
		closeConnection();
		cancelPendingMessages();
	}

	private void registerDisconnectReceiver(String address) {
		// Unregistering first keeps at most one receiver registered.
		unregisterDisconnectReceiver();
		disconnectReceiver = new DeviceDisconnectReceiver(address, disconnectCallback);
		context.registerReceiver(disconnectReceiver, DeviceDisconnectReceiver.createFilter());
	}

	private void unregisterDisconnectReceiver() {
		if (disconnectReceiver == null) {
			return;
		}
		// Any exception from unregistering is printed and ignored, so the field is still cleared.
		try {
			context.unregisterReceiver(disconnectReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		disconnectReceiver = null;
		// Drops disconnect notices that the old receiver had already queued.
		removeMessages(MSG_DISCONNECT);
	}

	private final DeviceDisconnectReceiver.DisconnectListener disconnectCallback = new DeviceDisconnectReceiver.DisconnectListener() {

		@Override
		public void onDisconnected(BluetoothDevice device) {
			sendEmptyMessage(MSG_DISCONNECT);
		}
	};
	private ClientCallback listener;

	@Override
	public void dispatchMessage(Message m) {
		switch (m.what) {
		case MSG_START:
			// A second start while running is ignored.
			if (!started) {
				started = true;
				sendEmptyMessage(MSG_CONNECT);
			}
			break;
		case MSG_STOP:
			if (started) {
				started = false;
				// Stop interrupts any connect task in flight, then does the reset teardown without
				// scheduling a reconnect.
				if (isConnecting()) {
					pendingConnect.cancel(true);
				}
				unregisterDisconnectReceiver();
				closeConnection();
				cancelPendingMessages();
			}
			break;
		case MSG_CONNECT:
			// A delayed MSG_CONNECT still queued after stop ends here, which is what ends the
			// retry chain.
			if (!started) {
				return;
			}
			// Skipped while connected or while a task is in flight, so duplicate connect messages
			// never start a second task.
			if (!connected && !isConnecting()) {
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				// When the adapter is off, the code requests enabling it and re-checks after
				// CONNECT_TIMEOUT_MS, whatever retryDelayMs is.
				if (!adapter.isEnabled()) {
					adapter.enable();
					sendEmptyMessageDelayed(MSG_CONNECT, CONNECT_TIMEOUT_MS);
					return;
				}
				BluetoothAcceptTask task = new BluetoothAcceptTask("", false, connectCallback);
				Future future = executor.submit(task);
				pendingConnect = new TaskHandle<BluetoothSocket>(future, task);
			}
			break;
		case MSG_DISCONNECT:
			// A broadcast disconnect is handled like a stream error: reset, then reconnect after
			// retryDelayMs.
			resetConnection();
			sendEmptyMessageDelayed(MSG_CONNECT, retryDelayMs);
			break;
		case MSG_WRITE:
			// Writes after stop, or while no session is active, are dropped rather than held for
			// later.
			if (!started) {
				return;
			}
			if (m.obj != null && m.obj instanceof byte[]
					&& streamWorker != null && streamWorker.isActive()) {
				streamWorker.send((byte[]) m.obj);
			}
			break;
		case MSG_READ:
			if (m.obj != null && m.obj instanceof byte[]) {
				byte[] bytes = (byte[]) m.obj;
				if (bytes.length > 0) {
					listener.onData(bytes);
				}
			}
			break;
		case MSG_RESET:
			resetConnection();
			sendEmptyMessageDelayed(MSG_CONNECT, retryDelayMs);
			break;
		default:
			super.dispatchMessage(m);
		}
	}

	@Override
	public void setDeviceName(String name) {
	}

	public boolean isConnectedState() {
		return connected;
	}

	public boolean isStarted() {
		return started;
	}

	@Override
	public boolean isConnected() {
		return isConnectedState();
	}

	@Override
	public boolean isRunning() {
		return isStarted();
	}
	
	@Override
	public void start() {
		sendEmptyMessage(MSG_START);
	}

	@Override
	public void stop() {
		sendEmptyMessage(MSG_STOP);
	}
}
