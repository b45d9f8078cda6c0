/*
 * Simulates walking between recorded waypoints. Each leg from origin to destination is split into
 * equal latitude and longitude steps at WALK_SPEED_MPS, with one step per 500 ms tick. At each
 * waypoint the walker pauses for dwellTicks, then the next record becomes the destination. Ticks
 * keep running for as long as the handler runs, but the listener is notified only once intervalMs
 * has passed, and it receives a copy of current shifted by random jitter. After the last waypoint,
 * current stays there and that position keeps being reported with fresh jitter.
 */
package jp.co.bradetix.android.golf.manager.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Looper;

import java.io.InputStream;

/**
 * 予め用意された位置情報を使ってシミュレーションを行う実装
 */
public class SimulatedLocationProvider extends BaseLocationProvider {

    private static final double HALF_SCALE = 1.0 / 2.0;
    private static final double UNIT_SCALE = 1.0;
    private static final double UNIT_SPEED = 1.0;
    private static final int TICK_MS = 500;
    private static final int MIN_INTERVAL_MS = 300;
    /**
     * About 2.78 m/s, that is 10 km/h.
     */
    private static final double WALK_SPEED_MPS = 2.7777777777777777;
    private static final double DEG_STEP = 0.0002777777777777778; // 1秒角 (1/3600 度)

    private Location current;
    private Location origin;
    private Location destination;
    private LocationListener listener;
    private long intervalMs;
    private int stepsLeft; // 経路上に残っているステップ数
    private int pauseTicks; // 到着後に停止するステップ数
    /**
     * Metres covered by one arc-second eastward and northward at the first origin, used to turn
     * jitter in metres into degrees.
     */
    private double eastStepMeters;
    private double northStepMeters;
    private double latStep;
    private double lonStep;
    private int tickCount = 0;

    public SimulatedLocationProvider(InputStream strm, int interval) {
        super(strm, interval);
    }

    public SimulatedLocationProvider(InputStream strm, int interval, Looper looper) {
        super(strm, interval, looper);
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
        intervalMs = toIntervalMs(interval);

        // Two records are needed to form the first leg; with fewer, no tick is scheduled and
        // nothing is ever reported.
        origin = nextLocation();
        destination = nextLocation();
        if ((origin == null) || (destination == null)) {
            return;
        }
        startRoute();
        scheduleTick(TICK_MS);
    }

    @Override
    protected void onTick() {
        // 位置を進める
        if (0 < pauseTicks) {
            // While pausing at a waypoint the position stays fixed, but notifications continue.
            pauseTicks--;
        }
        else if (null != destination) {
            advance();
        }
        // リスナへ通知
        tickCount++;
        // Example: an interval of 2 s gives intervalMs 2000, so the listener fires on every fourth
        // tick; an interval of 0 gives 300 ms, which every 500 ms tick already exceeds.
        if (intervalMs <= tickCount * (long)TICK_MS) {
            tickCount = 0;
            if (null != listener) {
                // A copy is jittered, so the noise never builds up in current.
                Location loc = new Location(current);
                addJitter(loc);
                listener.onLocationChanged(loc);
            }
        }
        // Rescheduled unconditionally, so ticks continue after the last waypoint.
        scheduleTick(TICK_MS);
    }

    private static long toIntervalMs(int interval) {
        long ms = interval * 1000;
        // A zero or negative interval falls back to MIN_INTERVAL_MS.
        return 0 >= ms ? MIN_INTERVAL_MS : ms;
    }

    private void computeStepMeters(Location base) {
        double lat = base.getLatitude();
        double lng = base.getLongitude();
        Location probe = new Location("");
        probe.setLatitude(lat + DEG_STEP);
        probe.setLongitude(lng);
        northStepMeters = probe.distanceTo(base);
        probe.setLatitude(lat);
        probe.setLongitude(lng + DEG_STEP);
        eastStepMeters = probe.distanceTo(base);
    }

