package jp.co.bradetix.android.golf.smartgolfnavi.watch;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.data.SerialCodeCheckStatus;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.wear.CapabilityDetect;

/**
 * The watch's registration is taken from the 30-day cache while it is fresh. The watch (a device
 * that is not here) is played by a connected client and a node that answers with serial "W-1".
 */
@RunWith(RobolectricTestRunner.class)
public class SerialCodeCheckerTest {

    private static final long DAY = 86400L * 1000;

    /** A client that is connected and takes every call without sending it anywhere. */
    static class ConnectedClient extends GoogleApiClient {
        @Override public <A extends Api.AnyClient, R extends Result, T extends BaseImplementation.ApiMethodImpl<R, A>> T enqueue(T t) { return t; }
        @Override public <L> ListenerHolder<L> registerListener(L listener) { return ListenerHolders.createListenerHolder(listener, Looper.getMainLooper(), "test"); }
        @Override public Looper getLooper() { return Looper.getMainLooper(); }
        @Override public boolean hasConnectedApi(Api<?> api) { return true; }
        @Override public ConnectionResult getConnectionResult(Api<?> api) { return ConnectionResult.RESULT_SUCCESS; }
        @Override public void connect() { }
        @Override public ConnectionResult blockingConnect() { return ConnectionResult.RESULT_SUCCESS; }
        @Override public ConnectionResult blockingConnect(long time, TimeUnit unit) { return ConnectionResult.RESULT_SUCCESS; }
        @Override public void disconnect() { }
        @Override public void reconnect() { }
        @Override public PendingResult<Status> clearDefaultAccountAndReconnect() { return null; }
        @Override public void stopAutoManage(FragmentActivity activity) { }
        @Override public boolean isConnected() { return true; }
        @Override public boolean isConnecting() { return false; }
        @Override public void registerConnectionCallbacks(ConnectionCallbacks callbacks) { }
        @Override public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callbacks) { return false; }
        @Override public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) { }
        @Override public void registerConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) { return false; }
        @Override public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
    }

    private static void set(Object target, Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    private static SerialCodeChecker.CheckStatus checkWithCache(long checkedDaysAgo) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final Node watch = new Node() {
            @Override public String getId() { return "watch"; }
            @Override public String getDisplayName() { return "Watch"; }
            @Override public boolean isNearby() { return true; }
        };
        set(CapabilityDetect.INSTANCE, CapabilityDetect.class, "currentCapabilityInfo", new CapabilityInfo() {
            @Override public String getName() { return "navi"; }
            @Override public Set<Node> getNodes() { return Collections.singleton(watch); }
        });
        UserPreferences preferences = new UserPreferences(context);
        preferences.setSerialCodeCheckStatus(new ArrayList<>(Collections.singletonList(
                new SerialCodeCheckStatus("W-1", System.currentTimeMillis() - checkedDaysAgo * DAY, true))));

        SerialCodeChecker checker = new SerialCodeChecker(context);
        set(checker, SerialCodeChecker.class, "googleApiClient", new ConnectedClient());
        set(checker, SerialCodeChecker.class, "responseSerialCode", "W-1");
        Method callable = SerialCodeChecker.class.getDeclaredMethod("createCheckCallable");
        callable.setAccessible(true);
        return ((Callable<SerialCodeChecker.CheckStatus>) callable.invoke(checker)).call();
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aCheckYoungerThanThirtyDaysAnswersWithoutTheServer() throws Exception {
        // the server does not know the code, so a registered answer can only come from the cache
        HttpsServer server = StandInApi.start(folder.newFolder());
        try {
            assertEquals(SerialCodeChecker.CheckStatus.Registered, checkWithCache(29));
            assertEquals(SerialCodeChecker.CheckStatus.NotRegistered, checkWithCache(31));
            // the server's answer replaced the expired entry
            assertEquals(1, new UserPreferences(RuntimeEnvironment.getApplication()).getSerialCodeCheckStatus().size());
        } finally {
            server.stop(0);
        }
    }
}
