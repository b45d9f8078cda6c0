/*
 * Robolectric checks of the geometry used for course navigation: GeoMath bearings and signed
 * angles, GeoNavigator's mapping of GPS positions onto a tee-to-green screen line, TargetTracker
 * shifting a target by a yard offset, and ViewTransform's fit-centre mapping. Locations are made
 * with location(), and the results are compared within small tolerances.
 */
package app.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;

import cache.TargetTracker;
import jp.co.bradetix.android.golf.base.GeoMath;
import jp.co.bradetix.android.golf.ui.views.ViewTransform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationMathTest {

    /**
     * Location with only latitude and longitude set.
     */
    private static Location location(double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void bearingsAndSignedAngle() {
        // Compass convention: a step in the second coordinate gives 0 degrees and a step in the
        // first gives 90, so angles run clockwise.
        assertEquals(0, GeoMath.bearingDegrees(0, 0, 0, 1), 1e-9);
        assertEquals(90, GeoMath.bearingDegrees(0, 0, 1, 0), 1e-9);
        // y-down screen: straight down is 180, straight up is 0
        assertEquals(180, GeoMath.screenBearingDegrees(0, 0, 0, 1), 1e-9);
        assertEquals(0, GeoMath.screenBearingDegrees(0, 0, 0, -1), 1e-9);
        // In radians: turning from (1,0) to (0,1) gives +π/2 and the reverse turn gives −π/2.
        assertEquals(Math.PI / 2, GeoMath.signedAngleBetweenVectors(1, 0, 0, 1), 1e-9);
        assertEquals(-Math.PI / 2, GeoMath.signedAngleBetweenVectors(0, 1, 1, 0), 1e-9);
    }

    @Test
    public void navigatorMapsLocationsOntoTheScreenLine() {
        GeoNavigator navigator = new GeoNavigator();
        // tee at (0,0), green 300 px up the screen and about 111 m north
        navigator.update(new GeoState(0, 0, 35.0, 139.0, 0, -300, 35.001, 139.0));

        // Half the latitude change maps to half the screen line, (0,−150), so the mapping is
        // linear between tee and green.
        PointF half = navigator.interpolateTo(location(35.0005, 139.0));
        assertEquals(0, half.x, 1);
        assertEquals(-150, half.y, 1);
        // Seen from the tee at (0,0), the green lies straight up the screen, bearing 0.
        assertEquals(0, navigator.screenBearingFrom(0, 0), 1e-3);
        // Pixels per yard: about 111 m, or about 121.6 yd at 1.09361 yd per metre, over 300 px
        // gives about 2.47.
        assertEquals(300 / (location(35.0, 139.0).distanceTo(location(35.001, 139.0)) * 1.09361), navigator.getScale(), 1e-3);
        // A null start gives bearing 0 instead of throwing.
        assertEquals(0, GeoNavigator.bearingBetween(null, location(35.0, 139.0)), 0);
    }

    @Test
    public void trackerMovesTheTargetByTheYardOffsetInScreenDirection() {
        Location green = location(35.001, 139.0);
        TargetTracker tracker = new TargetTracker();
        // Before any setTarget the distance is 0.
        assertEquals(0, tracker.distanceTo(green), 0);

        // green drawn straight up from the origin: an offset up the screen goes north
        tracker.setTarget(0, 35.0, 139.0, 0, 0, 35.001, 139.0, 0, -100);
        // A 10-yard offset up the screen, which is 10 × 0.9144 = 9.144 m.
        tracker.setOffset(0, 10);
        tracker.update();
        Location target = new Location("");
        tracker.copyTargetTo(target);
        assertEquals(9.144, green.distanceTo(target), 0.05);
        // Screen-up matches the tee-to-green direction, which is north, so the bearing is 0.
        assertEquals(0, green.bearingTo(target), 1);

        // same course drawn to the right: up the screen is now west
        tracker.setTarget(0, 35.0, 139.0, 0, 0, 35.001, 139.0, 100, 0);
        // Only the screen drawing changed; update recomputes the target from it.
        tracker.update();
        tracker.copyTargetTo(target);
        assertEquals(9.144, green.distanceTo(target), 0.05);
        // With the green drawn to the right, screen-up is a quarter turn left of north, so the
        // bearing is −90, which is west.
        assertEquals(-90, green.bearingTo(target), 1);
    }

    @Test
    public void viewTransformFitsContentCentred() {
        ViewTransform transform = new ViewTransform();
        // Fitting 100×50 into 200×200: scale min(2, 4) = 2, content 200×100, centred with 50 px
        // above and below.
        assertEquals(2, transform.fitCenter(100, 50, 200, 200), 0);

        PointF origin = transform.mapPoint(0, 0);
        assertEquals(0, origin.x, 1e-4);
        assertEquals(50, origin.y, 1e-4);
        assertEquals(new RectF(0, 50, 200, 150), transform.mapRect(0, 0, 100, 50));

        PointF corner = new PointF(200, 150);
        // inversePoint maps the point in place and returns true; the screen corner (200,150) maps
        // back to the content corner (100,50).
        assertTrue(transform.inversePoint(corner));
        assertEquals(100, corner.x, 1e-4);
        assertEquals(50, corner.y, 1e-4);
    }
}
