package jp.co.bradetix.android.golf.base.bluetooth;

import jp.co.bradetix.android.golf.base.async.Cancelable;

import java.util.concurrent.Future;

class TaskHandle<T> {
	private Future<T> future;
	private Cancelable cancelFlag;

	public TaskHandle(Future<T> future, Cancelable cancelFlag) {
		this.future = future;
		this.cancelFlag = cancelFlag;
	}

	/**
	 * The task's own flag is set first, so code polling it stops even if it ignores interrupts.
	 */
	public void cancel(boolean mayInterruptIfRunning) {
		cancelFlag.cancel();
		future.cancel(mayInterruptIfRunning);
	}

	public boolean isDone() {
		return future.isDone();
	}
}
