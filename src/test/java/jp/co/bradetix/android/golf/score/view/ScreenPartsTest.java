/*
 * Tests standalone views and helpers without a full screen around them. DeepLinkUtils.getScreen
 * maps a link's query word to a screen constant. SyncProgressView and BigTextView are drawn into
 * bitmaps, and a score sum cell is checked for click handling. Native graphics mode makes getPixel
 * return what was really drawn.
 */
package jp.co.bradetix.android.golf.score.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import jp.co.bradetix.android.golf.score.utils.DeepLinkUtils;

/**
 * Pieces other screens build on: push links to screens, the sync progress overlay and the score card's cells.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenPartsTest {

    @Test
    public void pushLinkNamesTheScreenAfterTheQuestionMark() {
        // Only the word after the question mark picks the screen; an unknown word, a link with no
        // query and null all give NONE.
        assertEquals(DeepLinkUtils.TOP_SCREEN, DeepLinkUtils.getScreen("scoreapp://open?top"));
        assertEquals(DeepLinkUtils.NOTIFICATION_SCREEN, DeepLinkUtils.getScreen("scoreapp://open?notification"));
        assertEquals(DeepLinkUtils.ANALYSIS_SCREEN, DeepLinkUtils.getScreen("scoreapp://open?analysis"));
        assertEquals(DeepLinkUtils.SCORE_UP_SCREEN, DeepLinkUtils.getScreen("scoreapp://open?scoreup"));
        assertEquals(DeepLinkUtils.NONE, DeepLinkUtils.getScreen("scoreapp://open?unknown"));
        assertEquals(DeepLinkUtils.NONE, DeepLinkUtils.getScreen("scoreapp://open"));
        assertEquals(DeepLinkUtils.NONE, DeepLinkUtils.getScreen(null));
    }

    @Test
    public void progressOverlayCoversTheDoneShareFromTheLeft() {
        SyncProgressView view = new SyncProgressView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 10);
        view.setOverLayColor(0xFFFF0000);
        view.setMax(4);
        // With max 4 and progress 1 on a 100 px wide view, the overlay fills 100 × 1 / 4 = 25 px
        // from the left: x 10 and 24 are red, x 26 stays transparent.
        view.setOverLayProgress(1);
        Bitmap bitmap = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        assertEquals(0xFFFF0000, bitmap.getPixel(10, 5));
        assertEquals(0xFFFF0000, bitmap.getPixel(24, 5));
        assertEquals(0, bitmap.getPixel(26, 5));

        // With max 0 no overlay is drawn, so the pixel that was red before stays 0.
        view.setMax(0);
        Bitmap empty = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(empty));
        assertEquals(0, empty.getPixel(10, 5));
    }

    @Test
    public void bigTextAsksForARedrawWhenItsTextChanges() {
        BigTextView view = new BigTextView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 40);
        view.setText("Par");
        // Drawing once clears the dirty state, so isDirty below reflects only what the new text
        // caused.
        view.draw(new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)));

        view.setText("Bogey");
        assertTrue(view.isDirty());
    }

    @Test
    public void scoreSumCellWithoutACardTakesTapsAndLongPresses() {
        // The cell is built with no card behind it; performClick and performLongClick return true
        // only when a listener took the event.
        View cell = new HoleScoreUserPortraitView(RuntimeEnvironment.getApplication(), null, 60, 60, true, 9, false, 6)
                .createScoreSumView(40, 16, 4);

        assertTrue(cell.performClick());
        assertTrue(cell.performLongClick());
    }
}
