/*
 * Keeps MyApplication's ActivityStack in step with activities. A class annotated with
 * ActivityMarker finishes every other tracked activity and stops NavigationService; any other
 * activity is pushed onto the stack.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.frame;

import android.app.Activity;
import android.content.Intent;

import jp.co.bradetix.android.golf.smartgolfnavi.presentation.ActivityMarker;
import jp.co.bradetix.android.golf.smartgolfnavi.service.NavigationService;

public class NavigationHelper {

    public static void trackActivity(Activity activity) {

        ActivityMarker annotation = activity.getClass().getAnnotation(ActivityMarker.class);

        if (annotation == null) {
            updateActivityStack(activity, false);
        } else {

            updateActivityStack(activity, true);

            // サービス停止
            Intent intent = new Intent(activity, NavigationService.class);
            activity.stopService(intent);
        }
    }

    private static void updateActivityStack(Activity activity, boolean finishOthers) {

        // The cast requires the application class to be MyApplication.
        MyApplication myApp = ((MyApplication) activity.getApplication());

        if (!finishOthers) {
            myApp.activityStack.push(activity);
        } else {
            myApp.activityStack.finishAllExcept(activity);
        }

    }
}
