/*
 * Holder with one public int field marked with FieldTag, for reflection checks.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.sample;

public class TaggedHolder {

    @FieldTag("")
    public int tagValue;
}
