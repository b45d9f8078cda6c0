/*
 * Tests PurchaseFlow under Robolectric by logging each listener callback as a string in heard and
 * comparing the whole ordered list. The listener also steers the flow: onDisconnected logs "ready"
 * and asks checkSubscription, whose answer comes back through a ResultCallback, and
 * onPurchaseQueried logs the product and calls launchSubscription. The first test expects that
 * chain to run on to a failed purchase; the second expects release() to silence it.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.ProductDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The watch gate's purchase check: with no purchase held the subscription check refuses. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowTest {

    /**
     * A fresh list for every test, since JUnit builds a new instance of the class for each test
     * method.
     */
    private final List<String> heard = new ArrayList<>();

    private final PurchaseFlow.PurchaseListener listener = new PurchaseFlow.PurchaseListener() {
        @Override
        public void onCancelled(PurchaseFlow flow) {
            heard.add("cancelled");
        }

        @Override
        public void onDisconnected(PurchaseFlow flow) {
            heard.add("ready");
            // The answer is logged as "subscribed ...", which is separate from onCheckResult's
            // "purchased ..." entry; neither test expects a "purchased" entry.
            flow.checkSubscription(new PurchaseFlow.ResultCallback() {
                @Override
                public void onResult(boolean result) {
                    heard.add("subscribed " + result);
                }
            });
        }

        @Override
        public void onError(PurchaseFlow flow, int errorCode) {
            heard.add("error " + errorCode);
        }

        @Override
        public void onPurchaseQueried(PurchaseFlow flow, ProductDetails subscription) {
            heard.add("product " + subscription.getProductId());
            flow.launchSubscription();
        }

        @Override
        public void onPurchaseFailed(PurchaseFlow flow, int errorCode) {
            heard.add("failed " + errorCode);
        }

        @Override
        public void onCheckResult(PurchaseFlow flow, boolean hasSubscription) {
            heard.add("purchased " + hasSubscription);
        }

        @Override
        public void onVerificationFailed(PurchaseFlow flow) {
            heard.add("verification failed");
        }
    };

    @Test
    public void anUnpaidUserIsRefusedAndCannotBuyWithoutAStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        new PurchaseFlow(activity, listener);
        // Runs everything queued on the main looper, so the flow's queued callbacks have all
        // arrived before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("ready", "subscribed false", "product watch_navigation_subscription", "failed 3"), heard);
    }

    @Test
    public void aReleasedFlowAnswersNoMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // release() comes before the looper is idled, so the empty list shows that nothing the
        // flow had queued reached the listener afterwards.
        new PurchaseFlow(activity, listener).release();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(), heard);
    }
}
