/*
 * Checks that a stroke typed on Input3Activity's number keyboard shows on hole one's page and is
 * stored in the LocalCacheUtils cache once the next-hole button is pressed. The round comes from
 * FreeRoundSetupTest.startFreeRound. The database is reset before and after each test.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.score.utils.LocalCacheUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * Hole entry (J7): the number keyboard enters the stroke of the hole on screen, where it shows, and
 * going on to the next hole stores it in the round's cache.
 */
@RunWith(RobolectricTestRunner.class)
public class HoleEntryTest {

    @Before
    @After
    public void freshDatabase() throws Exception {
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
    }

    /** The view has a size and lies wholly within the window. */
    private static void assertShown(View view) {
        Rect box = new Rect();
        // getGlobalVisibleRect returns false when the view is fully clipped. Equal sizes below
        // mean no part is cut off: a 40 px view showing only 30 px fails.
        assertTrue(view.getGlobalVisibleRect(box));
        assertEquals(view.getWidth(), box.width());
        assertEquals(view.getHeight(), box.height());
    }

    @Test
    public void keyboardStrokeIsStoredForHoleOne() {
        Activity parYard = FreeRoundSetupTest.startFreeRound();
        Intent holeEntry = shadowOf(parYard).getNextStartedActivity();

        Activity input = Robolectric.buildActivity(Input3Activity.class, holeEntry).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        input.findViewById(R.id.numberBtn5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pages are found by their tag, and tag 0 is hole one.
        View page = input.findViewById(R.id.view_pager_input).findViewWithTag(0);
        TextView strokes = page.findViewById(R.id.userScore);
        assertEquals("5", strokes.getText().toString());
        // The par and the stroke must each be fully on screen, not merely set.
        assertShown(page.findViewById(R.id.holePar));
        assertShown(strokes);

        input.findViewById(R.id.btn_hole_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Read after moving to the next hole, the step that stores the stroke; entry 0 of the
        // cache is hole one.
        assertEquals(5, LocalCacheUtils.getFile(input).get(0).userScore);
    }
}
