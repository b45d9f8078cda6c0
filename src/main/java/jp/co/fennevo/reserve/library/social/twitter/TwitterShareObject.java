/*
 * Input for TwitterHelper.shareWithPhoto; the context must be an Activity.
 */
package jp.co.fennevo.reserve.library.social.twitter;

import android.content.Context;

public class TwitterShareObject {
    public String caption;
    public String path;

    public Context context;
}
