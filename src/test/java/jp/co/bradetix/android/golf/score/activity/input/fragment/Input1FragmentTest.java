/*
 * Drives the input tab of MainTabActivity under Robolectric and follows each course picker it
 * opens to the Input2Activity intent that starts round setup. Tests that need course data clear
 * the database first and again in finally, make AsyncTasks run synchronously through
 * ShadowPausedAsyncTask, and start a StandInApi HttpsServer on the stubs/standin/data directory
 * that is stopped before the database is cleared. The nearby helper fakes a GPS fix before the
 * tabs open, so the picker reads that fix when it is built.
 */
package jp.co.bradetix.android.golf.score.activity.input.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.activity.MainTabActivityTest;
import jp.co.bradetix.android.golf.score.activity.analysis.NewAnalysisActivityTest;
import jp.co.bradetix.android.golf.score.activity.input.Input1SearchGolfCourseActivity;
import jp.co.bradetix.android.golf.score.activity.input.Input1SearchGolfCourseNearBy;
import jp.co.bradetix.android.golf.score.activity.input.Input1SearchPlayedGolfCourseActivity;
import jp.co.bradetix.android.golf.score.activity.input.Input1SearchResultGolfCourseActivityTest;
import jp.co.bradetix.android.golf.score.activity.input.Input2Activity;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

/**
 * The score-input menu (J1) on its tab: it opens the course pickers, and a round started down the
 * chain brings the top tab back.
 */
@RunWith(RobolectricTestRunner.class)
public class Input1FragmentTest {

    @Test
    public void menuOpensPickerAndStartedRoundReturnsToTopTab() {
        // setup() takes the activity through create, start and resume, so the tab host and its
        // first fragments exist before the tab is switched.
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Tab 1 is the input tab; the other tests use 0 for top, 2 for the history list and 3 for
        // settings.
        host.setCurrentTab(1);
        // The tab change commits its fragment on the main looper, so the fragment is only found by
        // tag after idling.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment menu = host.getSupportFragmentManager().findFragmentByTag(host.getString(R.string.tabInput));
        FragmentTabHost tabs = host.findViewById(android.R.id.tabhost);

        // The click only records the started intent on the shadow; the picker activity itself is
        // never created here.
        menu.getView().findViewById(R.id.search_course_button).performClick();
        Intent picker = shadowOf(host).getNextStartedActivity();
        assertEquals(Input1SearchGolfCourseActivity.class.getName(), picker.getComponent().getClassName());

        // Feeding the picker's request code 100 straight to the fragment: a cancelled result
        // leaves the input tab (1) selected, while RESULT_OK switches the host to the top tab (0),
        // with no result data needed in either case.
        menu.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals(1, tabs.getCurrentTab());
        menu.onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals(0, tabs.getCurrentTab());
    }

    /** The input tab's Nearby at a GPS fix, confirmed, as the badge detail's "input score" opens the tabs. */
    private static Input1SearchGolfCourseNearBy nearby(double latitude, double longitude) {
        // Without the fine location grant the picker would not read the simulated fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // A current timestamp keeps the fix from looking stale to code that checks its age.
        fix.setTime(System.currentTimeMillis());
        // The fix is pushed into the shadow LocationManager before the tabs open, so the nearby
        // picker finds it when it is built from the intent.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        // Opened the way the badge detail opens the tabs, not with a plain setup(), so this helper
        // starts from the same state as that flow.
        MainTabActivity host = MainTabActivityTest.openFromBadgeDetail();
        host.getSupportFragmentManager().findFragmentByTag(host.getString(R.string.tabInput))
                .getView().findViewById(R.id.nearby_course_button).performClick();
        // Pressing Nearby shows a confirm dialog first; only its positive button starts the
        // picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_positive).performClick();
        // The started intent is handed to buildActivity so the picker gets the same extras the
        // fragment put in it.
        Input1SearchGolfCourseNearBy picker = Robolectric.buildActivity(Input1SearchGolfCourseNearBy.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Lets the distance-sorted list post its rows before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /**
     * Returns the text of every row in adapter order, failing if any row is not on screen.
     */
    private static List<String> rows(Input1SearchGolfCourseNearBy picker) {
        // The picker's list view wraps the RecyclerView as its first child, so the lookup goes one
        // level down.
        RecyclerView list = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.nearby_course_list)).getChildAt(0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
            // a list longer than the screen fails here with a NullPointerException rather than
            // skipping rows.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // A row that is bound but hidden or zero-height would still have text, so visibility
            // and height are checked too.
            assertTrue(row.isShown() && row.getHeight() > 0);
            rows.add(((TextView) row.findViewById(R.id.item_text)).getText().toString());
        }
        return rows;
    }

