/*
 * Foreground service that streams location fixes to bound clients over Messengers. onCreate starts
 * a background HandlerThread whose looper is given to the location provider, and onStartCommand
 * posts the ongoing notification and starts updates. Each fix is re-posted to the handler as
 * MSG_LOCATION_UPDATE, which forwards it to every registered client and copies it into
 * lastLocation. Clients send register, unregister, interval and restart messages to the binder
 * returned by onBind. MSG_STOP and task removal stop the service, and onDestroy stops the provider
 * and quits the thread.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;


import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.image.FileImageLoader;
import jp.co.bradetix.android.golf.base.async.TaskExecutor;
import jp.co.bradetix.android.golf.manager.location.DistanceFilterLocationProvider;
import jp.co.bradetix.android.golf.manager.location.LocationManagerProvider;
import jp.co.bradetix.android.golf.manager.location.LocationProvider;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation._NavigationActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;

public class NavigationService extends Service {
    static final private String SERVICE_TAG = NavigationService.class.getSimpleName();
    static private final boolean DEBUG = false;

    /**
     * These codes are shared with NavigationServiceFragment. MSG_LOCATION_UPDATE is both posted
     * internally by the listener and sent outward to clients.
     */
    public static final int MSG_STOP = 0;
    public static final int MSG_REGISTER = 1;
    public static final int MSG_UNREGISTER = 2;
    public static final int MSG_SET_INTERVAL = 3;
    public static final int MSG_RESTART_LOCATION = 4;
    public static final int MSG_LOCATION_UPDATE = 100;

    /**
     * Reply Messengers of registered clients, read and changed only from the handler callback and
     * the send loop it calls.
     */
    private final List<Messenger> clients = new ArrayList<>();
    private HandlerThread locationThread;
    private Looper looper;

    private int minInterval = -1;

    private final Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_STOP:
                    stopSelf();
                    return true;
                case MSG_REGISTER: {
                    if (msg.replyTo != null) {
                        // The first registration restarts the provider with interval 1 before the
                        // client is added, even if onStartCommand already started updates.
                        if (clients.isEmpty()) {
                            startLocationUpdates(1);  // 最大の更新頻度で開始
                        }
                        // A Messenger already in the list is not added twice, so each client gets
                        // one copy of every fix.
                        if (!clients.contains(msg.replyTo)) {
                            clients.add(msg.replyTo);
                        }
                    }
                    return true;
                }
                case MSG_UNREGISTER:{
                    if (msg.replyTo != null) {
                        clients.remove(msg.replyTo);
                    }
                    return true;
                }
                // arg1 is passed through unchanged; startLocationUpdates turns a negative value
                // into 1.
                case MSG_SET_INTERVAL:
                    startLocationUpdates(msg.arg1);
                    return true;
                case MSG_RESTART_LOCATION:
                    // 位置取得を再起動
                    startLocationUpdates(1);  // 最大の更新頻度で開始
                    return true;
                case MSG_LOCATION_UPDATE:
                    if (msg.obj != null && msg.obj instanceof Location) {
                        broadcastWithObject(msg.what, msg.obj);
                        // Location.set copies the fields, so lastLocation stays independent of the
                        // object the provider delivered.
                        lastLocation.set((Location)(msg.obj));
                    }
                    return true;
            }
            // Unknown codes return false, so Handler falls back to its own handleMessage.
            return false;
        }
    };
    /**
     * With no looper argument, the handler uses the looper of the thread that builds the service,
     * so the callback and the clients list run there even though fixes come from the location
     * thread.
     */
    private final Handler handler = new Handler(messageCallback);
    private final Messenger messenger = new Messenger(handler);


    private final Location lastLocation = new Location(LocationManager.GPS_PROVIDER);

    private boolean useReplayLog;
    private LocationProvider locationProvider;
    private final LocationListener locationListener = new LocationListener() {
        private int count = 0;
        private final TaskExecutor executor = new TaskExecutor();
        @Override
        public void onLocationChanged(Location location) {
            // The fix is not broadcast here but handed to handler, so clients and lastLocation are
            // touched only on the handler's thread.
            handler.obtainMessage(MSG_LOCATION_UPDATE, location).sendToTarget();
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };

    /**
     * On O and later this registers a low-importance channel, which is required before posting;
     * creating a channel that already exists does not create a second one. A tap on the
     * notification reopens _NavigationActivity on top of a cleared task.
     */
    private Notification createNotification() {
        final String CHANNEL_ID = "navigation_service_channel";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID,
                    getString(AppResources.StringIds.navigationTitle),
                    NotificationManager.IMPORTANCE_LOW
            ));
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
        final Intent intent = new Intent(this, _NavigationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE exists only from API 23, so older releases pass 0.
        final int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flags);
        Notification note = builder
                .setContentIntent(pendingIntent)
                .setSmallIcon(AppResources.DrawableIds.notificationIcon)
                .setContentTitle(getString(AppResources.StringIds.navigationTitle))
                .setTicker(getString(AppResources.StringIds.navigationTicker))
                .setContentText(getString(AppResources.StringIds.navigationText))
                .setWhen(System.currentTimeMillis())
                .build();
        // The ongoing flag keeps the user from swiping the notification away while navigation
        // runs.
        note.flags |= Notification.FLAG_ONGOING_EVENT;
        return note;
    }
    /**
     * The same id is used by startForeground and by cancel in removeNotification.
     */
    private static final int NOTIFICATION_ID = AppResources.Integer.navigationNotificationId;

    private void removeNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String CHANNEL_ID = "navigation_service_channel";
            // Deleting the channel is safe to repeat because createNotification registers it again
            // on the next start command.
            notificationManager.deleteNotificationChannel(CHANNEL_ID);
        }
    }


    // Broadcast
    private void broadcastCode(int code) {
        if (clients.isEmpty()) return;
        sendToClients(Message.obtain(null, code));
    }

    private void broadcastWithObject(int code, Object obj) {
        if (clients.isEmpty()) return;
        sendToClients(Message.obtain(null, code, obj));
    }

    /**
     * Each client gets its own Message.obtain copy because a Message can be sent only once. A
     * client whose send throws, for example when its process has died, is dropped through the
     * iterator, which avoids a ConcurrentModificationException while looping.
     */
    private void sendToClients(Message msg) {
        if (clients.isEmpty()) return;
        Iterator<Messenger> it = clients.iterator();
        while (it.hasNext()) {
            Messenger client = it.next();
            try {
                client.send(Message.obtain(msg));
            } catch (RemoteException e) {
                e.printStackTrace();
                it.remove();
            } catch (RuntimeException e) {
                e.printStackTrace();
                it.remove();
            }
        }
    }

    private void startLocationUpdates(int minInterval) {
        // Only negatives are changed: arg1 of -5 becomes 1, while the 0 from onStartCommand is
        // passed to start as 0.
        if (minInterval < 0) minInterval = 1;
        // The provider is created once and reused, so later calls only reattach the listener and
        // restart it with the new interval.
        if (locationProvider == null) {
            // useReplayLog is set to false in onCreate and not changed in this class, so this
            // replay branch runs only if that flag is set. It then reads a recorded log from the
            // app's external files folder.
            if (useReplayLog) {
                // テスト用
                File path = getApplicationContext().getExternalFilesDir(null);
                FileImageLoader loader = new FileImageLoader(new File(path, "bradetix"));
                final String LOG_FILE = "gps.log";
                InputStream is =  loader.openStream(LOG_FILE);
                if (is  != null) {
                    DistanceFilterLocationProvider dflp = new DistanceFilterLocationProvider(is, minInterval, looper);
                    dflp.setMinDistance(5.f);
                    locationProvider = dflp;
                }
            }
            // The platform LocationManager is used when replay is off or when openStream returned
            // null.
            if (locationProvider == null) {
                LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                locationProvider = new LocationManagerProvider(locationManager, looper);
            }
        }
        locationProvider.setListener(locationListener);
        locationProvider.start(minInterval);
    }


    @Override
    public IBinder onBind(Intent intent) {
        _Log.info("onBind");
        // Every bind gets the binder of the same Messenger, so all clients reach the one handler.
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        _Log.info("onCreate");
        super.onCreate();
        useReplayLog = false;
        // loop_thread の開始
        locationThread = new HandlerThread(SERVICE_TAG + ".location_service_thread");
        // The thread must be started before getLooper, which waits until the looper exists.
        locationThread.start();
        looper = locationThread.getLooper();
    }

    @Override
    public void onDestroy() {
        _Log.info("onDestroy");
        super.onDestroy();
        removeNotification();
        // The provider is stopped and its listener cleared before the looper it runs on is quit.
        if (locationProvider != null) {
            locationProvider.stop();
            locationProvider.clearListener();
        }
        if (locationThread != null) {
            locationThread.quit();
            locationThread = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        _Log.info("onStartCommand");
        Notification note = createNotification();
        // On O and later a service started with startForegroundService must call startForeground
        // promptly, so it comes first. Each start command posts the notification again and
        // restarts updates.
        startForeground(NOTIFICATION_ID, note);
        // 位置取得の開始(最大更新頻度）
        startLocationUpdates(0);
        // The result is the default start mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @TargetApi(14)
    public void onTaskRemoved(Intent rootIntent) {
        _Log.info("onTaskRemoved");
        super.onTaskRemoved(rootIntent);
        // Removing the app's task stops the service even though it was started; onDestroy then
        // cleans up.
        stopSelf();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        _Log.info("onUnbind");
        return super.onUnbind(intent);
    }
}
