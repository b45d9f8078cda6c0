package jp.co.bradetix.android.golf.score.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An ImageLoader of its own, so that its configuration stays apart from ImageLoader.getInstance().
 */
public class CustomImageLoader extends ImageLoader {

    private volatile static CustomImageLoader sInstance;

    protected CustomImageLoader() {
    }

    public static CustomImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (CustomImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new CustomImageLoader();
                }
            }
        }
        return sInstance;
    }
}
