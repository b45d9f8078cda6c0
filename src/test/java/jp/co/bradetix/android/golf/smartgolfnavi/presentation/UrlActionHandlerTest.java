/*
 * Feeds URLs to UrlActionHandler.handleUrl on a plain Robolectric activity and checks the effect:
 * preferences written, an intent started, the clipboard, or the activity finishing. It also checks
 * the boolean that tells whether the handler took the URL. Started intents are read one at a time
 * from the activity's shadow, so each read consumes one. The last two tests start a local HTTPS
 * server from StandInApi and walk the served sign-in, top menu, golf station and score sign-in
 * pages with helpers from ClubSearchTest.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.ClubSearchTest;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.user.EntranceActivity;

/** How the web pages' URLs drive the app. */
@RunWith(RobolectricTestRunner.class)
public class UrlActionHandlerTest {

    /**
     * JUnit builds a new test instance per test, so every test gets a fresh activity and handler.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final UrlActionHandler handler = new UrlActionHandler(activity);

    /**
     * Removes and returns the next intent the activity started, or null when none is queued.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aSignInSavesTheUserAndOpensTheTopMenuInANewTask() {
        assertTrue(handler.handleUrl("native://login?id=u1&account=a%40b.jp&nickname=Ken&password=pw&pushServerKey=k"));

        UserPreferences prefs = new UserPreferences(activity);
        assertEquals("u1", prefs.getAccessId());
        assertEquals("a@b.jp", prefs.getAccount());
        assertEquals("Ken", prefs.getUserName());
        assertEquals(UserPreferences.LOGIN_STATE_LOGGED_IN, prefs.getLoginState());
        Intent top = started();
        assertEquals(TopMenuWebSiteActivity.class.getName(), top.getComponent().getClassName());
        // The flags are masked so other flags may also be set, but both new-task and clear-task
        // must be present.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                top.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void aResetForgetsTheUserAndReturnsToTheEntrance() {
        // This login has no password, and it still starts an activity; that intent is consumed so
        // the reset's intent is the next one read.
        handler.handleUrl("native://login?id=u1&account=a&nickname=Ken&pushServerKey=k");
        started();

        assertTrue(handler.handleUrl("native://userreset"));
        assertFalse(new UserPreferences(activity).hasAccessId());
        assertEquals(EntranceActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void menuPagesOpenScreensAndCloseFinishes() {
        assertTrue(handler.handleUrl("native://menu?page=30"));
        assertEquals(TakeCourseTourActivity.class.getName(), started().getComponent().getClassName());

        assertTrue(handler.handleUrl("native://close"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theInEditMenuWithNoScoreInEditOpensNothing() {
        // Task bodies run inline, so after the looper is idled the edit check is done; with no
        // round in progress, nothing starts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        assertTrue(handler.handleUrl("native://menu?page=10&inEditNavi=true"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started());
    }

    @Test
    public void copyBrowserAndStoreLinksLeaveThroughTheSystem() {
        assertTrue(handler.handleUrl("native://copy?data=see%20you"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("see you", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertTrue(handler.handleUrl("native://browser?url=https%3A%2F%2Fa.jp%2Fmap"));
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://a.jp/map", browser.getDataString());

        // A store https link is taken and opened under the market scheme, while another https link
        // gives false and starts nothing.
        assertTrue(handler.handleUrl("https://play.google.com/store/apps/details?id=x"));
        assertEquals("market://details?id=x", started().getDataString());

        assertFalse(handler.handleUrl("https://example.org/page"));
        assertNull(started());
    }

    @Test
    public void theLicenceLinkOpensItsAddress() {
        assertTrue(handler.handleUrl("license://"));
        Intent licence = started();
        assertEquals(Intent.ACTION_VIEW, licence.getAction());
        // Only the scheme of the licence address is checked.
        assertEquals("https", licence.getData().getScheme());
    }

    /** The page at the address, as the navi stand-in answers it. */
    private static String served(String url) throws Exception {
        // Fetches the page at the address through StandInApi.served, asking for text/html, and
        // decodes the reply as UTF-8.
        return new String(StandInApi.served(url, "text/html"), StandardCharsets.UTF_8);
    }

    @Test
    public void theEntrancesSignInPageLeadsToTheTopMenusPage() throws Exception {
        HttpsServer server = StandInApi.start(new File("stubs/standin/data"));
        try {
            // With the licence agreed, the entrance's next started activity is expected to be the
            // sign-in web view.
            new UserPreferences(activity).setAgreeToLicense(true);
            Activity entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get();
            WebViewActivity signIn = (WebViewActivity) ClubSearchTest.open(shadowOf(entrance).getNextStartedActivity());
            String form = served(signIn.getUrl());
            assertTrue(form.contains("<form action=\"native://login\" method=\"get\">"));
            for (String field : new String[] {"id", "account", "password", "nickname", "pushServerKey"}) {
                assertTrue(field, form.contains("name=\"" + field + "\""));
            }
            // the form as the user sends it, handed to the page's client
            WebView page = ClubSearchTest.find(signIn.getWindow().getDecorView(), WebView.class);
            // True means the page's client handed the URL to the app instead of loading it. The
            // sign-in activity then starts the top menu, whose served page is checked next.
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                    "native://login?id=u1&account=a%40b.jp&password=pw&nickname=Ken&pushServerKey=standin-sender"));
            TopMenuWebSiteActivity top = (TopMenuWebSiteActivity) ClubSearchTest.open(shadowOf(signIn).getNextStartedActivity());
            String menu = served(top.getUrl());
            // The top menu page must link the two menu pages, the ranking app link and the score
            // sign-in.
            for (String link : new String[] {"native://menu?page=10", "native://menu?page=50", "applink://ranking/", "native://GDO_SIGN_IN"}) {
                assertTrue(link, menu.contains("href=\"" + link + "\""));
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theGolfStationAndTheScoreSignInsHelpOpenServedPages() throws Exception {
        HttpsServer server = StandInApi.start(new File("stubs/standin/data"));
        try {
            Activity top = ClubSearchTest.signIn();
            // Opening the GOLF_STATION link must give a GolfStationActivity, and fetching its
            // address is the check.
            served(((GolfStationActivity) ClubSearchTest.menuPage(top, "native://GOLF_STATION")).getUrl());

            // The score sign-in link shows a dialog once the looper runs. The dialog's link button
            // starts a view intent whose address is fetched as well.
            assertTrue(new UrlActionHandler(top).handleUrl("native://GDO_SIGN_IN"));
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(AppResources.ViewIds.button_link).performClick();
            served(shadowOf(top).getNextStartedActivity().getDataString());
        } finally {
            server.stop(0);
        }
    }
}
