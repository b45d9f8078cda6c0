/*
 * Packs up to nine shots into a fixed 19-byte record and unpacks byte arrays into 18-slot tables.
 * The record holds one distance byte per shot, clamped to 0–127. Then, for each pair of shots, it
 * holds one byte of two 0–9 offset digits, and after that one byte of 2-bit lateral and ballistic
 * codes. Decoders read plain bytes, digit nibbles, shot nibbles or 5-bit values packed in 7-bit
 * units from a given offset, and return null for a null or too-short array.
 */
package jp.co.bradetix.android.golf.manager.message;

import java.util.List;
import jp.co.bradetix.android.golf.manager.score.AimDirection;
import jp.co.bradetix.android.golf.manager.score.BallisticType;
import jp.co.bradetix.android.golf.manager.score.Shot;

// スコアや弾道の圧縮・復元を担うクラス
public final class ScoreCodec {

	public static int strokeOffset;
	public static int directionOffset;
	public static int ballisticOffset;
	public static int totalLength;

	static {
		// For nine shots there are 9 distance bytes, ceil(9/2) = 5 nibble bytes and 5 code bytes,
		// 19 in all; nibbles start at strokeOffset (9) and codes at 14.
		strokeOffset = sameCount(9);
		directionOffset = pairCount(9);
		ballisticOffset = ceilHalf(9);
		totalLength = strokeOffset + directionOffset + ballisticOffset;
	}

	/**
	 * The first shot's lateral and ballistic codes go in bits 7–4, the next shot's in bits 3–0;
	 * e.g. rightward, hook, leftward, slice gives 2<<6 | 1<<4 | 1<<2 | 2 = 150, stored as -106.
	 */
	public static byte packShotPair(AimDirection lat, BallisticType ball, AimDirection nextLat, BallisticType nextBall) {
		return (byte)(lateralCode(lat) << 6
				| ballisticCode(ball) << 4
				| lateralCode(nextLat) << 2
				| ballisticCode(nextBall));
	}

	public static byte[] encodeRound(List<Shot> shots) {
		byte[] out = new byte[totalLength];

		// 1ホール1バイトの値と、2ホールずつ詰めたニブル・弾道コード
		int limit = Math.min(9, shots.size());
		for (int i = 0; i < limit; ++i) {
			Shot current = shots.get(i);
			out[i] = clampToByte(current.distance);

			if (i % 2 == 0) {
				// With an odd count the last shot pairs with Shot.EMPTY; e.g. with 3 shots, i = 2
				// writes bytes 10 and 15, and bytes for absent shots stay 0.
				Shot next = (i + 1 < limit) ? shots.get(i + 1) : Shot.EMPTY;
				out[strokeOffset + i / 2] = packNibbles(current.offset, next.offset);
				out[i/2 + strokeOffset + directionOffset] = packShotPair(current.fairwayResult, current.ballisticType,
						next.fairwayResult, next.ballisticType);
			}
		}
		return out;
	}

	public static int ceilHalf(int size) {
		return size / 2 + (size & 1);
	}

	public static int sectionSize(int size) {
		return sameCount(size) + pairCount(size) + ceilHalf(size);
	}

	public static int pairCount(int size) {
		return size / 2 + (size & 1);
	}

	public static int sameCount(int size) {
		return size;
	}

	public static final byte MASK_7BIT = 0x07f;
	public static final byte MASK_5BIT = 0x01f;
	/**
	 * Each value is 5 bits and each source byte gives its low 7 bits, so value i starts at bit i*5
	 * % 7 of byte i*5/7; e.g. value 2 starts at bit 3 of byte 1.
	 */
	public static final int PACK_GROUP = 7;
	public static final int PACK_MULTIPLIER = 5;
	
	private static int bitOffset(int pos) {
		return pos * PACK_MULTIPLIER % PACK_GROUP;
	}
	private static int packedByteSpan(int count) {
		return (int)Math.ceil(count * PACK_MULTIPLIER/(double)PACK_GROUP);
	}
	private static int unpackBits(byte b1, byte b2, int pos) {
		int shiftR = bitOffset(pos);
		int shiftL = PACK_GROUP - shiftR;
		byte partial1 = (byte)((byte)(b1 & MASK_7BIT) >> shiftR);
		// If fewer than 5 bits remain in b1, the rest come from the low bits of b2; e.g. pos 1
		// joins bits 5–6 of b1 with bits 0–2 of b2, giving 0–31 after the mask.
		byte partial2 = shiftL < PACK_MULTIPLIER ? (byte)((b2 & MASK_7BIT) << shiftL) : 0;
		return (byte)(partial1 + partial2 & MASK_5BIT);
	}

	public static final int HALF_LIMIT = 12;
	public static final int MAX_VALUE = 99;

	// ---- 数値のパッキング補助 ----

