package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import jp.co.bradetix.android.golf.score.activity.HandleSchemeActivity;
import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;
import jp.co.bradetix.android.golf.score.model.GolfCourseModelTest;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.CourseGrade;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.ClubSearchTest;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.GolfClubItem;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchSession;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.user.EntranceActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.ScoreImportManager;

/** An imported score link (Japanese device): select a player, play info, free or course input; saving ends the import. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class ImportedScoreTest {

    private HttpsServer server;

    @Before
    public void start() throws Exception {
        // Resets the shared course model state through GolfCourseModelTest, here and again in
        // stop().
        GolfCourseModelTest.reset();
        // Makes AsyncTasks run inline on the calling thread, so their results are in place as soon
        // as the triggering call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = StandInApi.start(new File("stubs/standin/data"));
    }

    @After
    public void stop() throws Exception {
        server.stop(0);
        // The import singleton outlives the test, so it is emptied here.
        ScoreImportManager.getInstance().clear();
        GolfCourseModelTest.reset();
    }

    static String twoPlayers() {
        // Builds nine hole entries, hole_index 0 to 8 with a score of 4 each, with a comma before
        // all but the first; both players, Ann and Ben, share this course score.
        StringBuilder holes = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            holes.append(i == 0 ? "" : ",").append("{\"hole_index\":").append(i).append(",\"score\":4}");
        }
        String course = "\"course_score\":[{\"course_index\":0,\"hole_score\":[" + holes + "]}]";
        return "{\"header\":{\"play_date\":\"2024-05-01\",\"office_name\":\"Lake Club\"},\"details\":{\"courses\":"
                + "[{\"course_name\":\"East\"}],\"player_score\":[{\"player_name\":\"Ann\"," + course + "},"
                + "{\"player_name\":\"Ben\"," + course + "}]}}";
    }

    /** Runs the main looper, the stand-in answering meanwhile, until the condition holds. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // One idle lets queued main-looper work finish. The next started activity is then taken
        // from the shadow, which consumes it, so two opens from the same screen take its two
        // starts in order.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails if the screen started something else, or throws if it started nothing.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The header is at the top of the window and Start lies wholly inside it. */
    private static void assertInWindow(View header, View start) {
        Rect box = new Rect();
        // A getTop of 0 puts the header at the top of its parent, and a visible rect with Start's
        // full height shows Start is not clipped.
        assertEquals(0, header.getTop());
        assertTrue(start.getGlobalVisibleRect(box) && box.height() == start.getHeight() && start.getHeight() > 0);
    }

    /** The round date's picker takes the date shown with its OK. */
    private static void pickTheDate(View date) {
        date.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        // OK must also dismiss the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void twoPlayersAreOfferedAndTheSavedImportIsNotOfferedAgain() throws Exception {
        // Stores credentials for user u1 before the link arrives.
        new UserPreferences(RuntimeEnvironment.getApplication()).saveUserCredentials("Ken", "a@b.jp", "u1");
        // The score JSON travels URL-encoded in the score query parameter; the link activity is
        // only created, which is enough here for it to start the next screen.
        Activity link = Robolectric.buildActivity(HandleSchemeActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("smartgolfnavi://import_score/?score=" + Uri.encode(twoPlayers())))).create().get();
        Activity entrance = open(open(link, PrepareImportedScoreInputActivity.class), EntranceActivity.class);
        // the sign-in page; its link opens the top menu (UrlActionHandlerTest)
        assertEquals(WebViewActivity.class.getName(), shadowOf(entrance).getNextStartedActivity().getComponent().getClassName());
        // The top menu is built directly instead of by following the sign-in page's link.
        Activity topMenu = Robolectric.buildActivity(TopMenuWebSiteActivity.class).setup().get();

        Activity select = open(topMenu, SelectImportedUserScoreActivity.class);
        View ben = select.findViewById(R.id.imported_user2);
        // Waits until Ben's row is enabled before the rows are read.
        ClubSearchTest.waitFor(ben::isEnabled);
        assertEquals("Ann", ((TextView) select.findViewById(R.id.imported_user1).findViewById(R.id.userName)).getText().toString());
        assertEquals("Ben", ((TextView) ben.findViewById(R.id.userName)).getText().toString());
        // With only two players, the third row is hidden.
        assertEquals(View.GONE, select.findViewById(R.id.imported_user3).getVisibility());

        ben.performClick();
        Activity info = open(select, StartInputImportedScorePlayInfoActivity.class);
        assertTrue(((TextView) info.findViewById(R.id.player_name_text)).getText().toString().contains("Ben"));
        info.findViewById(R.id.free_input_button).performClick();
        Activity input = open(info, ImportedScoreInput2FreeActivity.class);
        assertInWindow(input.findViewById(R.id.header_view), input.findViewById(R.id.start_round_button));
        pickTheDate(input.findViewById(R.id.round_date_text));
        // The club name shown is the import's office_name.
        assertEquals("Lake Club", ((EditText) input.findViewById(R.id.golf_course_name_edit)).getText().toString());
        ((EditText) input.findViewById(R.id.green_edit)).setText("A");
        ((EditText) input.findViewById(R.id.tee_edit)).setText("Back");
        ((Spinner) input.findViewById(R.id.front_course_spinner)).setSelection(0);
        input.findViewById(R.id.start_round_button).performClick();
        Activity detail = open(input, ImportedScoreInput2FreeDetailActivity.class);
        detail.findViewById(R.id.saveButton).performClick();

        // Saving starts Input3Activity and then a new top menu, both from the detail screen, and
        // open() takes them in that order.
        open(detail, Input3Activity.class);
        Activity newTopMenu = open(detail, TopMenuWebSiteActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The new top menu starts no further screen, so the saved import is not offered again.
        assertNull(shadowOf(newTopMenu).getNextStartedActivity());
    }

    @Test
    public void thePickedRoundDateOutlivesTheFreeInputsRecreation() {
        new UserPreferences(RuntimeEnvironment.getApplication()).saveUserCredentials("Ken", "a@b.jp", "u1");
        // Loads the import and selects player 1 directly, skipping the link and selection screens.
        ScoreImportManager.getInstance().load(twoPlayers());
        ScoreImportManager.getInstance().setSelectedPlayer(1);
        ActivityController<ImportedScoreInput2FreeActivity> controller =
                Robolectric.buildActivity(ImportedScoreInput2FreeActivity.class).setup();
        TextView date = controller.get().findViewById(R.id.round_date_text);
        String imported = date.getText().toString();
        // The dialog's picker is then set to 2024, 4, 2. DatePicker months count from 0, so this
        // is 2 May 2024, and the assertion below needs it to differ from the date the import
        // showed.
        date.performClick();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.date_picker)).updateDate(2024, 4, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        String picked = date.getText().toString();
        assertFalse(imported.equals(picked));

        // recreate() destroys and rebuilds the activity; the picked date must survive this rather
        // than revert to the import's date.
        controller.recreate();
        assertEquals(picked, ((TextView) controller.get().findViewById(R.id.round_date_text)).getText().toString());
    }

    /** From play info, the course search picks Lake Club; returns the course input screen it opens. */
    private static Activity courseInput() {
        new UserPreferences(RuntimeEnvironment.getApplication()).saveUserCredentials("Ken", "a@b.jp", "u1");
        ScoreImportManager.getInstance().load(twoPlayers());
        ScoreImportManager.getInstance().setSelectedPlayer(1);
        Activity info = Robolectric.buildActivity(StartInputImportedScorePlayInfoActivity.class).setup().get();
        info.findViewById(R.id.course_search_button).performClick();
        ImportedScoreSearchGolfCourseActivity search = open(info, ImportedScoreSearchGolfCourseActivity.class);
        // onSearch(null) makes the search screen start another activity, whose result is supplied
        // by hand below.
        search.onSearch(null);
        // The result carries club 12, Lake Club, course East, as a client-grade course in personal
        // mode.
        Intent picked = new Intent().putExtras(SearchSession.createArgsWithMode(
                new GolfClubItem(12, "Lake Club", "East", CourseGrade.GRADE_CLIENT_COURSE), PlayMode.PLAY_MODE_PERSONAL));
        // receiveResult answers the started activity with RESULT_OK, after which the search screen
        // starts the course input screen.
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivity(), Activity.RESULT_OK, picked);

        return open(search, ImportedScoreInput2Activity.class);
    }

    @Test
    public void aDateOutOfRangeNamesTheLatestDate() {
        Activity input = courseInput();
        // The picker is then set to 2099, 0, 1, which is 1 January 2099, past the last date of
        // next year. The error dialog must name that last date, formatted by
        // DateTimeUtils.getdateFormatyyyyMMdd.
        input.findViewById(R.id.text_round_date).performClick();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.date_picker)).updateDate(2099, 0, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_error_message)).getText().toString()
                .contains(DateTimeUtils.getdateFormatyyyyMMdd(DateTimeUtils.getLastDateOfNextYear())));
    }

    @Test
    public void aPlayerCanEnterTheScoreOnACourseFoundBySearch() throws Exception {
        Activity input = courseInput();
        assertInWindow(input.findViewById(R.id.header_view), input.findViewById(R.id.button_start));
        pickTheDate(input.findViewById(R.id.text_round_date));
        ((Spinner) input.findViewById(R.id.spinner_front_nine)).setSelection(0);
        // Idles so that work queued by the spinner selection has run before Start is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        input.findViewById(R.id.button_start).performClick();

        open(input, Input3Activity.class);
        open(input, TopMenuWebSiteActivity.class);
        // Starting the round leaves no import data behind.
        assertFalse(ScoreImportManager.getInstance().hasData());
    }

    @Test
    public void aBackNineOfNoneStartsTheRound() throws Exception {
        Activity input = courseInput();
        pickTheDate(input.findViewById(R.id.text_round_date));
        ((Spinner) input.findViewById(R.id.spinner_front_nine)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        Spinner back = input.findViewById(R.id.spinner_back_nine);
        // Selects the entry labelled なし, the "none" of the test name. If several entries match,
        // the last one wins; if none matches, the back nine keeps its default.
        for (int i = 0; i < back.getCount(); i++) {
            if ("なし".equals(back.getItemAtPosition(i))) {
                back.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        input.findViewById(R.id.button_start).performClick();

        // A start with no back nine still opens Input3Activity.
        open(input, Input3Activity.class);
    }
}
