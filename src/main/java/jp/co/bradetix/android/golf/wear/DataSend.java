/*
 * Pushes one file to a watch node on a worker thread and posts every stage of the transfer to the
 * caller's Callback through a main-looper Handler. sendFile checks the file and node on the
 * caller's thread, makes the shared client through setupProcessing, then hands off to send, which
 * connects, opens the channel and its output stream, and copies the file. stopSendFile sets a
 * volatile flag that the copy loop polls between chunks. endProcessing disconnects the client that
 * every send reuses.
 */
package jp.co.bradetix.android.golf.wear;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.ChannelApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Sends one file to the watch over a Wearable channel: the file size (an int) first, then its
 * bytes. Each step is reported to {@link Callback} on the main thread.
 */
public class DataSend {

    /**
     * On the main thread a full send reports onChannelOpened, onSendChannelOpened,
     * onOpponentFound, onFileSizeSent, onDataOutput per chunk and then onChannelClosed; a cancel
     * ends with onSendingCanceled instead of onChannelClosed.
     */
    public interface Callback {
        /** No watch node to send to. */
        void onNodeNotFound();

        /** The connection to the Wearable API was refused. */
        void onConnectionDenied();

        /** No channel could be opened to the node. */
        void onChannelWasEmpty();

        /**
         * Reported once the channel exists, before its output stream is requested.
         */
        void onChannelOpened();

        /**
         * Reported once the channel's output stream has been obtained.
         */
        void onSendChannelOpened();

        /** The receiver is there; fileSize bytes will be sent. */
        void onOpponentFound(int fileSize);

        /**
         * Reported after the four-byte size prefix is written and before any file bytes.
         */
        void onFileSizeSent();

        /** sent bytes of the file are out. */
        void onDataOutput(int sent);

        /**
         * Reported in place of onChannelClosed when stopSendFile takes effect during the copy.
         */
        void onSendingCanceled();

        /** error is one of {@link Constants.ChannelCloseReason}. */
        void onChannelClosed(int error);

        /** The file to send does not exist. */
        void onFileNotFound();
    }

    /**
     * Upper bound for blockingConnect in send; past it the connection counts as failed and
     * onConnectionDenied is reported.
     */
    private static final long CONNECT_TIMEOUT_SECONDS = 10;

    private final Context context;
    private final Callback callback;
    /**
     * Every Report goes through this Handler, so callbacks run on the UI thread even though send
     * runs on a worker.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Made lazily by setupProcessing and reused by every later send; endProcessing disconnects it
     * but leaves the field set.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Written by stopSendFile from any thread and read by the worker loop; volatile so the worker
     * sees the write.
     */
    private volatile boolean stopRequested;

    public DataSend(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Makes the Wearable API client; the connection is made when a file is sent. */
    public void setupProcessing() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(context).addApi(Wearable.API).build();
        }
    }

    /** Sends file to node under path, off the main thread. */
    public void sendFile(final File file, final String path, final Node node) {
        // Cleared first so a stop left over from an earlier send does not cancel this one.
        stopRequested = false;
        // These checks report on the caller's thread without connecting.
        if (file == null || !file.isFile()) {
            report(new Report() { public void to(Callback c) { c.onFileNotFound(); } });
            return;
        }
        if (node == null) {
            report(new Report() { public void to(Callback c) { c.onNodeNotFound(); } });
            return;
        }
        setupProcessing();
        // Final local so the worker thread can capture it.
        final GoogleApiClient client = googleApiClient;
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(client, file, path, node);
            }
        }).start();
    }

    private void send(GoogleApiClient client, File file, String path, Node node) {
        // Blocks for up to 10 seconds, which is why send runs on its own thread and never on the
        // main thread.
        ConnectionResult connection = client.blockingConnect(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (!connection.isSuccess()) {
            report(new Report() { public void to(Callback c) { c.onConnectionDenied(); } });
            return;
        }
        // await blocks until the open finishes; a failed status and a null channel both count as
        // no channel.
        ChannelApi.OpenChannelResult opened = Wearable.ChannelApi.openChannel(client, node.getId(), path).await();
        final Channel channel = opened.getChannel();
        if (!opened.getStatus().isSuccess() || channel == null) {
            report(new Report() { public void to(Callback c) { c.onChannelWasEmpty(); } });
            return;
        }
        report(new Report() { public void to(Callback c) { c.onChannelOpened(); } });
        Channel.GetOutputStreamResult stream = channel.getOutputStream(client).await();
        if (!stream.getStatus().isSuccess()) {
            // Closes the channel that did open, because without a stream nothing can be sent on
            // it.
            channel.close(client);
            closed(Constants.ChannelCloseReason.CLOSE_REASON_OUTPUTSIDE_CLOSED);
            return;
        }
        report(new Report() { public void to(Callback c) { c.onSendChannelOpened(); } });
        // Cast to int because the size prefix is written with writeInt.
        final int fileSize = (int) file.length();
        report(new Report() { public void to(Callback c) { c.onOpponentFound(fileSize); } });
        int reason = Constants.ChannelCloseReason.CLOSE_REASON_SUCCEEDED;
        // try-with-resources closes both streams on every exit, the cancel return included.
        try (DataOutputStream out = new DataOutputStream(stream.getOutputStream());
             InputStream in = new FileInputStream(file)) {
            // Big-endian four bytes the receiver reads first; a 40000-byte file writes 0x00009C40,
            // then its 40000 bytes.
            out.writeInt(fileSize);
            report(new Report() { public void to(Callback c) { c.onFileSizeSent(); } });
            // 16 KiB chunks; with full reads a 40000-byte file goes out as 16384, 16384 and 7232
            // bytes, reporting 16384, 32768 and 40000.
            byte[] buffer = new byte[16 * 1024];
            int sent = 0;
            int length;
            while ((length = in.read(buffer)) != -1) {
                // Checked only after a chunk is read, so a stop that comes after the last chunk is
                // ignored and the send completes.
                if (stopRequested) {
                    report(new Report() { public void to(Callback c) { c.onSendingCanceled(); } });
                    channel.close(client);
                    // Returns without onChannelClosed; the try still closes the streams.
                    return;
                }
                out.write(buffer, 0, length);
                sent += length;
                final int total = sent;
                report(new Report() { public void to(Callback c) { c.onDataOutput(total); } });
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed read or write is reported as CLOSE_REASON_INPUTSIDE_CLOSED while the client
            // is still connected, otherwise as CLOSE_REASON_DISCONNECTED.
            reason = client.isConnected()
                    ? Constants.ChannelCloseReason.CLOSE_REASON_INPUTSIDE_CLOSED
                    : Constants.ChannelCloseReason.CLOSE_REASON_DISCONNECTED;
        }
        // Reached on success and after an IOException; reason stays CLOSE_REASON_SUCCEEDED unless
        // the catch changed it.
        channel.close(client);
        closed(reason);
    }

    private void closed(final int reason) {
        report(new Report() { public void to(Callback c) { c.onChannelClosed(reason); } });
    }

    /** Stops a send in progress; the sender reports onSendingCanceled. */
    public void stopSendFile() {
        // Only sets the flag; the worker acts on it before writing its next chunk.
        stopRequested = true;
    }

    public void endProcessing() {
        // Does nothing before setupProcessing; because the client stays set, a later send connects
        // it again through blockingConnect.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    /**
     * One deferred callback call, so report can run it on the main thread.
     */
    private interface Report {
        void to(Callback callback);
    }

    private void report(final Report report) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                report.to(callback);
            }
        });
    }
}
