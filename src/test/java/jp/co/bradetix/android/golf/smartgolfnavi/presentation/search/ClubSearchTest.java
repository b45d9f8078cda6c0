/*
 * Runs the course search end to end under Robolectric. signIn reaches the top menu, menuPage
 * follows a menu link to the search form, search types a keyword and opens the club list, and
 * pickFirst confirms a club and returns the play screen's intent. The static helpers are public or
 * package-visible for use by other tests. Each test starts the StandInApi server itself, one from
 * data rewritten in a temporary folder, and stops it in a finally block.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.co.bradetix.android.golf.smartgolfnavi.HistoryStore;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.DelegatingGradeFlags;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.StartPlayInPlayModeActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.TopMenuWebSiteActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.UrlActionHandler;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation.CourseNavigationTest;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation._NavigationActivity;

/**
 * Course search from the top menu against the navi API stand-in: a keyword finds the club, the
 * club picked opens the play screen and leads the search history; a longrun search's pick plays in
 * longrun mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubSearchTest {

    /**
     * Holds the edited server data for the area test; JUnit removes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 steps of 50 ms real sleep, about 5 seconds, each advancing the main looper
        // by 100 ms. The assert then fails if the condition still does not hold.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first and parent before children, returning the first view of the type. The root
     * itself counts, and null comes back when nothing matches.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The intent must name a component; its class is loaded by name and taken through setup.
     */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Pops the application's next started activity, or returns null when none is queued.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The top menu's page link, handed to its web page's client as the page would. */
    public static Activity menuPage(Activity top, String url) throws Exception {
        WebView page = find(top.getWindow().getDecorView(), WebView.class);
        // The page's WebViewClient must claim the link by returning true; the activity it started
        // is then opened.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
        return open(next());
    }

    /** Types the keyword into the page's search form, searches and waits for the club list. */
    static GolfClubFindActivity search(Activity form, String keyword) throws Exception {
        // The test waits until the search button is enabled before typing.
        waitFor(() -> form.findViewById(R.id.search_button).isEnabled());
        ((EditText) form.findViewById(R.id.keyword_text)).setText(keyword);
        form.findViewById(R.id.search_button).performClick();
        // The search starts the club list activity, which is opened here; the list view appears
        // only after loading.
        GolfClubFindActivity found = (GolfClubFindActivity) open(next());
        waitFor(() -> find(found.getWindow().getDecorView(), ListView.class) != null);
        return found;
    }

    public static Activity signIn() throws Exception {
        // A bare activity serves as the context for handling the native login URL. The handler's
        // next started activity must be the top menu.
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        new UrlActionHandler(plain).handleUrl("native://login?id=u1&account=a&nickname=Ken&password=pw&pushServerKey=k");
        Activity top = open(shadowOf(plain).getNextStartedActivity());
        assertEquals(TopMenuWebSiteActivity.class, top.getClass());
        return top;
    }

    /** Picks the list's first club and confirms: the screen the club list opens. */
    static Intent pickFirst(GolfClubFindActivity found) {
        ListView list = find(found.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The item click raises a confirmation dialog; idling lets it appear before its positive
        // button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation starts the play screen from the club list activity, so the intent is
        // read from that activity's shadow.
        return shadowOf(found).getNextStartedActivity();
    }

    @Test
    public void aKeywordFindsTheClubAndThePickLeadsTheHistory() throws Exception {
        Activity top = signIn();

        HttpsServer server = StandInApi.start(new File("stubs/standin/data"));
        try {
            // "pine" matches no club. A fresh form is then opened for the next search rather than
            // reusing this one.
            assertEquals(0, search(menuPage(top, "native://menu?page=10"), "pine").items.size());
            Activity form = menuPage(top, "native://menu?page=10");
            waitFor(() -> form.findViewById(R.id.search_button).isEnabled());
            // The form reads top-down as a user fills it: country, the area under its label, prefecture, club name.
            int[] order = {R.id.country_spinner, R.id.area_label, R.id.area_spinner, R.id.prefecture_spinner, R.id.keyword_text};
            // Consecutive pairs are compared, so each control must end at or above the next one's
            // top.
            for (int i = 1; i < order.length; i++) {
                assertTrue(form.findViewById(order[i - 1]).getBottom() <= form.findViewById(order[i]).getTop());
            }
            GolfClubFindActivity found = search(form, "lake");
            ListView list = find(found.getWindow().getDecorView(), ListView.class);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("Lake Club", ((GolfClubItem) list.getAdapter().getItem(0)).name);

            Intent play = pickFirst(found);
            assertEquals(StartPlayInPlayModeActivity.class.getName(), play.getComponent().getClassName());
            // 12 is CLUB's id in the watch test and the id the history check below expects.
            assertEquals(12, play.getIntExtra("extra_golfclub_id", -1));
        } finally {
            server.stop(0);
        }

        // the club picked leads the history the club list lists on a reset
        assertEquals(12, new HistoryStore(top).getHistories().get(0).getGolfClubId());
    }

    @Test
    public void aLongrunPickPlaysInLongrunMode() throws Exception {
        Activity top = signIn();
        // Fine location is granted before navigation starts from the play screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HttpsServer server = StandInApi.start(new File("stubs/standin/data"));
        try {
            // The test expects a club picked from menu page 90 to start navigation in longrun
            // mode.
            Intent play = pickFirst(search(menuPage(top, "native://menu?page=90"), "lake"));
            Intent navigation = CourseNavigationTest.startFromPlayScreen(play);
            assertEquals(_NavigationActivity.class.getName(), navigation.getComponent().getClassName());
            // The application state's mode must be a DelegatingGradeFlags for the longrun pick.
            assertTrue(((MyApplication) RuntimeEnvironment.getApplication()).getAppState().getMode() instanceof DelegatingGradeFlags);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aCountryWithOneAreaLeftShowsNoAreaChoice() throws Exception {
        Activity top = signIn();
        // the country list counts two areas; the area list now holds one
        File data = folder.newFolder();
        // These two files are copied unchanged, so only the area list differs from the usual
        // server data.
        for (String name : new String[] {"get_countrylist/all.json", "get_prefecturelist/1_3.json"}) {
            new File(data, name).getParentFile().mkdirs();
            Files.copy(new File("stubs/standin/data", name).toPath(), new File(data, name).toPath());
        }
        new File(data, "get_arealist").mkdirs();
        Files.write(new File(data, "get_arealist/1.json").toPath(),
                "{\"areas\":[{\"area_id\":3,\"area_name\":\"Kanto\",\"country_id\":1,\"prefecture_count\":1}]}"
                        .getBytes(StandardCharsets.UTF_8));

        // The server reads from the temporary folder, so it serves the one-area list written
        // above.
        HttpsServer server = StandInApi.start(data);
        try {
            Activity form = menuPage(top, "native://menu?page=10");
            Spinner prefectures = form.findViewById(R.id.prefecture_spinner);
            // Waits until the prefecture spinner holds two entries before checking the area
            // controls.
            waitFor(() -> prefectures.getAdapter().getCount() == 2);
            // With one area left, both the area spinner and its label are gone, not just hidden.
            assertEquals(View.GONE, form.findViewById(R.id.area_spinner).getVisibility());
            assertEquals(View.GONE, form.findViewById(R.id.area_label).getVisibility());
        } finally {
            server.stop(0);
        }
    }
}
