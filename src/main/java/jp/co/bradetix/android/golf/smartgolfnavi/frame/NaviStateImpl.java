/*
 * Implements NaviState with plain fields. Location updates are copied into one owned Location and
 * copied out again, and the course index is bounds-checked against courseCount.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.frame;

import android.graphics.PointF;
import android.location.Location;

/**
 * Mutable state of one navigation. reset(int) returns every flag to false and sets a new course
 * count.
 */
public class NaviStateImpl implements NaviState {
    /**
     * Set only through markArrived, markReached and markFinished; only reset clears them.
     */
    boolean arrived, reached, finished;

    /**
     * Tracks validity apart from location, so clearLocation keeps the last coordinates but reports
     * none.
     */
    boolean hasLocation;

    /**
     * Owned instance reused for every update; getLocation hands out copies, never this object.
     */
    Location location;

    private PointF point = null;
    float heading;

    /**
     * Upper bound for setCourseIndex; it is 0 until reset, so every setCourseIndex call fails
     * before the first reset.
     */
    int courseCount;

    int courseIndex;

    boolean headingSet;
    boolean paused;

    public NaviStateImpl() {
        location = new Location("");
    }

    @Override
    public void updateLocation(Location location) {
        if (location != null) {
            // Copies into the owned Location instead of keeping the caller's object; null is
            // ignored and leaves hasLocation unchanged.
            this.location.set(location);
            this.hasLocation = true;
        }
    }

    @Override
    public int getCourseIndex() {
        return courseIndex;
    }

    @Override
    public void setHeading(float heading) {
        // headingSet stays true until clearHeading or reset.
        headingSet = true;
        this.heading = heading;
    }

    @Override
    public float getHeading() {
        return heading;
    }

    @Override
    public void setPoint(PointF p) {
        point = p;
    }

    @Override
    public void clearPoint() {
        point = null;
    }

    @Override
    public boolean setCourseIndex(int courseIndex) {
        // Accepts only 0 <= courseIndex < courseCount. For example, with courseCount 5, 4 is
        // taken, while 5 or -1 return false and leave courseIndex unchanged.
        if (courseIndex >= 0 && courseCount > courseIndex) {
            this.courseIndex = courseIndex;
            return true;
        }

        return false;
    }

    @Override
    public void markArrived() {
        arrived = true;
    }

    @Override
    public void markReached() {
        reached = true;
    }

    @Override
    public void markFinished() {
        finished = true;
    }

    @Override
    public void clearLocation() {
        hasLocation = false;
    }

    @Override
    public boolean hasLocation() {
        return hasLocation;
    }

    @Override
    public boolean hasPoint() {
        return  point != null;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public boolean isArrived() {
        return arrived;
    }

    @Override
    public boolean isReached() {
        return reached;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void setPaused(boolean p) {
        paused = p;
    }

    @Override
    public void clearHeading() {
        headingSet = false;
    }

    @Override
    public boolean hasHeading() {
        return headingSet;
    }

    @Override
    public PointF getPoint() {
        return point;
    }

    @Override
    public Location getLocation() {
        // Returns a copy, so callers cannot change the stored location.
        return new Location(location);
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void reset(int courseCount) {
        // point and heading are not cleared here.
        courseIndex = 0;

        finished = arrived = reached = hasLocation = headingSet = paused = false;

        // With courseCount 0, setCourseIndex rejects every index afterwards, although
        // getCourseIndex reports 0.
        this.courseCount = courseCount;
    }

}
