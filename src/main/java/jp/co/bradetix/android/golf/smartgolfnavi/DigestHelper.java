package jp.co.bradetix.android.golf.smartgolfnavi;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** HashとDigestの実装ユーティリティ */
public class DigestHelper {

	private static final String TAG = "c";
	private MessageDigest digest;

	public DigestHelper(final String algorithm) throws NoSuchAlgorithmException {
		digest = MessageDigest.getInstance(algorithm);
	}

	/**
	 * 内部バッファになっている byte[] データを16進数(hex)文字列に変換する
	 *
	 * @param data byte[]
	 * @return String HexString
	 */
	private String toHex(final byte[] data) {
		// The output is always two lowercase hex digits per byte. The & 0xFF drops sign extension,
		// so byte 0x0A becomes "a" and is padded to "0a".
		StringBuffer sb = new StringBuffer(data.length * 2);
		String hex;
		for (int i = 0; i < data.length; i++) {
			hex = Integer.toHexString(data[i] & 0xFF);
			if (hex.length() == 1) {
				sb.append("0");
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * データストリームのDigestを作成 ダイジェストの形式は内部バッファになっているbyte[]データで戻り値
	 *
	 * @param input InputStream 入力データストリーム
	 * @return byte[] Digestデータ
	 * @throws IOException
	 */
	public synchronized byte[] digestStream(final InputStream input) throws IOException {
		try {
			byte[] tmp = new byte[4096];
			int n;
			while ((n = input.read(tmp, 0, tmp.length)) >= 0) {
				digest.update(tmp, 0, n);
			}
		} catch (IOException e) {
			digest.reset();
			throw e;
		}
		byte[] output = digest.digest();
		// The shared digest is reset after each call, so no data carries over to the next hash.
		digest.reset();
		return output;
	}

	/**
	 * 文字列のDigestを作成
	 *
	 * @param input String 入力文字列
	 * @return byte[] ダイジェストデータ
	 */
	public synchronized byte[] digestString(final String input) {
		// getBytes uses the platform default charset, so non-ASCII input hashes by that encoding.
		byte[] output = digest.digest(input.getBytes());
		digest.reset();
		return output;
	}

	/**
	 * データストリームのDigestを String Hexに整形
	 *
	 * @param input InputStream 入力データストリーム
	 * @return String HexString
	 * @throws IOException
	 */
	public synchronized String hashStream(final InputStream input) throws IOException {
		return toHex(digestStream(input));
	}

	/**
	 * 文字列のDigestを String Hexに整形
	 *
	 * @param input String
	 * @return String HexString
	 */

	public synchronized String hashString(final String input) {
		return toHex(digestString(input));
	}
}
