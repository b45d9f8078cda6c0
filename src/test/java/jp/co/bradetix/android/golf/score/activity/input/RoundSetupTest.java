/*
 * Tests the round setup screen for one course. Each test builds it from a fixed course JSON with
 * course 1's second nine preselected. The tests then check where the start step leads, the screen
 * layout, the date dialog and two database cases. The starting screen depends on whether it came
 * from navigation and whether a companion was typed. One case is a round without a back nine. The
 * other is a date that already holds a round in play and a stored round. Before each test
 * AsyncTask work runs inline and the session is cleared.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

import account.SessionManager;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankTemp;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation.StartUpNavigationActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

/**
 * Course round setup (J3): the reserved nine is preselected, and the set-up round goes on to hole
 * entry, to the play order, or back to navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class RoundSetupTest {

    /**
     * One course id with two nines, OUT as inout "1" and IN as "2". There is a single tee (tee_no
     * 3 on IN hole 1) and a single green. Gson reads these unquoted names and single quotes
     * leniently.
     */
    public static final String COURSE = "{gc_id:1001,idx:1,gc_name:'Sample Country Club',"
            + "golf_house:{golf_house_name:'Sample Country Club'},"
            + "courses:[{course_id_no:1,inout_type:'1',course_name:'OUT'},{course_id_no:1,inout_type:'2',course_name:'IN'}],"
            + "tee_positions:[{course_id_no:1,inout_type:'2',hole_id_no:1,tee_no:3,tee_pos_type:'Back',yard_no:400}],"
            + "greens:[{green_no:1,green_name:'A'}]}";

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Signed out: the member handicap spinners stay as they are.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearSession(true);
    }

    /**
     * The defaults of course 1 and inout type 2 preselect the IN nine. IN is the second entry,
     * which is why the front spinner is expected at position 1.
     */
    private static Input2Activity setUp(boolean fromNavigation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Input2Activity.class)
                .putExtra("SCORE_BANK_GC_ID_EXTRA", 1001)
                .putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", new Gson().fromJson(COURSE, GdoGCGeneral.class))
                .putExtra(Input2Activity.EXTRAS_COURSE_ID_DEFAULT, 1)
                .putExtra(Input2Activity.EXTRAS_IN_OUT_TYPE_DEFAULT, 2)
                .putExtra("START_FROM_NAVIGATION", fromNavigation);
        Input2Activity activity = Robolectric.buildActivity(Input2Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * TEE_NO must be 3 whichever screen comes next, since the only tee position belongs to the
     * preselected IN nine.
     */
    private static String next(Input2Activity activity) {
        activity.moveToNextActivity();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("TEE_NO", 0));
        return next.getComponent().getClassName();
    }

    @Test
    public void setUpRoundGoesToHoleEntryPlayOrderOrNavigation() {
        // Nobody is entered, so the round goes straight to hole entry.
        Input2Activity alone = setUp(false);
        // the friend-list button shows its word; the member-handicap row waits for a handicap competition
        assertNotNull(((ImageButton) alone.findViewById(R.id.btn_friend_list)).getDrawable());
        assertEquals(View.GONE, alone.findViewById(R.id.btn_compe_hdcp_member).getVisibility());
        assertEquals(1, ((Spinner) alone.findViewById(R.id.spinner_9hole_front)).getSelectedItemPosition());
        assertEquals(Input3Activity.class.getName(), next(alone));

        // When setup was reached from navigation, the next step returns there instead.
        assertEquals(StartUpNavigationActivity.class.getName(), next(setUp(true)));

        Input2Activity withFriend = setUp(false);
        ((EditText) withFriend.findViewById(R.id.et_member1)).setText("Jiro");
        assertEquals(Input2Select1stPlayerActivity.class.getName(), next(withFriend));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void startLiesInTheWindow() {
        Input2Activity activity = setUp(false);
        View start = activity.findViewById(R.id.btn_start);
        int[] at = new int[2];
        start.getLocationInWindow(at);
        assertTrue(start.getHeight() > 0);
        assertTrue(at[1] + start.getHeight() <= activity.getWindow().getDecorView().getHeight());
    }

    @Test
    public void noProgressShowsOnceLoaded() {
        setUp(false);
        // Any progress dialog shown while loading must be dismissed once setup is done.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void roundDateIsPickedFromItsDialog() {
        Input2Activity activity = setUp(false);
        activity.findViewById(R.id.tv_round_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Yesterday is used so that the date is always a past day that differs from the default.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.positive_button).performClick();
        // The field shows the picked day in the format from getDateFormatyyyyMMddEE.
        assertEquals(DateTimeUtils.getDateFormatyyyyMMddEE(yesterday.getTimeInMillis()),
                ((TextView) activity.findViewById(R.id.tv_round_date)).getText().toString());
    }

    @Test
    public void aRoundWithNoBackNineStarts() throws Exception {
        // Starting a round writes to the database, so the caches are reset before and after to
        // keep the rows to this test.
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
        StringBuilder holes = new StringBuilder();
        // Nine holes on the IN nine only, each par 4 with a handicap equal to its hole number;
        // they are put in the JSON just before "greens:".
        for (int hole = 1; hole <= 9; hole++) {
            holes.append(hole == 1 ? "" : ",").append("{course_id_no:1,inout_type:'2',hole_id_no:").append(hole)
                    .append(",par_no:4,hdcp_no:").append(hole).append('}');
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Input2Activity.class).putExtra("SCORE_BANK_GC_ID_EXTRA", 1001)
                .putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", new Gson().fromJson(COURSE.replace("greens:", "holes:[" + holes + "],greens:"), GdoGCGeneral.class))
                .putExtra(Input2Activity.EXTRAS_COURSE_ID_DEFAULT, 1).putExtra(Input2Activity.EXTRAS_IN_OUT_TYPE_DEFAULT, 2);
        Input2Activity activity = Robolectric.buildActivity(Input2Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the back nine's last entry is "なし", no back nine
        Spinner back = (Spinner) activity.findViewById(R.id.spinner_9hole_back);
        back.setSelection(back.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Input3Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
    }

    @Test
    public void aRoundStartedOnADayWithOneInPlayKeepsThatDaysStoredRound() throws Exception {
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
        Context app = RuntimeEnvironment.getApplication();
        StringBuilder holes = new StringBuilder();
        // Eighteen holes over both nines. The comma test uses the builder's length rather than
        // hole == 1, because hole restarts at 1 for the second nine.
        for (int nine = 1; nine <= 2; nine++) {
            for (int hole = 1; hole <= 9; hole++) {
                holes.append(holes.length() == 0 ? "" : ",").append("{course_id_no:1,inout_type:'").append(nine)
                        .append("',hole_id_no:").append(hole).append(",par_no:4,hdcp_no:").append(hole).append('}');
            }
        }
        Intent intent = new Intent(app, Input2Activity.class).putExtra("SCORE_BANK_GC_ID_EXTRA", 1001)
                .putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", new Gson().fromJson(COURSE.replace("greens:", "holes:[" + holes + "],greens:"), GdoGCGeneral.class))
                .putExtra(Input2Activity.EXTRAS_COURSE_ID_DEFAULT, 1).putExtra(Input2Activity.EXTRAS_IN_OUT_TYPE_DEFAULT, 2);
        Input2Activity activity = Robolectric.buildActivity(Input2Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // yesterday holds a round in play and a stored round that a new one may replace (flag 2)
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        long day = DateTimeUtils.createRoundDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH),
                yesterday.get(Calendar.DAY_OF_MONTH));
        ScoreBank stored = new ScoreBank();
        stored.gc_id = 1001;
        stored.round_date = day;
        stored.modify_flag = 2;
        // Both rows use the same course and day, and the date picked below selects that day.
        DatabaseManager.insert(app, stored);
        ScoreBankTemp playing = new ScoreBankTemp();
        playing.gc_id = 1001;
        playing.round_date = day;
        DatabaseManager.insert(app, playing);

        activity.findViewById(R.id.tv_round_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.positive_button).performClick();
        // Start is tapped right after the date is confirmed, so the round is checked against
        // yesterday's rows.
        activity.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // refused as existing, the day's stored round is still there
        assertNotNull(AstractScoreBankModel.getScoreBank(app, 1001, day, 0));
        // Clears the database caches again, so that yesterday's rows don't reach later tests.
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
    }
}
