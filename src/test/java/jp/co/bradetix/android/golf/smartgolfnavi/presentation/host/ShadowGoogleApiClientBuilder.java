/*
 * Robolectric shadow of GoogleApiClient.Builder. It collects each connection callback the app
 * registers, and on build hands them all to a WatchStandIn.Client instead of a Play services
 * client.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.host;

import com.google.android.gms.common.api.GoogleApiClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

/** Play services on this host reach only the watch stand-in: a built client is WatchStandIn's. */
@Implements(GoogleApiClient.Builder.class)
public class ShadowGoogleApiClientBuilder {

    @RealObject
    private GoogleApiClient.Builder builder;

    /**
     * Filled only by addConnectionCallbacks. Other builder settings never reach the client that
     * build returns.
     */
    private final List<GoogleApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();

    @Implementation
    protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks listener) {
        callbacks.add(listener);
        // Returning the real builder keeps the app's chained builder calls working.
        return builder;
    }

    @Implementation
    protected GoogleApiClient build() {
        return new WatchStandIn.Client(callbacks);
    }
}
