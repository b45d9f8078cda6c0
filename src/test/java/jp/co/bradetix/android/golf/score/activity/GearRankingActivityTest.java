package jp.co.bradetix.android.golf.score.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.GearRankingUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.ScoreStandInApi;

/**
 * Gear ranking: the saved settings pick the stand-in's ranking, whose rows are listed; a row's
 * product name opens the shop page.
 */
@RunWith(RobolectricTestRunner.class)
public class GearRankingActivityTest {

    private HttpsServer mServer;

    @Before
    public void startServer() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        mServer = ScoreStandInApi.start(new File("stubs/standin/score"));
    }

    @After
    public void stopServer() throws Exception {
        ScoreStandInApi.stop(mServer);
    }

    @Test
    public void rankingOfTheSettingsIsListedAndARowOpensTheShop() {
        Context context = RuntimeEnvironment.getApplication();
        GearRankingUtils.setPrefAge(context, "3");
        GearRankingUtils.setPrefScore(context, "90");
        GearRankingUtils.setPrefLastSelectedGenre(context, 2);
        GearRankingUtils.setPrefAlreadySplashSetting(context, true);
        GearRankingUtils.setPrefAlreadySplashHeart(context, true);

        GearRankingActivity activity = Robolectric.buildActivity(GearRankingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, activity.getAdapter().getCount());
        assertEquals(2, activity.getAdapter().getItem(1).getRank());
        String shop = System.getProperty(ConfigURL.KEY_URL_SCORE_STATIC_ROOT) + "gear/m90.html?car=scoreapp_tf_gear";
        assertEquals(shop, activity.getAdapter().getItem(0).getProductUrl());

        // the first row is laid out in the list and its product name opens the shop page
        ListView list = activity.findViewById(R.id.gear_ranking_list);
        assertEquals("Iron Set M90", ((TextView) list.getChildAt(0).findViewById(R.id.rank_product_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.rank_product_name).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(shop, page.getDataString());
    }
}
