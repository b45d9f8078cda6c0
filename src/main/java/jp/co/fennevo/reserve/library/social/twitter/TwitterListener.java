/*
 * Receives TwitterHelper results; calls made after the network step run on the UI thread.
 */
package jp.co.fennevo.reserve.library.social.twitter;

public interface TwitterListener {
    void onComplete(String message);
    void onError(String message);
}
