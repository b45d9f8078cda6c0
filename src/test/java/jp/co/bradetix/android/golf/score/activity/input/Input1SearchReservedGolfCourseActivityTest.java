/*
 * Checks that the reserved-course picker lists a signed-in member's booked rounds and that tapping
 * one opens round setup for that course and companion. The test starts two local HTTPS servers
 * from stub folders and signs in against the score one. It then builds the picker and polls until
 * its first row is bound. It taps the row and polls again for the started activity. A finally
 * block stops both servers and clears the session on any outcome.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import account.SessionManager;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.ScoreStandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;

/**
 * The reserved-course picker of the input tab, against the score server's stand-in (the member's
 * booked tee times) and the navi API's (the course): a tapped booking opens round setup.
 */
@RunWith(RobolectricTestRunner.class)
public class Input1SearchReservedGolfCourseActivityTest {

    /**
     * Sleeps ten milliseconds so that work on other threads, such as the local servers' handlers,
     * can move on, then drains what they posted to the main looper; callers repeat this until a
     * result shows up.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappedBookingOpensRoundSetupWithItsCourseAndCompanion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HttpsServer navi = StandInApi.start(new File("stubs/standin/data"));
        HttpsServer score = ScoreStandInApi.start(new File("stubs/standin/score"));
        try {
            ScoreStandInApi.signIn(score, context, "taro");
            new UserPreferences(context).saveUserCredentials("taro", "taro@example.com", "ACCESS");
            Input1SearchReservedGolfCourseActivity picker =
                    Robolectric.buildActivity(Input1SearchReservedGolfCourseActivity.class).setup().get();
            // The id names a container, and the RecyclerView that holds the booking rows is its
            // first child.
            RecyclerView rows = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.recycler_reserved_golf_course)).getChildAt(0);
            // Polls for up to 500 rounds of idle(), about five seconds of sleep in all, because
            // the rows arrive only after the network replies; if none arrives, the lookup below
            // returns null and the test fails there.
            for (int i = 0; i < 500 && rows.findViewHolderForAdapterPosition(0) == null; i++) {
                idle();
            }
            View booking = rows.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("Lake Club", ((TextView) booking.findViewById(R.id.course_name)).getText().toString());
            View target = booking.findViewById(R.id.reserved_parent);
            // Taps only a laid-out, visible target, as a user could.
            assertTrue(target.isShown() && target.getHeight() > 0);
            target.performClick();
            Intent setup = null;
            // Polls the same way for the started activity, since the tap's work also waits on a
            // server reply.
            for (int i = 0; i < 500 && (setup = shadowOf(picker).getNextStartedActivity()) == null; i++) {
                idle();
            }
            assertEquals(Input2Activity.class.getName(), setup.getComponent().getClassName());
            assertEquals(12, setup.getIntExtra("SCORE_BANK_GC_ID_EXTRA", 0));
            // the booking's first name is the member's own; the next one is the companion
            assertEquals("Ito", setup.getStringExtra("EXTRAS_MEMBER1"));
        } finally {
            // Stopping the servers in finally frees them even when an assertion fails; stop(0)
            // waits no seconds for open exchanges.
            ScoreStandInApi.stop(score);
            navi.stop(0);
            // Resets the SessionManager state that the sign-in left, so that later tests start
            // signed out.
            SessionManager.getInstance(context).clear(true);
        }
    }
}
