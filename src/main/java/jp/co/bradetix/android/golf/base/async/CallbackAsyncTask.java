package jp.co.bradetix.android.golf.base.async;

import android.os.AsyncTask;

/**
 * Forwards AsyncTask lifecycle events to the listener. Subclasses supply doInBackground. With no
 * listener the events are dropped.
 */
public abstract class CallbackAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {

    /**
     * 非同期処理の各段階の通知を受け取るリスナー
     */
    public interface TaskListener<Result, Progress> {

        /**
         * 非同期処理開始前（メインスレッドで呼ばれる）
         */
        void onPreExecute();

        /**
         * バックグラウンド処理完了（メインスレッドで呼ばれる）
         *
         * @param result バックグラウンド処理の結果
         */
        void onPostExecute(Result result);

        /**
         * バックグラウンド処理の中止（メインスレッドで呼ばれる）
         */
        void onCancelled();

        /**
         * 処理の進捗（メインスレッドで呼ばれる）
         *
         * @param values 処理の進捗状況を示す数値
         */
        void onProgress(Progress... values);

    }

    /**
     * Read on the main thread at each event. Set it before execute, or onPreExecute is missed.
     */
    protected TaskListener<Result, Progress> listener;

    /**
     * 処理を中止
     *
     * @param mayInterruptIfRunning 中止時点の処理をそのまま中断する場合、true
     */
    public void cancelTask(boolean mayInterruptIfRunning) {
        // Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the listener
        // gets onCancelled and never onPostExecute.
        cancel(mayInterruptIfRunning);
    }

    // 以下は非同期処理中ライフサイクルのイベントハンドラ

    /*
     * リスナーに処理を委譲するようにオーバーライド
     * @see android.os.AsyncTask#onCancelled()
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();

        if (null != listener) {
            listener.onCancelled();
        }
    }

    /*
     * リスナーに処理を委譲するようにオーバーライド
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        if (null != listener) {
            listener.onPostExecute(result);
        }
    }

    /*
     * リスナーに処理を委譲するようにオーバーライド
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (null != listener) {
            listener.onPreExecute();
        }
    }

    /*
     * リスナーに処理を委譲するようにオーバーライド
     * @see android.os.AsyncTask#onProgressUpdate(java.lang.Object[])
     */
    @Override
    protected void onProgressUpdate(Progress... values) {
        super.onProgressUpdate(values);

        if (null != listener) {
            listener.onProgress(values);
        }
    }

}
