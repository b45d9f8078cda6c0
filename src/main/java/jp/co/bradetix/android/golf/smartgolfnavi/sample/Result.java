/*
 * Result holds one outcome, either a value or an error, set once under its own lock, plus a
 * ResultFuture through which a single mapper observes it. ResultFuture.then wraps the mapper so
 * the outcome is posted to the Handler of the thread calling then(). The mapper runs there, and
 * its return value, or the error, is stored in a new Result whose future is returned for chaining.
 * Setting an outcome notifies any registered callback at once, and registering after the outcome
 * is set replays it.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.sample;

import android.os.Handler;

public class Result<T> {

    public static interface ResultMapper<TIn, TOut> {

        /**
         * When called through notifyCallback the Throwable argument is always null; errors arrive
         * through onError instead.
         */
        TOut apply(TIn value, Throwable e);

        void onError(Throwable e);
    }

    public static final class ResultFuture<T> {

        private boolean cancelled;
        private ResultMapper<T, Void> callback;
        private Result<T> result;

        private ResultFuture(Result<T> result) {
            this.result = result;
        }

        private void notifyCallback() {
            if (callback == null) {
                return;
            }

            // The setters always set success and failure to opposite values, so at most one of
            // these branches runs.
            if (result.isSuccess()) {
                callback.apply(result.getValue(), null);
            }
            if (result.isFailure()) {
                callback.onError(result.getError());
            }
        }

        public void cancel() {
            this.cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public <TOut> ResultFuture<TOut> then(ResultMapper<T, TOut> callback) {
            final ResultMapper<T, TOut> mapper = callback;

            final Result<TOut> next = new Result<TOut>();
            final Handler handler = new Handler();

            final ResultMapper<T, Void> wrapper = new ResultMapper<T, Void>() {

                @Override
                public void onError(final Throwable error) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mapper.onError(error);
                            // The error is passed on unchanged, so one failure settles every later
                            // Result in the chain as failed.
                            next.setError(error);
                        }
                    });
                }

                @Override
                public Void apply(final T value, final Throwable e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            TOut mapped = mapper.apply(value, e);
                            next.setValue(mapped);
                        }
                    });
                    return null;
                }
            };

            // Locks the Result, the same monitor as the synchronized setters, so an outcome cannot
            // be set between storing the callback and checking isDone.
            synchronized (result) {
                this.callback = wrapper;
                if (result.isDone()) {
                    notifyCallback();
                }
            }
            return next.getFuture();
        }
    }

    private T value;
    private Throwable error;

    private boolean success;
    private boolean failure;

    private ResultFuture<T> future;

    public Result() {
        future = new ResultFuture<T>(this);
    }

    public synchronized void setValue(T value) {
        // The first outcome wins; later setValue or setError calls are dropped.
        if (isDone()) {
            return;
        }

        this.success = true;
        this.failure = false;
        this.value = value;
        this.error = null;

        // Runs on the setter's thread while the lock is held; the wrapper only posts, so the
        // mapper itself runs later on the Handler's thread.
        future.notifyCallback();
    }

    public synchronized void setError(Throwable e) {
        if (isDone()) {
            return;
        }

        this.success = false;
        this.failure = true;
        this.value = null;
        this.error = e;

        future.notifyCallback();
    }

    public ResultFuture<T> getFuture() {
        return future;
    }

    public T getValue() {
        return value;
    }

    public Throwable getError() {
        return error;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isDone() {
        return success || failure;
    }

    public boolean isFailure() {
        return failure;
    }
}
