/*
 * Checks two endings of the Twitter sign-in activity. With placeholder keys and no reachable
 * service, it finishes by itself with RESULT_UNAVAILABLE and stores no login. A null callback
 * finishes it with RESULT_CANCELED.
 */
package jp.co.fennevo.reserve.library.social.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sign-in screen answers 3333 when Twitter cannot be reached, and a declined sign-in cancels. */
@RunWith(RobolectricTestRunner.class)
public class TwitterLoginActivityTest {

    @Test
    public void unreachableServiceAnswers3333AndADeclineCancels() throws Exception {
        TwitterHelper.consumerKey = "key";
        TwitterHelper.consumerSecret = "secret";
        TwitterLoginActivity activity = Robolectric.buildActivity(TwitterLoginActivity.class).setup().get();
        // Polls for up to 200 rounds of 50 ms (about ten seconds), running main-looper tasks each
        // round so results posted there are delivered; it stops as soon as the activity is
        // finishing.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(TwitterLoginActivity.RESULT_UNAVAILABLE, shadowOf(activity).getResultCode());
        assertFalse(TwitterLoginActivity.isLoggedIn(activity));

        TwitterLoginActivity declined = Robolectric.buildActivity(TwitterLoginActivity.class).setup().get();
        declined.onCallback(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(declined.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(declined).getResultCode());
    }
}
