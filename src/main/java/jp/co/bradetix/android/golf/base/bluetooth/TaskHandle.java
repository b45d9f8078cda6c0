/*
 * Pairs a submitted Future with its task so one call both signals the task's own cancel and
 * cancels the future; the done state comes from the future alone.
 */
package jp.co.bradetix.android.golf.base.bluetooth;

import jp.co.bradetix.android.golf.base.async.Cancelable;

import java.util.concurrent.Future;

class TaskHandle<T> {
	private Future<T> future;
	private Cancelable task;

	public TaskHandle(Future<T> future, Cancelable task) {
		this.future = future;
		this.task = task;
	}

	public void cancel(boolean mayInterruptIfRunning) {
		task.cancel();
		future.cancel(mayInterruptIfRunning);
	}

	public boolean isDone() {
		return future.isDone();
	}
}
