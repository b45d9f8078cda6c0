/*
 * Keeps at most one delayed flush message pending on a Handler bound to the given Looper; schedule
 * replaces any pending message and cancel removes it.
 */
package jp.co.bradetix.android.golf.base.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DelayedFlusher {
	private class FlushHandler extends Handler {
		private static final int MSG_FLUSH = 1;
		private final Logger2 writer;
		private int delaySeconds;

		public FlushHandler(Logger2 writer, Looper looper) {
			super(looper);
			this.writer = writer;
			this.delaySeconds = 1;
		}

		public void cancelFlush() {
			this.removeMessages(MSG_FLUSH);
		}
		
		public void scheduleFlush(int delaySeconds) {
			this.delaySeconds = delaySeconds;
			// Removing the pending message first means a new call restarts the countdown instead
			// of queuing a second flush.
			removeMessages(MSG_FLUSH);
			// A zero or negative delay only cancels; a delay of 3, for example, posts the message
			// 3000 ms ahead.
			if (this.delaySeconds > 0) {
				sendEmptyMessageDelayed(MSG_FLUSH, this.delaySeconds * 1000);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The flush message is consumed in this case; any other code goes to Handler's default
			// handling.
			case MSG_FLUSH:
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}

	private final FlushHandler handler;

	public DelayedFlusher(Logger2 logger, Looper looper) {
		this.handler = new FlushHandler(logger, looper);
	}

	public void cancel() {
		handler.cancelFlush();
	}

	public void schedule(int delaySeconds) {
		handler.scheduleFlush(delaySeconds);
	}
}
