/*
 * Holds an on/off flag that deactivate turns off and that turns back on once intervalMillis pass
 * with no further deactivate call. Every state change runs as a message on a Handler bound to the
 * given looper, the main looper by default, so the listener is called on that thread. The
 * constructor arms the first turn-on countdown, and each deactivate re-arms it.
 */
package jp.co.bradetix.android.golf.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PollingToggle {

    private final static String TAG = "r";

    private static final int MSG_TICK = 0;

    private static final int MSG_ON = 1;
    private static final int MSG_OFF = 2;

    public interface StateListener {
        void onStateChanged(boolean enabled);
    }

    private final int intervalMillis;
    private final StateListener listener;
    private boolean active;

    private StateHandler handler;

    private class StateHandler extends Handler {

        private boolean first = true;

        public StateHandler(Looper looper) {
            super(looper);
        }

        private void notifyListener() {
            if (null != listener) {
                listener.onStateChanged(active);
            }
        }

        private void applyState(boolean enabled) {

            // The first flag makes the first MSG_ON or MSG_OFF handled notify even when it matches
            // initialState, so the listener learns the starting state; later messages notify only
            // on a real change.
            if (active != enabled || first) {
                first = false;
                active = enabled;

                notifyListener();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;

            switch (what) {
                case MSG_TICK:
                    notifyListener();
                    restartCountdown();
                    break;
                case MSG_ON:
                    applyState(true);
                    break;
                case MSG_OFF:
                    applyState(false);
                    break;
            }

            super.handleMessage(msg);
        }

    }

    public PollingToggle(int interval, StateListener listener) {
        this(interval, listener, false, Looper.getMainLooper());
    }

    public PollingToggle(int interval, StateListener listener, boolean initialState) {
        this(interval, listener, initialState, Looper.getMainLooper());
    }

    public PollingToggle(int interval, StateListener listener, boolean initialState, Looper looper) {
        this.intervalMillis = interval;
        this.listener = listener;
        this.active = initialState;

        handler = new StateHandler(looper);
        restartCountdown();
    }

    private void restartCountdown() {
        // Removing the pending MSG_ON before sending a new one keeps a single countdown, so each
        // deactivate pushes the turn-on back by a full interval.
        handler.removeMessages(MSG_ON);
        handler.sendEmptyMessageDelayed(MSG_ON, intervalMillis);
    }

    public boolean isActive() {
        return active;
    }

    public void deactivate() {
        // MSG_OFF is sent with no delay and the countdown is re-armed, so the flag turns off now
        // and back on intervalMillis after the last deactivate.
        handler.sendEmptyMessage(MSG_OFF);
        restartCountdown();
    }

}
