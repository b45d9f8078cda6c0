/*
 * Exercises the top tab's sliding news panel, chart and slide menu inside MainTabActivity. Tests
 * with native graphics draw the window decor into a bitmap after layout passes or timed frames so
 * that size and animation code runs as it would on a device. Rounds are saved with synchronous
 * AsyncTasks, then the tests poll through BulkSyncTest.waitFor until the averages, putt dots or
 * notification count reach their expected values. Tests that save rounds clear the database
 * afterwards; the news test also starts and stops a ScoreStandInApi server on stubs/standin/score.
 */
package jp.co.bradetix.android.golf.score.activity.input.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.activity.MainTabActivityTest;
import jp.co.bradetix.android.golf.score.activity.analysis.NewAnalysisActivity;
import jp.co.bradetix.android.golf.score.activity.analysis.NewAnalysisActivityTest;
import jp.co.bradetix.android.golf.score.activity.input.Input1SearchResultGolfCourseActivityTest;
import jp.co.bradetix.android.golf.score.activity.setting.GDOWebViewActivity;
import jp.co.bradetix.android.golf.score.sync.task.BulkSyncTest;
import jp.co.bradetix.android.golf.score.view.chart.ChartView;
import jp.co.bradetix.android.golf.score.view.chart.DotView;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.ScoreStandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;

/**
 * The top tab (J10) and the slide menu (J12): the top's menu button opens the menu, the menu's own
 * close button shuts it.
 */
