package jp.co.bradetix.android.golf.score.activity.input;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.score.utils.LocalCacheUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * Hole entry (J7): the number keyboard enters the stroke of the hole on screen, and going on to
 * the next hole stores it in the round's cache.
 */
@RunWith(RobolectricTestRunner.class)
public class HoleEntryTest {

    @Before
    @After
    public void freshDatabase() throws Exception {
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
    }

    @Test
    public void keyboardStrokeIsStoredForHoleOne() {
        Activity parYard = FreeRoundSetupTest.startFreeRound();
        Intent holeEntry = shadowOf(parYard).getNextStartedActivity();

        Activity input = Robolectric.buildActivity(Input3Activity.class, holeEntry).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        input.findViewById(R.id.numberBtn5).performClick();
        input.findViewById(R.id.btn_hole_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, LocalCacheUtils.getFile(input).get(0).userScore);
    }
}
