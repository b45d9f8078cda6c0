/*
 * Tests SyncScoreModel's comparison of server and client round lists, and how it stores a
 * downloaded round. sync() builds list entries keyed by gc_id and round_date, with the sync date,
 * modify time and flag the comparisons read. download() builds the XML body that
 * getScoreBankDownHandler parses, and updateScoreBank writes the parsed round into the database.
 * The model is the shared singleton; the comparison methods get all their input as arguments.
 * GolfCourseModelTest.reset is called around each test.
 */
package jp.co.bradetix.android.golf.score.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFree;
import jp.co.bradetix.android.golf.score.sync.entity.AstractSyncScoreBank;
import jp.co.bradetix.android.golf.score.sync.handler.SyncScoreDownHandler;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;

/** Sync: which rounds go up, come down or are deleted, and how a downloaded round is stored. */
@RunWith(RobolectricTestRunner.class)
public class SyncScoreModelTest {

    /**
     * Singleton from getInstance; the tests here pass every list and row in as arguments.
     */
    private final SyncScoreModel mModel = SyncScoreModel.getInstance();
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        GolfCourseModelTest.reset();
    }

    @After
    public void tearDown() throws Exception {
        GolfCourseModelTest.reset();
    }

    /**
     * Fills only the fields the comparisons read: course, round date, the date the round was last
     * synced, modify time and flag.
     */
    private static AstractSyncScoreBank sync(int gcId, long roundDate, long roundDateSync, long modified, int flag) {
        AstractSyncScoreBank s = new AstractSyncScoreBank();
        s.gc_id = gcId;
        s.round_date = roundDate;
        s.round_date_sync = roundDateSync;
        s.modify_datetime = modified;
        s.modify_flag = flag;
        return s;
    }

    @Test
    public void clientAndServerListsAreComparedByCourseAndDate() {
        // On both sides at course 10, date 100, already synced, and modified later (5) than the
        // server copy (3).
        AstractSyncScoreBank synced = sync(10, 100, 100, 5, 0);
        // Marked as synced (round_date_sync 200) but missing from the server list.
        AstractSyncScoreBank goneOnServer = sync(11, 200, 200, 5, 0);
        // Never synced: round_date_sync is 0.
        AstractSyncScoreBank neverSent = sync(12, 300, 0, 0, 0);
        ArrayList<AstractSyncScoreBank> client = new ArrayList<>(Arrays.asList(synced, goneOnServer, neverSent));
        AstractSyncScoreBank older = sync(10, 100, 0, 3, 0);
        AstractSyncScoreBank fresh = sync(13, 400, 0, 1, 0);
        ArrayList<AstractSyncScoreBank> server = new ArrayList<>(Arrays.asList(older, fresh));

        // Only goneOnServer is expected for deletion: synced still has a server match, and
        // neverSent was never synced.
        assertEquals(Arrays.asList(goneOnServer), mModel.getClientScoreListDelete(server, client, 0));
        // Client changes keep the client list's order and leave out synced, whose server copy is
        // matched and older.
        assertEquals(Arrays.asList(goneOnServer, neverSent), mModel.getClientScoreListChange(server, client, 0));
        // Only fresh is expected from the server while its course-10 copy (modify 3) is older than
        // the client's (5).
        assertEquals(Arrays.asList(fresh), mModel.getServerScoreListChange(server, client));
        // With the server copy now newer (9 against 5), it joins the download list ahead of fresh,
        // in server-list order.
        older.modify_datetime = 9;
        assertEquals(Arrays.asList(older, fresh), mModel.getServerScoreListChange(server, client));
        // With an empty server list, the very same client list object comes back, not a copy.
        assertSame(client, mModel.getClientScoreListChange(new ArrayList<>(), client, 0));
        // An empty client list gives null rather than an empty list for deletion.
        assertNull(mModel.getClientScoreListDelete(server, new ArrayList<>(), 0));

        // Free rounds with the same gc_name are told apart by create_datetime under mode argument
        // 4: a gap of 150 (1_000 against 1_150) gives no change, and a gap of 200 gives one.
        AstractSyncScoreBank free = sync(0, 0, 0, 1, 0);
        free.gc_name = "Free Club";
        free.create_datetime = 1_000;
        AstractSyncScoreBank serverFree = sync(99, 0, 0, 1, 0);
        serverFree.gc_name = "Free Club";
        serverFree.create_datetime = 1_150;
        assertTrue(mModel.getClientScoreListChange(new ArrayList<>(Arrays.asList(serverFree)),
                new ArrayList<>(Arrays.asList(free)), 4).isEmpty());
        serverFree.create_datetime = 1_200;
        assertEquals(1, mModel.getClientScoreListChange(new ArrayList<>(Arrays.asList(serverFree)),
                new ArrayList<>(Arrays.asList(free)), 4).size());
    }

    /**
     * Reply with the given Total and one round of course 1001 on 20200510. Every hole has par 4
     * and 2 putts, with score 5 on hole 1 and 4 elsewhere, so each half totals 5 + 8 × 4 = 37.
     */
    private static String download(int total) {
        StringBuilder xml = new StringBuilder("<data><error_code>0</error_code><Total>").append(total)
                .append("</Total><Score><Gid>1001</Gid><RoundDate>20200510</RoundDate>")
                .append("<FrontCourseCd>1</FrontCourseCd><FrontInoutType>1</FrontInoutType>")
                .append("<BackCourseCd>1</BackCourseCd><BackInoutType>2</BackInoutType><PatFlg>1</PatFlg>")
                .append("<ModifyDate>2020/05/11 10:20:30.123</ModifyDate><CreateDate>2020/05/10 09:00:00.500</CreateDate>");
        // The same nine holes are written under FrontScore and then under BackScore.
        for (String half : new String[] {"FrontScore", "BackScore"}) {
            for (int hole = 1; hole <= 9; hole++) {
                xml.append('<').append(half).append("><Par>4</Par><Score>").append(hole == 1 ? 5 : 4)
                        .append("</Score><Pat>2</Pat></").append(half).append('>');
            }
        }
        return xml.append("</Score></data>").toString();
    }

    @Test
    public void aDownloadedRoundReplacesTheLocalOne() {
        // The key date is converted with the same utility used for server dates, so the local row
        // shares the downloaded round's key.
        long date = DateTimeUtils.getServerSyncSingleDateTime("20200510");
        ScoreBank local = new ScoreBank();
        local.gc_id = 1001;
        local.round_date = date;
        DatabaseManager.insert(mContext, local);

        SyncScoreDownHandler handler = mModel.getScoreBankDownHandler(new HttpResponseEntity(download(1), 200));
        // Returns true and replaces the local row: one ScoreBank row remains afterwards, not two.
        assertTrue(mModel.updateScoreBank(mContext, handler, 1, 0, 77, "Sample House", null));

        assertEquals(1, DatabaseManager.getSelectionList(mContext, ScoreBank.class, null, null, null).size());
        AstractScoreBank stored = AstractScoreBankModel.getScoreBank(mContext, 1001, date, 0);
        // The stored row ends with modify_flag 3 and the golf house id passed to updateScoreBank.
        assertEquals(3, stored.modify_flag);
        assertEquals(77, stored.golf_house_id);
        // back_inout_type keeps the raw BackInoutType text "2".
        assertEquals("2", stored.back_inout_type);
        AstractScoreBankDetail front = AstractScoreBankModel.getScoreBankDetail(mContext, 1001, date, RoundType.FRONT, 0);
        assertEquals(5, front.score1);
        // 5 on hole 1 plus 4 on the other eight holes gives 37.
        assertEquals(37, front.getTotalScores());

        // A reply with Total 0 is not stored, and updateScoreBank returns false.
        assertFalse(mModel.updateScoreBank(mContext, mModel.getScoreBankDownHandler(new HttpResponseEntity(download(0), 200)),
                1, 0, 77, "Sample House", null));
    }

    @Test
    public void aFreeRoundDownloadedAgainKeepsItsNumberAndTheNextNumberStays() {
        // free rounds 1 to 3 are on this device, so the next new one is 4; round 1 is the server's 501
        ScoreBankFree old = new ScoreBankFree();
        // Local free round number 1 is linked to server score id 501.
        old.score_no = 1;
        old.score_no_server = 501;
        old.gc_name = "Free Club";
        DatabaseManager.insert(mContext, old);
        // Preference holding the next free round number; the test checks that the download leaves
        // it unchanged.
        Constant.getPrefsEditor(mContext).putInt("SCORE_BANK_FREE_SCORE_NO", 4).commit();

        // Replacing Gid with ScoreId and GName turns the same body into a free round for server id
        // 501.
        String xml = download(1).replace("<Gid>1001</Gid>", "<ScoreId>501</ScoreId><GName>Free Club</GName>");
        assertTrue(mModel.updateScoreBank(mContext, mModel.getScoreBankDownHandler(new HttpResponseEntity(xml, 200)),
                1, 4, 0, null, null));

        // Matched by server id 501, the downloaded round keeps local number 1, and the next number
        // is still 4.
        assertEquals(1, ScoreBankFreeModel.getScoreBankFreeByScoreNoServer(mContext, 501).score_no);
        assertEquals(4, Constant.getPrefs(mContext).getInt("SCORE_BANK_FREE_SCORE_NO", 1));
    }
}
