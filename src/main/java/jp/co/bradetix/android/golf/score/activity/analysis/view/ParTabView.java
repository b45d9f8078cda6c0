/*
 * Manages a two-button tab header whose backgrounds depend on the chart type. The selected tab is
 * disabled with black text and the other is enabled with gray text.
 */
package jp.co.bradetix.android.golf.score.activity.analysis.view;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class ParTabView {
    public static final int PAR_PIE_TYPE = 0;
    public static final int PAR_BAR_TYPE = 1;
    private Button mLeftButton, mRightButton;

    public ParTabView(View view, int type) {
        mLeftButton = (Button) view.findViewById(AppResources.ViewIds.parTabLeftButton);
        mRightButton = (Button) view.findViewById(AppResources.ViewIds.parTabRightButton);
        // PAR_PIE_TYPE gets the pie backgrounds. Any other value, not only PAR_BAR_TYPE, gets the
        // bar backgrounds.
        if (type == PAR_PIE_TYPE) {
            mLeftButton.setBackgroundResource(AppResources.DrawableIds.parPieTabLeftBackground);
            mRightButton.setBackgroundResource(AppResources.DrawableIds.parPieTabRightBackground);
        } else {
            mLeftButton.setBackgroundResource(AppResources.DrawableIds.parBarTabLeftBackground);
            mRightButton.setBackgroundResource(AppResources.DrawableIds.parBarTabRightBackground);
        }

        // The left tab starts selected.
        onFocusChange(0);
    }

    public void setLeftText(CharSequence text) {
        mLeftButton.setText(text);
    }

    public void setRightText(CharSequence text) {
        mRightButton.setText(text);
    }

    /**
     * Index 0 selects the left tab and every other value selects the right, so no index leaves the
     * state unchanged.
     */
    public void onFocusChange(int index) {
        if (index == 0) {
            mLeftButton.setEnabled(false);
            mLeftButton.setTextColor(Color.BLACK);
            mRightButton.setEnabled(true);
            mRightButton.setTextColor(Color.GRAY);
        } else {
            mLeftButton.setEnabled(true);
            mLeftButton.setTextColor(Color.GRAY);
            mRightButton.setEnabled(false);
            mRightButton.setTextColor(Color.BLACK);
        }
    }

    public void setLeftListener(View.OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    public void setRightListener(View.OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }
}
