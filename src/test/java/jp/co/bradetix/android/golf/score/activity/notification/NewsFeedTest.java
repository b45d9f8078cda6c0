/*
 * Checks the news feed from the list screen down to the stored read flags. The first test opens
 * NotificationActivity against the local HTTPS server that ScoreStandInApi serves from
 * stubs/standin/score. The others parse feed XML into News rows with the handler from
 * SyncScoreModel, then pass those rows to NotificationUtil.loadNews, which filters them and merges
 * in the read flags kept by NotificationModel. item builds one feed item so each test varies only
 * id, address, time window, update time and extra tags. The read-flag tests depend on database
 * state carried between calls: each second loadNews must see what the first call and the
 * updateNotification calls left stored.
 */
package jp.co.bradetix.android.golf.score.activity.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.entity.News;
import jp.co.bradetix.android.golf.score.model.NotificationModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.utils.GearRankingUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.ScoreStandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;

/**
 * The news feed: the news list (slide menu) shows the score stand-in's feed and a row opens its
 * address; notificationInfo.xml into News rows, then the rows the lists show.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    /**
     * Every item gets the same date, android_min and android_max, and badge_flag 1, so a freshly
     * parsed item starts unread. extra is raw XML appended inside the item for optional tags such
     * as category or banner.
     */
    private static String item(String id, String url, String start, String end, String update, String extra) {
        return "<item id=\"" + id + "\"><text>News " + id + "</text><url>" + url + "</url><date>2026/01/01</date>"
                + "<start_time>" + start + "</start_time><end_time>" + end + "</end_time>"
                + "<android_min>1.0.0</android_min><android_max>99.0.0</android_max><badge_flag>1</badge_flag>"
                + "<update_date>" + update + "</update_date>" + extra + "</item>";
    }

    /**
     * A start time long past and an end time far ahead, so an item using both is open whenever the
     * test runs.
     */
    private static final String OPEN = "2000-01-01 00:00:00";
    private static final String LATER = "2099-01-01 00:00:00";

    @Test
    public void newsListShowsTheFeedAndARowOpensItsAddress() throws Exception {
        HttpsServer server = ScoreStandInApi.start(new File("stubs/standin/score"));
        try {
            // The list fills from a network call, so the loop sleeps and drains the main looper
            // until the first row is bound. It gives up after 500 rounds of 10 ms; if the row
            // never binds, the next line fails on a null holder.
            NotificationActivity news = Robolectric.buildActivity(NotificationActivity.class).setup().get();
            // recycler_view is a container whose first child is the RecyclerView itself.
            RecyclerView rows = (RecyclerView) ((ViewGroup) news.findViewById(R.id.recycler_view)).getChildAt(0);
            for (int i = 0; i < 500 && rows.findViewHolderForAdapterPosition(0) == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View row = rows.findViewHolderForAdapterPosition(0).itemView;
            TextView title = row.findViewById(R.id.notification_title);
            assertEquals("Competitions: invite your friends with a short link", title.getText().toString());
            // it reads on the list's white: a contrast above 4.5
            assertTrue(Color.luminance(title.getCurrentTextColor()) < 0.18f);

            // A tap on the row is expected to start an ACTION_VIEW intent whose data is the item's
            // address, ending in the compe news page.
            row.findViewById(R.id.notification_view).performClick();
            Intent opened = shadowOf(news).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertTrue(opened.getDataString().endsWith("/static/news/compe.html"));
            StandInApi.served(opened.getDataString(), "text/html");
        } finally {
            // Stopping the server in finally frees it even when an assertion or the wait fails.
            ScoreStandInApi.stop(server);
        }
    }

    @Test
    public void feedItemsBecomeNewsAndTheNewestRankingDateIsKept() {
        // Items a and b point at the gear-ranking scheme, and c at an ordinary address. c has the
        // newest update time, yet the expected ranking time is b's. So only ranking-scheme items
        // count, and among them the latest update time wins.
        String ranking = GearRankingUtils.GEAR_RANKING_SCHEME;
        String xml = "<data>" + item("a", ranking, OPEN, LATER, "2026-01-02 10:00:00", "")
                + item("b", ranking, OPEN, LATER, "2026-03-04 10:00:00", "<category>Info</category>")
                + item("c", "https://example.com/", OPEN, LATER, "2027-01-01 00:00:00", "<banner>1</banner>") + "</data>";
        NotificationHandler handler = SyncScoreModel.getInstance().getNewsHandler(xml);
        ArrayList<News> news = handler.getNewsList();
        // All three items become News, the banner item included; filtering happens later, in
        // loadNews.
        assertEquals(3, news.size());
        assertEquals("b", news.get(1).badge_id);
        assertEquals("News b", news.get(1).text);
        assertEquals("Info", news.get(1).category);
        assertEquals(1, news.get(1).badge_flag);
        // An item without a category tag leaves category null, not an empty string.
        assertNull(news.get(0).category);
        assertEquals("2026-03-04 10:00:00", handler.getRankingDateTime());
    }

    @Test
    public void loadNewsKeepsOpenItemsAndTheirStoredReadFlag() {
        Context context = RuntimeEnvironment.getApplication();
        // Only the first item survives loadNews. The second item's end time is already past, and
        // for the notification type the third is dropped because it carries a banner tag.
        String xml = "<data>" + item("open", "u", OPEN, LATER, OPEN, "")
                + item("ended", "u", OPEN, "2001-01-01 00:00:00", OPEN, "")
                + item("banner", "u", OPEN, LATER, OPEN, "<banner>1</banner>") + "</data>";
        ArrayList<News> shown = NotificationUtil.loadNews(context,
                SyncScoreModel.getInstance().getNewsHandler(xml).getNewsList(), NotificationModel.TYPE_NOTIFICATION);
        assertEquals(1, shown.size());
        assertEquals("open", shown.get(0).badge_id);

        // Clearing badge_flag and saving the row marks it read. The next loadNews parses a fresh
        // copy with badge_flag 1, so its expected 0 must come from the stored row. The stored list
        // still holds one row, so reloading adds no duplicate.
        News read = shown.get(0);
        read.badge_flag = 0;
        new NotificationModel().updateNotification(context, read);
        shown = NotificationUtil.loadNews(context,
                SyncScoreModel.getInstance().getNewsHandler(xml).getNewsList(), NotificationModel.TYPE_NOTIFICATION);
        assertEquals(0, shown.get(0).badge_flag);
        assertEquals(1, new NotificationModel().getNotificationList(context, NotificationModel.TYPE_NOTIFICATION).size());
    }

    @Test
    public void everyItemOfALongFeedKeepsItsReadFlag() {
        Context context = RuntimeEnvironment.getApplication();
        StringBuilder xml = new StringBuilder("<data>");
        // Twenty-five open items, each with its own id, all stored by the first loadNews call.
        for (int i = 1; i <= 25; i++) {
            xml.append(item("long" + i, "u", OPEN, LATER, OPEN, ""));
        }
        xml.append("</data>");
        ArrayList<News> shown = NotificationUtil.loadNews(context,
                SyncScoreModel.getInstance().getNewsHandler(xml.toString()).getNewsList(), NotificationModel.TYPE_NOTIFICATION);
        assertEquals(25, shown.size());
        // each row is read the way a tap on it marks it: the stored row with its badge_id
        NotificationModel model = new NotificationModel();
        // For each shown row, the stored list is searched for the same badge_id and that stored
        // row is saved as read, the way a tap marks it. break stops at the first match.
        for (News read : shown) {
            for (News stored : model.getNotificationList(context, NotificationModel.TYPE_NOTIFICATION)) {
                if (stored.badge_id.equals(read.badge_id)) {
                    stored.badge_flag = 0;
                    model.updateNotification(context, stored);
                    break;
                }
            }
        }

        shown = NotificationUtil.loadNews(context,
                SyncScoreModel.getInstance().getNewsHandler(xml.toString()).getNewsList(), NotificationModel.TYPE_NOTIFICATION);
        assertEquals(25, shown.size());
        for (News news : shown) {
            // badge_id is the failure message, so a row that lost its read flag is named in the
            // report.
            assertEquals(news.badge_id, 0, news.badge_flag);
        }
    }
}
