/*
 * A header bar: a LinearLayout that inflates header_view into itself and keeps the title text and
 * the left and right image buttons, which callers then set up through the setters. Both
 * constructors run the same inflation, so the child lookups are done before any setter can run.
 */
package jp.co.bradetix.android.golf.score.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class HeaderView extends LinearLayout {

    private TextView mTextViewHeader;
    private ImageButton mButtonLeft, mButtonRight;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this layout.
        inflater.inflate(AppResources.LayoutIds.header_view, this);
        mTextViewHeader = (TextView) findViewById(AppResources.ViewIds.header_text);
        mButtonLeft = (ImageButton) findViewById(AppResources.ViewIds.header_button_left);
        mButtonRight = (ImageButton) findViewById(AppResources.ViewIds.header_button_right);
    }

    public void setLeftBackGround(int res) {
        mButtonLeft.setBackgroundResource(res);
    }

    public void setLeftButtonOnClick(OnClickListener listener) {
        mButtonLeft.setOnClickListener(listener);
    }

    public void setRightBackGround(int res) {
        mButtonRight.setBackgroundResource(res);
    }

    public void setRightButtonOnClick(OnClickListener listener) {
        mButtonRight.setOnClickListener(listener);
    }

    public void setTextHeader(String header) {
        mTextViewHeader.setText(header);
    }

    public void setVisibleButton(boolean buttonLeft, boolean buttonRight) {
        // Uses GONE rather than INVISIBLE, so a hidden button leaves no gap.
        mButtonLeft.setVisibility(buttonLeft ? VISIBLE : GONE);
        mButtonRight.setVisibility(buttonRight ? VISIBLE : GONE);
    }

    /**
     * Only the right button is exposed; the left one is reachable only through the setters.
     */
    public ImageButton getButtonRight() {
        return mButtonRight;
    }

    /**
     * Takes a string resource id, unlike the String overload above.
     */
    public void setTextHeader(int resId) {
        mTextViewHeader.setText(resId);
    }
}
