/*
 * Read-only view of one hole's navigation for a screen to draw from, implemented by
 * GreenNavigation; release detaches the single listener set with setListener.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.List;

import app.geo.GeoState;

public interface NavigationState {
    void release();

    float getAngleOffset();

    float getHeading();

    float getGreenDirection();

    boolean isLocated();

    void setListener(StateListener listener);

    PointF getPlayerPoint();

    boolean isGreenVisible();

    boolean isGreenReady();

    boolean isNavigationReady();

    List<PointF> getPanoramaPoints();

    GeoState createMapParameter();

    double getScale();

    List<PointF> getGreenPoints();

    Bitmap getImage();

    String getDistanceText();

    /**
     * In GreenNavigation, onStateChanged follows refresh, setGreen and markGreenUnready;
     * onPointsChanged follows any change to the green points; and onImageReady follows setImage.
     */
    interface StateListener {
        void onStateChanged();

        void onPointsChanged();

        void onImageReady();
    }
}
