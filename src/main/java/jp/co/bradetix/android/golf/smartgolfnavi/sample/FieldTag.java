/*
 * Annotation kept at runtime that attaches a string to a field, so code can read it back through
 * reflection.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.sample;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldTag {

    String value();
}
