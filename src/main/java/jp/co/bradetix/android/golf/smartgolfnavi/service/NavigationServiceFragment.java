/*
 * Fragment that starts, binds to and stops NavigationService for its host activity and hands
 * location fixes to it. startLocationService starts the service in the foreground and binds to it.
 * Once connected, it registers replyMessenger, so MSG_LOCATION_UPDATE messages come back and reach
 * the activity's LocationCallback while the fragment is resumed. The host must implement
 * LocationCallback, and detaching unregisters and unbinds.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;

public class NavigationServiceFragment extends Fragment {
    private Messenger serviceMessenger;
    private boolean bound;
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            _Log.info("");
            serviceMessenger = new Messenger(iBinder);
            // Registration happens only here, so fixes begin to arrive only after the binder is
            // delivered.
            Message msg = Message.obtain(null, NavigationService.MSG_REGISTER);
            msg.replyTo = replyMessenger;
            sendMessage(msg);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            _Log.info("");
            // bound stays true, so unbindFromService still releases the binding later.
            serviceMessenger = null;
            // 接続が切れている
        }
    };

    private final Handler.Callback replyCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // While the fragment is not resumed, fixes are dropped rather than queued.
            if (!isResumed()) return false;
            switch (msg.what) {
                case NavigationService.MSG_LOCATION_UPDATE:
                    if (msg.obj instanceof Location && callback != null) {
                        callback.onLocationChanged((Location)msg.obj);
                    }
                    return true;
                default:
                    break;
            }
            return false;
        }
    };

    private final Handler replyHandler = new Handler(replyCallback);
    private final Messenger replyMessenger = new Messenger(replyHandler);

    /**
     * Returns false when not yet connected or when the remote send fails. Callers ignore the
     * result, so a message sent before onServiceConnected is not delivered.
     */
    private boolean sendMessage(Message msg) {
        if (serviceMessenger == null) return false;
        try {
            serviceMessenger.send(msg);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
    private void unbindFromService(Context context) {
        // The flag prevents a second unbindService, which would throw IllegalArgumentException.
        if (bound) {
            bound = false;
            context.unbindService(serviceConnection);
            serviceMessenger = null;
        }
    }
    
    public void restartLocationUpdates() {
        if (!isAdded()) return;
        sendMessage(Message.obtain(null, NavigationService.MSG_RESTART_LOCATION));
    }

    public void startLocationService() {
        FragmentActivity activity =  getActivity();
        if (activity == null) return;
        Intent intent = new Intent(activity, NavigationService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
        // BIND_AUTO_CREATE creates the service if the start above has not yet done so. bound is
        // set even before the connection arrives.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        bound = true;
    }

    public void stopLocationService() {
        if (!isAdded()) return;
        Context activity = getActivity();
        if (activity != null) {
            // stopService alone does not destroy a service that is still bound, so the unbind
            // below is needed for onDestroy to run.
            activity.stopService(new Intent(activity, NavigationService.class));
        }
        unbindFromService(getActivity());
    }

    private LocationCallback callback;
    public interface LocationCallback {
        void onLocationChanged(Location location);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _Log.info("");
        // The attach fails at once if the host does not implement LocationCallback.
        if (!(activity instanceof LocationCallback)) {
            throw new ClassCastException("activity is not implemnt MyServiceFragment.ICallback");
        }
        callback = (LocationCallback)activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        _Log.info("");
        callback = null;
        // The service is asked to drop this replyMessenger before the binding is released.
        Message msg = Message.obtain(null, NavigationService.MSG_UNREGISTER);
        msg.replyTo = replyMessenger;
        sendMessage(msg);
        unbindFromService(getActivity());
    }
}
