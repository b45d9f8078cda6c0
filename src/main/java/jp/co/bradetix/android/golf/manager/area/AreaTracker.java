/*
 * Contract for trackers that turn location fixes into a current area key, optionally guided by a
 * target key.
 */
package jp.co.bradetix.android.golf.manager.area;

import android.location.Location;

import geo.style.TileKey;

public interface AreaTracker
{
    TileKey getArea();

    void update(Location location);

    void setTarget(TileKey loc);
}
