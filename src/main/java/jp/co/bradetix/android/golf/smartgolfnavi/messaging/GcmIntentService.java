/*
 * Handles intents delivered by Google Cloud Messaging on a worker thread; only ordinary messages
 * with non-empty extras are acted on, and send errors and deleted-message notices are just logged.
 * For a message, the string extra interrupted decides the path: it either opens
 * MessageReceivedActivity with all extras or posts a notification built from the title and message
 * extras. completeWakefulIntent runs at the end of every intent, so the wake lock taken by the
 * starting WakefulBroadcastReceiver is released even when nothing was handled.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.messaging;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.MessageReceivedActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.BundleValues;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;

public class GcmIntentService extends IntentService {

    /**
     * These values match the literal extra keys read below.
     */
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_DATE = "date";
    public static final String EXTRA_TITLE = "title";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    private void handleMessage(Bundle bundle) {
        // The flag arrives as a string; only a case-insensitive true enables it, and a missing or
        // other value means false.
        boolean interrupted = Boolean.valueOf(BundleValues.getStringOrDefault(bundle, "interrupted", "false"));
        _Log.info("interrupted = " + interrupted);
        _Log.info("title = " + BundleValues.getStringOrDefault(bundle, "title", ""));
        _Log.info("message = " + BundleValues.getStringOrDefault(bundle, "message", ""));
        _Log.info("datetime = " + BundleValues.getStringOrDefault(bundle, "date", ""));

        if (interrupted) {
            launchActivity(bundle);
        } else {
            showNotification(bundle);
        }
    }

    private void launchActivity(Bundle bundle) {
        Intent i = new Intent(getApplicationContext(), MessageReceivedActivity.class);
        i.putExtras(bundle);
        // Required when starting an activity from a service, which has no task of its own.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    private void showNotification(Bundle bundle) {
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT;

        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                0, new Intent(), flags);

        String title    = BundleValues.getStringOrDefault(bundle, "title", "");
        String message  = BundleValues.getStringOrDefault(bundle, "message", "");
        String datetime = BundleValues.getStringOrDefault(bundle, "date", "");

        // Get an instance of the NotificationManager service
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // On Android 8+ nothing shows without a channel.
        final String CHANNEL_ID = "push_message_channel";
        // Creating a channel that already exists leaves its importance unchanged, so this can
        // repeat on each message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, getString(AppResources.StringIds.navigationTitle),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        builder.setContentIntent(pendingIntent);
        builder.setTicker(title);
        builder.setSmallIcon(AppResources.DrawableIds.notificationIcon);
        builder.setContentTitle(title);
        builder.setContentText(message);
        // Stamps the notification with the time it is posted.
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        // Tapping dismisses the notification. It is posted under the fixed id 1, so each new
        // message replaces the previous one instead of stacking.
        builder.setAutoCancel(true);

        // Build the notification and issues it with notification manager.
        notificationManager.notify(1, builder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // Intents with no extras skip the message-type checks but still release the wake lock
        // below.
        if (extras != null && !extras.isEmpty()) {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            String messageType = gcm.getMessageType(intent);

            // These literals are the message-type strings GoogleCloudMessaging returns; any other
            // type is ignored.
            if ("send_error".equals(messageType)) {
                _Log.info("receive GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR ");
            } else
                if ("deleted_messages".equals(messageType)) {
                _Log.info("receive GoogleCloudMessaging.MESSAGE_TYPE_DELETED ");
            } else
                if ("gcm".equals(messageType)) {
                _Log.info("receive GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE ");
                handleMessage(extras);
            }
        }
        // Must run for every intent, handled or not, or the wake lock taken by the receiver stays
        // held.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }
}
