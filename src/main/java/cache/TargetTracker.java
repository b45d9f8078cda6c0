/*
 * Keeps a target location found by moving from a reference point by a yard offset, rotated by a
 * base angle. setTarget marks the tracker active and sets the angle and the GeoOffset reference,
 * setOffset stores the offset in meters and update recomputes target from them. distanceTo and
 * copyTargetTo read target, so update has to run after the other setters for them to see new
 * values.
 */
package cache;

import android.location.Location;

import app.geo.GeoOffset;
import jp.co.bradetix.android.golf.base.GeoMath;
import jp.co.bradetix.android.golf.base.GeoUnits;

public class TargetTracker {
    private boolean active;
    private double offsetX, offsetY;
    private final Location target = new Location("");
    private final GeoOffset calculator = new GeoOffset();
    private double baseAngle;


    public double distanceTo(Location from) {
        if (active) {
            // Location.distanceTo gives meters, returned here without conversion to yards.
            return from.distanceTo(target);
        }
        // Before setTarget the tracker is inactive and reports 0.
        return 0;
    }


    public void setTarget(double rotate, double originLat, double originLng, int xe, int ye, double lat, double lng, int x, int y) {
        active = true;
        // baseAngle is the screen bearing from (xe, ye) to (x, y) plus rotate.
        baseAngle = GeoMath.screenBearingDegrees(xe, ye, x, y) + rotate;
        calculator.setReference(originLat, originLng, lat, lng);
    }

    public void setOffset(int x, int y) {
        // The offset is kept in meters for GeoOffset.
        offsetX = GeoUnits.yardsToMeters(x);
        offsetY = GeoUnits.yardsToMeters(y);
    }

    public void copyTargetTo(Location location) {
        // Before the first update, target still holds latitude 0, longitude 0.
        location.set(target);
    }

    // offsetX, offsetY 分、baseAngle の方向に移動した位置を target に書き込む。
    public void update() {
        if (!active) {
            return;
        }
        calculator.setUseBearing(true);
        calculator.moveByRotated(offsetX, offsetY, baseAngle);
        calculator.copyTo(target);
    }


}
