/*
 * Formats chart values and axis labels as one-decimal percentages for the chart library's value
 * and axis formatter interfaces, and adds helpers for count and percent text.
 */
package jp.co.bradetix.android.golf.score.activity.analysis.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class ParPercentFormatter implements IValueFormatter, IAxisValueFormatter {

    protected DecimalFormat mFormat;

    public ParPercentFormatter() {
        // The pattern gives one decimal place with thousands grouping, so 1234.56 becomes
        // "1,234.6".
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    public ParPercentFormatter(DecimalFormat format) {
        this.mFormat = format;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value) + "%";
    }

    /**
     * Negative values are clamped to zero, then rounded to one decimal before the count suffix is
     * added. For example, 2.46 scales to 24.6, rounds to 25 and formats as "2.5回".
     */
    public String getOBValue(float value) {
        if (value < 0) value = 0.0f;
        float newValue = Math.round(value * 10f)/10f;
        return mFormat.format(newValue) + "回";
    }

    public String getPercentValue(float value) {
        if (value < 0) value = 0.0f;
        return mFormat.format(value) + "%";
    }

    @Override
    public int getDecimalDigits() {
        return 1;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value) + "%";
    }
}
