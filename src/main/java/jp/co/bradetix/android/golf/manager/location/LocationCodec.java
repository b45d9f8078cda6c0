/*
 * Converts a Location to one comma-separated line and back. The line holds a formatted current
 * time, the fix time, latitude, longitude, altitude, accuracy and provider name, with -1 standing
 * for a missing altitude or accuracy. decode reads only the second to sixth fields, ignoring the
 * first field and the provider.
 */
package jp.co.bradetix.android.golf.manager.location;

import android.location.Location;

import jp.co.bradetix.android.golf.base.DateFormats;
import jp.co.bradetix.android.golf.base.HexUtils;

/**
 * 位置データの文字列化
 */
public class LocationCodec {

    public static final int INVALID_VALUE = -1;
    private static final String SEPARATOR = ",";

    /**
     * Reset at the start of each encode and reused across calls.
     */
    private StringBuilder buffer = new StringBuilder();

    public String encode(Location loc) {
        String provider;
        buffer.setLength(0);
        buffer.append(DateFormats.formatCurrentTime()).append(SEPARATOR);
        buffer.append(loc.getTime()).append(SEPARATOR);
        buffer.append(loc.getLatitude()).append(SEPARATOR);
        buffer.append(loc.getLongitude()).append(SEPARATOR);
        buffer.append(loc.hasAltitude() ? loc.getAltitude() : INVALID_VALUE).append(SEPARATOR);
        buffer.append(loc.hasAccuracy() ? loc.getAccuracy() : INVALID_VALUE).append(SEPARATOR);
        buffer.append((null != (provider = loc.getProvider())) ? provider : "unknown");
        return new String(buffer);
    }

    public Location decode(String linedata) {
        if (linedata == null) {
            return null;
        }
        String[] tokens = linedata.split(SEPARATOR);
        // Six fields are enough, so lines without a provider are accepted.
        if (tokens.length < 6) {
            return null;
        }
        // The provider name is not restored; the decoded Location always has an empty provider.
        Location loc = new Location("");
        long time = HexUtils.parseLong(tokens[1], INVALID_VALUE);
        double latitude = HexUtils.parseDouble(tokens[2], INVALID_VALUE);
        double longitude = HexUtils.parseDouble(tokens[3], INVALID_VALUE);
        double altitude = HexUtils.parseDouble(tokens[4], INVALID_VALUE);
        float accuracy = HexUtils.parseFloat(tokens[5], INVALID_VALUE);
        // A negative latitude or longitude rejects the whole record, so any position south of the
        // equator or west of Greenwich decodes to null.
        if ((latitude < 0) || (longitude < 0)) {
            return null;
        }
        loc.setTime(time);
        loc.setLatitude(latitude);
        loc.setLongitude(longitude);
        // A negative altitude or accuracy, as encode writes for missing values, leaves the field
        // unset, so hasAltitude and hasAccuracy stay false.
        if (0 <= altitude) {
            loc.setAltitude(altitude);
        }
        if (0 <= accuracy) {
            loc.setAccuracy(accuracy);
        }
        return loc;
    }

}
