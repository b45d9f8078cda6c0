package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import geometry.IntPoint;
import geometry.IntRect;

/**
 * Screen-side view of the current course, hole, player and green.
 */
public interface NavigationSource {
    boolean isActive();

    boolean isEnabled();

    boolean isLoading();

    String getCourseName();

    int getHoleNumber();

    IntPoint getPlayerLocation();

    IntPoint getGreenLocation();

    int getGreenCount();

    IntRect getGreenOrigin();

    String getStatusText();

    void addListener(ChangeListener listener);

    void dispose();

    /**
     * Callback registered through addListener.
     */
    interface ChangeListener {
        void onChange();
    }
}
