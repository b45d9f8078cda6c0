package jp.co.fennevo.reserve.library.social.facebook;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * SimpleFacebook.saveState stores this object in the saved-state Bundle.
 */
public class FacebookPhoto implements Serializable {
    public String caption;
    public Bitmap photo;
}
