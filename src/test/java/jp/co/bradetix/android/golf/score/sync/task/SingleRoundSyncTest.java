package jp.co.bradetix.android.golf.score.sync.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.AuthToken;
import account.SessionManager;
import jp.co.bradetix.android.golf.score.database.DatabaseHelper;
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
import jp.co.bradetix.android.golf.score.utils.ConfigURL;

/**
 * Single-round sync from the summary screen: the server's ModifyDate against the local one decides
 * between delete, post, download and nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleRoundSyncTest {

    private static final String NO_ROUND = "<data><error_code>0</error_code><Total>0</Total><Status>1</Status></data>";
    private static final String SERVER_DATE = "2020/05/11 10:20:30";

    private static ScoreApiServer sShared;
    private static ScoreApiServer sServer;

    private Context mContext;
    private long mRoundDate;
    private long mServerDate;

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        Locale.setDefault(Locale.JAPAN);
        sServer = server();
        sServer.replies.clear();
        sServer.asked.clear();
        mContext = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the score database outlives a test; each test starts from empty score tables
        for (String table : new String[] { "ScoreBank", "ScoreBankDetail", "ScoreBankFree", "ScoreBankFreeDetail" }) {
            DatabaseHelper.getWritableDatabase(mContext).delete(table, null, null);
        }
        AuthToken token = new AuthToken();
        token.setAccessToken("token");
        SessionManager.getInstance(mContext).saveToken(token);
        mRoundDate = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN).parse("2020/05/10").getTime();
        mServerDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN).parse(SERVER_DATE).getTime();
    }

    /** The score API of this JVM's tests, and ConfigURL pointed at it. */
    public static synchronized ScoreApiServer server() throws Exception {
        if (sShared == null) {
            sShared = new ScoreApiServer();
        }
        System.setProperty(ConfigURL.KEY_URL_SCORE_API_ROOT, sShared.root());
        System.setProperty(ConfigURL.KEY_URL_SCORE_STATIC_ROOT, "https://127.0.0.1:9/");
        System.setProperty(ConfigURL.KEY_URL_SCORE_FRIEND_LIST, sShared.root() + "/friend_list/friend_api");
        if (!sShared.root().equals(ConfigURL.getInstance().getRootApiHttps())) {
            // ConfigURL reads the settings once; another test built it first
            Field instance = ConfigURL.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        return sShared;
    }

    public static String reply(String name) throws Exception {
        try (InputStream in = SingleRoundSyncTest.class.getResourceAsStream(
                "/jp/co/bradetix/android/golf/score/sync/handler/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void storeRound(long modifyDateTime, int modifyFlag) {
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
        DatabaseManager.insert(mContext, bank);
        ScoreBankDetail detail = new ScoreBankDetail();
        detail.gc_id = 12;
        detail.round_date = mRoundDate;
        detail.round_type = RoundType.FRONT.ordinal();
        detail.course_id_no = 1;
        detail.inout_type = "OUT";
        DatabaseManager.insert(mContext, detail);
    }

    private int syncRound() {
        return new SyncScoreBankTask(null, null, mContext, 12, mRoundDate, "u1").doInBackground();
    }

    private AstractScoreBank storedRound() {
        return AstractScoreBankModel.getScoreBank(mContext, 12, mRoundDate, 0);
    }

    @Test
    public void roundGoneFromTheServerIsDeletedHere() {
        storeRound(mServerDate, 3);
        sServer.replies.put("397", NO_ROUND);

        assertEquals(1, syncRound());
        assertNull(storedRound());
        assertEquals(Arrays.asList("397"), sServer.asked);
    }

    @Test
    public void newRoundIsPostedAndTakesTheServerDates() {
        storeRound(0, 0);
        sServer.replies.put("397", NO_ROUND);
        sServer.replies.put("398", "<data><error_code>0</error_code><status>1</status><ScoreId>901</ScoreId>"
                + "<CreateDate>2020/05/10 09:00:00.500</CreateDate><ModifyDate>" + SERVER_DATE + "</ModifyDate></data>");

        assertEquals(1, syncRound());
        AstractScoreBank round = storedRound();
        assertEquals(3, round.modify_flag);
        assertEquals(mServerDate, round.modify_datetime);
        assertEquals(mRoundDate, round.round_date_sync);
        assertEquals(Arrays.asList("397", "398"), sServer.asked);
    }

    @Test
    public void postToAnEndedCompetitionGivesResult6() {
        storeRound(0, 0);
        sServer.replies.put("397", NO_ROUND);
        for (String status : new String[] { "103", "104" }) {
            sServer.replies.put("398", "<data><error_code>0</error_code><status>" + status + "</status></data>");
            assertEquals(status, 6, syncRound());
            assertEquals(0, storedRound().modify_flag);
        }
    }

    @Test
    public void roundAlreadyInStepSendsNothing() throws Exception {
        storeRound(mServerDate, 3);
        sServer.replies.put("397", reply("score_down.xml"));

        assertEquals(1, syncRound());
        assertEquals(Arrays.asList("397"), sServer.asked);
    }

    @Test
    public void newerFreeRoundOnTheServerIsDownloaded() throws Exception {
        ScoreBankFree bank = new ScoreBankFree();
        bank.score_no = 5;
        bank.score_no_server = 55;
        bank.round_date = mRoundDate;
        bank.gc_name = "Test Golf Club";
        bank.modify_datetime = mServerDate - 60000;
        bank.modify_flag = 3;
        DatabaseManager.insert(mContext, bank);
        sServer.replies.put("397", reply("score_down.xml"));

        assertEquals(1, (int) new SyncScoreBankFreeTask(null, mContext, 5, mRoundDate, "u1").doInBackground());
        AstractScoreBankFree round = ScoreBankFreeModel.getScoreBankFree(mContext, 5, mRoundDate, 4);
        assertEquals(mServerDate, round.modify_datetime);
        assertEquals("Windy day", round.comment);
        assertEquals("Sato", round.member1);
        assertEquals(5, ScoreBankFreeModel.getScoreBankFreeDetail(mContext, 5, RoundType.FRONT, 4).score1);
        assertEquals(Arrays.asList("397", "397"), sServer.asked);
    }

    @Test
    public void changedFreeRoundIsPosted() {
        ScoreBankFree bank = new ScoreBankFree();
        bank.score_no = 6;
        bank.round_date = mRoundDate;
        bank.pat_flag = 1;
        DatabaseManager.insert(mContext, bank);
        ScoreBankFreeDetail detail = new ScoreBankFreeDetail();
        detail.score_no = 6;
        detail.round_type = RoundType.FRONT.ordinal();
        DatabaseManager.insert(mContext, detail);
        sServer.replies.put("397", NO_ROUND);
        sServer.replies.put("399", "<data><error_code>0</error_code><status>1</status><ScoreId>77</ScoreId>"
                + "<ModifyDate>" + SERVER_DATE + "</ModifyDate></data>");

        assertEquals(1, (int) new SyncScoreBankFreeTask(null, mContext, 6, mRoundDate, "u1").doInBackground());
        AstractScoreBankFree round = ScoreBankFreeModel.getScoreBankFree(mContext, 6, mRoundDate, 4);
        assertEquals(3, round.modify_flag);
        assertEquals(77, round.score_no_server);
        assertEquals(mServerDate, round.modify_datetime);
    }
}
