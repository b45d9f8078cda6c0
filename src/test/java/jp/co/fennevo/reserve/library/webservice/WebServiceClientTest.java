/*
 * Runs a local HTTP server to check how WebServiceClient.createPostMethod handles an unauthorized
 * reply. /api answers 200 only when newTokenAccepted is set and the Authorization header carries
 * oauth_token=new; otherwise it answers 401. /token answers whatever tokenReply holds. Each test
 * starts with the session holding the expired pair, so the first POST gets 401 and the client must
 * call the token URL, store the new pair and send again. The tests cover a refresh that works, a
 * refused refresh, a client retrying after an earlier give-up, and a 503 with no body.
 */
package jp.co.fennevo.reserve.library.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.AuthToken;
import account.SessionManager;

/** The score server's 401 makes the client refresh its token and send again. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceClientTest {

    private HttpServer server;
    private String root;
    private String tokenReply;
    private boolean newTokenAccepted = true;

    /**
     * Sends the status with the exact byte count as the length, then the body; closing the stream
     * ends the exchange.
     */
    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back to build root.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            // The trailing & means the token value must be exactly new followed by another
            // parameter, so oauth_token=newer would still get 401.
            boolean fresh = newTokenAccepted && exchange.getRequestHeaders().getFirst("Authorization").contains("oauth_token=new&");
            reply(exchange, fresh ? 200 : 401, fresh ? "<result>ok</result>" : "expired");
        });
        server.createContext("/token", exchange -> reply(exchange, 200, tokenReply));
        server.start();
        root = "http://127.0.0.1:" + server.getAddress().getPort();

        AuthToken token = new AuthToken();
        token.setAccessToken("old");
        token.setRefreshToken("r1");
        // The session is a shared instance, so each test resets it to the expired pair old/r1,
        // which makes every first POST answer 401.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setAuthToken(token);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void unauthorizedRefreshesTheTokenAndSendsAgain() {
        tokenReply = "{\"error_code\":\"0\",\"access_token\":\"new\",\"refresh_token\":\"r2\",\"expires_in\":3600}";

        HttpResponseEntity entity = new WebServiceClient().createPostMethod(RuntimeEnvironment.getApplication(),
                root + "/api", "<data/>", "secret", "client", root + "/token");

        assertEquals(200, entity.getStatusCode());
        // The test expects a newline after the body, although the server sent it without one.
        assertEquals("<result>ok</result>\n", entity.getResult());
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("new", session.getAccessToken());
        assertEquals("r2", session.getRefreshToken());
    }

    @Test
    public void refusedRefreshGivesTheUnauthorizedReply() {
        // A nonzero error_code refuses the refresh; the client is expected to give back the first
        // 401 and its body.
        tokenReply = "{\"error_code\":\"9\"}";

        HttpResponseEntity entity = new WebServiceClient().createPostMethod(RuntimeEnvironment.getApplication(),
                root + "/api", "<data/>", "secret", "client", root + "/token");

        assertEquals(401, entity.getStatusCode());
        assertEquals("expired\n", entity.getResult());
    }

    @Test
    public void aClientWhoseRefreshesRanOutStillRefreshesOnItsNextCall() {
        tokenReply = "{\"error_code\":\"0\",\"access_token\":\"new\",\"refresh_token\":\"r2\",\"expires_in\":3600}";
        WebServiceClient client = new WebServiceClient();

        // the server refuses even the renewed token: the call gives up
        newTokenAccepted = false;
        assertNull(client.createPostMethod(RuntimeEnvironment.getApplication(),
                root + "/api", "<data/>", "secret", "client", root + "/token"));

        // later the session expires again and the server takes a renewed token
        newTokenAccepted = true;
        AuthToken expired = new AuthToken();
        expired.setAccessToken("old");
        expired.setRefreshToken("r1");
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setAuthToken(expired);
        // The same client is used again: the test expects the refused retry above not to stop it
        // from refreshing on this call.
        HttpResponseEntity entity = client.createPostMethod(RuntimeEnvironment.getApplication(),
                root + "/api", "<data/>", "secret", "client", root + "/token");

        assertEquals(200, entity.getStatusCode());
        assertEquals("<result>ok</result>\n", entity.getResult());
    }

    @Test
    public void anErrorWithNoBodyGivesItsStatus() {
        // A length of -1 sends headers only, with no body, so the result is empty and carries no
        // newline.
        server.createContext("/busy", exchange -> exchange.sendResponseHeaders(503, -1));

        HttpResponseEntity entity = new WebServiceClient().createPostMethod(RuntimeEnvironment.getApplication(),
                root + "/busy", "<data/>", "secret", "client", root + "/token");

        assertEquals(503, entity.getStatusCode());
        assertEquals("", entity.getResult());
    }
}
