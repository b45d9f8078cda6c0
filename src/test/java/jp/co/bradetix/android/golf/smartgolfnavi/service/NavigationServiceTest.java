/*
 * Exercises NavigationService through NavigationServiceFragment, hosted in the Screen activity
 * below. open() builds a screen, attaches a fragment and asks it to start the service, so several
 * screens can be bound together. One test sends a simulated GPS fix and waits for both screens to
 * receive it. The other test closes a screen before the main looper runs, then checks that none of
 * the remaining bound connections belongs to the fragment.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.service;

import static jp.co.bradetix.android.golf.score.sync.task.BulkSyncTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The location service as the navigation screens use it: each screen's NavigationServiceFragment
 * starts and binds it, and the service hands every fix to every bound screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationServiceTest {

    /** A screen that holds the fragment, as the navigation and course tour screens do. */
    public static class Screen extends FragmentActivity implements NavigationServiceFragment.LocationCallback {
        /**
         * Each fix delivered to this screen, in the order it came; the tests read it after
         * waiting.
         */
        final List<Location> fixes = new ArrayList<>();

        @Override
        public void onLocationChanged(Location location) {
            fixes.add(location);
        }
    }

    private static ActivityController<Screen> open() {
        // setup() takes the activity through create, start and resume, so the fragment is added to
        // a running activity.
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        NavigationServiceFragment fragment = new NavigationServiceFragment();
        // commitNow attaches the fragment synchronously, so it is already attached when
        // startLocationService is called on the next line.
        screen.get().getSupportFragmentManager().beginTransaction().add(fragment, "navi service").commitNow();
        fragment.startLocationService();
        return screen;
    }

    @Test
    public void twoScreensBoundAtOnceBothGetEachFix() throws Exception {
        // The permission is granted before any screen opens, so the service can register for
        // location updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Screen first = open().get();
        Screen second = open().get();
        // Idling the main looper delivers the pending service connections for both screens.
        shadowOf(Looper.getMainLooper()).idle();

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(35.5);
        location.setLongitude(139.25);
        location.setTime(System.currentTimeMillis());
        // The fix is stamped with both the current wall-clock time and the current
        // elapsed-realtime time.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager passes the fix to every listener registered with it.
        shadowOf(manager).simulateLocation(location);

        // The test waits until both lists have a fix, not just one, which is what shows the fix
        // reaches every bound screen.
        waitFor(() -> !first.fixes.isEmpty() && !second.fixes.isEmpty());
        // A delta of 0 requires the exact latitude that was sent.
        assertEquals(35.5, second.fixes.get(0).getLatitude(), 0);
    }

    @Test
    public void aScreenClosedBeforeTheServiceConnectsLeavesNoBinding() {
        // The screen is destroyed before the looper runs, so the fragment is gone before its
        // connection could be delivered.
        open().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // other bindings (the Facebook SDK's) are not the screen's
        for (ServiceConnection connection : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            // A connection whose enclosing class is NavigationServiceFragment would be the
            // fragment's own, which means the binding outlived its screen.
            assertNotEquals(NavigationServiceFragment.class, connection.getClass().getEnclosingClass());
        }
    }
}
