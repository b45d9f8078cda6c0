/*
 * Chooses the area by weighted votes: each candidate course and hole index collects weight in a
 * count table. The area moves once a cell's total passes a limit, which also clears every count.
 * The limit is threshold when no area is known and grows with hole distance otherwise. Fixes
 * matching no candidate spend a budget that, once exceeded, drops the area to NONE. A pending
 * target from setTarget overrides the area; the lock guards only that target.
 */
package jp.co.bradetix.android.golf.manager.area;

import android.location.Location;

import java.util.Arrays;

import geometry.IntPoint;
import geo.style.Region;
import geo.style.TileKey;

public class WeightedAreaTracker implements AreaTracker
{
    private static final String TAG = "c";
    private static final Region NONE = new Region(-1, -1, -1, -1);

    private final Object lock = new Object();
    private final CourseMap map;
    private final int threshold, budgetLimit;
    private Region latest, current = NONE;
    private int[][] counts;
    private int accumulated = 0, weakWeight, strongWeight, fastCost, slowCost;
    /**
     * Indexed by hole distance, so hole indices and distances must stay below 9. Index 0 stays 0,
     * which makes a same-hole vote succeed at once.
     */
    private int[] weights = new int[9];
    private boolean strongMode = false;

    public WeightedAreaTracker(CourseMap map, int baseWeight, int threshold, int budgetLimit)
    {
        this.map = map;
        this.threshold = threshold;
        this.budgetLimit = budgetLimit;

        // Example with baseWeight 10: a weak vote is 10, a strong vote 30, the fast cost 10 and
        // the slow cost 20, with step weights 90, 180, 270 and so on.
        setWeights(baseWeight, 3);
        setStepCosts(baseWeight, 2);
        allocateCounts();
        initWeights(baseWeight, 3, 3);
    }

    private void clearCounts()
    {
        for (int[] row : counts)
        {
            Arrays.fill(row, 0);
        }
    }

    private int weightFor(int fromIndex, int toIndex)
    {
        int step = Math.abs(toIndex - fromIndex);
        return weights[step];
    }

    private void initWeights(int weak, int strong, int exponent)
    {
        weights[1] = weak * strong * exponent;
        for (int i = 2; i < weights.length; i++)
        {
            weights[i] = weights[1] * i;
        }
    }

    private void allocateCounts()
    {
        counts = new int[map.getSize()][9];
    }

    private void setWeights(int weak, int factor)
    {
        this.weakWeight = weak;
        this.strongWeight = weak * factor;
    }

    private void setStepCosts(int fast, int factor)
    {
        this.fastCost = fast;
        this.slowCost = fast * factor;
    }

    /**
     * Returns true when the cell passes the limit, clearing all counts and the budget. For
     * example, strong votes of 30 against a limit of 90 total 30, 60, 90 and 120, so the fourth
     * succeeds.
     */
    private boolean addCount(int zoom, int x, int weight, int limit)
    {
        counts[zoom][x] += weight;
        if (counts[zoom][x] > limit)
        {
            clearCounts();
            accumulated = 0;
            return true;
        }
        return false;
    }

    private Region toRegion(TileKey info)
    {
        return info == null ? null : new Region(info);
    }

    private boolean isInvalid(Region value)
    {
        return value == null || value.courseIndex < 0;
    }



    @Override
    public TileKey getArea()
    {
        final Region value = current;
        return value == null ? null : value.toMutable();
    }

