/*
 * Checks two parts of GreenNavigation. The first test fixes a player south of a pin that lies due
 * north, reads the green direction with the heading at 0 and again at 170 degrees, and checks that
 * the reading moves by 170 degrees against the heading while staying within ±180. The second
 * checks how formatDistance renders values around its two boundaries.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import geo.style.Anchor;
import geo.style.Marker;
import geometry.DoublePoint;
import geometry.IntPoint;
import geometry.IntRect;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Area;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Green;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Hole;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NaviStateImpl;

@RunWith(RobolectricTestRunner.class)
public class GreenNavigationTest {

    /**
     * Builds a Location with an empty provider name and only latitude and longitude set, which is
     * all these tests feed to the navigation state.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void theGreenDirectionTurnsAgainstTheHeadingAndStaysWithinAHalfTurn() {
        // The tee's geographic and screen points pair up with the pin's. The pin is 0.004 degrees
        // north at the same longitude and moves from y 1000 to y 0 at the same x, so north on the
        // map is straight up on screen.
        Anchor tee = new Anchor(new DoublePoint(35.000, 139.000), new IntPoint(100, 1000));
        Anchor pin = new Anchor(new DoublePoint(35.004, 139.000), new IntPoint(100, 0));
        Green green = new Green(Collections.singletonList("g.png"), pin, new IntPoint(100, 0),
                new IntRect(90, -10, 110, 10), 30, 30, 0);
        Hole hole = new Hole(1, 4, 1, new Area("h.png", tee, pin, Collections.<Marker>emptyList()),
                Collections.singletonList(green), null);
        NaviStateImpl state = new NaviStateImpl();
        GreenNavigation navigation = new GreenNavigation(hole, state, null);

        // At latitude 35.001 the player stands between tee and pin on the same meridian, so the
        // green lies due north.
        state.updateLocation(at(35.001, 139.000));
        state.setHeading(0f);
        navigation.refresh();
        navigation.setGreen(at(35.004, 139.000), 0);
        float facingNorth = navigation.getGreenDirection();

        // The heading only changes after refresh is called again, so the second reading is taken
        // after a second refresh.
        state.setHeading(170f);
        navigation.refresh();
        float turned = navigation.getGreenDirection();

        assertTrue(Math.abs(turned) <= 180f);
        // The difference is folded into 0..360 so a wrapped reading still compares. For example, 0
        // facing north and -170 after turning gives 170; 10 and -160 gives 170 too.
        float difference = facingNorth - turned;
        assertEquals(170f, difference < 0 ? difference + 360f : difference, 0.5f);
    }

    @Test
    public void distancesShowAsTheScreenExpects() {
        // The test expects 20 to carry the ▼ prefix, 21 through 999 to show as plain numbers, and
        // 1000 to show as dashes.
        assertEquals("▼20", GreenNavigation.formatDistance(20));
        assertEquals("21", GreenNavigation.formatDistance(21));
        assertEquals("999", GreenNavigation.formatDistance(999));
        assertEquals("---", GreenNavigation.formatDistance(1000));
    }
}
