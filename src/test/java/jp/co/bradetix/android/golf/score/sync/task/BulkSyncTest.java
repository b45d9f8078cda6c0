/*
 * Runs bulk sync on SyncActivity under Robolectric against an HTTPS server that ScoreStandInApi
 * starts from stubs/standin/score, signed in as taro. setUp starts the server, signs in and
 * empties the score tables; tearDown stops the server and clears the session. sync() opens the
 * screen, waits for the count of rounds to sync, clicks sync and waits for the activity to finish.
 * The tests cover one free round going up and then coming back down, a PostScoreBankFreeListTask
 * run with no active network, and the button label when the screen opens without extras.
 */
package jp.co.bradetix.android.golf.score.sync.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.SessionManager;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.database.DatabaseHelper;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.ScoreBankExt;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFreeDetail;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.sync.activity.SyncActivity;
import jp.co.bradetix.android.golf.score.sync.entity.AstractSyncScoreBank;
import jp.co.bradetix.android.golf.score.sync.entity.SyncActivityInterface;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.ScoreStandInApi;

/**
 * Bulk sync on SyncActivity against the score server's stand-in: a round saved on this device goes
 * up, and once the device has lost it, the server's copy comes back down.
 */
@RunWith(RobolectricTestRunner.class)
public class BulkSyncTest {

    private HttpsServer mServer;

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        Locale.setDefault(Locale.JAPAN);
        // The server must be running before signIn and is stopped in tearDown.
        mServer = ScoreStandInApi.start(new File("stubs/standin/score"));
        ScoreStandInApi.signIn(mServer, RuntimeEnvironment.getApplication(), "taro");
        clearRounds(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        ScoreStandInApi.stop(mServer);
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clear(true);
    }

    /** The score database outlives a test; each test starts from empty score tables. */
    public static void clearRounds(Context context) {
        // A null where clause removes every row; SyncMakeScoreBankTest clears the same four
        // tables.
        for (String table : new String[] { "ScoreBank", "ScoreBankDetail", "ScoreBankFree", "ScoreBankFreeDetail" }) {
            DatabaseHelper.getWritableDatabase(context).delete(table, null, null);
        }
    }

    /**
     * Checks the condition once, then up to 400 times runs pending main-looper tasks and sleeps 25
     * ms, about 10 seconds of sleep in all. Idling delivers main-thread callbacks, and the sleep
     * gives background work time to run. The assertion fails the test if the condition is never
     * met.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean met = done.getAsBoolean();
        for (int i = 0; i < 400 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            met = done.getAsBoolean();
        }
        assertTrue(met);
    }

    /** Opens the sync screen, waits for its count of rounds to sync, syncs and gives that count. */
    private static String sync() throws Exception {
        // Opens the screen with FROM_ANALYSIS set to true.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyncActivity.class).putExtra("FROM_ANALYSIS", true);
        SyncActivity activity = Robolectric.buildActivity(SyncActivity.class, intent).setup().get();
        // This label shows "-" until the screen has counted the rounds to sync.
        TextView count = activity.findViewById(AppResources.ViewIds.left_text);
        waitFor(() -> !"-".equals(count.getText().toString()));
        String toSync = count.getText().toString();
        // Clicking this layout starts the sync; the activity finishes when it is done.
        activity.findViewById(AppResources.ViewIds.sync_layout).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The expected result code once the sync has finished.
        assertEquals(9997, shadowOf(activity).getResultCode());
        return toSync;
    }

    @Test
    public void aSavedRoundGoesUpAndComesBackDownOnceTheDeviceLostIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Local free round 6 with a comment and, on its front half, a hole 1 score of 5.
        ScoreBankFree local = new ScoreBankFree();
        local.score_no = 6;
        local.gc_name = "Local Club";
        local.round_date = 1590000000000L;
        local.pat_flag = 1;
        local.comment = "Windy day";
        DatabaseManager.insert(context, local);
        ScoreBankFreeDetail detail = new ScoreBankFreeDetail();
        detail.score_no = 6;
        detail.round_type = RoundType.FRONT.ordinal();
        detail.score1 = 5;
        DatabaseManager.insert(context, detail);

        // One round to sync. After the upload the row has modify_flag 3 and a positive server
        // number.
        assertEquals("1", sync());
        ScoreBankFree posted = (ScoreBankFree) ScoreBankFreeModel.getScoreBankFree(context, 6, 0, 4);
        assertEquals(3, posted.modify_flag);
        assertTrue(posted.score_no_server > 0);

        // Emptying the tables leaves the server's copy as the only one, so the next sync again
        // counts one round.
        clearRounds(context);
        assertEquals("1", sync());
        // The downloaded round is found by its server number and brings back the comment, the
        // course name and the hole 1 score.
        ScoreBankFree downloaded = ScoreBankFreeModel.getScoreBankFreeByScoreNoServer(context, posted.score_no_server);
        assertEquals("Windy day", downloaded.comment);
        assertEquals("Local Club", downloaded.gc_name);
        assertEquals(3, downloaded.modify_flag);
        assertEquals(5, ScoreBankFreeModel.getScoreBankFreeDetail(context, downloaded.score_no, RoundType.FRONT, 4).score1);
    }

    @Test
    public void theNetworkLostBeforeTheFreeRoundsGoUpIsReportedAsLostNotAsDone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No active network from here on.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ArrayList<AstractSyncScoreBank> free = new ArrayList<>();
        free.add(new AstractSyncScoreBank());
        // -9 marks that onStopSync has not been called yet.
        int[] stop = { -9, -9 };
        // Runs the task with one empty free round entry and the numeric arguments 3, 2, 0 and 0.
        new PostScoreBankFreeListTask(new SyncActivityInterface() {
            public void onStopSync(int complete, int total, ArrayList<BadgeDetail> badges, int holes) { stop[0] = complete; stop[1] = total; }
            public void updateSyncLoadingStatus(int step) { }
            public Context getContext() { return context; }
        }, free, "taro", 3, 2, 0, null, 0).execute(new ScoreBankExt());
        // Waits until the task reports its stop through onStopSync.
        waitFor(() -> stop[0] != -9);
        // two course rounds went up before the network went; the free round never did
        assertEquals(SyncActivityInterface.SYNC_NO_NETWORK, stop[0]);
        assertEquals(2, stop[1]);
    }

    @Test
    public void theSyncScreenOpensWithoutExtrasForAllRounds() throws Exception {
        // No extras, unlike sync(), which sets FROM_ANALYSIS.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyncActivity.class);
        SyncActivity activity = Robolectric.buildActivity(SyncActivity.class, intent).setup().get();
        TextView count = activity.findViewById(AppResources.ViewIds.left_text);
        waitFor(() -> !"-".equals(count.getText().toString()));
        // Without extras the button shows the sync-all label.
        assertEquals(activity.getString(AppResources.StringIds.sync_button_all),
                ((TextView) activity.findViewById(AppResources.ViewIds.sync_button_text)).getText().toString());
    }
}
