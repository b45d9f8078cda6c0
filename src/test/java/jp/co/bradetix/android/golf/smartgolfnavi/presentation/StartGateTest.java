/*
 * Runs SplashActivity against a local HTTPS server that StandInApi serves from a fresh temporary
 * folder holding maintenance.json and get_version/all.json. runSplash writes the given status,
 * starts the server, builds the splash and polls for the first activity it starts. The finally
 * block stops the server even when the splash throws.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.user.EntranceActivity;

/** The start gate: the splash asks the server's status and the app version, then opens the entrance. */
@RunWith(RobolectricTestRunner.class)
public class StartGateTest {

    /**
     * Each test gets its own folder, which is removed after the test, so each server's files stand
     * alone.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Intent runSplash(String maintenance) throws Exception {
        File data = folder.newFolder();
        Files.write(new File(data, "maintenance.json").toPath(), maintenance.getBytes(StandardCharsets.UTF_8));
        new File(data, "get_version").mkdirs();
        // Both tests get the same version reply, error 0 and version 1.0.0, so only the
        // maintenance file differs.
        Files.write(new File(data, "get_version/all.json").toPath(), "{\"error\":0,\"version\":\"1.0.0\"}".getBytes(StandardCharsets.UTF_8));
        HttpsServer server = StandInApi.start(data);
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            Intent next = null;
            // Polls for up to 40 rounds, each a 100 ms real sleep plus 250 ms of main-looper time,
            // about 4 s of wall time. It returns null if nothing has started by then.
            for (int step = 0; step < 40 && next == null; step++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next;
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aServerInServiceLeadsToTheEntrance() throws Exception {
        Intent next = runSplash("{\"error\":0,\"maintenanceMode\":false,\"scheduleMode\":false}");
        assertEquals(EntranceActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void maintenanceStopsAtItsDialog() throws Exception {
        // The window has already begun and runs far ahead, so the splash must stop at a showing
        // dialog and start nothing.
        Intent next = runSplash("{\"error\":0,\"maintenanceMode\":true,\"scheduleMode\":false,"
                + "\"startDate\":\"2020/01/01 00:00\",\"endDate\":\"2099/01/01 00:00\",\"maintenanceMessage\":\"down\"}");
        assertNull(next);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }
}
