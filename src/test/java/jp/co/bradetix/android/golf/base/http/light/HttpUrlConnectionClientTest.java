/*
 * Checks the HTTP client against a real TLS server started on the loopback address for each test.
 * startServer points the JVM trust-store properties at the same PKCS12 file the server uses as its
 * identity, then registers two handlers: one echoes the method, query and body, the other answers
 * 404 with no body. Each test builds a Request, runs it through the client from HttpClientFactory
 * with the TEXT handler, and checks the echoed text or the thrown IOException. stopServer shuts
 * the server down and puts the trust properties back as they were, so other tests in the same JVM
 * see them unchanged.
 */
package jp.co.bradetix.android.golf.base.http.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the client against a TLS server on this machine whose certificate the test trusts. */
@RunWith(RobolectricTestRunner.class)
public class HttpUrlConnectionClientTest {

    /**
     * One password serves both to load the key store and to unlock its key, so it must match the
     * one the PKCS12 file was written with.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();
    /**
     * These are the standard JSSE system properties that the default trust manager reads;
     * startServer fills them by index from its trust array.
     */
    private static final String[] TRUST_KEYS = {
            "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};
    /**
     * Holds what System.setProperty returned for each key, which is the previous value or null
     * when the property was unset.
     */
    private final String[] savedTrust = new String[TRUST_KEYS.length];
    private HttpsServer server;
    private String root;

    /**
     * Collects all bytes before decoding, so a UTF-8 character split across two 1024-byte reads
     * still decodes whole.
     */
    private static String readAll(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = input.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Before
    public void startServer() throws Exception {
        // Entries line up by index with TRUST_KEYS: file path, password, store type. getPath only
        // gives a usable file path while the resource lies on the file system.
        String[] trust = {getClass().getResource("localhost.p12").getPath(), "changeit", "PKCS12"};
        for (int i = 0; i < TRUST_KEYS.length; i++) {
            savedTrust[i] = System.setProperty(TRUST_KEYS[i], trust[i]);
        }

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("localhost.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        // Only key managers are passed; null trust managers and null randomness make the context
        // fall back to the defaults.
        SSLContext tls = SSLContext.getInstance("TLSv1.2");
        tls.init(kmf.getKeyManagers(), null, null);

        // Port 0 lets the system pick a free port, and a backlog of 0 asks for the system default.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // For the POST test this builds "POST id=7 name=Tee+Shot&memo=a%26b": getQuery
                // gives the query part and the form body is passed through as received.
                String reply = exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery()
                        + " " + readAll(exchange.getRequestBody());
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                // The length given is the byte count, which is what the client reads; it can
                // differ from the string length once the text holds non-ASCII characters.
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.createContext("/missing", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A length of -1 sends no body, so the client gets a bare 404.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        // The real port is read back after the bind because 0 was requested; the URL names
        // localhost instead of the numeric address.
        root = "https://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        for (int i = 0; i < TRUST_KEYS.length; i++) {
            // A null saved value means the key was unset before, and System.setProperty rejects a
            // null value, so the key is cleared instead.
            if (savedTrust[i] == null) {
                System.clearProperty(TRUST_KEYS[i]);
            } else {
                System.setProperty(TRUST_KEYS[i], savedTrust[i]);
            }
        }
    }

    /**
     * Ignores the status and length and returns the whole body as UTF-8 text.
     */
    private static final ResponseHandler2<String> TEXT = new ResponseHandler2<String>() {
        @Override
        public String handle(int statusCode, long contentLength, InputStream input) throws IOException {
            return readAll(input);
        }
    };

    @Test
    public void postSendsTheFormBodyAndQuery() throws Exception {
        // The URL parameter ends up in the query and the two entities in the form body, where the
        // space comes out as "+" and the "&" as "%26".
        Request request = new RequestBuilder()
                .setUrl(root + "/echo")
                .setMethod(HttpMethod.POST)
                .addUrlParam("id", "7")
                .addEntity("name", "Tee Shot")
                .addEntity("memo", "a&b")
                .build();

        Response2<String> response = HttpClientFactory.create().execute(request, TEXT);

        assertEquals(200, response.statusCode);
        assertEquals("POST id=7 name=Tee+Shot&memo=a%26b", response.body);
    }

    @Test
    public void errorStatusIsThrown() throws Exception {
        Request request = new RequestBuilder().setUrl(root + "/missing").setMethod(HttpMethod.GET).build();
        try {
            // The client raises an IOException for the 404 before the response handler is called.
            HttpClientFactory.create().execute(request, TEXT);
            fail("no exception for 404");
        } catch (IOException expected) {
            // the handler never sees an error body
        }
    }
}
