package jp.co.bradetix.android.golf.smartgolfnavi.presentation.host;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

/**
 * gif-drawable decodes with a native library, which cannot load in the JVM. On this host its
 * decoder takes no GIF resource, so the library does what it does for a resource it cannot decode:
 * a GifImageView shows the drawable as a plain image.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        throw new IOException("no GIF decoder on this host");
    }
}
