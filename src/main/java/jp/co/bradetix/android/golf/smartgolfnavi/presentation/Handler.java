package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.app.Activity;
import android.os.Message;

import androidx.fragment.app.Fragment;

/**
 * Callbacks for {@link android.os.Handler} that forward a message only while their owner can
 * take it: an activity that is not finishing, a fragment that is added and has its view.
 * Messages arriving later are dropped.
 */
public final class Handler {

    private Handler() {
    }

    public static class FilteredCallback implements android.os.Handler.Callback {
        private final android.os.Handler.Callback callback;
        private final Activity activity;
        private final Fragment fragment;

        FilteredCallback(android.os.Handler.Callback callback, Activity activity, Fragment fragment) {
            this.callback = callback;
            this.activity = activity;
            this.fragment = fragment;
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (!isOwnerAlive()) {
                return true;
            }
            return callback.handleMessage(msg);
        }

        private boolean isOwnerAlive() {
            if (activity != null) {
                return !activity.isFinishing() && !activity.isDestroyed();
            }
            return fragment.isAdded() && fragment.getView() != null;
        }
    }

    public static final class MessageFilters {

        private MessageFilters() {
        }

        public static FilteredCallback createActivityCallback(android.os.Handler.Callback callback, Activity activity) {
            return new FilteredCallback(callback, activity, null);
        }

        public static FilteredCallback createFragmentCallback(android.os.Handler.Callback callback, Fragment fragment) {
            return new FilteredCallback(callback, null, fragment);
        }
    }
}
