/*
 * Exercises the main tab screen in Robolectric, mostly as opened from the badge detail's
 * input-score button. openFromBadgeDetail builds the badge detail, clicks that button, and builds
 * MainTabActivity from the intent the click started, so the tab screen receives exactly what the
 * badge detail sends. Tests then switch tabs and idle the main looper so fragment transactions and
 * posted work run. Each tab's fragment is found by the tag equal to its label string. The sync
 * test shares the score database and the local HTTPS server with the sync helpers, and restores
 * both, plus the signed-in session, in finally.
 */
package jp.co.bradetix.android.golf.score.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import account.SessionManager;

import jp.co.bradetix.android.golf.score.activity.badge.BadgeDetailActivity;
import jp.co.bradetix.android.golf.score.activity.input.Input1SearchResultGolfCourseActivityTest;
import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;
import jp.co.bradetix.android.golf.score.activity.notification.NotificationActivity;
import jp.co.bradetix.android.golf.score.activity.setting.AboutActivity;
import jp.co.bradetix.android.golf.score.activity.setting.CompeSettingActivity;
import jp.co.bradetix.android.golf.score.activity.setting.SettingClubActivity;
import jp.co.bradetix.android.golf.score.activity.setting.SettingHoleCompleteActivity;
import jp.co.bradetix.android.golf.score.activity.setting.SettingInputMethodActivity;
import jp.co.bradetix.android.golf.score.activity.setting.SettingShowTotalScoreActivity;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFree;
import jp.co.bradetix.android.golf.score.sync.task.BulkSyncTest;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.ScoreStandInApi;

