/*
 * Drives the hidden-hole draw screen through Robolectric and checks which holes it returns for
 * each nine. The shared helper puts a two-course competition and a course into the start intent,
 * waits until the hole list has an adapter, then presses back so the activity finishes with
 * RESULT_OK and one CourseHiddenHole per nine. The first test loads a course from a JSON resource
 * and counts the drawn holes by par, looking each hole number up in that nine's hole list. The
 * second test builds a course with no par 5 inline and checks only how many holes each nine gets.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.score.entity.courseinfo.GCHole;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CourseHiddenHole;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

/** The hidden-hole draw of a Peoria compe (CompeHiddenHolesActivity), per nine of the course. */
@RunWith(RobolectricTestRunner.class)
public class HiddenHoleDrawTest {

    @Test
    public void eachNineHidesOnePar3OnePar5AndAllPar4ButOne() throws Exception {
        // A relative resource name resolves against this class's package, so two_nines.json must
        // sit beside the test in the resources tree.
        GdoGCGeneral general = new Gson().fromJson(new InputStreamReader(
                getClass().getResourceAsStream("two_nines.json"), StandardCharsets.UTF_8), GdoGCGeneral.class);
        CompeHiddenHolesActivity activity = drawnForBothNines(general);

        // The result code and result intent exist only because the helper pressed back; the draw
        // is read from that intent, not from the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<CourseHiddenHole> drawn = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra(CompeHiddenHolesActivity.COMPE_COURSES_HIDDEN_HOLES);
        for (int nine = 0; nine < 2; nine++) {
            // Nine n (0 or 1) is course n+1 with inout_type "n+1", the same ids the helper gives
            // the two CourseHiddenHole entries; hole numbers are later used as index minus one
            // into this list.
            ArrayList<GCHole> holes = general.getGCHoleList(nine + 1, String.valueOf(nine + 1));
            // Both arrays are indexed directly by par_no, so pars 0 to 5 fit and index 0 is
            // unused.
            int[] hiddenByPar = new int[6];
            int[] holesByPar = new int[6];
            for (GCHole hole : holes) {
                holesByPar[hole.par_no]++;
            }
            // Starting at 0 means the first hole must be at least 1, and the strict comparison
            // rejects duplicates as well as out-of-order numbers.
            int previous = 0;
            for (String number : drawn.get(nine).hidden_holes.split(",")) {
                int hole = Integer.parseInt(number);
                assertTrue("sorted", hole > previous);
                previous = hole;
                hiddenByPar[holes.get(hole - 1).par_no]++;
            }
            assertEquals(1, hiddenByPar[3]);
            assertEquals(1, hiddenByPar[5]);
            // For a nine of two par 3s, five par 4s and two par 5s this expects 1 + 4 + 1 = 6
            // hidden holes.
            assertEquals(holesByPar[4] - 1, hiddenByPar[4]);
        }
    }

    @Test
    public void aNineWithoutPar5StillGetsItsHiddenHoles() throws Exception {
        // a par-35 nine of par 3s and 4s only, as short courses have
        StringBuilder holes = new StringBuilder();
        for (int nine = 1; nine <= 2; nine++) {
            for (int hole = 1; hole <= 9; hole++) {
                // Holes 3, 6 and 9 (hole % 3 == 0) are par 3 and the other six par 4, with hdcp
                // equal to the hole number; a comma goes before every object except the very
                // first, so all 18 form one array.
                holes.append(holes.length() == 0 ? "" : ",").append("{course_id_no:").append(nine)
                        .append(",inout_type:'").append(nine).append("',hole_id_no:").append(hole)
                        .append(",par_no:").append(hole % 3 == 0 ? 3 : 4).append(",hdcp_no:").append(hole).append('}');
            }
        }
        // Gson parses leniently here, which lets the unquoted keys and single-quoted strings
        // through.
        GdoGCGeneral general = new Gson().fromJson("{gc_id:321,gc_name:'Short',holes:[" + holes + "]}", GdoGCGeneral.class);
        CompeHiddenHolesActivity activity = drawnForBothNines(general);

        ArrayList<CourseHiddenHole> drawn = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra(CompeHiddenHolesActivity.COMPE_COURSES_HIDDEN_HOLES);
        for (int nine = 0; nine < 2; nine++) {
            // one of the three par 3s and five of the six par 4s
            assertEquals(drawn.get(nine).hidden_holes, 6, drawn.get(nine).hidden_holes.split(",").length);
        }
    }

    /** Opens the draw for both nines of the course once its list is up, and goes back with the drawn holes. */
    private static CompeHiddenHolesActivity drawnForBothNines(GdoGCGeneral general) throws Exception {
        // Both courses start with hidden_holes unset, so whatever comes back was filled in by the
        // activity.
        CompeDetailInfo info = new CompeDetailInfo();
        info.mCourseHiddenHoles = new ArrayList<CourseHiddenHole>();
        for (int i = 1; i <= 2; i++) {
            CourseHiddenHole course = new CourseHiddenHole();
            course.course_id_no = i;
            course.inout_type = String.valueOf(i);
            info.mCourseHiddenHoles.add(course);
        }
        Intent intent = new Intent().putExtra("COMPE_DETAIL_INFO_EXTRA", info)
                .putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", general);
        // setup() takes the activity through create, start and resume with this intent before the
        // list is looked up.
        CompeHiddenHolesActivity activity = Robolectric.buildActivity(CompeHiddenHolesActivity.class, intent).setup().get();
        // The inner RecyclerView is taken as child 0 of the UltimateRecyclerView; its adapter is
        // only set once the activity has loaded the holes.
        RecyclerView recycler = (RecyclerView) ((UltimateRecyclerView) activity.findViewById(R.id.hidden_hole_list)).getChildAt(0);
        // Up to 200 rounds of 10 ms with the main looper idled each time, about two seconds; if no
        // adapter appears the loop simply ends and the back press still runs.
        for (int i = 0; i < 200 && recycler.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // This back press sets the result that both tests read.
        activity.onBackPressed();
        return activity;
    }
}
