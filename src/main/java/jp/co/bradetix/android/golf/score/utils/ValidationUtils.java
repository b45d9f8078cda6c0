package jp.co.bradetix.android.golf.score.utils;

import android.widget.EditText;

public class ValidationUtils
{
	/**
	 * Get Text Size (number of characters).
	 * @param text String.
	 * @return int.
	 */
	private int getTextByteSize(String text)
	{
		// Counts UTF-16 chars, not bytes. A character outside the Basic Multilingual Plane, such
		// as an emoji, counts as 2.
		return text.length() ;
	}

	/**
	 * @param text string user input
	 * @param minLeng int min lenth of string
	 * @param maxLeng int maximum string lenth
	 * @return check string length
	 */
	public Boolean checkStringLength(String text, int minLeng, int maxLeng)
	{
		int numByte = getTextByteSize(text);
		// Both bounds are inclusive: with 1 and 10, lengths 1 through 10 pass. A null text throws.
		return (numByte < minLeng || numByte > maxLeng) ? false : true;
	}

	/**
   * Validate Edit Text
   * 
   * @param input edit text to check
   * @param minLength min length
   * @param maxLength max length
   * @return Condition list of return value: 0 - OK. 1 - Error in Null. 2 -
   *         Error when length is out of range
   */
	public int checkValidateEditText(EditText input, int minLength,
			int maxLength)
	{
		if (input == null)
		{
			return 1;
		}
		else
		{
			// Trimmed before checking, so "  ab " counts as 2 and whitespace-only input returns 1,
			// like an empty field.
			String str = input.getText().toString().trim();
			return checkValidateTextSize(str, minLength, maxLength);
		}
	}

	/**
	 * Validate Edit text size
	 *
	 * @param input string text input
	 * @param minLength min length
	 * @param maxLength max length
	 * @return Condition list of return value: 0 - OK. 1 - Error in Null. 2 -
	 *         Error when length is out of range
	 */
	public int checkValidateTextSize(String input, int minLength, int maxLength)
	{
		// Empty input returns 1 before the range check, so even minLength 0 never accepts it.
		if (input == null || input.equalsIgnoreCase(""))
		{
			return 1;
		}
		else
		{
			int sizeInput = getTextByteSize(input);
			// Both bounds are inclusive.
			if (sizeInput < minLength || sizeInput > maxLength)
			{
				return 2;
			}
		}
		return 0;
	}

	/**
	 * Standardized Member Name.
	 * @param originalMemberName string.
	 * @return String.
	 */
	public static String standardizedMemberName(String originalMemberName)
	{
		if (originalMemberName == null)
		{
			return null;
		}
		else
		{
			// Whitespace-only names are turned into null, so callers see them the same as an
			// absent name.
			String trimStr = originalMemberName.trim();

			if ("".equals(trimStr))
			{
				return null;
			}

			return trimStr;
		}
	}

	/**
	 * Validate Member Text.
	 * @param text string.
	 * @return boolean.
	 */
	public static boolean validateMemberText(String text)
	{
		// Null counts as valid. Only the listed characters are rejected.
		if (text == null)
		{
			return true;
		}

		// Also rejects ',', unlike validateText.
		if (text.contains("&") || text.contains("<") || text.contains(">")
				|| text.contains(","))
		{
			return false;
		}

		return true;
	}

	/**
	 * Validate Text.
	 * @param text string user input.
	 * @return boolean. User input is validate or not
	 */
	public static boolean validateText(String text)
	{
		if (text == null)
		{
			return true;
		}

		if (text.contains("&") || text.contains("<") || text.contains(">"))
		{
			return false;
		}

		return true;
	}
}
