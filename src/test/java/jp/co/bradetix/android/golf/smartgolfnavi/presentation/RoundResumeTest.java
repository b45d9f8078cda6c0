/*
 * Each test starts from an emptied score database and runs AsyncTask bodies inline through
 * ShadowPausedAsyncTask.overrideExecutor. A local HTTPS server from StandInApi supplies club data.
 * Teardown stops the server, clears the process-wide ScoreImportManager and resets the database
 * again, so rounds and imports do not leak into later tests. The tests drive real activities,
 * clicking buttons, reading dialogs through ShadowDialog and reading started intents from activity
 * shadows, and they idle the main looper between steps. The ja qualifier runs every test with
 * Japanese resources.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.activity.input.FreeRoundSetupTest;
import jp.co.bradetix.android.golf.score.activity.input.Input2Activity;
import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.model.GolfCourseModelTest;
import jp.co.bradetix.android.golf.score.model.ScoreRoundTest;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.CourseGrade;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.ClubSearchTest;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.GolfClubItem;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchSession;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.ScoreImportManager;

/**
 * A round left in progress: the import selection, the play screen's smart score and the top menu's search ask about
 * it, naming its date and club; discarded from the top menu, it leaves nothing in the next round's hole entry; saved
 * and exited, the main tabs' editing mark resumes it with its strokes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class RoundResumeTest {

    private HttpsServer server;

    @Before
    public void start() throws Exception {
        GolfCourseModelTest.reset();
        // Task bodies run as soon as they are executed, but their results are still posted to the
        // main looper, which is why the tests idle it afterwards.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = StandInApi.start(new File("stubs/standin/data"));
    }

    @After
    public void stop() throws Exception {
        server.stop(0);
        // The import manager is a singleton shared by the process, and the first test loads two
        // players into it.
        ScoreImportManager.getInstance().clear();
        GolfCourseModelTest.reset();
    }

    /**
     * Passes only when the message holds both the round's date, as getDateFormatyyyyMMddEE formats
     * ScoreRoundTest.DATE, and the club name Sample House; on failure the shown text becomes the
     * assertion message.
     */
    private static void assertNamesTheRound(TextView message) {
        String text = message.getText().toString();
        assertTrue(text, text.contains(DateTimeUtils.getDateFormatyyyyMMddEE(ScoreRoundTest.DATE)) && text.contains("Sample House"));
    }

    /**
     * Native graphics give the text view a real layout, so the height of its laid-out text can be
     * compared with the view's own height.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theQuestionsNameTheRoundsDateAndClub() throws Exception {
        // Leaves a round in progress for the player Hanako, which every later question must name.
        ScoreRoundTest.startRound(RuntimeEnvironment.getApplication(), "Hanako");
        ScoreImportManager.getInstance().load(ImportedScoreTest.twoPlayers());
        // With a round in progress, the import selection asks about it in a dialog, and the test
        // polls until that dialog exists.
        Robolectric.buildActivity(SelectImportedUserScoreActivity.class).setup();
        ClubSearchTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNamesTheRound(ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm_message));
        ShadowDialog.getLatestDialog().dismiss();

        // Club 12 is not the round's club, and the smart score choice there is expected to show a
        // notice naming the round in progress.
        Intent otherClub = new Intent().putExtras(SearchSession.createArgsWithMode(
                new GolfClubItem(12, "Lake Club", "East", CourseGrade.GRADE_CLIENT_COURSE), PlayMode.PLAY_MODE_PERSONAL));
        Activity play = Robolectric.buildActivity(StartPlayInPlayModeActivity.class, otherClub).setup().get();
        play.findViewById(R.id.smartScoreButton).performClick();
        // The notice is shown through the main looper, so the looper has to run before the dialog
        // can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertNamesTheRound(notice.findViewById(R.id.notice_text));

        // The top menu's play link with inEditNavi set asks about the round in progress. The wait
        // looks for a new showing dialog because the notice stays the latest dialog until then.
        new UrlActionHandler(play).handleUrl("native://menu?page=10&inEditNavi=true");
        ClubSearchTest.waitFor(() -> ShadowDialog.getLatestDialog() != notice && ShadowDialog.getLatestDialog().isShowing());
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.txt_three_pattern_message);
        assertNamesTheRound(question);
        // all its lines show, down to the club's name
        assertTrue(question.getLayout().getHeight() <= question.getHeight());
    }

    /** A free round set up; its hole entry, as set-up opens it. */
    private static ActivityController<Input3Activity> newRoundsHoleEntry() throws Exception {
        // Sets up a free round through FreeRoundSetupTest.startFreeRound and builds hole entry
        // from the intent the returned activity started.
        Activity parYard = FreeRoundSetupTest.startFreeRound();
        ActivityController<Input3Activity> entry = Robolectric.buildActivity(Input3Activity.class,
                shadowOf(parYard).getNextStartedActivity()).setup();
        // Lets the entry's posted work fill its pages before callers read them.
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    /** The player's total shown on hole entry's page of hole 1. */
    private static String holeOneTotal(Input3Activity entry) {
        // Scans the pager's child pages for the one whose hole number reads 1 and returns its
        // total text; if no child page shows hole 1, the method returns null.
        ViewGroup pager = entry.findViewById(R.id.view_pager_input);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.holeNo)).getText().toString().equals("1")) {
                return ((TextView) page.findViewById(R.id.totalUserScore)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void aRoundDiscardedFromTheTopMenuLeavesTheNextRoundsHoleEntryEmpty() throws Exception {
        ActivityController<Input3Activity> entry = newRoundsHoleEntry();
        // Pressing 5 makes hole 1's total 5, which is the stroke the discard must erase.
        entry.get().findViewById(R.id.numberBtn5).performClick();
        assertEquals("5", holeOneTotal(entry.get()));
        // Hole entry ends with the round still in progress, which the top menu then asks about.
        entry.pause().stop().destroy();

        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        new UrlActionHandler(top).handleUrl("native://menu?page=10&inEditNavi=true");
        ClubSearchTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The three-pattern question's second button is clicked as the discard, after which the
        // play-in-private top screen must start.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_three_pattern_second).performClick();
        ClubSearchTest.waitFor(() -> shadowOf(top).peekNextStartedActivity() != null);
        assertEquals(PlayInPrivateTopActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());

        // the new round's hole 1 holds no stroke: the discarded round's 5 is not in its cache
        assertEquals("0", holeOneTotal(newRoundsHoleEntry().get()));
    }

    @Test
    public void aCourseRoundSavedAndExitedResumesFromTheMainTabsWithItsStrokes() throws Exception {
        new UserPreferences(RuntimeEnvironment.getApplication()).saveUserCredentials("Ken", "a@b.jp", "u1");
        // Sets up a course round at club 12, with general data read from the score database and
        // with the default course id and in-out type both set to 1.
        Intent setUp = new Intent(RuntimeEnvironment.getApplication(), Input2Activity.class).putExtra("SCORE_BANK_GC_ID_EXTRA", 12)
                .putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", GolfCourseModel.getGdoGCGeneralByGcid(RuntimeEnvironment.getApplication(), 12))
                .putExtra(Input2Activity.EXTRAS_COURSE_ID_DEFAULT, 1).putExtra(Input2Activity.EXTRAS_IN_OUT_TYPE_DEFAULT, 1);
        Activity round = Robolectric.buildActivity(Input2Activity.class, setUp).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The start button queues hole entry, which is then built from that intent.
        round.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<Input3Activity> entry = Robolectric.buildActivity(Input3Activity.class,
                shadowOf(round).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        entry.get().findViewById(R.id.numberBtn5).performClick();
        entry.get().findViewById(R.id.btn_menu).performClick();
        // Save and exit, then the confirmation's OK. Each click targets the latest dialog, so the
        // order of these steps matters.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_and_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Hole entry is destroyed, so the strokes seen later can only come from the saved round.
        entry.pause().stop().destroy();

        // the main tabs' editing mark (the tab bar itself stays hidden, as the main tabs keep it)
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The editing mark sits in the input tab's indicator view, which is reached through the
        // tab host shadow's spec for the tabInput tag. Clicking the mark starts hole entry for a
        // result.
        shadowOf(shadowOf((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).getSpecByTag(tabs.getString(R.string.tabInput)))
                .getIndicatorAsView().findViewById(R.id.tabEditing).performClick();
        Input3Activity resumed = Robolectric.buildActivity(Input3Activity.class,
                shadowOf(tabs).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Hole 1 must show the 5 entered before save and exit.
        assertEquals("5", holeOneTotal(resumed));
    }
}
