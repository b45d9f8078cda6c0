/*
 * Turns received payloads into message objects, choosing the layout by the first byte, and builds
 * outgoing payloads. Each parse method checks the length and leading byte and returns null on a
 * mismatch, so a parser given a frame of another kind yields null. Fields are read at fixed
 * offsets as unsigned bytes, packed bits, nibbles or BCD through BcdCodec, and unknown codes fall
 * back to defaults or to null as each converter decides. The class holds no state, but readString
 * rewrites bytes in the array it is given.
 */
package jp.co.bradetix.android.golf.manager.message;

import cache.Cell;
import geo.style.Size;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import jp.co.bradetix.android.golf.base.BcdCodec;
import jp.co.bradetix.android.golf.base.GeoUnits;
import jp.co.bradetix.android.golf.manager.score.AttestType;
import jp.co.bradetix.android.golf.manager.score.HoleShots;
import jp.co.bradetix.android.golf.manager.score.RoundScore;
import jp.co.bradetix.android.golf.manager.score.ScoreChangeMode;
import jp.co.bradetix.android.golf.manager.score.Shot;
import player.PlayerEntry;

public class MessageDecoder {

    /**
     * Reads at most len bytes as MS932 text, stopping at a zero byte or the array end. Bytes 0x10
     * to 0x1f are rewritten in the caller's array with the top three bits set, so 0x15 becomes
     * 0xF5 before decoding. def is returned only when MS932 is not supported.
     */
    private String readString(byte[] bytes, int offset, int len, String def) {
        int size = 0;
        for (int i = 0; i < len; ++i) {
            if (bytes.length <= offset + i) {
                break;
            }
            if (bytes[offset + i] == 0) {
                break;
            }
            size += 1;

            // 0x10〜0x1fの文字は上位3ビットを立てる。
            byte b = bytes[offset + i];
            if (b >= 0x10 && b <= 0x1f) {
                bytes[offset + i] |= 0xe0;
            }
        }

        try {
            return  new String(bytes, offset, size, "MS932");
        } catch (UnsupportedEncodingException ignore) {
        }
        return  def;
    }

    /**
     * Only code 0 is known; any other code gives def, which parseEvent passes as null to reject
     * the message.
     */
    private ScoreEventType toScoreEventType(int n, ScoreEventType def) {
        switch (n) {
            case 0:     return ScoreEventType.ScoreReceived;
            default:    return  def;
        }
    }

    /**
     * Codes 1 to 8 do not follow the enum's declaration order, for example 7 is EMERGENCY_CALL and
     * 8 is DELAY_WHEN_MOVE; other codes give def.
     */
    private AlertType toAlertType(int n, AlertType def) {
        switch (n) {
            case 1:     return AlertType.DELAY;
            case 2:     return AlertType.THUNDER_WARNING;
            case 3:     return AlertType.THUNDER_ESCAPE;
            case 4:     return AlertType.THUNDER_CLEAR;
            case 5:     return AlertType.CONVERSATION_START;
            case 6:     return AlertType.CONVERSATION_END;
            case 7:     return AlertType.EMERGENCY_CALL;
            case 8:     return AlertType.DELAY_WHEN_MOVE;
            default:    return  def;
        }
    }

    /**
     * Unknown codes fall back to NOT_POSITIONING, the same as 0.
     */
    private PositioningMode toPositioningMode(int n) {
        switch (n) {
            case 0:     return PositioningMode.NOT_POSITIONING;
            case 1:     return PositioningMode.SELF_POSITIONING;
            case 2:     return PositioningMode.DEFERENTIAL_POSITIONING;
            default:    return PositioningMode.NOT_POSITIONING;
        }
    }

    /**
     * Splits a byte into its high and low nibble; 0x5A gives new Size(5, 10).
     */
    private Size unpackNibbles(byte b) {
        return new Size(
                (b >> 4) & 0xf,
                b & 0xf
        );
    }

