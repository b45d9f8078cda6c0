package jp.co.bradetix.android.golf.smartgolfnavi;

import android.content.Context;
import android.net.Uri;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;


import account.AuthToken;
import account.SessionManager;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import standin.ScoreApiServer;

/**
 * Starts the score server's stand-in (stubs/standin/ScoreApiServer) on a free port of this
 * machine and points ConfigURL at it: the System properties key_url_score_api_root,
 * key_url_score_static_root, key_url_score_gear_ranking_root, key_url_score_friend_list,
 * key_url_score_up_root, key_url_shortener and key_url_score_login (its sign-in page), with
 * ConfigURL's instance rebuilt so that it reads them. The certificate is the test one of
 * base/http/light, trusted through the javax.net.ssl properties.
 * <pre>
 *   HttpsServer score = ScoreStandInApi.start(new File("stubs/standin/score"));
 *   try {
 *       String link = ScoreStandInApi.signInLink(score, "taro"); // the login page's redirect
 *       ... hand link to the sign-in dialog's WebViewClient, then use the app ...
 *   } finally {
 *       ScoreStandInApi.stop(score); // clears the properties again
 *   }
 * </pre>
 * Each start begins with the data folder's members and feeds and no rounds or competitions.
 */
public final class ScoreStandInApi {

    private static final String[] KEYS = {ConfigURL.KEY_URL_SCORE_API_ROOT, ConfigURL.KEY_URL_SCORE_STATIC_ROOT,
            ConfigURL.KEY_URL_SCORE_GEAR_RANKING_ROOT, ConfigURL.KEY_URL_SCORE_FRIEND_LIST,
            ConfigURL.KEY_URL_SCORE_UP_ROOT, ConfigURL.KEY_URL_SHORTENER, ConfigURL.KEY_URL_SCORE_LOGIN};

    private ScoreStandInApi() {
    }

    public static HttpsServer start(File data) throws Exception {
        HttpsServer server = ScoreApiServer.start("127.0.0.1", 0, data, StandInApi.tls());
        String root = root(server);
        String[] values = {root, root + "/static/", root + "/score/", root + "/friend_list/friend_api",
                root + "/lesson/", root + "/api-create.php", root + "/pg/frlogin.php?mm_sid=YOUR_SITE_ID&mm_rurl="};
        for (int i = 0; i < KEYS.length; i++) {
            System.setProperty(KEYS[i], values[i]);
        }
        resetConfigURL();
        return server;
    }

    /** The scoreapp:// link that the login page leads a member with this login name to. */
    public static String signInLink(HttpsServer server, String login) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(root(server) + "/MM/appRedirect?app_type=scoreapp"
                + "&redirect_type=direct&login=" + login).openConnection();
        connection.setInstanceFollowRedirects(false);
        try {
            return connection.getResponseCode() == 302 ? connection.getHeaderField("Location") : null;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Signs the member with this login name in, as the sign-in dialog does with the login page's
     * link (DialogSocialLoginTest takes that path): the session holds the stand-in's token, the
     * member's id and, as its name, the login name.
     */
    public static void signIn(HttpsServer server, Context context, String login) throws Exception {
        Uri link = Uri.parse(signInLink(server, login).replace("scoreapp://reserve.example/", "scoreapp://reserve.example"));
        AuthToken token = new AuthToken();
        token.setAccessToken(link.getQueryParameter("a"));
        token.setExpiresIn(Long.parseLong(link.getQueryParameter("b")));
        token.setGdoUserId(link.getQueryParameter("c"));
        token.setUserName(login);
        SessionManager.getInstance(context).saveToken(token);
    }

    /** Stops the stand-in and takes its settings away again. */
    public static void stop(HttpsServer server) throws Exception {
        server.stop(0);
        for (String key : KEYS) {
            System.clearProperty(key);
        }
        resetConfigURL();
    }

    private static String root(HttpsServer server) {
        return "https://localhost:" + server.getAddress().getPort();
    }

    /** ConfigURL reads its settings once, when its instance is built. */
    private static void resetConfigURL() throws Exception {
        Field instance = ConfigURL.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
