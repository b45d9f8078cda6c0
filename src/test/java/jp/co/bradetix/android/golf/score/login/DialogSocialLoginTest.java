package jp.co.bradetix.android.golf.score.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import account.SessionManager;
import jp.co.bradetix.android.golf.score.model.GolfCourseModelTest;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * Web sign-in: the login page ends on a scoreapp:// redirect that the dialog's WebViewClient reads;
 * the profile lookup goes to a stand-in of the member API on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogSocialLoginTest {

    private HttpServer mServer;
    private final List<String> mAuthorizations = new ArrayList<>();
    private Activity mActivity;
    private DialogSocialLogin mLogin;

    @Before
    public void setUp() throws Exception {
        GolfCourseModelTest.reset();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/MM/referMemberMarshalnavi", exchange -> {
            mAuthorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = ("<root><error_code>0</error_code><gdousr_id>U7</gdousr_id><dsloginname>taro</dsloginname>"
                    + "<dsname>Yamada</dsname><dsname2>Taro</dsname2><dsseibetsu>1</dsseibetsu>"
                    + "<dspref>13</dspref></root>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        mServer.start();
        System.setProperty(ConfigURL.KEY_URL_SCORE_API_ROOT, "http://127.0.0.1:" + mServer.getAddress().getPort());
        Field config = ConfigURL.class.getDeclaredField("sInstance");
        config.setAccessible(true);
        config.set(null, null);
        Field session = SessionManager.class.getDeclaredField("sInstance");
        session.setAccessible(true);
        session.set(null, null);

        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mLogin = new DialogSocialLogin(mActivity);
        Dialog intro = mLogin.createLoginDialog(null);
        intro.show();
        intro.findViewById(AppResources.ViewIds.button_ok).performClick();
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop(0);
        System.clearProperty(ConfigURL.KEY_URL_SCORE_API_ROOT);
        GolfCourseModelTest.reset();
    }

    /** Follows a link in the login page the way the WebView hands it to the app. */
    private AsyncTask<?, ?, ?> redirect(String url) throws Exception {
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.wv_appWall_dialog_webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, url));
        Field task = DialogSocialLogin.class.getDeclaredField("mGetUserIdTask");
        task.setAccessible(true);
        return (AsyncTask<?, ?, ?>) task.get(mLogin);
    }

    @Test
    public void theRedirectSignsTheMemberIn() throws Exception {
        long before = System.currentTimeMillis();
        AsyncTask<?, ?, ?> lookup = redirect("scoreapp://reserve.example/?a=TOKEN&b=3600&c=ID&metrics_id=M");
        lookup.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, mAuthorizations.size());
        assertTrue(mAuthorizations.get(0).startsWith("OAuth oauth_token=TOKEN&"));
        SessionManager session = SessionManager.getInstance(mActivity);
        assertEquals("TOKEN", session.getAccessToken());
        assertEquals("U7", session.getGdoUserId());
        assertEquals("Yamada Taro", session.getUserName());
        SharedPreferences store = mActivity.getSharedPreferences("account_session", 0);
        assertEquals("ID", store.getString("gdo_id", null));
        long expiry = store.getLong("expires_at", 0);
        assertTrue(expiry >= before + 3_600_000L && expiry <= System.currentTimeMillis() + 3_600_000L);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRedirectWithThreePartsStartsNoLookup() throws Exception {
        assertNull(redirect("scoreapp://reserve.example/?a=TOKEN&b=3600&c=ID"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mAuthorizations.isEmpty());
        assertNull(SessionManager.getInstance(mActivity).getAccessToken());
    }
}
