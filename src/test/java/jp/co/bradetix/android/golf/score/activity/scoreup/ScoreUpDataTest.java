/*
 * Checks the score-up lessons screen against the local HTTPS server started from
 * stubs/standin/score, and the parsing of analysis lesson cards. The first test signs in and opens
 * ScoreUpActivity with the tab name taken from a SHOT link, then waits for the pager adapter. It
 * then checks the tab count and selection, the pages loaded, the layout and a stored badge, and
 * stops the server and clears the session in finally. The second test calls
 * AnalysisUtils.parseDetail on a two-card JSON feed with different requested counts.
 */
package jp.co.bradetix.android.golf.score.activity.scoreup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import account.SessionManager;
import jp.co.bradetix.android.golf.score.activity.analysis.fragment.PutFragment;
import jp.co.bradetix.android.golf.score.activity.analysis.utils.AnalysisUtils;
import jp.co.bradetix.android.golf.score.activity.analysis.utils.ScoreUpDetail;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.activity.scoreup.libs.LoopViewPager;
import jp.co.bradetix.android.golf.score.activity.scoreup.utils.ScoreUpUtils;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.ScoreStandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.ClubSearchTest;

/**
 * The score-up lessons: the tabs come from the score server's tab list (its stand-in here) and a
 * lesson link opens on its tab; the analysis cards are read only when the feed holds enough.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreUpDataTest {

    @Test
    public void theTabsComeFromTheTabListAndALinkOpensItsTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HttpsServer server = ScoreStandInApi.start(new File("stubs/standin/score"));
        try {
            ScoreStandInApi.signIn(server, context, "taro");
            // getTabName turns the scheme link ending in /SHOT into the tab name passed to the
            // activity.
            Intent link = new Intent(context, ScoreUpActivity.class)
                    .putExtra(ScoreUpActivity.SCORE_UP_TAB_NAME, ScoreUpUtils.getTabName(ScoreUpUtils.SCORE_UP_SCHEME + "/SHOT"));
            ScoreUpActivity activity = Robolectric.buildActivity(ScoreUpActivity.class, link).setup().get();
            LoopViewPager pager = activity.findViewById(AppResources.ViewIds.PAGER);
            // The tab list comes from the server, so the loop drains the main looper until the
            // adapter is set, for at most 200 rounds of 20 ms.
            for (int i = 0; i < 200 && pager.getAdapter() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(3, pager.getAdapter().getCount());
            // The tab list yields three tabs, and the SHOT link selects the one at index 1.
            assertEquals(1, pager.getCurrentItem());
            WebView tab = ClubSearchTest.find(activity.getWindow().getDecorView(), WebView.class);
            StandInApi.served(shadowOf(tab).getLastLoadedUrl(), "text/html");
            // the putt analysis's lesson cards lead to their pages and show their images
            for (ScoreUpDetail card : new PutFragment().handlerTaskInBackground()) {
                StandInApi.served(card.spurl, "text/html");
                StandInApi.served(card.image, "image/png");
            }
            // the tab strip lies above the page it switches
            assertTrue(activity.findViewById(AppResources.ViewIds.INDICATOR).getBottom() <= pager.getTop());
            // the pages take the room the recommendation leaves (it wraps its content, here none)
            assertEquals(((View) pager.getParent()).getHeight(), pager.getBottom());
            // opening the lessons earns the catalogue's lesson badge, kept on the device
            boolean kept = false;
            for (Object badge : DatabaseManager.getSelectionList(context, BadgeDetail.class, null, null, null)) {
                // The |= keeps kept true once any stored badge has id 117, in whatever order the
                // rows come.
                kept |= ((BadgeDetail) badge).mBadgeId == 117;
            }
            assertTrue(kept);
        } finally {
            ScoreStandInApi.stop(server);
            // The session from signIn is cleared here too, even when an assertion fails.
            SessionManager.getInstance(context).clear(true);
        }
    }

    @Test
    public void cardsAreReadOnlyWhenTheFeedHoldsEnough() throws Exception {
        String feed = "[{\"corner\":\"c1\",\"title\":\"t1\",\"spurl\":\"https://a.example/1\",\"image\":\"i1\"},"
                + "{\"corner\":\"c2\",\"title\":\"t2\",\"spurl\":\"https://a.example/2\",\"image\":\"i2\"}]";
        // parseDetail(feed, n) gives the first n cards when the feed holds at least n. A count of
        // 1 gives the first card and 2 gives both. A count of 3, more than the two present, gives
        // null rather than a shorter list.
        ArrayList<ScoreUpDetail> one = AnalysisUtils.parseDetail(feed, 1);
        assertEquals(1, one.size());
        assertEquals("https://a.example/1", one.get(0).spurl);
        assertEquals(2, AnalysisUtils.parseDetail(feed, 2).size());
        assertNull(AnalysisUtils.parseDetail(feed, 3));
    }
}
