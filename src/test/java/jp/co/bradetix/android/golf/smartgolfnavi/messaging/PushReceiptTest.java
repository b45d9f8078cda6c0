/*
 * Drives the push path under Robolectric in two stages. First, a broadcast to the app's own
 * receivers must start GcmIntentService. The test then runs that service's onHandleIntent itself
 * and reads the posted notification through the NotificationManager shadow. A second test posts a
 * NirkheNotification directly.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.messaging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.bradetix.android.golf.score.activity.notification.NirkheNotification;

/** A push message goes from the manifest's receiver (GcmBroadcastReceiver) to GcmIntentService, which posts it. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiptTest {

    @Test
    public void aMessageIsHandedToTheServiceAndShownAsANotification() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "Today's pins").putExtra("message", "Pins are set").putExtra("interrupted", "false");

        // setPackage keeps the broadcast inside this app, and idling the main looper delivers it
        // to the receiver.
        app.sendOrderedBroadcast(push.setPackage(app.getPackageName()), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the service start, so the recorded intent is passed to a built
        // service by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push notification is read under id 1; the score notification below is read under id
        // 0.
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("Today's pins", shadowOf(shown).getContentTitle());
        assertEquals("Pins are set", shadowOf(shown).getContentText());
    }

    @Test
    public void aScoreMessageIsShownAsANotification() {
        Application app = RuntimeEnvironment.getApplication();
        new NirkheNotification(app, new Intent(), "New badge", "A badge was earned", null).create();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("New badge", shadowOf(shown).getContentTitle());
        // Besides the title, the notification must carry the push_message_channel channel.
        assertEquals("push_message_channel", shown.getChannelId());
    }
}
