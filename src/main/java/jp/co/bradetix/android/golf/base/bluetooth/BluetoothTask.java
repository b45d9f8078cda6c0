/*
 * Base for Bluetooth jobs that run as a Callable and can be cancelled from another thread.
 * Subclasses switch the adapter on or off with waitForEnabled or waitForDisabled. These request
 * the change, then poll the adapter state every pollIntervalMillis until the target state is
 * reached, the time budget is spent, or cancel has been called.
 */
package jp.co.bradetix.android.golf.base.bluetooth;

import android.bluetooth.BluetoothAdapter;

import jp.co.bradetix.android.golf.base.async.Cancelable;

import java.util.concurrent.Callable;

public abstract class BluetoothTask<T> implements Callable<T>, Cancelable {

    private static final long DEFAULT_POLL_INTERVAL = 100L;

    private static final String TAG = "a";

    private final CancellationFlag cancelSignal;
    protected final BluetoothAdapter adapter;
    protected final long pollIntervalMillis;

    public BluetoothTask(BluetoothAdapter adapter, long pollIntervalMillis) {
        this.adapter = adapter;
        this.pollIntervalMillis = pollIntervalMillis;
        this.cancelSignal = new CancellationFlag();
    }

    public BluetoothTask() {
        this(BluetoothAdapter.getDefaultAdapter());
    }

    public BluetoothTask(BluetoothAdapter adapter) {
        this(adapter, DEFAULT_POLL_INTERVAL);
    }

    protected boolean isCancelRequested() {
        return cancelSignal.isCancelled();
    }

    /**
     * Returns false without sleeping if the thread is already interrupted, and restores the
     * interrupt flag when the sleep is cut short. The wait loops below do not look at the result;
     * they stop only on the target state, the timeout or the cancel flag.
     */
    protected boolean sleepInterruptibly(long interval) {
        if (Thread.currentThread().isInterrupted()) {
            return false;
        }

        try {
            Thread.sleep(interval);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        return true;
    }

    protected boolean waitForDisabled(long timeout) {
        if (adapter.isEnabled()) {
            adapter.disable();
        }

        // The budget shrinks by one interval per pass. A 1000 ms timeout at the default 100 ms
        // interval gives ten state checks. A timeout of 0 or less returns false after only the
        // request.
        while (0 < timeout) {
            if (adapter.getState() == BluetoothAdapter.STATE_OFF) {
                return true;
            }
            sleepInterruptibly(pollIntervalMillis);
            if (cancelSignal.isCancelled()) {
                break;
            }
            timeout -= pollIntervalMillis;
        }

        return false;
    }

    @Override
    public void cancel() {
        cancelSignal.cancel();
    }

    protected boolean waitForEnabled(long timeout) {
        if (!adapter.isEnabled()) {
            adapter.enable();
        }

        while (0 < timeout) {
            if (adapter.getState() == BluetoothAdapter.STATE_ON) {
                return true;
            } else {
                sleepInterruptibly(pollIntervalMillis);
            }
            if (cancelSignal.isCancelled()) {
                break;
            }
            timeout -= pollIntervalMillis;
        }

        return false;
    }
}
