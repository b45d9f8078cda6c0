/*
 * Declares a single cancel operation for work that can be stopped.
 */
package jp.co.bradetix.android.golf.base.async;

public interface Cancelable {
    void cancel();
}
