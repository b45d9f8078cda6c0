/*
 * Contract for framing payloads and recovering whole frames from appended bytes.
 */
package jp.co.bradetix.android.golf.manager.message;

import java.util.List;

public interface MessageCodec {
    byte[] takeFrame();
    void wrapInPlace(List<Byte> data);
    byte[] wrap(byte[] data);
    void clear();
    void append(byte[] data);
}
