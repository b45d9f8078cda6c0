package shareimage;

import android.app.Activity;

import sharetext.TextImageSharer;

/**
 * Shares a saved image alone through an ACTION_SEND chooser.
 */
public class ImageSharer {

    public static void shareImage(Activity activity, String path) {
        TextImageSharer.shareImage(activity, path, null);
    }
}
