/*
 * Frames outgoing payloads as STX, data, two ASCII hex checksum characters and ETX, and splits an
 * incoming byte stream back into verified payloads. Callers append received chunks of any size to
 * the shared buffer, then call takeFrame repeatedly until it returns null. Each call consumes one
 * frame together with any bytes before its STX. The checksum is the XOR of the data bytes, and a
 * frame whose checksum characters do not match is dropped while scanning goes on. wrap builds a
 * new array, while wrapInPlace edits the caller's list.
 */
package jp.co.bradetix.android.golf.manager.message;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FrameCodec implements MessageCodec {

    /**
     * STX: 開始コード
     * ETX: 終了コード
     * 　[STX][電文データ][チェックサム上位][チェックサム下位][ETX]
     *
     * ※チェックサムはデータ部のXOR値を4ビットごとに16進文字で格納する
     * 　0〜9：0x30〜0x39　A-F：0x41〜0x46
     */

    public final static byte STX = (byte)0xf1;
    public final static byte ETX = (byte)0xf0;
    public static final String TAG = "g";

    /**
     * Bytes received by append and not yet consumed; takeFrame removes from the front only, so an
     * unfinished frame stays here until later appends complete it.
     */
    private List<Byte> buffer = new ArrayList<>();

    /**
     * データ部のチェックサム値を計算する。
     * @param data データ部
     * @return チェックサム値
     */
    private byte checksumOf(Iterable<Byte> data) {
        // XOR over the data bytes only; for data 0x12, 0x2E the checksum is 0x3C.
        byte checksum = 0;
        for (Byte b : data) {
            checksum ^= b;
        }
        return checksum;
    }
    private byte checksumBytes(byte[] items) {
        byte checksum = 0;
        for (byte b : items) {
            checksum ^= b;
        }
        return checksum;
    }

    private byte[] copyBytes(int offset, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; ++i) {
            bytes[i] = buffer.get(i + offset);
        }
        return bytes;
    }

    /**
     * Markerの位置を検索し、resultに格納する。
     * @param data
     * @param startMarker
     * @param endMarker
     * @param result 開始位置と終了位置。見つからない場合は-1。
     */
    private void findMarkers(List<Byte> data,
                                        byte startMarker,
                                        byte endMarker,
                                        MarkerIndex result) {
        if (result == null) {
            return;
        }
        result.start = -1;
        result.end = -1;
        int i = 0;
        // Each STX overwrites start, so the result pairs the first ETX that follows an STX with
        // the nearest STX before it, and an ETX seen before any STX is passed over; with no
        // closing ETX, start is the last STX in the list.
        for (byte b : data) {
            if (b == startMarker) {
                result.start = i;
            } else if (b == endMarker) {
                if (result.start >= 0) {
                    result.end = i;
                    break;
                }
            }
            i++;
        }
    }

    /**
     * Removes length bytes from the front of the buffer; a length of zero leaves it unchanged.
     */
    private void discard(int length) {
        for (int i = 0; i < length; ++i) {
            buffer.remove(0);
        }
    }


    class MarkerIndex {
        public int start;
        public int end;
    }
    /**
     * ResponseBodyに対応する部分を抽出する。
     * @param responseOffset ResponseBodyの開始位置
     * @param responseLength ResponseBodyとチェックサムを合わせた長さ
     * @return ResponseBody。チェックサムが正しくない場合はnullを返す。
     */
    private byte[] extractPayload(int responseOffset,
                                int responseLength) {

        // responseLength counts the data plus the two checksum characters, so a value under 3
        // means an empty data part; called from takeFrame, offset plus length equals the ETX
        // index, which is always below the buffer size.
        if (responseOffset < 0 || responseLength < 3
            || responseOffset + responseLength >= buffer.size()) {
            return null;
        }

        // Only the data part is copied; the two bytes before ETX are then compared with the hex
        // characters recomputed from it.
        byte[] bytes = copyBytes(responseOffset, responseLength - 2);
        Checksum csum = new Checksum(checksumBytes(bytes));

        if (csum.high != buffer.get(responseOffset + responseLength - 2)
                || csum.low != buffer.get(responseOffset + responseLength - 1)) {
            new StringBuilder().append("sum error : " + csum.high + " " + csum.low + ", ")
                    .append(buffer.get(responseOffset + responseLength - 2) + " ")
                    .append(buffer.get(responseOffset + responseLength - 1) + " ");

            return null;    // チェックサムエラー
        }

        return bytes;
    }

    @Override
    public byte[] takeFrame() {
        MarkerIndex m = new MarkerIndex();

        while (true) {
            findMarkers(buffer, STX, ETX, m);
            // With no STX anywhere, nothing held can begin a frame, so all of it is dropped.
            if (m.start < 0) {
                buffer.clear();
                return null;
            }
            // An STX with no ETX yet keeps the bytes from the STX on for the next append, and
            // drops only what comes before it.
            if (m.end < 0) {
                discard(m.start);
                return null;
            }

            // 最初の電文を取得し、削除する。
            byte[] bytes = extractPayload(m.start + 1, m.end - m.start - 1);
            // The frame and everything before its STX are removed whether or not the checksum
            // matched, so a bad frame is not met again and the loop goes on to the next one.
            discard(m.end + 1);

            if (bytes != null) {
                return bytes;
            }
            // 取り出した電文の検証エラーが発生したらループ継続。
        }
    }

    /**
     * データ部をself-containedな電文に成形する。
     * @param data データ部
     */
    @Override
    public void wrapInPlace(List<Byte> data) {
        // チェックサムを計算する。
        Checksum csum = new Checksum(checksumOf(data));

        // データ全体を作成する。
        data.add(0, STX);
        // The checksum was taken before STX went in at index 0, so it covers only the original
        // data; the list grows by four bytes.
        data.add(csum.high);
        data.add(csum.low);
        data.add(ETX);
    }

    @Override
    public byte[] wrap(byte[] data) {
        // チェックサムを計算する。
        Checksum csum = new Checksum(checksumBytes(data));

        // データ全体を作成する。
        ByteBuffer buffer = ByteBuffer.wrap(new byte[data.length + 4]);
        // The array has room for the data plus four bytes: STX, the two checksum characters and
        // ETX.
        buffer.put(STX);
        for (byte b : data) {
            buffer.put(b);
        }
        buffer.put(csum.high);
        buffer.put(csum.low);
        buffer.put(ETX);

        return buffer.array();
    }

    /**
     * Splits the XOR value into two nibbles and turns each into an uppercase hex ASCII character;
     * 0x3C gives high '3' (0x33) and low 'C' (0x43), since 12 % 10 + 'A' is 'C'. These characters
     * never equal STX or ETX.
     */
    class Checksum {
        public final byte high;
        public final byte low;

        public Checksum(byte m) {
            // The & 0xf drops the sign bits that widening adds when the checksum is 0x80 or above.
            byte high = (byte)((m >> 4) & 0xf);
            byte low = (byte)(m & 0xf);
            this.high = (byte)((high % 10) + ((high > 9) ? 'A' : '0'));
            this.low  = (byte)((low % 10) + ((low > 9)  ? 'A' : '0'));
        }
    }

    @Override
    public void clear() {
        // Also drops any partial frame kept from earlier appends.
        buffer.clear();
    }

    @Override
    public void append(byte[] message) {
        for (byte b : message) {
            buffer.add(b);
        }
    }

    public int size() {
        return buffer.size();
    }
}
