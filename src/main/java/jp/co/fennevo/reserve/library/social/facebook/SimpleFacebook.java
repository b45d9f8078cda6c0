/*
 * Shares one photo with a caption to Facebook, and logs in with publish permission first when this
 * instance has no CallbackManager yet. share checks its input, stores the photo and listener, then
 * either posts at once or starts the login. The host Activity must forward onActivityResult, which
 * posts the stored photo after a RESULT_OK login while a request is pending. Results reach the
 * FacebookListener through notifyComplete and notifyError, and a cancel gives no call. saveState
 * and restoreState carry the pending flag, app id and photo across Activity recreation.
 */
package jp.co.fennevo.reserve.library.social.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.util.NetworkUtils;
import app.util.ResultMessages;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.Arrays;
import java.util.List;

public class SimpleFacebook {

    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");
    private static final String PENDING_REQUEST_KEY = "SimpleFacebook:PendingRequest";
    private static final String APP_ID_KEY = "SimpleFacebook:ApplicationId";
    private static final String PHOTO_KEY = "SimpleFacebook:fbPhoto";
    private static String TAG = SimpleFacebook.class.getName();
    private String applicationId;
    /**
     * Holds the photo between share and the post after login; its Bitmap does not survive
     * saveState/restoreState because that field is transient.
     */
    private FacebookPhoto fbPhoto;
    /**
     * Created only in loginWithPublishPermissions; once set, share posts straight away and
     * onActivityResult can route results to it.
     */
    private CallbackManager callbackManager;
    private LoginManager shareLoginManager;
    /**
     * Set when login starts; onActivityResult posts the photo only while this is true, and
     * saveState keeps it.
     */
    private boolean pendingRequest;
    private Activity activity;
    private boolean isShareRequest;
    private FacebookListener listener;

    /**
     * The constructor saving applicationId
     *
     * @param appId : Application Id
     */
    public SimpleFacebook(String appId) {
        applicationId = appId;
    }

    /**
     * Check whether a supported Facebook app is installed
     *
     * @param context
     * @return true : if installed with major version 7 or later, else false
     */
    public static boolean isFacebookSupported(Context context) {

        // A null context counts as not supported.
        if (context == null) return false;

        boolean isInstall = false;
        boolean isSupport = false;

        PackageManager pgkMgr = context.getPackageManager();
        PackageInfo pgkInf;
        // Lists installed apps; the loop stops at the first match, so only that entry is checked.
        List<ApplicationInfo> packages = pgkMgr
                .getInstalledApplications(0);

        for (ApplicationInfo appInfo : packages) {
            if (appInfo.packageName.equals(FACEBOOK_PACKAGE)) {

                isInstall = true;

                String FB_VersionName = null;
                try {
                    pgkInf = pgkMgr.getPackageInfo(FACEBOOK_PACKAGE, 0);
                    FB_VersionName = pgkInf.versionName;
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }

                try {
                    // eg : 6.0.0.27.17 -> 6. while ignore 0.0.27.17
                    if (FB_VersionName != null) {
                        // Only the part before the first dot counts: "6.0.0.27.17" gives index 1
                        // and "6", and 6 < 7 so it is unsupported; "7.1" gives 7 and is supported;
                        // a name with no dot stays unsupported.
                        int index = FB_VersionName.indexOf(".");
                        if (index != -1) {
                            int mainVersion = Integer.valueOf(FB_VersionName.substring(0, index));
                            int supportversion = 7;

                            if (mainVersion >= supportversion) {
                                isSupport = true;
                            }
                        }
                    }

                } catch (NumberFormatException e) {
                    // A major part that is not a number leaves isSupport false.
                    e.printStackTrace();
                }

                break;
            }
        }


        // An app that is installed but whose version can't be read or is below 7 gives false.
        return (isInstall && isSupport);
    }

