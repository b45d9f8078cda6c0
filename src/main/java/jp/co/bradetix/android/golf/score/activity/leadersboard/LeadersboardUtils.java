/*
 * An empty final class with no members, fields or behaviour.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard;

public final class LeadersboardUtils {
}
