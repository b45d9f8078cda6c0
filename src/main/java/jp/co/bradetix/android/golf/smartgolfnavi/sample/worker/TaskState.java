/*
 * Cancellation flag, last recorded failure and optional error callback, shared by the nodes of one
 * chain; the fields are volatile because runners on different threads read them.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.sample.worker;

import jp.co.bradetix.android.golf.base.Converter;

public class TaskState {

    volatile boolean cancelled;
    volatile Exception error;
    volatile Converter<Void, Exception> errorHandler;

    public void cancel() {
        this.cancelled = true;
    }

    public Exception getError() {
        return error;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Failures after cancel are dropped. Otherwise the error is stored, replacing any earlier one.
     */
    public void fail(Exception e) {
        if (cancelled) {
            return;
        }

        error = e;
        // Read into a local so that a concurrent setErrorHandler cannot change it between the
        // check and the call; the handler runs on the failing task's thread.
        Converter<Void, Exception> handler = errorHandler;
        if (handler != null) {
            handler.convert(e);
        }
    }

    public void setErrorHandler(Converter<Void, Exception> handler) {
        this.errorHandler = handler;
    }


}
