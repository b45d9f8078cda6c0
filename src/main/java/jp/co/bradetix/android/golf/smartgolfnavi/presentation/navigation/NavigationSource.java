/*
 * Exposes a hole screen's advice text, green image name, size, bounds and pin and green positions,
 * notifies ChangeListeners, and ends its use with dispose.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import geometry.IntPoint;
import geometry.IntRect;

public interface NavigationSource {
    boolean isActive();

    boolean hasAdvice();

    boolean isLoaded();

    String getAdvice();

    int getGreenWidth();

    IntPoint getPinLocation();

    IntPoint getGreenLocation();

    int getGreenHeight();

    IntRect getGreenBounds();

    String getGreenFileName();

    void addListener(ChangeListener listener);

    void dispose();

    interface ChangeListener {
        void onChange();
    }
}
