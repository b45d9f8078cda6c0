/*
 * Opens a connection's input and output streams, runs a QueuedStreamPump over them on an executor,
 * and offers send and close for that pump. isActive checks both the executor's Future and the
 * pump's running flag before send queues data. close stops the pump, disposes the connection and
 * shuts down only an executor this class created.
 */
package jp.co.bradetix.android.golf.base.async;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 接続そのものの情報を管理するもの
 */
public class StreamSession {

    public static final String TAG = "h";

    private StreamConnection connection;
    private QueuedStreamPump pump;
    private ExecutorService executor;
    private Future<?> future;

    public StreamSession(StreamConnection connection,
                         QueuedStreamPump.PumpListener listener, int bufferSize) {
        this(null, connection, listener, bufferSize);
    }

    public StreamSession(ExecutorService executor,
                         StreamConnection connection,
                         QueuedStreamPump.PumpListener listener, int bufferSize) {

        // Only an executor made here is stored in this.executor, so close and the failure path
        // shut that one down and leave a caller's executor running.
        if (null == executor) {
            executor = Executors.newSingleThreadExecutor();
            this.executor = executor;
        }

        this.connection = connection;

        // If opening either stream fails, pump and future stay null. The session then reports
        // inactive, and send and close do nothing.
        try {
            pump = new QueuedStreamPump(this.connection.openInput(),
                    this.connection.openOutput(),
                    listener, bufferSize);

            // Submitting with a null result gives a Future that completes when the pump's run
            // returns, after stop or an IOException.
            future = executor.submit(pump, null);

        } catch (IOException e) {
            this.connection.dispose();
            if (null != this.executor) {
                this.executor.shutdownNow();
            }
        }
    }

    public boolean isActive() {
        if (null == pump
                || null == future
                || future.isCancelled()
                || future.isDone()) {
            return false;
        }

        return pump.isRunning();
    }

    public void close() {
        if (null == pump) {
            return;
        }

        // Stopping the pump before disposing lets its loop end on the next check; shutdownNow then
        // interrupts the executor thread if it is still waiting.
        pump.stop();
        connection.dispose();

        if (null != executor) {
            executor.shutdownNow();
        }
    }

    public void send(byte[] command) {

        if (!isActive()) {
            return;
        }

        if (null == command || 0 >= command.length) {
            return;
        }

        pump.push(command);
    }

}
