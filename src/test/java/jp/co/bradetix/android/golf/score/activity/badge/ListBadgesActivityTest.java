/*
 * Runs the badge flow end to end against a local HTTPS server started by ScoreStandInApi, which
 * answers from files under stubs/standin/score. A round saved in the database is synced from
 * Input4SummaryActivity. The earned-badge dialog then opens ListBadgesActivity, list cells open
 * BadgeDetailActivity with their extras, and its input-score button opens MainTabActivity. setUp
 * resets the database, makes AsyncTask work run inline and signs in; tearDown signs out, stops the
 * server and resets again, so no session or rows leak between tests. A second test checks that
 * BadgeDialog keeps its content across activity recreation.
 */
package jp.co.bradetix.android.golf.score.activity.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;

import account.SessionManager;
import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.activity.badge.dialog.BadgeDialog;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.activity.input.Input1SearchResultGolfCourseActivityTest;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetail;
import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivity;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.ScoreStandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

/**
 * The badge list, as the summary's badge dialog opens it: a badge earned on the stand-in (a first
 * round synced) shows in that dialog and takes its slot among the 14 defaults, in display order,
 * and a tapped cell opens its detail, whose input-score button leads on to score input.
 */
@RunWith(RobolectricTestRunner.class)
public class ListBadgesActivityTest {

    /**
     * Epoch milliseconds shared by the round header, its detail row, the intent extras and the
     * lookup in the await condition, so all of them name the same round.
     */
    private static final long ROUND_DATE = 1_589_000_000_000L;
    private HttpsServer mServer;

    @Before
    public void setUp() throws Exception {
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
        // Each AsyncTask's work runs directly on the thread that starts it, so the screens'
        // background loads finish before the next step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        mServer = ScoreStandInApi.start(new File("stubs/standin/score"));
        // signIn is given the started server, so it has to come after start.
        ScoreStandInApi.signIn(mServer, RuntimeEnvironment.getApplication(), "taro");
    }

    @After
    public void tearDown() throws Exception {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setLoggedIn(false);
        ScoreStandInApi.stop(mServer);
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
    }

    /**
     * Polls up to 500 times at 10 ms (about 5 s), idling the main looper each time so callbacks
     * posted from network threads run. On timeout it returns quietly and leaves the next assertion
     * to fail.
     */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void badgeOfAPostedRoundIsMergedIntoTheDefaultsAndCellsOpenTheirDetail() throws Exception {
        // a first round synced from its summary earns the first-round badge on the stand-in
        Context context = RuntimeEnvironment.getApplication();
        // The header and its single nine below share gc_id 12, the round date, course 1 and "OUT",
        // matching the course in the GdoGCGeneral extra.
        ScoreBank bank = new ScoreBank();
        bank.gc_id = 12;
        bank.idx = 1;
        bank.round_date = ROUND_DATE;
        bank.front_course_id_no = 1;
        bank.front_inout_type = "OUT";
        DatabaseManager.insert(context, bank);
        ScoreBankDetail nine = new ScoreBankDetail();
        nine.gc_id = 12;
        nine.round_date = ROUND_DATE;
        nine.course_id_no = 1;
        nine.inout_type = "OUT";
        DatabaseManager.insert(context, nine);
        // Bank type 0 here matches the 0 used by getScoreBank in the await below. Gson's fromJson
        // is lenient, so the unquoted names and single-quoted strings parse.
        Intent saved = new Intent(context, Input4SummaryActivity.class).putExtra("SCORE_BANK_TYPE", 0)
                .putExtra("SCORE_BANK_GC_ID_EXTRA", 12).putExtra("SCORE_BANK_ROUND_DATE_EXTRA", ROUND_DATE)
                .putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", new Gson().fromJson("{gc_id:12,idx:1,gc_name:'Lake Club',golf_house:{golf_house_name:'Lake Club'},"
                        + "courses:[{course_id_no:1,inout_type:'OUT',course_name:'OUT'}]}", GdoGCGeneral.class));
        Input4SummaryActivity summary = Robolectric.buildActivity(Input4SummaryActivity.class, saved).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        summary.findViewById(R.id.syncButton).performClick();
        // Confirms the prompt that the sync button shows before it sends.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_positive).performClick();
        // The sync counts as finished once the stored round has a positive modify_datetime.
        await(() -> AstractScoreBankModel.getScoreBank(context, 12, ROUND_DATE, 0).modify_datetime > 0);

