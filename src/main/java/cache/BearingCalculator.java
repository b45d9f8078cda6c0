/*
 * Gives the distance in yards from a destination point to a given location, adjusted for a screen
 * offset. setPoints stores origin and destination, and derives bearingOffset from the
 * origin-to-destination bearing, the screen bearing between two points and a heading. setOffset
 * caches the offset's length. measure starts from the raw distance and, when the offset is
 * non-zero, folds in the offset direction and bearingOffset to get a corrected distance. Until
 * setPoints runs, destination sits at latitude 0, longitude 0 and bearingOffset is 0.
 */
package cache;

import android.graphics.Point;
import android.location.Location;

import jp.co.bradetix.android.golf.base.GeoMath;
import jp.co.bradetix.android.golf.base.GeoUnits;

public class BearingCalculator {
    private final Location origin = new Location("");
    private final Location destination = new Location("");
    private final Point offset = new Point();
    private double offsetLength;
    private double bearingOffset;

    public double measure(Location location) {
        // distanceBetween writes the distance in meters to results[0] and the initial bearing in
        // degrees to results[1]; a two-element array is enough for both.
        float[] results = new float[2];
        Location.distanceBetween(destination.getLatitude(), destination.getLongitude(),
                location.getLatitude(), location.getLongitude(), results);
        double distance = results[0];
        double bearing = results[1];
        distance = GeoUnits.metersToYards(distance);
        // A zero offset means no correction, so the plain yard distance is returned.
        if (offset.x == 0 && offset.y == 0) {
            return distance;
        }
        // The angle is the measured bearing minus the offset's own direction and bearingOffset,
        // converted to radians for thirdSide.
        double angle = Math.toRadians(bearing - (GeoMath.bearingDegrees(0, 0, offset.x, offset.y) + bearingOffset));
        // 2辺挟角からの第三辺の算出（余弦定理）。
        return GeoMath.thirdSide(distance, offsetLength, angle);
    }

    // 参照位置、0度とする方角を与えます。
    public void setPoints(double oLat, double oLng, int x2, int y2,
                          double dLat, double dLng, int x3, int y3, double heading) {
        origin.setLatitude(oLat);
        origin.setLongitude(oLng);
        destination.setLatitude(dLat);
        destination.setLongitude(dLng);
        // bearingOffset is the difference between the geographic bearing origin-to-destination and
        // the screen bearing from (x2, y2) to (x3, y3), less heading; measure subtracts it from
        // each bearing.
        bearingOffset = (origin.bearingTo(destination) - GeoMath.screenBearingDegrees(x2, y2, x3, y3)) - heading;
    }

    // オフセットを設定します。
    public void setOffset(int x, int y) {
        // Recomputes only on change.
        if (!offset.equals(x, y)) {
            offset.x = x;
            offset.y = y;
            // The length is cached so measure does not recompute it per call.
            offsetLength = GeoMath.distanceInt(0, 0, x, y);
        }
    }
}
