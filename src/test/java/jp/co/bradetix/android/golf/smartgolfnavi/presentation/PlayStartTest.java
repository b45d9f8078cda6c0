/*
 * Drives StartPlayInPlayModeActivity through Robolectric against a local HTTPS server that
 * StandInApi.start serves from stubs/standin/data. Setup signs a user in through UrlActionHandler
 * and drops the activity that sign-in started. It then builds the play screen for club 12 in
 * personal mode. Each test clicks a button and reads the next started activity from the
 * application's shadow. Server replies arrive on other threads, so results are polled with
 * waitFor, which also advances the main looper. The default locale and the server are
 * process-wide, so teardown stops the server and restores the locale after every test.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Locale;
import java.util.function.Supplier;

import jp.co.bradetix.android.golf.score.activity.input.Input2Activity;
import jp.co.bradetix.android.golf.score.model.GolfCourseModelTest;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.data.NaviDataProvider;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation.StartUpNavigationActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation.StartUpNavigationOnWatchActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation._NavigationActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.GolfClubItem;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.GolfClubItems;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchSession;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

/**
 * The play screen of a picked club (personal play) against the navi API stand-in's club 12: its
 * choices, and navigation, which downloads and parses the course before it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayStartTest {

    /**
     * This is captured when the test object is built, before setup switches to Japanese, so that
     * teardown can put it back.
     */
    private final Locale locale = Locale.getDefault();
    private HttpsServer server;
    private Activity play;

    /**
     * Polls the supplier up to 400 times. Each round sleeps 50 ms of real time and then runs 100
     * ms of main-looper time, about 20 s of wall time in all. It returns the first non-null value
     * and fails the test if none appears. The sleep lets other threads finish, and the idle
     * delivers the callbacks they posted to the main thread.
     */
    static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        T got = value.get();
        for (int i = 0; i < 400 && got == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            got = value.get();
        }
        assertNotNull(got);
        return got;
    }

    @Before
    public void pickLakeClub() throws Exception {
        // the score database is this test's: an earlier test's late loader can reopen the process-wide helper on that
        // test's database, whose round in progress at club 12 the smart score choice would resume in navigation
        GolfCourseModelTest.reset();
        // the smart score choice shows in a Japanese locale only
        Locale.setDefault(Locale.JAPANESE);
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // Signs in with the same kind of URL the sign-in page sends, so the preferences hold a
        // logged-in user before the play screen is built.
        new UrlActionHandler(plain).handleUrl("native://login?id=u1&account=a&nickname=Ken&password=pw&pushServerKey=k");
        // Consumes the activity the sign-in started; otherwise the first next() in a test would
        // return it instead of the play screen's intent.
        next();
        server = StandInApi.start(new File("stubs/standin/data"));
        // The extras come from SearchSession.createArgsWithMode, with club 12 at grade
        // gradeFromPlan(3) in personal play mode.
        Intent picked = new Intent(plain, StartPlayInPlayModeActivity.class).putExtras(SearchSession.createArgsWithMode(
                new GolfClubItem(12, "Lake Club", "East and West", GolfClubItems.gradeFromPlan(3)), PlayMode.PLAY_MODE_PERSONAL));
        play = Robolectric.buildActivity(StartPlayInPlayModeActivity.class, picked).setup().get();
    }

    @After
    public void restore() {
        // Stops with zero delay, so the next test can start its own server.
        server.stop(0);
        Locale.setDefault(locale);
    }

    /**
     * Removes and returns the oldest unread started intent, so successive calls walk the queue; it
     * gives null when nothing is queued.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void thePlayScreenOffersNavigationWatchAndSmartScore() throws Exception {
        play.findViewById(R.id.navigationButton).performClick();
        // The navigation choice's intent is read at once without polling, while the watch and
        // smart score choices are polled with waitFor.
        Intent navigation = next();
        assertEquals(StartUpNavigationActivity.class.getName(), navigation.getComponent().getClassName());
        assertEquals(12, navigation.getIntExtra("extra_golfclub_id", -1));

        // the host's watch is found: the watch choice opens the watch screen
        play.findViewById(R.id.watchNavigationButton).performClick();
        Intent watch = waitFor(this::next);
        assertEquals(StartUpNavigationOnWatchActivity.class.getName(), watch.getComponent().getClassName());

        play.findViewById(R.id.smartScoreButton).performClick();
        Intent score = waitFor(this::next);
        assertEquals(Input2Activity.class.getName(), score.getComponent().getClassName());
        GdoGCGeneral general = (GdoGCGeneral) score.getSerializableExtra("SCORE_BANK_GOLF_GENERAL_EXTRA");
        // The course data handed to the score screen must list 9 holes for the arguments 2 and
        // "2".
        assertEquals(9, general.getGCHoleList(2, "2").size());
    }

    @Test
    public void navigationDownloadsAndParsesTheCourseThenOpens() throws Exception {
        play.findViewById(R.id.navigationButton).performClick();
        // Builds the navigation start-up screen from the intent the click queued, then waits for
        // it to start the navigation screen.
        Robolectric.buildActivity(StartUpNavigationActivity.class, next()).setup();

        Intent navigation = waitFor(this::next);
        assertEquals(_NavigationActivity.class.getName(), navigation.getComponent().getClassName());
        // The parsed course is read from the application's shared state after navigation has
        // started. It must hold two courses, and the second, West, has nine holes numbered from
        // 10.
        NaviDataProvider course = ((MyApplication) RuntimeEnvironment.getApplication()).getAppState().getDataProvider();
        assertEquals(2, course.courses.size());
        assertEquals("West", course.courses.get(1).name);
        assertEquals(10, course.courses.get(1).holes.get(0).holeNo);
        assertEquals(9, course.courses.get(1).holes.size());
        assertTrue(((MyApplication) RuntimeEnvironment.getApplication()).getAppState().isStarted());
    }

    @Test
    public void aFailedDownloadOffersRetryAndCancelAndTheRetryOpensNavigation() throws Exception {
        // Stopping the server before the click makes the course download fail.
        server.stop(0);
        play.findViewById(R.id.navigationButton).performClick();
        StartUpNavigationActivity download = Robolectric.buildActivity(StartUpNavigationActivity.class, next()).setup().get();
        View retry = download.findViewById(R.id.search_button);
        // The retry button being enabled is taken as the sign that the failure has been shown.
        waitFor(() -> retry.isEnabled() ? retry : null);
        // The message's panel shows both buttons in the window, not below an empty schedule panel.
        assertTrue(retry.getGlobalVisibleRect(new Rect()));
        assertTrue(download.findViewById(R.id.cancel_button).getGlobalVisibleRect(new Rect()));

        // A new server on the same data lets the retry succeed.
        server = StandInApi.start(new File("stubs/standin/data"));
        retry.performClick();
        Intent navigation = waitFor(this::next);
        assertEquals(_NavigationActivity.class.getName(), navigation.getComponent().getClassName());
    }
}
