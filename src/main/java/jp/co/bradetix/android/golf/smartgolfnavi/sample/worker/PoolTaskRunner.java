/*
 * TaskRunner that hands tasks to a given ExecutorService and shuts that service down when
 * disposed.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.sample.worker;

import java.util.concurrent.ExecutorService;

public class PoolTaskRunner implements TaskRunner {

    ExecutorService pool;

    public PoolTaskRunner(ExecutorService executor) {
        this.pool = executor;
    }
    
    @Override
    public void execute(Runnable task) {
        pool.execute(task);
    }

    @Override
    public void dispose() {
        // Shutdown lets queued tasks finish but rejects new ones; the check keeps repeated dispose
        // calls from calling shutdown again.
        if (!pool.isShutdown()) {
            pool.shutdown();
        }
    }
}
