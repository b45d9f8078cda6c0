package jp.co.bradetix.android.golf.score.sync.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import account.AuthToken;
import account.SessionManager;
import jp.co.bradetix.android.golf.score.database.DatabaseHelper;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFreeDetail;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.sync.activity.SyncActivity;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * Bulk sync on SyncActivity: the server list is compared with the local rounds, then the round only
 * the server has is downloaded and the round only this device has is posted.
 */
@RunWith(RobolectricTestRunner.class)
public class BulkSyncTest {

    private static ScoreApiServer sServer;

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        Locale.setDefault(Locale.JAPAN);
        sServer = SingleRoundSyncTest.server();
        sServer.replies.clear();
        sServer.asked.clear();
        for (String table : new String[] { "ScoreBank", "ScoreBankDetail", "ScoreBankFree", "ScoreBankFreeDetail" }) {
            DatabaseHelper.getWritableDatabase(RuntimeEnvironment.getApplication()).delete(table, null, null);
        }
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void serverAndDeviceRoundsEndUpOnBothSides() throws Exception {
        ScoreBankFree local = new ScoreBankFree();
        local.score_no = 6;
        local.gc_name = "Local Club";
        local.round_date = 1590000000000L;
        local.pat_flag = 1;
        DatabaseManager.insert(RuntimeEnvironment.getApplication(), local);
        ScoreBankFreeDetail detail = new ScoreBankFreeDetail();
        detail.score_no = 6;
        detail.round_type = RoundType.FRONT.ordinal();
        DatabaseManager.insert(RuntimeEnvironment.getApplication(), detail);

        sServer.replies.put("396", "<data><error_code>0</error_code><scorebank_free><Round><score_no>55</score_no>"
                + "<round_date>2020/05/10</round_date><modify_datetime>2020/05/11 10:20:30</modify_datetime>"
                + "<create_datetime>2020/05/10 09:00:00.500</create_datetime><gc_name>Test Golf Club</gc_name>"
                + "</Round></scorebank_free></data>");
        sServer.replies.put("397", SingleRoundSyncTest.reply("score_down.xml"));
        sServer.replies.put("399", "<data><error_code>0</error_code><status>1</status><ScoreId>77</ScoreId>"
                + "<ModifyDate>2020/06/01 08:00:00</ModifyDate></data>");
        AuthToken token = new AuthToken();
        token.setAccessToken("token");
        token.setGdoUserId("u1");
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveToken(token);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyncActivity.class)
                .putExtra("FROM_ANALYSIS", true);
        ActivityController<SyncActivity> controller = Robolectric.buildActivity(SyncActivity.class, intent).setup();
        SyncActivity activity = controller.get();
        TextView count = activity.findViewById(AppResources.ViewIds.left_text);
        waitFor(() -> !"-".equals(count.getText().toString()));
        assertEquals("2", count.getText().toString());

        activity.findViewById(AppResources.ViewIds.sync_layout).performClick();
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(9997, shadowOf(activity).getResultCode());
        ScoreBankFree posted = (ScoreBankFree) ScoreBankFreeModel.getScoreBankFree(activity, 6, 0, 4);
        assertEquals(3, posted.modify_flag);
        assertEquals(77, posted.score_no_server);
        ScoreBankFree downloaded = ScoreBankFreeModel.getScoreBankFreeByScoreNoServer(activity, 55);
        assertEquals("Windy day", downloaded.comment);
        assertEquals(3, downloaded.modify_flag);
    }
}
