/*
 * TaskRunner that queues each task on a Handler, so tasks run in order on the thread of that
 * Handler's Looper.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.sample.worker;

import android.os.Handler;
import android.os.Looper;

public class HandlerTaskRunner implements TaskRunner {

    Handler handler;

    public HandlerTaskRunner(Looper looper) {
        this(new Handler(looper));
    }

    public HandlerTaskRunner(Handler handler) {
        this.handler = handler;
    }
    
    @Override
    public void execute(Runnable task) {
        handler.post(task);
    }

    /**
     * Leaves the Handler and its Looper untouched.
     */
    @Override
    public void dispose() {
    }
}
