/*
 * Tests the course result list that a keyword or an area search opens, and the screens that
 * tapping a course leads to. Each test first runs AsyncTask work inline and drops cached database
 * connections. Helpers open the list with given extras and render adapter rows off screen. One
 * helper walks the whole region-to-area-to-course chain by tapping real rows. Several tests call
 * onItemClick directly with hand-made courses and read back the error dialog, the started intent
 * or the broadcast.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import jp.co.bradetix.android.golf.score.activity.adapter.Input1SearchAdapter;
import jp.co.bradetix.android.golf.score.database.DatabaseHelper;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBankTemp;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCGeneral;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;

/**
 * The course result list (J2) on the course master asset, and what a tapped course leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class Input1SearchResultGolfCourseActivityTest {

    @Before
    public void setUp() throws Exception {
        // Makes AsyncTask background work run at once on the calling thread, so that one idle of
        // the main looper leaves the search results in place.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        freshDatabase();
    }

    /**
     * Each test has its own app folder: drop the connections an earlier test left open, so the
     * score database is made anew there and the course master is copied and attached again.
     */
    public static void freshDatabase() throws Exception {
        // Both fields are static, so their values would outlive a test and still point at an
        // earlier test's folder; setting them to null leaves them empty for the next use.
        clear(DatabaseHelper.class, "sHelper");
        clear(GolfCourseModel.class, "sDbAttach");
    }

    /**
     * getDeclaredField finds only fields declared on owner itself, not inherited ones, and
     * setAccessible lets a private field be written. Passing null as the instance works only
     * because both fields are static.
     */
    private static void clear(Class<?> owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * setup() runs create, start and resume; the idle then delivers the search results that the
     * activity posted.
     */
    private static Input1SearchResultGolfCourseActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Input1SearchResultGolfCourseActivity.class)
                .putExtras(extras);
        Input1SearchResultGolfCourseActivity activity =
                Robolectric.buildActivity(Input1SearchResultGolfCourseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Input1SearchAdapter list(Activity activity) {
        return (Input1SearchAdapter) ((ListView) activity.findViewById(R.id.list_search_result)).getAdapter();
    }

    /**
     * Passing a null convertView makes the adapter inflate a fresh view for each call, and the
     * FrameLayout gives it a parent for layout parameters. Use tv_section_name for header
     * positions and tv_course_name for course positions.
     */
    private static String row(Input1SearchAdapter adapter, int position, int textId) {
        View view = adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) view.findViewById(textId)).getText().toString();
    }

    /**
     * name_kana is set to the same text as the name, so the course sorts and groups under its own
     * first letter.
     */
    private static GCGeneral course(int gcId, String name) {
        GCGeneral gc = new GCGeneral();
        gc.gc_id = gcId;
        gc.gc_name = name;
        gc.name_kana = name;
        gc.isListItem = true;
        return gc;
    }

    private static String errorMessage() {
        // Reads the most recent dialog; if no dialog was shown, this fails with an exception
        // rather than an assertion.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.txt_error_message)).getText().toString();
    }

    /** The row's own click target, which has to be on the screen to be tapped. */
    private static void tap(View target) {
        assertTrue(target.isShown() && target.getHeight() > 0);
        // performClick returns true only when a click listener is attached, so this also proves
        // the row handles taps.
        assertTrue(target.performClick());
    }

    /**
     * Returns the row at the first adapter position whose item_text equals name.
     */
    private static View row(Activity activity, int listId, String name) {
        RecyclerView rows = (RecyclerView) ((ViewGroup) activity.findViewById(listId)).getChildAt(0);
        // There is no upper bound: the loop ends only on a match, or with an exception once
        // positions run out.
        for (int i = 0; ; i++) {
            // A RecyclerView binds only the rows near the screen, so each position is scrolled to
            // before its holder is looked up.
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.item_text)).getText().toString())) {
                return row;
            }
        }
    }

    /** The area picker's course row of the region and area, tapped: the screen it opens. */
    private static Intent pick(String region, String area, int row) {
        Activity regions = Robolectric.buildActivity(Input1SearchGolfCourseActivity.class).setup().get();
        tap(row(regions, R.id.region_list, region).findViewById(R.id.area_parent));
        // Each next screen is built from the intent the previous tap started, so the extras travel
        // just as they would in the app.
        Activity areas = Robolectric.buildActivity(Input1SelectAreaGolfCourseActivity.class,
                shadowOf(regions).getNextStartedActivity()).setup().get();
        tap(row(areas, R.id.recycler_area, area).findViewById(R.id.area_parent));
        Activity courses = Robolectric.buildActivity(Input1SearchResultGolfCourseActivity.class,
                shadowOf(areas).getNextStartedActivity()).setup().get();
        // Lets the course search finish before the list's children are read.
        shadowOf(Looper.getMainLooper()).idle();

        tap(((ListView) courses.findViewById(R.id.list_search_result)).getChildAt(row).findViewById(R.id.rl_parent_view));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(courses).getNextStartedActivity();
    }

    @Test
    public void regionAreaAndCourseRowsLeadToRoundSetup() {
        assertEquals(Input2Activity.class.getName(), pick("Kanto", "Tokyo", 1).getComponent().getClassName());
    }

    @Test
    public void theMastersCoursesStartARoundWithTheirNaviData() throws Exception {
        HttpsServer navi = StandInApi.start(new File("stubs/standin/data"));
        try {
            // Credentials are saved before any round setup screen is built from the picked intent.
            new UserPreferences(RuntimeEnvironment.getApplication()).saveUserCredentials("user", "account", "id");
            for (Object[] course : new Object[][] {{"Kanto", "Tokyo", 3, "Sample Country Club"}, {"Kinki", "Osaka", 1, "Riverside Golf Club"}}) {
                Input2Activity setup = Robolectric.buildActivity(Input2Activity.class,
                        pick((String) course[0], (String) course[1], (Integer) course[2])).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(course[3], ((TextView) setup.findViewById(R.id.tv_golf_course_name)).getText().toString());
                // the green, and the club's two nines front and back
                ((Spinner) setup.findViewById(R.id.spinner_green)).setSelection(0);
                ((Spinner) setup.findViewById(R.id.spinner_9hole_front)).setSelection(0);
                ((Spinner) setup.findViewById(R.id.spinner_9hole_back)).setSelection(1);
                shadowOf(Looper.getMainLooper()).idle();
                setup.findViewById(R.id.btn_start).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(Input3Activity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
                // the round left unplayed, so that the next can start
                for (Object temp : DatabaseManager.getSelectionList(setup, ScoreBankTemp.class, null, null, null)) {
                    DatabaseManager.delete(setup, (ScoreBankTemp) temp);
                }
            }
        } finally {
            navi.stop(0);
        }
    }

    @Test
    public void keywordAndAreaListCoursesUnderTheirFirstKana() {
        Input1SearchAdapter byName = list(open(new Intent().putExtra("EXTRA_KEYWORD", "club")));
        // Three sections give 3 header rows plus 4 course rows, 7 in all. L is at 0 with Lake Club
        // at 1, R at 2 with two courses at 3 and 4, and S at 5 with Sample Country Club at 6.
        assertArrayEquals(new Object[]{"L", "R", "S"}, byName.getSections());
        assertEquals(3 + 4, byName.getCount());
        // View type 1 is the one used for the header at position 0.
        assertEquals(1, byName.getItemViewType(0));
        assertEquals("L", row(byName, 0, R.id.tv_section_name));
        assertEquals("Lake Club", row(byName, 1, R.id.tv_course_name));
        assertEquals("R", row(byName, 2, R.id.tv_section_name));
        assertEquals("Riverside Golf Club", row(byName, 3, R.id.tv_course_name));
        assertEquals("S", row(byName, 5, R.id.tv_section_name));
        assertEquals("Sample Country Club", row(byName, 6, R.id.tv_course_name));

        // An area search is driven by the code, while the region and area names only build the
        // condition text.
        Activity area = open(new Intent().putExtra("EXTRA_AREA_CODE", "13")
                .putExtra("EXTRA_REGION_NAME", "Kanto").putExtra("EXTRA_AREA_NAME", "Tokyo"));
        assertArrayEquals(new Object[]{"L", "S"}, list(area).getSections());
        // Two headers and two courses: L, its course, S, Sample Country Club.
        assertEquals(4, list(area).getCount());
        assertEquals("Kanto Tokyo", ((TextView) area.findViewById(R.id.text_search_condition)).getText().toString());

        // A keyword with no match shows the empty-result error dialog instead of a list.
        open(new Intent().putExtra("EXTRA_KEYWORD", "no such course"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.search_result_empty_error), errorMessage());
    }

    @Test
    public void courseWithoutIdOrMasterRowIsRefused() {
        Input1SearchResultGolfCourseActivity activity = open(new Intent().putExtra("EXTRA_KEYWORD", "club"));
        String unavailable = activity.getString(R.string.golf_course_unavailable_error);

        // gc_id 0 and an id absent from the course master give the same unavailable error, and the
        // list stays open for another pick.
        activity.onItemClick(course(0, "No id"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(unavailable, errorMessage());

        activity.onItemClick(course(4242, "Not in master"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(unavailable, errorMessage());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void roundInProgressRefusesPickOutsideCompetition() {
        Input1SearchResultGolfCourseActivity activity = open(new Intent().putExtra("EXTRA_KEYWORD", "club"));
        ScoreBankTemp temp = new ScoreBankTemp();
        temp.gc_id = 1001;
        temp.gc_name = "Sample Country Club";
        // A ScoreBankTemp row for the same course stands for a round in progress; without
        // START_FROM_COMPE the pick is refused and nothing starts.
        DatabaseManager.insert(activity, temp);
        try {
            activity.onItemClick(course(1001, "Sample Country Club"));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(activity.getString(R.string.temp_score_exists_error), errorMessage());
            assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        } finally {
            // Deleted in finally so that the temporary round cannot block picks in later tests.
            DatabaseManager.delete(activity, temp);
        }
    }

    @Test
    public void pickOpensRoundSetupWithMasterIndex() {
        Input1SearchResultGolfCourseActivity activity = open(new Intent().putExtra("EXTRA_KEYWORD", "club"));

        activity.onItemClick(course(1001, "Sample Country Club"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Input2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, next.getIntExtra("SCORE_BANK_GC_ID_EXTRA", 0));
        // course() sets no index, so this 1 must come from the course master lookup done by the
        // pick.
        assertEquals(1, next.getIntExtra("SCORE_BANK_GC_IDX_EXTRA", 0));
        assertEquals("Sample Country Club", next.getStringExtra("EXTRAS_GOLF_COURSE_NAME"));
        assertTrue(next.hasExtra("SCORE_BANK_GOLF_GENERAL_EXTRA"));
        // The result code is set on the list screen as well as starting round setup.
        assertEquals(9999, shadowOf(activity).getResultCode());
    }

    @Test
    public void competitionPickBroadcastsCourseAndClosesChain() {
        // With START_FROM_COMPE the pick is sent back by broadcast with the same extras, instead
        // of opening round setup.
        Input1SearchResultGolfCourseActivity activity = open(new Intent().putExtra("EXTRA_KEYWORD", "club")
                .putExtra("START_FROM_COMPE", true));

        activity.onItemClick(course(1001, "Sample Country Club"));
        shadowOf(Looper.getMainLooper()).idle();

        // Takes the first broadcast the application recorded.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("COMPE_CREATE_BROAD_CAST_ACTION", broadcast.getAction());
        assertEquals(1001, broadcast.getIntExtra("SCORE_BANK_GC_ID_EXTRA", 0));
        assertEquals(1, broadcast.getIntExtra("SCORE_BANK_GC_IDX_EXTRA", 0));
        assertTrue(broadcast.hasExtra("SCORE_BANK_GOLF_GENERAL_EXTRA"));
        assertEquals(9999, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