@RunWith(RobolectricTestRunner.class)
public class TopFragmentTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theNewsPanelIsSizedWithoutSlidingTheFirstTimeTheTopShows() {
        MainTabActivity host = MainTabActivityTest.openFromBadgeDetail();
        host.setCurrentTab(0);
        TopFragment top = (TopFragment) host.getSupportFragmentManager().findFragmentByTag(host.getString(R.string.tabTop));
        // a device draws right after the layout pass in which the top sizes its news panel
        View window = host.getWindow().getDecorView();
        // The listener removes itself first so it draws only once, right after the first layout
        // pass.
        window.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                window.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // If the panel were sized during that first draw in a way that slid it, its state would no
        // longer be COLLAPSED.
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, top.mSlideUpPanel.getPanelState());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withRoundsThePanelStaysCollapsedInEveryFrameOfTheFirstShowing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        NewAnalysisActivityTest.saveRound(context, 12, System.currentTimeMillis() - 86_400_000L, 5);
        MainTabActivity host = MainTabActivityTest.openFromBadgeDetail();
        host.setCurrentTab(0);
        TopFragment top = (TopFragment) host.getSupportFragmentManager().findFragmentByTag(host.getString(R.string.tabTop));
        // a device draws after each layout pass, one a frame while the averages count up
        View window = host.getWindow().getDecorView();
        Set<SlidingUpPanelLayout.PanelState> states = new HashSet<>();
        // This listener stays attached, drawing and recording the panel state after every layout
        // pass while the averages animate.
        window.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            states.add(top.mSlideUpPanel.getPanelState());
        });
        TextView average = top.getView().findViewById(R.id.avgScoreText);
        // The average text counting up to 90.0 marks the end of the animation frames.
        BulkSyncTest.waitFor(() -> "90.0".equals(average.getText().toString()));
        // The set must hold COLLAPSED alone; any other state seen in any frame makes it differ.
        assertEquals(Collections.singleton(SlidingUpPanelLayout.PanelState.COLLAPSED), states);
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withTwoRoundsTheTopDrawsAPuttDotOnEachBarAndItsNewsReadsAndOpens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HttpsServer score = ScoreStandInApi.start(new File("stubs/standin/score"));
        try {
            MainTabActivity host = topTabWithTwoRounds(context);
            TopFragment top = (TopFragment) host.getSupportFragmentManager().findFragmentByTag(host.getString(R.string.tabTop));
            ViewGroup chart = top.getView().findViewById(R.id.rootLayout);
            // The DotView is the last child of rootLayout, drawn above the chart.
            DotView dots = (DotView) chart.getChildAt(chart.getChildCount() - 1);
            waitForBothPuttDots(dots);
            TextView count = top.getView().findViewById(R.id.notifyCountText);
            // Waits for one unread notification shown and for all loaders to finish, so the list
            // is not rebuilt under the expanded panel.
            BulkSyncTest.waitFor(() -> "1".equals(count.getText().toString()) && count.isShown() && !top.getLoaderManager().hasRunningLoaders());
            // opened, the panel slides over frames that a device draws, then its row reads and a tap opens its page
            top.mSlideUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            View window = host.getWindow().getDecorView();
            // 60 frames of 16 ms each, about 0.96 s, each followed by a full draw as the panel
            // slides.
            for (int frame = 0; frame < 60; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, top.mSlideUpPanel.getPanelState());
            View row = ((ViewGroup) top.getView().findViewById(R.id.recycler_view)).getChildAt(0);
            float text = Color.luminance(((TextView) row.findViewById(R.id.notification_title)).getCurrentTextColor());
            float back = Color.luminance(((BitmapDrawable) row.findViewById(R.id.notification_view).getBackground()).getBitmap().getPixel(0, 0));
            // Contrast ratio of the row title against its background: (lighter + 0.05) / (darker +
            // 0.05) must exceed 4.5; black text on white gives 1.05 / 0.05 = 21.
            assertTrue((Math.max(text, back) + 0.05) / (Math.min(text, back) + 0.05) > 4.5);
            // Earlier starts are dropped so the next started intent is the notification's web
            // view.
            shadowOf(host).clearNextStartedActivities();
            row.findViewById(R.id.notification_view).performClick();
            // The URL the notification opens is passed to StandInApi.served with the text/html
            // type.
            StandInApi.served(shadowOf(host).getNextStartedActivity().getStringExtra(GDOWebViewActivity.WEB_VIEW_URL), "text/html");
        } finally {
            ScoreStandInApi.stop(score);
            Input1SearchResultGolfCourseActivityTest.freshDatabase();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTapBesideTheBarsOpensTheAnalysisAfterAPressSlidOffABar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            MainTabActivity host = topTabWithTwoRounds(context);
            TopFragment top = (TopFragment) host.getSupportFragmentManager().findFragmentByTag(host.getString(R.string.tabTop));
            ViewGroup root = top.getView().findViewById(R.id.rootLayout);
            // The ChartView sits second from last in rootLayout, just below the DotView.
            ChartView chart = (ChartView) root.getChildAt(root.getChildCount() - 2);
            DotView dots = (DotView) root.getChildAt(root.getChildCount() - 1);
            waitForBothPuttDots(dots);
            // pressed on the first bar, the finger slides off to the left of the bars and lifts
            RectF bar = chart.mModelList.get(0).getmRect();
            // MotionEvent.obtain takes down time, event time, action, x, y and meta state; the
            // press starts at the bar's centre and lifts at x = 1, left of the bars.
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.centerX(), bar.centerY(), 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, bar.centerY(), 0));
            // Whatever the slid-off press started is dropped, so only the second tap's intent is
            // checked.
            shadowOf(host).clearNextStartedActivities();

            // A fresh press and lift at x = 1, outside every bar, must still open
            // NewAnalysisActivity.
            chart.dispatchTouchEvent(MotionEvent.obtain(20, 20, MotionEvent.ACTION_DOWN, 1, bar.centerY(), 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(20, 30, MotionEvent.ACTION_UP, 1, bar.centerY(), 0));

            Intent next = shadowOf(host).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(NewAnalysisActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            Input1SearchResultGolfCourseActivityTest.freshDatabase();
        }
    }

    @Test
    public void menuButtonOpensSlideMenuAndItsCloseButtonShutsIt() {
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment top = host.getSupportFragmentManager().findFragmentByTag(host.getString(R.string.tabTop));

        top.getView().findViewById(R.id.menuButton).performClick();
        // The sliding menu is reached through a static getter on MainTabActivity, not through the
        // fragment.
        assertTrue(MainTabActivity.getSlidingMenu().isMenuShowing());

        host.findViewById(R.id.menu_toggle_button).performClick();
        assertFalse(MainTabActivity.getSlidingMenu().isMenuShowing());
    }

    /** The main tabs on the top tab, with a round at club 12 two days ago and one at 1001 yesterday. */
    private static MainTabActivity topTabWithTwoRounds(Context context) throws Exception {
        // Course 12 dated two days back and course 1001 one day back, so the chart gets two bars.
        NewAnalysisActivityTest.saveRound(context, 12, System.currentTimeMillis() - 2 * 86_400_000L, 5);
        NewAnalysisActivityTest.saveRound(context, 1001, System.currentTimeMillis() - 86_400_000L, 4);
        MainTabActivity host = MainTabActivityTest.openFromBadgeDetail();
        host.setCurrentTab(0);
        return host;
    }

    /** The rounds are read off the main thread, then the bars and the dots grow over frames. */
    private static void waitForBothPuttDots(DotView dots) throws InterruptedException {
        // Each poll idles the main looper by 100 ms so the frame-by-frame growth advances; two
        // putt dots mean both rounds are drawn.
        BulkSyncTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return dots.mPuttList.size() == 2;
        });
    }
}
