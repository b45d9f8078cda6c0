package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public final class AppLauncher {

    public static void openTopMenu(Activity activity) {

        try {
            Uri uri = Uri.parse("aicaddy://launch/topmenu");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // CLEAR_TASK only takes effect together with NEW_TASK. The pair starts the target in a
            // fresh task with its old activities removed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            activity.startActivity(intent);

        } catch (android.content.ActivityNotFoundException e) {
            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.co.bradetix.aicaddy"));
            try {
                activity.startActivity(intent2);
            } catch (android.content.ActivityNotFoundException ex) {
                ex.printStackTrace();
                // Reached only when neither the app link nor the store link has a handler, so the
                // user at least sees a short notice.
                Toast.makeText(activity, "ストアアプリを開ませんでした。", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // GreeIn
    public static void openGreein(Activity activity) {

        try {
            Intent greeInIntent = new Intent(Intent.ACTION_MAIN);
            greeInIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            greeInIntent.setClassName("jp.co.bradetix.android.golf.greein2016",
                "jp.co.bradetix.android.golf.greein2016.class25");
            greeInIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            activity.startActivity(greeInIntent);

        } catch (Exception e) {
            // The outer catch takes any exception, not just ActivityNotFoundException, so a
            // SecurityException from the explicit component also falls back to the store page.
            try {

                Intent intentPlayStore = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=jp.co.bradetix.android.golf.greein2016"));
                activity.startActivity(intentPlayStore);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }
}
