/*
 * Static helpers with no state. The parse methods trim the text and fall back to the caller's
 * default instead of throwing, and toHexString renders bytes as lower-case hex text.
 */
package jp.co.bradetix.android.golf.base;

/**
 * Text to number with a default for null, blank or bad text (decimal), and digests to hex text.
 */
public final class HexUtils {

    private HexUtils() {
    }

    /**
     * Example: " 42 " gives 42 after trimming, while "4.2", "" and "0x2A" throw
     * NumberFormatException inside and give defaultValue.
     */
    public static int parseInt(String text, int defaultValue) {
        try {
            return text == null ? defaultValue : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String text, long defaultValue) {
        try {
            return text == null ? defaultValue : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Double.parseDouble also accepts forms such as "1e3" and "NaN", and these are returned rather
     * than the default.
     */
    public static double parseDouble(String text, double defaultValue) {
        try {
            return text == null ? defaultValue : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String text, float defaultValue) {
        try {
            return text == null ? defaultValue : Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // two lower case hex digits per byte, joined by separator
    public static String toHexString(byte[] data, String separator) {
        // The capacity covers n bytes as 2n digits plus n separators, one more separator than is
        // ever appended.
        final StringBuilder sb = new StringBuilder(data.length * (2 + separator.length()));
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // Masking after the shift drops the sign bits a negative byte carries, so byte -1
            // becomes "ff" and never a negative digit.
            sb.append(Character.forDigit((data[i] >> 4) & 0xF, 16));
            sb.append(Character.forDigit(data[i] & 0xF, 16));
        }
        return sb.toString();
    }
}
