package jp.co.bradetix.android.golf.score.activity.input.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * The top tab (J10) and the slide menu (J12): the top's menu button opens the menu, the menu's own
 * close button shuts it.
 */
@RunWith(RobolectricTestRunner.class)
public class TopFragmentTest {

    @Test
    public void menuButtonOpensSlideMenuAndItsCloseButtonShutsIt() {
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment top = host.getSupportFragmentManager().findFragmentByTag(host.getString(R.string.tabTop));

        top.getView().findViewById(R.id.menuButton).performClick();
        assertTrue(MainTabActivity.getSlidingMenu().isMenuShowing());

        host.findViewById(R.id.menu_toggle_button).performClick();
        assertFalse(MainTabActivity.getSlidingMenu().isMenuShowing());
    }
}
