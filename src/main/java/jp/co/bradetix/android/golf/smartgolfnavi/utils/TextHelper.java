/*
 * String utilities: ASCII and whitespace checks, null-safe equality, blank detection, a trim that
 * also strips the full-width space U+3000, and a transform that inserts U+FEFF after characters.
 * isBlank combines TextUtils.isEmpty with isWhitespaceOnly.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字列処理のヘルパー
 */
public final class TextHelper {

	private static final String TAG = "v";

	/**
	 * Used in place of ordinary spaces so that text does not break at them.
	 */
	private static final char NO_BREAK_SPACE = '\u00A0';
	private static final char ZERO_WIDTH_NO_BREAK_SPACE = '\uFEFF';

	private TextHelper() {
	}

	public static boolean isAscii(final String value) {
		// Compares the encoded byte count under the platform default charset with the char count:
		// "abc" gives 3 and 3, so the result is true.
		return value.getBytes().length == value.length();
	}

	// 全角スペースまたは空白文字を含むか
	public static boolean containsWhitespace(final String value) {
		final Pattern pattern = Pattern.compile("　|\\s");
		final Matcher matcher = pattern.matcher(value);
		return matcher.find();
	}

	public static boolean equalsNullSafe(final String string1, final String string2) {
		if (string1 == string2) {
			return true;
		} else if ((string1 == null) && (string2 == null)) {
			return true;
		} else if (((string1 == null) && (string2 != null)) || ((string1 != null) && (string2 == null))) {
			return false;
		} else {
			return string1.equals(string2);
		}
	}

	/**
	 * 引数がnullまたは空文字列、空白文字列の場合、true、それ以外はfalseを返す。
	 *
	 * @param value チェック対象の文字列
	 */
	public static boolean isBlank(final String value) {
		// null and "" return before isWhitespaceOnly runs, since that method calls length() on its
		// argument.
		return TextUtils.isEmpty(value) || isWhitespaceOnly(value);
	}

	/**
	 * 半角スペース、全角スペース、タブのみか
	 *
	 * @param value 検査対象の文字列
	 * @return もし文字が1文字以上で半角スペース、全角スペース、タブのみで構成されていれば、true、それ以外はfalse
	 */
	public static boolean isWhitespaceOnly(final String value) {
		final int stringLength = value.length();
		if (stringLength > 0) {
			// 前後から同時に空白文字かを調べる
			final int halfStringLength = stringLength / 2;
			int i = 0;
			int j = stringLength - 1;
			while (i <= halfStringLength) {
				if (Character.isWhitespace(value.charAt(i)) && Character.isWhitespace(value.charAt(j))) {
					i++;
					j--;
				} else {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 半角スペースをノーブレークスペースに置き換え、ハイフン以外の各文字の後にゼロ幅ノーブレークスペースを挿入する。
	 *
	 * @param text 変換するテキスト
	 */
	public static String insertZeroWidthSpaces(final String text) {
		final char[] textChars = text.toCharArray();
		final StringBuilder stringBuilder = new StringBuilder();

		// Example: "a b-c" becomes a, FEFF, NBSP, FEFF, b, FEFF, -, c, FEFF, because the hyphen
		// gets no U+FEFF after it.
		for (char textChar : textChars) {
			if (textChar == ' ') {
				textChar = NO_BREAK_SPACE;
			}
			stringBuilder.append(textChar);
			if (textChar != '-') {
				stringBuilder.append(ZERO_WIDTH_NO_BREAK_SPACE);
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * 文字列の前後の空白(半角・全角)と制御文字を取る
	 *
	 * @param input　入力文字列
	 * @return 前後の空白を取った文字列
	 */
	public static String trimFullWidth(final String input) {
		final char[] charArray = input.toCharArray();
		final int length = charArray.length;
		int startIndex = 0;
		while (startIndex < length) {
			final char charStart = charArray[startIndex];
			// Any char at or below U+0020 counts as trimmable, which covers ASCII control
			// characters and space, as does U+3000.
			if ((charStart <= ' ') || (charStart == '　')) {
				startIndex += 1;
			} else {
				break;
			}
		}
		int endIndex = length;
		// The backward scan stops at startIndex, so an all-blank input ends with start equal to
		// end and yields "".
		while (startIndex < endIndex) {
			final char charEnd = charArray[endIndex - 1];
			if ((charEnd > ' ') && charEnd != '　') {
				break;
			}
			endIndex -= 1;
		}
		// When nothing was trimmed, the same instance is returned.
		if ((startIndex > 0) || (endIndex < charArray.length)) {
			return input.substring(startIndex, endIndex);
		} else {
			return input;
		}
	}
}
