/*
 * Resolves the area of each location fix against a target key set with setTarget, always searching
 * for the nearest hole of the target. update snapshots target and current under the lock and
 * queries the course map outside it. It stores the result only if the target is unchanged, so a
 * result computed for a replaced target is dropped.
 */
package jp.co.bradetix.android.golf.manager.area;

import android.location.Location;

import geometry.IntPoint;
import geo.style.Region;
import geo.style.TileKey;

public class DirectAreaTracker implements AreaTracker
{
    private static final String TAG = "a";
    private static final Region NONE = new Region(-1, -1, -1, -1);

    private final Object lock = new Object();
    private final CourseMap map;
    /**
     * Both start null, so getArea returns null until an update runs with a valid target.
     */
    private Region target, current;

    public DirectAreaTracker(CourseMap map)
    {
        this.map = map;
    }

    private Region resolveArea(Location loc, Region current, Region target)
    {
        if (isInvalid(target))
        {
            return null;
        }

        IntPoint it = map.toGridPoint(loc);
        if (map.isNextAvailable(target.courseIndex, target.holeIndex + 1, it.x, it.y))
        // 右隣のセル上にある場合、情報はないものとして処理
        {
            return NONE;
        } else
        {
            TileKey info = map.findHoleNear(target.courseIndex, target.holeIndex, target.areaIndex, target.pathIndex, it.x, it.y);

            // Keeps the existing instance when all four indices match; a null lookup makes the
            // area null.
            if (info == null || current == null || current.courseIndex != info.courseIndex || current.holeIndex != info.holeIndex || current.areaIndex != info.areaIndex || current.pathIndex != info.pathIndex)
            {
                current = toRegion(info);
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

    @Override
    public TileKey getArea()
    {
        Region current;
        synchronized (lock)
        {
            current = this.current;
        }
        return current == null ? null : current.toMutable();
    }

    @Override
    public void update(Location loc)
    {
        Region target, current;
        synchronized (lock)
        {
            target = this.target;
            current = this.current;
        }
        Region area = resolveArea(loc, current, target);
        synchronized (lock)
        {
            if (this.target == target)
            {
                this.current = area;
            }
        }
    }

    @Override
    public void setTarget(TileKey loc)
    {
        synchronized (lock)
        {
            // A null key clears the target, and the next update then sets the area to null.
            this.target = toRegion(loc);
        }
    }
}