    /**
     * Logs in with Publish Permission
     */
    private void loginWithPublishPermissions() {

        // Logging in with Publish Permissions
        callbackManager = CallbackManager.Factory.create();
        shareLoginManager = LoginManager.getInstance();
        // Starts the login UI from the stored activity; its outcome returns through
        // onActivityResult, which must be forwarded to this class.
        shareLoginManager.logInWithPublishPermissions(activity, PUBLISH_PERMISSIONS);

        pendingRequest = true;
        // A successful login needs no step here, because onActivityResult posts the photo; errors
        // go to the listener and a cancel is silent.
        shareLoginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {


            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                notifyError(exception.getMessage(), null);
            }
        });

    }

    /**
     * Shares the photo and description to the facebook feed.
     */
    private void sharePhoto() {
        String comments = "";
        // A caption that is null, blank, or the word "null" in any case after trimming becomes "";
        // for example " Null " gives an empty caption, and any other caption is used untrimmed.
        if (fbPhoto.caption != null && fbPhoto.caption.trim().length() > 0 && !fbPhoto.caption.trim().equalsIgnoreCase("null")) {
            comments = fbPhoto.caption;
        }

        SharePhoto photo = new SharePhoto.Builder().setBitmap(fbPhoto.photo).setCaption(comments).build();

        SharePhotoContent linkContent = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        ShareApi.share(linkContent, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Success reports a null bundle with SUCCESS_MESSAGE; a cancel gives the listener
                // no call.
                notifyComplete(null, ResultMessages.SUCCESS_MESSAGE);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException fbEx) {
                notifyError(fbEx.getMessage(), null);
            }
        });
    }


    private void notifyComplete(Bundle bundle, String resultMessage) {
        if (listener != null) {
            listener.onComplete(bundle, resultMessage);
        }
    }

    private void notifyError(String errorMessage, Bundle bundle) {
        if (listener != null) {
            // A message "X" becomes ERROR_MESSAGE + " : X"; without a listener the error is
            // dropped.
            listener.onError(ResultMessages.ERROR_MESSAGE + " : " + errorMessage, bundle);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with an existing CallbackManager is handled; the photo is posted only
        // when callbackManager.onActivityResult reports that it handled the result and a request
        // is pending.
        if (resultCode == Activity.RESULT_OK
                && callbackManager != null) {
            if (callbackManager.onActivityResult(requestCode, resultCode, data)
                    && this.pendingRequest) {
                sharePhoto(); // Share photo after login if a request is pending
            }
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        // A missing key keeps the current pendingRequest, but the app id and photo become null
        // when their keys are absent.
        pendingRequest = savedInstanceState.getBoolean(PENDING_REQUEST_KEY, pendingRequest);
        applicationId = savedInstanceState.getString(APP_ID_KEY);
        fbPhoto = (FacebookPhoto) savedInstanceState.getSerializable(PHOTO_KEY);
    }

    public void saveState(Bundle outState) {
        outState.putBoolean(PENDING_REQUEST_KEY, pendingRequest);
        outState.putString(APP_ID_KEY, applicationId);
        // Only the caption of the photo is serialized, since its Bitmap field is transient.
        outState.putSerializable(PHOTO_KEY, fbPhoto);
    }

    public void share(Activity activity, FacebookPhoto fbPhoto, FacebookListener listener, int requestCode) {
        // These are stored before the checks, so the null-activity error still reaches a non-null
        // listener; when the listener is null, notifyError has nobody to call.
        this.activity = activity;
        this.listener = listener;

        if (activity == null) {
            notifyError("Request method (Activity = null)", null);
            return;
        }

        if (listener == null || fbPhoto == null) {
            notifyError("listener == null || aFbObject == null", null);
            return;
        } else if (!NetworkUtils.isNetworkConnected(activity)) { // check internet
            notifyError("No active internet connection", null);
            return;
        }

        this.fbPhoto = fbPhoto;
        this.isShareRequest = true;

        // An existing CallbackManager means login was already started on this instance, so the
        // photo is posted at once; otherwise login runs first and onActivityResult posts it.
        if (callbackManager != null) {
            sharePhoto();
        } else {
            loginWithPublishPermissions(); // auto share after login when user grant share permission
        }
    }
}
