/*
 * Builds a zip file through a WatchSendFileManager on a background task and reports true or false
 * to a listener. start wraps the zip callable and the result callback in a CallableAsyncTask; the
 * callable returns the manager when makeZipFile succeeds and null otherwise, which the callback
 * maps to the Boolean. isTaskRunning prevents overlapping runs and clears stale task references,
 * and cancel stops a running task without touching files.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.watch;

import android.os.AsyncTask;

import java.util.concurrent.Callable;

import jp.co.bradetix.android.golf.base.Converter;
import jp.co.bradetix.android.golf.base.async.CallableAsyncTask;
import jp.co.bradetix.android.golf.wear.WatchSendFileManager;

public class WatchZipSender {

    /** 非同期処理*/
    private CallableAsyncTask task;
    private WatchSendFileManager fileManager;

    /**
     * Each start zips with this one manager.
     */
    public WatchZipSender(WatchSendFileManager fileManager) {
        this.fileManager = fileManager;
    }

    /**
     * バックグラウンド処理[zipファイルの作成]の実行結果を受け取ってListener経由でコールバック
     *
     * @param listener Nullable コールバックリスナー
     * @return バックグラウンド処理のコールバック
     */
    private CallableAsyncTask.ResultCallback<WatchSendFileManager> createResultCallback(
            final Converter<Void, Boolean> listener) {
        return new CallableAsyncTask.ResultCallback<WatchSendFileManager>() {
            @Override
            public void onResult(
                    WatchSendFileManager fileManager,
                    Exception ex) {
                // Cleared before the listener check, so the reference is released even when no
                // listener was given.
                task = null;
                if (listener == null) {
                    return;
                }
                // Only a null result counts as failure; ex is not examined.
                if (fileManager == null) {
                    // エラーのためZIPファイルを作成できなかった
                    listener.convert(false);
                } else {
                    // ZIPファイルを作成完了
                    listener.convert(true);
                }
            }
        };
    }

    /**
     * zipファイルの作成処理
     * @param sendFileManager ファイル作成処理クラス
     * @return バックグラウンド処理
     */
    private static Callable<WatchSendFileManager> createZipCallable(
            final WatchSendFileManager sendFileManager) {
        return new Callable<WatchSendFileManager>() {
            @Override
            public WatchSendFileManager call() throws Exception {
                /* zipファイル作成を実行 */
                if (!sendFileManager.makeZipFile()) {
                    return null;
                }
                return sendFileManager;
            }
        };
    }

    /**
     * True only for an existing, uncancelled task with status RUNNING; any other state clears the
     * field.
     */
    private boolean isTaskRunning() {
        if (this.task == null) {
            // これまで一度もタスクが生成されていないか
            return false;
        }
        if (this.task.isCancelled()) {
            // キャンセル済みのタスクはnullに戻す
            this.task = null;
            return false;
        }
        if (this.task.getStatus() != AsyncTask.Status.RUNNING) {
            // 実行中でないタスクもnullに戻す
            this.task = null;
            return false;
        }
        return true;
    }

    /**
     * zipファイルの作成キャンセル
     */
    public void cancel() {
        if (!this.isTaskRunning()) {
            return;
        }
        // Passing true lets the background thread be interrupted during zipping.
        this.task.cancel(true);
        this.task = null;
    }

    /**
     * タスクの実行
     *
     * @param listener コールバック
     */
    public void start(final Converter<Void, Boolean> listener) {
        // A second start during a run is dropped without calling its listener.
        if (this.isTaskRunning()) {
            // 既に実行中の場合
            return;
        }
        // タスク生成
        this.task = new CallableAsyncTask<WatchSendFileManager>(
                createZipCallable(this.fileManager),
                createResultCallback(listener)
        );
        // 実行
        this.task.execute();
    }
}
