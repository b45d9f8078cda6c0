/*
 * Drives the round-entry path of the score models on the Robolectric database. startRound creates
 * a temp round from a GdoGCGeneral. The first test fetches that round's type 1 front and back
 * detail rows and its first companion's member row, writes hole values into them, then checks the
 * totals summary and a stored analysis row. The second test deletes the type 1 rows for a course
 * and date, and checks that a plain ScoreBank row with the same key survives.
 * GolfCourseModelTest.reset is called before and after every test.
 */
package jp.co.bradetix.android.golf.score.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailMember;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;
import jp.co.bradetix.android.golf.score.entity.ScoreBankTemp;
import jp.co.bradetix.android.golf.score.entity.TotalScoreSummaryEntity;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfHouse;

/** A round being entered: created in the Temp tables (type 1), scored hole by hole, totalled, removed. */
@RunWith(RobolectricTestRunner.class)
public class ScoreRoundTest {

    /**
     * Round date that keys every create and lookup in these tests; only its equality between the
     * create and the lookups matters here.
     */
    public static final long DATE = 1_600_000_000_000L;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // Called again in tearDown, so each test starts and ends from the same reset.
        GolfCourseModelTest.reset();
    }

    @After
    public void tearDown() throws Exception {
        GolfCourseModelTest.reset();
    }

    /** Starts the round as Input2 does: OUT then IN of course 1, one companion. */
    public static ScoreBankTemp startRound(Context context, String member1) {
        // The last argument of createScoreBankTemp carries this house; the first test expects
        // golf_house_id 77 back on the returned row.
        GdoGCGeneral general = new GdoGCGeneral();
        general.golfHouse = new GolfHouse();
        general.golfHouse.golfHouseId = 77;
        general.golfHouse.golfHouseName = "Sample House";
        // Of the long positional list, the tests rely only on the course id 1001 used by later
        // lookups, DATE, the member1 string and the GdoGCGeneral at the end; the other companion
        // strings are empty.
        return ScoreBankTempModel.createScoreBankTemp(context, null, null, null, 1001, "Sample Country Club", 1,
                "Me", DATE, 0, 0, 1, 1, 1, "1", 1, "2", 1, "", member1, "", null, null, null, null, 0.0, DATE,
                false, 0, null, null, "U7", null, null, null, 0, 0, 0, 0, general);
    }

    @Test
    public void holeEntriesAddUpToTheRoundTotals() {
        ScoreBankTemp round = startRound(mContext, "Hanako");
        assertEquals(77, round.golf_house_id);

        // Type 1 in these lookups selects the rows createScoreBankTemp made, as the deletion test
        // shows by removing them with the same type.
        AstractScoreBankDetail front = AstractScoreBankModel.getScoreBankDetail(mContext, 1001, DATE, RoundType.FRONT, 1);
        AstractScoreBankDetail back = AstractScoreBankModel.getScoreBankDetail(mContext, 1001, DATE, RoundType.BACK, 1);
        // Hole 1 of the front half gets score 5 and hole 9 of the back half gets 4, so the user's
        // round total should be 5 + 4 = 9.
        ScoreCommonModel.updateUserScoreWithIndex(mContext, 0, front, 1, 5);
        ScoreCommonModel.updateUserPatWithIndex(mContext, 0, front, 1, 2);
        ScoreCommonModel.updateUserScoreWithIndex(mContext, 0, back, 9, 4);
        // Member row for companion 1 on the front half; the argument after the course id picks the
        // companion.
        AstractScoreBankDetailMember member = AstractScoreBankModel.getScoreBankDetailMember(mContext, 1001, 1, DATE,
                RoundType.FRONT, 1);
        // Hole 3 score 6 for companion 1 is the only member score, so totalMember1Scores must be
        // 6.
        ScoreCommonModel.updateMemberScoreWithIndex(mContext, 0, member, 3, 6);
        // No member row is expected for companion 2, whose name was passed as an empty string.
        assertNull(AstractScoreBankModel.getScoreBankDetailMember(mContext, 1001, 2, DATE, RoundType.FRONT, 1));

        // Read back from the database so the check covers the stored row, not the object the
        // update was given.
        AstractScoreBankDetail stored = AstractScoreBankModel.getScoreBankDetail(mContext, 1001, DATE, RoundType.BACK, 1);
        assertEquals(4, stored.score9);
        // Totals across both halves of the type 1 round: user 5 + 4 = 9, putts 2 from the single
        // entered putt, companion 1 is 6, companion 2 is 0.
        TotalScoreSummaryEntity total = TotalScoreSummaryModel
                .getTotalAstractScoreBank(mContext, round, 1).getTotalScoreSummaryEntity();
        assertEquals(9, total.totalUserScores);
        assertEquals(2, total.totalUserPats);
        assertEquals(6, total.totalMember1Scores);
        assertEquals(0, total.totalMember2Scores);
        // Expected true here, where one putt value has been entered.
        assertTrue(total.flagPattingData);

        // The analysis is built on a model object, stored by createScoreAnalysis, then read back
        // by course id and round date.
        ScoreAnalysisModel analysis = new ScoreAnalysisModel();
        analysis.setGcId(1001);
        analysis.setRoundDate(DATE);
        analysis.setTotalScore(9);
        analysis.setRateBirdie(0.25f);
        ScoreCommonModel.createScoreAnalysis(mContext, analysis);
        ScoreBankAnalysis read = ScoreCommonModel.getScoreBankAnalysis(mContext, 1001, DATE);
        assertEquals(9, read.total_score);
        // rate_birdie is a float, so it is compared within a tolerance.
        assertEquals(0.25f, read.rate_birdie, 0.0001f);
    }

    @Test
    public void deletingARoundRemovesItsRowsOfThatTypeOnly() {
        // Creates the type 1 rows; a plain ScoreBank with the same course and date is added next
        // to check that deletion leaves it alone.
        startRound(mContext, "Hanako");
        jp.co.bradetix.android.golf.score.entity.ScoreBank stored = new jp.co.bradetix.android.golf.score.entity.ScoreBank();
        stored.gc_id = 1001;
        stored.round_date = DATE;
        jp.co.bradetix.android.golf.score.database.DatabaseManager.insert(mContext, stored);
        assertNotNull(AstractScoreBankModel.getScoreBank(mContext, 1001, DATE, 1));

        // The first delete of the type 1 round returns 0, and afterwards its bank, both detail
        // rows and the member row are gone.
        assertEquals(0, ScoreBankTempModel.deleteScoreBankByType(mContext, 1001, DATE, 1));
        assertNull(AstractScoreBankModel.getScoreBank(mContext, 1001, DATE, 1));
        assertNull(AstractScoreBankModel.getScoreBankDetail(mContext, 1001, DATE, RoundType.FRONT, 1));
        assertNull(AstractScoreBankModel.getScoreBankDetail(mContext, 1001, DATE, RoundType.BACK, 1));
        assertNull(AstractScoreBankModel.getScoreBankDetailMember(mContext, 1001, 1, DATE, RoundType.FRONT, 1));
        // Deleting the same type again, with nothing left, returns -1.
        assertEquals(-1, ScoreBankTempModel.deleteScoreBankByType(mContext, 1001, DATE, 1));
        // The type 0 row for the same course and date is still there.
        assertNotNull(AstractScoreBankModel.getScoreBank(mContext, 1001, DATE, 0));
    }
}
