/*
 * Covers the history tab and ScoreGuideActivity, both reading rounds stored as ScoreBankFree rows.
 * The first test inserts a row straight through DatabaseManager, waits for the tab's loader, and
 * checks the summary intent a row opens. The second leaves a round cache written by
 * LocalCacheUtils, which the guide saves when it starts before reloading its list; it then checks
 * that a row opens its summary and that deleting a selected round goes through a confirm dialog
 * and removes the row. The database is cleared before and after each test.
 */
package jp.co.bradetix.android.golf.score.activity.input.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.activity.input.Input1SearchResultGolfCourseActivityTest;
import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivity;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.utils.LocalCacheUtils;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.ScoreGuideActivity;

/**
 * The history tab (J11) and the score guide (J16): a saved round is listed, tapping its row opens
 * its summary, and delete asks before it deletes.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreHistoryFragmentTest {

    /**
     * Clearing on both sides keeps the rows inserted here out of other tests.
     */
    @Before
    @After
    public void freshDatabase() throws Exception {
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
    }

    @Test
    public void savedRoundIsListedAndOpensItsSummary() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The round is dated an hour back (3,600,000 ms) and uses score_no 7, which comes back as
        // the course id extra.
        ScoreBankFree round = new ScoreBankFree();
        round.score_no = 7;
        round.gc_name = "Hill Course";
        round.round_date = System.currentTimeMillis() - 3_600_000L;
        DatabaseManager.insert(host, round);
        host.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        ScoreHistoryFragment history = (ScoreHistoryFragment) host.getSupportFragmentManager()
                .findFragmentByTag(host.getString(R.string.tabList));
        ViewGroup list = history.getView().findViewById(R.id.score_recycler_view);

        // The page loads on the loader's own thread; until it comes the adapter holds only its header and footer.
        for (int i = 0; i < 100 && ((RecyclerView) list.getChildAt(0)).getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Position 1 is the first round after the header.
        history.onItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        Intent summary = shadowOf(host).getNextStartedActivity();
        assertEquals(Input4SummaryActivity.class.getName(), summary.getComponent().getClassName());
        // The summary is opened with bank type 4, and the round date must pass through unchanged
        // as a long so the summary can look the round up by course and date.
        assertEquals(4, summary.getIntExtra("SCORE_BANK_TYPE", -1));
        assertEquals(7, summary.getIntExtra("SCORE_BANK_GC_ID_EXTRA", 0));
        assertEquals(round.round_date, summary.getLongExtra("SCORE_BANK_ROUND_DATE_EXTRA", 0));
    }

    @Test
    public void scoreGuideRowOpensItsSummaryAndDeleteAsksFirstWithNoProgressLeftAfterASave() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        ScoreBankFree round = new ScoreBankFree();
        round.score_no = 8;
        round.gc_name = "Lake Course";
        round.round_date = System.currentTimeMillis() - 3_600_000L;
        DatabaseManager.insert(context, round);
        // a round just finished in hole entry waits in the round cache
        ArrayList<ScoreInputEntity> holes = new ArrayList<>();
        holes.add(new ScoreInputEntity());
        // With an entry cache on disk the guide saves it on launch, which is why the cache file
        // must be gone once the list has reloaded.
        LocalCacheUtils.createXml(holes, context, 1);
        assertTrue(LocalCacheUtils.fileExists(context));

        ScoreGuideActivity guide = Robolectric.buildActivity(ScoreGuideActivity.class).setup().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) guide.findViewById(R.id.score_recycler_view)).getChildAt(0);
        // the reload after the save ends on the loader's thread; till then row 1 is the footer
        for (int i = 0; i < 100 && (list.findViewHolderForAdapterPosition(1) == null
                || list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.course_name) == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(LocalCacheUtils.fileExists(context));
        // The save's progress dialog must be dismissed once the reload ends.
        assertNull(guide.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Lake Course", ((TextView) row.findViewById(R.id.course_name)).getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent summary = shadowOf(guide).getNextStartedActivity();
        assertEquals(Input4SummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals(8, summary.getIntExtra("SCORE_BANK_GC_ID_EXTRA", 0));

        ((HeaderView) guide.findViewById(R.id.header_view)).getButtonRight().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.delete_button).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(guide.getString(R.string.msg_delete_rounds),
                ((TextView) ask.findViewById(R.id.txt_confirm_message)).getText().toString());
        // performClick returns true only when the button has a click listener, so this also checks
        // the positive button is wired.
        assertTrue(ask.findViewById(R.id.btn_confirm_positive).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // Looking up course 8 at the round date with type 4 returns null once the delete has run.
        assertNull(ScoreBankFreeModel.getScoreBankFree(context, 8, round.round_date, 4));
    }
}
