/*
 * Grid-based course map queried by the area trackers. toGridPoint turns a location into a grid
 * point, and the lookups answer which course, hole or neighbouring index contains that point.
 * Trackers pass a course index, a hole index and the grid x and y to the four-int queries,
 * whatever the parameter names say.
 */
package jp.co.bradetix.android.golf.manager.area;

import android.location.Location;

import java.util.List;

import geometry.IntPoint;
import geo.style.Feature;
import geo.style.Layer;
import geo.style.Symbol;
import geo.style.Tier;
import geo.style.TileKey;

public interface CourseMap
{
    /**
     * Trackers treat a negative result as a point on no course.
     */
    int findIndex(int x, int y);

    int findAlternateIndex(int index, int x, int y, int range);

    int findNearestIndex(int index, int x, int y, int range);

    boolean isEdge(int index, int x);

    boolean isNextAvailable(int index, int x, int y, int range);

    boolean crossesBoundary(int index, int x, int y, int range);

    boolean isWithin(int index, int x, int y);

    TileKey findHoleAt(int x, int y);

    TileKey findHole(int index, int x, int y, int range);

    TileKey findHoleNear(int index, int x, int y, int step, int clickX, int clickY);

    void fillPoints(List<IntPoint> points, TileKey holeInfo, int radius);

    void collectRange(List<IntPoint> out, int index, int x, int y, int range, int margin);

    boolean isCandidate(int index, int x, int y, int range);

    TileKey findHoleByIndex(int index, int x, int y);

    Feature getCell(int index, int x, int y);

    Layer getRowInfo(int index);

    Symbol getTileInfo(int index, int x);

    Tier getPath(int index, int x, int y, int range);

    boolean isValidPoint(int x, int y);

    IntPoint toGridPoint(Location loc);

    /**
     * Sets the row count of the vote table in WeightedAreaTracker.
     */
    int getSize();


}
