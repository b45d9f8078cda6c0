/*
 * Shows a full-screen dialog whose WebView loads the score login page, and turns the callback URL
 * it ends on into a saved session. WebLogin sends each intercepted navigation through
 * shouldOverrideUrlLoadingWebLogin and checkURL. A URL containing the callback prefix is split
 * into token fields and handed to GetUserIdTask, which fetches member details in the background,
 * then saves or clears the session and dismisses the dialog. mLoadingFinished and mRedirect are
 * shared by the callbacks to decide when the progress overlay hides. createLoginDialog is the
 * entry point, and loginScreen must inflate the views before any WebLogin callback runs.
 */
package jp.co.bradetix.android.golf.score.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.badge.util.BadgeUtils;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.activity.notification.NotificationUtil;
import jp.co.bradetix.android.golf.score.model.ScoreCommonModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.GearRankingUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.HeaderDialogBuilder;

import account.AuthToken;
import account.SessionManager;

/*
 *  DialogSocialLogin -  login dialog with a web view
 */
@SuppressLint("SetJavaScriptEnabled")
public class DialogSocialLogin {
    /**
     * Installed by loadWebPage; its callbacks toggle the progress overlay and navigation buttons,
     * and every navigation it intercepts goes to shouldOverrideUrlLoadingWebLogin.
     */
    private class WebLogin extends WebViewClient {
        public WebLogin() {}

        @Override
        public void onPageFinished(WebView view, String url) {
            // A finish that arrives while a redirect is pending leaves mLoadingFinished false, so
            // the overlay stays up for the redirect target.
            if (!mRedirect) {
                mLoadingFinished = true;
            }

            if (mLoadingFinished && !mRedirect) {
                // Don't show
                mRelativeLayoutProgressBar.setVisibility(View.GONE);

                // Enable navigation web
                setDisableNavigatorWeb(false);

            } else {
                // Consumes the redirect flag so the next finish hides the overlay; e.g. page A is
                // loading and redirects to B: A's finish only clears the flag, and B's finish
                // hides the overlay.
                mRedirect = false;
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            new StringBuilder().append("onPageStarted url=").append(url);
            // Sign-up conversion is tracked when the registration-complete page starts, matched as
            // a substring anywhere in the URL.
            if (url.contains("regist.php?rtype=complete")) {
                Utilities.trackConversion(mContext, "sign_up");
            }

            // Marks a load in progress so a navigation intercepted before the finish is treated as
            // a redirect.
            mLoadingFinished = false;
            // Show
            mRelativeLayoutProgressBar.setVisibility(View.VISIBLE);

            // Disable navigation web
            setDisableNavigatorWeb(true);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            shouldOverrideUrlLoadingWebLogin(url, view);
            // Returning true means the WebView never loads URLs by itself;
            // shouldOverrideUrlLoadingWebLogin either handles the URL or calls view.loadUrl
            // explicitly.
            return true;
        }
    }

    /**
     * Looks up member details for the token built by checkURL; returns the filled-in token, or
     * null when the request fails or the API reports an error.
     */
    private class GetUserIdTask extends AsyncTask<AuthToken, Void, AuthToken> {
        /**
         * Set in the background thread when account sync fails; shown as a toast in onPostExecute
         * only if no application error is pending.
         */
        private String mSyncCompeError;

