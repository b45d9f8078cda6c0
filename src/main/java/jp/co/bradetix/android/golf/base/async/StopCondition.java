/*
 * Declares one check that reports whether a stop was requested.
 */
package jp.co.bradetix.android.golf.base.async;

public interface StopCondition {
    boolean stopRequested();
}
