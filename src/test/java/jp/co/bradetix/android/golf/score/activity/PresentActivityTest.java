/*
 * Checks the present list screen against the local HTTPS server, which starts from the score
 * directory before each test and stops after it. The test polls until three rows are bound, then
 * taps each row in turn and reads the activity that tap started. After the first tap it also
 * checks that only that present's stored badge flag was cleared.
 */
package jp.co.bradetix.android.golf.score.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import jp.co.bradetix.android.golf.score.activity.scoreup.ScoreUpActivity;
import jp.co.bradetix.android.golf.score.activity.setting.GDOWebViewActivity;
import jp.co.bradetix.android.golf.score.model.NotificationModel;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.ScoreStandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;

/**
 * Presents: the stand-in's presentInfo.xml becomes the list; a tapped row marks the present read
 * and opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class PresentActivityTest {

    /**
     * Kept between setUp and tearDown, so each test's server is stopped even when the test fails.
     */
    private HttpsServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ScoreStandInApi.start(new File("stubs/standin/score"));
    }

    @After
    public void tearDown() throws Exception {
        ScoreStandInApi.stop(mServer);
    }

    @Test
    public void presentsAreListedAndATapMarksReadAndOpensTheLink() throws Exception {
        PresentActivity activity = Robolectric.buildActivity(PresentActivity.class).setup().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(AppResources.ViewIds.newsList)).getChildAt(0);
        // Polls for up to 500 rounds of 10 ms, about five seconds, idling the main looper each
        // time so the list's load can deliver its rows.
        for (int i = 0; i < 500 && list.getChildCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The adapter's item count, not only the number of bound children, must be exactly three.
        assertEquals(3, list.getAdapter().getItemCount());

        // The first present opens its link in the app's web view.
        list.getChildAt(0).findViewById(AppResources.ViewIds.notification_view).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(GDOWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The expected address is built from the static-root system property at run time, so it
        // follows whatever root is configured for the run.
        assertEquals(System.getProperty(ConfigURL.KEY_URL_SCORE_STATIC_ROOT) + "present/marker.html", web.getStringExtra("WEB_VIEW_URL"));
        StandInApi.served(web.getStringExtra("WEB_VIEW_URL"), "text/html");
        Context context = RuntimeEnvironment.getApplication();
        // p1, the tapped present, now has badge_flag 0 while p2 keeps 1, so the tap marks only its
        // own present as read.
        assertEquals(0, new NotificationModel().getNotification(context, "p1").badge_flag);
        assertEquals(1, new NotificationModel().getNotification(context, "p2").badge_flag);

        list.getChildAt(1).findViewById(AppResources.ViewIds.notification_view).performClick();
        Intent lesson = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScoreUpActivity.class.getName(), lesson.getComponent().getClassName());
        // The second present opens the score-up screen on its SHOT tab.
        assertEquals("SHOT", lesson.getStringExtra("SCORE_UP_TAB_NAME"));

        list.getChildAt(2).findViewById(AppResources.ViewIds.notification_view).performClick();
        // The third present opens the gear ranking screen.
        assertEquals(GearRankingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
