package jp.co.bradetix.android.golf.smartgolfnavi.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.view.SlopeView;

/**
 * One slope reader: shows the slope given by the orientation sensor on a {@link SlopeView}. The
 * hint animation blinks the reader a few times to draw the eye to it.
 */
public class GreenSlopeReaderFragment extends Fragment {

    private static final int HINT_BLINK_MILLIS = 400;
    private static final int HINT_BLINK_COUNT = 3;

    private SlopeView slopeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_green_slope_reader, container, false);
        slopeView = (SlopeView) view.findViewById(R.id.slope_view);
        return view;
    }

    public void setSlope(double x, double y) {
        if (slopeView != null) {
            slopeView.setSlope(x, y);
        }
    }

    public void startHintAnimation() {
        if (slopeView == null) {
            return;
        }
        Animation blink = new AlphaAnimation(1.0f, 0.2f);
        blink.setDuration(HINT_BLINK_MILLIS);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(HINT_BLINK_COUNT * 2 - 1);
        slopeView.startAnimation(blink);
    }
}