    /**
     * For example, cardState2 = 0x6C gives attest 0 → HALF, allowed false, confirmed true, locked
     * false and penalty 3.
     */
    private RoundStatus buildRoundStatus(int cardNo, boolean pending, int holeNo, int strokes, int putts,
                                         byte cardState3, byte cardState2, byte warningState) {
        AttestType attestType   = toAttestType(cardState2 & 3);
        boolean    allowed      = (cardState2 & 4) == 0;
        boolean    confirmed    = (cardState2 & 8) != 0;
        boolean    locked       = (cardState2 & 16) != 0;
        // The shift sign-extends the byte, but & 3 keeps only bits 5 and 6.
        int        penalty      = (cardState2 >> 5) & 3;

        // cardState3 bit 0 is the changed flag and bits 1 and 2 the change mode; 0x05 gives
        // changed true and mode 2, SCORE_CHANGE_DISABLE.
        boolean    changed      = (cardState3 & 1) != 0;
        ScoreChangeMode changeMode = toScoreChangeMode((cardState3 >> 1) & 3);

        // Only bit 0 of the warning byte is read.
        boolean    alert        = (warningState & 1) != 0;

        return new RoundStatus(cardNo,
                               pending,
                               holeNo,
                               strokes,
                               putts,
                               penalty,
                               allowed,
                               changed,
                               locked,
                               confirmed,
                               alert,
                               changeMode,
                               attestType);
    }

    /**
     * Code 3 and any other value fall back to SCORE_CHANGE_ENABLE.
     */
    private ScoreChangeMode toScoreChangeMode(int cmd) {
        switch (cmd) {
            case 0: return ScoreChangeMode.SCORE_CHANGE_ENABLE;
            case 1: return ScoreChangeMode.SCORE_CHANGE_FORCIBLY;
            case 2: return ScoreChangeMode.SCORE_CHANGE_DISABLE;
            default:return ScoreChangeMode.SCORE_CHANGE_ENABLE;
        }
    }

    /**
     * Code 0 and any unknown code both give SCORE_ATTEST_HALF.
     */
    private AttestType toAttestType(int cmd) {
        switch (cmd) {
            case 1: return AttestType.SCORE_ATTEST_ROUND;
            case 2: return AttestType.SCORE_ATTEST_HALF;
            case 3: return AttestType.SCORE_ATTEST_SHOTGUN;
            case 0:
            default: return AttestType.SCORE_ATTEST_HALF;
        }
    }

    /**
     * Reads a byte as 0 to 255, so 0xF0 gives 240 rather than -16.
     */
    private int toUnsigned(byte b) {
        return b & 0xff;
    }

    /**
     * An acknowledgement is exactly one byte, 0x81; null or longer payloads are not.
     */
    public boolean isAck(byte[] message) {
        return message != null
                && message.length == 1
                && message[0] == (byte)0x81;
    }

    public byte[] buildZeroPacket() {
        return new byte[] { 0, 0 };
    }

    public byte[] buildNumberedPacket(int arg) {
        // The second byte is arg plus one kept to its low four bits, so 0 gives 1, 14 gives 15 and
        // 15 wraps to 0; negative args give 0.
        return new byte[] { 0, arg < 0 ? 0 : (byte)((arg + 1) & 0xf) };
    }

    public byte[] buildStartPacket() {
        return new byte[] { 32, 0 };
    }

    /**
     * Layout is 35, 0, group id (7 bits), four rounds of totalLength bytes, then the flag byte.
     * Rounds are packed back to back, so each encodeRound result must be totalLength bytes long.
     * Missing rounds stay zero, and holes beyond 4 are ignored.
     */
    public byte[] buildScorePacket(int groupId, boolean b, List<HoleShots> holes) {
        int dataLength = ScoreCodec.totalLength * 4;
        // dataLength plus four covers the two header bytes, the group id and the trailing flag.
        byte[] bytes = new byte[dataLength + 4];
        bytes[0] = 35;
        bytes[1] = 0;
        // & 0x7f keeps the group id's low seven bits, so 130 is sent as 2.
        bytes[2] = (byte)(groupId & 0x7f);
        int n = Math.min(4, holes.size());

        int index = 3;
        for (int i = 0; i < n; ++i) {
            byte[] bs = ScoreCodec.encodeRound(holes.get(i).shots);
            for (int j = 0; j < bs.length; ++j) {
                bytes[index++] = bs[j];
            }
        }
        bytes[dataLength + 3] = (byte)(b ? 1 : 0);

        return bytes;
    }

