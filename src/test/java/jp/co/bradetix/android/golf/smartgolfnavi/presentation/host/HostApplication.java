package jp.co.bradetix.android.golf.smartgolfnavi.presentation.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSensor;

import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

/**
 * The host's part of starting the app, as a device does it and Robolectric does not: named as the
 * test application in robolectric.properties, so AppStart and every test get it. Before the app's
 * own MyApplication.onCreate it sets a default uncaught exception handler (a device always has
 * one), gives the device a phone's accelerometer and magnetometer, makes the system start and bind
 * the app's services when asked and select spinner items as a device does (Robolectric's own
 * switches), puts a watch beside the phone (WatchStandIn) and creates the manifest's content
 * providers.
 */
public class HostApplication extends MyApplication {

    @Override
    public void onCreate() {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e("AndroidRuntime", "FATAL EXCEPTION: " + thread.getName(), e);
                e.printStackTrace();
            }
        });
        SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        System.setProperty("robolectric.bindRealServices", "true");
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        WatchStandIn.pair();
        createProviders();
        super.onCreate();
    }

    private void createProviders() {
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            if (providers == null) {
                return;
            }
            for (ProviderInfo info : providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                provider.attachInfo(this, info);
                ShadowContentResolver.registerProviderInternal(info.authority, provider);
            }
        } catch (Exception e) {
            throw new IllegalStateException("manifest providers", e);
        }
    }
}
