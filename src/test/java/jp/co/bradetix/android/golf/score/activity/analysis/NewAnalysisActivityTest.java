/*
 * Tests the analysis screen against the local HTTPS server started from the score directory, with
 * a fresh database, inline AsyncTasks and a signed-in member set up before each test. saveRound
 * stores each round the way the app does: it creates a temporary score bank, gives nine holes per
 * half the same strokes and two putts, then runs the save task from a hole-input activity. The
 * tests open the screen and wait for its counts. They then drive the filters through
 * onActivityResult, pause and resume the screen mid-load, turn the pager, or sync a round and
 * reload the handicap.
 */
package jp.co.bradetix.android.golf.score.activity.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static jp.co.bradetix.android.golf.score.sync.task.BulkSyncTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.List;

import account.SessionManager;
import jp.co.bradetix.android.golf.score.activity.analysis.fragment.HdcpFragment;
import jp.co.bradetix.android.golf.score.activity.analysis.fragment.ParFragment;
import jp.co.bradetix.android.golf.score.activity.analysis.fragment.PutFragment;
import jp.co.bradetix.android.golf.score.activity.input.Input1SearchResultGolfCourseActivityTest;
import jp.co.bradetix.android.golf.score.activity.input.Input4Activity;
import jp.co.bradetix.android.golf.score.activity.input.RoundSetupTest;
import jp.co.bradetix.android.golf.score.activity.input.task.Input3SaveScoreTask;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.Hdcp;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankTempModel;
import jp.co.bradetix.android.golf.score.sync.task.SyncScoreBankTask;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.ScoreStandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