    private void startRoute() {
        StringBuilder sb = new StringBuilder();
        sb.append("source ").append(origin.getLatitude()).append(", ").append(origin.getLongitude());
        sb.append(" destination ").append(destination.getLatitude()).append(", ").append(destination.getLongitude());
        // Example: a 100 m leg takes about 36 s, so stepsLeft is about 72, and each step adds that
        // fraction of the latitude and longitude difference.
        double meters = origin.distanceTo(destination);
        int milliseconds = (int)(meters / WALK_SPEED_MPS * 1000.0);
        stepsLeft = ticksFor(milliseconds);
        current = new Location(origin);
        latStep = (destination.getLatitude() - origin.getLatitude()) / stepsLeft;
        lonStep = (destination.getLongitude() - origin.getLongitude()) / stepsLeft;
        // Step sizes in metres are measured only once, at the first leg's origin, and reused for
        // every later leg.
        if ((eastStepMeters <= 0.0) || (northStepMeters <= 0.0)) {
            computeStepMeters(origin);
        }
    }

    // 指定時間に必要なティック数 (端数は切り上げ)
    private int ticksFor(int milliseconds) {
        int ticks = milliseconds / TICK_MS;
        // Rounds up; for example, 1200 ms gives 3 ticks.
        return (milliseconds % TICK_MS != 0) ? ticks + 1 : ticks;
    }

    private int dwellTicks(double meters) {
        final int dwellSeconds = 5;
        // Always 5 s, that is 10 ticks, whatever the leg length.
        return ticksFor(dwellSeconds * 1000);
    }

    // 経路の次の位置を算出する
    private void advance() {
        if ((null == origin) || (null == destination)) {
            return;
        }
        // current moves stepsLeft-1 times. It is then set to the destination on arrival.
        if (0 < stepsLeft - 1) {
            // With stepsLeft 72, the first 71 calls move here and the 72nd call reaches the
            // arrival branch.
            stepsLeft--;
            current.setLatitude(current.getLatitude() + latStep);
            current.setLongitude(current.getLongitude() + lonStep);
            return;
        }

        // destination に到着した．次の目的地を算出．
        double meters = origin.distanceTo(destination); // 区間の距離
        // 到着点で一旦停止する
        pauseTicks = dwellTicks(meters);
        // On arrival, current snaps exactly onto the waypoint, removing accumulated rounding, and
        // that waypoint becomes the next origin.
        current = new Location(destination);
        origin = destination;
        destination = nextLocation();
        // When no record remains, destination stays null and onTick stops calling advance.
        if (destination != null) {
            startRoute();
        }
    }

    private void addJitter(Location target) {
        if ((eastStepMeters <= 0.0) || (northStepMeters <= 0.0)) {
            return;
        }
        // The error size has mean 1 m and spread 0.5 m; its direction is uniform around the
        // circle.
        double errMeter = gaussianNoise() * HALF_SCALE + UNIT_SCALE;
        double angle = 2.0 * Math.PI * uniformNoise();
        // Metres become degrees by scaling DEG_STEP by metres per arc-second; for example,
        // errMeter 1.5 at angle 90 degrees moves 1.5 m north and nothing east.
        double latShift = errMeter * Math.sin(angle) * DEG_STEP / northStepMeters;
        double lonShift = errMeter * Math.cos(angle) * DEG_STEP / eastStepMeters;
        target.setLatitude(target.getLatitude() + latShift);
        target.setLongitude(target.getLongitude() + lonShift);
        // Accuracy reports the jitter's size in metres.
        target.setAccuracy((float)(Math.abs(errMeter)));
    }

    private double getZeroOffset() {
        return 0.0;
    }

    private double gaussianNoise() {
        // 12 個の一様乱数の和から近似的な標準正規乱数を得る
        double sum = 0.0;
        for (int i = 0; i < 12; i++) {
            sum += Math.random();
        }
        // Twelve uniform values have mean 6 and variance 12 × 1/12 = 1, so subtracting 6 gives
        // mean 0 and variance 1.
        return sum - 6.0;
    }

    private double uniformNoise() {
        return Math.random();
    }
}
