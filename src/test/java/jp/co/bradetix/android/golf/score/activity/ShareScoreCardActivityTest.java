package jp.co.bradetix.android.golf.score.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.bradetix.android.golf.score.utils.BitmapUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.fennevo.reserve.library.social.twitter.TwitterLoginActivity;

/**
 * The share screen for Twitter: the saved card is previewed, the comment is held to 65
 * characters, and a signed-out submit opens the Twitter login.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScoreCardActivityTest {

    @Test
    public void twitterCommentIsCountedAndSubmitAsksForLogin() {
        Context context = RuntimeEnvironment.getApplication();
        assertNotNull(BitmapUtils.saveFileToSdcard(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
                "image_scorecard.jpg", context));
        // as ScoreCardView hands on a type-3 share
        Intent intent = new Intent(context, ShareScoreCardActivity.class)
                .putExtra("SHARE_CATEGORY_EXTRA", 0).putExtra("SHARE_HEADER", "Share")
                .putExtra("SHARE_CONTENT", "2026/12/01\nLake Club").putExtra("SHARE_TYPE", 3);
        ShareScoreCardActivity activity = Robolectric.buildActivity(ShareScoreCardActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        TextView count = activity.findViewById(AppResources.ViewIds.textCount);
        EditText comment = activity.findViewById(AppResources.ViewIds.shareComment);
        assertEquals("2026/12/01\nLake Club", comment.getText().toString());
        assertEquals("45", count.getText().toString());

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
