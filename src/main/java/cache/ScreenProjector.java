/*
 * Gives the distance in yards from a stored location to a remote one, adjusted for a screen offset
 * relative to a pivot point. setScale turns a rotation into radians and derives scale factors from
 * size ratios, setOffset caches the offset length and setPivot fixes the screen reference point.
 * adjustDistance scales the offset into screen units, takes the signed angle between it and the
 * vector from the pivot to (cx, cy), adds the rotation and passes the angle to thirdSide. Until
 * setLocation runs, the location sits at latitude 0, longitude 0.
 */
package cache;

import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;

import jp.co.bradetix.android.golf.base.GeoMath;
import jp.co.bradetix.android.golf.base.GeoUnits;

public class ScreenProjector {
    private final Location location = new Location("");
    private final Point pivot = new Point();
    private final Point offset = new Point();
    private double offsetLength;
    private double rotation;
    private float scaleX = 1;
    private float scaleY = 1;


    public double adjustDistance(double distance, float cx, float cy) {
        // A zero offset leaves the distance unchanged.
        if (offset.x == 0 && offset.y == 0) {
            return distance;
        }
        float localX = offset.x * scaleX;
        float localY = offset.y * scaleY;
        PointF point = new PointF(cx - pivot.x, cy - pivot.y);
        // The y component of the pivot vector is negated before the angle is taken, while the
        // scaled offset is used as is.
        double angle = GeoMath.signedAngleBetweenVectors(point.x, -point.y, localX, localY) + rotation;
        // 2辺挟角からの第三辺の算出（余弦定理）。
        return GeoMath.thirdSide(distance, offsetLength, angle);
    }

    /**
     * location と remote の距離を算出する。
     * @return 距離。オフセットがある場合は画面上の位置 (cx, cy) による角度で補正される。
     */
    public double measureScreenDistance(Location remote, float cx, float cy) {
        // distanceTo returns meters, converted to yards before any correction.
        double distance = GeoUnits.metersToYards(location.distanceTo(remote));
        if (offset.x == 0 && offset.y == 0) {
            return distance;
        }
        return adjustDistance(distance, cx, cy);
    }

    public void setScale(double rotate, int aodw, int aodh, int rdw, int rdh) {
        // Stored in radians and added to every angle in adjustDistance.
        rotation = Math.toRadians(rotate);
        // Each factor is the ratio of the two sizes, for example rdw 200 over aodw 100 gives 2; a
        // zero divisor yields 1 instead of dividing by zero.
        scaleX = aodw == 0 ? 1 : (float)rdw / aodw;
        scaleY = aodh == 0 ? 1 : (float)rdh / aodh;
    }


    public void setLocation(double lat, double lng) {
        location.setLatitude(lat);
        location.setLongitude(lng);
    }


    public void setOffset(int x, int y) {
        if (!offset.equals(x, y)) {
            offset.x = x;
            offset.y = y;
            // Recomputed only when the offset changes.
            offsetLength = GeoMath.distanceInt(0, 0, x, y);
        }
    }

    public void setPivot(int x, int y) {
        pivot.x = x;
        pivot.y = y;
    }


}
