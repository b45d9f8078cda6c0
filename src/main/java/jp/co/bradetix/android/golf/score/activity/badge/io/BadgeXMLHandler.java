/*
 * Declares an empty class with no fields or methods.
 */
package jp.co.bradetix.android.golf.score.activity.badge.io;

public class BadgeXMLHandler {
}
