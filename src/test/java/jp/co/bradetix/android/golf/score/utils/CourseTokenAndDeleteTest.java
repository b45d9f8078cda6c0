/*
 * Covers two behaviours against the local HTTPS score server. The first is how
 * GolfCourseDetailUtils caches and refreshes the course API token kept in shared preferences. The
 * second is how DeleteScoreCardUtils removes a scorecard on the device and, for a synced round, on
 * the server as well. The token is reset before and after each test, so no test sees a token
 * cached by another. The delete tests store a bare ScoreBank row and, for the synced case, post it
 * straight to the server. They then run deleteRound and wait for the activity to finish before
 * checking both sides.
 */
package jp.co.bradetix.android.golf.score.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.SessionManager;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.sync.post.SyncMakeScoreBank;
import jp.co.bradetix.android.golf.score.sync.task.BulkSyncTest;
import jp.co.bradetix.android.golf.smartgolfnavi.ScoreStandInApi;

/**
 * The course API token kept for the competition and no-login clients, and deleting a scorecard
 * from the summary screen, against the score server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTokenAndDeleteTest {

    /**
     * Shared by the stored row, the posted body and deleteRound; being a fixed epoch value, it
     * does not depend on the default time zone.
     */
    private static final long ROUND_DATE = 1589036400000L;

    private HttpsServer mServer;
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        mServer = ScoreStandInApi.start(new File("stubs/standin/score"));
        GolfCourseDetailUtils.resetToken(mContext);
    }

    @After
    public void tearDown() throws Exception {
        ScoreStandInApi.stop(mServer);
        GolfCourseDetailUtils.resetToken(mContext);
        SessionManager.getInstance(mContext).clear(true);
    }

    @Test
    public void aCourseTokenIsKeptUntilItExpiresThenRefreshed() {
        String token = GolfCourseDetailUtils.getAccessToken(mContext);
        assertNotNull(token);
        // A second call while the token is unexpired returns the same string, showing it was kept.
        assertEquals(token, GolfCourseDetailUtils.getAccessToken(mContext));

        // An expiry of 0 lies in the past, so the next call has to refresh and gets a different
        // token.
        Constant.getPrefsEditor(mContext).putLong("COURSE_EXPRIXE_DATE", 0).commit();
        String refreshed = GolfCourseDetailUtils.getAccessToken(mContext);
        assertNotNull(refreshed);
        assertNotEquals(token, refreshed);

        // a refresh token the server does not know gives no token
        Constant.getPrefsEditor(mContext).putLong("COURSE_EXPRIXE_DATE", 0).putString("COURSE_REFRESH_TOKEN", "unknown").commit();
        assertNull(GolfCourseDetailUtils.getAccessToken(mContext));
    }

    /**
     * All rounds are cleared first so the later null check and server count see only this one row;
     * no detail rows are written.
     */
    private ScoreBank storeRound(FragmentActivity activity, long modifyDateTime) {
        BulkSyncTest.clearRounds(activity);
        ScoreBank bank = new ScoreBank();
        bank.gc_id = 12;
        bank.idx = 1;
        bank.round_date = ROUND_DATE;
        bank.modify_datetime = modifyDateTime;
        bank.front_inout_type = "OUT";
        bank.back_inout_type = "IN";
        DatabaseManager.insert(activity, bank);
        return bank;
    }

    /**
     * Fetches the round list XML for "1001" and counts the ScoreBank entries the parser builds
     * from it.
     */
    private int roundsOnTheServer() {
        return SyncScoreModel.getInstance().getSyncScoreListParser(
                SyncWebService.getInstance().getScoreListXmlResult(mContext, "1001")).getScoreBankList().size();
    }

    @Test
    public void aSyncedScorecardIsDeletedOnTheServerToo() throws Exception {
        ScoreStandInApi.signIn(mServer, mContext, "taro");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        storeRound(activity, 1589160030000L);
        // The round is posted straight through SyncWebService with a body from SyncMakeScoreBank,
        // so the server holds it before deleteRound runs.
        SyncWebService.getInstance().getPostScoreBankResult(activity, SyncMakeScoreBank.getInstance().makeBody(activity, 12,
                ROUND_DATE, "1001", Utilities.getInstance().getScoreBankExt()));
        assertEquals(1, roundsOnTheServer());

        new DeleteScoreCardUtils(activity).deleteRound(0, null, null, 12, ROUND_DATE, ROUND_DATE, "1001", false);
        // The checks below only hold once deleteRound has finished the activity, so the test polls
        // isFinishing first.
        BulkSyncTest.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertNull(AstractScoreBankModel.getScoreBank(activity, 12, ROUND_DATE, 0));
        assertEquals(0, roundsOnTheServer());
    }

    @Test
    public void anUnsyncedScorecardIsDeletedHereOnly() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Modify date 0 and no signed-in member; only the local removal is checked here.
        storeRound(activity, 0);

        new DeleteScoreCardUtils(activity).deleteRound(0, null, null, 12, ROUND_DATE, ROUND_DATE, "1001", false);
        BulkSyncTest.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertNull(AstractScoreBankModel.getScoreBank(activity, 12, ROUND_DATE, 0));
    }
}
