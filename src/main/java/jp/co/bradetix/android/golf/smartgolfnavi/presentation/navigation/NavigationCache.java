/*
 * Keeps one GreenNavigation per hole number and feeds it course data from a NavigationContext and
 * the shared NaviState. openNavigation creates an entry on first use, then every open resets it
 * with setHole and applies the hole's stored green location. update and updateWithGreen reapply
 * that location only to holes already opened. Helpers turn the origin anchors of a hole, or of one
 * of its greens, into points and Locations. projectToScreen uses the cached navigation's mapper,
 * so a hole must be opened before projecting.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import android.graphics.PointF;
import android.location.Location;

import androidx.annotation.NonNull;

import java.util.HashMap;

import geo.style.Anchor;
import jp.co.bradetix.android.golf.base.GeoMath;
import jp.co.bradetix.android.golf.base.loader.BitmapLoaders;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Hole;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NaviState;

public class NavigationCache {
    // geo source
    final NavigationContext courseSource;
    final NaviState gpsSource;
    final boolean live;

    /**
     * Keyed by hole number; entries stay until clearAll.
     */
    final HashMap<Integer, GreenNavigation> cache = new HashMap<>();

    public NavigationCache(NavigationContext courseSource, NaviState gpsSource, boolean live) {
        BitmapLoaders.clearMemoryCache();
        this.courseSource = courseSource;
        this.gpsSource = gpsSource;
        this.live = live;
    }

    /**
     * createLive and createStatic differ only in the live flag passed to the constructor.
     */
    public static NavigationCache createLive(NavigationContext courseSource, NaviState gpsSource) {
        return new NavigationCache(courseSource, gpsSource, true);
    }

    public static NavigationCache createStatic(NavigationContext courseSource, NaviState gpsSource) {
        return new NavigationCache(courseSource, gpsSource, false);
    }

    @NonNull
    private static PointF originPoint(Hole hole, int index) {
        // Per-green origin anchor. index must be a valid position in hole.greens or List.get
        // throws; anchor location x is latitude and y is longitude.
        Anchor anchor = hole.greens.get(index).origin;
        return new PointF(anchor.target.x, anchor.target.y);
    }

    @NonNull
    private static Location originLocation(Hole hole, int index) {
        Anchor anchor = hole.greens.get(index).origin;
        Location location = new Location("");
        location.setLatitude(anchor.location.x);
        location.setLongitude(anchor.location.y);
        return location;
    }

    private void applyHole(int holeNumber, GreenNavigation holeNavigation, int currentGreen) {
        applyLocation(courseSource, holeNumber, holeNavigation);
    }

    private static void applyGreens(
            NavigationContext holeContext,
            int holeNumber,
            GreenNavigation holeNavigation,
            int currentGreen) {

        Hole hole = holeContext.getHole(holeNumber);
        if (hole == null) return;

        Location[] greenLocations = new Location[hole.greens.size()];
        for (int i = 0; i < hole.greens.size(); i++) {
            greenLocations[i] = originLocation(hole, i);
        }

        if (holeContext.hasLocation(holeNumber)
                && 0 <= currentGreen && currentGreen < hole.greens.size()) {
            Location currentLocation = originLocation(hole, currentGreen);
            holeNavigation.setGreen(currentLocation, currentGreen);
            holeNavigation.setPointsFromLocations(currentLocation);
        } else {
            holeNavigation.markGreenUnready();
            holeNavigation.clearPoints();
        }
        holeNavigation.setPointsFromLocations(greenLocations);
        holeNavigation.sortPoints();
        holeNavigation.refresh();
    }

    private static void applyLocation(
            NavigationContext holeContext,
            int holeNumber,
            GreenNavigation holeNavigation) {

        // The green is set only when the context has a location for the hole and fillLocation
        // succeeds. The green index comes from ShotOptions with default 0; every other case marks
        // the green unready and clears the points.
        if (holeContext.hasLocation(holeNumber)) {
            final Location location = new Location("");
            if (holeContext.fillLocation(holeNumber, location)) {
                int currentGreen = holeContext.getShotOptions().getGreenIndex(holeNumber, 0);
                holeNavigation.setGreen(location, currentGreen);
                holeNavigation.setPointsFromLocations(location);
            } else {
                holeNavigation.markGreenUnready();
                holeNavigation.clearPoints();
            }
        } else {
            holeNavigation.markGreenUnready();
            holeNavigation.clearPoints();
        }
        // refresh runs in every branch, so player location, heading and bearings are re-read after
        // the green state changes.
        holeNavigation.refresh();
    }

    /**
     * 基準点を使って，GPS座標をスクリーン座標に変換
     *
     * @param holeNumber    ホール番号
     * @param location      GPS情報
     * @param screenPointIn ホール画像の左上を原点に
     * @return クリーン座標が返却
     */
    public PointF projectLocation(int holeNumber, Location location, PointF screenPointIn) {
        // Projects the location through this hole's cached mapper and combines it with the hole's
        // origin screen point via GeoMath. A non-null screenPointIn shifts the result further by
        // its difference from that origin. openNavigation must have run for this hole first.
        final PointF screenPointOrigin = getHoleOriginPoint(holeNumber);
        final PointF locationPointOrigin = projectToScreen(holeNumber, location);
        PointF locationPointScreen = GeoMath.subtract(screenPointOrigin, locationPointOrigin);
        if (screenPointIn != null) {
            locationPointScreen = GeoMath.add(
                    locationPointScreen,
                    GeoMath.subtract(screenPointIn, screenPointOrigin));
        }
        return locationPointScreen;
    }

    public void clearAll() {
        for (GreenNavigation navigation : cache.values()) {
            // release drops each listener, so discarded navigations stop calling back.
            navigation.release();
        }
        cache.clear();
        BitmapLoaders.clearMemoryCache();
    }

    public PointF getOriginPoint(int holeNumber, int currentGreen) {
        Hole hole = courseSource.getHole(holeNumber);
        // Null for an unknown hole; currentGreen must index an existing green.
        return hole == null ? null : originPoint(hole, currentGreen);
    }

    public Location getOriginLocation(int holeNumber, int currentGreen) {
        Hole hole = courseSource.getHole(holeNumber);
        return hole == null ? null : originLocation(hole, currentGreen);
    }

    public GreenNavigation getNavigation(int holeNumber) {
        // Null for holes never opened; nothing is created here.
        if (!cache.containsKey(holeNumber)) return null;

        return cache.get(holeNumber);
    }

    public PointF getHoleOriginPoint(int holeNumber) {
        Hole hole = courseSource.getHole(holeNumber);
        if (hole == null) return null;

        // Whole-hole origin, the same anchor GreenNavigation uses for its origin bearings, as
        // opposed to the per-green anchors above.
        Anchor anchor = hole.whole.origin;
        return new PointF(anchor.target.x, anchor.target.y);
    }

    public Location getHoleOriginLocation(int holeNumber) {
        Hole hole = courseSource.getHole(holeNumber);
        if (hole == null) return null;

        Anchor anchor = hole.whole.origin;
        Location location = new Location("");
        location.setLatitude(anchor.location.x);
        location.setLongitude(anchor.location.y);
        return location;
    }

    public GreenNavigation openNavigation(int holeNumber) {
        final Hole hole = courseSource.getHole(holeNumber);
        if (hole == null) return null;
        // Created once per hole and reused. setHole below still resets it and reloads its image on
        // every open, and then the hole's stored location is applied.
        if (!cache.containsKey(holeNumber)) {
            GreenNavigation navigation = new GreenNavigation(hole, gpsSource, BitmapLoaders.getLoader());
            cache.put(holeNumber, navigation);
        }
        GreenNavigation navigation = cache.get(holeNumber);
        navigation.setHole(hole, courseSource.getLoader());
        applyHole(holeNumber, navigation, 0);
        return navigation;
    }

    public PointF projectToScreen(int holeNumber, Location location) {
        GreenNavigation navigation = cache.get(holeNumber);
        // Throws NullPointerException if the hole was never opened, because cache.get returns
        // null.
        return navigation.mapper.interpolateTo(location);
    }

    public void update(int holeNumber) {
        updateWithGreen(holeNumber, 0);
    }

    public void updateWithGreen(int holeNumber, int currentGreen) {
        // Holes not yet opened are ignored rather than created.
        if (!cache.containsKey(holeNumber)) return;

        GreenNavigation navigation = cache.get(holeNumber);
        if (navigation == null) return;

        applyHole(holeNumber, navigation, currentGreen);
    }
}
