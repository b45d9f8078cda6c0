/*
 * Format checks on user input, each returning a boolean: letters only, email address, and phone
 * number shape.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 入力チェックのヘルパー
 */
public final class InputValidator {

	private static final String TAG = "q";

	private InputValidator() {
	}

	/**
	 * 指定文字列がアルファベットかどうかをチェック
	 *
	 * @param input 指定文字列
	 */
	public static boolean isAlphabetic(final String input) {
		if (input == null) {
			return false;
		}
		// matches requires the whole string to fit, so "Golf" is true, while "Golf1", an empty
		// string and non-ASCII letters are false.
		return input.matches("[a-zA-Z]+");
	}

	/**
	 * メールアドレスかどうかのチェック
	 *
	 * @param email メールアドレスの文字列
	 * @return true:正常 false:値が不正
	 */
	public static final boolean isEmailAddress(final CharSequence email) {
		if (email == null) {
			return false;
		} else {
			// Uses the platform's Patterns.EMAIL_ADDRESS regex against the whole sequence.
			return Patterns.EMAIL_ADDRESS.matcher(email).matches();
		}
	}

	/**
	 * 電話番号のチェック
	 *
	 * @param phoneNumber 電話番号の文字列
	 * @return true:正常 false:値が不正
	 */
	public static boolean isPhoneNumber(final CharSequence phoneNumber) {
		// A leading 0 and then 9 or 10 digits, so 10 or 11 digits in all: "0312345678" passes and
		// "312345678" fails.
		final Pattern pattern = Pattern.compile("^0\\d{9,10}$");
		final Matcher matcher = pattern.matcher(phoneNumber);
		return matcher.matches();
	}
}
