/*
 * Stand-in for the score server (the hosts behind ConfigURL: the score API, the static feeds, the
 * gear ranking, the friend API and the score-up lessons) and for the URL shortener of the
 * competition invite, none of which can be reached from here. It speaks HTTPS on one port, under
 * these roots:
 *   /MM/..., /GS/...      the score API: XML posts; /GS/getMarshalnaviData picks its work by <WS>;
 *   /static/...           the static feeds and the pages and images they link to, from <data>/static;
 *   /lesson/...           the score-up lessons (tablist.json, listtype_*.json) and their pages, from
 *                         <data>/lesson ({root} in these files stands for the stand-in's own address);
 *   /score/rankingJson    the gear ranking of the asked genre, sex, age and score bands, from the
 *                         products in <data>/ranking/gear.xml; /static/gear/<id>.html names the
 *                         product, /static/gear/<id>.png is <data>/static/gear/product.png;
 *   /friend_list/friend_api  the friend API (<if_id>20</if_id>);
 *   /GS/getGolfCourseImage?gc_id=  a course's photo, <data>/images/<gc_id>.png;
 *   /api-create.php?url=  the URL shortener: answers a short link /s/<n> of its own, which
 *                         redirects to the long one.
 * It does the server's work on what the app sends: members come from <data>/members.xml and sign
 * in on the login page /pg/frlogin.php?mm_sid=&mm_rurl= (<data>/pg/frlogin.html; an unknown login
 * name shows it again with a message), whose form leads a member's login name on to mm_rurl,
 * GET /MM/appRedirect?...&login=<dsloginname>, which redirects to
 * the app's scoreapp:// link with a new token; it keeps tokens, posted rounds (with the handicap
 * from them), friends, competitions (a new code per created one), their members and handicaps and
 * posted live scores, and answers lists, details and the leader board from them; it gives the
 * badges of the catalogue <data>/badges.xml by their rules (rounds posted, screens viewed). A
 * member's booked tee times come from <data>/reservations.xml.
 * Nothing is written to disk: a new start begins with no rounds or competitions. An unknown token
 * answers error_code 6 (invalid token), an unknown competition code status 115, an unknown WS
 * error_code 1, the friend API for an unknown member status_code 1.
 * Start: java -cp <classes> standin.ScoreApiServer <port> <data dir> <PKCS12 key store> <password>
 * stubs/standin/score is a small data set in these layouts.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

public class ScoreApiServer {

    private static final Pattern ELEMENT = Pattern.compile("<([A-Za-z_0-9]+)>([^<]*)</\\1>");
    private static final String INVALID_TOKEN = "<data><error_code>6</error_code><error_text>invalid_token</error_text></data>";
    private static final String DATE_TIME = "yyyy/MM/dd HH:mm:ss.SSS";

    private final File dataDir;
    private final String root;
    private final List<Map<String, String>> members;
    /** access token -> member id ("" for a client token). */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    /** member id -> rounds as posted, with ScoreId, CreateDate and ModifyDate added. */
    private final Map<String, List<Map<String, String>>> rounds = new HashMap<>();
    private final Map<String, List<String>> friends = new HashMap<>();
    private final List<Map<String, String>> catalogue;
    /** The gear ranking's products, with the ranking's date under "created". */
    private final List<Map<String, String>> gear;
    private final String gearDate;
    /** The booking service's tee times, an <api> block each, for the member its <uid> names. */
    private final String reservations;
    /** member id -> the badges earned, each a catalogue entry with its create_date. */
    private final Map<String, List<Map<String, String>>> earned = new HashMap<>();
    private final Map<String, Compe> compes = new LinkedHashMap<>();
    private final List<String> shortLinks = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId = 1000;

    /** A competition as created, with its members (id -> name, handicap) and live scores. */
    static class Compe {
        Map<String, String> fields = new LinkedHashMap<>();
        String courses = "";
        Map<String, String[]> members = new LinkedHashMap<>();
        Map<String, Map<String, String>> scores = new LinkedHashMap<>();
    }

    ScoreApiServer(File dataDir, String root) throws IOException {
        this.dataDir = dataDir;
        this.root = root;
        this.members = blocks(read(new File(dataDir, "members.xml")), "member");
        this.catalogue = blocks(read(new File(dataDir, "badges.xml")), "badge");
        String ranking = read(new File(dataDir, "ranking/gear.xml"));
        this.gear = blocks(ranking, "item");
        this.gearDate = values(ranking).get("created");
        this.reservations = read(new File(dataDir, "reservations.xml"));
    }

    public static HttpsServer start(String host, int port, File dataDir, SSLContext tls) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(host, port), 0);
        final ScoreApiServer api = new ScoreApiServer(dataDir, "https://localhost:" + server.getAddress().getPort());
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

    public static void main(String[] args) throws Exception {
        try (InputStream in = new FileInputStream(args[2])) {
            start("127.0.0.1", Integer.parseInt(args[0]), new File(args[1]), NaviApiServer.tls(in, args[3].toCharArray()));
        }
        System.out.println("score API stand-in on https://localhost:" + args[0] + " from " + args[1]);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = NaviApiServer.parse(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.startsWith("/s/")) {
            int n = Integer.parseInt(path.substring(3));
            exchange.getResponseHeaders().set("Location", n < shortLinks.size() ? location(shortLinks.get(n)) : root + "/");
            exchange.sendResponseHeaders(n < shortLinks.size() ? 302 : 404, -1);
        } else if (path.equals("/api-create.php")) {
            shortLinks.add(query.get("url"));
            reply(exchange, 200, root + "/s/" + (shortLinks.size() - 1));
        } else if (path.equals("/pg/frlogin.php")) {
            Map<String, String> member = find(members, "dsloginname", query.get("login"));
            if (member != null) {
                exchange.getResponseHeaders().set("Location", query.get("mm_rurl") + "&login=" + member.get("dsloginname"));
                exchange.sendResponseHeaders(302, -1);
                return;
            }
            reply(exchange, "text/html; charset=UTF-8", read(new File(dataDir, "pg/frlogin.html"))
                    .replace("{message}", query.containsKey("login") ? "<p>No member has that login name.</p>" : "")
                    .replace("{mm_sid}", escape(query.get("mm_sid")).replace("\"", "&quot;"))
                    .replace("{mm_rurl}", escape(query.get("mm_rurl")).replace("\"", "&quot;")).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/MM/appRedirect")) {
            Map<String, String> member = find(members, "dsloginname", query.get("login"));
            if (member == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String token = newToken(member.get("gdousr_id"));
            exchange.getResponseHeaders().set("Location", "scoreapp://reserve.example/?a=" + token + "&b=3600&c="
                    + member.get("gdousr_id") + "&metrics_id=" + member.get("gdousr_id"));
            exchange.sendResponseHeaders(302, -1);
        } else if (path.startsWith("/static/") || path.startsWith("/lesson/")) {
            File file = new File(dataDir, path.substring(1));
            Map<String, String> product = path.startsWith("/static/gear/")
                    ? find(gear, "id", path.substring(13).replaceAll("\\.(html|png)$", "")) : null;
            if (product != null && path.endsWith(".png")) {
                reply(exchange, "image/png", Files.readAllBytes(new File(dataDir, "static/gear/product.png").toPath()));
            } else if (product != null) {
                String name = escape(product.get("productName"));
                reply(exchange, "text/html; charset=UTF-8", ("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<title>" + name
                        + "</title>\n</head>\n<body>\n<h1>" + name + "</h1>\n</body>\n</html>\n").getBytes(StandardCharsets.UTF_8));
            } else if (!file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
                exchange.sendResponseHeaders(404, -1);
            } else if (path.endsWith(".png")) {
                reply(exchange, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                if (path.endsWith(".html")) {
                    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
                }
                reply(exchange, 200, read(file).replace("{root}", root));
            }
        } else if (path.equals("/GS/getGolfCourseImage")) {
            File file = new File(dataDir, "images/" + String.valueOf(query.get("gc_id")).replaceAll("[^0-9]", "") + ".png");
            if (file.isFile()) {
                reply(exchange, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } else if (path.equals("/score/rankingJson")) {
            reply(exchange, 200, ranking(query));
        } else if (path.equals("/friend_list/friend_api")) {
            reply(exchange, 200, friends(values(body)));
        } else if (path.equals("/MM/createToken")) {
            reply(exchange, 200, tokenJson(newToken("")));
        } else if (path.equals("/MM/refreshToken")) {
            String member = refreshTokens.remove(values(body).get("refresh_token"));
            reply(exchange, 200, member == null ? "{\"error_code\":\"5\",\"error_text\":\"invalid_token\"}"
                    : tokenJson(newToken(member)));
        } else {
            String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
            Matcher token = Pattern.compile("oauth_token=([^&]*)").matcher(auth);
            String member = token.find() ? tokens.get(token.group(1)) : null;
            if (member == null) {
                reply(exchange, 200, INVALID_TOKEN);
            } else {
                reply(exchange, 200, api(path, body, member));
            }
        }
    }

    /**
     * The ranking of the products of the asked genre that golfers of the asked sex, age bands and score
     * bands rank ("0" asks for all; else the settings' numbers, comma-joined), most points first.
     */
    private String ranking(Map<String, String> query) {
        List<Map<String, String>> ranked = new ArrayList<>();
        for (Map<String, String> item : gear) {
            if (item.get("genre").equals(query.get("genre")) && ranks(item, query, "sex") && ranks(item, query, "age")
                    && ranks(item, query, "averageScore")) {
                ranked.add(item);
            }
        }
        ranked.sort((a, b) -> Integer.parseInt(b.get("points")) - Integer.parseInt(a.get("points")));
        StringBuilder out = new StringBuilder("[[");
        for (int i = 0; i < ranked.size(); i++) {
            Map<String, String> item = ranked.get(i);
            String page = root + "/static/gear/" + item.get("id");
            out.append(i == 0 ? "" : ",").append("{\"Ranking\":{\"productName\":\"").append(item.get("productName"))
                    .append("\",\"makerName\":\"").append(item.get("makerName"))
                    .append("\",\"imageUrl\":\"").append(page).append(".png\",\"productUrl\":\"").append(page)
                    .append(".html?car=scoreapp_gear\",\"status\":").append(item.get("status"))
                    .append(",\"rank\":").append(i + 1).append(",\"created\":\"").append(gearDate).append("\"}}");
        }
        return out.append("]]").toString();
    }

    /** Whether the item's bands under the key hold any of the asked ones (comma-joined; "0": all). */
    private static boolean ranks(Map<String, String> item, Map<String, String> query, String key) {
        for (String band : String.valueOf(query.get(key)).split(",")) {
            if (band.equals("0") || ("," + item.get(key) + ",").contains("," + band + ",")) {
                return true;
            }
        }
        return false;
    }

    /** A link as a header value: ASCII as is, any other character as its UTF-8 bytes percent-encoded. */
    static String location(String link) {
        StringBuilder out = new StringBuilder();
        for (byte b : link.getBytes(StandardCharsets.UTF_8)) {
            out.append(b < 0 ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
        }
        return out.toString();
    }

    /** The score API's answer to a post from a signed-in member (or a client token: ""). */
    String api(String path, String body, String member) {
        Map<String, String> in = values(body);
        if (path.equals("/MM/referMemberMarshalnavi")) {
            Map<String, String> profile = find(members, "gdousr_id", member);
            return profile == null ? INVALID_TOKEN : "<data><error_code>0</error_code>" + xml(profile) + "</data>";
        }
        if (path.equals("/GS/getReservedGolfCourse")) {
            StringBuilder out = new StringBuilder("<data><error_code>0</error_code>");
            Matcher booking = Pattern.compile("<api>(.*?)</api>", Pattern.DOTALL).matcher(reservations);
            while (booking.find()) {
                out.append(booking.group(1).contains("<uid>" + in.get("uid") + "</uid>") ? booking.group() : "");
            }
            return out.append("</data>").toString();
        }
        if (path.startsWith("/GS/") && path.contains("Badge")) {
            return badges(path, in, member);
        }
        if (!path.equals("/GS/getMarshalnaviData")) {
            return "<data><error_code>1</error_code></data>";
        }
        String ws = String.valueOf(in.get("WS"));
        switch (ws) {
            case "396":
                return scoreList(in.get("uid"));
            case "397":
                return scoreDown(in);
            case "398":
            case "399":
                return postScore(in, ws.equals("399"));
            case "400":
                return deleteScore(in);
            case "401":
                return handicap(in.get("uid"));
            case "425":
                return compeAlert(in.get("gdousr_id"), in.get("current_date"));
            case "415":
                return compeList(in);
            case "417":
                return "2".equals(in.get("mode")) ? updateCompe(in) : createCompe(in, member);
            case "433":
                return updateHandicaps(in);
            case "427":
                return syncAccount(in);
            default:
                return compeWork(ws, in, member);
        }
    }

    // ---- members, tokens, friends ----

    private String newToken(String member) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, member);
        return token;
    }

    private String tokenJson(String token) {
        String refresh = Long.toHexString(random.nextLong());
        refreshTokens.put(refresh, tokens.get(token));
        return "{\"error_code\":\"0\",\"access_token\":\"" + token + "\",\"refresh_token\":\"" + refresh
                + "\",\"expires_in\":3600}";
    }

    /** Registers the friend_info items of a post, or lists the member's friends when it has none. */
    private String friends(Map<String, String> in) {
        String user = in.get("gdouser_id");
        if (!"20".equals(in.get("if_id")) || find(members, "gdousr_id", user) == null) {
            return "<data><status_code>1</status_code><message>unknown user</message></data>";
        }
        List<String> list = friends.computeIfAbsent(user, k -> new ArrayList<>());
        List<Map<String, String>> posted = blocks(in.get(""), "friend_info");
        if (posted.isEmpty()) {
            return "<data><status_code>0</status_code>" + String.join("", list) + "</data>";
        }
        for (Map<String, String> friend : posted) {
            list.add("<friend_info>" + xml(friend) + "</friend_info>");
        }
        return "<data><status_code>0</status_code></data>";
    }

    // ---- rounds ----

    private String now() {
        return new SimpleDateFormat(DATE_TIME).format(new Date());
    }

    private List<Map<String, String>> rounds(String uid) {
        return rounds.computeIfAbsent(String.valueOf(uid), k -> new ArrayList<>());
    }

    /** The member's round that a post names: free by score id, else by course and day or create date. */
    private Map<String, String> round(Map<String, String> in) {
        String day = in.containsKey("rounddate") ? in.get("rounddate") : in.get("date");
        for (Map<String, String> round : rounds(in.get("uid"))) {
            boolean free = round.containsKey("course");
            if (in.containsKey("scoreid") ? free && round.get("ScoreId").equals(in.get("scoreid"))
                    : !free && round.get("gid").equals(in.get("gid")) && (in.containsKey("createdate")
                    ? round.get("CreateDate").equals(in.get("createdate")) : round.get("rounddate").equals(day))) {
                return round;
            }
        }
        return null;
    }

    private String scoreList(String uid) {
        StringBuilder bank = new StringBuilder("<scorebank>");
        StringBuilder free = new StringBuilder("<scorebank_free>");
        for (Map<String, String> round : rounds(uid)) {
            String day = round.get("rounddate");
            String date = day.substring(0, 4) + "/" + day.substring(4, 6) + "/" + day.substring(6, 8);
            if (round.containsKey("course")) {
                free.append("<Round><score_no>").append(round.get("ScoreId")).append("</score_no><round_date>")
                        .append(date).append("</round_date><gc_name>").append(escape(round.get("course")))
                        .append("</gc_name>");
            } else {
                bank.append("<Round><gc_id>").append(round.get("gid")).append("</gc_id><idx>").append(round.get("idx"))
                        .append("</idx><round_date>").append(date).append(" 00:00:00</round_date>");
            }
            (round.containsKey("course") ? free : bank).append("<modify_datetime>").append(round.get("ModifyDate"))
                    .append("</modify_datetime><create_datetime>").append(round.get("CreateDate"))
                    .append("</create_datetime></Round>");
        }
        return "<data><error_code>0</error_code>" + bank + "</scorebank>" + free + "</scorebank_free></data>";
    }

    /** One round in the download form: its posted fields, the renamed ones and a block per hole. */
    private String scoreDown(Map<String, String> in) {
        Map<String, String> round = round(in);
        if (round == null) {
            return "<data><error_code>0</error_code><Total>0</Total><Status>1</Status></data>";
        }
        String cd = round.containsKey("course") ? "Name" : "Cd";
        String[][] renamed = {{"course", "GName"}, {"green", "GreenCd"}, {"tee", "TeeCd"}, {"frontcourse", "FrontCourse" + cd},
                {"frontinout", "FrontInoutType"}, {"backcourse", "BackCourse" + cd}, {"backinout", "BackInoutType"},
                {"extracourse", "OtherCourse" + cd}, {"extrainout", "OtherInoutType"}};
        StringBuilder out = new StringBuilder("<data><error_code>0</error_code><Total>1</Total><Status>1</Status><Round>");
        for (Map.Entry<String, String> field : round.entrySet()) {
            String name = field.getKey();
            for (String[] rename : renamed) {
                name = name.equals(rename[0]) ? rename[1] : name;
            }
            if (!name.matches("(front|back|extra)(score|pat|par|yard|fairway|ob|bunker|penalty)|mode|createdate")) {
                out.append('<').append(name).append('>').append(escape(field.getValue())).append("</").append(name).append('>');
            }
        }
        String[][] nines = {{"front", "FrontScore"}, {"back", "BackScore"}, {"extra", "OtherScore"}};
        String[][] holes = {{"yard", "Yard"}, {"par", "Par"}, {"score", "Score"}, {"pat", "Pat"}, {"fairway", "Fairway"},
                {"ob", "OB"}, {"bunker", "Bunker"}, {"penalty", "Penalty"}};
        for (String[] nine : nines) {
            if (round.get(nine[0] + "score") == null) {
                continue;
            }
            for (int hole = 0; hole < 9; hole++) {
                out.append('<').append(nine[1]).append('>');
                for (String[] item : holes) {
                    String[] values = String.valueOf(round.get(nine[0] + item[0])).split(",");
                    String value = hole < values.length && !values[hole].equals("null") ? values[hole] : "";
                    out.append('<').append(item[1]).append('>').append(value).append("</").append(item[1]).append('>');
                }
                out.append("</").append(nine[1]).append('>');
            }
        }
        return out.append("</Round></data>").toString();
    }

    private String postScore(Map<String, String> in, boolean free) {
        String compe = in.get("compe_code");
        if (compe != null && !compe.isEmpty() && !compes.containsKey(compe)) {
            return "<data><error_code>0</error_code><status>104</status></data>";
        }
        Map<String, String> round = free && "0".equals(in.get("scoreid")) ? null : round(in);
        if (round == null) {
            round = new LinkedHashMap<>();
            round.put("ScoreId", String.valueOf(++lastId));
            round.put("CreateDate", now());
            rounds(in.get("uid")).add(round);
        }
        for (Map.Entry<String, String> field : in.entrySet()) {
            if (!field.getKey().matches("WS|workflow_name|response_type|scoreid|")) {
                round.put(field.getKey(), field.getValue());
            }
        }
        round.put("ModifyDate", now());
        return "<data><error_code>0</error_code><status>1</status><ScoreId>" + round.get("ScoreId") + "</ScoreId><CreateDate>"
                + round.get("CreateDate") + "</CreateDate><ModifyDate>" + round.get("ModifyDate") + "</ModifyDate>"
                + award(in.get("uid"), "rounds", rounds(in.get("uid")).size()) + "</data>";
    }

    private String deleteScore(Map<String, String> in) {
        Map<String, String> round = round(in);
        return "<data><error_code>0</error_code><status>" + (rounds(in.get("uid")).remove(round) ? 1 : 0)
                + "</status></data>";
    }

    /** The member's handicap: the mean of (gross - course rate) over the course rounds with a rate. */
    private String handicap(String uid) {
        double sum = 0;
        int count = 0;
        for (Map<String, String> round : rounds(uid)) {
            double rate = parse(round.get("courserate"));
            if (rate > 0 && round.containsKey("frontscore") && round.containsKey("backscore")) {
                sum += total(round.get("frontscore")) + total(round.get("backscore")) - rate;
                count++;
            }
        }
        if (count == 0) {
            return "<data><error_code>0</error_code><show_hdcp></show_hdcp><real_hdcp></real_hdcp></data>";
        }
        double real = Math.round(sum / count * 10) / 10.0;
        return "<data><error_code>0</error_code><show_hdcp>" + Math.round(real) + "</show_hdcp><real_hdcp>" + real
                + "</real_hdcp></data>";
    }

    // ---- badges ----

    /**
     * Gives the member the catalogue's badges of that rule not yet earned (rounds: once the posted
     * rounds reach badge_target; view0/view1: on viewing the lessons / the gear ranking) and
     * answers them in the form of a post's or a view's reply.
     */
    private String award(String member, String rule, int count) {
        List<Map<String, String>> mine = earned.computeIfAbsent(String.valueOf(member), k -> new ArrayList<>());
        StringBuilder out = new StringBuilder();
        for (Map<String, String> badge : catalogue) {
            if (badge.get("earned_by").equals(rule) && count >= parse(badge.get("badge_target"))
                    && find(mine, "badge_id", badge.get("badge_id")) == null) {
                Map<String, String> got = new LinkedHashMap<>(badge);
                got.put("create_date", now());
                mine.add(got);
                out.append(badgeXml(got, "badge_id", "badge_type", "badge_image", "badge_name", "badge_desc", "create_date")
                        .replace("create_date>", "modified_date>"));
            }
        }
        return out.toString();
    }

    private static String badgeXml(Map<String, String> badge, String... fields) {
        StringBuilder out = new StringBuilder("<badge>");
        for (String field : fields) {
            // an earned badge has reached its target: badge_real equals badge_target (0 of 0 for a view)
            String value = badge.get(field.equals("badge_type_id") ? "badge_type" : field.equals("badge_real") ? "badge_target" : field);
            out.append('<').append(field).append('>').append(escape(value))
                    .append("</").append(field).append('>');
        }
        return out.append("</badge>").toString();
    }

    private String badges(String path, Map<String, String> in, String member) {
        if (path.equals("/GS/getViewBadge")) {
            return "<data><error_code>0</error_code><status>1</status>" + award(member, "view" + in.get("view_type"), 0) + "</data>";
        }
        List<Map<String, String>> mine = earned.getOrDefault(member, new ArrayList<>());
        StringBuilder out = new StringBuilder("<data><error_code>0</error_code><status>1</status>");
        if (path.equals("/GS/getListBadge")) {
            out.append("<total_badge>").append(mine.size()).append("</total_badge>");
        }
        for (Map<String, String> badge : mine) {
            if (path.equals("/GS/getListBadge")) {
                out.append(badgeXml(badge, "badge_id", "badge_type_id", "badge_real", "badge_name", "badge_image", "badge_target"));
            } else if (badge.get("badge_type").equals(in.get("badge_type"))) {
                out.append(badgeXml(badge, "badge_id", "badge_image", "create_date", "badge_name", "badge_desc"));
            }
        }
        return out.append("</data>").toString();
    }

    // ---- competitions ----

    private static final String[] COMPE_FIELDS = {"compe_code", "compe_name", "play_date", "compe_owner", "compe_owner_name",
            "gc_id", "idx", "gc_name", "weather", "wind", "peoria_rule", "net_ranking", "double_par_cut", "handicap_max36",
            "handicap_lock"};
    static final int MAX_MEMBERS = 50;

    private static String api(String status, String content) {
        return "<data><api><error_code>0</error_code><status>" + status + "</status>" + content + "</api></data>";
    }

    /** A new member id for a guest (no account) or a companion a member adds. */
    private String newMemberId(String prefix) {
        return prefix + ++lastId;
    }

    private String createCompe(Map<String, String> in, String member) {
        Compe compe = new Compe();
        String owner = in.get("compe_owner");
        String name = in.get("compe_owner_name");
        if (owner == null || owner.isEmpty()) {
            if (!member.isEmpty()) {
                return api("118", "");
            }
            owner = newMemberId("g");
            name = name == null || name.isEmpty() ? "Guest" : name;
        } else if (!member.isEmpty() && !member.equals(owner)) {
            return api("118", "");
        }
        String code; // five lower-case letters and digits, as the app's join field takes them
        do {
            code = "";
            for (int i = 0; i < 5; i++) {
                code += "abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31));
            }
        } while (compes.containsKey(code));
        compes.put(code, compe);
        in.put("compe_code", code);
        in.put("compe_owner", owner);
        in.put("compe_owner_name", name);
        compe.members.put(owner, new String[] {name, "0"});
        return updateCompe(in);
    }

    private String updateCompe(Map<String, String> in) {
        Compe compe = compes.get(in.get("compe_code"));
        if (compe == null) {
            return api("115", "");
        }
        if (compe.fields.containsKey("compe_owner") && !compe.fields.get("compe_owner").equals(in.get("compe_owner"))) {
            return api("118", "");
        }
        for (String field : COMPE_FIELDS) {
            compe.fields.put(field, in.get(field));
        }
        String day = String.valueOf(in.get("play_date"));
        compe.fields.put("play_date", day.length() == 8 ? day.substring(0, 4) + "/" + day.substring(4, 6) + "/"
                + day.substring(6) : day);
        StringBuilder courses = new StringBuilder();
        for (Map<String, String> course : blocks(in.get(""), "course")) {
            courses.append("<course>").append(xml(course)).append("</course>");
        }
        compe.courses = courses.toString();
        String owner = compe.fields.get("compe_owner");
        return api("1", "<compe_code>" + in.get("compe_code") + "</compe_code><current_id>" + owner + "</current_id><current_name>"
                + escape(compe.members.get(owner)[0]) + "</current_name>");
    }

    /** The competition in the detail form, seen by the member "current". */
    private String compeDetail(Compe compe, String current) {
        Map<String, String> fields = new LinkedHashMap<>(compe.fields);
        fields.put("member_total", String.valueOf(compe.members.size()));
        String[] name = compe.members.get(current);
        return api("1", xml(fields) + compe.courses + "<current_id>" + escape(current) + "</current_id><current_name>"
                + escape(name == null ? "" : name[0]) + "</current_name>");
    }

    /** The WS that work on one competition, named by its compe_code. */
    private String compeWork(String ws, Map<String, String> in, String member) {
        Compe compe = compes.get(in.get("compe_code"));
        String user = in.get("gdousr_id");
        if (!ws.matches("41[6-9]|42[02346]")) {
            return "<data><error_code>1</error_code></data>";
        }
        if (compe == null) {
            return ws.equals("423") ? "{\"error_code\":\"0\",\"status\":\"0\"}" : api("115", "");
        }
        boolean owner = compe.fields.get("compe_owner").equals(user);
        switch (ws) {
            case "416":
                return compeDetail(compe, user);
            case "418":
                if (user == null || user.isEmpty()) {
                    user = newMemberId(member.isEmpty() ? "g" : "m"); // a guest, or one a member adds by name
                } else if (compe.members.containsKey(user)) {
                    return api("116", "");
                }
                if (compe.members.size() >= MAX_MEMBERS) {
                    return api("119", "");
                }
                String name = in.get("gdousr_name");
                compe.members.put(user, new String[] {name == null || name.isEmpty() ? "Guest" : name, "0"});
                return compeDetail(compe, user);
            case "419":
                if (!owner) {
                    return api("2", "");
                }
                compes.values().remove(compe);
                return api("1", "<compe_code>" + in.get("compe_code") + "</compe_code>");
            case "420":
                String leaving = in.containsKey("members_id") ? in.get("members_id") : user;
                for (String id : leaving.split(",")) {
                    if (!id.trim().equals(compe.fields.get("compe_owner")) && (owner || id.trim().equals(user))) {
                        compe.members.remove(id.trim());
                        compe.scores.remove(id.trim());
                    }
                }
                return api("1", "<compe_code>" + in.get("compe_code") + "</compe_code>");
            case "422":
                StringBuilder list = new StringBuilder();
                for (Map.Entry<String, String[]> entry : compe.members.entrySet()) {
                    list.append("<member><gdousr_id>").append(escape(entry.getKey())).append("</gdousr_id><gdousr_name>")
                            .append(escape(entry.getValue()[0])).append("</gdousr_name><handicap>").append(entry.getValue()[1])
                            .append("</handicap></member>");
                }
                return api("1", list.toString());
            case "423":
                return postLiveScore(compe, in);
            case "424":
                return leaderBoard(compe, "1".equals(in.get("type_rank")));
            default: // 426: a companion joins under the member who plays with them; a member by that name is that one
                for (Map.Entry<String, String[]> known : compe.members.entrySet()) {
                    if (known.getValue()[0].equals(in.get("gdousr_name"))) {
                        return api("1", "<arr_ids>" + known.getKey() + "</arr_ids>");
                    }
                }
                if (compe.members.size() >= MAX_MEMBERS) {
                    return api("119", "");
                }
                String id = newMemberId("m");
                compe.members.put(id, new String[] {in.get("gdousr_name"), "0"});
                return api("1", "<arr_ids>" + id + "</arr_ids>");
        }
    }

    private String updateHandicaps(Map<String, String> in) {
        Compe compe = compes.get(in.get("compe_code"));
        if (compe == null) {
            return api("115", "");
        }
        for (Map<String, String> member : blocks(in.get(""), "member")) {
            String[] known = compe.members.get(member.get("gdousr_id"));
            if (known != null) {
                known[1] = member.get("handicap");
            }
        }
        return api("1", "<compe_code>" + in.get("compe_code") + "</compe_code>");
    }

    /** Moves a guest's competitions to the account the guest signed in to. */
    private String syncAccount(Map<String, String> in) {
        String guest = in.get("guest_id");
        String user = in.get("gdousr_id");
        for (Compe compe : compes.values()) {
            String[] member = compe.members.remove(guest);
            if (member != null) {
                compe.members.put(user, new String[] {in.get("gdousr_name"), member[1]});
                if (compe.scores.containsKey(guest)) {
                    compe.scores.put(user, compe.scores.remove(guest));
                }
            }
            if (guest.equals(compe.fields.get("compe_owner"))) {
                compe.fields.put("compe_owner", user);
                compe.fields.put("compe_owner_name", in.get("gdousr_name"));
            }
        }
        return api("1", "");
    }

    private List<Map.Entry<String, Compe>> compesOf(String user) {
        List<Map.Entry<String, Compe>> list = new ArrayList<>();
        for (Map.Entry<String, Compe> compe : compes.entrySet()) {
            if (compe.getValue().members.containsKey(user)) {
                list.add(compe);
            }
        }
        return list;
    }

    private static String day(Compe compe) {
        return String.valueOf(compe.fields.get("play_date")).replace("/", "");
    }

    private String compeAlert(String user, String today) {
        int coming = 0;
        List<Map.Entry<String, Compe>> mine = compesOf(user);
        for (Map.Entry<String, Compe> compe : mine) {
            coming += day(compe.getValue()).compareTo(String.valueOf(today)) >= 0 ? 1 : 0;
        }
        return api("1", "<compe_number>" + coming + "</compe_number><compe_type_alert>" + (coming > 0 ? 2 : 0)
                + "</compe_type_alert><exists_status>" + (mine.isEmpty() ? 0 : 1) + "</exists_status>");
    }

    /** The member's competitions, past (compe_type 1) or from today on (2), a page at a time. */
    private String compeList(Map<String, String> in) {
        List<Compe> chosen = new ArrayList<>();
        for (Map.Entry<String, Compe> compe : compesOf(in.get("gdousr_id"))) {
            boolean past = day(compe.getValue()).compareTo(String.valueOf(in.get("current_date"))) < 0;
            if (past == "1".equals(in.get("compe_type"))) {
                chosen.add(compe.getValue());
            }
        }
        int size = Math.max(1, (int) parse(in.get("page_size")));
        int from = Math.max(0, ((int) parse(in.get("page_index")) - 1) * size);
        StringBuilder out = new StringBuilder("<total_all>" + chosen.size() + "</total_all>");
        for (Compe compe : chosen.subList(Math.min(from, chosen.size()), Math.min(from + size, chosen.size()))) {
            out.append("<compe>");
            for (String field : new String[] {"compe_code", "compe_name", "play_date", "gc_id", "gc_name", "weather", "wind"}) {
                out.append('<').append(field).append('>').append(escape(compe.fields.get(field))).append("</").append(field).append('>');
            }
            out.append("<member_total>").append(compe.members.size()).append("</member_total></compe>");
        }
        return api("1", out.toString());
    }

    /** Keeps the scores a live post carries for the member and for each companion it names. */
    private String postLiveScore(Compe compe, Map<String, String> in) {
        String[] ids = String.valueOf(in.get("member_id")).split(",");
        String[] players = new String[ids.length + 1];
        players[0] = in.get("gdousr_id");
        System.arraycopy(ids, 0, players, 1, ids.length);
        for (int i = 0; i < players.length; i++) {
            if (!compe.members.containsKey(players[i].trim())) {
                continue;
            }
            Map<String, String> card = new HashMap<>();
            for (String side : new String[] {"front", "back"}) {
                card.put(side + "_scores", in.get(side + "_scores" + (i == 0 ? "" : "_member" + i)));
                for (String key : new String[] {"_pars", "_course_id_no", "_inout_type"}) {
                    card.put(side + key, in.get(side + key));
                }
            }
            compe.scores.put(players[i].trim(), card);
        }
        return "{\"error_code\":\"0\",\"status\":\"1\"}";
    }

    /**
     * Each member's gross and net over the holes played (double par at most per hole with
     * double_par_cut), ranked by their sum against the par of those holes; net takes the
     * handicap: with peoria_rule the new Peoria one from the hidden holes played (their sum scaled
     * to the holes played, less par, x 0.8; 12 of 18 holes: sum x 1.5 - par), else the
     * competition's; at most 36 with handicap_max36.
     */
    private String leaderBoard(Compe compe, boolean net) {
        Map<String, String> courses = new HashMap<>();
        for (Map<String, String> course : blocks(compe.courses, "course")) {
            courses.put(course.get("course_id_no") + "/" + course.get("inout_type"), course.get("hidden_holes"));
            courses.put(course.get("course_id_no") + "/" + course.get("inout_type") + "/name", course.get("course_name"));
        }
        List<String[]> rows = new ArrayList<>();
        for (Map.Entry<String, String[]> member : compe.members.entrySet()) {
            Map<String, String> card = compe.scores.getOrDefault(member.getKey(), new HashMap<>());
            int gross = 0;
            int par = 0;
            int played = 0;
            int hidden = 0;
            int hiddenPlayed = 0;
            StringBuilder out = new StringBuilder();
            for (String side : new String[] {"front", "back"}) {
                String course = card.get(side + "_course_id_no") + "/" + card.get(side + "_inout_type");
                List<String> hiddens = List.of(String.valueOf(courses.get(course)).replace(" ", "").split(","));
                String[] scores = String.valueOf(card.get(side + "_scores")).split(",");
                String[] pars = String.valueOf(card.get(side + "_pars")).split(",");
                for (int hole = 0; hole < scores.length && hole < pars.length; hole++) {
                    int score = (int) parse(scores[hole]);
                    int holePar = (int) parse(pars[hole]);
                    if (score > 0) {
                        score = "1".equals(compe.fields.get("double_par_cut")) ? Math.min(score, 2 * holePar) : score;
                        gross += score;
                        par += holePar;
                        played++;
                        if (hiddens.contains(String.valueOf(hole + 1))) {
                            hidden += score;
                            hiddenPlayed++;
                        }
                    }
                }
                for (String key : new String[] {"_scores", "_pars"}) {
                    out.append('<').append(side).append(key).append('>').append(card.getOrDefault(side + key, ""))
                            .append("</").append(side).append(key).append('>');
                }
                out.append('<').append(side).append("_course_name>").append(escape(courses.get(course + "/name")))
                        .append("</").append(side).append("_course_name><").append(side).append("_hidden_holes>")
                        .append(String.join(",", hiddens).replace("null", "")).append("</").append(side).append("_hidden_holes>");
            }
            double hdcp = !"1".equals(compe.fields.get("peoria_rule")) ? parse(member.getValue()[1])
                    : hiddenPlayed == 0 ? 0 : Math.max(0, (hidden * (double) played / hiddenPlayed - par) * 0.8);
            hdcp = "1".equals(compe.fields.get("handicap_max36")) ? Math.min(hdcp, 36) : hdcp;
            String shown = hdcp == Math.rint(hdcp) ? String.valueOf((int) hdcp) : String.valueOf(Math.round(hdcp * 10) / 10.0);
            double key = played == 0 ? Double.MAX_VALUE : gross - par - (net ? hdcp * played / 18 : 0);
            rows.add(new String[] {String.valueOf(key), "<current_hole>" + played + "</current_hole><gdousr_id>"
                    + escape(member.getKey()) + "</gdousr_id><gdousr_name>" + escape(member.getValue()[0]) + "</gdousr_name><gross>"
                    + (played == 0 ? "" : gross) + "</gross><display_scores>1</display_scores><hdcp>" + shown + "</hdcp><net>"
                    + (played == 0 ? "" : String.valueOf(Math.round((gross - hdcp) * 10) / 10.0).replace(".0", "")) + "</net>"
                    + out});
        }
        rows.sort((a, b) -> Double.compare(Double.parseDouble(a[0]), Double.parseDouble(b[0])));
        StringBuilder members = new StringBuilder();
        for (int i = 0, rank = 1; i < rows.size(); i++) {
            rank = i > 0 && rows.get(i)[0].equals(rows.get(i - 1)[0]) ? rank : i + 1;
            members.append("<member><ranks>").append(rank).append("</ranks>").append(rows.get(i)[1]).append("</member>");
        }
        Map<String, String> fields = new LinkedHashMap<>(compe.fields);
        fields.put("member_total", String.valueOf(compe.members.size()));
        return api("1", xml(fields) + compe.courses + members);
    }

    // ---- XML ----

    /** The leaf elements of a post by name (the last of a name wins); "" holds the whole text. */
    static Map<String, String> values(String xml) {
        Map<String, String> values = new LinkedHashMap<>();
        Matcher element = ELEMENT.matcher(xml);
        while (element.find()) {
            values.put(element.group(1), unescape(element.group(2)));
        }
        values.put("", xml);
        return values;
    }

    /** The leaf values of each <tag> block in the text. */
    static List<Map<String, String>> blocks(String xml, String tag) {
        List<Map<String, String>> list = new ArrayList<>();
        Matcher block = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        while (block.find()) {
            Map<String, String> values = values(block.group(1));
            values.remove("");
            list.add(values);
        }
        return list;
    }

    static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> item : list) {
            if (item.get(key) != null && item.get(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    static String xml(Map<String, String> values) {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> value : values.entrySet()) {
            out.append('<').append(value.getKey()).append('>').append(escape(value.getValue()))
                    .append("</").append(value.getKey()).append('>');
        }
        return out.toString();
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    static int total(String scores) {
        int total = 0;
        for (String score : String.valueOf(scores).split(",")) {
            total += Math.max(0, (int) parse(score));
        }
        return total;
    }

    static double parse(String number) {
        try {
            return Double.parseDouble(number.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
