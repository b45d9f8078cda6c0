/*
 * Converts packed integer coordinates in degrees and thousandths of minutes to decimal degrees,
 * and converts distances between yards and meters by fixed factors.
 */
package jp.co.bradetix.android.golf.base;

public final class GeoUnits {

    private static final double METER_PER_YARD = 0.9143999;
    private static final double YARD_PER_METER = 1.09361;

    // ddd°mm.mmm'
    public static double toDecimalDegrees(int integer) {
        final int degree = integer / 100000;
        final int minute = integer % 100000;

        return degree + minute / 1000.0 / 60.0;
    }

    // integer の分の一の位以下に floor の分の十の位を合わせ、floor に最も近くなるよう補正した値を度で返す
    public static double toDecimalDegreesRounded(int integer, double floor) {
        final double floorMinute = floor * 60.0;
        final double dec = integer % 10000 / 1000.0 + (int) floorMinute / 10 * 10;
        // Moves dec toward floorMinute in 10-minute steps, one step per 5 whole minutes of
        // truncated gap; e.g. floorMinute 59.5 and dec 51.234 give gap -8, adjust +10, result
        // 61.234/60 degrees.
        final int adjust = -(int) (dec - floorMinute) / 5 * 10;
        return (dec + adjust) / 60.0;
    }

    public static final double yardsToMeters(double yards) {
        return yards * METER_PER_YARD;
    }

    public static final double metersToYards(double meter) {
        return meter * YARD_PER_METER;
    }
    
}
