/*
 * Follows a saved round from its summary to the share screen, checks the share screen's comment
 * limit, and makes one colour check on the total cell. The course JSON is handed to
 * Input4SummaryActivityTest.openSavedRound. The share flow runs with AsyncTasks executed inline,
 * and the test polls the main looper until the summary starts the share screen, which it then
 * builds from that same intent. The database is cleared before and after each test.
 */
package jp.co.bradetix.android.golf.score.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;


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
import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivityTest;
import jp.co.bradetix.android.golf.score.utils.BitmapUtils;
import jp.co.bradetix.android.golf.score.view.UserTotalScoreView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.fennevo.reserve.library.social.twitter.TwitterLoginActivity;

/**
 * Sharing a saved round's card from its summary: the card is drawn into an image and the share
 * screen opens with it; there the comment is held to 65 characters, and a signed-out submit opens
 * the Twitter login.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScoreCardActivityTest {

    /**
     * Course 1001 with a single OUT course; its gc_name is the name the share text must end with.
     */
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
        // AsyncTasks run on the calling thread as soon as they are executed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        Input4SummaryActivity summary = Input4SummaryActivityTest.openSavedRound(COURSE);
        shadowOf(Looper.getMainLooper()).idle();

        summary.findViewById(R.id.shareButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog options = ShadowDialog.getLatestDialog();
        // Chooses the member share option in the dialog that the share button opened.
        options.findViewById(R.id.shareOptionMemberButton).performClick();
        Intent intent = null;
        // Polls up to 500 times at 10 ms intervals; getNextStartedActivity returns null until the
        // summary has started the share screen.
        for (int i = 0; i < 500 && intent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(summary).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(ShareScoreCardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("SHARE_TYPE", -1));
        // The card image must already be saved, with some bytes, before the share screen opens.
        assertTrue(new File(BitmapUtils.getSaveFile("image_scorecard.jpg", context)).length() > 0);

        ShareScoreCardActivity activity = Robolectric.buildActivity(ShareScoreCardActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        TextView count = activity.findViewById(AppResources.ViewIds.textCount);
        EditText comment = activity.findViewById(AppResources.ViewIds.shareComment);
        // The prefilled comment arrives as SHARE_CONTENT and fills the comment box unchanged.
        String text = intent.getStringExtra("SHARE_CONTENT");
        assertTrue(text.endsWith("\nSample Country Club"));
        assertEquals(text, comment.getText().toString());
        // The counter shows the characters left out of 65, so a 20-character text would show 45.
        assertEquals(String.valueOf(65 - text.length()), count.getText().toString());

        // Builds a 70-character string: new char[70] is all '\0', and each one is replaced by 'a'.
        comment.setText(new String(new char[70]).replace('\0', 'a'));
        // 65 − 70 = −5, and with a negative count submit is disabled.
        assertEquals("-5", count.getText().toString());
        assertFalse(activity.findViewById(AppResources.ViewIds.submitButton).isEnabled());

        // Good round is 10 characters, leaving 55, so submit is enabled again.
        comment.setText("Good round");
        assertTrue(activity.findViewById(AppResources.ViewIds.submitButton).isEnabled());
        // No sign-in happens in this test, so submitting starts the login activity for a result.
        activity.findViewById(AppResources.ViewIds.submitButton).performClick();
        assertEquals(TwitterLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theSharedCardsTotalCellShowsItsNumberOnAContrastingBackground() {
        // createView returns the cell's view; the number is read from its tv_hole_score text view.
        TextView total = new UserTotalScoreView(RuntimeEnvironment.getApplication(), 80, 60).createView(15, 3)
                .findViewById(R.id.tv_hole_score);
        float background = Color.luminance(((ColorDrawable) total.getBackground()).getColor());
        // Luminance runs from 0 to 1, so a gap above 0.5 demands strong contrast, such as dark
        // text on a light cell.
        assertTrue(Math.abs(background - Color.luminance(total.getCurrentTextColor())) > 0.5f);
    }
}
