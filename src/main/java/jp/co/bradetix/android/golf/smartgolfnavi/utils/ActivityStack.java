/*
 * Keeps a synchronized list of weak references to activities so they can be finished together
 * later. push adds each live activity once, finishAll and finishAllExcept finish the tracked
 * activities and reset the list, and remove drops an activity's entry. Because the references are
 * weak, a tracked activity can still be garbage-collected even if it is never removed.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.base.collections.Iterables;

public class ActivityStack {

    final List<WeakReference<Activity>> activities = new ArrayList<>();

    /**
     * Compares by identity. A collected reference yields null, so it never matches the non-null
     * activity that push passes in.
     */
    private boolean contains(Activity activity) {
        for (WeakReference<Activity> ref : activities) {
            if (ref.get() == activity)
                return true;
        }
        return false;
    }

    public synchronized void push(Activity activity) {
        if (activity == null)
            return;

        if (contains(activity))
            return;

        activities.add(new WeakReference<Activity>(activity));
    }

    public synchronized void finishAll() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null)
                activity.finish();
        }

        activities.clear();
    }

    public synchronized void finishAllExcept(Activity activity) {

        for (WeakReference<Activity> ref : activities) {
            Activity a = ref.get();
            if (a != null && a != activity)
                a.finish();
        }

        // Once the others are finished, the list is rebuilt to hold only the kept activity, so a
        // later finishAll finishes that one too.
        activities.clear();
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void remove(final Activity activity) {
        Iterables.removeIf(activities, new Iterables.Predicate<WeakReference<Activity>>() {
            @Override
            public boolean test(WeakReference<Activity> instance) {
                return instance.get() == activity;
            }
        });
    }
}
