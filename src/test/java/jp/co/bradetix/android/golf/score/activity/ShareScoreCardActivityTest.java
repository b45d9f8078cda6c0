package jp.co.bradetix.android.golf.score.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import jp.co.bradetix.android.golf.score.activity.input.Input1SearchResultGolfCourseActivityTest;
import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivity;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.ScoreFairWay;
import jp.co.bradetix.android.golf.score.utils.BitmapUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;
import jp.co.fennevo.reserve.library.social.twitter.TwitterLoginActivity;

/**
 * Sharing a saved round's card from its summary: the card is drawn into an image and the share
 * screen opens with it; there the comment is held to 65 characters, and a signed-out submit opens
 * the Twitter login.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScoreCardActivityTest {

    private static final long ROUND_DATE = 1_600_000_000_000L;
    private static final String COURSE = "{gc_id:1001,idx:1,gc_name:'Sample Country Club',"
            + "golf_house:{golf_house_name:'Sample Country Club'},"
            + "courses:[{course_id_no:1,inout_type:'1',course_name:'OUT'}]}";

    @Before
    @After
    public void freshDatabase() throws Exception {
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
    }

    @Test
    public void summaryShareMakesTheImageAndTheCommentIsCounted() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        ScoreBank round = new ScoreBank();
        round.gc_id = 1001;
        round.round_date = ROUND_DATE;
        round.front_course_id_no = 1;
        round.front_inout_type = "1";
        ScoreBankDetail front = new ScoreBankDetail();
        front.gc_id = 1001;
        front.round_date = ROUND_DATE;
        front.course_id_no = 1;
        front.inout_type = "1";
        front.score1 = 5;
        ScoreFairWay fairway = new ScoreFairWay();
        fairway.gc_id = 1001;
        fairway.round_date = ROUND_DATE;
        fairway.course_id_no = 1;
        fairway.inout_type = "1";
        fairway.fairway_flag = "3,-1,-1,-1,-1,-1,-1,-1,-1";
        DatabaseManager.insert(context, fairway);
        DatabaseManager.insert(context, round);
        DatabaseManager.insert(context, front);
        Intent saved = new Intent(context, Input4SummaryActivity.class)
                .putExtra("SCORE_BANK_TYPE", 0).putExtra("SCORE_BANK_GC_ID_EXTRA", 1001)
                .putExtra("SCORE_BANK_ROUND_DATE_EXTRA", ROUND_DATE)
                .putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", new Gson().fromJson(COURSE, GdoGCGeneral.class));
        Input4SummaryActivity summary = Robolectric.buildActivity(Input4SummaryActivity.class, saved).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        summary.findViewById(R.id.shareButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.shareOptionMemberButton).performClick();
        Intent intent = null;
        for (int i = 0; i < 500 && intent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(summary).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(ShareScoreCardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("SHARE_TYPE", -1));
        assertTrue(new File(BitmapUtils.getSaveFile("image_scorecard.jpg", context)).length() > 0);

        ShareScoreCardActivity activity = Robolectric.buildActivity(ShareScoreCardActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        TextView count = activity.findViewById(AppResources.ViewIds.textCount);
        EditText comment = activity.findViewById(AppResources.ViewIds.shareComment);
        String text = intent.getStringExtra("SHARE_CONTENT");
        assertTrue(text.endsWith("\nSample Country Club"));
        assertEquals(text, comment.getText().toString());
        assertEquals(String.valueOf(65 - text.length()), count.getText().toString());

        comment.setText(new String(new char[70]).replace('\0', 'a'));
        assertEquals("-5", count.getText().toString());
        assertFalse(activity.findViewById(AppResources.ViewIds.submitButton).isEnabled());

        comment.setText("Good round");
        assertTrue(activity.findViewById(AppResources.ViewIds.submitButton).isEnabled());
        activity.findViewById(AppResources.ViewIds.submitButton).performClick();
        assertEquals(TwitterLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
