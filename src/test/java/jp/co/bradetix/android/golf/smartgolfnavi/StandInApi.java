package jp.co.bradetix.android.golf.smartgolfnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;

import javax.net.ssl.SSLContext;

import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;
import standin.NaviApiServer;

/**
 * Starts the navi API stand-in (stubs/standin) at the root WebApiV4Client uses: the app's
 * API_ROOT_URL once MyApplication has set it, else a free port on this machine. The certificate
 * is the test one of base/http/light, trusted through the javax.net.ssl properties.
 */
public final class StandInApi {

    private static final String P12 = "/jp/co/bradetix/android/golf/base/http/light/localhost.p12";

    private StandInApi() {
    }

    /** TLS for a stand-in, with the test certificate, which this JVM then trusts. */
    static SSLContext tls() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", StandInApi.class.getResource(P12).getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        try (InputStream in = StandInApi.class.getResourceAsStream(P12)) {
            return NaviApiServer.tls(in, "changeit".toCharArray());
        }
    }

    /** What a stand-in answers at the address, which must be 200 of the type: its body. */
    public static byte[] served(String url, String type) throws Exception {
        HttpURLConnection open = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, open.getResponseCode());
        assertTrue(url, open.getContentType().startsWith(type));
        return open.getInputStream().readAllBytes();
    }

    public static HttpsServer start(File data) throws Exception {
        if (System.getProperty("key_url_smartgolfnavi_api_root", "").isEmpty()) {
            try (ServerSocket free = new ServerSocket(0)) {
                System.setProperty("key_url_smartgolfnavi_api_root", "https://localhost:" + free.getLocalPort() + "/");
            }
        }
        return NaviApiServer.start("127.0.0.1", URI.create(WebApiV4Client.getApiRoot()).getPort(), data, tls());
    }
}
