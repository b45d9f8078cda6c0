/*
 * Holds a recorded track as text lines in memory and decodes them one at a time with
 * LocationCodec. position moves forward over count lines. readNext returns null both at the end
 * and for a line that fails to decode; nextValid uses hasNext to tell the two apart and skips bad
 * lines.
 */
package jp.co.bradetix.android.golf.manager.location;

import android.location.Location;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LocationRecordReader {

    private final LocationCodec codec = new LocationCodec();
    private final List<String> lines = new ArrayList<>();

    /**
     * count matches lines.size() after each load.
     */
    private int count;
    private int position;

    public boolean hasNext() {
        return position < count;
    }

    public void rewind() {
        position = 0;
    }

    public void load(List<String> contents) {
        if (null == contents) {
            return;
        }
        // Replaces any earlier contents and rewinds; a null list changes nothing.
        lines.clear();
        lines.addAll(contents);
        count = lines.size();
        rewind();
    }

    public void loadStream(InputStream strm) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(strm));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are appended to any already held.
                lines.add(line);
            }
        }
        catch (IOException e) {
            // A read error discards every line, including lines read before it, leaving an empty
            // reader.
            lines.clear();
        }
        count = lines.size();
        rewind();
    }

    public Location readNext() {
        return (position < count) ? codec.decode(lines.get(position++)) : null;
    }

    // 解釈できないレコードは読み飛ばし，有効な位置が出るまで読み進める
    public Location nextValid() {
        while (hasNext()) {
            Location loc = readNext();
            if (loc != null) {
                return loc;
            }
        }
        return null;
    }

    public int size() {
        return count;
    }

}
