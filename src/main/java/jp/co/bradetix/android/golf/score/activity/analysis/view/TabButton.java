/*
 * Keeps a two-button tab header in step with one flag. The left button is enabled exactly when
 * mIsLeftFocus is true, and the right button exactly when it is false.
 */
package jp.co.bradetix.android.golf.score.activity.analysis.view;

import android.view.View;
import android.widget.Button;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class TabButton {
    private boolean mIsLeftFocus = false;
    private Button mLeftButton, mRightButton;

    public TabButton(View header) {
        mLeftButton = (Button) header.findViewById(AppResources.ViewIds.tabLeftButton);
        mRightButton = (Button) header.findViewById(AppResources.ViewIds.tabRightButton);
        // Because the flag starts false, the header starts with the left button disabled and the
        // right one enabled.
        onFocusChange();
    }

    private void onFocusChange() {
        mLeftButton.setEnabled(mIsLeftFocus);
        mRightButton.setEnabled(!mIsLeftFocus);
    }

    public void setLeftFocus(boolean isLeftFocus) {
        mIsLeftFocus = isLeftFocus;
        onFocusChange();
    }

    public void setLeftListener(View.OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    public void setRightListener(View.OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    public boolean getLeftFocus() {
        return mIsLeftFocus;
    }
}
