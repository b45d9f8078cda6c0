/*
 * Fixed strings for the Twitter OAuth flow: an intent key, the callback URL, a preferences name,
 * the verifier key and the stored token keys.
 */
package jp.co.fennevo.reserve.library.social.twitter;

public class TwitterConstants {
    public static final String TWITTER_OBJECT_KEY = "intent_twitter_object";
    public static final String CALLBACK_URL = "x-oauthflow-twitter://callback";
    public static final String PREFERENCES_NAME = "share_twitter_oauth";
    public static final String OAUTH_VERIFIER_KEY = "oauth_verifier";
    public static final String TOKEN_SECRET_KEY = "share_oauth_token_secret";
    public static final String TOKEN_KEY = "share_oauth_token";
}
