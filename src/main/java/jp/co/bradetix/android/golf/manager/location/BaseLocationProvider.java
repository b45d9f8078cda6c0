/*
 * Base for providers that replay recorded positions read from a stream in the constructor, driven
 * by a Handler on a given looper (the main looper by default). All work runs in handleMessage on
 * that looper. The constructor posts MSG_START, the subclass's onStart schedules ticks with
 * scheduleTick, and each onTick reads records through nextLocation and reschedules itself. start
 * and stop only flip running and post the new interval, so ticks that arrive while stopped are
 * dropped and one of them is replayed by the next start. Listener changes are posted as messages
 * too, so they reach onListenerChanged in order with the ticks.
 */
package jp.co.bradetix.android.golf.manager.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.InputStream;

public abstract class BaseLocationProvider implements LocationProvider {

    private static final String TAG = "a";

    /**
     * Message codes: arg1 carries the interval in seconds for MSG_START and MSG_SET_INTERVAL, and
     * obj carries the listener for MSG_SET_LISTENER.
     */
    public static final int MSG_START = 1;
    public static final int MSG_TICK = 2;
    public static final int MSG_SET_INTERVAL = 3;
    public static final int MSG_SET_LISTENER = 4;

    private final LocationRecordReader reader = new LocationRecordReader();
    private final Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    onStart(msg.arg1);
                    return true;
                case MSG_TICK:
                    // Ticks are passed to onTick only while running is set. Rescheduling happens
                    // inside onTick, so a tick dropped here is replayed when start is called.
                    if (running) {
                        onTick();
                    } else {
                        tickDropped = true;
                    }
                    return true;
                case MSG_SET_INTERVAL:
                    onIntervalChanged(msg.arg1);
                    // The interval is updated before the replayed tick, so that tick reschedules
                    // with the new value.
                    if (tickDropped && running) {
                        tickDropped = false;
                        onTick();
                    }
                    return true;
                case MSG_SET_LISTENER:
                    onListenerChanged(toListener(msg.obj));
                    return true;
            }
            return false;
        }

        private LocationListener toListener(Object value) {
            // Anything that is not a listener, including the null sent by clearListener, becomes
            // null.
            return (value instanceof LocationListener) ? (LocationListener)value : null;
        }
    };
    private final Handler handler;

    private boolean running;
    private boolean tickDropped;

    protected BaseLocationProvider(InputStream strm, int interval) {
        this(strm, interval, Looper.getMainLooper());
    }

    protected BaseLocationProvider(InputStream strm, int interval, Looper looper) {
        handler = new Handler(looper, callback);
        // The whole stream is read here, on the calling thread, before MSG_START is queued.
        reader.loadStream(strm);
        handler.obtainMessage(MSG_START, interval, 0).sendToTarget();
    }

    @Override
    public void setListener(LocationListener listener) {
        postListener(listener);
    }

    @Override
    public void clearListener() {
        postListener(null);
    }

    @Override
    public void start(int interval) {
        running = true;
        handler.obtainMessage(MSG_SET_INTERVAL, interval, 0).sendToTarget();
    }

    @Override
    public void stop() {
        // Queued ticks are not removed; the next one is dropped and remembered for the next start.
        running = false;
    }

    protected abstract void onIntervalChanged(int interval);

    protected abstract void onListenerChanged(LocationListener listener);

    protected abstract void onStart(int interval);

    protected abstract void onTick();

    private void postListener(LocationListener listener) {
        handler.obtainMessage(MSG_SET_LISTENER, listener).sendToTarget();
    }

    protected boolean hasNext() {
        return reader.hasNext();
    }

    protected void scheduleTick(long delayMillis) {
        handler.sendEmptyMessageDelayed(MSG_TICK, delayMillis);
    }

    // 次の有効な位置を取得する
    protected Location nextLocation() {
        return reader.nextValid();
    }

}