/**
 * The main tab shell, as the badge detail's "input score" opens it: each tab shows its content, the
 * slide menu's rows open their screens, and the input tab's editing mark resumes the stored round.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    /**
     * Adds v and then every descendant, depth first in child order, so the list covers the whole
     * tree rooted at v.
     */
    private static void collect(View v, java.util.ArrayList<View> out) {
        out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Public so other tests can reuse it; each call builds a fresh badge detail and a fresh tab
     * screen.
     */
    public static MainTabActivity openFromBadgeDetail() {
        Intent badge = new Intent(RuntimeEnvironment.getApplication(), BadgeDetailActivity.class)
                .putExtra(BadgeDetailActivity.BAGDE_TYPE_EXTRA, 5).putExtra(BadgeDetailActivity.BAGDE_ARRANGE_EXTRA, 9);
        BadgeDetailActivity detail = Robolectric.buildActivity(BadgeDetailActivity.class, badge).setup().get();
        // The click only queues an intent; the next statement builds the tab screen from that
        // intent.
        detail.findViewById(R.id.btn_input_score).performClick();
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Lets the tab host's fragment work finish before callers look up fragments.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void inputScoreOpensTheInputTabAndEveryTabShowsItsContent() {
        MainTabActivity host = openFromBadgeDetail();
        FragmentTabHost tabs = host.findViewById(android.R.id.tabhost);
        // Index 1 matches tabInput in the names array below, so the input-score button lands on
        // the input tab.
        assertEquals(1, tabs.getCurrentTab());
        int[] names = {R.string.tabTop, R.string.tabInput, R.string.tabList, R.string.tabSetting};
        // Walks from the last tab down to the first, so the loop ends with the top tab selected,
        // which the shortcut checks after it rely on.
        for (int i = names.length - 1; i >= 0; i--) {
            host.setCurrentTab(i);
            shadowOf(Looper.getMainLooper()).idle();
            // Each tab's fragment is tagged with its label string, so this lookup depends on the
            // same resource as the tab title.
            View content = host.getSupportFragmentManager().findFragmentByTag(host.getString(names[i])).getView();
            assertTrue(content.isShown());
            // A positive height shows the content was laid out, not just attached.
            assertTrue(content.getHeight() > 0);
        }
        // the top's shortcut buttons show in the window
        View top = host.getSupportFragmentManager().findFragmentByTag(host.getString(R.string.tabTop)).getView();
        for (int id : new int[]{R.id.inputTabButton, R.id.analysisButton, R.id.gearRankingButton, R.id.shopButton}) {
            // Both parts must hold: the button lies inside the window and it has a real height.
            assertTrue(top.findViewById(id).getGlobalVisibleRect(new Rect()) && top.findViewById(id).getHeight() > 0);
        }
        // the settings tab's app links each name their app beside the icon the code sets
        host.setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        View setting = host.getSupportFragmentManager().findFragmentByTag(host.getString(R.string.tabSetting)).getView();
        for (int id : new int[]{R.id.setting_app_booking, R.id.setting_app_hot_price, R.id.setting_app_telephone, R.id.setting_app_news}) {
            // Checks that the parent of each id's view has a TextView as its second child, the
            // name beside the icon.
            assertTrue(((ViewGroup) setting.findViewById(id).getParent()).getChildAt(1) instanceof TextView);
        }
    }

    @Test
    public void historyTabSyncShowsItsResultAndTheReloadedRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
        HttpsServer score = ScoreStandInApi.start(new File("stubs/standin/score"));
        try {
            // Signs in as taro against the local server, so the sync has an account to push to.
            ScoreStandInApi.signIn(score, context, "taro");
            // Removes earlier rounds so the only row is the one inserted next.
            BulkSyncTest.clearRounds(context);
            ScoreBankFree round = new ScoreBankFree();
            round.score_no = 6;
            round.gc_name = "Local Club";
            // Dated one day back (86,400,000 ms), so it is a recent round.
            round.round_date = System.currentTimeMillis() - 86_400_000L;
            DatabaseManager.insert(context, round);
            // The tab screen is opened after the insert, so the history list loads this round.
            MainTabActivity host = openFromBadgeDetail();
            host.setCurrentTab(2);
            shadowOf(Looper.getMainLooper()).idle();
            View history = host.getSupportFragmentManager().findFragmentByTag(host.getString(R.string.tabList)).getView();
            // The list itself is the first child of the score_recycler_view container.
            RecyclerView rows = (RecyclerView) ((ViewGroup) history.findViewById(R.id.score_recycler_view)).getChildAt(0);
            // row 1 is the footer until the loader's page comes
            BulkSyncTest.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null
                    && rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.played_sync) != null);
            ImageView mark = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.played_sync);
            // Before the sync, the unsynced round shows the ic_sync mark.
            assertEquals(R.drawable.ic_sync, shadowOf(mark.getDrawable()).getCreatedFromResId());

            history.findViewById(R.id.sync_button_layout).performClick();
            // The latest dialog is the sync confirmation; its positive button starts the sync.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_positive).performClick();
            // Scans every dialog shown so far, because the completion message is in a later dialog
            // than the confirmation.
            BulkSyncTest.waitFor(() -> {
                for (Dialog shown : ShadowDialog.getShownDialogs()) {
                    TextView result = shown.findViewById(R.id.txt_confirm_message);
                    if (shown.isShowing() && result != null
                            && host.getString(R.string.sync_completed_message).equals(result.getText().toString())) {
                        return true;
                    }
                }
                return false;
            });
            // The progress fragment must be removed before the reloaded row is checked.
            BulkSyncTest.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("progress_dialog") == null);
            // the row reloaded from the score database now carries the server's copy
            BulkSyncTest.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null && shadowOf(((ImageView) rows
                    .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.played_sync)).getDrawable())
                    .getCreatedFromResId() == R.drawable.ic_sync_modified);
            // The sync changes only the mark; the course name read back is still the one stored
            // locally.
            assertEquals("Local Club", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView
                    .findViewById(R.id.course_name)).getText().toString());
        } finally {
            ScoreStandInApi.stop(score);
            // clear(true) ends the taro session so later tests start signed out.
            SessionManager.getInstance(context).clear(true);
            Input1SearchResultGolfCourseActivityTest.freshDatabase();
        }
    }

    @Test
    public void slideMenuRowsOpenTheirScreens() {
        MainTabActivity host = openFromBadgeDetail();
        host.setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The menu button sits on the top tab, so the top tab is selected first.
        host.getSupportFragmentManager().findFragmentByTag(host.getString(R.string.tabTop)).getView()
                .findViewById(R.id.menuButton).performClick();
        // The menu's list is the first child of the menu_recycler_view container.
        RecyclerView rows = (RecyclerView) ((ViewGroup) host.findViewById(R.id.menu_recycler_view)).getChildAt(0);
        // Each pair is an adapter position and the activity class its row must start; positions
        // not listed are not checked.
        Object[][] opens = {{1, NotificationActivity.class}, {10, SettingClubActivity.class},
                {11, SettingInputMethodActivity.class}, {12, SettingHoleCompleteActivity.class},
                {13, SettingShowTotalScoreActivity.class}, {14, CompeSettingActivity.class}, {26, AboutActivity.class}};
        for (Object[] open : opens) {
            // Scrolling binds the row first; findViewHolderForAdapterPosition returns null for a
            // position that has no bound holder.
            rows.scrollToPosition((Integer) open[0]);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rows.findViewHolderForAdapterPosition((Integer) open[0]).itemView.findViewById(R.id.menu_item_view);
            assertTrue(row.isShown() && row.getHeight() > 0);
            // performClick returns true only when a click listener ran.
            assertTrue(row.performClick());
            // Each click's intent is read right away, so the queue holds one intent per row.
            assertEquals(((Class<?>) open[1]).getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void editingMarkResumesTheStoredRound() {
        // These keys describe an in-progress round: type 2, course 55, index 3, the round date and
        // tee 1. commit writes them synchronously, before the screen reads them.
        Constant.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .putInt("CURRENT_PLAYING_SCORE_BANK_TYPE", 2)
                .putInt("CURRENT_PLAYING_COURSE_ID", 55)
                .putInt("SCORE_BANK_GC_IDX_EXTRA", 3)
                .putLong("CURRENT_PLAYING_ROUND_DATE", 1700000000000L)
                .putInt("TEE_NO", 1)
                .commit();
        // Built without extras, so the editing mark can only take its round from the preferences
        // above.
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View editing = null;
        java.util.ArrayList<View> all = new java.util.ArrayList<>();
        // tabEditing may appear more than once in the tree, so every view is collected and
        // searched.
        collect(activity.getWindow().getDecorView(), all);
        for (View v : all) {
            // Only a view with a click listener counts; if several match, the last one in tree
            // order is kept.
            if (v.getId() == R.id.tabEditing && v.hasOnClickListeners()) {
                editing = v;
            }
        }
        assertTrue(editing.performClick());
        // The round is opened for a result, so the started-for-result queue is read instead of the
        // plain one.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent intent = started.intent;
        assertEquals(Input3Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
        // Each extra mirrors a preference value written at the start, so renaming a key on either
        // side breaks these checks.
        assertEquals(2, intent.getIntExtra("SCORE_BANK_TYPE", 0));
        assertEquals(55, intent.getIntExtra("SCORE_BANK_GC_ID_EXTRA", 0));
        assertEquals(3, intent.getIntExtra("SCORE_BANK_GC_IDX_EXTRA", 0));
        assertEquals(1700000000000L, intent.getLongExtra("SCORE_BANK_ROUND_DATE_EXTRA", 0L));
        assertEquals(1, intent.getIntExtra("SCORE_BANK_INPUT_MODE_EXTRA", 0));
    }
}
