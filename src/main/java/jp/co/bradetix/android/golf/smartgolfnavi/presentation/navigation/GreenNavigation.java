/*
 * Holds one hole's navigation state and turns GPS readings into image positions, bearings and a
 * distance label. A GeoNavigator set up from the hole maps locations to image points. refresh
 * pulls the player's location, offset and heading from the NaviState, and setGreen stores the
 * target green and remaps it with that green's parameters. Both then call updateBearings, which
 * derives geographic and screen bearings plus magnetic declination; getGreenDirection and
 * getAngleOffset combine these with the heading. Green marker points are kept as indexed copies
 * that can be sorted by x, and each change is reported to a single StateListener.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.hardware.GeomagneticField;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.geo.GeoNavigator;
import app.geo.GeoState;
import app.image.ImageLoader;
import geo.style.Anchor;
import geo.style.Marker;
import jp.co.bradetix.android.golf.base.Converter;
import jp.co.bradetix.android.golf.base.GeoUnits;
import jp.co.bradetix.android.golf.base.loader.BitmapLoader;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Hole;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NaviState;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;

/**
 * Per-hole navigation state. Distances and angles are recomputed only when the player location,
 * the selected green and the GPS source's heading are all present.
 */
public class GreenNavigation implements NavigationState {
    // geo state
    final NaviState gpsSource;
    Hole hole;

    // core state
    final GeoNavigator mapper = new GeoNavigator();
    /**
     * Location and point objects are allocated once and overwritten in place by refresh and
     * setGreen; getPlayerPoint hands out a copy of playerPoint, never the instance itself.
     */
    final Location playerLocation = new Location("");
    final PointF playerPoint = new PointF();
    final Location greenLocation = new Location("");
    final PointF greenPoint = new PointF();
    /**
     * Green marker points. Each one keeps its position from setPoints or setPointsFromLocations,
     * so sortPoints can reorder them while indexOfPoint still finds the original slot.
     */
    final List<IndexedPoint> points = new ArrayList<>();
    /**
     * Raw heading from gpsSource, copied on every refresh even when hasHeading is false.
     */
    float heading;
    float bearingToGreen;
    float greenScreenBearing;
    float originBearing;
    float originScreenBearing;
    /**
     * Magnetic declination at the player's position, added to heading so it can be compared with
     * true bearings.
     */
    float declination;
    boolean hasLocation;
    boolean hasHeading;
    boolean greenReady;
    /**
     * Set by the asynchronous bitmap callback started in setHole; null after each setHole until
     * that callback arrives.
     */
    Bitmap image;
    BitmapLoader imageLoader;

    // listener
    StateListener listener;

    // misc
    // green index passed to setGreen
    int selectedIndex;

    public GreenNavigation(Hole hole, NaviState gpsSource) {
        this(hole, gpsSource, null);
        throw new RuntimeException("Not implemented, maybe old constructor?");
    }

    /**
     * Configures the mapper from the hole's whole-map parameter; setGreen later replaces it with
     * the selected green's parameter.
     */
    public GreenNavigation(Hole hole, NaviState gpsSource, BitmapLoader imageLoader) {
        this.hole = hole;
        this.gpsSource = gpsSource;
        this.imageLoader = imageLoader;
        mapper.update(hole.createMapParameter());
    }

    /**
     * Returns early until isReady holds, so stale values stay in place while the location, green
     * or heading is missing.
     */
    private void updateBearings() {
        if (!isReady()) return;

        // Bearing from player to green on the ground, then the same line measured between their
        // mapped image points.
        bearingToGreen = GeoNavigator.bearingBetween(playerLocation, greenLocation);
        greenScreenBearing = GeoNavigator.screenBearing(playerPoint.x, playerPoint.y, greenPoint.x, greenPoint.y);
        // Uses the current time. getGreenDirection adds this declination to heading before
        // comparing it with the bearings.
        GeomagneticField field = new GeomagneticField((float) playerLocation.getLatitude(),
                (float) playerLocation.getLongitude(),
                (float) playerLocation.getAltitude(),
                new Date().getTime());
        declination = field.getDeclination();

        updateOrigin();
    }

    /**
     * シンボル変換した文字を取得
     *
     * @param distance グリーンまでの距離(ヤード)
     * @return グリーンまでの距離(ヤード)
     */
    static String formatDistance(int distance) {
        // Anything up to 20, including zero and negatives, shows as the ▼20 marker, and 1000 or
        // more shows ---. For example, 15 gives ▼20, 350 gives "350" and 1200 gives ---.
        if (distance <= 20.0f) {
            return "▼20";
        }
        if (1000 <= distance) {
            return "---";
        }
        return String.valueOf(distance);
    }

