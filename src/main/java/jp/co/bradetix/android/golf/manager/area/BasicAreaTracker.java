/*
 * Resolves the current area from location fixes relative to a target set through setLatest; it
 * offers getArea and update like AreaTracker, with setLatest in place of setTarget. update
 * snapshots target and current under the lock, resolves against the course map outside it, then
 * stores the result, which getArea returns through toMutable. start and stop do nothing.
 */
package jp.co.bradetix.android.golf.manager.area;

import android.location.Location;

import geometry.IntPoint;
import geo.style.Region;
import geo.style.TileKey;

public class BasicAreaTracker
{
    private static final String TAG = "d";
    /**
     * Sentinel with a negative course index, so isInvalid treats it as no area. It is returned
     * when isNextAvailable reports the point on the following hole.
     */
    private static final Region NONE = new Region(-1, -1, -1, -1);

    private final Object lock = new Object();
    private final CourseMap map;
    private final boolean useHoleSearch;
    private Region current, latest;

    public BasicAreaTracker(CourseMap map, boolean useHoleSearch)
    {
        this.map = map;
        this.useHoleSearch = useHoleSearch;
    }

    private Region resolveArea(Location loc, Region current, Region target)
    {
        // No target, or a negative course index, clears the area: update then stores null.
        if (isInvalid(target))
        {
            return null;
        }

        IntPoint it = map.toGridPoint(loc);
        if (map.isNextAvailable(target.courseIndex, target.holeIndex + 1, it.x, it.y))
        // 右隣のセル上にある場合、情報はないものとして処理
        {
            return NONE;
        } else if (this.useHoleSearch)
        {
            TileKey info = map.findHoleNear(target.courseIndex, target.holeIndex, target.areaIndex, target.pathIndex, it.x, it.y);

            // Replaces current only when one of the four indices differs, so an unchanged area
            // keeps the same instance. A null lookup result makes the area null.
            if (info == null || current == null || current.courseIndex != info.courseIndex || current.holeIndex != info.holeIndex || current.areaIndex != info.areaIndex || current.pathIndex != info.pathIndex)
            {
                current = toRegion(info);
            }
        } else
        {
            // Without hole search the area is the target's course, hole and area indices with path
            // -1. It is rebuilt only when one of those three differs.
            if (current == null || current.courseIndex != target.courseIndex || current.holeIndex != target.holeIndex || current.areaIndex != target.areaIndex)
            {
                current = new Region(target.courseIndex, target.holeIndex, target.areaIndex, -1);
            }
        }

        return current;
    }

    private Region toRegion(TileKey info)
    {
        return info == null ? null : new Region(info);
    }

    private boolean isInvalid(Region target)
    {
        return target == null || target.courseIndex < 0;
    }

    public TileKey getArea()
    {
        Region current;
        synchronized (lock)
        {
            current = this.current;
        }
        return current == null ? null : current.toMutable();
    }

    public void start()
    {
    }

    public void stop()
    {
    }

    public void setLatest(TileKey loc)
    {
        synchronized (lock)
        {
            this.latest = toRegion(loc);
        }
    }

    public void update(Location loc)
    {
        Region target, current;
        synchronized (lock)
        {
            target = this.latest;
            current = this.current;
        }
        // The result is written back without rechecking latest, so a target set during resolution
        // takes effect only on the next update.
        Region resolved = resolveArea(loc, current, target);
        synchronized (lock)
        {
            this.current = resolved;
        }
    }

}
