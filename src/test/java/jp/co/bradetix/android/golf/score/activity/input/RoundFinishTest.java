/*
 * Tests the play-order screen, the end-of-round totals and the switch from a working bank to a
 * finished one. The first test inserts a temporary round, taps the order buttons and reads the
 * order stored on that round. The second builds totals by hand and reads the net scores shown. The
 * third runs the save task's last step for two bank types and checks which type the summary
 * receives.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBankTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.activity.input.task.Input3SaveScoreTask;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * Play order (J6) and the end of a round (J8): the order saved with the round, net scores, and
 * which bank the summary opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RoundFinishTest {

    private static final long ROUND_DATE = 1_600_000_000_000L;

    @Test
    public void playOrderIsSavedInTapOrderBeforeHoleEntry() {
        // The round must exist before the screen opens, because the order is written to its bank 1
        // row for this course and date.
        ScoreBankTemp bank = new ScoreBankTemp();
        bank.gc_id = 1001;
        bank.round_date = ROUND_DATE;
        DatabaseManager.insert(RuntimeEnvironment.getApplication(), bank);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Input2Select1stPlayerActivity.class)
                .putExtra("SCORE_BANK_TYPE", 1).putExtra("SCORE_BANK_GC_ID_EXTRA", 1001)
                .putExtra("SCORE_BANK_ROUND_DATE_EXTRA", ROUND_DATE)
                .putExtra("EXTRAS_MEMBER1", "Jiro").putExtra("EXTRAS_MEMBER2", "Saburo");
        try {
            Activity activity = Robolectric.buildActivity(Input2Select1stPlayerActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            // The taps go player 2 first, then the user, then next; the stored string is compared
            // as a whole.
            activity.findViewById(R.id.BUTTON_SCORE_BANK_INPUT_2_SELECT_1ST_PLAYER_2_ID).performClick();
            activity.findViewById(R.id.BUTTON_SCORE_BANK_INPUT_2_SELECT_1ST_USER_ID).performClick();
            activity.findViewById(R.id.BUTTON_SCORE_BANK_INPUT_2_SELECT_1ST_PLAYER_NEXT_ID).performClick();

            assertEquals("2010", AstractScoreBankModel.getScoreBank(activity, 1001, ROUND_DATE, 1).owner_priority);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(Input3Activity.class.getName(), next.getComponent().getClassName());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        } finally {
            // Removed in finally so the temporary round doesn't block later tests.
            DatabaseManager.delete(RuntimeEnvironment.getApplication(), bank);
        }
    }

    @Test
    public void netIsTotalLessHandicap() {
        ScoreInputEntity totals = new ScoreInputEntity();
        totals.userName = "Taro";
        totals.totalUserScore = 92;
        totals.userHdcp = 18;
        totals.member1 = "Jiro";
        totals.totalMember1Score = 100;
        totals.member1Hdcp = 20;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Input4Activity.class)
                .putExtra("SCORE_BANK_TYPE", 1).putExtra(Input4Activity.SCORE_ENTITY, totals);
        Activity activity = Robolectric.buildActivity(Input4Activity.class, intent).setup().get();

        // Net is total less handicap: 92 − 18 = 74 for the user and 100 − 20 = 80 for member 1.
        assertEquals("74", ((TextView) activity.findViewById(R.id.input_score_net)).getText().toString());
        assertEquals("80", ((TextView) activity.findViewById(R.id.tv_mem1_net_summary)).getText().toString());
        // the slots with no player show nothing
        assertEquals("", ((TextView) activity.findViewById(R.id.member2_score_out)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.member3_score_out)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_score_net).getVisibility());
    }

    @Test
    public void summaryOpensTheFinishedBankOfTheWorkingOne() {
        // Each pair maps a working bank type to the finished one the summary must receive: 1 gives
        // 0, and 5 gives 4.
        int[][] workingToFinished = {{1, 0}, {5, 4}};
        for (int[] types : workingToFinished) {
            Activity activity = Robolectric.buildActivity(Input4Activity.class, new Intent()
                    .putExtra("SCORE_BANK_TYPE", types[0]).putExtra(Input4Activity.SCORE_ENTITY, new ScoreInputEntity()))
                    .setup().get();
            // Only moveToInput4Summary is run; the task is built with the working type and empty
            // scores, and it starts the summary from the given activity.
            new Input3SaveScoreTask(activity, 1001, 1, ROUND_DATE, ROUND_DATE, types[0], new ScoreInputEntity(),
                    null, null, null, null, null, 0).moveToInput4Summary();

            Intent summary = shadowOf(activity).getNextStartedActivity();
            assertEquals(Input4SummaryActivity.class.getName(), summary.getComponent().getClassName());
            // The default of −1 means a missing extra cannot pass as type 0.
            assertEquals(types[1], summary.getIntExtra("SCORE_BANK_TYPE", -1));
            assertEquals(9999, shadowOf(activity).getResultCode());
        }
    }
}
