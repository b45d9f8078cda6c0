/*
 * Runs a loop on one thread that writes queued byte arrays to an output stream and reads available
 * bytes from an input stream, reporting each through the listener. Other threads call push to
 * queue data and stop to end the loop; both notify on this object, which also guards the queue, to
 * cut short the loop's wait of up to 100 ms. An IOException calls onError once and ends the loop.
 */
package jp.co.bradetix.android.golf.base.async;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.Queue;

public class QueuedStreamPump implements Runnable {

    public static final String TAG = "i";

    private static final long WAIT_MILLIS = 100;

    public interface PumpListener {
        void onError();

        void onData(byte[] bytes);

        void onWritten();
    }

    private final InputStream input;
    private final OutputStream output;

    private final PumpListener listener;
    private final Queue<byte[]> writeQueue = new LinkedList<byte[]>();

    private final byte[] buffer;

    /**
     * The flag is volatile so a stop from another thread is seen by the run loop.
     */
    private volatile boolean running = true;

    public QueuedStreamPump(InputStream input,
                            OutputStream output,
                            PumpListener listener,
                            int bufferSize) {

        this.input = input;
        this.output = output;
        this.listener = listener;

        buffer = new byte[bufferSize];
    }

    private byte[] copyBytes(byte[] bytes, int n) {
        final byte[] copy = new byte[n];

        for (int i = 0; i < n; i++) {
            copy[i] = bytes[i];
        }

        return copy;
    }

    private synchronized void waitForData() {
        try {
            wait(WAIT_MILLIS);
        } catch (InterruptedException e) {
        }
    }

    private synchronized byte[] pollWrite() {
        return 0 < writeQueue.size() ? writeQueue.poll() : null;
    }

    private synchronized void enqueue(byte[] bytes) {
        // The array is cloned so later changes by the caller do not alter queued data, and notify
        // wakes the waiting run loop.
        writeQueue.add(bytes.clone());
        notify();
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;

        synchronized (this) {
            notify();
        }
    }

    public void push(byte[] command) {
        if (!running) {
            return;
        }

        if (null == command || 0 >= command.length) {
            return;
        }

        enqueue(command);
    }

    @Override
    public void run() {

        while (running) {

            try {
                final byte[] data = pollWrite();

                // At most one queued array is written per turn, between reads.
                if (null != data && 0 < data.length) {
                    // 送信
                    output.write(data);
                    listener.onWritten();
                }

                // Checking available lets the loop avoid blocking in read, so queued writes and
                // stop are still handled; with nothing to read it waits until push or stop notify
                // or 100 ms pass.
                if (0 < input.available()) {
                    // データ受信
                    int n = input.read(buffer);
                    // Only the n bytes read are copied out, since buffer is reused by the next
                    // read.
                    listener.onData(copyBytes(buffer, n));

                } else {
                    waitForData();
                }

            } catch (IOException e) {
                listener.onError();
                running = false;
            }
        }

    }
}
