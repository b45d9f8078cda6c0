/*
 * Runs a Callable, or a Runnable wrapped to return null, on AsyncTask's background thread and
 * hands its result or thrown exception to one callback on the main thread. doInBackground stores
 * any exception in a field that onPostExecute reads afterwards.
 */
package jp.co.bradetix.android.golf.base.async;

import android.os.AsyncTask;

import java.util.concurrent.Callable;

public class CallableAsyncTask<Result> extends AsyncTask<Object, Object, Result> {

    public interface ResultCallback<T> {

        /**
         * 処理の結果
         * 例外のときはnull
         *
         * @param result    処理結果の値
         * @param exception 例外オブジェクト
         */
        void onResult(T result, Exception exception);

    }

    private final Callable<Result> callable;
    private final ResultCallback<Result> callback;
    private Exception exception;

    public CallableAsyncTask(final Runnable runnable, ResultCallback<Result> callback) {
        callable = new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                runnable.run();
                return null;
            }
        };
        this.callback = callback;
    }

    public CallableAsyncTask(Callable<Result> callable, ResultCallback<Result> callback) {
        this.callable = callable;
        this.callback = callback;
    }

    @Override
    protected Result doInBackground(Object... params) {
        exception = null;
        try {
            return callable.call();

        } catch (Exception e) {
            // A failure gives a null result together with the exception, so callers must check
            // exception rather than result, since a Runnable also yields null.
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        if (null != callback) {
            callback.onResult(result, exception);
        }
    }

}