    public EventNotice parseEvent(byte[] message) {
        if (message == null || message.length < 3) {
            return null;
        }
        if (message[0] != 39) {
            return null;
        }

        // A message needs at least three bytes: code 39, an event code and a flag byte where any
        // nonzero value means true; an unknown event code rejects it.
        ScoreEventType type = toScoreEventType(toUnsigned(message[1]), null);
        if (type == null) {
            return null;
        }
        boolean flag = (message[2] == 0) ? false : true;

        return new EventNotice(type, flag);
    }

    public SignalInfo parseSignal(byte[] message) {
        if (message == null || message.length != 5) {
            return null;
        }
        if (message[0] != 0x12) {
            return null;
        }
        // message[1] is passed signed, so codes from 0x80 up become negative and are rejected like
        // any code outside 1 to 8; the three trailing bytes are read unsigned.
        AlertType type = toAlertType(message[1], null);
        if (type == null) {
            return null;
        }

        return new SignalInfo(
                type,
                toUnsigned(message[2]),
                toUnsigned(message[3]),
                toUnsigned(message[4]));
    }

    public HoleScores parseHoleScores(byte[] message) {
        if (message == null || message.length < 3) {
            return null;
        }
        if (message[0] != 36) {
            return null;
        }

        int index = 1;
        // The player number is read signed, unlike the counts and marks.
        int playerIndex = message[index++];
        // The second byte's high nibble counts primary marks and its low nibble secondary marks;
        // 0x32 means three then two, which needs a message of at least eight bytes.
        int n1 = (toUnsigned(message[index]) >> 4) & 0xf;
        int n2 = toUnsigned(message[index]) & 0xf;
        index++;

        // The bytes after the three header bytes must cover both counts; extra trailing bytes are
        // ignored.
        if (message.length - 3 < n1 + n2) {
            return null;
        }

        List<Size> primary = new ArrayList<>();
        for (int i = 0; i < n1; ++i) {
            primary.add(unpackNibbles(message[index++]));
        }
        List<Size> secondary = new ArrayList<>();
        for (int i = 0; i < n2; ++i) {
            secondary.add(unpackNibbles(message[index++]));
        }

        return new HoleScores(playerIndex, primary, secondary);
    }

    public LocationReport parseLocation(byte[] message) {
        // Same as parseLocationAt with both reference values at zero.
        return parseLocationAt(message, 0, 0);
    }

    public LocationReport parseLocationAt(byte[] message, double lat0, double lngt0) {
        if (message == null || message.length != 25) {
            return null;
        }
        if (message[0] != 19 && message[0] != 20) {
            return null;
        }
        // Codes 19 and 20 share one layout; itemA records which of them arrived.
        boolean itemA = message[0] == 19;

        // 測位回数
        int n = BcdCodec.decodeBcdValue(message, 2, 2);

        // 測位モード
        int pm = BcdCodec.decodeBcd(message[6]);

        // 緯度
        int lati = BcdCodec.decodeBcdValue(message, 7, 2);

        // 経度
        int longti = BcdCodec.decodeBcdValue(message, 9, 2);

        // 速度
        int speed = BcdCodec.decodeBcdValue(message, 11, 2);

        // 時／分／秒
        int tHour = BcdCodec.decodeBcd(message[17]);
        int tMinute = BcdCodec.decodeBcd(message[18]);
        int tSecond = BcdCodec.decodeBcd(message[19]);

        // The date fields are left at zero because this parser reads only a time of day; latitude
        // and longitude are converted by GeoUnits against lat0 and lngt0, and speed is divided by
        // 100, so a raw 1234 gives 12.34.
        LocationInfo locationInfo = new LocationInfo(
                toPositioningMode(pm),
                0,
                0,
                0,
                tHour,
                tMinute,
                tSecond,
                GeoUnits.toDecimalDegreesRounded(lati, lat0),
                GeoUnits.toDecimalDegreesRounded(longti, lngt0),
                speed / 100.,
                0.0         // 高度
        );

        // The raw latitude and longitude are kept beside the converted values.
        return new LocationReport(
                itemA,
                n,
                lati,
                longti,
                locationInfo);
    }