/**
 * The analysis screen against the score server's stand-in: averages of the rounds saved by the
 * save task, changed by its course and time filters; and one Hdcp row per member from WS 401,
 * inserted first and updated once a round with a course rate is on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewAnalysisActivityTest {

    private HttpsServer mServer;
    /**
     * The application context that Robolectric creates for the test.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Order matters: the database is cleared and the executor made inline before the server
        // starts and the sign-in runs, and tearDown undoes them in reverse.
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        mServer = ScoreStandInApi.start(new File("stubs/standin/score"));
        ScoreStandInApi.signIn(mServer, mContext, "taro");
    }

    @After
    public void tearDown() throws Exception {
        ScoreStandInApi.stop(mServer);
        SessionManager.getInstance(mContext).clear(true);
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
    }

    /** Runs the main looper until the screen's background work has come back. */
    /** Sets up a course round as round setup does, enters the same strokes (two putts) on every hole and saves it. */
    public static Activity saveRound(Context context, int gcId, long roundDate, int strokes) {
        // Puts gcId in place of 1001 in the shared course JSON, so the course's id and name match
        // the round being saved.
        GdoGCGeneral course = new Gson().fromJson(RoundSetupTest.COURSE.replace("1001", "" + gcId), GdoGCGeneral.class);
        ScoreBankTempModel.createScoreBankTemp(context, null, null, null, gcId, course.gc_name, 1, "Taro", roundDate,
                0, 0, 1, 3, 1, "1", 1, "2", 1, null, null, null, null, null, null, null, 0.0, 0L, false, 0, null,
                null, null, null, null, null, 0, 0, 0, 0, course);
        // Front and back each hold nine holes, so a round totals 18 × strokes; 5 strokes gives 90.
        for (RoundType half : new RoundType[]{RoundType.FRONT, RoundType.BACK}) {
            AstractScoreBankDetail detail = AstractScoreBankModel.getScoreBankDetail(context, gcId, roundDate, half, 1);
            detail.score1 = detail.score2 = detail.score3 = detail.score4 = detail.score5 = strokes;
            detail.score6 = detail.score7 = detail.score8 = detail.score9 = strokes;
            // Every hole gets two putts, 36 for the round.
            detail.pat1 = detail.pat2 = detail.pat3 = detail.pat4 = detail.pat5 = detail.pat6 = detail.pat7 = detail.pat8 = detail.pat9 = 2;
            // Each half's detail row is written back before the save task reads it.
            DatabaseManager.update(context, detail);
        }
        // Built to give the save task a host activity, and returned so a later sync can use the
        // same activity.
        Activity hole = Robolectric.buildActivity(Input4Activity.class, new Intent().putExtra("SCORE_BANK_TYPE", 1)
                .putExtra(Input4Activity.SCORE_ENTITY, new ScoreInputEntity())).setup().get();
        // When the executor is inline, as setUp makes it, the save runs within execute, and the
        // idle below lets its main-thread results run.
        new Input3SaveScoreTask(hole, gcId, 1, roundDate, roundDate, 1, new ScoreInputEntity(),
                null, null, null, null, null, 0).execute(false);
        shadowOf(Looper.getMainLooper()).idle();
        return hole;
    }

    /**
     * Casts without checking, so id must name a TextView.
     */
    private static String shown(NewAnalysisActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void averagesComeFromSavedRoundsAndTheFiltersChangeThem() throws Exception {
        // One 5-stroke round at 1001 from yesterday (90) and one 6-stroke round at 12 from 400
        // days back (108).
        saveRound(mContext, 1001, System.currentTimeMillis() - 86_400_000L, 5);
        saveRound(mContext, 12, System.currentTimeMillis() - 400 * 86_400_000L, 6);

        NewAnalysisActivity activity = Robolectric.buildActivity(NewAnalysisActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.tv_round_count) != null && "2".equals(shown(activity, R.id.tv_round_count)));
        // (90 + 108) / 2 = 99.0.
        assertEquals("99.0", shown(activity, R.id.tv_score_avg));
        // the period and course filters show in the window under the header
        assertEquals(0, activity.findViewById(R.id.header_view).getTop());
        assertTrue(activity.findViewById(R.id.button_analysis_golf_course).getGlobalVisibleRect(new android.graphics.Rect()));

        // The result code carries the course id: 12 keeps only the 108-stroke round.
        activity.onActivityResult(NewAnalysisActivity.REQUEST_FOR_GOLFCOURSE_CHANGE, 12,
                new Intent().putExtra("RESULT_EXTRA_GOLF_COURSE_NAME", "Lake Club"));
        waitFor(() -> "1".equals(shown(activity, R.id.tv_round_count)));
        assertEquals("108.0", shown(activity, R.id.tv_score_avg));

        // Code 0 with an empty name removes the course filter, which brings back both rounds.
        activity.onActivityResult(NewAnalysisActivity.REQUEST_FOR_GOLFCOURSE_CHANGE, 0,
                new Intent().putExtra("RESULT_EXTRA_GOLF_COURSE_NAME", ""));
        waitFor(() -> "2".equals(shown(activity, R.id.tv_round_count)));
        // Time filter 7 leaves out the round that is 400 days old, keeping the 90-stroke one.
        activity.onActivityResult(NewAnalysisActivity.REQUEST_FOR_TIME_CHANGE, 7, null);
        waitFor(() -> "90.0".equals(shown(activity, R.id.tv_score_avg)));
        assertEquals("1", shown(activity, R.id.tv_round_count));
        assertEquals("90.0", shown(activity, R.id.tv_score_avg));
    }

    @Test
    public void aLoadStoppedByLeavingTheScreenRunsAgainOnReturn() throws Exception {
        saveRound(mContext, 12, System.currentTimeMillis() - 86_400_000L, 5);
        // the analysis load waits in this queue, so the screen is left while it is still loading
        List<Runnable> queued = new java.util.ArrayList<>();
        // Executed tasks are held in the list instead of running, so the load is still pending
        // when the screen is paused.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        ActivityController<NewAnalysisActivity> screen = Robolectric.buildActivity(NewAnalysisActivity.class).setup();
        waitFor(() -> !queued.isEmpty());
        // Pausing and resuming while the load waits is the case under test.
        screen.pause().resume();
        // Made inline again before the held tasks run, so any task they start runs at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The held tasks run only now, after the screen has come back.
        queued.forEach(Runnable::run);
        NewAnalysisActivity activity = screen.get();
        waitFor(() -> activity.findViewById(R.id.tv_round_count) != null && "1".equals(shown(activity, R.id.tv_round_count)));
        // One 5-stroke round: 18 × 5 = 90, shown as 90.0.
        assertEquals("90.0", shown(activity, R.id.tv_score_avg));
    }

    /** Turns the pager to the page at index and gives the view of that page's fragment, the one in the window. */
    private static View page(NewAnalysisActivity activity, int index, Class<? extends Fragment> type) {
        ((ViewPager) activity.findViewById(R.id.analysis_view_pager)).setCurrentItem(index, false);
        // The idle lets the pager attach the page's fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // A ViewPager also keeps neighbouring pages; the visible-rect test picks the instance
            // that is actually in the window.
            if (type.isInstance(page) && page.getView().getGlobalVisibleRect(new Rect())) {
                return page.getView();
            }
        }
        // Returns null when no fragment of that type is visible.
        return null;
    }

    @Test
    public void theParPageShowsItsGraphAndThePuttPageOneChart() throws Exception {
        saveRound(mContext, 12, System.currentTimeMillis() - 86_400_000L, 5);
        NewAnalysisActivity activity = Robolectric.buildActivity(NewAnalysisActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.tv_round_count) != null);
        // Index 3 is the par page; the last child of its chart must be shown.
        ViewGroup chart = page(activity, 3, ParFragment.class).findViewById(R.id.layoutChart);
        assertTrue(chart.getChildAt(chart.getChildCount() - 1).isShown());
        View putt = page(activity, 1, PutFragment.class);
        // The putt page shows the pie chart and hides the bar chart.
        assertTrue(putt.findViewById(R.id.pie_chart).isShown());
        assertFalse(putt.findViewById(R.id.putt_bar_chart).isShown());
    }

    @Test
    public void theLoadingTextGoesAndTheHandicapGuideScrollsIntoTheWindow() throws Exception {
        saveRound(mContext, 12, System.currentTimeMillis() - 86_400_000L, 5);
        NewAnalysisActivity activity = Robolectric.buildActivity(NewAnalysisActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.tv_round_count) != null);
        // The loading text is already hidden once the round count view exists.
        assertFalse(activity.findViewById(R.id.loading_message).isShown());
        View guide = page(activity, 4, HdcpFragment.class).findViewById(R.id.hdcp_guide);
        // With immediate set to true the scroll happens without animation, so the check below sees
        // the final position.
        guide.requestRectangleOnScreen(new Rect(0, 0, guide.getWidth(), guide.getHeight()), true);
        Rect seen = new Rect();
        // The guide's whole height must be visible, not just part of it.
        assertTrue(guide.getGlobalVisibleRect(seen) && seen.height() == guide.getHeight());
    }

    @Test
    public void hdcpIsInsertedThenUpdatedFromTheServer() throws Exception {
        // The user id of the member that setUp signed in.
        String member = SessionManager.getInstance(mContext).getUserId();
        // Queries the Hdcp table afresh on every get, so the waits below see new rows.
        java.util.function.Supplier<List<?>> rows = () ->
                DatabaseManager.getSelectionList(mContext, Hdcp.class, "user_id=?", new String[]{member}, null);
        long roundDate = System.currentTimeMillis() - 86_400_000L;
        Activity hole = saveRound(mContext, 12, roundDate, 5);
        NewAnalysisActivity activity = Robolectric.buildActivity(NewAnalysisActivity.class).setup().get();
        // Opening the screen inserts exactly one row for the member.
        waitFor(() -> rows.get() != null && rows.get().size() == 1);
        Hdcp first = (Hdcp) rows.get().get(0);
        // The value is -1 while no round with a course rate is on the server.
        assertEquals(-1, first.show_hdcp);

        // Posts the saved round to the server, using the hole activity that saved it.
        new SyncScoreBankTask(null, null, hole, 12, roundDate, member).execute();
        shadowOf(Looper.getMainLooper()).idle();
        // Called directly to reload the handicap after the sync.
        activity.onLoadHdcp();
        // the server's handicap: 90 strokes less the rate the post gives tee 3 (70.9)
        waitFor(() -> ((Hdcp) rows.get().get(0)).show_hdcp == 19);
        assertEquals(1, rows.get().size());
        Hdcp updated = (Hdcp) rows.get().get(0);
        // The same id shows the row was updated in place, not replaced.
        assertEquals(first.id, updated.id);
        assertEquals(19, updated.show_hdcp);
        // real_hdcp keeps 19.1 while show_hdcp holds 19.
        assertEquals(19.1f, updated.real_hdcp, 0.001f);
    }
}
