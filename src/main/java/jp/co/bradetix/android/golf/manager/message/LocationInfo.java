package jp.co.bradetix.android.golf.manager.message;

/**
 * 測位結果。The last two values depend on the message: a status message gives the height and the
 * GPS count, a location message the speed and 0.
 */
public final class LocationInfo {
    public final PositioningMode mode;
    public final int year;
    public final int month;
    public final int day;
    public final int hour;
    public final int minute;
    public final int second;
    public final double latitude;
    public final double longitude;
    /** height (status) or speed (location), already divided by 100 */
    public final double heightOrSpeed;
    /** GPS count (status) or 0 (location) */
    public final double gpsCount;

    public LocationInfo(PositioningMode mode, int year, int month, int day, int hour, int minute, int second,
                        double latitude, double longitude, double heightOrSpeed, double gpsCount) {
        this.mode = mode;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.latitude = latitude;
        this.longitude = longitude;
        this.heightOrSpeed = heightOrSpeed;
        this.gpsCount = gpsCount;
    }
}