    public ScoreBatch parseScoreBatch(byte[] message) {
        if (message == null || message.length < 4) {
            return null;
        }
        if (message[0] != 37) {
            return null;
        }
        int offset = 1;
        int groupId = toUnsigned(message[offset++]);
        int sessionId = toUnsigned(message[offset++]);
        // The fourth byte packs groupSize in its high nibble and itemIndex in its low nibble; 0x31
        // gives 3 and 1. The group id comes before the session id in the message.
        int n = toUnsigned(message[offset]);
        int groupSize = (n >> 4) & 0xf;
        int itemIndex = n & 0xf;
        offset++;

        List<PlayerEntry> entries = new ArrayList<>();

        // 残りが14バイト以上ある間、プレイヤー情報を読む
        while (true) {
            // Each player takes 14 bytes: a 12-byte name, a green byte and a stroke byte. A
            // shorter tail is ignored, so a four-byte message gives an empty list.
            int residueLength = message.length - offset;
            if (residueLength < 14) {
                break;
            }
            String name = readString(message, offset, 12, "");
            // The offset moves a full 12 bytes even when the name ends early at a zero byte.
            offset += 12;

            int greenNo = toUnsigned(message[offset]);
            // A clear top bit means singleTop is true and the low seven bits are the green number,
            // so 0x83 gives green 3 with singleTop false.
            boolean singleTop = (greenNo & 0x80) == 0;
            greenNo = greenNo & 0x7f;
            offset += 1;

            // The stroke is sign and magnitude, not two's complement: 0x85 gives -5 and 0x05 gives
            // 5.
            int strokeTemp = message[offset];
            int stroke = strokeTemp & 0x7f;
            if ((strokeTemp & 0x80) != 0) {
                stroke *= -1;
            }
            offset += 1;

            entries.add(new PlayerEntry(
                            name,
                            singleTop,
                            greenNo,
                            stroke));
        }

        return new ScoreBatch(
                sessionId,
                groupId,
                groupSize,
                itemIndex,
                entries);
    }

    public LineMessage parseNames(byte[] message) {
        if (message == null || message.length != 50) {
            return null;
        }
        if (message[0] != 33) {
            return null;
        }
        int offset = 1;
        int command = toUnsigned(message[offset++]);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 4; ++i) {
            // Needs exactly 50 bytes: code 33, a command byte and four 12-byte name slots; a slot
            // whose first byte is zero is skipped, so the list holds zero to four names.
            if (message[offset] != 0) {
                list.add(readString(message, offset, 12, ""));
            }
            offset += 12;
        }

