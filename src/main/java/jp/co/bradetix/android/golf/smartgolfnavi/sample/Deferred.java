/*
 * Deferred pairs a producer side (resolve, reject) with a Promise that settles only once and hands
 * its outcome to a single registered callback. then() wraps the caller's mapper so that each
 * outcome is posted to the Handler of the thread calling then(). The mapped value or the error
 * then goes into a fresh Deferred, so promises can be chained. Settling and registering both lock
 * the Promise, so an outcome that arrived before then() is replayed at once when the callback is
 * set.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.sample;

import android.os.Handler;

public class Deferred<T> {

    public static interface ResultCallback<TIn, TOut> {

        TOut onValue(TIn value);

        void onError(Throwable e);
    }

    public static final class Promise<T> {

        private T value;
        private Throwable error;

        /**
         * Exactly one of these flags can become true, because every settle path checks isSettled
         * first.
         */
        private boolean resolved;
        private boolean rejected;
        private boolean cancelled;

        /**
         * Only one callback is held, so a second then() replaces the first.
         */
        private ResultCallback<T, Void> callback;

        private synchronized void deliverValue(T value) {
            // The first resolve or reject wins; any later call, or one after cancel(), is ignored.
            if (isSettled()) return;

            resolved = true;
            this.value = value;
            notifyValue();
        }

        private boolean isSettled() {
            return resolved || rejected || cancelled;
        }

        private synchronized void deliverError(Throwable error) {
            if (isSettled()) return;

            rejected = true;
            this.error = error;
            notifyError();
        }

        private void notifyValue() {
            if (callback != null) {
                callback.onValue(value);
            }
        }

        private void notifyError() {
            if (callback != null) {
                callback.onError(error);
            }
        }

        public void cancel() {
            // Only marks the promise, which blocks later deliveries; a callback already registered
            // and any chained promise are left as they are.
            this.cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public <TOut> Promise< TOut> then(ResultCallback<T, TOut> callback) {
            final ResultCallback<T, TOut> mapper = callback;

            final Deferred<TOut> deferred = new Deferred<TOut>();
            // new Handler() binds to the calling thread's Looper, so then() must be called on a
            // thread that has one, and the mapper runs there rather than on the resolving thread.
            final Handler handler = new Handler();

            final ResultCallback<T, Void> wrapper = new ResultCallback<T, Void>() {

                @Override
                public void onError(final Throwable error) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mapper.onError(error);
                            // The error is shown to the mapper first, then passed on unchanged to
                            // the chained promise.
                            deferred.reject(error);
                        }
                    });
                }

                @Override
                public Void onValue(final T value) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            TOut mapped = mapper.onValue(value);
                            deferred.resolve(mapped);
                        }
                    });
                    return null;
                }
            };

            // Locking on this, the same monitor as deliverValue and deliverError, means an outcome
            // cannot slip in between setting the callback and checking the flags.
            synchronized (this) {
                this.callback = wrapper;
                if (resolved) {
                    notifyValue();
                }
                if (rejected) {
                    notifyError();
                }
            }
            // Returned at once; it settles later, when the posted mapper has run.
            return deferred.getPromise();
        }
    }


    final Promise<T> promise;

    public Deferred() {
        promise = new Promise<T>();
    }

    public void resolve(T value) {
        promise.deliverValue(value);
    }

    public void reject(Throwable error) {
        promise.deliverError(error);
    }

    public Promise<T> getPromise() {
        return promise;
    }

    public boolean isCancelled() {
        return promise.isCancelled();
    }
}
