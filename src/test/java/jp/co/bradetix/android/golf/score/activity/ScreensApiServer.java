package jp.co.bradetix.android.golf.score.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import jp.co.bradetix.android.golf.score.utils.ConfigURL;

/**
 * The HTTPS score API and static-feed root for the screens' tests: answers each path with the
 * reply set for it, using the test certificate that the test JVM trusts.
 */
public class ScreensApiServer {
    public final Map<String, String> replies = new HashMap<>();
    private final HttpsServer mServer;

    public ScreensApiServer() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/jp/co/bradetix/android/golf/base/http/light/localhost.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLSv1.2");
        tls.init(kmf.getKeyManagers(), null, null);
        mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        mServer.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] reply = replies.getOrDefault(exchange.getRequestURI().getPath(), "")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        mServer.start();
        String root = "https://localhost:" + mServer.getAddress().getPort();
        System.setProperty(ConfigURL.KEY_URL_SCORE_API_ROOT, root);
        System.setProperty(ConfigURL.KEY_URL_SCORE_STATIC_ROOT, root + "/");
        resetConfigURL();
    }

    private static void resetConfigURL() throws Exception {
        Field instance = ConfigURL.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the loader's background work has come back. */
    public static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public void stop() throws Exception {
        mServer.stop(0);
        System.clearProperty(ConfigURL.KEY_URL_SCORE_API_ROOT);
        System.clearProperty(ConfigURL.KEY_URL_SCORE_STATIC_ROOT);
        resetConfigURL();
    }
}