        @Override
        public AuthToken doInBackground(AuthToken... params) {
            AuthToken accessToken = params[0];
            // Read before anything is saved so the new user id can be compared with the previous
            // login.
            String oldGdoUserId = SessionManager.getInstance(mContext).getGdoUserId();

            String strReferMemberUrl = ConfigURL.getInstance().getRootApiHttps() + "/MM/referMemberMarshalnavi";
            // Send a request to get the user id
            HttpResponseEntity response = SyncWebService.getInstance().getReferMemberXml(strReferMemberUrl, accessToken.getAccessToken());
            if (response != null) {
                response.toString();
            }

            // With no response there is no member data; onPostExecute then marks the session
            // logged out.
            if (response == null) {
                return null;
            } else {
                // parse user id and compe account if any
                ReferMemberHandler referMemberHandler = SyncScoreModel
                        .getInstance().getReferMemberHandler(response);
                // The error is stored on the application object, which requires mContext to be an
                // Activity; onPostExecute shows it later.
                if (referMemberHandler.getmGDOApiStatus().hasApiError()) {
                    ((MyApplication)((Activity)mContext).getApplication()).setError(referMemberHandler.getmGDOApiStatus());
                    return null;
                }
                String gdoUserId = referMemberHandler.getGdoUserId();
                String dsloginname = referMemberHandler.getDsLoginName();
                Utilities.getInstance().setLoginName(mContext, dsloginname);
                String dsName = referMemberHandler.getDsName();
                // Null name parts become empty so the joined name never contains "null"; e.g.
                // "Yamada" and null give "Yamada ".
                if (dsName == null) dsName = "";
                String dsName2 = referMemberHandler.getDsName2();
                if (dsName2 == null) dsName2 = "";

                // A failed account sync does not stop the login; it only records the message for a
                // later toast.
                if (!CompeUtils.getInstance().syncAccountCompe(mContext, gdoUserId, dsName + " " + dsName2)) {
                    // Score app shared account with Compe app.
                    mSyncCompeError = mContext.getString(R.string.compe_sign_in_not_network_error);
                }

                // Switching to a different user id, compared case-insensitively, wipes stored
                // scores and badge history; a first login with no previous id keeps them.
                if ((oldGdoUserId != null) && (!oldGdoUserId.equalsIgnoreCase(gdoUserId))) {
                    // loginId is not equal loginID in memory
                    // delete score data and badge history
                    ScoreCommonModel.resetScore(mContext);
                    BadgeUtils.resetAllBadgeHistory(mContext);
                }

                // parse gender and prefecture
                String dsseibetsu = referMemberHandler.getDsseibetsu();
                String dspref = referMemberHandler.getDspref();
                Utilities.getInstance().setMyName(mContext, dsName + " " + dsName2);

                // The same joined name, e.g. "Yamada Taro", is stored both through Utilities and
                // on the token.
                accessToken.setUserName(dsName + " " + dsName2);
                accessToken.setGdoUserId(gdoUserId);
                accessToken.setGender(GearRankingUtils.tryParseGender(dsseibetsu));
                accessToken.setPref(dspref);

            }
            return accessToken;
        }

        @Override
        public void onPostExecute(AuthToken result) {
            super.onPostExecute(result);

            // Runs on the UI thread: a non-null token is persisted and its user id posted through
            // NotificationUtil; null marks the session logged out.
            if (result != null) {
                SessionManager session = SessionManager.getInstance(mContext);
                session.saveToken(result);

                NotificationUtil.postNiftyInfo(mContext, "gdo_id", session.getGdoUserId());
            } else {
                SessionManager.getInstance(mContext).setLoggedIn(false);
            }

            // The dialog is dismissed whether the lookup succeeded or not; the reference is
            // already null if the back button closed it.
            if (mDialogLogin != null) {
                mDialogLogin.dismiss();
            }
            // An application error set in doInBackground takes priority over the sync toast, so at
            // most one message is shown.
            if (((MyApplication)((Activity)mContext).getApplication()).hasError()) {
                ((MyApplication)((Activity)mContext).getApplication()).showError(mContext);
            } else if (mSyncCompeError != null) {
                // Score app shared account with Compe app.
                Toast compeErrorToast = Toast.makeText(mContext, mSyncCompeError, Toast.LENGTH_LONG);
                compeErrorToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, 0);
                compeErrorToast.show();
            }



        }
    }

    /**
     * Matched with contains in checkURL, so any URL containing it anywhere, not only at the start,
     * opens the dialer.
     */
    private static final String STR_VALUE_TEL_SCHEME = "tel:";

    /**
     * Callback parameters are split on "&", then each pair on "=" with the value taken at index 1.
     */
    private static final String STR_PARAM_DIVIDER_CHARACTER = "&";
    private static final String STR_VALUE_DIVIDER_CHARACTER = "=";
    private ImageButton          mButtonBack;
    /* define context, dialog, web and */
    private Context                 mContext;
    private Dialog                  mDialogLogin;
    private GetUserIdTask              mGetUserIdTask;

    private ImageView               mBtnWebBack;
    private ImageView               mBtnWebForward;
    private ImageView               mBtnWebReload;
    private ImageView               mBtnWebStop;
    private LayoutInflater          mLayoutInflater;
    /* RelativeLayout of ProgressBar */
    private RelativeLayout          mRelativeLayoutProgressBar;
    private WebView                 mWebView;
    /**
     * True while no page is loading; cleared by onPageStarted and by each intercepted navigation,
     * set again by onPageFinished unless a redirect is pending.
     */
    private boolean                 mLoadingFinished = true;
    /**
     * Set when a navigation is intercepted before the current page finished, so the next
     * onPageFinished is skipped as belonging to the redirect.
     */
    private boolean                 mRedirect = false;
    /**
     * Holds the metrics_id value from the callback URL when one is present.
     */
    private String mMetricId;

    /* event Listener for button Back */
    private View.OnClickListener mOnClickButtonBack = new View.OnClickListener() {
        // Closes the dialog, drops the reference so GetUserIdTask finds no dialog to dismiss, and
        // cancels a running lookup.
        public void onClick(View v) {
            if(mDialogLogin!=null){
                mDialogLogin.dismiss();
            }
            mDialogLogin = null;
            onCancelGetUserIdTask();
        }
    };



