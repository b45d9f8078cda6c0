package jp.co.bradetix.android.golf.score.activity.input.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.activity.input.Input1SearchResultGolfCourseActivityTest;
import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivity;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFree;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * The history tab (J11): a saved round is listed, and tapping it opens its summary.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreHistoryFragmentTest {

    @Before
    @After
    public void freshDatabase() throws Exception {
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
    }

    @Test
    public void savedRoundIsListedAndOpensItsSummary() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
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

        // The page loads on the loader's own thread.
        for (int i = 0; i < 100 && ((RecyclerView) list.getChildAt(0)).getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        history.onItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        Intent summary = shadowOf(host).getNextStartedActivity();
        assertEquals(Input4SummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals(4, summary.getIntExtra("SCORE_BANK_TYPE", -1));
        assertEquals(7, summary.getIntExtra("SCORE_BANK_GC_ID_EXTRA", 0));
        assertEquals(round.round_date, summary.getLongExtra("SCORE_BANK_ROUND_DATE_EXTRA", 0));
    }
}
