/*
 * Drives the watch start-up flow from the play screen through real activities under Robolectric,
 * talking to the StandInApi HTTPS server and WatchStandIn. runUntil pumps the main looper and
 * swaps the screen field to each newly started activity, so each test waits on conditions over
 * whatever screen is current. One test follows the refusal to the subscription notice and purchase
 * screen. The other swaps in the PaidBilling shadow and unpacks what reaches the watch.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.CourseGrade;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.StartPlayInPlayModeActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.billing.BillingActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.billing.BillingNotificationActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.host.WatchStandIn;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.GolfClubItem;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchSession;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;

/**
 * Watch navigation from the play screen's "start on watch", against the navi API stand-in and the
 * host's watch (WatchStandIn): the licence server refuses the watch's serial and billing answers
 * unpaid, so the path ends at the refusal and the purchase screen; with billing set paid (here,
 * in the test alone) the course goes to the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchNavigationTest {

    /**
     * The club the play screen is opened for; the paid test later finds its name inside the data
     * sent to the watch.
     */
    private static final GolfClubItem CLUB = new GolfClubItem(12, "Lake Club", "East and West", CourseGrade.GRADE_CLIENT_COURSE);

    private HttpsServer server;
    /**
     * The activity currently followed; runUntil replaces it each time a new activity is started.
     */
    private Activity screen;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server, started from the files under stubs/standin/data and
        // stopped with no delay after the test.
        server = StandInApi.start(new File("stubs/standin/data"));
        // signed in, as the play screen is reached
        new UserPreferences(RuntimeEnvironment.getApplication()).saveLogin("Ken", "u1");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Runs the main looper while background work goes on, opening each screen that is started; for two
     * minutes at least in real time, as the watch screen's course download is some 30 requests in turn.
     */
    private void runUntil(String what, java.util.function.BooleanSupplier done) throws Exception {
        // 2400 steps of 50 ms real sleep give 120 seconds of real time, and 240 seconds of looper
        // time at 100 ms per step. The loop ends early as soon as the condition holds.
        for (int step = 0; step < 2400 && !done.getAsBoolean(); step++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // At most one started activity is taken per step; any others stay queued for later
            // steps.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // setup takes the activity through create, start and resume, so the screen it
                // replaces is fully shown before conditions are checked against it.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        // The message names the stage that never came, so a timeout says where the flow stopped.
        assertTrue(what, done.getAsBoolean());
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        // Returns null while no fragment has that tag, which is what the waits poll for. The cast
        // requires the activity to be a FragmentActivity.
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void startOnWatch() throws Exception {
        // The intent carries the club and personal play mode, as the search would pass them to the
        // play screen.
        Intent play = new Intent(RuntimeEnvironment.getApplication(), StartPlayInPlayModeActivity.class)
                .putExtras(SearchSession.createArgsWithMode(CLUB, PlayMode.PLAY_MODE_PERSONAL));
        screen = Robolectric.buildActivity(StartPlayInPlayModeActivity.class, play).setup().get();
        // Drains work posted while the screen was set up before the button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.watchNavigationButton).performClick();
        runUntil("the watch screen", () -> screen instanceof StartUpNavigationOnWatchActivity);
    }

    @Test
    public void aRefusedWatchEndsAtTheRefusalAndThePurchaseScreen() throws Exception {
        startOnWatch();
        // Kept in a local because runUntil replaces screen once the notice and purchase screens
        // open.
        final Activity watch = screen;
        runUntil("the refusal", () -> dialog(watch, "no_subscription_dialog") != null);
        // While refused, the start button's bar is gone and the button is not shown.
        assertEquals(View.GONE, watch.findViewById(R.id.start_button_bar).getVisibility());
        assertTrue(watch.findViewById(R.id.start_button).isShown() == false);

        ((AlertDialog) dialog(watch, "no_subscription_dialog").getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil("the subscription notice", () -> screen instanceof BillingNotificationActivity);
        StandInApi.served(shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl(), "text/html");
        screen.findViewById(R.id.billing_button).performClick();
        runUntil("the purchase screen", () -> screen instanceof BillingActivity);

        // the store lists the subscription; buying it ends unpaid, with the purchase screen's failure
        final Activity billing = screen;
        ListView products = billing.findViewById(R.id.product_list_view);
        // The list fills asynchronously, so the test waits for exactly one row before checking it.
        runUntil("the subscription listed", () -> products.getChildCount() == 1);
        // The row must be shown and laid out with a height, so the click goes to a real row.
        assertTrue(products.getChildAt(0).isShown() && products.getChildAt(0).getHeight() > 0);
        products.performItemClick(products.getChildAt(0), 0, 0);
        runUntil("the purchase's failure", () -> dialog(billing, "dialog_tag_purchase_failed") != null);

        // the store holds no purchase to restore
        billing.findViewById(R.id.restore_button).performClick();
        runUntil("the restore answer", () -> dialog(billing, "dialog_tag_no_restore") != null);
    }

    /** Billing set paid, by this test alone: the store holds the watch subscription. */
    @Implements(BillingClient.class)
    public static class PaidBilling {
        @Implementation
        protected void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
            // Purchase is built through a constructor taking product ids, purchase state, token
            // and a boolean. The product id is read from the app's own resources, so it matches
            // what the app asks for.
            final Purchase held = ReflectionHelpers.callConstructor(Purchase.class,
                    ClassParameter.from(List.class, Collections.singletonList(RuntimeEnvironment.getApplication().getString(R.string.billing_subscription_product_id))),
                    ClassParameter.from(int.class, Purchase.PurchaseState.PURCHASED),
                    ClassParameter.from(String.class, "token"),
                    ClassParameter.from(boolean.class, true));
            // The answer is posted to the main looper rather than called inline, so the listener
            // runs on the main thread when the looper is next idled, with response code OK.
            new Handler(Looper.getMainLooper()).post(() -> listener.onQueryPurchasesResponse(
                    ReflectionHelpers.callConstructor(BillingResult.class, ClassParameter.from(int.class, BillingClient.BillingResponseCode.OK)),
                    Collections.singletonList(held)));
        }
    }

    @Test
    @Config(shadows = PaidBilling.class)
    public void aPaidSubscriptionSendsTheCourseToTheWatch() throws Exception {
        startOnWatch();
        final Activity watch = screen;
        // With a purchase held, the start button becomes visible.
        runUntil("the start button", () -> watch.findViewById(R.id.start_button).isShown());
        watch.findViewById(R.id.start_button).performClick();
        // WatchStandIn.received returns null until something has been sent on that path.
        runUntil("the course on the watch", () -> WatchStandIn.received("/dataCommunicationPath") != null);

        DataInputStream sent = new DataInputStream(new ByteArrayInputStream(WatchStandIn.received("/dataCommunicationPath")));
        // The payload starts with a 4-byte big-endian length. Checking it against the bytes left
        // proves the zip that follows is whole, with nothing missing or added.
        int size = sent.readInt();
        assertEquals(size, sent.available());
        boolean info = false;
        try (ZipInputStream zip = new ZipInputStream(sent)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                // Matches the info file in any folder of the zip, and requires its UTF-8 text to
                // contain the club name.
                if (entry.getName().endsWith("golf_club_info.json")) {
                    info = new String(zip.readAllBytes(), "UTF-8").contains("Lake Club");
                }
            }
        }
        assertTrue(info);
    }
}
