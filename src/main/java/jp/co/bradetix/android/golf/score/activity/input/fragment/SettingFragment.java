/*
 * Runs the settings screen. onCreateView inflates the layout, reads the stored friend-list switch
 * flag and wires its rows to the single onClick dispatcher. That dispatcher opens a settings
 * activity, a web page, a companion app or a dialog. onResume refreshes the login label and the
 * installed or not-installed backgrounds of four companion-app icons. The login dialog's dismiss
 * listener and the logout task's completion both end in setValueTextGDOLogin, which broadcasts a
 * login-change action and rewrites the label from the session manager's state. Logout runs in an
 * AsyncTask that onDestroy cancels if it is still running.
 */
package jp.co.bradetix.android.golf.score.activity.input.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import account.SessionManager;
import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.activity.notification.NotificationUtil;
import jp.co.bradetix.android.golf.score.activity.setting.AboutActivity;
import jp.co.bradetix.android.golf.score.activity.setting.CompeSettingActivity;
import jp.co.bradetix.android.golf.score.activity.setting.SettingClubActivity;
import jp.co.bradetix.android.golf.score.activity.setting.SettingHoleCompleteActivity;
import jp.co.bradetix.android.golf.score.activity.setting.SettingInputMethodActivity;
import jp.co.bradetix.android.golf.score.activity.setting.SettingShowTotalScoreActivity;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;
import jp.co.bradetix.android.golf.score.sync.activity.SyncActivity;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.FriendListUtils;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.score.utils.PackageUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;

