/*
 * Drives the single-round sync tasks against a local HTTPS score server built from the stubs
 * folder, and checks what each run leaves in the device database. setUp signs in as "taro",
 * empties the round tables and fixes the round date, so every test starts with no local rounds.
 * tearDown stops the server and clears the session. Each test stores a round through the helpers
 * and calls doInBackground on the test thread. It then reads the round back with the same course
 * id and date that the task was given.
 */
package jp.co.bradetix.android.golf.score.sync.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.SessionManager;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFreeDetail;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.smartgolfnavi.ScoreStandInApi;

/**
 * Single-round sync from the summary screen against the score server's stand-in: the server's
 * ModifyDate against the local one decides between delete, post, download and nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleRoundSyncTest {

    private HttpsServer mServer;
    private Context mContext;
    private long mRoundDate;

    @Before
    public void setUp() throws Exception {
        // The time zone and locale are pinned before parsing so mRoundDate is the same millisecond
        // value on every machine; the stored round, the task and the read-back all key on it.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        Locale.setDefault(Locale.JAPAN);
        mServer = ScoreStandInApi.start(new File("stubs/standin/score"));
        mContext = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScoreStandInApi.signIn(mServer, mContext, "taro");
        // Clearing leaves no rounds on the device to match the freshly started server's empty
        // round list, so only what a test stores takes part in the sync.
        BulkSyncTest.clearRounds(mContext);
        mRoundDate = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN).parse("2020/05/10").getTime();
    }

    @After
    public void tearDown() throws Exception {
        ScoreStandInApi.stop(mServer);
        SessionManager.getInstance(mContext).clear(true);
    }

    /**
     * Writes one ScoreBank header for course 12 on mRoundDate plus a single front-half detail row;
     * the tests pass modifyDateTime 0 and modifyFlag 0 for a new round, and a null compeCode keeps
     * it outside any competition.
     */
    private void storeRound(long modifyDateTime, int modifyFlag, String compeCode) {
        ScoreBank bank = new ScoreBank();
        bank.gc_id = 12;
        bank.idx = 1;
        bank.round_date = mRoundDate;
        bank.tee_no = 1;
        bank.pat_flag = 1;
        bank.front_inout_type = "OUT";
        bank.back_inout_type = "IN";
        bank.modify_datetime = modifyDateTime;
        bank.modify_flag = modifyFlag;
        bank.compe_code = compeCode;
        DatabaseManager.insert(mContext, bank);
        ScoreBankDetail detail = new ScoreBankDetail();
        detail.gc_id = 12;
        detail.round_date = mRoundDate;
        detail.round_type = RoundType.FRONT.ordinal();
        detail.course_id_no = 1;
        detail.inout_type = "OUT";
        DatabaseManager.insert(mContext, detail);
    }

    /**
     * Calling doInBackground directly runs the whole sync on the test thread and hands back its
     * int result code with no executor involved; course 12 and mRoundDate match what storeRound
     * wrote.
     */
    private int syncRound() {
        return new SyncScoreBankTask(null, null, mContext, 12, mRoundDate, "1001").doInBackground();
    }

    private AstractScoreBank storedRound() {
        return AstractScoreBankModel.getScoreBank(mContext, 12, mRoundDate, 0);
    }

    @Test
    public void aNewRoundIsPostedAndTakesTheServerDatesThenStaysAsItIs() {
        storeRound(0, 0, null);

        // A round with modify date 0 is posted. The task returns 1, and the round then carries
        // flag 3, a positive modify date taken from the server and round_date_sync equal to
        // round_date.
        assertEquals(1, syncRound());
        AstractScoreBank round = storedRound();
        assertEquals(3, round.modify_flag);
        assertTrue(round.modify_datetime > 0);
        assertEquals(mRoundDate, round.round_date_sync);

        // A second run with matching dates still returns 1 but leaves the modify date as it was,
        // so nothing was sent or downloaded again.
        assertEquals(1, syncRound());
        assertEquals(round.modify_datetime, storedRound().modify_datetime);
    }

    @Test
    public void aSyncedRoundGoneFromTheServerIsDeletedHere() {
        // A nonzero modify date with flag 3 makes this look like a round synced before, but the
        // server holds no rounds, so the task removes the local copy.
        storeRound(1589160030000L, 3, null);

        assertEquals(1, syncRound());
        assertNull(storedRound());
    }

    @Test
    public void aPostToACompetitionTheServerNoLongerHasGivesResult6() {
        // The server has no competition with this code, so the post gives result 6 and the round
        // keeps flag 0.
        storeRound(0, 0, "GONE1");

        assertEquals(6, syncRound());
        assertEquals(0, storedRound().modify_flag);
    }

    @Test
    public void aNewerFreeRoundOnTheServerIsDownloaded() {
        ScoreBankFree bank = new ScoreBankFree();
        bank.score_no = 5;
        bank.round_date = mRoundDate;
        bank.gc_name = "Test Golf Club";
        bank.pat_flag = 1;
        bank.comment = "Windy day";
        DatabaseManager.insert(mContext, bank);
        ScoreBankFreeDetail detail = new ScoreBankFreeDetail();
        detail.score_no = 5;
        detail.round_type = RoundType.FRONT.ordinal();
        DatabaseManager.insert(mContext, detail);
        // The free round is posted first so the server holds a copy with its own modify date; it
        // is read back with 4 as the last argument to get that date.
        assertEquals(1, (int) new SyncScoreBankFreeTask(null, mContext, 5, mRoundDate, "1001").doInBackground());
        AstractScoreBankFree posted = ScoreBankFreeModel.getScoreBankFree(mContext, 5, mRoundDate, 4);
        long serverDate = posted.modify_datetime;

        // the device's copy is older than the server's and was changed since
        posted.modify_datetime = serverDate - 60000;
        posted.comment = "Calm day";
        DatabaseManager.update(mContext, posted);
        // With the local modify date 60000 ms behind the server's, the task downloads: the
        // server's date and its "Windy day" comment replace the local edit.
        assertEquals(1, (int) new SyncScoreBankFreeTask(null, mContext, 5, mRoundDate, "1001").doInBackground());
        AstractScoreBankFree round = ScoreBankFreeModel.getScoreBankFree(mContext, 5, mRoundDate, 4);
        assertEquals(serverDate, round.modify_datetime);
        assertEquals("Windy day", round.comment);
    }
}
