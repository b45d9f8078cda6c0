package image.codec;

/**
 * A set of options to indicate the desired format of decoded images.
 */
public enum DecodeFormat {
    /**
     * Always use {@link android.graphics.Bitmap.Config#ARGB_8888}.
     */
    @Deprecated
    ALWAYS_ARGB_8888,

    /**
     * Prefer {@link android.graphics.Bitmap.Config#ARGB_8888} for decoded {@link android.graphics.Bitmap}s.
     */
    PREFER_ARGB_8888,

    /**
     * Prefer {@link android.graphics.Bitmap.Config#RGB_565} for decoded {@link android.graphics.Bitmap}s.
     */
    PREFER_RGB_565;

    /**
     * The default format, {@link #PREFER_RGB_565}.
     */
    public static final DecodeFormat DEFAULT = PREFER_RGB_565;

}
