/*
 * Reads the device location through a LocationManager supplied by the caller. It registers the
 * caller's listener for periodic updates and returns the last known fix. getLocation prefers the
 * network provider and turns to GPS only while no location is held. stopUsingGPS unregisters the
 * listener. mLocation is kept between calls, so a location found by an earlier call also makes
 * later calls skip the GPS branch.
 */
package jp.co.bradetix.android.golf.score.model;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import jp.co.bradetix.android.golf.score.utils.Logger;

public class GPSLocationTracker {

    /**
     * Update thresholds: callbacks come at least 10 m and 60 000 ms apart.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 m
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
    private LocationManager mLocationManager;
    /**
     * Set to true once getLocation finds any provider enabled; nothing here sets it back to false.
     */
    private boolean mCanGetLocation = false;
    private Location mLocation;
    private LocationListener mLocationListener;

    public GPSLocationTracker(LocationManager locationManager, LocationListener locationListener) {
        mLocationManager = locationManager;
        this.mLocationListener = locationListener;
    }

    /**
     * Returns null when both providers are disabled. It can also return null when they are enabled
     * but no last known fix exists.
     */
    public Location getLocation() {

        // getting GPS status
        boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // getting network status
        boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!isGPSEnabled && !isNetworkEnabled) {
            Logger.d("GPSLocationTracker", "no network provider is enabled");
            return null;
        } else {
            this.mCanGetLocation = true;
            // First get location from Network Provider
            if (isNetworkEnabled) {
                // Updates are requested before the last known fix is read, so the listener keeps
                // receiving locations even when this call returns null.
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, mLocationListener);
                Logger.d("GPSLocationTracker", "Network");

                if (mLocationManager != null) {
                    mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }

            // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled) {
                // GPS is asked only when no location is held yet, so a network fix always takes
                // priority over GPS.
                if(mLocation == null) {
                    mLocationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, mLocationListener);
                    Logger.d("GPSLocationTracker", "GPS Enabled");

                    if (mLocationManager != null) {
                        mLocation = mLocationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                }

            }
            return mLocation;
        }

    }

    public void stopUsingGPS() {
        if (mLocationManager != null) {
            // removeUpdates unregisters the listener from every provider it was registered with in
            // getLocation.
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    public boolean canGetLocation() {
        return this.mCanGetLocation;
    }

}