        return new LineMessage(toScoreChangeMode(command), list);
    }

    public HoleSummaryMessage parseCourseMarks(byte[] message) {
        if (message == null || message.length < 5) {
            return null;
        }
        if (message[0] != 38) {
            return null;
        }

        int index = 1;
        // Hole number and par are two-byte BCD values at offsets 1 and 3.
        int holeNo = BcdCodec.decodeBcdValue(message, index, 2);
        index += 2;
        int par = BcdCodec.decodeBcdValue(message, index, 2);
        index += 2;

        List<Cell> cellList = new ArrayList<>();
        // The rest is read as byte pairs; an odd trailing byte is ignored.
        while (index + 1 < message.length) {
            byte t = message[index++];
            byte c = message[index++];

            // The color flag comes only from the second byte's top bit. In each byte the low seven
            // bits of 50 or more become 50 minus the value, so 0x37 (55) gives -5 while 49 stays
            // 49.
            int colorFlag = (c & 0x80) == 0 ? 0 : 1;
            int tValue = t & 0x7f;
            int cValue = c & 0x7f;
            if (tValue >= 50) {
                tValue = 50 - tValue;
            }
            if (cValue >= 50) {
                cValue = 50 - cValue;
            }

            cellList.add(new Cell(tValue, cValue, colorFlag));
        }

        return new HoleSummaryMessage(holeNo, par, cellList);
    }

    public ShotMessage parseStatus(byte[] message) {
        if (message == null || message.length != 32) {
            return null;
        }
        if (message[0] != 16) {
            return null;
        }

        int index = 1;
        byte[] d = message;
        // 緯度
        int lati = BcdCodec.decodeBcdValue(d, index, 4);
        index += 4;

        // 経度
        int longti = BcdCodec.decodeBcdValue(d, index, 4);
        index += 4;

        int height = BcdCodec.decodeBcdValue(d, index, 2);
        index += 2;

        // 測位モード
        byte posType = d[11];
        // posType is taken straight from d[11] while index is advanced separately, so both must
        // change together if the layout moves.
        index += 1;

        int gpsCtime = BcdCodec.decodeBcdValue(d, index, 2);
        index += 2;

        // The year byte holds two BCD digits that are added to 2000.
        int sysYear = BcdCodec.decodeBcd(d[14]) + 2000;
        int sysMonth = BcdCodec.decodeBcd(d[15]);
        int sysDay = BcdCodec.decodeBcd(d[16]);
        int systHour = BcdCodec.decodeBcd(d[17]);
        int systMinute = BcdCodec.decodeBcd(d[18]);
        int systSecond = BcdCodec.decodeBcd(d[19]);
        index += 6;

        LocationInfo locationInfo = new LocationInfo(
                toPositioningMode(posType),
                sysYear,
                sysMonth,
                sysDay,
                systHour,
                systMinute,
                systSecond,
                GeoUnits.toDecimalDegrees(lati),
                GeoUnits.toDecimalDegrees(longti),
                (double)height / 100,
                gpsCtime
        );

        // スコア
        int strokes     = toUnsigned(d[index++]);   // 打数
        int putts       = toUnsigned(d[index++]);   // パット数
        byte cardState3 = d[index++];               // カード状態（３）
        int cardNo      = toUnsigned(d[index++]);   // カード番号

        byte holeByte   = d[index];                 // 上位ビット＋ホールNo
        // Bit 7 of the hole byte is the pending flag and the low seven bits the hole number, so
        // 0x92 gives pending true and hole 18.
        boolean pending = (holeByte & 0x80) != 0;
        holeByte = (byte)(holeByte & 0x7f);         // ホール
        int holeNo      = toUnsigned(holeByte);
        index += 1;

        // d[28] is the warning state.
        byte cardState2 = d[index];                 // カード状態（２）
        index += 1;

        // draft is two BCD bytes at offsets 26 and 27 and is divided by 100 for ShotMessage, so a
        // raw 1250 gives 12.5.
        int draft = BcdCodec.decodeBcdValue(message, index, 2);
        index += 2;

        // ステータス判定
        RoundStatus stat =  buildRoundStatus(cardNo,
                                pending,
                                holeNo,
                                strokes,
                                putts,
                                cardState3,
                                cardState2,
                                d[28]);

        return new ShotMessage((float)draft / 100, locationInfo, stat);
    }

    public ScoreEntryMessage parseScoreCards(byte[] message) {
        if (message == null || message.length != 80) {
            return null;
        }
        if (message[0] != 34) {
            return null;
        }

        byte f = message[1];
        // The high nibble of byte 1 is the group id and the low nibble the player index; 0x23
        // gives group 2, player 3.
        int groupId =  (f & 0xf0) >> 4;
        int playerIndex = f & 0xf;
        byte roundNo = message[2];
        boolean signed = message[3] != 0;

        List<HoleShots> holes = new ArrayList<>();
        List<Shot> listShots = new ArrayList<>();

        int offset = 4;
        // Each of the four halves takes 19 bytes (9 distance bytes, 5 offset bytes and 5 direction
        // bytes), so 4 header bytes plus 4 × 19 fill the 80.
        for (int i = 0; i < 4; ++i) {
            IntTable distanceTable = ScoreCodec.decodeBytes(message, offset,9);
            offset += 9;
            IntTable offsetTable = ScoreCodec.decodeNibbles(message, offset, 5);
            offset += 5;
            ShotDirectionTable directionTable = ScoreCodec.decodeShots(message, offset, 5);
            offset += 5;

            // offset has already moved past a skipped half, so the later halves stay aligned, but
            // holes then holds fewer than four entries.
            if (distanceTable == null || offsetTable == null || directionTable == null) {
                // 読み取れないハーフは飛ばす。
                continue;
            }

            // The same listShots instance is cleared and refilled for each half and passed to
            // every HoleShots.
            listShots.clear();
            for (int j = 0; j < 9; ++j) {
                listShots.add(new Shot(distanceTable.frontNine[j],
                        offsetTable.frontNine[j],
                        directionTable.frontNine[j].lateral,
                        directionTable.frontNine[j].ballistic));
            }

            holes.add(new HoleShots(listShots));
        }

        RoundScore round = new RoundScore(roundNo, signed, holes);

        return new ScoreEntryMessage(groupId, playerIndex, round);
    }

}
