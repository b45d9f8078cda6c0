/*
 * Holds one decoded location report: which of the two message types it came from, a count, the
 * latitude and longitude as raw integers, and the parsed LocationInfo alongside them.
 */
package jp.co.bradetix.android.golf.manager.message;

public final class LocationReport {
    /** true for message type 19, false for 20 */
    public final boolean typeA;
    public final int count;
    public final int rawLatitude;
    public final int rawLongitude;
    public final LocationInfo location;

    public LocationReport(boolean typeA, int count, int rawLatitude, int rawLongitude, LocationInfo location) {
        this.typeA = typeA;
        this.count = count;
        this.rawLatitude = rawLatitude;
        this.rawLongitude = rawLongitude;
        this.location = location;
    }
}
