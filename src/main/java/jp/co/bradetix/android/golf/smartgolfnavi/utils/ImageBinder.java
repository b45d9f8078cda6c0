/*
 * Records which ImageViews in an activity's content view name a drawable through their tag, so the
 * caller can drop those drawables and reapply them later. bindImages walks the view tree once and
 * stores (view id, drawable id) pairs. clearImages and restoreImages replay that list against the
 * activity, so bindImages must run first.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageBinder {

    private static final String TAG = "f";

    private List<Pair<Integer, Integer>> imageBindings;

    private List<Pair<Integer, Integer>> collectImageBindings(Resources resources, View view, String packageName) {

        List<Pair<Integer, Integer>> bindings = new ArrayList<>();

        // ImageButton is a subclass of ImageView, so the first test alone already covers it.
        if (view instanceof ImageView || view instanceof ImageButton) {
            int viewId = view.getId();
            // The view needs an id, because the later methods find it again by id, and it needs a
            // tag naming the drawable.
            if (viewId != View.NO_ID && (view.getTag() != null)) {

                try {
                    // A non-String tag throws ClassCastException here and the view is skipped. For
                    // example, tag "icon_ball" becomes a lookup of drawable/icon_ball in the app's
                    // package, and a result of 0 means no such resource.
                    String tag = (String)view.getTag();
                    int resourceId = resources.getIdentifier(tag, "drawable", packageName);
                    if (resourceId != 0) {
                        bindings.add(new Pair<>(viewId, resourceId));
                    }

                } catch (Exception ignored) {
                    // Ignore errors
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;
            int count = group.getChildCount();

            // Children are visited in order and their pairs appended, so the list follows a
            // depth-first walk of the tree.
            for (int i = 0; i < count; i++)
                bindings.addAll(collectImageBindings(resources, group.getChildAt(i), packageName));
        }

        return bindings;
    }

    public void bindImages(Activity activity) {
        View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        imageBindings = collectImageBindings(activity.getResources(), rootView, activity.getPackageName());
    }

    public void clearImages(Activity activity) {
        for (Pair<Integer, Integer> binding : imageBindings) {
            ImageView imageView = (ImageView)activity.findViewById(binding.first);
            imageView.setImageDrawable(null);
        }
    }

    public void restoreImages(Activity activity) {
        for (Pair<Integer, Integer> binding : imageBindings) {
            ImageView imageView = (ImageView)activity.findViewById(binding.first);
            imageView.setImageResource(binding.second);
        }
    }
}
