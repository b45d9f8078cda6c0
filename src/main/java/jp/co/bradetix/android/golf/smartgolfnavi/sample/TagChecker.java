/*
 * Reports whether the given class itself carries a FieldTag annotation, reading it through
 * reflection.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.sample;

public class TagChecker {

    public boolean isAnnotated(Class<?> type) {
        FieldTag tag = type.getAnnotation(FieldTag.class);
        return tag != null;
    }
}
