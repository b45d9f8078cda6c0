/*
 * Swaps Play services' Wearable message, capability and channel APIs for the implementations here,
 * and supplies the client that ShadowGoogleApiClientBuilder builds. pair() must run before the app
 * reads Wearable's API fields; HostApplication calls it before the app's own onCreate. A message
 * to NODE on the request path queues the serial reply on the main looper for each registered
 * listener, and any capability query answers with NODE alone. Bytes the app writes to a channel
 * opened on NODE land in the static received map, keyed by path, when the stream is closed.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.host;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.ChannelApi;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for a watch paired with the phone (a device, which is not here), reached through Play
 * services' Wearable API as the app calls it: the Wearable client connects, one reachable watch
 * node has the capability asked for, the watch answers a message on /SerialCodeRequest with its
 * serial on /SerialCodeResponse, and it takes what the app writes to a channel it opens to it.
 */
public final class WatchStandIn {

    /** The serial this watch answers with. */
    public static final String SERIAL = "W-0001";

    /**
     * The only node there is. sendMessage and openChannel compare a node id against this id, and
     * any other id fails.
     */
    static final Node NODE = new Node() {
        @Override public String getId() { return "watch-node"; }
        @Override public String getDisplayName() { return "Watch"; }
        @Override public boolean isNearby() { return true; }
    };

    /**
     * Static, so shared by every client. Copy-on-write lets a listener add or remove listeners
     * while a queued reply is being delivered, without breaking the loop.
     */
    private static final List<MessageApi.MessageListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by channel path. A later close on the same path replaces the earlier bytes.
     */
    private static final Map<String, byte[]> received = new ConcurrentHashMap<>();

    private WatchStandIn() {
    }

    /** Pairs the watch afresh: Wearable's message, capability and channel APIs reach it. */
    static void pair() {
        // Both stores are static and outlive one application, so they are emptied on each pairing;
        // otherwise listeners and bytes from an earlier pairing would carry over.
        listeners.clear();
        received.clear();
        // MESSAGES, CAPABILITIES and CHANNELS are declared below, but class initialisation
        // finishes before pair can be called, so none of them is null here.
        ReflectionHelpers.setStaticField(Wearable.class, "MessageApi", MESSAGES);
        ReflectionHelpers.setStaticField(Wearable.class, "CapabilityApi", CAPABILITIES);
        ReflectionHelpers.setStaticField(Wearable.class, "ChannelApi", CHANNELS);
    }

    /** What the watch has taken over a channel on path, once the app closed its stream; else null. */
    public static byte[] received(String path) {
        // Null until a stream from a channel on this path is closed, and for any path never
        // opened.
        return received.get(path);
    }

