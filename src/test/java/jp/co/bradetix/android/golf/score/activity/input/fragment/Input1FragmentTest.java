package jp.co.bradetix.android.golf.score.activity.input.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.activity.input.Input1SearchGolfCourseActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * The score-input menu (J1) on its tab: it opens the course pickers, and a round started down the
 * chain brings the top tab back.
 */
@RunWith(RobolectricTestRunner.class)
public class Input1FragmentTest {

    @Test
    public void menuOpensPickerAndStartedRoundReturnsToTopTab() {
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        host.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment menu = host.getSupportFragmentManager().findFragmentByTag(host.getString(R.string.tabInput));
        FragmentTabHost tabs = host.findViewById(android.R.id.tabhost);

        menu.getView().findViewById(R.id.search_course_button).performClick();
        Intent picker = shadowOf(host).getNextStartedActivity();
        assertEquals(Input1SearchGolfCourseActivity.class.getName(), picker.getComponent().getClassName());

        menu.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals(1, tabs.getCurrentTab());
        menu.onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals(0, tabs.getCurrentTab());
    }
}
