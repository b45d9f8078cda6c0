package jp.co.bradetix.android.golf.score.sync.task;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The score API for the tests: answers each POST with the reply set for the WS number in its body
 * (or for its path when it has none) and keeps what was asked for.
 */
public class ScoreApiServer {
    public final Map<String, String> replies = new HashMap<>();
    public final List<String> asked = new ArrayList<>();
    public final List<String> bodies = new ArrayList<>();
    private final HttpServer mServer;

    ScoreApiServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher ws = Pattern.compile("<WS>(\\d+)</WS>").matcher(body);
            String code = ws.find() ? ws.group(1) : exchange.getRequestURI().getPath();
            asked.add(code);
            bodies.add(body);
            byte[] reply = replies.getOrDefault(code, "<data><error_code>1</error_code></data>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        mServer.start();
    }

    String root() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/v2.5";
    }

    void stop() {
        mServer.stop(0);
    }
}
