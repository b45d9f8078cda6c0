package jp.co.bradetix.android.golf.score.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.GearRankingUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * Gear ranking: the POST with the saved settings in its query, and the nested reply as list rows.
 */
@RunWith(RobolectricTestRunner.class)
public class GearRankingActivityTest {

    private HttpServer mServer;
    private String mMethod;
    private String mQuery;

    @Before
    public void startServer() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/score/rankingJson", exchange -> {
            mMethod = exchange.getRequestMethod();
            mQuery = exchange.getRequestURI().getQuery();
            byte[] body = ("[[{\"Ranking\":{\"productName\":\"Driver X\",\"makerName\":\"Maker\",\"imageUrl\":\"i\","
                    + "\"productUrl\":\"https://shop.example/p?car=scoreapp_gear\",\"status\":1,\"rank\":1,\"created\":\"2026/12/01\"}},"
                    + "{\"Ranking\":{\"productName\":\"Iron Y\",\"makerName\":\"Maker\",\"imageUrl\":\"i\","
                    + "\"productUrl\":\"https://shop.example/q\",\"status\":0,\"rank\":2,\"created\":\"2026/12/01\"}}]]")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
        System.setProperty(ConfigURL.KEY_URL_SCORE_GEAR_RANKING_ROOT,
                "http://127.0.0.1:" + mServer.getAddress().getPort() + "/score/");
        Field instance = ConfigURL.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        mServer.stop(0);
        System.clearProperty(ConfigURL.KEY_URL_SCORE_GEAR_RANKING_ROOT);
    }

    @Test
    public void rankingIsRequestedWithTheSettingsAndListed() {
        Context context = RuntimeEnvironment.getApplication();
        GearRankingUtils.setPrefAge(context, "3");
        GearRankingUtils.setPrefScore(context, "90");
        GearRankingUtils.setPrefLastSelectedGenre(context, 2);
        GearRankingUtils.setPrefAlreadySplashSetting(context, true);
        GearRankingUtils.setPrefAlreadySplashHeart(context, true);

        GearRankingActivity activity = Robolectric.buildActivity(GearRankingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("POST", mMethod);
        assertEquals("genre=2&sex=0&age=3&averageScore=90", mQuery);
        assertEquals(2, activity.getAdapter().getCount());
        assertEquals("Driver X", activity.getAdapter().getItem(0).getProductName());
        assertEquals("https://shop.example/p?car=scoreapp_tf_gear", activity.getAdapter().getItem(0).getProductUrl());
        assertEquals(2, activity.getAdapter().getItem(1).getRank());

        // the first row is laid out in the list and its product name opens the shop page
        ListView list = activity.findViewById(R.id.gear_ranking_list);
        assertEquals("Driver X", ((TextView) list.getChildAt(0).findViewById(R.id.rank_product_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.rank_product_name).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("https://shop.example/p?car=scoreapp_tf_gear", shop.getDataString());
    }
}
