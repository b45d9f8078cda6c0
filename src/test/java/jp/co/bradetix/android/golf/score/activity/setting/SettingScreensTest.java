/*
 * Checks that each settings screen keeps a change. open builds and starts a screen and drains the
 * main looper; the test clicks a control, then opens the screen again as a new activity to read
 * the saved state. Backgrounds are compared through the drawable resource id Robolectric records,
 * so checks name the exact on and off images. The database is reset before and after the test. The
 * splash launcher is created first, so the club table it seeds exists before the clubs screen
 * reads it.
 */
package jp.co.bradetix.android.golf.score.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.score.activity.input.Input1SearchResultGolfCourseActivityTest;
import jp.co.bradetix.android.golf.score.entity.ClubItem;
import jp.co.bradetix.android.golf.score.model.ClubItemModel;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.SplashActivity;

/**
 * The settings screens of the slide menu show, when opened again, what was set on them: the clubs
 * (in the table the launcher seeds, which hole entry offers), input method, hole complete, totals
 * and competition rules; about shows the version.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @Before
    @After
    public void freshDatabase() throws Exception {
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
    }

    /**
     * Each call builds a new activity, so a value checked on a later open was read back from
     * storage rather than kept in an earlier instance.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Opens a fresh clubs screen each time. The list's first child is the RecyclerView; scrolling
     * and then idling binds the row, so its holder is not null.
     */
    private static View clubRow(int position) {
        ViewGroup list = open(SettingClubActivity.class).findViewById(R.id.list);
        RecyclerView rows = (RecyclerView) list.getChildAt(0);
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * getCreatedFromResId gives the resource id the view's background drawable was loaded from.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachScreenShowsWhatWasSetOnIt() {
        // Only onCreate runs on the launcher; its context is then used to read the offered clubs.
        Activity launcher = Robolectric.buildActivity(SplashActivity.class).create().get();
        View club = clubRow(3);
        assertEquals("3W", ((TextView) club.findViewById(R.id.club_name)).getText().toString());
        // the row names its club once
        assertEquals("", ((TextView) club.findViewById(R.id.cb_club)).getText().toString());
        // Clicking 3W's check button takes it out of getClubItemList, the list hole entry offers,
        // and a new clubs screen shows that button off.
        club.findViewById(R.id.club_check_button).performClick();
        for (ClubItem offered : ClubItemModel.getClubItemList(launcher)) {
            assertFalse("3W".equals(offered.cb_name));
        }
        assertEquals(R.drawable.btn_setting_club_check_off, background(clubRow(3).findViewById(R.id.club_check_button)));

        // both choices show in the window, under the header (the first, an empty View, took it all)
        assertTrue(open(SettingInputMethodActivity.class).findViewById(R.id.input_method_numeric_box_container).getGlobalVisibleRect(new Rect()));
        open(SettingInputMethodActivity.class).findViewById(R.id.input_method_symbol_box_container).performClick();
        assertEquals(R.drawable.check_checked,
                background(open(SettingInputMethodActivity.class).findViewById(R.id.image_input_method_symbol)));

        // Both headers start at the very top of their window.
        assertEquals(0, open(SettingHoleCompleteActivity.class).findViewById(R.id.header_view).getTop());
        assertEquals(0, open(SettingClubActivity.class).findViewById(R.id.header_view).getTop());
        open(SettingHoleCompleteActivity.class).findViewById(R.id.check_button_hole_complete).performClick();
        assertEquals(R.drawable.checkbox_off,
                background(open(SettingHoleCompleteActivity.class).findViewById(R.id.check_button_hole_complete)));

        // each choice's row shows in the window (the first, an empty View, took it all)
        assertTrue(open(SettingShowTotalScoreActivity.class).findViewById(R.id.item_sc).getGlobalVisibleRect(new Rect()));
        open(SettingShowTotalScoreActivity.class).findViewById(R.id.item_uo).performClick();
        assertTrue(((CheckBox) open(SettingShowTotalScoreActivity.class).findViewById(R.id.check_box_uo)).isChecked());

        CompeSettingActivity rules = open(CompeSettingActivity.class);
        rules.findViewById(R.id.net_ranking_button).performClick();
        // The rules screen is left with back and then reopened, so the switch's on state must be
        // stored by the time back has been handled.
        rules.onBackPressed();
        assertEquals(R.drawable.btn_switch_on, background(open(CompeSettingActivity.class).findViewById(R.id.net_ranking_button)));

        assertTrue(((TextView) open(AboutActivity.class).findViewById(R.id.app_version_text)).getText().toString().startsWith("Ver "));
    }
}
