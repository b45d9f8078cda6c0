/*
 * Stand-in for the navi API server (the host behind the string API_ROOT_URL and
 * MAINTENANCE_STATUS_URL), which cannot be reached from here. It speaks HTTPS and answers the
 * app's form POSTs to /<api version>/script/<name>.php from a data directory:
 *   <data>/<name>/<selector>.json   where the selector joins the request's key parameters
 *                                   (KEYS below) with '_', e.g. get_nowdata/12_1.json;
 *   <data>/<name>/all.json          for a script without key parameters;
 *   <data>/maintenance.json         for GET /maintenance/status.json;
 *   <data>/files/...                 served as is (the course files listed by get_datalist);
 *   <data>/web/...                   the pages under /<api version>/web/ (and /web/) that the app
 *                                    shows in its web views, served as is as HTML (404 for a page
 *                                    not there).
 * get_golfhouselist answers the clubs of every get_golfhouselist/<country>_<area>_<prefecture>.json
 * that agrees with the values sent (an empty value agrees with any), those whose name holds the
 * keyword when one is sent; a favourites search finds none (the data holds no favourites).
 * "{host}" in a script's reply stands for the host and port the request was sent to, so the file
 * addresses that get_datalist lists lead back to this server.
 * A reply that is not in the data answers {"error":301} (no such golf course / data). The
 * registrations that user_model.php receives are appended to <data>/user_model/registered.txt.
 * Start: java -cp <classes> standin.NaviApiServer <port> <data dir> <PKCS12 key store> <password>
 * stubs/standin/data is a small data set in these layouts (two clubs with their course files: id 12,
 * plan 3, and the partner club id 21, plan 1, with today's pins; get_gdodata also for the score
 * course master's other courses, 1001 and 1002).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class NaviApiServer {

    /** The parameters that select a reply, per script. */
    static final Map<String, String[]> KEYS = new HashMap<>();

    static {
        KEYS.put("get_nowdata", new String[] {"golfId", "courseId"});
        KEYS.put("get_pin_position", new String[] {"golfId", "courseId"});
        KEYS.put("get_pin_expiration_date", new String[] {"golfId"});
        KEYS.put("get_courselist", new String[] {"golfId"});
        KEYS.put("get_datalist", new String[] {"golfId"});
        KEYS.put("get_golfhouse", new String[] {"golfId"});
        KEYS.put("get_gdodata", new String[] {"gcid", "golfId"});
        KEYS.put("get_arealist", new String[] {"countryId"});
        KEYS.put("get_prefecturelist", new String[] {"countryId", "areaId"});
        KEYS.put("get_golfhouselist", new String[] {"countryId", "areaId", "prefecture"});
        KEYS.put("check_serial_code", new String[] {"serialCode"});
    }

    static final byte[] NOT_FOUND = "{\"error\":301}".getBytes(StandardCharsets.UTF_8);

    private final File dataDir;

    NaviApiServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static HttpsServer start(String host, int port, File dataDir, SSLContext tls) throws IOException {
        final NaviApiServer api = new NaviApiServer(dataDir);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(host, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            try {
                api.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /** TLS that serves the key of this PKCS12 store. */
    public static SSLContext tls(InputStream store, char[] password) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(store, password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLSv1.2");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    public static void main(String[] args) throws Exception {
        try (InputStream in = new FileInputStream(args[2])) {
            start("127.0.0.1", Integer.parseInt(args[0]), new File(args[1]), tls(in, args[3].toCharArray()));
        }
        System.out.println("navi API stand-in on https://localhost:" + args[0] + "/ from " + args[1]);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));

        File file;
        if (path.equals("/maintenance/status.json")) {
            file = new File(dataDir, "maintenance.json");
        } else if (path.startsWith("/files/")) {
            file = new File(dataDir, path.substring(1));
        } else if (path.contains("/script/") && path.endsWith(".php")) {
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".php".length());
            if (name.equals("user_model")) {
                register(params);
            }
            if (name.equals("get_golfhouselist")) {
                reply(exchange, clubs(params));
                return;
            }
            file = new File(new File(dataDir, name), selector(name, params) + ".json");
        } else if (path.contains("/web/") && new File(dataDir, path.substring(path.indexOf("/web/") + 1)).isFile()) {
            file = new File(dataDir, path.substring(path.indexOf("/web/") + 1));
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        } else {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] reply = file.isFile() && file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())
                ? Files.readAllBytes(file.toPath()) : NOT_FOUND;
        if (reply != NOT_FOUND && path.endsWith(".php")) {
            reply = new String(reply, StandardCharsets.UTF_8)
                    .replace("{host}", exchange.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8);
        }
        reply(exchange, reply);
    }

    private static void reply(HttpExchange exchange, byte[] reply) throws IOException {
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The golfCourses of get_golfhouselist that agree with the request (see the top). */
    byte[] clubs(Map<String, String> params) throws IOException {
        String[] keys = KEYS.get("get_golfhouselist");
        String keyword = params.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
        StringBuilder found = new StringBuilder();
        File[] lists = new File(dataDir, "get_golfhouselist").listFiles();
        for (File list : lists == null || "true".equals(params.get("favorite")) ? new File[0] : lists) {
            String[] ids = list.getName().replace(".json", "").split("_");
            boolean agrees = ids.length == keys.length;
            for (int i = 0; agrees && i < keys.length; i++) {
                String value = params.getOrDefault(keys[i], "");
                agrees = value.isEmpty() || value.equals(ids[i]);
            }
            Matcher club = Pattern.compile("\\{[^{}]*\"name\":\"([^\"]*)\"[^{}]*\\}")
                    .matcher(new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8));
            while (agrees && club.find()) {
                if (club.group(1).toLowerCase(Locale.ROOT).contains(keyword)) {
                    found.append(found.length() == 0 ? "" : ",").append(club.group());
                }
            }
        }
        return ("{\"golfCourses\":[" + found + "]}").getBytes(StandardCharsets.UTF_8);
    }

    /** The key parameter values joined with '_' (missing or empty ones left out), or "all". */
    static String selector(String name, Map<String, String> params) {
        StringBuilder selector = new StringBuilder();
        for (String key : KEYS.getOrDefault(name, new String[0])) {
            String value = params.get(key);
            if (value != null && !value.isEmpty()) {
                selector.append(selector.length() == 0 ? "" : "_").append(value.replaceAll("[^A-Za-z0-9-]", ""));
            }
        }
        return selector.length() == 0 ? "all" : selector.toString();
    }

    private synchronized void register(Map<String, String> params) throws IOException {
        File dir = new File(dataDir, "user_model");
        dir.mkdirs();
        try (Writer out = new FileWriter(new File(dir, "registered.txt"), true)) {
            out.write(params.get("userId") + "\t" + params.get("serialNo") + "\t" + params.get("modelNo")
                    + "\t" + params.get("applicationVersion") + "\n");
        }
    }

    static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
