/*
 * Checks the green choice that NavigationPresenter2's ShotOptions keeps per hole. It builds a
 * session over one course with one hole holding two greens, then selects, switches and rejects an
 * out-of-range index in turn, reading back the index and the left/right flag after each step.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import geo.style.Anchor;
import geo.style.Marker;
import geometry.DoublePoint;
import geometry.IntPoint;
import geometry.IntRect;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Area;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Course;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Green;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Hole;
import jp.co.bradetix.android.golf.smartgolfnavi.data.NaviDataProvider;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NaviSession;

@RunWith(RobolectricTestRunner.class)
public class NavigationPresenter2Test {

    /**
     * All greens share the same geographic pin and differ only in screen x. Each green's pin,
     * centre and 10-pixel-wide bounds sit around x, so a larger x places the green further right.
     */
    private static Green green(int x) {
        Anchor pin = new Anchor(new DoublePoint(35.004, 139.0), new IntPoint(x, 0));
        return new Green(Collections.singletonList("g" + x + ".png"), pin, new IntPoint(x, 0), new IntRect(x - 5, -5, x + 5, 5), 30, 30, 0);
    }

    /** A one-course round whose only hole has a right green (listed first) and a left one. */
    private static NaviSession roundWithTwoGreens() {
        // The tee anchor is used for both area anchors, since only the greens matter here.
        Anchor tee = new Anchor(new DoublePoint(35.0, 139.0), new IntPoint(100, 1000));
        // green(150) is listed first, at index 0, and lies to the right of green(50), at index 1.
        Hole hole = new Hole(1, 4, 1, new Area("h.png", tee, tee, Collections.<Marker>emptyList()),
                Arrays.asList(green(150), green(50)), null);
        final NaviDataProvider provider = new NaviDataProvider("1", "maker", "now", new DoublePoint(35.0, 139.0),
                Collections.singletonList(new Course(0, "Out", Collections.singletonList(hole), 1, 0, 1)));
        // Only getDataProvider is overridden, so the presenter sees just this one-course, one-hole
        // round.
        return new NaviSession() {
            @Override
            public NaviDataProvider getDataProvider() {
                return provider;
            }
        };
    }

    @Test
    public void aChosenGreenIsKeptAndTheSwitchCyclesThroughTheGreens() {
        NavigationContext.ShotOptions greens =
                NavigationPresenter2.create(RuntimeEnvironment.getApplication(), roundWithTwoGreens()).getShotOptions();

        // With nothing chosen, the value passed in comes back: -1 from getGreenIndex, and true
        // from isLeftGreen when true is passed.
        assertEquals(-1, greens.getGreenIndex(0, -1));
        assertTrue(greens.isLeftGreen(0, true));

        // Index 1 is the x=50 green, so after selecting it isLeftGreen reports true even when the
        // default passed is false.
        assertTrue(greens.selectGreen(0, 1));
        assertEquals(1, greens.getGreenIndex(0, -1));
        assertTrue(greens.isLeftGreen(0, false));

        // Switching from index 1 wraps to 0, the right green, because there are only two greens.
        greens.switchGreen(0);
        assertEquals(0, greens.getGreenIndex(0, -1));
        assertFalse(greens.isLeftGreen(0, true));

        // Index 2 is past the two greens, so selectGreen returns false and the earlier choice at
        // index 0 stays.
        assertFalse(greens.selectGreen(0, 2));
        assertEquals(0, greens.getGreenIndex(0, -1));
        assertTrue(greens.canSwitchGreen(0));
    }
}