        // the sync's done message, then the badge dialog shows the earned badge; its button opens the list
        shadowOf(Looper.getMainLooper()).idle();
        // This press dismisses the sync's done message; only after it does the badge dialog
        // fragment appear under the tag "dialog".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog badge = ((DialogFragment) summary.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        assertTrue(badge.isShowing());
        assertEquals("Posted a first round.", ((TextView) badge.findViewById(R.id.badge_desc)).getText().toString());
        // Only the date's ending is checked, the 日 that closes the formatted day.
        assertTrue(((TextView) badge.findViewById(R.id.badge_date)).getText().toString().endsWith("日"));
        // The dialog's btn_no is the button that starts ListBadgesActivity.
        badge.findViewById(R.id.btn_no).performClick();
        Intent list = shadowOf(summary).getNextStartedActivity();
        assertEquals(ListBadgesActivity.class.getName(), list.getComponent().getClassName());

        ListBadgesActivity activity = Robolectric.buildActivity(ListBadgesActivity.class, list).setup().get();
        TextView total = activity.findViewById(R.id.tv_total_badges);
        // The total shows "1" once the list has loaded the single earned badge.
        await(() -> "1".contentEquals(total.getText()));
        assertEquals("1", total.getText().toString());
        // The RecyclerView is the first child of the rv_badges container, not the container
        // itself.
        RecyclerView badges = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.rv_badges)).getChildAt(0);

        // display order 1,7,8,9,10,11,2,4,5,6,12,17,18,19: type 1 is the first, 6 the 10th
        int[][] taps = {{0, 101, 1, 1}, {9, 0, 6, 0}};
        Intent first = null;
        for (int[] tap : taps) {
            badges.getChildAt(tap[0]).findViewById(R.id.rl_root_view).performClick();
            Intent detail = shadowOf(activity).getNextStartedActivity();
            // Keeps the first tap's intent to build the detail screen below.
            first = first == null ? detail : first;
            assertEquals(BadgeDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(tap[1], detail.getIntExtra("BAGDE_ID_EXTRA", -1));
            assertEquals(tap[2], detail.getIntExtra("BAGDE_TYPE_EXTRA", -1));
            assertEquals(tap[3], detail.getIntExtra("BAGDE_REAL_EXTRA", -1));
            // Arrange is position plus one, so position 9 gives 10, the same numbering that
            // resortBadge assigns.
            assertEquals(tap[0] + 1, detail.getIntExtra("BAGDE_ARRANGE_EXTRA", -1));
        }

        // the first-round badge's detail leads on to score input
        BadgeDetailActivity detail = Robolectric.buildActivity(BadgeDetailActivity.class, first).setup().get();
        // The input-score button only appears once the detail has loaded.
        await(() -> detail.findViewById(R.id.btn_input_score).isShown());
        // A positive height shows the button is laid out, not just flagged as shown.
        assertTrue(detail.findViewById(R.id.btn_input_score).getHeight() > 0);
        detail.findViewById(R.id.btn_input_score).performClick();
        assertEquals(MainTabActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badgeDialogShowsItsBadgeAgainAfterTheScreenIsRebuilt() {
        // A bare FragmentActivity hosts the dialog, so only BadgeDialog's own handling is tested.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        BadgeDetail badge = new BadgeDetail();
        badge.setBadgeType(1);
        badge.mBadgeImage = "001.png";
        badge.mBadgeDescription = "Posted a first round.";
        ArrayList<BadgeDetail> badges = new ArrayList<>();
        badges.add(badge);
        // Index 0 picks the single badge in the list to show.
        BadgeDialog.newInstance(host.get(), badges, 0, BadgeDialog.DETAIL_TYPE).show(host.get().getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys and rebuilds the activity, and the fragment manager brings the dialog
        // back under its tag. The description and the image must survive that rebuild.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        assertEquals("Posted a first round.", ((TextView) dialog.findViewById(R.id.badge_desc)).getText().toString());
        // The image name "001.png" maps to ic_1001, the same drawable as in BadgeDataTest.
        assertEquals(R.drawable.ic_1001, shadowOf(dialog.findViewById(R.id.img_badge).getBackground()).getCreatedFromResId());
    }
}
