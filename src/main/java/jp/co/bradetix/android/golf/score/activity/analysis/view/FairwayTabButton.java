/*
 * Controls a three-button tab header. The selected tab is marked by disabling its button while the
 * other two stay enabled. Click handling is left to listeners the caller attaches.
 */
package jp.co.bradetix.android.golf.score.activity.analysis.view;

import android.view.View;
import android.widget.Button;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class FairwayTabButton {
    /**
     * The header passed to the constructor must contain all three button IDs.
     */
    private Button mLeftButton, mMiddleButton, mRightButton;

    public FairwayTabButton(View header) {
        mLeftButton = (Button) header.findViewById(AppResources.ViewIds.fairwayLeftButton);
        mMiddleButton = (Button) header.findViewById(AppResources.ViewIds.fairwayMiddleButton);
        mRightButton = (Button) header.findViewById(AppResources.ViewIds.fairwayRightButton);
        // The middle tab starts selected.
        onFocusChange(1);
    }

    /**
     * Indexes 0, 1 and 2 select left, middle and right. Any other index changes nothing and keeps
     * the previous state.
     */
    public void onFocusChange(int index) {
        switch (index) {
            case 0:
                mLeftButton.setEnabled(false);
                mMiddleButton.setEnabled(true);
                mRightButton.setEnabled(true);
                break;

            case 1:
                mLeftButton.setEnabled(true);
                mMiddleButton.setEnabled(false);
                mRightButton.setEnabled(true);
                break;

            case 2:
                mLeftButton.setEnabled(true);
                mMiddleButton.setEnabled(true);
                mRightButton.setEnabled(false);
                break;
        }
    }

    public void setLeftListener(View.OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    public void setMiddleListener(View.OnClickListener listener) {
        mMiddleButton.setOnClickListener(listener);
    }

    public void setRightListener(View.OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }
}
