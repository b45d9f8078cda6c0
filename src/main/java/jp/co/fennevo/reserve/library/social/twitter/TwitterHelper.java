/*
 * Posts a tweet, either text only or with an image file, through twitter4j configured from the
 * static consumer key and secret plus the access token and secret read from TwitterLoginActivity.
 * Each method checks its input and login state on the calling thread, then runs the network call
 * on a new thread and hands the outcome back through runOnUiThread, so the context must be an
 * Activity. consumerKey and consumerSecret must be set before either call.
 */
package jp.co.fennevo.reserve.library.social.twitter;

import android.app.Activity;
import android.content.Context;

import app.util.ResultMessages;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterHelper {

    private static final String TAG = "HelperMethods";
    /**
     * Empty by default; both are read each time a configuration is built, so set them before the
     * first post.
     */
    public static String consumerKey = "";
    public static String consumerSecret = "";

    /**
     * Tweet with a file path with photo
     *
     * @param twObject : TwitterShareObject contains photo path and caption
     * @param listener :   Callback
     */
    public static void shareWithPhoto(final TwitterShareObject twObject, final TwitterListener listener) {

        if (twObject == null || twObject.path == null) {
            // Invalid input is reported through onError at once, on the caller's thread.
            listener.onError(ResultMessages.ERROR_MESSAGE + " :  + twObject == null or twObject.path == null");
            return;
        }

        // Requires an authorized user
        if (!TwitterLoginActivity.isLoggedIn(twObject.context)) {
            // Being logged out is reported through onComplete with ERROR_MESSAGE, not through
            // onError.
            listener.onComplete(ResultMessages.ERROR_MESSAGE);
            return;
        }

        // The context is cast here, so a context that is not an Activity throws ClassCastException
        // before any thread starts.
        final Activity activity = (Activity) twObject.context;

        ConfigurationBuilder cb = new ConfigurationBuilder();
        cb.setOAuthConsumerKey(consumerKey);
        cb.setOAuthConsumerSecret(consumerSecret);
        // The user's token and secret come from TwitterLoginActivity for this context.
        cb.setOAuthAccessToken(TwitterLoginActivity.getAccessToken(twObject.context));
        cb.setOAuthAccessTokenSecret(TwitterLoginActivity.getAccessTokenSecret(twObject.context));

        Configuration config = cb.build();
        final Twitter twitter = new TwitterFactory(config).getInstance();
        final File file = new File(twObject.path);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String message = ResultMessages.SUCCESS_MESSAGE;

                try {
                    // A path that doesn't exist gives ERROR_MESSAGE through onComplete, and
                    // nothing is uploaded.
                    if (file.exists()) {
                        String comments = "";
                        // Same caption rule as the Facebook share: null, blank or "null" in any
                        // case becomes an empty status text.
                        if (twObject.caption != null && twObject.caption.trim().length() > 0 && !twObject.caption.trim().equalsIgnoreCase("null")) {
                            comments = twObject.caption;
                        }
                        StatusUpdate status = new StatusUpdate(comments);
                        status.setMedia(file); // set the image to be uploaded

                        twitter.updateStatus(status);
                    } else {
                        message = ResultMessages.ERROR_MESSAGE;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a TwitterException, becomes ERROR_MESSAGE; the
                    // exception text is not passed to the listener.
                    message = ResultMessages.ERROR_MESSAGE;
                }

                final String resultMessage = message;
                // The listener is called once, on the UI thread, whatever the outcome.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(resultMessage);
                    }
                });
            }
        }).start();
    }

    /**
     * Post the status tweet onto Twitter
     *
     * @param context
     * @param status
     * @param listener
     */
    public static void postStatus(Context context, final String status, final TwitterListener listener) {

        if (context == null || status == null) {
            // A null context or status is reported through onError at once.
            listener.onError("postToTwitter (context == null || photo == null)");
            return;
        }

        // Requires an authorized user
        if (!TwitterLoginActivity.isLoggedIn(context)) {
            // Being logged out is reported through onComplete with ERROR_MESSAGE, as in
            // shareWithPhoto.
            listener.onComplete(ResultMessages.ERROR_MESSAGE);
            return;
        }

        final Activity activity = (Activity) context;
        ConfigurationBuilder cb = new ConfigurationBuilder();
        cb.setOAuthConsumerKey(consumerKey);
        cb.setOAuthConsumerSecret(consumerSecret);
        cb.setOAuthAccessToken(TwitterLoginActivity.getAccessToken(context));
        cb.setOAuthAccessTokenSecret(TwitterLoginActivity.getAccessTokenSecret(context));

        Configuration config = cb.build();
        final Twitter twitter = new TwitterFactory(config).getInstance();

        new Thread(new Runnable() {
            @Override
            public void run() {
                String message = ResultMessages.SUCCESS_MESSAGE;
                try {
                    // Posts text only; a TwitterException goes to onError with its message and
                    // skips onComplete.
                    twitter.updateStatus(status);
                } catch (TwitterException e) {
                    // onError is posted on the UI thread in place of onComplete, so the listener
                    // gets one call.
                    final String errorMessage = e.getMessage();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(errorMessage);
                        }
                    });
                    return;
                }

                final String resultMessage = message;
                // On success the listener gets SUCCESS_MESSAGE on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(resultMessage);
                    }
                });
            }
        }).start();
    }
}
