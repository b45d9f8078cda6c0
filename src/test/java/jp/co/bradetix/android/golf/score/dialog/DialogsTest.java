package jp.co.bradetix.android.golf.score.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.score.dialog.booking.BookingSuggestDialog;
import jp.co.bradetix.android.golf.score.dialog.booking.BookingSuggestUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/** The app's dialogs: error, license (launcher flow) and the booking-app suggestion. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void errorDialogShowsItsTextsAndOkCanFinishTheScreen() {
        Dialog dialog = DialogManager.getErrorDialog(mActivity, "Sync error", "Try again", true);
        dialog.show();
        assertEquals("Sync error", ((TextView) dialog.findViewById(AppResources.id.txt_error_title)).getText().toString());
        assertEquals("Try again", ((TextView) dialog.findViewById(AppResources.id.txt_error_message)).getText().toString());

        dialog.findViewById(AppResources.id.btn_error_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void licenseDialogLinksThePoliciesAndHandsTheAnswerOn() {
        boolean[] agreed = {false};
        Dialog dialog = DialogManager.showLicenseDialog(mActivity, v -> agreed[0] = true, v -> { });
        dialog.show();
        Spanned privacy = (Spanned) ((TextView) dialog.findViewById(AppResources.id.txt_url_privacy)).getText();
        URLSpan[] links = privacy.getSpans(0, privacy.length(), URLSpan.class);
        assertEquals(mActivity.getString(AppResources.string.privacy_url), links[0].getURL());

        dialog.findViewById(AppResources.id.btn_confirm_positive).performClick();
        assertTrue(agreed[0]);
    }

    @Test
    public void bookingSuggestionShowsTheTextAndSendsToTheStoreWithoutTheBookingApp() {
        Dialog dialog = new BookingSuggestDialog(mActivity, "Book your next round").createDialog();
        dialog.show();
        assertEquals("Book your next round",
                ((TextView) dialog.findViewById(AppResources.ViewIds.tv_content)).getText().toString());
        assertFalse(BookingSuggestUtils.getSuggestDLClick(mActivity));

        dialog.findViewById(AppResources.ViewIds.btn_rept).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(BookingSuggestUtils.getSuggestDLClick(mActivity));
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("market://details?id=jp.co.fennevo.reserve.yoyaku", started.getDataString());
    }
}
