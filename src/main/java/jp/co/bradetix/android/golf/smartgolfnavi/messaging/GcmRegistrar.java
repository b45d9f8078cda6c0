/*
 * Registers and unregisters the app with Google Cloud Messaging, running each blocking call inside
 * a CallableAsyncTask. After a successful registration, the sender and registration ids are saved
 * to a GcmRegistrationStore, and DeviceRegistrar is given the listener and told to register the
 * device. Unregistering clears the store and, if asked, tells DeviceRegistrar to unregister.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.messaging;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import jp.co.bradetix.android.golf.base.async.CallableAsyncTask;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;

public class GcmRegistrar {
    final Context appContext;
    final GcmRegistrationStore store;
    final DeviceRegistrar.RegistrationCallback listener;

    public static boolean isPlayServicesAvailable(Activity activity) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    public GcmRegistrar(Context context, DeviceRegistrar.RegistrationCallback listener) {
        // The application context is kept rather than the caller's, so neither the registrar nor
        // its store holds on to an activity.
        this.appContext = context.getApplicationContext();
        this.store = new GcmRegistrationStore(this.appContext);
        this.listener = listener;
    }

    public void register(final String senderId) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(appContext);
                String registrationId;
                try {
                    // On an IOException the task returns here, so nothing is saved and
                    // DeviceRegistrar is not called.
                    registrationId = gcm.register(senderId);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                _Log.info("GCM registration id " + registrationId);
                store.save(senderId, registrationId);

                // DeviceRegistrar is used through static calls, so the listener is installed just
                // before each register or unregister; the registrar that ran last is the one whose
                // listener is in place.
                DeviceRegistrar.setCallback(listener);
                DeviceRegistrar.register(appContext);
            }
        };

        new CallableAsyncTask<>(task, null).execute();
    }

    public void registerStoredSender() {
        String senderId = store.getSenderId();
        // The store returns an empty string when no sender was saved, so there is nothing to
        // register again.
        if (senderId.isEmpty()) {
            return;
        }

        register(senderId);
    }

    public void unregister(final boolean notifyListener) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(appContext);
                try {
                    gcm.unregister();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                store.clear();

                if (notifyListener) {
                    DeviceRegistrar.setCallback(listener);
                    DeviceRegistrar.unregister(appContext);
                }
            }
        };

        new CallableAsyncTask<>(task, null).execute();
    }
}
