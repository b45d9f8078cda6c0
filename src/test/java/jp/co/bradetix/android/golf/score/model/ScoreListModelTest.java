/*
 * Builds a score history from three stores and checks how they merge. The stores hold two rounds
 * of course 1001 a day apart, an edited copy dated a day later whose master date is the second
 * round, and a free round on the first day. types turns a list into scoreType@day pairs, so one
 * string shows order, kind and day. Soft delete and delete are checked through the same list.
 */
package jp.co.bradetix.android.golf.score.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.ScoreBankTemp;

/** The score history: stored, edited (Temp) and free rounds merged into one list. */
@RunWith(RobolectricTestRunner.class)
public class ScoreListModelTest {

    /**
     * Three dates 86,400,000 ms (one day) apart, so types can tell them apart by equality.
     */
    private static final long D1 = 1_500_000_000_000L, D2 = D1 + 86_400_000L, D3 = D2 + 86_400_000L;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // Clears the helpers so the rows below go into the new application's database.
        GolfCourseModelTest.reset();
        ScoreBank a = new ScoreBank();
        a.gc_id = 1001;
        a.round_date = D1;
        DatabaseManager.insert(mContext, a);
        ScoreBank b = new ScoreBank();
        b.gc_id = 1001;
        b.round_date = D2;
        DatabaseManager.insert(mContext, b);
        ScoreBankTemp edit = new ScoreBankTemp();
        edit.gc_id = 1001;
        edit.round_date = D3;
        edit.round_date_master = D2;
        DatabaseManager.insert(mContext, edit);
        ScoreBankFree free = new ScoreBankFree();
        free.score_no = 5;
        free.gc_name = "Free Club";
        free.round_date = D1;
        DatabaseManager.insert(mContext, free);
    }

    @After
    public void tearDown() throws Exception {
        GolfCourseModelTest.reset();
    }

    private static String types(ArrayList<ScoreListModel> list) {
        StringBuilder sb = new StringBuilder();
        // Any date other than D1 or D2 is shown as day 3.
        for (ScoreListModel m : list) sb.append(m.getScoreType()).append('@').append(m.getRoundDate() == D1 ? 1
                : m.getRoundDate() == D2 ? 2 : 3).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void anEditedRoundIsListedInPlaceOfItsMaster() {
        ScoreListModel model = new ScoreListModel(0, 0);
        // With the flag true, the edit (type 1, day 3) takes the place of its day 2 master,
        // followed by the stored day 1 round and the free round (type 4), and a conflict is
        // reported.
        ArrayList<ScoreListModel> all = model.getLimitScoreList(mContext, 0, 0, true, 10);
        assertEquals("1@3 0@1 4@1", types(all));
        assertTrue(model.hasScoreConflict());

        ScoreListModel unfiltered = new ScoreListModel(0, 0);
        // With false, the stored rounds are listed as they are and no conflict is set.
        assertEquals("0@2 0@1 4@1", types(unfiltered.getLimitScoreList(mContext, 0, 0, false, 10)));
        assertFalse(unfiltered.hasScoreConflict());
        // Filtering by course 1001 leaves out the free round.
        assertEquals("0@2 0@1", types(new ScoreListModel(0, 0).getLimitScoreList(mContext, 1001, 0, false, 10)));
    }

    @Test
    public void softDeleteHidesARoundAndDeleteRemovesIt() {
        // Type 0 is keyed by course and date, and type 4 by the free round's score_no 5.
        ScoreListModel.getInstance().setFlagDeleteScoreList(mContext, 0, 1001, D1);
        ScoreListModel.getInstance().setFlagDeleteScoreList(mContext, 4, 5, D1);
        assertEquals("1@3", types(new ScoreListModel(0, 0).getLimitScoreList(mContext, 0, 0, true, 10)));
        // The soft-deleted row stays stored with modify_flag 2; it is only hidden from the list.
        assertEquals(2, AstractScoreBankModel.getScoreBank(mContext, 1001, D1, 0).modify_flag);

        // Deleting the edit removes its row, so the list shows the master round on day 2 again.
        ScoreListModel.getInstance().deleteScoreList(mContext, 1, 1001, D3);
        assertNull(AstractScoreBankModel.getScoreBank(mContext, 1001, D3, 1));
        assertEquals("0@2", types(new ScoreListModel(0, 0).getLimitScoreList(mContext, 0, 0, true, 10)));
    }
}
