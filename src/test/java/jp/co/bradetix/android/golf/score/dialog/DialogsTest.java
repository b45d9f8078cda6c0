/*
 * Shows each of the app's dialogs on a plain Robolectric activity and drives it by clicking its
 * views. It covers the error dialog's texts and its finishing OK, and the license dialog's privacy
 * link and agree callback. It also covers the booking suggestion, which records its click and
 * opens a store page, and the score entry keypad hosted as a fragment. Every check finds views by
 * resource id after show, so the layouts must keep these ids.
 */
package jp.co.bradetix.android.golf.score.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.manager.score.Shot;
import jp.co.bradetix.android.golf.score.dialog.booking.BookingSuggestDialog;
import jp.co.bradetix.android.golf.score.dialog.booking.BookingSuggestUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.group.ScoreEntryDialog;

/** The app's dialogs: error, license (launcher flow), the booking-app suggestion and the score entry keypad. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own created, started and
     * resumed activity.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void errorDialogShowsItsTextsAndOkCanFinishTheScreen() {
        // The last argument true makes OK finish the calling activity as well as dismiss the
        // dialog.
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
        // The first listener is the agree action; the second is left empty because only agreement
        // is checked.
        Dialog dialog = DialogManager.showLicenseDialog(mActivity, v -> agreed[0] = true, v -> { });
        dialog.show();
        Spanned privacy = (Spanned) ((TextView) dialog.findViewById(AppResources.id.txt_url_privacy)).getText();
        // The privacy text carries a URLSpan whose target must equal the privacy_url string
        // resource.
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
        // The stored click flag starts false on a fresh application.
        assertFalse(BookingSuggestUtils.getSuggestDLClick(mActivity));

        // The button dismisses the dialog and sets the flag. With no booking app installed on the
        // test device, it starts a market details intent for that app's package.
        dialog.findViewById(AppResources.ViewIds.btn_rept).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(BookingSuggestUtils.getSuggestDLClick(mActivity));
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("market://details?id=jp.co.fennevo.reserve.yoyaku", started.getDataString());
    }

    @Test
    public void scoreEntryDeleteTakesOffTheLastDigitOfThePlayerShown() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScoreEntryDialog dialog = new ScoreEntryDialog();
        // Two players with no shots yet, starting at index 0; the fragment's view exists only
        // after show and an idle main looper.
        dialog.setEntriesFromArrays(new String[] {"Ann", "Ben"}, new Shot[] {null, null}, 0);
        dialog.show(host.getSupportFragmentManager(), "score");
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getView();
        assertTrue(root.findViewById(R.id.N1).isShown());

        // These three clicks are checked only through the texts below: the first player must stay
        // shown and the other view must read 5.
        root.findViewById(R.id.I1).performClick();
        root.findViewById(R.id.K1).performClick();
        root.findViewById(R.id.N1).performClick();
        assertEquals("Ann", ((TextView) root.findViewById(R.id.pn)).getText().toString());
        assertEquals("5", ((TextView) root.findViewById(R.id.un)).getText().toString());
    }
}
