/*
 * Drives two screens through Robolectric and checks what they start or show. The booking test
 * clicks each button and reads the intent that click queued. The summary test first stores a round
 * in a freshly cleared database and starts the local HTTPS server from the score directory. It
 * then opens that round's summary with the extras that name it, and reads the text and button
 * label of the dialog that appears. The server and the database are reset in finally, so a failed
 * assertion leaves no state behind for the next test.
 */
package jp.co.bradetix.android.golf.score.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.co.bradetix.android.golf.score.activity.input.Input1SearchResultGolfCourseActivityTest;
import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivity;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.ScoreStandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneralList;

/**
 * Booking: each button opens its booking address in the browser and the screen stays; a saved
 * round's summary suggests booking with the text of the score server's feed (its stand-in here).
 */
@RunWith(RobolectricTestRunner.class)
public class GolfBookingActivityTest {

    @Test
    public void buttonsOpenTheSiteAndTheAppPage() {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // clicks and visibility checks below act on a laid-out screen.
        GolfBookingActivity activity = Robolectric.buildActivity(GolfBookingActivity.class).setup().get();
        // buttons and hosts are parallel arrays: index i pairs a button with the host its browser
        // intent must carry.
        int[] buttons = {AppResources.ViewIds.btn_booking_site, AppResources.ViewIds.btn_booking_app};
        String[] hosts = {"reserve.fairway.example", "t.metaps.biz"};
        for (int i = 0; i < buttons.length; i++) {
            // A true result means part of the button lies inside the window, not merely that it
            // exists in the layout.
            assertTrue(activity.findViewById(buttons[i]).getGlobalVisibleRect(new Rect()));
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // one its own click started.
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(hosts[i], browser.getData().getHost());
        }
        // Neither click may close the screen.
        assertFalse(activity.isFinishing());
    }

    /** Club 12 as the navi API stand-in knows it. */
    private static GdoGCGeneral course() throws Exception {
        // The path is relative to the test's working directory; reading throws if the file is not
        // there.
        String json = new String(Files.readAllBytes(Paths.get("stubs/standin/data/get_gdodata/12.json")), StandardCharsets.UTF_8);
        // The file holds a list wrapper; the first entry of gcs is the course handed to the
        // summary.
        return new Gson().fromJson(json, GdoGCGeneralList.class).gcs.get(0);
    }

    @Test
    public void theSummarySuggestsBookingWithTheFeedsText() throws Exception {
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
        HttpsServer server = ScoreStandInApi.start(new File("stubs/standin/score"));
        try {
            // AsyncTasks now run on the calling thread as soon as they are executed, so the
            // summary's background work finishes inside setup and idle.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            ScoreBank round = new ScoreBank();
            round.gc_id = 12;
            round.round_date = 1_600_000_000_000L;
            // This saved row is what the summary finds by course id 12 and this round date, both
            // of which are also passed as extras below.
            DatabaseManager.insert(RuntimeEnvironment.getApplication(), round);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Input4SummaryActivity.class)
                    .putExtra("SCORE_BANK_TYPE", 0).putExtra("SCORE_BANK_GC_ID_EXTRA", 12)
                    .putExtra("SCORE_BANK_ROUND_DATE_EXTRA", round.round_date)
                    .putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", course());

            Robolectric.buildActivity(Input4SummaryActivity.class, intent).setup();
            // Runs the work posted to the main looper, including showing the suggestion dialog.
            shadowOf(Looper.getMainLooper()).idle();

            String suggested = null;
            String opens = null;
            // Only dialogs that contain tv_content change the two values, and a later such dialog
            // overwrites an earlier one, so the last matching dialog is the one asserted.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView content = dialog.findViewById(AppResources.ViewIds.tv_content);
                suggested = content != null ? content.getText().toString() : suggested;
                opens = content != null ? ((TextView) dialog.findViewById(AppResources.ViewIds.btn_rept)).getText().toString() : opens;
            }
            assertEquals("Book a tee time at Lake Club from the booking app.", suggested);
            // the button that opens the booking app says so
            assertEquals("Open booking app", opens);
        } finally {
            ScoreStandInApi.stop(server);
            Input1SearchResultGolfCourseActivityTest.freshDatabase();
        }
    }
}
