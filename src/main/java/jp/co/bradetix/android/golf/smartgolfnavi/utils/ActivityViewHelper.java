/*
 * Looks up views by id in an activity held only through a weak reference, then reads or changes
 * their visibility, enabled and clickable state, text and click listener. Every public method goes
 * through findView. So each call quietly does nothing, or returns the caller's default, when no
 * activity was set, the activity has been collected, or the id is not in its layout.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class ActivityViewHelper {

    private WeakReference<Activity> activityRef;

    /**
     * Returns null instead of throwing when there is no live activity, which is what lets each
     * public method skip silently.
     */
    private View findView(int viewId) {

        Activity activity = getActivity();
        if (activity == null)
            return null;

        return activity.findViewById(viewId);
    }

    private Activity getActivity() {

        if (activityRef == null)
            return null;

        return activityRef.get();
    }

    public boolean isVisible(int viewId, boolean defaultValue) {
        View view = findView(viewId);
        if (view != null)
            return view.getVisibility() == View.VISIBLE;

        return defaultValue;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setClickable(int viewId, boolean clickable) {
        View button = findView(viewId);
        if (button != null) {
            button.setClickable(clickable);
        }
    }

    public void setEnabled(int viewId, boolean enabled) {
        View button = findView(viewId);
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View button = findView(viewId);
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    public void setText(int viewId, String text) {
        View button = findView(viewId);
        // Only TextView and its subclasses, such as Button, carry text, so any other view with
        // this id is left unchanged.
        if (button != null && button instanceof TextView) {
            ((TextView)button).setText(text);
        }
    }

    public void setVisibilityValue(int viewId, int visibility) {
        View view = findView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        if (view != null) {
            // False uses INVISIBLE rather than GONE, so the hidden view still keeps its space in
            // the layout.
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
