/*
 * Tests the 30-day cache of SerialCodeChecker. checkWithCache sets up watch capability detection
 * and writes one registered cache entry of a chosen age to UserPreferences. It then runs
 * checkRegistration and waits for the listener's result. The server from StandInApi gets an empty
 * folder, so a Registered answer can only come from the cache.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.watch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpsServer;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.bradetix.android.golf.score.sync.task.BulkSyncTest;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.data.SerialCodeCheckStatus;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.host.WatchStandIn;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.wear.CapabilityDetect;

/**
 * The watch's registration is taken from the 30-day cache while it is fresh, through the host's
 * watch (WatchStandIn), which answers with its serial.
 */
@RunWith(RobolectricTestRunner.class)
public class SerialCodeCheckerTest {

    /**
     * One day in milliseconds, 86,400,000; the long literal keeps checkedDaysAgo * DAY in long
     * arithmetic.
     */
    private static final long DAY = 86400L * 1000;

    /**
     * Each call replaces the stored list with one entry for WatchStandIn.SERIAL, so a later call
     * does not see the earlier call's cache.
     */
    private static SerialCodeChecker.CheckStatus checkWithCache(long checkedDaysAgo) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Capability detection is started with the app's wear capability name, and the looper is
        // idled so that the setup posted to it runs before the check.
        CapabilityDetect.setupProcessing(context.getString(R.string.wearCapabilityName));
        shadowOf(Looper.getMainLooper()).idle();
        // The entry's time is now minus the given number of days; for example, 29 days puts it
        // 2,505,600,000 ms in the past.
        new UserPreferences(context).setSerialCodeCheckStatus(new ArrayList<>(Collections.singletonList(
                new SerialCodeCheckStatus(WatchStandIn.SERIAL, System.currentTimeMillis() - checkedDaysAgo * DAY, true))));

        // A one-element array lets the anonymous listener store the status it gets.
        final SerialCodeChecker.CheckStatus[] result = new SerialCodeChecker.CheckStatus[1];
        new SerialCodeChecker(context).checkRegistration(new SerialCodeChecker.CheckListener() {
            @Override public void onResult(SerialCodeChecker.CheckStatus status) { result[0] = status; }
            @Override public void onCancelled() { }
        });
        // The wait ends once onResult has set a status; onCancelled leaves it null.
        BulkSyncTest.waitFor(() -> result[0] != null);
        return result[0];
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aCheckYoungerThanThirtyDaysAnswersWithoutTheServer() throws Exception {
        // the server does not know the code, so a registered answer can only come from the cache
        HttpsServer server = StandInApi.start(folder.newFolder());
        try {
            // 29 days falls inside the 30-day window and 31 days falls outside it, so the second
            // call must ask the server.
            assertEquals(SerialCodeChecker.CheckStatus.Registered, checkWithCache(29));
            assertEquals(SerialCodeChecker.CheckStatus.NotRegistered, checkWithCache(31));
            // the server's answer replaced the expired entry
            assertEquals(1, new UserPreferences(RuntimeEnvironment.getApplication()).getSerialCodeCheckStatus().size());
        } finally {
            // Stopping with delay 0 frees the server even when an assertion above fails.
            server.stop(0);
        }
    }
}
