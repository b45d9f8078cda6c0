/*
 * Builds and posts the app's push-message notification. The constructor stores the texts and the
 * target URL and fetches the NotificationManager. create() then fills the view, ensures the
 * channel, configures the builder, chooses where a tap leads, wraps that in a pending intent
 * through a task stack and posts it. The tap target depends on mMessageUrl: the notification list
 * when it is null, an in-app screen when Utilities maps the URL to one, and otherwise a browser
 * view of the URL.
 */
package jp.co.bradetix.android.golf.score.activity.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

public class NirkheNotification {

    private Context mContext;
    /**
     * The caller's intent becomes the tap intent; create() sets its class and flags, or replaces
     * it with a browser intent.
     */
    private Intent mIntent;

    private String mNotiTitle;
    private String mNotiContent;
    private String mMessageUrl;
    private NotificationManager mNotiManager;

    /**
     * A null messageUrl opens the notification list; any other opens the screen it maps to, or the
     * browser.
     */
    public NirkheNotification(Context context, Intent intent, String title, String content, String messageUrl) {
        mContext = context;
        mIntent = intent;
        mNotiTitle = title;
        mNotiContent = content;
        mMessageUrl = messageUrl;
        mNotiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void create() {

        final RemoteViews notifyRemoteView = new RemoteViews(mContext.getPackageName(),
                R.layout.notification);
        notifyRemoteView.setTextViewText(R.id.notification_title, mNotiTitle);
        notifyRemoteView.setTextViewText(R.id.notification_content,
                mNotiContent);
        final int iconResId = getNotifyIcon();

        // On Android 8+ nothing shows without a channel; this is the one push messages use.
        final String channelId = "push_message_channel";
        // Creating the channel on every call does no harm, because the system keeps an existing
        // channel with the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotiManager.createNotificationChannel(new NotificationChannel(channelId,
                    mContext.getString(R.string.navigationTitle), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(mContext, channelId)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.notification_icon))
                .setColor(ContextCompat.getColor(mContext, R.color.notification_color))
                .setSmallIcon(iconResId)
                .setContentTitle(mNotiTitle)
                .setContentText(mNotiContent)
                .setAutoCancel(true);

        // With no URL, a tap opens NotificationActivity with the action-bar extra set and
        // EXTRAS_TAB_OPEN set to 0. CLEAR_TOP reuses an instance already on the stack.
        if (mMessageUrl == null) {
            mIntent.setClass(mContext, NotificationActivity.class);

            mIntent.putExtra(NotificationActivity.NOTIFY_ACTION_BAR, true);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("EXTRAS_TAB_OPEN", 0);

        } else {
            Class<?> objClass = Utilities.getActivityFromUrl(mMessageUrl, mContext, mIntent);
            if(objClass != null) {
                mIntent.setClass(mContext, objClass);
                // setFlags must come first because it replaces all flags; calling it after
                // addFlags would drop NEW_TASK and CLEAR_TASK.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else {
                // A fresh intent is built here, so extras the caller put on the original intent do
                // not reach the browser.
                mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setData(Uri.parse(mMessageUrl));
            }
        }

        // The stack holds only this intent, so no parent screens are placed beneath it.
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(mContext);
        taskStackBuilder.addNextIntent(mIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT makes a later notification overwrite the extras
        // of the earlier pending intent rather than add a second one. From Android 12 a pending
        // intent without FLAG_IMMUTABLE (API 23+) or FLAG_MUTABLE is refused.
        notification.setContentIntent(taskStackBuilder.getPendingIntent(0,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                        : PendingIntent.FLAG_UPDATE_CURRENT));

        // Every post uses id 0, so a new message replaces the one still shown instead of adding
        // another.
        mNotiManager.notify(0, notification.build());
    }


    /**
     * The same drawable that the builder also uses as the large icon.
     */
    private int getNotifyIcon() {
            return R.drawable.notification_icon;
    }

}