    @Test
    public void nearbyListsTheMastersCoursesNearestFirstAndATapOpensRoundSetup() throws Exception {
        // The course master and played rounds are rebuilt empty so the three listed clubs come
        // only from the served data.
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HttpsServer navi = StandInApi.start(new File("stubs/standin/data"));
        try {
            // Saved credentials are present so the picker's requests run as a signed-in user.
            new UserPreferences(RuntimeEnvironment.getApplication()).saveUserCredentials("user", "account", "id");
            // From a fix at 34.7025, 135.4959 the nearest club is 12.8 km away; the list must put
            // it first and the others in ascending distance.
            Input1SearchGolfCourseNearBy osaka = nearby(34.7025, 135.4959);
            assertEquals(Arrays.asList("(12.8km) Riverside Golf Club", "(353.5km) Lake Club", "(364.5km) Sample Country Club"),
                    rows(osaka));
            // A second fix near Lake Club reverses the order: 1.4 km, 17.4 km, then 347.5 km for
            // the club that was first before.
            Input1SearchGolfCourseNearBy lake = nearby(35.51, 139.26);
            assertEquals(Arrays.asList("(1.4km) Lake Club", "(17.4km) Sample Country Club", "(347.5km) Riverside Golf Club"),
                    rows(lake));

            ((RecyclerView) ((ViewGroup) lake.findViewById(R.id.nearby_course_list)).getChildAt(0))
                    .findViewHolderForAdapterPosition(0).itemView.performClick();
            // The row click posts its start to the main looper, so the intent only appears after
            // idling.
            shadowOf(Looper.getMainLooper()).idle();
            Intent setup = shadowOf(lake).getNextStartedActivity();
            assertEquals(Input2Activity.class.getName(), setup.getComponent().getClassName());
            // Lake Club's course id is 12 and is passed both as an int extra and inside the
            // GdoGCGeneral extra, whose gc_name must match the display name.
            assertEquals(12, setup.getIntExtra("SCORE_BANK_GC_ID_EXTRA", 0));
            assertEquals("Lake Club", setup.getStringExtra("EXTRAS_GOLF_COURSE_NAME"));
            assertEquals("Lake Club", ((GdoGCGeneral) setup.getExtras().get("SCORE_BANK_GOLF_GENERAL_EXTRA")).gc_name);
        } finally {
            // Stopping with delay 0 closes the server at once so the next test can bind again.
            navi.stop(0);
            Input1SearchResultGolfCourseActivityTest.freshDatabase();
        }
    }

    @Test
    public void playedCourseRowOpensRoundSetupWithItsCourse() throws Exception {
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HttpsServer navi = StandInApi.start(new File("stubs/standin/data"));
        try {
            // A round at course 12 dated one day earlier (86,400,000 ms) gives the played-course
            // picker one entry.
            NewAnalysisActivityTest.saveRound(RuntimeEnvironment.getApplication(), 12, System.currentTimeMillis() - 86_400_000L, 5);
            MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            host.setCurrentTab(1);
            shadowOf(Looper.getMainLooper()).idle();
            // The save itself recorded a started activity; clearing it makes the next
            // getNextStartedActivity return the picker's intent.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the save's summary
            host.getSupportFragmentManager().findFragmentByTag(host.getString(R.string.tabInput))
                    .getView().findViewById(R.id.played_course_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(host).getNextStartedActivity();
            assertEquals(Input1SearchPlayedGolfCourseActivity.class.getName(), opened.getComponent().getClassName());

            Input1SearchPlayedGolfCourseActivity picker =
                    Robolectric.buildActivity(Input1SearchPlayedGolfCourseActivity.class, opened).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // As in the nearby list, the RecyclerView is the first child of its wrapper view.
            RecyclerView rows = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.ultimate_recycle_view)).getChildAt(0);
            // The saved round's row is at adapter position 1, and the click must land on its
            // played_parent view, not the row root.
            View round = rows.findViewHolderForAdapterPosition(1).itemView;
            round.findViewById(R.id.played_parent).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent setup = shadowOf(picker).getNextStartedActivity();
            assertEquals(Input2Activity.class.getName(), setup.getComponent().getClassName());
            assertEquals(12, setup.getIntExtra("SCORE_BANK_GC_ID_EXTRA", 0));
            // named from the course master, not the name the round was stored under
            assertEquals("Lake Club", setup.getStringExtra("EXTRAS_GOLF_COURSE_NAME"));
        } finally {
            navi.stop(0);
            Input1SearchResultGolfCourseActivityTest.freshDatabase();
        }
    }

    @Test
    public void playedCoursesLoadWhenTheUserComesBackDuringTheirFetch() throws Exception {
        // The same one-day-old round at course 12 is saved with tasks running synchronously,
        // before the executor is swapped.
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            NewAnalysisActivityTest.saveRound(RuntimeEnvironment.getApplication(), 12, System.currentTimeMillis() - 86_400_000L, 5);
            List<Runnable> fetches = new ArrayList<>();
            // From here the picker's AsyncTasks are only queued in fetches, so its load is still
            // pending while the lifecycle moves.
            ShadowPausedAsyncTask.overrideExecutor(fetches::add);
            // Before the queued fetches run, the list has not loaded.
            ActivityController<Input1SearchPlayedGolfCourseActivity> picker =
                    Robolectric.buildActivity(Input1SearchPlayedGolfCourseActivity.class).setup();
            // home pressed while the list is fetched, then back to the screen
            picker.pause().stop().restart().resume();
            // Running the queued fetches only after resume makes them finish against the restarted
            // screen.
            for (Runnable fetch : fetches) {
                fetch.run();
            }
            shadowOf(Looper.getMainLooper()).idle();
            // No progress_dialog fragment may be left behind once the fetch ends after the
            // restart.
            assertNull(picker.get().getSupportFragmentManager().findFragmentByTag("progress_dialog"));
            RecyclerView rows = (RecyclerView) ((ViewGroup) picker.get().findViewById(R.id.ultimate_recycle_view)).getChildAt(0);
            // A bound view holder at position 1 shows the played round made it into the list.
            assertNotNull(rows.findViewHolderForAdapterPosition(1));
        } finally {
            Input1SearchResultGolfCourseActivityTest.freshDatabase();
        }
    }
}
