package jp.co.bradetix.android.golf.smartgolfnavi.frame;

import android.graphics.PointF;
import android.location.Location;

/**
 * Navigation progress: the current location, target point, heading, course index, and the arrived,
 * reached, finished and paused flags.
 */
public interface NaviState {
    void updateLocation(Location location);
    int getCourseIndex();

    void setHeading(float heading);

    float getHeading();

    void setPoint(PointF p);

    void clearPoint();

    /**
     * Returns false and keeps the current index when courseIndex is rejected.
     */
    boolean setCourseIndex(int courseIndex);

    void markArrived();

    void markReached();

    void markFinished();

    void clearLocation();

    boolean hasLocation();

    boolean hasPoint();

    boolean isFinished();

    boolean isArrived();

    boolean isReached();

    boolean isPaused();

    void setPaused(boolean p);

    void clearHeading();

    boolean hasHeading();

    PointF getPoint();

    Location getLocation();
}
