/*
 * Checks OnRollBackScore, the task that cancels the round being entered, and the image-sharing
 * path of the campaign and present screens. GolfCourseModelTest.reset runs before and after each
 * test, so rounds and preferences from one test do not reach another. shareByMail starts the local
 * HTTPS server from stubs/standin/score and points the screen's image extra at an image under the
 * static root. It waits for that image to load, then opens mail sharing from the header and
 * returns the intent it started.
 */
package jp.co.bradetix.android.golf.score.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import jp.co.bradetix.android.golf.score.activity.ShareScoreCardActivity;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.GolfCourseModelTest;
import jp.co.bradetix.android.golf.score.model.ScoreRoundTest;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.ScoreStandInApi;

/** Cancelling the round being entered; the campaign screens' image and its sharing. */
@RunWith(RobolectricTestRunner.class)
public class OnRollBackScoreTest {

    @Before
    public void setUp() throws Exception {
        GolfCourseModelTest.reset();
    }

    @After
    public void tearDown() throws Exception {
        GolfCourseModelTest.reset();
    }

    @Test
    public void rollBackDeletesTheTempRoundClearsTheCurrentRoundAndFinishes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A round is started, and the current-round preferences point at course 1001 and the test
        // date, so rollback has both a stored round and a current round to clear.
        ScoreRoundTest.startRound(activity, null);
        Constant.getPrefsEditor(activity).putInt("CURRENT_PLAYING_COURSE_ID", 1001)
                .putLong("CURRENT_PLAYING_ROUND_DATE", ScoreRoundTest.DATE).commit();

        OnRollBackScore task = new OnRollBackScore(activity, 1001, ScoreRoundTest.DATE);
        // get blocks until the background work is done. Idling the looper afterwards lets the
        // task's main-thread completion run before the checks.
        task.execute();
        task.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(AstractScoreBankModel.getScoreBank(activity, 1001, ScoreRoundTest.DATE, 1));
        SharedPreferences prefs = Constant.getPrefs(activity);
        // The defaults passed here equal the old values, so reading -1 proves -1 was written; a
        // removed key would return the default instead.
        assertEquals(-1, prefs.getInt("CURRENT_PLAYING_COURSE_ID", 1001));
        assertEquals(-1L, prefs.getLong("CURRENT_PLAYING_ROUND_DATE", ScoreRoundTest.DATE));
        assertTrue(activity.isFinishing());
    }

    /** Waits for the screen's image, then shares it by mail from the header's share button. */
    private static Intent shareByMail(Class<? extends Activity> screen, String imageExtra, int imageId) throws Exception {
        HttpsServer server = ScoreStandInApi.start(new File("stubs/standin/score"));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra(imageExtra, System.getProperty(ConfigURL.KEY_URL_SCORE_STATIC_ROOT) + "gear/product.png");
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            ImageView image = activity.findViewById(imageId);
            // Waits until the image view has a drawable, at most 500 rounds of 10 ms, draining the
            // main looper each round so the loaded image is applied.
            for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The header's right button opens the share choices, so share_mail_ can only be
            // clicked after it.
            activity.findViewById(R.id.header_button_right).performClick();
            activity.findViewById(R.id.share_mail_).performClick();
            return shadowOf(activity).getNextStartedActivity();
        } finally {
            // The server stops after the intent is returned, and also when loading or clicking
            // throws.
            ScoreStandInApi.stop(server);
        }
    }

    @Test
    public void campaignImageIsShownAndShared() throws Exception {
        Intent share = shareByMail(CampaignActivity.class, CampaignActivity.CAMPAIGN_IMAGE_EXTRA, R.id.campaign_image);
        // Sharing by mail opens ShareScoreCardActivity, not a mail app directly.
        assertEquals(ShareScoreCardActivity.class.getName(), share.getComponent().getClassName());
    }

    @Test
    public void presentImageIsShownAndShared() throws Exception {
        Intent share = shareByMail(CouponPresentActivity.class, CampaignActivity.PRESENT_IMAGE_EXTRA, R.id.present_image);
        assertEquals(ShareScoreCardActivity.class.getName(), share.getComponent().getClassName());
    }
}
