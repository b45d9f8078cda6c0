/*
 * Keeps the most recent value and delivers it through a callback on the looper of the thread that
 * attached. Each setValue posts one delivery, and attach posts one more if a value was already
 * set. The lock guards value, hasValue, callback and looper, while callbacks run outside it on the
 * looper through Handler posts.
 */
package jp.co.bradetix.android.golf.base.async;

import android.os.Handler;
import android.os.Looper;

import jp.co.bradetix.android.golf.base.Converter;

/**
 * 最新の値を指定された処理が実行されるスレッドに必ず1回は通知するもの
 * <p/>
 * 最低限しか対応していない
 *
 * setValue —————　attach　———— attach ———— 値の出力（←遅延完了）
 */
public class LatestValueDispatcher<T> {

    private final Object lock = new Object();

    private boolean hasValue;
    private T value;

    private Looper looper;
    private Converter<Void, T> callback;

    private static <T> Runnable createDeliveryRunnable(final Converter<Void, T> callback,
                                                       final T value) {
        return new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    callback.convert(value);
                }
            }
        };
    }

    private void attachToLooper(Converter<Void, T> callback, Looper looper) {
        // A null callback works as detach, and the held value is kept for a later attach.
        if (null == callback) {
            detach();
            return;
        }

        T currentValue = null;
        boolean shouldNotify = false;

        // Storing the callback and reading hasValue under the same lock that setValue uses means a
        // value set concurrently with attach is delivered by at least one of the two.
        synchronized (lock) {
            this.callback = callback;
            this.looper = looper;

            // 値が設定済みなら通知対象とする
            if (hasValue) {
                shouldNotify = true;
                currentValue = this.value;
            }
        }

        // 遅延通知を指示
        if (shouldNotify) {
            Handler handler = new Handler(looper);
            handler.post(createDeliveryRunnable(callback, currentValue));
        }
    }

    /**
     * 値を更新し、コールバックが登録されていれば attach したスレッドで通知する
     *
     * @param value 新しい値
     */
    public void setValue(T value) {
        Converter<Void, T> callback;
        Looper looper;

        synchronized (lock) {
            callback = this.callback;
            looper = this.looper;

            hasValue = true;
            this.value = value;
        }

        if (null != callback) {
            Handler handler = new Handler(looper);
            // The value posted is the one passed in, not the field, so each setValue delivers its
            // own value even if a later call overwrites the field before the post runs.
            handler.post(createDeliveryRunnable(callback, value));
        }
    }

    public void attach(Converter<Void, T> callback) {

        Looper looper = Looper.myLooper();
        if (null == looper) {
            // A thread with no looper gets one prepared so a Handler can be built, but deliveries
            // run only once that thread calls Looper.loop.
            Looper.prepare();
            looper = Looper.myLooper();
        }

        attachToLooper(callback, looper);
    }

    public void detach() {
        synchronized (lock) {
            this.callback = null;
            this.looper = null;
        }
    }
}
