/*
 * Exposes three boolean status flags: maintenance, API error, offline.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.frame;

public interface GradeFlagsSource {

    boolean isMaintenance();

    boolean isApiError();

    boolean isOffline();
}