    /**
     * Adds or subtracts 360 once, so input between -540 and 540 lands in -180..180. For example,
     * 200 becomes -160 and -190 becomes 170.
     */
    private float normalizeAngle(float angle) {
        if (180f < angle) {
            angle -= 360f;
        } else if (angle < -180f) {
            angle += 360f;
        }
        return angle;
    }

    private void updateOrigin() {
        // Uses the whole-hole origin anchor, where location x is latitude and y is longitude. This
        // gives a geographic and a screen bearing from the same fixed point to the green.
        Anchor anchor = hole.whole.origin;
        PointF origin = new PointF(anchor.target.x, anchor.target.y);
        Location originLocation = new Location("");
        originLocation.setLatitude(anchor.location.x);
        originLocation.setLongitude(anchor.location.y);

        originBearing = GeoNavigator.bearingBetween(originLocation, greenLocation);
        originScreenBearing = GeoNavigator.screenBearing(
                origin.x, origin.y, greenPoint.x, greenPoint.y);
    }

    private boolean isReady() {
        return hasLocation && greenReady && hasHeading;
    }

    public void clearPoints() {
        points.clear();
        if (listener != null) {
            listener.onPointsChanged();
        }
    }

    public void markGreenUnready() {
        greenReady = false;
        if (listener != null) {
            listener.onStateChanged();
        }
    }

    /**
     * Always notifies the listener, even when nothing is ready; bearings change only if
     * updateBearings finds all three flags set.
     */
    public void refresh() {
        hasLocation = gpsSource.hasLocation();
        if (hasLocation) {
            playerLocation.set(gpsSource.getLocation());
            playerPoint.set(mapper.interpolateTo(playerLocation));
            // When gpsSource supplies a point, it shifts the projected player position, so the
            // drawn player can differ from the pure GPS projection.
            PointF extending = gpsSource.getPoint();
            if (extending != null) {
                playerPoint.x += extending.x;
                playerPoint.y += extending.y;
            }
        }
        hasHeading = gpsSource.hasHeading();
        heading = gpsSource.getHeading();

        updateBearings();

        if (listener != null) {
            listener.onStateChanged();
        }
    }

    //region NavigationState implementation

    @Override
    public void release() {
        listener = null;
    }

    @Override
    public float getAngleOffset() {
        // Gap between the green's screen bearing and the heading-relative green direction, wrapped
        // to ±180.
        return normalizeAngle(greenScreenBearing - getGreenDirection());
    }

    @Override
    public float getHeading() {
        return heading;
    }

    @Override
    public float getGreenDirection() {
        // With a screen offset the drawn player no longer sits at the GPS position. So the
        // origin's true bearing is corrected by the difference between the screen angles from
        // origin and from player. Example: originBearing 30, originScreenBearing 10,
        // greenScreenBearing 20, heading 5 and declination -7 give 30 - (10 - 20) - (5 - 7) = 42.
        if (gpsSource.hasPoint()) {
            float b1 = originBearing;
            float d1 = originScreenBearing;
            float b2 = greenScreenBearing;
            float angle = heading + declination;
            return normalizeAngle(b1 - (d1 - b2) - angle);
        } else {
            // Without an offset: the true bearing to the green minus the true heading.
            return normalizeAngle(bearingToGreen - (heading + declination));
        }
    }

    @Override
    public boolean isLocated() {
        return hasLocation;
    }

    @Override
    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public PointF getPlayerPoint() {
        // Returns a new PointF, so callers cannot move the stored player position.
        return new PointF(playerPoint.x, playerPoint.y);
    }

    /**
     * Unlike isNavigationReady, this does not require the heading flag.
     */
    @Override
    public boolean isGreenVisible() {
        // Reads the heading flag live from gpsSource rather than the cached hasHeading, so the
        // result can change between refreshes.
        return gpsSource.hasHeading() && hasLocation && greenReady;
    }

    @Override
    public boolean isGreenReady() {
        return greenReady;
    }

    @Override
    public boolean isNavigationReady() {
        return isReady();
    }

    @Override
    public List<PointF> getPanoramaPoints() {
        List<PointF> panoramaPoints = new ArrayList<>();
        // One point per panorama reference, taken from its button coordinate.
        for (Marker marker : hole.whole.panoramaRefs) {
            panoramaPoints.add(new PointF(marker.buttonCoordinate.x, marker.buttonCoordinate.y));
        }
        return panoramaPoints;
    }

