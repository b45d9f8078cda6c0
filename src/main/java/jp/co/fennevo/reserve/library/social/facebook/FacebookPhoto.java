package jp.co.fennevo.reserve.library.social.facebook;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * SimpleFacebook.saveState stores this object in the saved-state Bundle; a Bitmap is not
 * Serializable, so the photo is left out of it.
 */
public class FacebookPhoto implements Serializable {
    public String caption;
    public transient Bitmap photo;
}
