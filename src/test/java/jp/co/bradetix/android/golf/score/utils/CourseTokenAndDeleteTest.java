package jp.co.bradetix.android.golf.score.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.AuthToken;
import account.SessionManager;
import jp.co.bradetix.android.golf.score.database.DatabaseHelper;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.sync.task.BulkSyncTest;
import jp.co.bradetix.android.golf.score.sync.task.ScoreApiServer;
import jp.co.bradetix.android.golf.score.sync.task.SingleRoundSyncTest;

/**
 * The course API token kept for the competition and no-login clients, and deleting a scorecard
 * from the summary screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTokenAndDeleteTest {

    private static final long ROUND_DATE = 1589036400000L;

    private ScoreApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = SingleRoundSyncTest.server();
        mServer.replies.clear();
        mServer.asked.clear();
        GolfCourseDetailUtils.resetToken(RuntimeEnvironment.getApplication());
    }

    static String token(String access, String refresh, int expiresIn) {
        return "{\"error_code\":\"0\",\"access_token\":\"" + access + "\",\"refresh_token\":\"" + refresh
                + "\",\"expires_in\":" + expiresIn + "}";
    }

    @Test
    public void courseTokenIsCreatedOnceThenKept() {
        Context context = RuntimeEnvironment.getApplication();
        mServer.replies.put("/v2.5/MM/createToken", token("a1", "r1", 3600));

        assertEquals("a1", GolfCourseDetailUtils.getAccessToken(context));
        assertEquals("a1", GolfCourseDetailUtils.getAccessToken(context));
        assertEquals(Collections.singletonList("/v2.5/MM/createToken"), mServer.asked);
    }

    @Test
    public void expiredCourseTokenIsRefreshedAndAFailedCreateGivesNone() {
        Context context = RuntimeEnvironment.getApplication();
        mServer.replies.put("/v2.5/MM/createToken", token("a1", "r1", 0));
        mServer.replies.put("/v2.5/MM/refreshToken", token("a2", "r2", 3600));

        assertEquals("a1", GolfCourseDetailUtils.getAccessToken(context));
        assertEquals("a2", GolfCourseDetailUtils.getAccessToken(context));

        GolfCourseDetailUtils.resetToken(context);
        mServer.replies.put("/v2.5/MM/createToken", "{\"error_code\":\"3\"}");
        assertNull(GolfCourseDetailUtils.getAccessToken(context));
    }

    private ScoreBank storeRound(FragmentActivity activity, long modifyDateTime) {
        for (String table : new String[] { "ScoreBank", "ScoreBankDetail" }) {
            DatabaseHelper.getWritableDatabase(activity).delete(table, null, null);
        }
        ScoreBank bank = new ScoreBank();
        bank.gc_id = 12;
        bank.round_date = ROUND_DATE;
        bank.modify_datetime = modifyDateTime;
        DatabaseManager.insert(activity, bank);
        return bank;
    }

    @Test
    public void syncedScorecardIsDeletedOnTheServerToo() throws Exception {
        AuthToken session = new AuthToken();
        session.setAccessToken("token");
        session.setGdoUserId("u1");
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveToken(session);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        storeRound(activity, 1589160030000L);
        mServer.replies.put("400", "<data><error_code>0</error_code><status>1</status></data>");

        new DeleteScoreCardUtils(activity).deleteRound(0, null, null, 12, ROUND_DATE, ROUND_DATE, "u1", false);
        BulkSyncTest.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("400"), mServer.asked);
    }

    @Test
    public void unsyncedScorecardIsDeletedHereOnly() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        storeRound(activity, 0);

        new DeleteScoreCardUtils(activity).deleteRound(0, null, null, 12, ROUND_DATE, ROUND_DATE, "u1", false);
        BulkSyncTest.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertNull(AstractScoreBankModel.getScoreBank(activity, 12, ROUND_DATE, 0));
        assertTrue(mServer.asked.isEmpty());
    }
}
