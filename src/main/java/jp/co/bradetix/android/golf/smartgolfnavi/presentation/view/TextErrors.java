/*
 * Sets or clears the error message on an EditText, either as given or with its text tinted by a
 * given color or the theme's primary text color. Every method returns without doing anything when
 * the field is null.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.view;

import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import androidx.annotation.ColorInt;

import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;

public class TextErrors {
    public static void setErrorWithColor(EditText textField, CharSequence error, @ColorInt int color)
    {
        if (textField == null) {
            return;
        }

        // A null error goes straight to setError, which clears the error, and no span is built.
        if (error == null) {
            textField.setError(error);
            return;
        }

        ForegroundColorSpan fgcspan = new ForegroundColorSpan(color);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(error);
        ssbuilder.setSpan(fgcspan, 0, error.length(), 0);
        textField.setError(ssbuilder);
    }

    public static void setError(EditText textField, CharSequence error)
    {
        if (textField == null) {
            return;
        }

        textField.setError(error);
    }

    public static void setErrorWithThemeColor(EditText textField, CharSequence error)
    {
        if (textField == null) {
            return;
        }

        // Reads the color from the current theme, with the second getColor argument as the
        // fallback. recycle runs only after the value is read, because the array cannot be read
        // once it is recycled.
        final int[] attrs = new int[] { android.R.attr.textColorPrimary };
        final TypedArray typedArray = textField.getContext().getTheme().obtainStyledAttributes(attrs);
        final int color = typedArray.getColor(0x0, 0xFF00FF00);
        typedArray.recycle();
        _Log.info("color " + color);

        setErrorWithColor(textField, error, color);
    }
}
