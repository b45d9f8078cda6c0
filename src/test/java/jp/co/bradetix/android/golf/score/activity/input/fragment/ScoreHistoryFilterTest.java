/*
 * Checks that the history tab's course and period filters narrow the rounds it lists after the tab
 * resumes. Rounds are saved through NewAnalysisActivityTest.saveRound with synchronous AsyncTasks,
 * and the filter results are fed straight into the fragment's onActivityResult as the picker
 * screens would return them. Each result takes effect on the next pause and resume, after which
 * the test polls the list until its row count matches.
 */
package jp.co.bradetix.android.golf.score.activity.input.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.activity.analysis.NewAnalysisActivityTest;
import jp.co.bradetix.android.golf.score.activity.input.Input1SearchResultGolfCourseActivityTest;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * The history tab's filters: the course and the period picked on their screens narrow the rounds
 * saved through the save task when the tab comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreHistoryFilterTest {

    /**
     * Runs before and after each test so rounds saved here do not reach other test classes.
     */
    @Before
    @After
    public void freshDatabase() throws Exception {
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
    }

    /** The rounds listed once the tab's loader has come back with the expected number (header and footer aside). */
    private static int listed(ScoreHistoryFragment history, int expected) throws Exception {
        RecyclerView rows = (RecyclerView) ((ViewGroup) history.getView().findViewById(R.id.score_recycler_view)).getChildAt(0);
        // The adapter always holds a header and a footer, so a list showing two rounds has an item
        // count of 4.
        for (int i = 0; i < 100 && (rows.getAdapter() == null || rows.getAdapter().getItemCount() - 2 != expected); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return rows.getAdapter().getItemCount() - 2;
    }

    @Test
    public void courseAndPeriodNarrowTheList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Two rounds: course 1001 dated one day back, course 12 dated 400 days back (400 ×
        // 86,400,000 ms).
        NewAnalysisActivityTest.saveRound(context, 1001, System.currentTimeMillis() - 86_400_000L, 5);
        NewAnalysisActivityTest.saveRound(context, 12, System.currentTimeMillis() - 400 * 86_400_000L, 6);
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        tabs.get().setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        ScoreHistoryFragment history = (ScoreHistoryFragment) tabs.get().getSupportFragmentManager()
                .findFragmentByTag(tabs.get().getString(R.string.tabList));
        assertEquals(2, listed(history, 2));

        // Request 2 answered with result code 12 and the name Lake Club must leave one round, as
        // only the course-12 round should match.
        history.onActivityResult(2, 12, new Intent().putExtra("RESULT_EXTRA_GOLF_COURSE_NAME", "Lake Club"));
        tabs.pause().resume();
        assertEquals(1, listed(history, 1));
        // Result code 0 with an empty name drops the course filter, so both rounds show again.
        history.onActivityResult(2, 0, new Intent().putExtra("RESULT_EXTRA_GOLF_COURSE_NAME", ""));
        tabs.pause().resume();
        assertEquals(2, listed(history, 2));
        // Request 1 is the period result; code 7 with no data must leave one of the two rounds,
        // which lie 399 days apart.
        history.onActivityResult(1, 7, null);
        tabs.pause().resume();
        assertEquals(1, listed(history, 1));
    }
}
