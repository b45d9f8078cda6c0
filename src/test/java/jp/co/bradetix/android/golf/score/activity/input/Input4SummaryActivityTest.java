/*
 * Tests the summary screen of a round already saved in the score database. openSavedRound inserts
 * a fairway row, a round header and its first-nine scores for one course and date. It then opens
 * the summary on the finished bank with the course JSON as extras. The test reads the totals shown
 * and checks that editing starts hole entry on the working bank, with a copy of the round stored
 * there. The database caches are cleared before and after, so the inserted rows don't reach other
 * tests.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.ScoreFairWay;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

/**
 * The summary of a saved round (J9): its totals, and editing it again in hole entry.
 */
@RunWith(RobolectricTestRunner.class)
public class Input4SummaryActivityTest {

    /**
     * Runs both before and after each test, so the round inserted here is never seen by another
     * test class.
     */
    @Before
    @After
    public void freshDatabase() throws Exception {
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
    }

    private static final long ROUND_DATE = 1_600_000_000_000L;

    /** A saved round of three holes (5, 4, 6; handicap 10) on the course given, opened in its summary as Input3 does. */
    public static Input4SummaryActivity openSavedRound(String course) {
        // One player with handicap 10 on course id 1 and the front nine of inout type "1"; the
        // detail row below uses the same course, date and nine so that it belongs to this round.
        ScoreBank round = new ScoreBank();
        round.gc_id = 1001;
        round.round_date = ROUND_DATE;
        round.user_hdcp = 10;
        round.front_course_id_no = 1;
        round.front_inout_type = "1";
        ScoreBankDetail front = new ScoreBankDetail();
        front.gc_id = 1001;
        front.round_date = ROUND_DATE;
        front.course_id_no = 1;
        front.inout_type = "1";
        front.score1 = 5;
        front.score2 = 4;
        front.score3 = 6;
        // A saved nine keeps its fairway row beside its scores.
        ScoreFairWay fairway = new ScoreFairWay();
        fairway.gc_id = 1001;
        fairway.round_date = ROUND_DATE;
        fairway.course_id_no = 1;
        fairway.inout_type = "1";
        fairway.fairway_flag = "3,1,2,-1,-1,-1,-1,-1,-1";
        DatabaseManager.insert(RuntimeEnvironment.getApplication(), fairway);
        DatabaseManager.insert(RuntimeEnvironment.getApplication(), round);
        DatabaseManager.insert(RuntimeEnvironment.getApplication(), front);
        // SCORE_BANK_TYPE 0 opens the finished bank. The course JSON is parsed into GdoGCGeneral,
        // the type the screen reads from that extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Input4SummaryActivity.class)
                .putExtra("SCORE_BANK_TYPE", 0).putExtra("SCORE_BANK_GC_ID_EXTRA", 1001)
                .putExtra("SCORE_BANK_ROUND_DATE_EXTRA", ROUND_DATE)
                .putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", new Gson().fromJson(course, GdoGCGeneral.class));
        return Robolectric.buildActivity(Input4SummaryActivity.class, intent).setup().get();
    }

    @Test
    public void summaryShowsTotalsAndEditReopensHoleEntryOnACopy() {
        // Runs AsyncTask work inline so that the summary's loading is done by the time the looper
        // is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Input4SummaryActivity summary = openSavedRound(RoundSetupTest.COURSE);
        shadowOf(Looper.getMainLooper()).idle();
        // Gross is 5 + 4 + 6 = 15, and net is 15 − 10 = 5.
        assertEquals("15", ((TextView) summary.findViewById(R.id.userScoreText)).getText().toString());
        assertEquals("5", ((TextView) summary.findViewById(R.id.userNetText)).getText().toString());
        // a round of one player: the member slots show nothing
        assertEquals("", ((TextView) summary.findViewById(R.id.member2NameText)).getText().toString());
        assertEquals("", ((TextView) summary.findViewById(R.id.member3ScoreText)).getText().toString());

        summary.createIntentToEdit();
        shadowOf(Looper.getMainLooper()).idle();
        Intent edit = shadowOf(summary).getNextStartedActivity();
        assertEquals(Input3Activity.class.getName(), edit.getComponent().getClassName());
        // Editing opens hole entry on bank type 1, not 0, and the assertion below finds the round
        // stored under type 1 for the same course and date.
        assertEquals(1, edit.getIntExtra("SCORE_BANK_TYPE", 0));
        assertNotNull(AstractScoreBankModel.getScoreBank(summary, 1001, ROUND_DATE, 1));
    }
}