    private static void onMainThread(Runnable runnable) {
        // Queued rather than run in the caller's frame, so replies and connection callbacks run on
        // the main thread whichever thread sent.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Already complete: await or a result callback gets success without waiting.
     */
    private static PendingResult<Status> ok() {
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    /**
     * Returned rather than thrown so callers write "throw notOnThisWatch()", and methods with a
     * return type still compile.
     */
    private static UnsupportedOperationException notOnThisWatch() {
        return new UnsupportedOperationException("the watch stand-in does not do this");
    }

    private static final MessageApi MESSAGES = new MessageApi() {
        @Override
        public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
            // Only this path to NODE gets a reply; any other path or node is answered with no
            // message.
            if (NODE.getId().equals(nodeId) && "/SerialCodeRequest".equals(path)) {
                onMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener set is read when the runnable runs, not at send time. With
                        // two listeners registered then, each gets its own Message carrying the
                        // serial's UTF-8 bytes.
                        for (MessageApi.MessageListener listener : listeners) {
                            listener.onMessageReceived(new Message("/SerialCodeResponse", SERIAL.getBytes(StandardCharsets.UTF_8)));
                        }
                    }
                });
            }
            // Reports delivery whenever the node id matches, whatever the path. For example,
            // "/Other" sent to "watch-node" succeeds with request id 1 but brings no reply.
            return PendingResults.immediatePendingResult((SendMessageResult) new Sent(NODE.getId().equals(nodeId)));
        }

        @Override
        public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener) {
            listeners.add(listener);
            return ok();
        }

        @Override
        public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener, Uri uri, int filter) {
            // Listeners filtered by URI are not supported; only the plain addListener registers.
            throw notOnThisWatch();
        }

        @Override
        public PendingResult<Status> removeListener(GoogleApiClient client, MessageListener listener) {
            // Removing a listener not in the list changes nothing and still returns success.
            listeners.remove(listener);
            return ok();
        }
    };

    /**
     * Delivered: request id 1 and success. Not delivered: UNKNOWN_REQUEST_ID and a Status with
     * code 4000, whose isSuccess() is false since the code is above zero.
     */
    private static final class Sent implements MessageApi.SendMessageResult {
        private final boolean delivered;

        Sent(boolean delivered) {
            this.delivered = delivered;
        }

        @Override public int getRequestId() { return delivered ? 1 : MessageApi.UNKNOWN_REQUEST_ID; }
        @Override public Status getStatus() { return delivered ? Status.RESULT_SUCCESS : new Status(4000); }
    }

    private static final class Message implements MessageEvent {
        private final String path;
        private final byte[] data;

        Message(String path, byte[] data) {
            this.path = path;
            // The array is kept as passed, so getData hands back the same bytes the sender built.
            this.data = data;
        }

        /**
         * Every event has request id 1 and comes from NODE.
         */
        @Override public int getRequestId() { return 1; }
        @Override public String getPath() { return path; }
        @Override public byte[] getData() { return data; }
        @Override public String getSourceNodeId() { return NODE.getId(); }
    }

    private static final CapabilityApi CAPABILITIES = new CapabilityApi() {
        @Override
        public PendingResult<GetCapabilityResult> getCapability(GoogleApiClient client, final String capability, int filter) {
            // Any capability name with any filter succeeds, and NODE is the only node, so a
            // capability lookup always finds the watch.
            return PendingResults.immediatePendingResult((GetCapabilityResult) new GetCapabilityResult() {
                @Override public Status getStatus() { return Status.RESULT_SUCCESS; }
                @Override public CapabilityInfo getCapability() {
                    return new CapabilityInfo() {
                        @Override public String getName() { return capability; }
                        @Override public Set<Node> getNodes() { return Collections.singleton(NODE); }
                    };
                }
            });
        }

        @Override
        public PendingResult<Status> addCapabilityListener(GoogleApiClient client, CapabilityListener listener, String capability) {
            // Capability listeners are accepted but never called, since the node set never
            // changes.
            return ok();
        }

        @Override
        public PendingResult<Status> removeCapabilityListener(GoogleApiClient client, CapabilityListener listener, String capability) {
            return ok();
        }

        @Override public PendingResult<GetAllCapabilitiesResult> getAllCapabilities(GoogleApiClient client, int filter) { throw notOnThisWatch(); }
        @Override public PendingResult<AddLocalCapabilityResult> addLocalCapability(GoogleApiClient client, String capability) { throw notOnThisWatch(); }
        @Override public PendingResult<RemoveLocalCapabilityResult> removeLocalCapability(GoogleApiClient client, String capability) { throw notOnThisWatch(); }
        @Override public PendingResult<Status> addListener(GoogleApiClient client, CapabilityListener listener, Uri uri, int filter) { throw notOnThisWatch(); }
        @Override public PendingResult<Status> removeListener(GoogleApiClient client, CapabilityListener listener) { throw notOnThisWatch(); }
    };

    private static final ChannelApi CHANNELS = new ChannelApi() {
        @Override
        public PendingResult<OpenChannelResult> openChannel(GoogleApiClient client, final String nodeId, final String path) {
            // A channel exists only for NODE's id. For any other id, getChannel is null and the
            // status has code 4000.
            final Channel channel = NODE.getId().equals(nodeId) ? new WatchChannel(path) : null;
            return PendingResults.immediatePendingResult((OpenChannelResult) new OpenChannelResult() {
                @Override public Status getStatus() { return channel != null ? Status.RESULT_SUCCESS : new Status(4000); }
                @Override public Channel getChannel() { return channel; }
            });
        }

        @Override public PendingResult<Status> addListener(GoogleApiClient client, ChannelListener listener) { throw notOnThisWatch(); }
        @Override public PendingResult<Status> removeListener(GoogleApiClient client, ChannelListener listener) { throw notOnThisWatch(); }
    };

    /** A channel to the watch: what the app writes is the watch's once the stream is closed. */
    private static final class WatchChannel implements Channel {
        private final String path;

        WatchChannel(String path) {
            this.path = path;
        }

        @Override public String getNodeId() { return NODE.getId(); }
        @Override public String getPath() { return path; }
        /**
         * Closing the channel records nothing; only closing its output stream puts bytes in
         * received.
         */
        @Override public PendingResult<Status> close(GoogleApiClient client) { return ok(); }
        @Override public PendingResult<Status> close(GoogleApiClient client, int errorCode) { return ok(); }

        @Override
        public PendingResult<GetOutputStreamResult> getOutputStream(GoogleApiClient client) {
            // Each call makes a fresh buffer. Two streams on one path each overwrite received on
            // close, so the last one closed wins.
            final OutputStream stream = new ByteArrayOutputStream() {
                @Override
                public void close() {
                    // A flush without close leaves received empty. Closing twice stores a new copy
                    // of the same bytes.
                    received.put(path, toByteArray());
                }
            };
            return PendingResults.immediatePendingResult((GetOutputStreamResult) new GetOutputStreamResult() {
                @Override public Status getStatus() { return Status.RESULT_SUCCESS; }
                @Override public OutputStream getOutputStream() { return stream; }
                // release does not close the stream, so bytes count only if the app closes it.
                @Override public void release() { }
            });
        }

        @Override public PendingResult<GetInputStreamResult> getInputStream(GoogleApiClient client) { throw notOnThisWatch(); }
        @Override public PendingResult<Status> receiveFile(GoogleApiClient client, Uri uri, boolean append) { throw notOnThisWatch(); }
        @Override public PendingResult<Status> sendFile(GoogleApiClient client, Uri uri) { throw notOnThisWatch(); }
        @Override public PendingResult<Status> sendFile(GoogleApiClient client, Uri uri, long offset, long length) { throw notOnThisWatch(); }
        @Override public PendingResult<Status> addListener(GoogleApiClient client, ChannelApi.ChannelListener listener) { throw notOnThisWatch(); }
        @Override public PendingResult<Status> removeListener(GoogleApiClient client, ChannelApi.ChannelListener listener) { throw notOnThisWatch(); }
        @Override public int describeContents() { return 0; }
        /**
         * Only the path goes into the parcel.
         */
        @Override public void writeToParcel(Parcel parcel, int flags) { parcel.writeString(path); }
    }

    /** The Wearable client: it connects at once, and connection callbacks come on the main thread. */
    static final class Client extends GoogleApiClient {
        /**
         * A copy of the builder's list. Later registrations go here and do not change the
         * builder's list.
         */
        private final List<ConnectionCallbacks> callbacks = new CopyOnWriteArrayList<>();
        /**
         * Volatile so the main thread and a test thread see the same value.
         */
        private volatile boolean connected;

        Client(List<ConnectionCallbacks> callbacks) {
            this.callbacks.addAll(callbacks);
        }

        @Override
        public void connect() {
            // A second connect while connected queues no callbacks. Each callback gets onConnected
            // once per connect that follows a disconnect.
            if (connected) {
                return;
            }
            // Set before the callbacks are queued, so isConnected is already true when connect
            // returns, ahead of any onConnected.
            connected = true;
            onMainThread(new Runnable() {
                @Override
                public void run() {
                    for (ConnectionCallbacks callback : callbacks) {
                        // No connection hint bundle is given.
                        callback.onConnected(null);
                    }
                }
            });
        }

        @Override
        public ConnectionResult blockingConnect() {
            // Connects without queuing any callback; only connect() notifies the callbacks.
            connected = true;
            return ConnectionResult.RESULT_SUCCESS;
        }

        @Override
        public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
            return blockingConnect();
        }

        @Override public void disconnect() { connected = false; }
        /**
         * After a disconnect, the callbacks are queued again.
         */
        @Override public void reconnect() { disconnect(); connect(); }
        @Override public boolean isConnected() { return connected; }
        /**
         * Connection is immediate, so no client is ever connecting.
         */
        @Override public boolean isConnecting() { return false; }
        /**
         * True for any API while connected, not only Wearable.
         */
        @Override public boolean hasConnectedApi(Api<?> api) { return connected; }
        @Override public ConnectionResult getConnectionResult(Api<?> api) { return ConnectionResult.RESULT_SUCCESS; }
        @Override public Looper getLooper() { return Looper.getMainLooper(); }
        @Override public void registerConnectionCallbacks(ConnectionCallbacks listener) { callbacks.add(listener); }
        @Override public boolean isConnectionCallbacksRegistered(ConnectionCallbacks listener) { return callbacks.contains(listener); }
        @Override public void unregisterConnectionCallbacks(ConnectionCallbacks listener) { callbacks.remove(listener); }
        /**
         * Failure listeners are dropped, since connecting never fails.
         */
        @Override public void registerConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) { return false; }
        @Override public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public PendingResult<Status> clearDefaultAccountAndReconnect() { throw notOnThisWatch(); }
        @Override public void stopAutoManage(FragmentActivity activity) { }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
    }
}
