/*
 * Tests the location pieces: LocationCodec turns CSV log lines into Location objects, and
 * DistanceFilterLocationProvider replays such a log on the main looper, dropping fixes too close
 * to the last one delivered. LocationManagerProvider forwards GPS fixes from the system
 * LocationManager. Every provider reports to the one listener, which appends to received. Replay
 * timing uses the paused main looper's virtual clock, so idleFor decides how much of a log has
 * been delivered. The last test checks that stop halts forwarding and removes the GPS request.
 */
package jp.co.bradetix.android.golf.manager.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationProvidersTest {

    /**
     * A fresh list for each test, because JUnit creates a new instance of the class for every test
     * method.
     */
    private final List<Location> received = new ArrayList<>();
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            received.add(location);
        }
    };

    @Test
    public void codecDecodesGpsLogLines() {
        LocationCodec codec = new LocationCodec();

        // Fields are a label, the time in epoch milliseconds, latitude, longitude (a leading space
        // is accepted), altitude, accuracy and provider; an accuracy of -1 leaves the fix without
        // accuracy.
        Location loc = codec.decode("2024/05/01 10:00:00,1714525200000,35.5, 139.25,12.5,-1,gps");
        assertEquals(1714525200000L, loc.getTime());
        assertEquals(35.5, loc.getLatitude(), 0);
        assertEquals(139.25, loc.getLongitude(), 0);
        assertEquals(12.5, loc.getAltitude(), 0);
        assertFalse(loc.hasAccuracy());

        // Too few fields, a non-numeric latitude and a null line each give null.
        assertNull(codec.decode("t,1,35.5,139.25,0"));
        assertNull(codec.decode("t,1,north,139.25,0,0,gps"));
        assertNull(codec.decode(null));
    }

    @Test
    public void replayDeliversOnlyFixesBeyondTheMinimumDistance() {
        // 0.0001° of latitude is about 11 m and 0.001° about 111 m; the broken line is skipped
        // without ending the replay.
        String log = "t,1000,35.0,139.0,-1,-1,gps\n"
                + "t,2000,35.0001,139.0,-1,-1,gps\n"   // about 11 m away
                + "broken line\n"
                + "t,3000,35.001,139.0,-1,-1,gps\n";   // about 111 m away
        DistanceFilterLocationProvider provider = new DistanceFilterLocationProvider(
                new ByteArrayInputStream(log.getBytes(StandardCharsets.UTF_8)), 1);
        // With a 50 m minimum, the 11 m fix is dropped and the 111 m fix passes, so the fixes at
        // times 1000 and 3000 are delivered.
        provider.setMinDistance(50);
        provider.setListener(listener);
        provider.start(1);

        // Advances the main looper's virtual clock so the replay's scheduled steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(2, received.size());
        assertEquals(1000, received.get(0).getTime());
        assertEquals(3000, received.get(1).getTime());
    }

    @Test
    public void replayResumesAfterStopAndStart() {
        String log = "t,1000,35.0,139.0,-1,-1,gps\n"
                + "t,2000,35.001,139.0,-1,-1,gps\n"
                + "t,3000,35.002,139.0,-1,-1,gps\n";
        DistanceFilterLocationProvider provider = new DistanceFilterLocationProvider(
                new ByteArrayInputStream(log.getBytes(StandardCharsets.UTF_8)), 1);
        provider.setListener(listener);
        provider.start(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After 1.5 s of virtual time only the first line has been replayed.
        assertEquals(1, received.size());

        provider.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Restarting continues from the next line and does not begin the log again: three fixes
        // arrive in all, and the last one is at time 3000.
        provider.start(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(3, received.size());
        assertEquals(3000, received.get(2).getTime());
    }

    @Test
    public void managerProviderForwardsGpsFixesUntilStopped() {
        Context context = RuntimeEnvironment.getApplication();
        // Location updates can be requested only once the fine-location permission has been
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Updates are delivered on the main looper, so each simulated fix needs idle before it
        // reaches the listener.
        LocationManagerProvider provider = new LocationManagerProvider(manager, Looper.getMainLooper());
        provider.setListener(listener);
        provider.start(1);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.5);
        fix.setLongitude(139.25);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(35.5, received.get(0).getLatitude(), 0);

        provider.stop();
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        // stop also removes the provider's GPS request from the manager, and that is why the
        // second simulated fix is not received.
        assertTrue(shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
