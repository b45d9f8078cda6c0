/*
 * Maps between a two-point line on screen and its two geographic endpoints. update copies a
 * GeoState and rebuilds the origin and target Locations together with a scale of screen distance
 * over ground distance. The instance methods then measure bearings against the target or place a
 * Location on the screen line. update must run before them, since origin and target start at
 * latitude and longitude 0.
 */
package app.geo;

import android.graphics.PointF;
import android.location.Location;

import jp.co.bradetix.android.golf.base.GeoMath;
import jp.co.bradetix.android.golf.base.GeoUnits;

public class GeoNavigator {
    private final GeoState state = new GeoState();
    private final android.location.Location origin = new android.location.Location("");
    private final android.location.Location target = new android.location.Location("");
    /**
     * Holds the screen pixels per unit of ground distance; it keeps its previous value, initially
     * 0, when the endpoints coincide.
     */
    private double scale;

    public static float bearingBetween(Location location1, Location location2) {
        float result = 0.0F;
        // If either location is null the bearing is 0 instead of an exception.
        if (location1 != null && location2 != null) {
            result = location1.bearingTo(location2);
        }
        return result;
    }

    public static float screenBearing(float line1_beginX, float line1_beginY, float line1_endX, float line1_endY) {
        return (float) GeoMath.screenBearingDegrees(line1_beginX, line1_beginY, line1_endX, line1_endY);
    }

    public static PointF interpolate(Location beginLocation, Location endLocation, Location targetLocation, int line1_beginX, int line1_beginY, int line1_endX, int line1_endY) {
        double distanceRatio = GeoMath.distanceRatio(beginLocation, endLocation, targetLocation);
        // With a distance ratio of 0.5 and the line (100,100) to (100,500), the point before
        // rotation is (100,300). It is then passed to GeoMath.rotatePointF with the line start and
        // the negated bearing angle.
        return GeoMath.rotatePointF(line1_beginX, line1_beginY, ((line1_endX - line1_beginX) * distanceRatio) + line1_beginX, ((line1_endY - line1_beginY) * distanceRatio) + line1_beginY, -GeoMath.bearingAngleBetween(beginLocation, endLocation, targetLocation));
    }

    public float bearingTo(Location location) {
        return bearingBetween(location, this.target);
    }

    public float screenBearingFrom(float startX, float startY) {
        return screenBearing(startX, startY, this.state.getEndX(), this.state.getEndY());
    }

    public double getScale() {
        return this.scale;
    }

    public PointF interpolateTo(Location target) {
        return interpolate(this.origin, this.target, target, this.state.getStartX(), this.state.getStartY(), this.state.getEndX(), this.state.getEndY());
    }

    /**
     * state must be non-null, because its coordinates are read directly after the copy.
     */
    public void update(GeoState state) {
        this.state.copyFrom(state);
        this.origin.setLatitude(state.getStartLat());
        this.origin.setLongitude(state.getStartLng());
        this.target.setLatitude(state.getEndLat());
        this.target.setLongitude(state.getEndLng());
        float distanceByEarth = this.origin.distanceTo(this.target);
        // Example: screen points (0,0) and (300,400) give distSq 250000, so the pixel distance is
        // 500. If the converted ground distance is 250, the scale is 2.0.
        if (distanceByEarth != 0.0F) {
            this.scale = Math.sqrt(this.state.getDistSq()) / GeoUnits.metersToYards(distanceByEarth);
        }
    }
}
