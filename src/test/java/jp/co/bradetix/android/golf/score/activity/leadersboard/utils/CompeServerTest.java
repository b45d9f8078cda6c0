package jp.co.bradetix.android.golf.score.activity.leadersboard.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeDetailActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeMakeBody;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CourseHiddenHole;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * The status branches of joining (WS 418) and creating (WS 417) a compe, against a stand-in of
 * the score API on this machine, as a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class CompeServerTest {

    private static final char[] PASSWORD = "changeit".toCharArray();
    private HttpsServer server;
    private javax.net.ssl.SSLSocketFactory defaultFactory;
    private String reply;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/jp/co/bradetix/android/golf/base/http/light/localhost.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLSv1.2");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/GS/getMarshalnaviData", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(ConfigURL.KEY_URL_SCORE_API_ROOT, "https://localhost:" + server.getAddress().getPort());
        resetConfigURL();

        activity = Robolectric.setupActivity(FragmentActivity.class);
        // a course token that the guest requests carry, so none is fetched
        Constant.getPrefsEditor(activity).putString("COURSE_ACCESS_TOKEN", "token")
                .putLong("COURSE_EXPRIXE_DATE", Long.MAX_VALUE).commit();
    }

    /** ConfigURL reads the host setting once; rebuilt here so each test sees its own. */
    private static void resetConfigURL() throws Exception {
        Field instance = ConfigURL.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        System.clearProperty(ConfigURL.KEY_URL_SCORE_API_ROOT);
        resetConfigURL();
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        // the guest session is process-wide: leave no guest behind for other tests
        CompeGuestSession.getInstance(activity).resetGuestInfo();
    }

    private void run(AsyncTask<?, ?, ?> task) throws Exception {
        for (int i = 0; i < 500 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }

    private String errorShown() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_error_message)).getText().toString();
    }

    private String answer(String status) {
        return "<data><api><error_code>0</error_code><status>" + status + "</status><compe_code>AB12C</compe_code>"
                + "<gc_id>321</gc_id><current_id>g-9</current_id></api></data>";
    }

    @Test
    public void joinStatusesGiveTheirMessages() throws Exception {
        String[][] cases = {{"116", R.string.COMPE_ALREADY_JOINED_MESSAGE + ""}, {"119", R.string.COMPE_FULL_MESSAGE + ""},
                {"115", R.string.COMPE_CODE_INVALID_MESSAGE + ""}};
        for (String[] c : cases) {
            reply = answer(c[0]);
            run(new LoadCompeDetailTask(activity, LoadCompeDetailTask.MODE_JOIN_COMPE, true, 0, false).execute("AB12C"));
            assertEquals(c[0], activity.getString(Integer.parseInt(c[1])), errorShown());
        }
    }

    private static CompeDetailInfo newCompe() {
        CompeDetailInfo info = new CompeDetailInfo();
        info.compe_name = "Spring Cup";
        info.mCourseHiddenHoles = new ArrayList<CourseHiddenHole>();
        for (int i = 1; i <= 2; i++) {
            CourseHiddenHole course = new CourseHiddenHole();
            course.course_id_no = i;
            course.inout_type = String.valueOf(i);
            info.mCourseHiddenHoles.add(course);
        }
        return info;
    }

    @Test
    public void createdCompeOpensItsDetailRefusedOrDeletedOnesShowWhy() throws Exception {
        reply = answer("1");
        CompeDetailInfo info = newCompe();
        run(new CreateCompeTask(activity, info, null, null, CompeMakeBody.MODE_CREATE).execute());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompeDetailActivity.class.getName(), next.getComponent().getClassName());
        CompeDetailInfo created = next.getParcelableExtra("COMPE_DETAIL_INFO_EXTRA");
        assertEquals("AB12C", created.compe_code);
        assertTrue(activity.isFinishing());

        activity = Robolectric.setupActivity(FragmentActivity.class);
        reply = answer("118");
        run(new CreateCompeTask(activity, newCompe(), null, null, CompeMakeBody.MODE_CREATE).execute());
        assertEquals(activity.getString(R.string.compe_create_rejected), errorShown());
        reply = answer("115");
        run(new CreateCompeTask(activity, newCompe(), null, null, CompeMakeBody.MODE_CREATE).execute());
        assertEquals(activity.getString(R.string.compe_was_deleted), errorShown());
    }
}
