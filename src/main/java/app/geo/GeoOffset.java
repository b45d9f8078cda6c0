/*
 * Converts meter offsets on a local plane into a latitude and longitude near a reference point.
 * setReference stores the end point as the origin, the initial bearing from start to end, and
 * degrees per meter along each axis. moveBy or moveByRotated then writes the shifted position into
 * an internal Location, which copyTo copies out. Without setReference both steps are 0, so every
 * move yields the origin.
 */
package app.geo;

import android.graphics.PointF;
import android.location.Location;

import jp.co.bradetix.android.golf.base.GeoMath;

public class GeoOffset {
    private double initialBearing;
    private double originLat;
    private double originLng;
    private double latStep;
    private double lngStep;
    private final Location location = new Location("");
    private boolean useBearing;

    public void setUseBearing(boolean useBearing) {
        this.useBearing = useBearing;
    }

    public void moveBy(double x, double y) {
        this.moveByRotated(x, y, 0.0D);
    }

    public void moveByRotated(double x, double y, double rotation) {
        // The offset is turned by the rotation minus the reference bearing when useBearing is set,
        // or by the rotation alone otherwise, with degrees converted to radians.
        PointF point = GeoMath.rotatePointF(0.0D, 0.0D, x, y, Math.toRadians(-(this.useBearing ? this.initialBearing : 0.0D) + rotation));
        // The rotated y scales latitude and x scales longitude, so x and y are meters east and
        // north.
        double latOffset = point.y * this.latStep;
        double lngOffset = point.x * this.lngStep;
        this.location.setLatitude(this.originLat + latOffset);
        this.location.setLongitude(this.originLng + lngOffset);
    }

    public void setReference(double startLat, double startLng, double endLat, double endLng) {
        this.originLat = endLat;
        this.originLng = endLng;
        float[] results = new float[2];
        android.location.Location.distanceBetween(startLat, startLng, this.originLat, this.originLng, results);
        // Location.distanceBetween puts the distance in meters in results[0] and the initial
        // bearing in degrees in results[1].
        this.initialBearing = results[1];
        // 0.001 degree of latitude spans about 111 m, so latStep comes to roughly 9e-6 degrees per
        // meter; lngStep grows away from the equator.
        double offset = 0.001D;
        double lat = this.originLat;
        double lng = this.originLng;
        android.location.Location.distanceBetween(lat, lng, lat + offset, lng, results);
        float latDistance = results[0];
        if (latDistance == 0.0F) {
            this.latStep = 0.0D;
        } else {
            this.latStep = offset / (double) latDistance;
        }

        android.location.Location.distanceBetween(lat, lng, lat, lng + offset, results);
        float lngDistance = results[0];
        if (lngDistance == 0.0F) {
            this.lngStep = 0.0D;
        } else {
            this.lngStep = offset / (double) lngDistance;
        }

    }

    public void copyTo(Location location) {
        location.set(this.location);
    }
}
