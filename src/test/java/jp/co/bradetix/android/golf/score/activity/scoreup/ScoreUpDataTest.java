package jp.co.bradetix.android.golf.score.activity.scoreup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.analysis.utils.AnalysisUtils;
import jp.co.bradetix.android.golf.score.activity.analysis.utils.ScoreUpDetail;
import jp.co.bradetix.android.golf.score.activity.scoreup.utils.ScoreUpInfo;
import jp.co.bradetix.android.golf.score.activity.scoreup.utils.ScoreUpUtils;

/**
 * The lesson feeds: tablist.json tabs, the tab a link names, and the analysis cards.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreUpDataTest {

    @Test
    public void tabListGivesTabsAndALinkPicksOne() throws Exception {
        ArrayList<ScoreUpInfo> tabs = ScoreUpUtils.paserData(
                "[{\"key\":\"putt\",\"title\":\"Putt\",\"url\":\"https://a.example/putt\",\"date\":\"2026-01-01 10:00\"},"
                        + "{\"key\":\"shot\",\"title\":\"Shot\",\"url\":\"https://a.example/shot\",\"date\":\"2026-01-02 10:00\"}]");
        assertEquals(2, tabs.size());
        assertEquals("Shot", tabs.get(1).title);
        assertEquals("https://a.example/putt", tabs.get(0).url);
        String tab = ScoreUpUtils.getTabName(ScoreUpUtils.SCORE_UP_SCHEME + "/SHOT");
        assertEquals("SHOT", tab);
        assertEquals(1, ScoreUpUtils.getTabPosition(tabs, tab));
        assertEquals(0, ScoreUpUtils.getTabPosition(tabs, "none"));
        assertNull(ScoreUpUtils.paserData("[]"));
    }

    @Test
    public void cardsAreReadOnlyWhenTheFeedHoldsEnough() throws Exception {
        String feed = "[{\"corner\":\"c1\",\"title\":\"t1\",\"spurl\":\"https://a.example/1\",\"image\":\"i1\"},"
                + "{\"corner\":\"c2\",\"title\":\"t2\",\"spurl\":\"https://a.example/2\",\"image\":\"i2\"}]";
        ArrayList<ScoreUpDetail> one = AnalysisUtils.parseDetail(feed, 1);
        assertEquals(1, one.size());
        assertEquals("https://a.example/1", one.get(0).spurl);
        assertEquals(2, AnalysisUtils.parseDetail(feed, 2).size());
        assertNull(AnalysisUtils.parseDetail(feed, 3));
    }
}
