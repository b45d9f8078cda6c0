/*
 * Declares a public class with no fields, constructors or methods beyond the defaults.
 */
package jp.co.bradetix.android.golf.score.utils;

public class MetapsUitls {
}
