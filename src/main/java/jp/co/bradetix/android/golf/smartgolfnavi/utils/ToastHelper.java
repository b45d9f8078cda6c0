/*
 * Shows messages through one reused Toast built on the application context. The first call creates
 * the toast; later calls change its text and duration and show it again, so a new message replaces
 * the old one instead of stacking another toast.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    private static final String TAG = "i";

    private Context context;
    private Toast toast;

    public ToastHelper(Context context) {
        // Keeping only the application context means the helper holds no reference to the activity
        // passed in.
        this.context = context.getApplicationContext();
    }

    public void showResource(int messageId, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, messageId, duration);
        } else {
            toast.setText(messageId);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public void showText(CharSequence message, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, message, duration);
        } else {
            toast.setText(message);
            toast.setDuration(duration);
        }
        toast.show();
    }
}