    private View.OnClickListener mOnClickWebBack = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(mWebView.canGoBack()){
                mWebView.goBack();
            }
        }
    };



    private View.OnClickListener mOnClickWebForward = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(mWebView.canGoForward()){
                mWebView.goForward();
            }

        }
    };



    private View.OnClickListener mOnClickWebReload = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mWebView.reload();
        }
    };



    private View.OnClickListener mOnClickWebStop = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The overlay is hidden directly; the button states stay as they were until the next
            // page event.
            mWebView.stopLoading();
            // Don't show loading dialog
            mRelativeLayoutProgressBar.setVisibility(View.GONE);

        }
    };

    /** initialization of {@link DialogSocialLogin}
     * @param iContext - Context */


    public DialogSocialLogin(Context iContext) {
        // Only stores the context; the views exist once loginScreen runs inside createLoginDialog.
        // The context must be an Activity, since GetUserIdTask casts it.
        this.mContext = iContext;



    }

    /* check url is contain the url Score return when login successful */
    private boolean checkURL(String url) {

        if (url.contains("scoreapp://reserve.example/")) {
            String[] listParam   = url.split(STR_PARAM_DIVIDER_CHARACTER);
            AuthToken accessToken = new AuthToken();
            try {
                // A part without "=" throws IndexOutOfBoundsException here, which is caught below.
                String accessTokenStr = listParam[0].split(STR_VALUE_DIVIDER_CHARACTER)[1];
                accessToken.setAccessToken(accessTokenStr);

                long expiresIn = Long.parseLong(listParam[1]
                        .split(STR_VALUE_DIVIDER_CHARACTER)[1]);
                accessToken.setExpiresIn(expiresIn);
                String gdo_id = listParam[2].split(STR_VALUE_DIVIDER_CHARACTER)[1];
                accessToken.setGdoId(gdo_id);

                // A fourth part is required: with only three, indexing throws before
                // onGetUserIdTask, so no lookup starts.
                String metricsParam3 = listParam[3];
                if (metricsParam3 != null && metricsParam3.contains("metrics_id")) {
                    String[] metricsPair = metricsParam3.split(STR_VALUE_DIVIDER_CHARACTER);
                    if (metricsPair.length > 1) {
                        mMetricId = metricsPair[1];
                    }
                }

                // Get the user ID
                onGetUserIdTask(accessToken);
            } catch (IndexOutOfBoundsException e) {
            }

            // The callback URL is reported as handled even when parsing failed, so the WebView
            // never navigates to it.
            return true;
        } else if (url.contains(STR_VALUE_TEL_SCHEME)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(url));
            mContext.startActivity(intent);
            return true;
        }

        // Any other URL is loaded in the WebView by shouldOverrideUrlLoadingWebLogin.
        return false;
    }

    /* initialize header */
    private void initHeader(View v) {
        // Shows the title with only the left button, which is wired to close the dialog.
        initHeader(mContext.getResources().getString(R.string.str_title_dialog_login) , true, false,v);
        ((HeaderView)v.findViewById(R.id.vw_header)).setLeftButtonOnClick(mOnClickButtonBack);
        ((HeaderView)v.findViewById(R.id.vw_header)).setLeftBackGround(R.drawable.common_header_back_selector);
    }

    /* initialization of WebView */
    private void initWebView(View iViewRoot) {
        // Must run before loadWebPage, since the WebLogin callbacks use the overlay, the buttons
        // and mWebView assigned here.
        mRelativeLayoutProgressBar = (RelativeLayout) iViewRoot
                .findViewById(R.id.vw_loading_progressBar);

        mButtonBack = (ImageButton) iViewRoot
                .findViewById(R.id.ib_back);

        mButtonBack.setOnClickListener(mOnClickButtonBack);

        // Initialize webview
        mWebView = (WebView) iViewRoot
                .findViewById(R.id.wv_appWall_dialog_webView);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);



        // Add navigation button
        mBtnWebBack = (ImageView) iViewRoot.findViewById(R.id.btn_webBack);
        mBtnWebBack.setOnClickListener(mOnClickWebBack);

        mBtnWebForward = (ImageView) iViewRoot
                .findViewById(R.id.btn_webForward);
        mBtnWebForward.setOnClickListener(mOnClickWebForward);

        mBtnWebReload = (ImageView) iViewRoot.findViewById(R.id.btn_webReload);
        mBtnWebReload.setOnClickListener(mOnClickWebReload);

        mBtnWebStop = (ImageView) iViewRoot.findViewById(R.id.btn_webStop);
        mBtnWebStop.setOnClickListener(mOnClickWebStop);

    }

    /* load url of web login */
    private void loadWebPage() {
        // The client is set before loadUrl so the first page's start and finish are already
        // observed.
        mWebView.setWebViewClient(new WebLogin());
        mWebView.loadUrl(ConfigURL.getInstance().getScoreLoginUrl());
    }

    /* set layout for dialog login not accessToken */
    private View loginScreen() {
        // Initialization of LayoutInflater
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // get view from system
        View viewDialogWebLogin = mLayoutInflater.inflate(
                R.layout.ad_dialog_web_login, null);

        // init webview
        initWebView(viewDialogWebLogin);

        // load url
        loadWebPage();

        //init header
        initHeader(viewDialogWebLogin);
        return viewDialogWebLogin;
    }

    private void onCancelGetUserIdTask(){
        // Only a RUNNING task is cancelled; after cancel(true) AsyncTask skips onPostExecute, so
        // no token is saved. A PENDING task is left alone.
        if(mGetUserIdTask!=null&&mGetUserIdTask.getStatus() == AsyncTask.Status.RUNNING){
            mGetUserIdTask.cancel(true);
            mGetUserIdTask = null;
        }
    }

    private void onGetUserIdTask(AuthToken accessToken){
        // A new lookup starts only when none exists or the last one finished, so callback URLs
        // arriving during a lookup are ignored.
        if(mGetUserIdTask == null||mGetUserIdTask.getStatus() == AsyncTask.Status.FINISHED){
            mGetUserIdTask = new GetUserIdTask();
            mGetUserIdTask.execute(accessToken);
        }
    }

    /**
     * Disabling leaves only Stop enabled; enabling turns Reload on and Stop off, and turns Back or
     * Forward on only when the WebView history allows.
     */
    private void setDisableNavigatorWeb(boolean isDisable) {
        mBtnWebBack.setEnabled(false);
        mBtnWebForward.setEnabled(false);
        mBtnWebReload.setEnabled(false);
        mBtnWebStop.setEnabled(true);
        if (!isDisable) {
            mBtnWebReload.setEnabled(true);
            mBtnWebStop.setEnabled(false);
            if (mWebView.canGoBack()) {
                mBtnWebBack.setEnabled(true);
            }
            if (mWebView.canGoForward()) {
                mBtnWebForward.setEnabled(true);
            }
        }
    }


    private void shouldOverrideUrlLoadingWebLogin(String url, WebView view) {
        if (!checkURL(url)) {
            // If the current page is still loading, this navigation is a redirect and
            // onPageFinished skips one finish event.
            if(!mLoadingFinished){
                mRedirect = true;
            }

            mLoadingFinished = false;
            view.loadUrl(url);
        }
    }
    /**
     * Create dialog login
     *
     * @return Dialog
     */
    public Dialog createLoginDialog(DialogInterface.OnDismissListener dismissCustomerEvent){

        // Returns the builder's dialog; the full-screen login dialog, with a new WebView, is built
        // again each time the listener passed to the builder runs.
        return new HeaderDialogBuilder(mContext).createDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogLogin = new Dialog(mContext,
                        android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                mDialogLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialogLogin.setCancelable(true);
                mDialogLogin.setContentView(loginScreen());
                WindowManager.LayoutParams parameter = new WindowManager.LayoutParams();
                parameter.copyFrom(mDialogLogin.getWindow().getAttributes());
                parameter.width = WindowManager.LayoutParams.FILL_PARENT;
                parameter.height = WindowManager.LayoutParams.FILL_PARENT;
                mDialogLogin.getWindow().setAttributes(parameter);
                // The caller's dismiss listener also fires when GetUserIdTask dismisses the dialog
                // after the lookup.
                if(dismissCustomerEvent!=null){
                    mDialogLogin.setOnDismissListener(dismissCustomerEvent);
                }

                mDialogLogin.show();
            }
        });
    }

    /**
     * The left background is the back selector when a left button is shown and the title image
     * otherwise; the header is returned for further setup.
     */
    public HeaderView initHeader(String mTextHeader, boolean hasLeftButton, boolean hasRightButton, View mView) {
        HeaderView vw_header_login = (HeaderView) mView.findViewById(R.id.vw_header);
        vw_header_login.setTextHeader(mTextHeader);
        vw_header_login.setVisibleButton(hasLeftButton,hasRightButton);
        if(hasLeftButton){
            vw_header_login.setLeftBackGround(R.drawable.common_header_back_selector);
        }else{
            vw_header_login.setLeftBackGround(R.drawable.common_header_title_image_selector);
        }
        return vw_header_login;
    }

    public enum WebActivity{
        BACK, FORWARD, RELOAD, LOAD
    }


}
