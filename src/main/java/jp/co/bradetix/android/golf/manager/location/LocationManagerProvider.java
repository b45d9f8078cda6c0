/*
 * Feeds live GPS fixes from the platform LocationManager to a replaceable listener. start
 * registers the single forwarder with the GPS provider and stop unregisters it. On each callback
 * the forwarder reads listenerRef and passes the event on, or drops it when no listener is set.
 * Because the listener sits in an AtomicReference, setListener and clearListener take effect at
 * once without registering again.
 */
package jp.co.bradetix.android.golf.manager.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 実機向け位置情報プロバイダ (LocationManager ベース).
 */
public class LocationManagerProvider implements LocationProvider {

    private final LocationManager manager;
    private final Looper looper;
    private final AtomicReference<LocationListener> listenerRef = new AtomicReference<>();

    public LocationManagerProvider(LocationManager manager, Looper looper) {
        this.manager = manager;
        this.looper = looper;
    }

    @Override
    public void setListener(LocationListener listener) {
        listenerRef.set(listener);
    }

    @Override
    public void start(int interval) {
        // Without location permission the SecurityException is swallowed, so start does nothing
        // and no updates arrive.
        try {
            // interval is in seconds and is converted to milliseconds; a minimum distance of 0
            // means no distance filtering, and callbacks run on looper.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval * 1_000, 0, forwarder, looper);
        }
        catch (SecurityException e) {
            // 権限が無い場合は何もしない
        }
    }

    @Override
    public void stop() {
        manager.removeUpdates(forwarder);
    }

    @Override
    public void clearListener() {
        listenerRef.set(null);
    }

    /**
     * The same listener object is registered and removed, so removeUpdates in stop matches what
     * start registered.
     */
    public final LocationListener forwarder = new LocationListener() {
        @Override
        public void onProviderDisabled(String name) {
            LocationListener listener = listenerRef.get();
            if (null != listener) {
                listener.onProviderDisabled(name);
            }
        }

        @Override
        public void onProviderEnabled(String name) {
            LocationListener listener = listenerRef.get();
            if (null != listener) {
                listener.onProviderEnabled(name);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LocationListener listener = listenerRef.get();
            if (null != listener) {
                listener.onStatusChanged(provider, status, extras);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            LocationListener listener = listenerRef.get();
            if (null != listener) {
                listener.onLocationChanged(location);
            }
        }

    };

}
