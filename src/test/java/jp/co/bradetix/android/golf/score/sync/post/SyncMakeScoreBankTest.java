/*
 * Checks the request bodies SyncMakeScoreBank and SyncMakeScoreBankFree build from rows inserted
 * straight into the score tables. setUp fixes the zone and locale, empties the four score tables
 * and sets the test's round date. storeRound and holes fill a course round and its two halves with
 * known values, body() builds the course-round request, and tag() pulls single element values out
 * of the text. Each test compares a few tags with the values its rows imply.
 */
package jp.co.bradetix.android.golf.score.sync.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.bradetix.android.golf.score.database.DatabaseHelper;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailParent;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFreeDetail;
import jp.co.bradetix.android.golf.score.utils.Utilities;

/**
 * The bodies that post a round (WS 398/399), built from the rows the score input stores.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncMakeScoreBankTest {

    private Context mContext;
    /**
     * Midnight of the test's round date in the default zone; the expected rounddate tag is its
     * yyyyMMdd form.
     */
    private long mRoundDate;

    @Before
    public void setUp() throws Exception {
        // Set before parsing mRoundDate so that the round date and the body's date text agree.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        Locale.setDefault(Locale.JAPAN);
        mContext = RuntimeEnvironment.getApplication();
        // the score database outlives a test; each test starts from empty score tables
        for (String table : new String[] { "ScoreBank", "ScoreBankDetail", "ScoreBankFree", "ScoreBankFreeDetail" }) {
            // A null where clause deletes every row of the table.
            DatabaseHelper.getWritableDatabase(mContext).delete(table, null, null);
        }
        mRoundDate = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN).parse("2020/05/10").getTime();
    }

    /**
     * Returns the text inside the first such element, non-greedy, or null when the element is
     * absent; the tests use null to assert a tag was left out.
     */
    static String tag(String body, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Holes 1 to 8 get the given score and hole 9 gets one more, every putt gets pat and every par
     * is 4; a score of 5 gives "5,5,5,5,5,5,5,5,6".
     */
    static void holes(AstractScoreBankDetailParent d, int score, int pat) {
        d.score1 = d.score2 = d.score3 = d.score4 = d.score5 = d.score6 = d.score7 = d.score8 = score;
        d.score9 = score + 1;
        d.pat1 = d.pat2 = d.pat3 = d.pat4 = d.pat5 = d.pat6 = d.pat7 = d.pat8 = d.pat9 = pat;
        d.par1 = d.par2 = d.par3 = d.par4 = d.par5 = d.par6 = d.par7 = d.par8 = d.par9 = 4;
    }

    /**
     * Course 12 round: front course 1 OUT, back course 2 with the given in/out value, member1
     * Sato. The modify time doubles as the create time.
     */
    private ScoreBank storeRound(String backInout, int tee, int patFlag, long modifyDateTime) {
        ScoreBank bank = new ScoreBank();
        bank.gc_id = 12;
        bank.idx = 1;
        bank.round_date = mRoundDate;
        bank.tee_no = tee;
        bank.pat_flag = patFlag;
        bank.front_course_id_no = 1;
        bank.front_inout_type = "OUT";
        bank.back_course_id_no = 2;
        bank.back_inout_type = backInout;
        bank.modify_datetime = modifyDateTime;
        bank.create_datetime = modifyDateTime;
        bank.member1 = "Sato";
        DatabaseManager.insert(mContext, bank);
        // Detail rows share the bank's course and date, and round_type holds the enum ordinal.
        for (RoundType type : new RoundType[] { RoundType.FRONT, RoundType.BACK }) {
            ScoreBankDetail detail = new ScoreBankDetail();
            detail.gc_id = 12;
            detail.round_date = mRoundDate;
            detail.round_type = type.ordinal();
            detail.course_id_no = type == RoundType.FRONT ? 1 : 2;
            detail.inout_type = type == RoundType.FRONT ? "OUT" : "IN";
            // Front scores 5 (last hole 6), back scores 4 (last hole 5), 2 putts everywhere.
            holes(detail, type == RoundType.FRONT ? 5 : 4, 2);
            DatabaseManager.insert(mContext, detail);
        }
        return bank;
    }

    /**
     * Posts as user u1 for course 12 on the test date.
     */
    private String body() throws Exception {
        return SyncMakeScoreBank.getInstance().makeBody(mContext, 12, mRoundDate, "u1",
                Utilities.getInstance().getScoreBankExt());
    }

    @Test
    public void newRoundIsPostedWithScoresPuttsAndTheTeeRate() throws Exception {
        // Modify time 0 gives mode 1 with no createdate tag; tee 2 with putts on gives course rate
        // 69.1.
        storeRound("IN", 2, 1, 0);
        String body = body();

        assertEquals("1", tag(body, "mode"));
        assertEquals("u1", tag(body, "uid"));
        assertEquals("12", tag(body, "gid"));
        assertEquals("20200510", tag(body, "rounddate"));
        // Comes from holes(): eight 5s and a 6.
        assertEquals("5,5,5,5,5,5,5,5,6", tag(body, "frontscore"));
        assertEquals("2,2,2,2,2,2,2,2,2", tag(body, "frontpat"));
        assertEquals("4,4,4,4,4,4,4,4,5", tag(body, "backscore"));
        assertEquals("69.1", tag(body, "courserate"));
        assertEquals("Sato", tag(body, "member1"));
        assertEquals("1", tag(body, "playmode"));
        assertNull(tag(body, "createdate"));
    }

    @Test
    public void syncedRoundIsAnUpdateAndPuttsOffAreSentAsZeros() throws Exception {
        // A nonzero modify time gives mode 2 and a createdate tag.
        storeRound("IN", 7, 0, 1589160030000L);
        String body = body();

        assertEquals("2", tag(body, "mode"));
        // Tee 7 gives course rate "0".
        assertEquals("0", tag(body, "courserate"));
        // With pat_flag 0 the putts go out as zeros, even though 2 is stored on every hole.
        assertEquals("0,0,0,0,0,0,0,0,0", tag(body, "frontpat"));
        assertFalse(tag(body, "createdate").isEmpty());
    }

    @Test
    public void roundWithoutBackCourseGoesUnderTheExtraKeys() throws Exception {
        // A null back in/out gives playmode 3; the front half is sent under the extra keys,
        // frontscore is absent and the course rate is "0".
        storeRound(null, 1, 1, 0);
        String body = body();

        assertEquals("3", tag(body, "playmode"));
        assertEquals("0", tag(body, "courserate"));
        assertEquals("5,5,5,5,5,5,5,5,6", tag(body, "extrascore"));
        assertEquals("OUT", tag(body, "extrainout"));
        assertNull(tag(body, "frontscore"));
    }

    @Test
    public void freeRoundSendsCourseNamesParsAndScores() throws Exception {
        // Free round number 5, keyed by score_no rather than course and date.
        ScoreBankFree bank = new ScoreBankFree();
        bank.score_no = 5;
        bank.gc_name = "Free Club";
        bank.round_date = mRoundDate;
        bank.pat_flag = 1;
        DatabaseManager.insert(mContext, bank);
        for (RoundType type : new RoundType[] { RoundType.FRONT, RoundType.BACK }) {
            ScoreBankFreeDetail detail = new ScoreBankFreeDetail();
            detail.score_no = 5;
            detail.round_type = type.ordinal();
            detail.course_name = type == RoundType.FRONT ? "East" : "West";
            // Every hole scores 6 except hole 9 (7), with 1 putt and par 4.
            holes(detail, 6, 1);
            DatabaseManager.insert(mContext, detail);
        }
        String body = SyncMakeScoreBankFree.getInstance().makeBody(mContext, 5, mRoundDate, "u1",
                Utilities.getInstance().getScoreBankExt());

        assertEquals("1", tag(body, "mode"));
        assertEquals("Free Club", tag(body, "course"));
        // A free round sends an empty course rate, unlike the "0" of course rounds.
        assertEquals("", tag(body, "courserate"));
        assertEquals("East", tag(body, "frontcourse"));
        assertEquals("West", tag(body, "backcourse"));
        // Pars from holes() are sent for free rounds.
        assertEquals("4,4,4,4,4,4,4,4,4", tag(body, "frontpar"));
        assertEquals("6,6,6,6,6,6,6,6,7", tag(body, "backscore"));
        assertEquals("1,1,1,1,1,1,1,1,1", tag(body, "backpat"));
        assertEquals("1", tag(body, "playmode"));
    }
}
