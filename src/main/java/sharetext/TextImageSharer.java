package sharetext;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares a saved image, with an optional text, through an ACTION_SEND chooser: image/png, a
 * FileProvider URI (authority: package name + ".fileprovider") from API 24, a file URI before.
 */
public class TextImageSharer {

    public static void shareImage(Activity activity, String path, String text) {
        File file = new File(path);
        Uri uri = Build.VERSION.SDK_INT < 24 ? Uri.fromFile(file)
                : FileProvider.getUriForFile(activity.getApplicationContext(),
                activity.getPackageName() + ".fileprovider", file);
        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity);
        builder.setStream(uri);
        builder.setType("image/png");
        if (text != null && text.length() > 0) {
            builder.setText(text);
        }
        builder.startChooser();
    }
}
