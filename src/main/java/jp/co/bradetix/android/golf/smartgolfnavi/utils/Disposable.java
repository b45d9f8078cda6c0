/*
 * Declares a single no-argument dispose() method for implementing classes to supply.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

public interface Disposable {

    void dispose();
}
