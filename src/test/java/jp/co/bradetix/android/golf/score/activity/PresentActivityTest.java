package jp.co.bradetix.android.golf.score.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.bradetix.android.golf.score.activity.scoreup.ScoreUpActivity;
import jp.co.bradetix.android.golf.score.activity.scoreup.utils.ScoreUpUtils;
import jp.co.bradetix.android.golf.score.activity.setting.GDOWebViewActivity;
import jp.co.bradetix.android.golf.score.model.NotificationModel;
import jp.co.bradetix.android.golf.score.utils.GearRankingUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * Presents: presentInfo.xml becomes the list; a tap marks the present read and opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class PresentActivityTest {

    private ScreensApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new ScreensApiServer();
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
    }

    private static String item(String id, String url) {
        return "<item id=\"" + id + "\"><text>Present " + id + "</text><url>" + url + "</url><date>2026/01/01</date>"
                + "<start_time>2000-01-01 00:00:00</start_time><end_time>2099-01-01 00:00:00</end_time>"
                + "<android_min>1.0.0</android_min><android_max>99.0.0</android_max><badge_flag>1</badge_flag>"
                + "<update_date>2026-01-01 00:00:00</update_date></item>";
    }

    @Test
    public void presentsAreListedAndATapMarksReadAndOpensTheLink() throws Exception {
        mServer.replies.put("/presentInfo.xml", "<data>" + item("p1", "https://shop.example/gift")
                + item("p2", ScoreUpUtils.SCORE_UP_SCHEME + "/SHOT") + item("p3", GearRankingUtils.GEAR_RANKING_SCHEME) + "</data>");
        PresentActivity activity = Robolectric.buildActivity(PresentActivity.class).setup().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(AppResources.ViewIds.newsList)).getChildAt(0);
        ScreensApiServer.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(AppResources.ViewIds.notification_view).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(GDOWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://shop.example/gift", web.getStringExtra("WEB_VIEW_URL"));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, new NotificationModel().getNotification(context, "p1").badge_flag);
        assertEquals(1, new NotificationModel().getNotification(context, "p2").badge_flag);

        list.getChildAt(1).findViewById(AppResources.ViewIds.notification_view).performClick();
        Intent lesson = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScoreUpActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("SHOT", lesson.getStringExtra("SCORE_UP_TAB_NAME"));

        list.getChildAt(2).findViewById(AppResources.ViewIds.notification_view).performClick();
        assertEquals(GearRankingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
