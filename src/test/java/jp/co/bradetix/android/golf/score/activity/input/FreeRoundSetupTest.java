/*
 * Tests free round setup. startFreeRound fills in Input2FreeActivity, confirms its date dialog and
 * presses start. It then builds Input2FreeDetailActivity from the started intent, presses its
 * start and returns that screen for the tests here and for HoleEntryTest. The saved round is read
 * back through ScoreBankFreeModel using the extras of the Input3Activity intent. The other tests
 * check where views sit on screen.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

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

import account.SessionManager;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * Free round setup (J4): the free round's names lead to the par/yard screen, which saves a type-5
 * round and opens hole entry.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeRoundSetupTest {

    @Before
    @After
    public void freshDatabase() throws Exception {
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
    }

    @Test
    public void freeRoundIsSavedAsType5AndOpensHoleEntry() {
        Activity parYard = startFreeRound();

        Intent holeEntry = shadowOf(parYard).getNextStartedActivity();
        assertEquals(Input3Activity.class.getName(), holeEntry.getComponent().getClassName());
        assertEquals(5, holeEntry.getIntExtra("SCORE_BANK_TYPE", 0));
        // The value under the GC id extra is what getScoreBankFree takes as the free round's key,
        // together with the round date and type 5.
        int scoreNo = holeEntry.getIntExtra("SCORE_BANK_GC_ID_EXTRA", 0);
        long roundDate = holeEntry.getLongExtra("SCORE_BANK_ROUND_DATE_EXTRA", 0);
        assertEquals("Hill Course", ScoreBankFreeModel.getScoreBankFree(parYard, scoreNo, roundDate, 5).gc_name);
        // No par was typed, so the 4 for hole one of the front nine is a value the par/yard screen
        // filled in itself.
        assertEquals(4, ScoreBankFreeModel.getScoreBankFreeDetail(parYard, scoreNo, RoundType.FRONT, 5).par1);
        // The par/yard screen also reports RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(parYard).getResultCode());
    }

    @Test
    public void eachHoleRowNamesItsHoleAboveItsYardAndPar() {
        Activity parYard = startFreeRound();
        View hole = parYard.findViewById(R.id.TEXT_HOLE_NUMBER);
        // The hole number's bottom must not pass the top of the yard field in the same row.
        assertTrue(hole.getBottom() <= ((View) hole.getParent()).findViewById(R.id.EDIT_HOLE_YARD).getTop());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void startLiesInTheWindow() {
        Activity setup = Robolectric.buildActivity(Input2FreeActivity.class).setup().get();
        View start = setup.findViewById(R.id.buttonRoundStart);
        int[] at = new int[2];
        start.getLocationInWindow(at);
        assertTrue(start.getHeight() > 0);
        assertTrue(at[1] + start.getHeight() <= setup.getWindow().getDecorView().getHeight());
    }

    /** Fills in the free round's names, then starts the round on the par/yard screen, which it returns. */
    public static Activity startFreeRound() {
        // AsyncTask work runs inline, so saving finishes within the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearSession(true);
        Activity setup = Robolectric.buildActivity(Input2FreeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The round date dialog is opened and confirmed before the names are typed.
        setup.findViewById(R.id.textRoundDate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        ((EditText) setup.findViewById(R.id.editGolfCourseName)).setText("Hill Course");
        ((EditText) setup.findViewById(R.id.editGreen)).setText("A");
        ((EditText) setup.findViewById(R.id.editTee)).setText("Back");
        ((EditText) setup.findViewById(R.id.editCourseFront)).setText("OUT");
        setup.findViewById(R.id.buttonRoundStart).performClick();

        // The start button opens the par/yard screen rather than hole entry.
        Intent detail = shadowOf(setup).getNextStartedActivity();
        assertEquals(Input2FreeDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity parYard = Robolectric.buildActivity(Input2FreeDetailActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // This start saves the round and starts hole entry; the idle lets posted work finish
        // before callers read the started intent.
        parYard.findViewById(R.id.button_round_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return parYard;
    }
}
