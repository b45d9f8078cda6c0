package jp.co.bradetix.android.golf.smartgolfnavi.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.bradetix.android.golf.smartgolfnavi.RegistrationNotifier;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;

/** The push registration id travels to user_model.php; a refused one is retried by an alarm. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time, until a
     * service start is recorded; if none is recorded by then, started is null and the test fails.
     */
    private static Intent registerAndTakeTheServiceIntent(Application app) throws Exception {
        new GcmRegistrar(app, new RegistrationNotifier("user-7", app)).register("sender-1");
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedService() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent started = shadowOf(app).getNextStartedService();
        // getNextStartedService consumes the intent, so the second call waits for a new start.
        assertEquals(TPASIntentService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void theRegistrationIdReachesTheServerOrIsRetried() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = folder.newFolder();
        HttpsServer server = StandInApi.start(data);
        try {
            Intent refused = registerAndTakeTheServiceIntent(app);
            Robolectric.buildService(TPASIntentService.class, refused).create().get().onHandleIntent(refused);
            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            // A scheduled alarm is the retry of the refused attempt.
            assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

            // Written between the two attempts, this answer makes the second attempt succeed.
            Files.write(new File(data, "user_model/all.json").toPath(), "{\"error\":0}".getBytes(StandardCharsets.UTF_8));
            Intent accepted = registerAndTakeTheServiceIntent(app);
            Robolectric.buildService(TPASIntentService.class, accepted).create().get().onHandleIntent(accepted);
            String registered = new String(Files.readAllBytes(new File(data, "user_model/registered.txt").toPath()),
                    StandardCharsets.UTF_8);
            // The line must pair the user with the id that GcmRegistrationStore now holds,
            // separated by a tab.
            assertTrue(registered, registered.contains("user-7\t" + new GcmRegistrationStore(app).getRegistrationId()));
        } finally {
            server.stop(0);
        }
    }
}
