/*
 * Drives account sign-in from the top menu's native link, through the login web view, to a stored
 * session, and sign-out back to an empty session. A local HTTPS server started from
 * stubs/standin/score serves the login side. setUp confirms the intro dialog, so each test begins
 * with the login dialog as the latest one shown. redirect hands a URL to that dialog's
 * WebViewClient and waits for a user id in the session. Background work is reached by sleeping the
 * test thread and idling the main looper in turns, so assertions run only after those loops end.
 */
package jp.co.bradetix.android.golf.score.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import account.SessionManager;
import jp.co.bradetix.android.golf.score.model.GolfCourseModelTest;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.ScoreStandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.GDOSignOutActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.TopMenuWebSiteActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.UrlActionHandler;

/**
 * Score-account sign-in and sign-out from the top menu's links: the login page ends on the
 * scoreapp:// redirect that the score server's stand-in gives a member, the dialog's
 * WebViewClient reads it and looks the member up there; sign-out clears the session again.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogSocialLoginTest {

    /**
     * Started in setUp and stopped in tearDown; signInLink and the login page are built from it.
     */
    private HttpsServer mServer;
    private Activity mActivity;
    private UrlActionHandler mLinks;

    @Before
    public void setUp() throws Exception {
        // Clears the course-model state and the database helper left by earlier tests.
        GolfCourseModelTest.reset();
        mServer = ScoreStandInApi.start(new File("stubs/standin/score"));
        // Nulls the SessionManager singleton by reflection so no signed-in member carries over
        // from another test.
        Field session = SessionManager.class.getDeclaredField("sInstance");
        session.setAccessible(true);
        session.set(null, null);
        mActivity = Robolectric.buildActivity(TopMenuWebSiteActivity.class).setup().get();
        mLinks = new UrlActionHandler(mActivity);
        // handleUrl returns true when it takes the link itself; idling the looper lets the intro
        // dialog appear.
        assertTrue(mLinks.handleUrl("native://GDO_SIGN_IN"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog intro = ShadowDialog.getLatestDialog();
        // the intro reads from the top: its header with the close button, then its buttons
        assertTrue(intro.findViewById(AppResources.ViewIds.header_view).getBottom()
                <= intro.findViewById(AppResources.ViewIds.button_ok).getTop());
        // Confirming the intro opens the login dialog that redirect and the page test read from.
        intro.findViewById(AppResources.ViewIds.button_ok).performClick();
    }

    @After
    public void tearDown() throws Exception {
        ScoreStandInApi.stop(mServer);
        GolfCourseModelTest.reset();
    }

    /** Follows a link of the login page the way the WebView hands it to the app, and lets the app work. */
    private void redirect(String url) throws Exception {
        // The login dialog must be the latest dialog shown at this point.
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.wv_appWall_dialog_webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // true means the app handles the URL instead of letting the web view load it.
        assertTrue(client.shouldOverrideUrlLoading(web, url));
        // Polls up to 100 times, 20 ms apart (about two seconds), idling the main looper so the
        // lookup's callbacks run. When no id arrives, the full wait passes and the caller's own
        // check decides the result.
        for (int i = 0; i < 100 && SessionManager.getInstance(mActivity).getGdoUserId() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signInStoresTheMemberAndSignOutClearsIt() throws Exception {
        // Taken before sign-in as the lower bound for the expiry check.
        long before = System.currentTimeMillis();
        String link = ScoreStandInApi.signInLink(mServer, "taro");
        redirect(link);

        SessionManager session = SessionManager.getInstance(mActivity);
        assertEquals("1001", session.getGdoUserId());
        assertEquals("Yamada Taro", session.getUserName());
        long expiry = mActivity.getSharedPreferences("account_session", 0).getLong("expires_at", 0);
        // The stored expiry must be 3,600,000 ms (one hour) after some moment between before and
        // now, so a session lasts one hour from sign-in.
        assertTrue(expiry >= before + 3_600_000L && expiry <= System.currentTimeMillis() + 3_600_000L);
        // The login dialog is dismissed once the member is stored.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertTrue(mLinks.handleUrl("native://GDO_SIGN_OUT"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The message's text layout exists only after the looper runs a layout pass; native
        // graphics mode gives real text measurements.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = confirm.findViewById(AppResources.id.txt_confirm_message);
        // The laid-out text must fit within the view's height, so the message is not cut off.
        assertTrue(message.getLayout().getHeight() <= message.getHeight());
        confirm.findViewById(AppResources.id.btn_confirm_positive).performClick();
        Intent signOut = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(GDOSignOutActivity.class.getName(), signOut.getComponent().getClassName());
        // The sign-out screen is built from the started intent and finishes itself when done; the
        // loop waits up to 200 times 10 ms for that.
        GDOSignOutActivity screen = Robolectric.buildActivity(GDOSignOutActivity.class, signOut).setup().get();
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both the user id and the access token must be cleared.
        assertNull(SessionManager.getInstance(mActivity).getGdoUserId());
        assertNull(SessionManager.getInstance(mActivity).getAccessToken());
    }

    /** Opens the login page (200) and submits its form with the login name as a browser does: its redirects followed. */
    private static HttpURLConnection submit(String page, String login) throws Exception {
        // The page must answer 200 before its form is read.
        HttpURLConnection get = (HttpURLConnection) new URL(page).openConnection();
        assertEquals(200, get.getResponseCode());
        String html = new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        StringBuilder query = new StringBuilder("?login=" + login);
        // Each name and value pair in the page is appended to the query; for example, a value
        // a&amp;b becomes a%26b after unescaping and URL encoding.
        Matcher field = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(html);
        while (field.find()) {
            query.append('&').append(field.group(1)).append('=')
                    .append(URLEncoder.encode(field.group(2).replace("&amp;", "&"), StandardCharsets.UTF_8));
        }
        Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(html);
        assertTrue(action.find());
        // The form action is resolved against the page URL, so a relative action works; the
        // request is sent only when the caller reads the reply.
        return (HttpURLConnection) new URL(new URL(page), action.group(1) + query).openConnection();
    }

    @Test
    public void theLoginPageIsTheStandInsAndItsFormGivesTheMembersLink() throws Exception {
        // The login page is whatever URL the dialog's web view loaded last.
        String page = shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_appWall_dialog_webView))
                .getLastLoadedUrl();
        // An unknown login name gets a page back carrying the error text.
        HttpURLConnection unknown = submit(page, "nobody");
        assertTrue(new String(unknown.getInputStream().readAllBytes(), StandardCharsets.UTF_8)
                .contains("No member has that login name."));
        // A known member's reply carries the app redirect in its Location header, which is then
        // handed to the WebViewClient.
        redirect(submit(page, "hanako").getHeaderField("Location"));
        assertEquals("1002", SessionManager.getInstance(mActivity).getGdoUserId());
    }

    @Test
    public void aRedirectWithThreePartsStartsNoLookup() throws Exception {
        String link = ScoreStandInApi.signInLink(mServer, "taro");
        // Cutting the link before &metrics_id leaves three parts, which must start no lookup;
        // redirect then waits its full two seconds.
        redirect(link.substring(0, link.indexOf("&metrics_id")));
        assertNull(SessionManager.getInstance(mActivity).getAccessToken());
    }
}
