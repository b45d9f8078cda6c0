package jp.co.bradetix.android.golf.base;

/**
 * BCD コーデック。
 * 
 */
public final class BcdCodec {

	/**
	 * インスタンスを作成させない。
	 */
	private BcdCodec() {
	}
	
	
	/**
	 * BCD エンコードする（下２桁のみ）。
	 * 
	 * @param value
	 *            値。
	 * @return BCD 文字。
	 */
	public static byte encodeBcd(int value) {
		// Only the last two decimal digits are kept, e.g. 1234 -> 34 -> 0x34.
		int amari = value % 100;
		// 上位 4 ビットに十の位、下位 4 ビットに一の位を入れる。
		return (byte) (((amari / 10) << 4) + (amari % 10));
	}

	/**
	 * BCD デコードする。
	 * 
	 * @param bcd
	 *            BCD 文字。
	 * @return 値。
	 */
	public static int decodeBcd(byte bcd) {
		// Each nibble is read as one decimal digit, e.g. 0x34 -> 3 * 10 + 4 = 34.
		return ((bcd & 0xf0) >> 4) * 10 + (bcd & 0xf);
	}
	
	
	/**
	 * メモリ BCD からデコードする。
	 * 
	 * @param data
	 *            データ。
	 * @param offset
	 *            開始位置。
	 * @param length
	 *            長さ。
	 * @return 値。
	 */
	public static int decodeBcdValue(byte[] data, int offset, int length) {
		// A null array decodes as 0 rather than throwing.
		if (data == null) {
			return 0;
		}

		length = Math.min(length, data.length - offset);

		int n = 0;
		for (int i = 0; i < length; i++) {
			// Each byte adds two decimal digits, most significant byte first, e.g. {0x12, 0x34} ->
			// 1234.
			n = n * 100 + BcdCodec.decodeBcd(data[offset + i]);
		}

		return n;
	}
}
