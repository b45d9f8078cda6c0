package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import jp.co.bradetix.android.golf.score.model.GolfCourseModelTest;
import jp.co.bradetix.android.golf.score.model.ScoreRoundTest;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.CourseGrade;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.ClubSearchTest;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.GolfClubItem;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchSession;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.ScoreImportManager;

/** A round left in progress: the import selection and the play screen's smart score ask about it, naming its date and club. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class RoundResumeTest {

    private HttpsServer server;

    @Before
    public void start() throws Exception {
        GolfCourseModelTest.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = StandInApi.start(new File("stubs/standin/data"));
        ScoreRoundTest.startRound(RuntimeEnvironment.getApplication(), "Hanako");
    }

    @After
    public void stop() throws Exception {
        server.stop(0);
        ScoreImportManager.getInstance().clear();
        GolfCourseModelTest.reset();
    }

    private static void assertNamesTheRound(TextView message) {
        String text = message.getText().toString();
        assertTrue(text, text.contains(DateTimeUtils.getDateFormatyyyyMMddEE(ScoreRoundTest.DATE)) && text.contains("Sample House"));
    }

    @Test
    public void bothQuestionsNameTheRoundsDateAndClub() throws Exception {
        ScoreImportManager.getInstance().load(ImportedScoreTest.twoPlayers());
        Robolectric.buildActivity(SelectImportedUserScoreActivity.class).setup();
        ClubSearchTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNamesTheRound(ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm_message));
        ShadowDialog.getLatestDialog().dismiss();

        Intent otherClub = new Intent().putExtras(SearchSession.createArgsWithMode(
                new GolfClubItem(12, "Lake Club", "East", CourseGrade.GRADE_CLIENT_COURSE), PlayMode.PLAY_MODE_PERSONAL));
        Activity play = Robolectric.buildActivity(StartPlayInPlayModeActivity.class, otherClub).setup().get();
        play.findViewById(R.id.smartScoreButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertNamesTheRound(notice.findViewById(R.id.notice_text));
    }
}
