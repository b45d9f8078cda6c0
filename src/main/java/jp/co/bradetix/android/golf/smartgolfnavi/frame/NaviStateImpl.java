package jp.co.bradetix.android.golf.smartgolfnavi.frame;

import android.graphics.PointF;
import android.location.Location;

/**
 * Mutable state of one navigation. reset(int) returns every flag to false and sets a new start
 * index.
 */
public class NaviStateImpl implements NaviState {
    boolean arrived, reached, finished;

    boolean hasLocation;

    Location location;

    private PointF point = null;
    float zoom;

    int startIndex;

    int pointIndex;

    boolean zoomSet;
    boolean paused;

    public NaviStateImpl() {
        // This Location is owned here. updateLocation copies into it rather than keeping the
        // caller's object.
        location = new Location("");
    }

    @Override
    public void updateLocation(Location location) {
        // A null location is ignored, and hasLocation keeps its previous value.
        if (location != null) {
            this.location.set(location);
            this.hasLocation = true;
        }
    }

    @Override
    public int getPointIndex() {
        return pointIndex;
    }

    @Override
    public void setZoom(float zoom) {
        // zoomSet stays true until clearZoomSet or reset.
        zoomSet = true;
        this.zoom = zoom;
    }

    @Override
    public float getZoom() {
        return zoom;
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
    public boolean advancePointIndex(int pi) {
        // Accepts only 0 <= pi < startIndex. For example, with startIndex 5, pi 4 is taken, while
        // 5 or -1 return false and leave pointIndex unchanged.
        if (pi >= 0 && startIndex > pi) {
            pointIndex = pi;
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
        // The last location is kept; only the flag is cleared.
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
    public void clearZoomSet() {
        zoomSet = false;
    }

    @Override
    public boolean isZoomSet() {
        return zoomSet;
    }

    @Override
    public PointF getPoint() {
        return point;
    }

    @Override
    public Location getLocation() {
        // Returns a copy, so changes by callers do not reach the stored location.
        return new Location(location);
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void reset(int startIndex) {
        // point and zoom are not cleared here.
        pointIndex = 0;

        finished = arrived = reached = hasLocation = zoomSet = paused = false;

        this.startIndex = startIndex;
    }

}