    @Override
    public void update(final Location location)
    {
        final IntPoint it = map.toGridPoint(location);
        final Region target;
        synchronized (lock)
        {
            target = this.latest;
        }

        Region tmp;
        if (target == null)
        {
            tmp = current;
        } else
        {
            // Votes and budget restart on every update while a target is pending.
            clearCounts();
            accumulated = 0;
            tmp = target;
        }

        // With no area known, a course found at the point votes strongly for its hole 0. A hole
        // found only through findHoleAt votes weakly for itself. Both votes count against
        // threshold, and the area stays unchanged until one succeeds.
        if (isInvalid(tmp))
        {
            final int zoom = map.findIndex(it.x, it.y);
            if (zoom >= 0)
            {
                if (addCount(zoom, 0, strongWeight, threshold))
                {
                    strongMode = true;
                    current = toRegion(map.findHole(zoom, 0, it.x, it.y));
                }
                return;
            }

            final Region info = toRegion(map.findHoleAt(it.x, it.y));
            if (!isInvalid(info))
            {
                if (addCount(info.courseIndex, info.holeIndex, weakWeight, threshold))
                {
                    if (info.holeIndex == 0)
                    {
                        strongMode = true;
                    }
                    current = info;
                }
            }
            return;
        }

        // A valid pending target becomes the area as long as the point does not cross its
        // boundary. Once it does, the target is released (unless setTarget replaced it) and
        // resolution continues from it.
        if (tmp == target)
        {
            clearCounts();
            accumulated = 0;

            if (!map.crossesBoundary(target.courseIndex, target.holeIndex, it.x, it.y))
            {
                current = tmp;
                return;
            }
            synchronized (lock)
            {
                if (this.latest == target)
                {
                    this.latest = null;
                }
            }
        }

        // Fixes on the following hole vote strongly for it, with the one-step weight as the limit;
        // until that vote succeeds, the area is looked up again on the current hole.
        if (map.isNextAvailable(tmp.courseIndex, tmp.holeIndex + 1, it.x, it.y))
        {
            final int revisitCost = weightFor(tmp.holeIndex, tmp.holeIndex + 1);
            if (addCount(tmp.courseIndex, tmp.holeIndex + 1, strongWeight, revisitCost))
            {
                strongMode = true;
                tmp = toRegion(map.findHole(tmp.courseIndex, tmp.holeIndex + 1, it.x, it.y));
            } else
            {
                tmp = toRegion(map.findHole(tmp.courseIndex, tmp.holeIndex, it.x, it.y));
            }
            current = tmp;
            return;
        }

        // Crossing the current hole's boundary clears the votes but not the budget.
        if (map.crossesBoundary(tmp.courseIndex, tmp.holeIndex, it.x, it.y))
        {
            clearCounts();
            tmp = toRegion(map.findHole(tmp.courseIndex, tmp.holeIndex, it.x, it.y));
            current = tmp;
            return;
        }

        // A nearby index gets weak votes against a limit scaled by its distance. Two holes away
        // with baseWeight 10, the total must pass 180, which takes nineteen votes of 10.
        final int rightIndex = map.findNearestIndex(tmp.courseIndex, tmp.holeIndex, it.x, it.y);
        if (rightIndex >= 0)
        {
            final int rightCost = weightFor(tmp.holeIndex, rightIndex);
            if (addCount(tmp.courseIndex, rightIndex, weakWeight, rightCost))
            {
                if (tmp.holeIndex + 1 == rightIndex)
                {
                    strongMode = true;
                }
                tmp = toRegion(map.findHole(tmp.courseIndex, rightIndex, it.x, it.y));
            } else
            {
                tmp = toRegion(map.findHole(tmp.courseIndex, tmp.holeIndex, it.x, it.y));
            }
            current = tmp;
            return;
        }

        // Same rule as the nearby case, but a switch here never sets strongMode.
        final int closestIndex = map.findAlternateIndex(tmp.courseIndex, tmp.holeIndex, it.x, it.y);
        if (closestIndex >= 0)
        {
            final int minCost = weightFor(tmp.holeIndex, closestIndex);
            if (addCount(tmp.courseIndex, closestIndex, weakWeight, minCost))
            {
                tmp = toRegion(map.findHole(tmp.courseIndex, closestIndex, it.x, it.y));
            } else
            {
                tmp = toRegion(map.findHole(tmp.courseIndex, tmp.holeIndex, it.x, it.y));
            }
            current = tmp;
            return;
        }

        // Fixes matching no candidate spend the budget, less per fix in strong mode. With
        // baseWeight 10 and budgetLimit 100, the eleventh such fix in strong mode or the sixth
        // otherwise resets the area to NONE. The fixes need not be consecutive, since other
        // branches leave the budget as is.
        if (strongMode)
        {
            accumulated += fastCost;
        } else
        {
            accumulated += slowCost;
        }

        if (accumulated > budgetLimit)
        {
            clearCounts();
            accumulated = 0;
            strongMode = false;

            current = NONE;
        }
    }

    @Override
    public void setTarget(final TileKey loc)
    {
        synchronized (lock)
        {
            if (loc == null)
            {
                latest = null;
            } else
            {
                latest = new Region(loc);
            }
        }
    }
}