	public static byte packNibbles(int high, int low) {
		// Each digit is clamped to 0–9 first; e.g. (3, 12) packs to 0x39.
		int safeHigh = Math.max(0, Math.min(9, high));
		int safeLow = Math.max(0, Math.min(9, low));
		return (byte) ((safeHigh << 4) + safeLow);
	}

	public static byte clampToByte(int value) {
		return (byte) Math.max(0, Math.min(127, value));
	}

	// ---- コードとenumの相互変換 ----

	public static int ballisticCode(BallisticType ball) {
		switch (ball) {
		case BALLISTIC_HOOK:
			return 1;
		case BALLISTIC_SLICE:
			return 2;
		default:
			return 0;
		}
	}

	public static int lateralCode(AimDirection lat) {
		switch (lat) {
		case GO_LEFTWARD:
			return 1;
		case GO_RIGHTWARD:
			return 2;
		default:
			return 0;
		}
	}

	public static BallisticType ballisticFromCode(int code, BallisticType defaultValue) {
		switch (code) {
		case 0:
			return BallisticType.BALLISTIC_STRAIGHT;
		case 1:
			return BallisticType.BALLISTIC_HOOK;
		case 2:
			return BallisticType.BALLISTIC_SLICE;
		default:
			return defaultValue;
		}
	}

	/**
	 * Only the low four bits count: bits 3–2 give the lateral code and bits 1–0 the ballistic
	 * code; the unused code 3 decodes to KEEP_FAIRWAY or BALLISTIC_STRAIGHT.
	 */
	public static ShotDirection decodeShot(byte packed) {
		int latCode = (packed >> 2) & 3;      // 上位2bitを取り出す
		int balCode = packed & 3;             // 下位2bit
		return new ShotDirection(
				lateralFromCode(latCode, AimDirection.KEEP_FAIRWAY),
				ballisticFromCode(balCode, BallisticType.BALLISTIC_STRAIGHT));
	}

	public static AimDirection lateralFromCode(int code, AimDirection defaultValue) {
		switch (code) {
		case 0:
			return AimDirection.KEEP_FAIRWAY;
		case 1:
			return AimDirection.GO_LEFTWARD;
		case 2:
			return AimDirection.GO_RIGHTWARD;
		default:
			return defaultValue;
		}
	}

	// ========================================================================
	// デコード処理（復元系）
	// ========================================================================

	public static IntTable decodeNibbles(byte[] src, int offset, int count) {
		// Each byte yields two values, high nibble first, each capped at 9; e.g. 0x5C gives 5 and
		// 9, and indexes past 17 are dropped.
		if (src == null || src.length - offset < count) {
			return null; // 安全に早期終了
		}
		IntTable built = new IntTable();
		for (int i = 0; i < count; ++i) {
			byte b = src[offset + i];
			built.setAt(i * 2, Math.min(b >> 4 & 0xF, 9)); // 上位4bit
			built.setAt(i * 2 + 1, Math.min(b & 0xF, 9)); // 下位4bit
		}
		return built;
	}

	public static ShotDirectionTable decodeShots(byte[] src, int offset, int count) {
		if (src == null || src.length - offset < count) {
			return null;
		}

		ShotDirectionTable built = new ShotDirectionTable();
		built.fillAll(new ShotDirection(AimDirection.KEEP_FAIRWAY, BallisticType.BALLISTIC_STRAIGHT));

		for (int i = 0; i < count; ++i) {
			byte value = src[offset + i];
			// Shifting by 4 moves the upper two codes into the bits decodeShot reads, so 150
			// decodes to rightward/hook then leftward/slice, mirroring packShotPair.
			built.setAt(i * 2, decodeShot((byte) (value >> 4))); // 上位4bitを先に
			built.setAt(i * 2 + 1, decodeShot(value)); // 下位4bitを後に
		}
		return built;
	}

	public static IntTable decodeBytes(byte[] src, int offset, int count) {
		if (src == null || src.length - offset < count) {
			return null;
		}
		IntTable built = new IntTable();
		for (int i = 0; i < count; i++) {
			// Bytes are signed, so values 128–255 come back negative.
			built.setAt(i, src[offset + i]);
		}
		return built;
	}

	public static IntTable decodePacked(byte[] src, int offset, int count) {
		if (src == null || src.length - offset < packedByteSpan(count)) {
			return null;
		}
		IntTable built = new IntTable();
		for (int i = 0; i < count; i++) {
			int index = i * PACK_MULTIPLIER / PACK_GROUP + offset; // 7ビット単位
			if (src.length <= index) {
				return null;
			}
			byte b1 = src[index];
			byte b2 = src.length <= ++index ? 0x00 : src[index]; // 上位bit側
			int value = unpackBits(b1, b2, i);
			built.setAt(i, value);
		}
		return built;
	}
}