import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * The fragment is its own click listener, so one instance serves every wired view and onClick
 * tells them apart only by view id.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    private Button mSwitchButton;
    /**
     * Mirrors the stored "FRIEND_LIST_SWITCH_FLAG" preference, which defaults to true when no
     * value is stored; setCheckButonStatus keeps the switch background in step with it.
     */
    private boolean mSwitchOn;// ON==true, OFF==false

    // Login
    private TextView mTextViewGDOLogin;

    // Fixed App Booking Button
    private ImageView mImgBooking, mImgHotPrice, mImgTelePhone, mImgNews;

    /**
     * Constructor default
     */
    public SettingFragment() {
    }

    @Override
    public void onClick(final View v) {

        // Ids not matched by any branch fall through and do nothing.
        final int id = v.getId();

        // Each branch either calls a helper or starts a settings activity directly; the four app
        // icons are wired in onResume rather than onCreateView.
        if (id == R.id.setting_gdo_login) {
            onClickSettingGDOLogin();
        } else if (id == R.id.setting_sync) {
            syncClick();
        } else if (id == R.id.setting_input_method) {
            startActivity(new Intent(getActivity(), SettingInputMethodActivity.class));
        } else if (id == R.id.setting_club) {
            startActivity(new Intent(getActivity(), SettingClubActivity.class));
        } else if (id == R.id.setting_hole_complete) {
            startActivity(new Intent(getActivity(), SettingHoleCompleteActivity.class));
        } else if (id == R.id.setting_manual) {
            appManual();
        } else if (id == R.id.setting_faq) {
            appFaq();
        } else if (id == R.id.setting_about) {
            startActivity(new Intent(getActivity(), AboutActivity.class));
        } else if (id == R.id.setting_condition) {
            appCondition();
        } else if (id == R.id.setting_show_total_score) {
            moveSettingInput();
        } else if (id == R.id.setting_compe) {
            moveSettingCompe();
        } else if (id == R.id.setting_friend_list) {
            appFriendList();
        } else if (id == R.id.friend_list_switch) {
            onSwitchClick();
        } else if (id == R.id.setting_app_booking) {
            goToBookingApp();
        } else if (id == R.id.setting_app_hot_price) {
            goToHotPriceApp();
        } else if (id == R.id.setting_app_telephone) {
            goToTelePhoneApp();
        } else if (id == R.id.setting_app_news) {
            goToNewsApp();
        }
    }

    /**
     * Go to the App Manual
     */
    private void appManual() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("http://faq.portal.example/faq_list.html?category=300566")));
    }

    /**
     * Go to the FAQ
     */
    private void appFaq() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("http://s.portal.example/sp/info.html?car=scoreapp")));
    }

    /**
     * Go to the 利用規約
     */
    private void appCondition() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.portal.example/company/kiyaku/score_appli.html")));
    }

    /**
     * Shows the login dialog, or the logout confirmation when already logged in.
     */
    private void onClickSettingGDOLogin() {
        // The network is checked first, so an offline tap shows the error dialog instead of
        // opening either the login or the logout dialog.
        if (Utilities.isNetworkAvailable(getActivity())) {
            // Null login info is treated as logged out, so a tap offers login; otherwise it asks
            // to confirm logout.
            if (SessionManager.getInstance(getActivity()).getLoginInfo() == null) {
                // mDialogLogin is non-null only while a login dialog is open, so repeated taps do
                // not stack a second dialog; mDismissCustomerEvent clears it again.
                if (mDialogLogin == null) {
                    mDialogLogin = new DialogSocialLogin(getActivity());
                    mDialogLogin.createLoginDialog(mDismissCustomerEvent).show();
                }
            } else {
                // Logout
                createDialogConfirmLogin(getActivity());
            }
        } else {
            showErrorNetwork();
        }
    }

    /**
     * Called after the login dialog closes, after logout finishes, and on every resume; it rereads
     * the session each time rather than trusting a cached flag.
     */
    private void setValueTextGDOLogin() {
        // Update others fragments (if any)
        final Intent intent = new Intent();
        // The broadcast goes out on every call, including from onResume, whether or not the login
        // state actually changed, so receivers of this action must tolerate repeats.
        intent.setAction("LOGIN_CHANGE_ACTION");
        getActivity().sendBroadcast(intent);

        // Label choice: any non-null login info shows the logged-in string, and null shows the
        // not-logged-in string.
        if (SessionManager.getInstance(getActivity()).getLoginInfo() != null) {
            mTextViewGDOLogin.setText(getResources().getString(R.string.gdo_logged_in));
        } else {
            mTextViewGDOLogin.setText(getResources().getString(R.string.gdo_not_logged_in));
        }
    }

    /**
     * dialog confirm logout app
     */
    private void createDialogConfirmLogin(final Context context) {
        // A plain Dialog with a custom layout is used, and the window title is removed so only the
        // layout's own title view shows.
        final Dialog dialogConfirmLogin = new Dialog(context);
        dialogConfirmLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogConfirmLogin.setContentView(R.layout.dialog_confirm_setting);

        final TextView textViewTitle = (TextView) dialogConfirmLogin
                .findViewById(R.id.dialog_confirm_title);
        textViewTitle.setText(R.string.logout_title);

        final TextView textViewContent = (TextView) dialogConfirmLogin
                .findViewById(R.id.dialog_confirm_content);
        String message = context.getResources().getString(
                R.string.logout_confirm_message);

        // The current login name is wrapped in parentheses in front of the message, e.g. a name
        // "abc" gives "(abc)" followed by the confirm text.
        textViewContent.setText("(" + Utilities.getInstance().getLoginName(context) + ")"
                + message);

        final Button agree = (Button) dialogConfirmLogin
                .findViewById(R.id.dialog_confirm_ok);
        agree.setText(context.getResources().getString(R.string.ok));
        final Button cancel = (Button) dialogConfirmLogin
                .findViewById(R.id.dialog_confirm_cancel);
        cancel.setText(context.getResources().getString(R.string.cancel));

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The confirmation is closed before the task starts, so the task's progress dialog
                // is not left behind it.
                dialogConfirmLogin.dismiss();
                // Start logout
                onLogoutTask();
            }
        });

        // Cancel only closes the dialog; the session is left untouched.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (dialogConfirmLogin != null) {
                    dialogConfirmLogin.dismiss();
                }
            }
        });
        dialogConfirmLogin.show();

    }

    /**
     * When the login dialog is dismissed
     */
    private DialogInterface.OnDismissListener mDismissCustomerEvent = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface arg0) {
            // Runs whether the user logged in or backed out, so the label always reflects the
            // session after the dialog closes.
            setValueTextGDOLogin();
            // Clearing the reference lets the next tap create a fresh login dialog.
            mDialogLogin = null;
        }
    };

    /**
     * Holds the login dialog only while it is showing; null means none is open.
     */
    private DialogSocialLogin mDialogLogin;

    /**
     * OnStart
     */
    @Override
    public void onStart() {
        super.onStart();
        // Reports a screen view every time the fragment starts, including on return from another
        // screen.
        Utilities.getInstance().trackView(
                getString(R.string.screen_setting));
    }

    /**
     * OnResume.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Refreshing on resume catches a login or logout made in another screen while this one was
        // hidden.
        setValueTextGDOLogin();
        checkIfApplicationInstalledOrNot();
    }

    /**
     * Install state is recomputed on every resume because companion apps may be installed or
     * removed while the user is away; re-setting the same click listener each time is harmless.
     */
    private void checkIfApplicationInstalledOrNot() {

        // viewFragmentContent is assigned in onCreateView, which runs before onResume, so these
        // lookups find the inflated views.
        mImgBooking = (ImageView) viewFragmentContent.findViewById(R.id.setting_app_booking);
        mImgHotPrice = (ImageView) viewFragmentContent.findViewById(R.id.setting_app_hot_price);
        mImgTelePhone = (ImageView) viewFragmentContent.findViewById(R.id.setting_app_telephone);
        mImgNews = (ImageView) viewFragmentContent.findViewById(R.id.setting_app_news);

        mImgHotPrice.setOnClickListener(this);
        mImgBooking.setOnClickListener(this);
        mImgNews.setOnClickListener(this);
        mImgTelePhone.setOnClickListener(this);

        // This package name must match the one passed in goToBookingApp so the icon reflects the
        // app that tap opens. The same holds for the three checks below.
        if (PackageUtils.appInstalledOrNot(getActivity(), "jp.co.fennevo.reserve.yoyaku")) {
            mImgBooking.setBackgroundResource(R.drawable.app_installed);
        } else {
            mImgBooking.setBackgroundResource(R.drawable.app_not_installed);
        }

        if (PackageUtils.appInstalledOrNot(getActivity(), "jp.co.fennevo.reserve.hotprice")) {
            mImgHotPrice.setBackgroundResource(R.drawable.app_installed);
        } else {
            mImgHotPrice.setBackgroundResource(R.drawable.app_not_installed);
        }

        if (PackageUtils.appInstalledOrNot(getActivity(), "jp.co.fennevo.tourapp")) {
            mImgNews.setBackgroundResource(R.drawable.app_installed);
        } else {
            mImgNews.setBackgroundResource(R.drawable.app_not_installed);
        }

        if (PackageUtils.appInstalledOrNot(getActivity(), "jp.co.fennevo.reserve.phone")) {
            mImgTelePhone.setBackgroundResource(R.drawable.app_installed);
        } else {
            mImgTelePhone.setBackgroundResource(R.drawable.app_not_installed);
        }

    }

    /**
     * Sync.
     */
    private void syncClick() {
        // Sync needs the network; offline taps get the same error dialog as login.
        if (Utilities.isNetworkAvailable(getActivity())) {
            Intent syncIntent = new Intent(getActivity(), SyncActivity.class);
            syncIntent.putExtra("FROM_ANALYSIS", false);
            syncIntent.putExtra("USER_NOTE", true);
            startActivity(syncIntent);
        } else {
            showErrorNetwork();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Inflated without attaching to the container, because the framework attaches the returned
        // view; the reference is kept for the lookups made later in onResume.
        viewFragmentContent = inflater.inflate(R.layout.fragment_setting,
                container, false);
        initHeader(getResources().getString(R.string.setting_title), false,
                false);

        // Read before setCheckButonStatus below, so the switch first appears in its stored state,
        // on when nothing is stored yet.
        mSwitchOn = Constant.getPrefs(getActivity()).getBoolean(
                "FRIEND_LIST_SWITCH_FLAG", true);

        // The same view is both the login label and the login click target.
        mTextViewGDOLogin = (TextView) viewFragmentContent
                .findViewById(R.id.setting_gdo_login);
        viewFragmentContent.findViewById(R.id.setting_gdo_login).setOnClickListener(this);
        viewFragmentContent.findViewById(R.id.setting_sync).setOnClickListener(this);
        viewFragmentContent.findViewById(R.id.setting_input_method).setOnClickListener(this);
        viewFragmentContent.findViewById(R.id.setting_club).setOnClickListener(this);

        viewFragmentContent.findViewById(R.id.setting_hole_complete).setOnClickListener(this);
        viewFragmentContent.findViewById(R.id.setting_manual).setOnClickListener(this);
        viewFragmentContent.findViewById(R.id.setting_faq).setOnClickListener(this);
        viewFragmentContent.findViewById(R.id.setting_about).setOnClickListener(this);

        viewFragmentContent.findViewById(R.id.setting_condition).setOnClickListener(this);

        viewFragmentContent.findViewById(R.id.setting_show_total_score).setOnClickListener(this);
        viewFragmentContent.findViewById(R.id.setting_compe).setOnClickListener(this);
        viewFragmentContent.findViewById(R.id.setting_friend_list)
                .setOnClickListener(this);

        // The switch must be assigned before setCheckButonStatus, which dereferences it.
        mSwitchButton = (Button) viewFragmentContent.findViewById(R.id.friend_list_switch);
        mSwitchButton.setOnClickListener(this);

        setCheckButonStatus();

        return viewFragmentContent;
    }

    /**
     * 他ゴルファーマッチング.
     */
    private void appFriendList() {
        // Logs the event before opening the web view, so the tap is counted even if opening fails.
        Utilities.trackEvent(getContext(), R.string.event_friend_list, 0);
        FriendListUtils.getInstance().startGDOWebView(getActivity(),1);
    }


    /**
     * Start Compe activity
     */
    private void moveSettingCompe() {
        startActivity(new Intent(getActivity(), CompeSettingActivity.class));
    }

    private void moveSettingInput() {
        startActivity(new Intent(getActivity(), SettingShowTotalScoreActivity.class));
    }

    /**
     * Check switch action.
     */
    private void onSwitchClick() {
        // The state is flipped first, so both the background and the saved value below use the new
        // value.
        mSwitchOn = !mSwitchOn;
        setCheckButonStatus();
        // Write to SharedPreference
        FriendListUtils.getInstance().saveCheckStatus(getActivity(), mSwitchOn);
    }

    private void setCheckButonStatus() {
        // Example: after a toggle from off, mSwitchOn is true and the switch_on drawable is shown.
        mSwitchButton.setBackgroundResource(mSwitchOn ? R.drawable.switch_on
                : R.drawable.switch_off);
    }

    /**
     * Logout
     */
    private void onLogoutTask() {
        // A new task starts only when none exists or the last one finished, so a PENDING or
        // RUNNING logout blocks a second run; the cast is needed because execute returns the base
        // AsyncTask type.
        if (mLogoutResetScoreTask == null
                || mLogoutResetScoreTask.getStatus() == AsyncTask.Status.FINISHED) {
            mLogoutResetScoreTask = (LogoutResetScoreTask) new LogoutResetScoreTask().execute();
        }
    }

    private void onCancelLogoutTask() {
        // Only a RUNNING task is cancelled; a cancelled AsyncTask skips onPostExecute, so no
        // progress dismissal or alert follows.
        if (mLogoutResetScoreTask != null
                && mLogoutResetScoreTask.getStatus() == AsyncTask.Status.RUNNING) {

            // Cancel current running thread
            mLogoutResetScoreTask.cancel(true);
            // Dropping the reference lets onLogoutTask start a fresh task later.
            mLogoutResetScoreTask = null;
        }
    }

    private LogoutResetScoreTask mLogoutResetScoreTask;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onPostExecute, which uses getActivity(), from running after the
        // fragment is destroyed.
        onCancelLogoutTask();
    }

    /**
     * Logs out and resets the token in the background.
     */
    public class LogoutResetScoreTask extends AsyncTask<Void, String, Boolean> {

        public LogoutResetScoreTask() {
            super();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress dialog appears on the UI thread before the background work and is
            // removed in onPostExecute.
            ProgressDialogs.showProgress(getActivity(), R.string.logging_out);
        }

        /**
         * Runs off the UI thread: it first marks the session logged out, then resets the course
         * token.
         */
        @Override
        public Boolean doInBackground(final Void... params) {

            // Normal logout
            SessionManager.getInstance(getActivity()).setLoggedOut(true);

            /**
             * Reset token on logout
             */
            GolfCourseDetailUtils.resetToken(getActivity());
            return false;
        }

        @Override
        public void onPostExecute(final Boolean result) {
            super.onPostExecute(result);
            // Dismissed before the follow-up steps, so the completion alert is not shown under the
            // progress dialog.
            ProgressDialogs.dismissProgress(getActivity());

            /**
             * Post to the Nifty SDK to clear the gdo_id info on logout
             */
            NotificationUtil.postNiftyInfo(getActivity(), "gdo_id", "");

            // Refreshes the label from the session and broadcasts the change to other listeners.
            setValueTextGDOLogin();
            // The completion alert's OK button also moves the host to the first tab.
            showAlertDialog(getActivity().getResources().getString(
                    R.string.logout_complete));
        }

    }

    private Dialog mDialog = null;

    /**
     * Show alert dialog.
     */
    @Override
    public void showAlertDialog(final String message) {
        // mDialog is non-null while an alert is showing, so a second call in that time is ignored
        // and its message is dropped.
        if (mDialog == null) {
            final Context context = getActivity();
            mDialog = new AlertDialog.Builder(context).setMessage(message)
                    .setPositiveButton(context.getString(R.string.ok),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // OK dismisses the alert and then switches tabs; the cast
                                    // requires the host activity to be a MainTabActivity.
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }
                                    ((MainTabActivity) getActivity())
                                            .setCurrentTab(0);
                                }
                            }).show();
            // The dismiss listener, not the OK handler, clears mDialog, so it resets however the
            // alert closes.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                }
            });
            // Outside touches do not close the alert, but Back still cancels it; in that case
            // mDialog is cleared without switching tabs.
            mDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Each goTo helper passes a URI and the package name checked in
     * checkIfApplicationInstalledOrNot to PackageUtils.startNewActivity.
     */
    private void goToHotPriceApp() {
        PackageUtils.startNewActivity(getActivity(), "gdohotpriceapp://hotprice.portal.example",
                "jp.co.fennevo.reserve.hotprice");
    }

    private void goToBookingApp() {
        PackageUtils.startNewActivity(getActivity(), "gdoapp://reserve.portal.example", "jp.co.fennevo.reserve.yoyaku");
    }

    private void goToNewsApp() {
        PackageUtils.startNewActivity(getActivity(), "gdotourapp2://", "jp.co.fennevo.tourapp");
    }

    private void goToTelePhoneApp() {
        PackageUtils.startNewActivity(getActivity(), "phoneBooking://", "jp.co.fennevo.reserve.phone");
    }


    /**
     * Show the network error dialog.
     */
    private void showErrorNetwork() {
        // getActivity() is null once the fragment is detached, so a late call returns without
        // showing anything.
        if (getActivity() == null) {
            return;
        }
        DialogManager.showErrorDialog(getActivity(),
                getString(R.string.error_network_title),
                getString(R.string.error_network_message), false);
    }
}
