/*
 * Robolectric tests of GearRankingActivity and its settings screen, run against the HTTPS server
 * ScoreStandInApi starts from the stubs/standin/score files. AsyncTasks run on the calling thread,
 * so a ranking request finishes while the activity is set up or the main looper is idled. Tests
 * write preferences through GearRankingUtils before opening the activity. Settings changes go
 * through saved, which moves from the ranking to the settings screen and back by replaying the
 * intents each screen started for a result. The last test checks convertAge on birth dates either
 * side of a birthday.
 */
package jp.co.bradetix.android.golf.score.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.GearRankingUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.ScoreStandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;

/**
 * Gear ranking: the saved settings pick the stand-in's ranking, whose rows are listed; a row's
 * product name opens the shop page; two filters saved on the settings screen list different rankings.
 * Text is measured as on a device (native graphics), so rows take the height a user sees.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GearRankingActivityTest {

    private HttpsServer mServer;

    @Before
    public void startServer() throws Exception {
        // Runs each AsyncTask inline on the calling thread, so the ranking load is done by the
        // time setup or idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A new server for each test, stopped again in stopServer.
        mServer = ScoreStandInApi.start(new File("stubs/standin/score"));
    }

    @After
    public void stopServer() throws Exception {
        ScoreStandInApi.stop(mServer);
    }

    @Test
    public void rankingOfTheSettingsIsListedAndARowOpensTheShop() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GearRankingUtils.setPrefAge(context, "3");
        GearRankingUtils.setPrefLastSelectedGenre(context, 2);
        // Both splash screens are marked as already seen; the tutorial test below sets neither and
        // does get a popup.
        GearRankingUtils.setPrefAlreadySplashSetting(context, true);
        GearRankingUtils.setPrefAlreadySplashHeart(context, true);

        GearRankingActivity activity = Robolectric.buildActivity(GearRankingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, activity.getAdapter().getCount());
        assertEquals(2, activity.getAdapter().getItem(1).getRank());
        // The shop URL is the static root read from the system property, plus the product path and
        // a carrier parameter.
        String shop = System.getProperty(ConfigURL.KEY_URL_SCORE_STATIC_ROOT) + "gear/iron-tour.html?car=scoreapp_tf_gear";
        assertEquals(shop, activity.getAdapter().getItem(0).getProductUrl());

        // the first row is laid out in the list and its product name opens the shop page
        ListView list = activity.findViewById(R.id.gear_ranking_list);
        assertEquals("Iron Set Tour", ((TextView) list.getChildAt(0).findViewById(R.id.rank_product_name)).getText().toString());
        // the name reads whole on one line beside the image, heart and link
        assertEquals(1, ((TextView) list.getChildAt(0).findViewById(R.id.rank_product_name)).getLineCount());
        // the back and settings buttons and the row's shop link show their placeholder with its word
        assertNotNull(((ImageButton) activity.findViewById(R.id.back_button)).getDrawable());
        assertNotNull(((ImageButton) activity.findViewById(R.id.settings_button)).getDrawable());
        assertNotNull(((ImageButton) list.getChildAt(0).findViewById(R.id.rank_product_link)).getDrawable());
        list.getChildAt(0).findViewById(R.id.rank_product_name).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(shop, page.getDataString());
        // Checks that the text StandInApi.served returns for that URL as text/html holds the
        // product's heading.
        assertTrue(new String(StandInApi.served(shop, "text/html"), StandardCharsets.UTF_8).contains("<h1>Iron Set Tour</h1>"));
        // its image shows the product's picture
        ImageView image = list.getChildAt(0).findViewById(R.id.rank_image);
        // The picture arrives asynchronously, so this polls up to 200 times with a 20 ms sleep,
        // about four seconds, idling the main looper each time so a posted result is applied.
        for (int i = 0; i < 200 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void eachFilterSavedInTheSettingsShowsItsOwnRanking() {
        Context context = RuntimeEnvironment.getApplication();
        GearRankingUtils.setPrefAlreadySplashSetting(context, true);
        GearRankingUtils.setPrefAlreadySplashHeart(context, true);
        GearRankingActivity ranking = Robolectric.buildActivity(GearRankingActivity.class).setup().get();

        // men with the best average score band, then women in the oldest age band
        GearRankingActivity men = saved(ranking, R.id.btn_sex_1, R.id.btn_score_4);
        // Each name is followed by a comma, as names builds it.
        assertEquals("Driver Tour,Driver Standard,", names(men));
        // The second settings screen is opened from the men's ranking, not from the first one.
        GearRankingActivity women = saved(men, R.id.btn_sex_2, R.id.btn_age_6);
        assertEquals("Driver Ladies,Driver Easy,Driver Standard,", names(women));
    }

    @Test
    public void theFirstOpeningsTutorialShowsItsCloseButtonWhichShutsIt() {
        GearRankingActivity activity = Robolectric.buildActivity(GearRankingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No splash preferences are set here, so opening the activity shows the tutorial as the
        // latest popup.
        PopupWindow tutorial = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView close = tutorial.getContentView().findViewById(R.id.tutorial_close_button);
        assertEquals("Close", close.getText().toString());
        close.performClick();
        assertFalse(tutorial.isShowing());
    }

    @Test
    public void aTwentyNineYearOldIsInTheTwentiesBand() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar passed = Calendar.getInstance();
        passed.add(Calendar.YEAR, -29);
        passed.add(Calendar.DAY_OF_MONTH, -1);
        Calendar toCome = Calendar.getInstance();
        toCome.add(Calendar.YEAR, -30);
        toCome.add(Calendar.DAY_OF_MONTH, 1);
        // Born 29 years and a day ago, the person is 29; born 30 years ago less a day, the 30th
        // birthday is tomorrow, so still 29. Both dates give band 2.
        assertEquals(2, GearRankingUtils.convertAge(format.format(passed.getTime())));
        assertEquals(2, GearRankingUtils.convertAge(format.format(toCome.getTime())));
    }

    /** Opens the settings from the ranking, presses the buttons and saves; gives the ranking that opens. */
    private static GearRankingActivity saved(GearRankingActivity ranking, int... buttons) {
        // Robolectric records the started intent without launching anything, so the settings
        // activity is built from that recorded intent.
        ranking.findViewById(R.id.settings_button).performClick();
        Activity settings = Robolectric.buildActivity(GearRankingSettingsActivity.class,
                shadowOf(ranking).getNextStartedActivityForResult().intent).setup().get();
        for (int button : buttons) {
            // getGlobalVisibleRect returns true only when part of the button is visible on screen,
            // which shows the button can be seen and is not just present.
            assertTrue(settings.findViewById(button).getGlobalVisibleRect(new Rect()));
            settings.findViewById(button).performClick();
        }
        settings.findViewById(R.id.btn_gear_setting_save).performClick();
        // Saving starts the ranking for a result, and that intent carries the chosen filter into
        // the new activity.
        GearRankingActivity next = Robolectric.buildActivity(GearRankingActivity.class,
                shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /** The product names of the ranking's rows as the list shows them. */
    private static String names(GearRankingActivity ranking) {
        // getChildCount counts only the rows the ListView has laid out, so rows scrolled out of
        // view are not included.
        ListView list = ranking.findViewById(R.id.gear_ranking_list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(((TextView) list.getChildAt(i).findViewById(R.id.rank_product_name)).getText()).append(',');
        }
        return out.toString();
    }
}
