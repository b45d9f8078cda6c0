package jp.co.bradetix.android.golf.score.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.GolfCourseModelTest;
import jp.co.bradetix.android.golf.score.model.ScoreRoundTest;
import jp.co.bradetix.android.golf.score.utils.Constant;

/** Cancelling the round being entered. */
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
        ScoreRoundTest.startRound(activity, null);
        Constant.getPrefsEditor(activity).putInt("CURRENT_PLAYING_COURSE_ID", 1001)
                .putLong("CURRENT_PLAYING_ROUND_DATE", ScoreRoundTest.DATE).commit();

        OnRollBackScore task = new OnRollBackScore(activity, 1001, ScoreRoundTest.DATE);
        task.execute();
        task.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(AstractScoreBankModel.getScoreBank(activity, 1001, ScoreRoundTest.DATE, 1));
        SharedPreferences prefs = Constant.getPrefs(activity);
        assertEquals(-1, prefs.getInt("CURRENT_PLAYING_COURSE_ID", 1001));
        assertEquals(-1L, prefs.getLong("CURRENT_PLAYING_ROUND_DATE", ScoreRoundTest.DATE));
        assertTrue(activity.isFinishing());
    }
}
