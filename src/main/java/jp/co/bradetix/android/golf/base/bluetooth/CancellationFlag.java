/*
 * Cancellation signal that counts as set after cancel(), or while the checking thread's interrupt
 * flag is set.
 */
package jp.co.bradetix.android.golf.base.bluetooth;

import jp.co.bradetix.android.golf.base.async.Cancelable;

public class CancellationFlag implements Cancelable {
	private volatile boolean cancelled;

	public boolean isCancelled() {
		return cancelled || Thread.currentThread().isInterrupted();
	}

	@Override
	public void cancel() {
		cancelled = true;
	}
}
