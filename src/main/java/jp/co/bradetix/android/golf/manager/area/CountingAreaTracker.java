/*
 * Debounces area changes with three counters: one for consecutive fixes on the following hole, one
 * for fixes at an edge hole away from its boundary, and one for how long a pending target stays in
 * force. update takes the pending target from setTarget if there is one, otherwise the current
 * area. It passes that area to resolveFirst when it is invalid and to resolveNext when it is
 * valid. The lock guards only latest and previous; counters and current change without it.
 */
package jp.co.bradetix.android.golf.manager.area;

import android.location.Location;

import geometry.IntPoint;
import geo.style.Region;
import geo.style.TileKey;

public class CountingAreaTracker implements AreaTracker
{
    private static final String TAG = "b";
    /**
     * Initial value of current; its negative course index sends the first update through
     * resolveFirst.
     */
    private static final Region NONE = new Region(-1, -1, -1, -1);

    private final Object lock = new Object();
    private final CourseMap map;
    private final int firstLimit, secondLimit, thirdLimit;
    private Region previous, current = NONE, latest;
    private int firstCount, secondCount, thirdCount;

    public CountingAreaTracker(CourseMap map, int firstLimit, int secondLimit, int thirdLimit)
    {
        this.map = map;
        this.firstLimit = firstLimit;
        this.secondLimit = secondLimit;
        this.thirdLimit = thirdLimit;
    }

    private void resetFirstCount()
    {
        firstCount = 0;
    }

    private void resetSecondCount()
    {
        secondCount = 0;
    }

    private void resetThirdCount()
    {
        thirdCount = 0;
    }

    // カウントを進め、上限を超えていれば true
    private boolean exceedsFirstLimit()
    {
        // Returns true once the count passes the limit. With a limit of 2 the calls raise the
        // count to 1, 2 and 3, and only the third returns true; a count already past the limit
        // returns true without growing.
        final int max = firstLimit;
        if (max < firstCount)
            return true;
        else if (max < (firstCount += 1))
            return true;
        return false;
    }

    private boolean exceedsSecondLimit()
    {
        final int max = secondLimit;
        if (max < secondCount)
            return true;
        else if (max < (secondCount += 1))
            return true;
        return false;
    }

    private boolean exceedsThirdLimit()
    {
        final int max = thirdLimit;
        if (max < thirdCount)
            return true;
        else if (max < (thirdCount += 1))
            return true;
        return false;
    }

    private Region resolveFirst(IntPoint it, Region latest, Region current, Region previous)
    {
        // A negative index means the point is on no course: the first count restarts and the area
        // is NONE.
        final int zoom = map.findIndex(it.x, it.y);
        if (zoom < 0)
        {
            resetFirstCount();
            return NONE;
        } else if (exceedsFirstLimit())
        {
            // Past the limit with no valid target, the lookup for hole 0 of the found course
            // becomes the area. Otherwise a provisional region at hole 0 of that course is
            // returned, and because it is valid the next update goes through resolveNext.
            resetFirstCount();
            if (isInvalid(latest))
            {
                final TileKey info = map.findHole(zoom, 0, it.x, it.y);
                return toRegion(info);
            } else if (previous.courseIndex == zoom && previous.holeIndex == 0)
            {
                resetThirdCount();
                final TileKey info = map.findHole(current.courseIndex, current.holeIndex, it.x, it.y);
                return toRegion(info);
            }
        }

        // unknownなら始めの座標を設定
        return new Region(zoom, 0, 0, 0);
    }

    private Region resolveNext(IntPoint it, Region latest, Region current, Region previous)
    {
        // Fixes on the following hole are counted, and until the first count passes the limit the
        // area stays unchanged. With a limit of 2, the third such fix in a row triggers the
        // switch.
        if (map.isNextAvailable(current.courseIndex, current.holeIndex + 1, it.x, it.y))
        {
            if (this.exceedsFirstLimit())
            {
                resetFirstCount();
                // If the area when the target was set was one hole past the target, the lookup
                // stays on the target's hole instead of advancing.
                if (!isInvalid(latest) && previous.courseIndex == current.courseIndex && previous.holeIndex == current.holeIndex + 1)
                {
                    resetThirdCount();
                    final TileKey info = map.findHole(current.courseIndex, current.holeIndex, it.x, it.y);
                    return toRegion(info);
                } else
                {
                    // Advancing passes the pending target, so it no longer overrides current.
                    synchronized (lock)
                    {
                        // The identity check keeps a target that setTarget replaced after the
                        // snapshot.
                        if (this.latest == latest)
                            this.previous = this.latest = null;
                    }
                    final TileKey info = map.findHole(current.courseIndex, current.holeIndex + 1, it.x, it.y);
                    return toRegion(info);
                }
            } else
            {
                return current;
            }
        }

        // Any fix not on the following hole restarts the first count, so only consecutive fixes
        // advance.
        resetFirstCount();
        // 右端の場合、現在座標が安定するまで許容
        if (map.isEdge(current.courseIndex, current.holeIndex))
        {
            // At an edge hole, fixes that cross the hole boundary or report the same hole as
            // available restart the second count. Other fixes add to it, and once it passes
            // secondLimit the area drops to NONE.
            if (map.crossesBoundary(current.courseIndex, current.holeIndex, it.x, it.y) || map.isNextAvailable(current.courseIndex, current.holeIndex, it.x, it.y))
            {
                resetSecondCount();
            } else if (exceedsSecondLimit())
            {
                resetSecondCount();
                return NONE;
            }
        }

        // A valid pending target is dropped once more than thirdLimit updates reach this point;
        // after that, current alone drives resolution.
        if (!isInvalid(latest) && this.exceedsThirdLimit())
        {
            synchronized (lock)
            {
                if (this.latest == latest)
                    this.previous = this.latest = null;
            }
            resetThirdCount();
        }

        // A null lookup result makes the area null, which the next update treats as invalid.
        final TileKey info = map.findHole(current.courseIndex, current.holeIndex, it.x, it.y);
        return toRegion(info);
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
        final Region current = this.current;
        return current == null ? null : current.toMutable();
    }

    @Override
    public void update(final Location loc)
    {
        final IntPoint it = map.toGridPoint(loc);
        final Region target, previous;
        synchronized (lock)
        {
            target = this.latest;
            previous = this.previous;
        }

        final Region res;
        // While a target is pending it overrides current and restarts the second count on every
        // update; the first count restarts once, when the target is set.
        if (target == null)
        {
            res = this.current;
        } else
        {
            res = target;
            resetSecondCount();
        }

        this.current = isInvalid(res) ? resolveFirst(it, target, res, previous) : resolveNext(it, target, res, previous);
    }

    @Override
    public void setTarget(TileKey loc)
    {
        synchronized (lock)
        {
            if (loc == null)
            {
                this.previous = this.latest = null;
            } else
            {
                this.latest = new Region(loc);
                // Remembers the area at the moment the target was set, which resolveNext compares
                // with the target.
                this.previous = this.current;
            }
        }

        // The counts are reset outside the lock, so the first and third counts start over for the
        // new target.
        resetFirstCount();
        resetThirdCount();
    }
}