    @Override
    public GeoState createMapParameter() {
        return hole.createMapParameter();
    }

    @Override
    public double getScale() {
        return mapper.getScale();
    }

    @Override
    public List<PointF> getGreenPoints() {
        // Copies are returned in the list's current order, which is ascending x after sortPoints.
        List<PointF> pointFs = new ArrayList<>();
        for (IndexedPoint point : points) {
            pointFs.add(new PointF(point.point.x, point.point.y));
        }
        return pointFs;
    }

    @Override
    public Bitmap getImage() {
        return image;
    }

    /**
     * Needs only greenReady and a location, not the heading.
     */
    @Override
    public String getDistanceText() {
        if (greenReady && hasLocation) {
            // Straight-line metres between green and player, converted to yards and truncated to
            // int before formatting.
            return formatDistance((int) GeoUnits.metersToYards(
                    greenLocation.distanceTo(playerLocation)));
        }
        return "---";
    }
    //endregion

    //region Accessor

    public void setHole(Hole hole, ImageLoader loader) {
        this.hole = hole;

        // Everything derived from the previous hole is dropped first, so the getters report
        // not-ready until refresh and setGreen run again.
        hasLocation = false;
        greenReady = false;
        hasHeading = false;
        points.clear();
        image = null;
        if (hole != null) {
            this.mapper.update(hole.createMapParameter());
            // The bitmap arrives later through the converter, which calls setImage and so fires
            // onImageReady.
            this.imageLoader.loadBitmap(loader, hole.whole.fileName)
                    .attach(new Converter<Void, Bitmap>() {
                        @Override
                        public Void convert(Bitmap bitmap) {
                            setImage(bitmap);
                            return null;
                        }
                    });
        }
    }

    public void setPoints(PointF... list) {
        points.clear();
        for (int i = 0; i < list.length; i++) {
            // Each point's index is its argument position. Coordinates are copied, and a null
            // entry becomes (0,0).
            points.add(new IndexedPoint(i, list[i]));
        }

        if (listener != null) {
            listener.onPointsChanged();
        }
    }

    public void setPointsFromLocations(Location... locations) {
        points.clear();
        for (int i = 0; i < locations.length; i++) {
            // Each location is projected with the mapper's current parameters, which setHole and
            // setGreen replace.
            points.add(new IndexedPoint(i, mapper.interpolateTo(locations[i])));
        }

        if (listener != null) {
            listener.onPointsChanged();
        }
    }

    public void setImage(Bitmap image) {
        this.image = image;
        if (listener != null) {
            listener.onImageReady();
        }
    }

    public void setGreen(Location location, int greenIndex) {
        selectedIndex = greenIndex;
        // The mapper switches to this green's parameters before the green is projected, so
        // greenPoint is in that green's image coordinates.
        mapper.update(hole.createMapParameter(greenIndex));
        greenReady = true;

        greenLocation.set(location);
        greenPoint.set(mapper.interpolateTo(location));

        updateBearings();

        if (listener != null) {
            _Log.info("callback update green location");
            listener.onStateChanged();
        }
    }
    //endregion

    public void sortPoints() {
        // Sorts by ascending x. Collections.sort is stable, so points with equal x keep their
        // previous order.
        Collections.sort(points, xOrder);

        if (listener != null) {
            listener.onPointsChanged();
        }
    }

    /**
     * Finds where the point originally at index p now sits. After sorting x values 50 (index 0)
     * and 10 (index 1), indexOfPoint(0) returns 1. If no point carries index p, p itself is
     * returned.
     */
    public int indexOfPoint(int p) {
        int len = points.size();
        for (int i = 0; i < len; i++) {
            if (points.get(i).index == p) {
                return i;
            }
        }
        return p;
    }

    static class IndexedPoint {
        public final PointF point = new PointF();
        public int index;

        /**
         * Copies the given coordinates; a null point leaves (0,0).
         */
        public IndexedPoint(int index, PointF point) {
            this.index = index;
            if (point != null) {
                this.point.set(point);
            }
        }
    }

    final static Comparator<IndexedPoint> xOrder = new Comparator<IndexedPoint>() {
        @Override
        public int compare(IndexedPoint lhs, IndexedPoint rhs) {
            return Float.compare(lhs.point.x, rhs.point.x);
        }
    };
}
