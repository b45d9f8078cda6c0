/*
 * Replays recorded positions, delivering on each tick the next record that lies at least
 * minDistance from the last one delivered. onStart schedules the first tick only if a record
 * exists. Each onTick skips records that are too close, notifies the listener and reschedules
 * itself at intervalMs while records remain. Once the records run out, no further tick is
 * scheduled and playback ends.
 */
package jp.co.bradetix.android.golf.manager.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Looper;

import java.io.InputStream;

/**
 * 前回の位置から一定距離移動したかを測定して通知プロバイダ<br>
 * 時間単位での要求にも対応する実装
 */
public class DistanceFilterLocationProvider extends BaseLocationProvider {

    private LocationListener listener;
    private long intervalMs;
    private float minDistance;
    /**
     * Last position passed on, updated even when no listener is set; the distance filter measures
     * from it.
     */
    Location lastLocation;

    public DistanceFilterLocationProvider(InputStream strm, int interval) {
        super(strm, interval);
    }

    public DistanceFilterLocationProvider(InputStream strm, int interval, Looper looper) {
        super(strm, interval, looper);
    }

    private static final int DEFAULT_INTERVAL_MS = 500;

    private static long toIntervalMs(int interval) {
        // Example: interval 2 gives 2000 ms; zero or a negative value falls back to
        // DEFAULT_INTERVAL_MS.
        long ms = interval * 1000;
        return 0 >= ms ? DEFAULT_INTERVAL_MS : ms;
    }

    @Override
    protected void onIntervalChanged(int interval) {
        intervalMs = toIntervalMs(interval);
    }

    @Override
    protected void onListenerChanged(LocationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStart(int interval) {
        if (hasNext()) {
            intervalMs = toIntervalMs(interval);
            scheduleTick(intervalMs);
        }
    }

    @Override
    protected void onTick() {
        // 前回の位置から一定距離以上離れた位置が見つかるまで読み飛ばす
        Location loc;
        while (true) {
            if (!hasNext()) {
                loc = null;
                break;
            }
            loc = nextLocation();
            if (loc == null) {
                continue;
            }
            // With minDistance at its default of 0 every record passes, since distanceTo is never
            // negative.
            if ((null == lastLocation) || !(lastLocation.distanceTo(loc) < minDistance)) {
                break;
            }
        }
        // loc is null only when the records ran out before a record far enough away was found.
        if (loc != null) {
            lastLocation = loc;
            if (listener != null) {
                listener.onLocationChanged(loc);
            }
        }
        if (hasNext()) {
            scheduleTick(intervalMs);
        }
    }

    public void setMinDistance(float distance) {
        minDistance = distance;
    }

}
