/*
 * Checks ScoreCardActivity in portrait and landscape for a round written straight to the database.
 * openCard stores a fairway row, the round and its front nine, then opens the card with the extras
 * Input3 passes. Each test waits for the card's background load to build its rows before reading
 * texts or positions. freshDatabase runs before and after every test, so rows inserted by one test
 * never show in another. The portrait test checks the hole cells and the total, the row alignment,
 * and a tap that reopens hole entry; the landscape test checks the transposed layout and the stats
 * toggle.
 */
package jp.co.bradetix.android.golf.score.activity.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.score.activity.input.Input1SearchResultGolfCourseActivityTest;
import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetailTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreBankTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreFairWayTemp;
import jp.co.bradetix.android.golf.score.sync.task.BulkSyncTest;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

/**
 * The score card of the round being entered: its stored scores in the card, and a hole tapped
 * goes back to hole entry at that hole.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreCardActivityTest {

    @Before
    @After
    public void freshDatabase() throws Exception {
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
    }

    private static final long ROUND_DATE = 1_600_000_000_000L;
    /**
     * Course JSON in Gson's lenient form, with unquoted keys and single quotes, parsed into the
     * GdoGCGeneral extra. Its single course, 1 with inout type "1", matches the front nine that
     * openCard stores.
     */
    private static final String COURSE = "{gc_id:1001,idx:1,gc_name:'Sample Country Club',"
            + "golf_house:{golf_house_name:'Sample Country Club'},"
            + "courses:[{course_id_no:1,inout_type:'1',course_name:'OUT'}]}";

    /**
     * Collects the text of every TextView under v, depth first in child order, so list positions
     * follow the layout's order. Views that are neither a TextView nor a ViewGroup add nothing.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static ScoreCardActivity openCard() {
        Context context = RuntimeEnvironment.getApplication();
        ScoreBankTemp round = new ScoreBankTemp();
        round.gc_id = 1001;
        round.round_date = ROUND_DATE;
        round.front_course_id_no = 1;
        round.front_inout_type = "1";
        ScoreBankDetailTemp front = new ScoreBankDetailTemp();
        front.gc_id = 1001;
        front.round_date = ROUND_DATE;
        front.course_id_no = 1;
        front.inout_type = "1";
        // Only the first three holes get strokes: 5, 4 and 6, which total 15. The other holes keep
        // their field defaults.
        front.score1 = 5;
        front.score2 = 4;
        front.score3 = 6;
        // a stored nine keeps its fairway row beside its scores
        ScoreFairWayTemp fairway = new ScoreFairWayTemp();
        fairway.gc_id = 1001;
        fairway.round_date = ROUND_DATE;
        fairway.course_id_no = 1;
        fairway.inout_type = "1";
        // One flag per hole of the nine, with -1 for the six holes after the first three.
        fairway.fairway_flag = "3,1,2,-1,-1,-1,-1,-1,-1";
        // Fairway, round and nine are inserted before the activity is built, because the card
        // reads them when it loads.
        DatabaseManager.insert(context, fairway);
        DatabaseManager.insert(context, round);
        DatabaseManager.insert(context, front);
        // as Input3 opens its card
        Intent intent = new Intent(context, ScoreCardActivity.class)
                .putExtra("SCORE_BANK_TYPE", 1).putExtra("SCORE_BANK_GC_ID_EXTRA", 1001)
                .putExtra("SCORE_BANK_ROUND_DATE_EXTRA", ROUND_DATE).putExtra("EXTRAS_IS_FROM_INPUT3", true)
                .putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", new Gson().fromJson(COURSE, GdoGCGeneral.class));
        ScoreCardActivity activity = Robolectric.buildActivity(ScoreCardActivity.class, intent).setup().get();
        // Draining the main looper runs the work the activity posted while starting, before the
        // test reads any views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void cardShowsTheStoredScoresAndAHoleTapReopensEntry() throws Exception {
        ScoreCardActivity activity = openCard();
        // the card's rows are built when its load task, on a background thread, has read the round
        BulkSyncTest.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.llPScoreCardHoleScoreUser)).getChildCount() > 0);

        List<String> user = new ArrayList<>();
        texts(activity.findViewById(R.id.llPScoreCardHoleScoreUser), user);
        // The strokes for holes 1, 2 and 3 sit at positions 0, 3 and 6, three texts apart, and the
        // total 15 is the second-to-last text collected.
        assertEquals("5", user.get(0));
        assertEquals("4", user.get(3));
        assertEquals("6", user.get(6));
        assertEquals("15", user.get(user.size() - 2));

        // the third hole's cell in the hole column, its strokes on the same row
        ViewGroup holes = activity.findViewById(R.id.llPScoreCardHoleScoreHole);
        // getLocationOnScreen fills [x, y]. An equal y puts the hole cell and its strokes on one
        // row, and a larger x puts the strokes to its right.
        int[] hole = new int[2], strokes = new int[2];
        holes.getChildAt(2).getLocationOnScreen(hole);
        ((ViewGroup) activity.findViewById(R.id.llPScoreCardHoleScoreUser)).getChildAt(2).getLocationOnScreen(strokes);
        assertEquals(hole[1], strokes[1]);
        assertTrue(strokes[0] > hole[0]);
        assertTrue(holes.getChildAt(2).performClick());
        // Lets up to a second of posted and delayed main-thread work run, so the start of Input3
        // that follows the tap has happened before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Input3Activity.class.getName(), edit.getComponent().getClassName());
        // The child at index 2 passes SCORE_BANK_HOLE_ID_NO_EXTRA 2, the same value as the child's
        // index.
        assertEquals(2, edit.getIntExtra("SCORE_BANK_HOLE_ID_NO_EXTRA", -1));
        assertEquals(1, edit.getIntExtra("SCORE_BANK_TYPE", -1));
        // The card finishes itself once hole entry has been started.
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeCardPutsStrokesUnderTheirHoleAndTheNameTapTogglesTheStats() throws Exception {
        ScoreCardActivity activity = openCard();
        // the rows are built, the hole row before the strokes row, when the load task has read the round
        BulkSyncTest.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.ll_user_score)).getChildCount() > 2);
        // the third hole's cell across the hole row, its strokes straight below it
        int[] hole = new int[2], strokes = new int[2];
        ((ViewGroup) activity.findViewById(R.id.ll_score_hole)).getChildAt(2).getLocationOnScreen(hole);
        ((ViewGroup) activity.findViewById(R.id.ll_user_score)).getChildAt(2).getLocationOnScreen(strokes);
        // In landscape the layout is transposed: the same x and a larger y put the strokes below
        // their hole.
        assertEquals(hole[0], strokes[0]);
        assertTrue(strokes[1] > hole[1]);
        View fairway = activity.findViewById(R.id.ll_user_score_fairway);
        // Visibility is recorded before the tap, so the test checks only that the name tap changes
        // it, whichever state it starts in.
        int shown = fairway.getVisibility();
        assertTrue(activity.findViewById(R.id.layout_username).performClick());
        assertTrue(fairway.getVisibility() != shown);
    }
}
