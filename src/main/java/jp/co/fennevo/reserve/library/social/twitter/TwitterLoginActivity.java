/*
 * onCreate builds a twitter4j client from the consumer key and secret, fetches a request token on
 * a worker thread, then loads that token's authentication URL into the WebView. When the WebView
 * is sent to the callback URL, onCallback exchanges the verifier for an access token on another
 * worker thread and writes the token to private preferences. Every outcome goes through
 * finishWith, which sets the result and closes the activity on the UI thread. The static helpers
 * read the stored token without starting the activity.
 */
package jp.co.fennevo.reserve.library.social.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Signs the user in to Twitter (OAuth 1.0a) in a WebView of its own and stores the access token
 * and secret. The result is {@link #RESULT_LOGGED_IN} (1111) when they are stored,
 * {@link #RESULT_UNAVAILABLE} (3333) when the service or network fails, and RESULT_CANCELED when
 * the user declines. TwitterHelper.consumerKey / consumerSecret must be set first.
 */
public class TwitterLoginActivity extends Activity {

    /**
     * Both codes differ from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell each
     * outcome apart.
     */
    public static final int RESULT_LOGGED_IN = 1111;
    public static final int RESULT_UNAVAILABLE = 3333;

    private Twitter twitter;
    /**
     * Written by the worker in onCreate and read by the worker in onCallback; the callback URL can
     * only arrive after the page that this token opened.
     */
    private RequestToken requestToken;
    private WebView webView;

    /**
     * Every read and write of the token goes through this one private preferences file.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(TwitterConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** True when an access token and its secret are stored. */
    public static boolean isLoggedIn(Context context) {
        // Both values must be present; a token without its secret counts as logged out.
        return getAccessToken(context) != null && getAccessTokenSecret(context) != null;
    }

    public static String getAccessToken(Context context) {
        // Null when nothing has been stored.
        return preferences(context).getString(TwitterConstants.TOKEN_KEY, null);
    }

    public static String getAccessTokenSecret(Context context) {
        return preferences(context).getString(TwitterConstants.TOKEN_SECRET_KEY, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith(TwitterConstants.CALLBACK_URL)) {
                    // getQueryParameter gives null when the verifier is absent, which onCallback
                    // treats as a decline.
                    onCallback(Uri.parse(url).getQueryParameter(TwitterConstants.OAUTH_VERIFIER_KEY));
                    return true;
                }
                return false;
            }
        });
        setContentView(webView);

        ConfigurationBuilder cb = new ConfigurationBuilder();
        cb.setOAuthConsumerKey(TwitterHelper.consumerKey);
        cb.setOAuthConsumerSecret(TwitterHelper.consumerSecret);
        twitter = new TwitterFactory(cb.build()).getInstance();

        // The token requests use the network, so they run off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    requestToken = twitter.getOAuthRequestToken(TwitterConstants.CALLBACK_URL);
                    final String authorizationUrl = requestToken.getAuthenticationURL();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // loadUrl must run on the UI thread, hence runOnUiThread.
                            webView.loadUrl(authorizationUrl);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, a network error included, ends the activity with
                    // RESULT_UNAVAILABLE.
                    finishWith(RESULT_UNAVAILABLE);
                }
            }
        }).start();
    }

    /** The authorisation page came back to the callback URL, with a verifier unless declined. */
    void onCallback(final String verifier) {
        if (verifier == null) {
            finishWith(RESULT_CANCELED);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Pairs the verifier with the request token fetched in onCreate, using the
                    // same twitter instance.
                    AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                    // apply writes to disk later, but the in-memory values change at once, so
                    // isLoggedIn is already true when the caller gets the result.
                    preferences(TwitterLoginActivity.this).edit()
                            .putString(TwitterConstants.TOKEN_KEY, accessToken.getToken())
                            .putString(TwitterConstants.TOKEN_SECRET_KEY, accessToken.getTokenSecret())
                            .apply();
                    finishWith(RESULT_LOGGED_IN);
                } catch (Exception e) {
                    e.printStackTrace();
                    finishWith(RESULT_UNAVAILABLE);
                }
            }
        }).start();
    }

    private void finishWith(final int resultCode) {
        // Called from worker threads, so setResult and finish are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult(resultCode);
                finish();
            }
        });
    }
}
