package jp.co.bradetix.android.golf.score.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * Booking: each button opens its booking address in the browser and the screen stays.
 */
@RunWith(RobolectricTestRunner.class)
public class GolfBookingActivityTest {

    @Test
    public void buttonsOpenTheSiteAndTheAppPage() {
        GolfBookingActivity activity = Robolectric.buildActivity(GolfBookingActivity.class).setup().get();
        int[] buttons = {AppResources.ViewIds.btn_booking_site, AppResources.ViewIds.btn_booking_app};
        String[] hosts = {"reserve.fairway.example", "t.metaps.biz"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(hosts[i], browser.getData().getHost());
        }
        assertFalse(activity.isFinishing());
    }
}
