/*
 * Wraps an ExecutorService, single-threaded by default, with submit methods, including two that
 * apply a Converter after a Callable or after an existing Future. Each chained form submits a
 * second task that blocks in Future.get, so the work it waits on must be able to finish without
 * the thread that second task occupies.
 */
package jp.co.bradetix.android.golf.base.async;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import jp.co.bradetix.android.golf.base.Converter;

/**
 * 非同期的な処理を投げるためのラッパなど
 */
public class TaskExecutor {

    private final ExecutorService executor;

    public TaskExecutor() {
        this(Executors.newSingleThreadExecutor());
    }

    public TaskExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    public void shutdown() {
        // After shutdown, queued tasks still run, but new submissions throw
        // RejectedExecutionException.
        executor.shutdown();
    }

    public boolean isShutdown() {
        return executor.isShutdown();
    }

    /**
     * 処理を追加する
     */
    public Future<?> submitRunnable(final Runnable runnable) throws RejectedExecutionException {
        return executor.submit(runnable);
    }

    /**
     * 非同期処理を投入する。{@link Future} はこの処理が完了して値が取得できる。
     * @param callable 処理
     * @param <T> （インスタンスの）結果の型
     * @return 処理の結果
     * @throws RejectedExecutionException 処理が受け付けられなかったときの例外
     */
    public <T> Future<T> submitCallable(Callable<T> callable) throws RejectedExecutionException {
        return executor.submit(callable);
    }

    /**
     * {@link Callable} と変換器を受け取り、処理を実行しその完了を待ってから変換をする
     * @param callable 処理
     * @param transformer 変換
     * @param <TIn> インスタンスの型
     * @param <TOut> 変換後の結果の型
     * @return 変換された結果
     */
    public <TIn, TOut> Future<TOut> submitTransformed(Callable<TIn> callable, final Converter<TOut, TIn> transformer) throws RejectedExecutionException {
        // Both tasks go to the same executor; on the default single thread the callable runs
        // first, so the second task's get returns without waiting forever, while a pool may tie up
        // one thread waiting.
        final Future<TIn> future = executor.submit(callable);
        return executor.submit(new Callable<TOut>() {
            @Override
            public TOut call() {
                try {
                    TIn value = future.get();
                    return transformer.convert(value);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    public <TIn, TOut> Future<TOut> submitAfterFuture(final Future<TIn> future, final
            Converter<TOut, TIn> transformer) throws RejectedExecutionException {
        // Unlike submitTransformed, a failure in the given future or the converter makes the
        // returned Future throw ExecutionException, and the given future must be able to complete
        // without this executor's thread.
        return executor.submit(new Callable<TOut>() {
            @Override
            public TOut call() throws Exception {
                TIn value = future.get();
                return transformer.convert(value);
            }
        });
    }
}
