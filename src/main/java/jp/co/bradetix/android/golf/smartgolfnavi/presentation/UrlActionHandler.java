/*
 * Turns special URLs into native actions: starting activities, showing dialogs, opening external
 * apps or the browser, copying text, and saving login data. handleUrl is the entry point; it tests
 * the URL against the NativeUrls predicates in a fixed order and returns true when it has taken
 * the URL, or false when the caller should load it normally. The handler keeps only weak
 * references to its activity and to the application context, so most actions first dereference
 * them and quietly do nothing once they are gone. The resume-score flow runs showExistingScore,
 * then LoadClubInfoTask, then a three-button dialog whose listeners either continue the round or
 * start DeleteScoreBankTask. The shared dialog field lets those listeners dismiss whichever dialog
 * was shown last.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.co.bradetix.android.golf.score.activity.GolfBookingActivity;
import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.LoadCompeDetailTask;
import jp.co.bradetix.android.golf.score.activity.scoreup.ScoreUpActivity;
import jp.co.bradetix.android.golf.score.activity.scoreup.utils.ScoreUpUtils;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankParent;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankTempModel;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.GearRankingUtils;
import jp.co.bradetix.android.golf.score.utils.LocalCacheUtils;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.PackageUtils;
import jp.co.bradetix.android.golf.score.utils.ScoreInputBundleKey;
import jp.co.bradetix.android.golf.score.utils.TopTabButtonUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.RegistrationNotifier;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.messaging.GcmRegistrar;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation.StartUpNavigationActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.GolfClubItem;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.GolfClubItems;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchSession;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.user.EntranceActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.AppLauncher;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.DialogHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfClubInfo;
import account.SessionManager;

/**
 * Handles in-app URLs by opening activities, dialogs or external apps.
 */
public class UrlActionHandler {

    /**
     * Does not keep the activity from being garbage-collected; every use goes through deref, and
     * most methods return early when it yields null.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * Taken from the activity once, in the constructor. Preferences, session, database-model and
     * clipboard calls use it where no activity UI is needed.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Cleared together with overrideData at the start of every handleUrl call. pickString,
     * pickStrings and hasOverride report override values only while this is true and overrideData
     * is non-null.
     */
    private boolean useOverride;
    /**
     * pickStrings reads its params field and pickString reads its url field. Either field may be
     * null, and then the caller's own value is returned.
     */
    private jp.co.bradetix.android.golf.smartgolfnavi.webapi.ApiRequest overrideData;
    /**
     * Holds the dialog most recently shown by showConfirmDialog or show3PatternDialog; showing
     * another dialog replaces the reference. Each button listener dismisses it before acting, so
     * only the latest dialog is tracked.
     */
    private Dialog dialog;

    /**
     * Asks the user to confirm before finishing every activity in the application's activity
     * stack. The negative button has a null listener, so cancelling only closes the dialog. The
     * application object is captured before the dialog is shown, so the click handler does not
     * need the weak reference again.
     */
    private void confirmFinishApplication() {
        final Activity activity = deref(activityRef);
        if (activity == null) {
            return;
        }
        final MyApplication app = (MyApplication) activity.getApplication();
        new DialogHelper(activity).showConfirm(
                R.string.finish_app_title,
                R.string.finish_app_message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        app.getActivityStack().finishAll();
                    }
                },
                null);
    }

    /**
     * Starts the class with a plain explicit intent and no flags, so it is pushed onto the current
     * task above this activity. Does nothing if the activity has already been collected.
     */
    private void openActivity(Class<? extends Activity> klass) {
        final Activity activity = deref(activityRef);
        if (activity == null) {
            return;
        }
        _Log.info("next " + klass.toString());
        activity.startActivity(new Intent(activity, klass));
    }

    /**
     * Opens an external reservation app if it is installed, otherwise the in-app
     * GolfBookingActivity. An ActivityNotFoundException from either branch is logged and
     * swallowed, so the user sees nothing.
     */
    private void openReservation() {
        final Activity activity = deref(activityRef);
        if (activity == null) {
            return;
        }

        final String FENNEVO_RESERVATION_PACKAGE_APP = "jp.co.fennevo.reserve.yoyaku";
        PackageManager pm = activity.getPackageManager();
        // The launch intent is only tested for null, as a check that the package is installed; the
        // app is opened through the custom-scheme URL below.
        Intent intent = pm.getLaunchIntentForPackage(FENNEVO_RESERVATION_PACKAGE_APP);

        try {
            // 予約アプリがあればそれを開き、なければアプリ内の予約画面を開く
            if (intent != null) {
                String url = "gdoapp://reserve.fennevo.co.jp";

                PackageUtils.startNewActivity(activity, url, FENNEVO_RESERVATION_PACKAGE_APP);

            } else {
                activity.startActivity(new Intent(activity,
                        GolfBookingActivity.class));
            }
        } catch (ActivityNotFoundException e) {
            Logger.e("ERROR", "Google Play Market not found!");
        }
    }

    /**
     * Delegates to the CompeUtils singleton. The same path is reached after a score is deleted
     * with ReturnTarget.COMPE.
     */
    private void openCompe() {
        final Activity activity = deref(activityRef);
        if (activity == null) {
            return;
        }

        CompeUtils.getInstance().onCompeClick(activity);
    }

    /**
     * Delegates to GearRankingUtils; used for the "ranking/" app-link code.
     */
    private void openGearRanking() {
        final Activity activity = deref(activityRef);
        if (activity == null) {
            return;
        }

        GearRankingUtils.onClickedOpenGearRanking(activity);
    }

    /**
     * Delegates to the TopTabButtonUtils singleton; used for the "present/" app-link code.
     */
    private void openPresent() {
        final Activity activity = deref(activityRef);
        if (activity == null) {
            return;
        }

        TopTabButtonUtils.getInstance().openPresent(activity);
    }

    /**
     * Sends a fixed web URL out as an ACTION_VIEW intent, leaving the choice of handler to the
     * system.
     */
    private void openShop() {
        String url = "http://shop.fennevo.co.jp/?car=scoreapp_tf";
        activityRef.get().startActivity(
                new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }

    /**
     * Passes a custom scheme, a package name and a web fallback to
     * PackageUtils.lauchAppInstallOrWeb; which of the three is used is decided there.
     */
    private void openNews() {
        final Activity activity = deref(activityRef);
        if (activity == null) {
            return;
        }

        String customScheme = "gdotourapp2://";
        String packageName = "jp.co.fennevo.tourapp";
        String url = "http://news.fennevo.co.jp/?car=scoreapp_tf";
        PackageUtils.lauchAppInstallOrWeb(activity, customScheme, packageName,
                url);
    }

    /**
     * Clears the Score Up first-start flag before launching. FLAG_ACTIVITY_CLEAR_TOP brings an
     * existing ScoreUpActivity in the task to the front and removes the activities above it,
     * instead of stacking a second instance.
     */
    private void openScoreUp() {
        final Activity activity = deref(activityRef);
        if (activity == null) {
            return;
        }
        ScoreUpUtils.setScoreUpFirstStart(activity, false);
        Intent intent = new Intent(activity, ScoreUpActivity.class);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Builds the "continue" action of the resume dialog. It first dismisses the shared dialog.
     * With no competition code it starts the prepared navigation intent directly from the
     * activity. With a code it hands the intent to LoadCompeDetailTask, choosing MODE_JOIN_COMPE
     * when SessionManager has no GDO user id and MODE_GET_COMPE when it has one.
     */
    private View.OnClickListener createCompeLaunchListener(
            final Intent toNavigationIntent,
            final String compeCode
    ) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (compeCode == null) {
                    Activity activity = deref(activityRef);
                    activity.startActivity(toNavigationIntent);
                } else {
                    //smartgolfnaviでログイン状態を確認し、ログインしている場合はログイン画面を通さずにsmartgolfnaviに遷移
                    SessionManager sessionManager = SessionManager.getInstance(deref(contextRef));
                    String sGdoUserId = sessionManager.getGdoUserId();

                    if (sGdoUserId == null) {
                        //未ログイン時はログイン画面に遷移
                        toNavigationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        new LoadCompeDetailTask(deref(contextRef), LoadCompeDetailTask.MODE_JOIN_COMPE, false,
                                -1, false, null, null, toNavigationIntent)
                                .execute(compeCode);
                    } else {
                        //ログイン時はsmartgolfnaviに遷移
                        toNavigationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        new LoadCompeDetailTask(deref(contextRef), LoadCompeDetailTask.MODE_GET_COMPE, false,
                                -1, false, null, null, toNavigationIntent)
                                .execute(compeCode);
                    }
                }
            }
        };
    }

    /**
     * Looks for an in-progress score, trying type 1 first and type 5 only when no type 1 exists;
     * type records which one was found. Example: no type 1 and a type 5 found gives type = 5, and
     * LoadClubInfoTask then treats the bank as AstractScoreBankFree. If neither exists it returns
     * silently, although handleUrl still reports the URL as handled.
     */
    private void showExistingScore(ReturnTarget returnTarget) {
        final Activity activity = deref(activityRef);

        int type = 1;
        AstractScoreBankParent tempScoreBank = (AstractScoreBankParent) AstractScoreBankModel
                .getExistedTemp(activity, type);
        if (tempScoreBank == null) {
            tempScoreBank = (AstractScoreBankParent) AstractScoreBankModel
                    .getExistedTemp(activity, 5);
            if (tempScoreBank != null) {
                type = 5;
            }
        }

        if (tempScoreBank == null) {
            return;
        }

        new LoadClubInfoTask(tempScoreBank, type, returnTarget)
                .execute();
    }

    /**
     * Inner, non-static task that can reach the handler's references and its dialog field. In the
     * background it loads the golf house for golf_house_id and, for type 1 only, the general
     * course data for gc_id. On the main thread it builds the resume prompt and the three-button
     * dialog.
     */
    private class LoadClubInfoTask extends AsyncTask<Void, Void, GolfClubInfo> {
        private AstractScoreBankParent scoreBank;
        private int type;
        /**
         * Stays null for type 5, and is then still put into the navigation intent as a null extra.
         */
        GdoGCGeneral generalInfo;
        private ReturnTarget returnTarget;

        public LoadClubInfoTask(
                AstractScoreBankParent scoreBank,
                int type,
                ReturnTarget returnTarget
        ) {
            this.scoreBank = scoreBank;
            this.type = type;
            this.returnTarget = returnTarget;
        }

        @Override
        protected GolfClubInfo doInBackground(Void... params) {
            if (type == 1) {
                int gc_id = ((AstractScoreBank) scoreBank).gc_id;
                generalInfo = GolfCourseModel.getGdoGCGeneralByGcid(
                        contextRef.get(), gc_id);
            }
            // May return null; onPostExecute then offers the input screen instead of navigation.
            return GolfCourseModel.getGolfHouse(activityRef.get(),
                    scoreBank.golf_house_id);
        }

        @Override
        protected void onPostExecute(GolfClubInfo result) {
            super.onPostExecute(result);

            // Key for deleting the score: gc_id for type 1, score_no otherwise. Example: a type 5
            // bank with score_no 12 leads to deleteScoreBankFree being called with 12.
            int scoreNo = (type == 1) ?
                    ((AstractScoreBank) scoreBank).gc_id :
                    ((AstractScoreBankFree) scoreBank).score_no;

            View.OnClickListener deleteListener =
                    createDeleteListener(type, scoreNo, scoreBank, returnTarget);

            String roundDate = DateTimeUtils.getDateFormatyyyyMMddEE(scoreBank.round_date);
            // Falls back to gc_name when the golf house name is null, so the prompt always shows
            // some course name.
            String golfCourseName = (scoreBank.golf_house_name == null) ?
                    scoreBank.gc_name : scoreBank.golf_house_name;
            // The prompt is a fixed Japanese question, followed by a round-date line and a
            // course-name line.
            StringBuilder builder = new StringBuilder()
                    .append("入力中のスコアがあります。再開しますか？\nラウンド日：")
                    .append(roundDate)
                    .append("\nゴルフ場名：").append(golfCourseName);

            String message = builder.toString();

            // With club info, "continue" goes to StartUpNavigationActivity carrying all the score
            // extras, through the competition-aware listener. Without it, "continue" opens the
            // input screen. Both cases get the same delete listener.
            if (result != null) {
                final Intent toNavigationIntent = new Intent(
                        activityRef.get(),
                        StartUpNavigationActivity.class);

                putScoreInputExtras(
                        toNavigationIntent,
                        result,
                        generalInfo);

                View.OnClickListener listener =
                        createCompeLaunchListener(toNavigationIntent, scoreBank.compe_code);

                show3PatternDialog(message, listener, deleteListener);
            } else {
                final Intent toNavigationIntent = new Intent(
                        activityRef.get(),
                        StartUpNavigationActivity.class
                );

                View.OnClickListener inputListener =
                        createInputListener();

                show3PatternDialog(message, inputListener, deleteListener);
            }
        }

        /**
         * Copies the score bank's fields into a ScoreInputBundleKey and adds them as extras, then
         * adds a SearchSession for the club in personal play mode, then the general course data.
         * user_name and tee_no are set only for type 1 and stay unset for type 5. mGcId holds
         * score_no for type 5, the same value as scoreNo.
         */
        private void putScoreInputExtras(
                Intent intent,
                GolfClubInfo golfInfo,
                GdoGCGeneral generalInfo
        ) {
            ScoreInputBundleKey inputKey = new ScoreInputBundleKey();
            if (type == 1) {
                inputKey.mUserName = ((AstractScoreBank) scoreBank).user_name;
            }
            inputKey.mScoreBankType = type;
            inputKey.mCompeCode = scoreBank.compe_code;
            inputKey.mCompeOwner = scoreBank.compe_owner;
            inputKey.mGolfHouseId = golfInfo.getGolfClubId();
            inputKey.mGcId = (type == 1) ?
                    ((AstractScoreBank) scoreBank).gc_id : ((AstractScoreBankFree) scoreBank).score_no;
            inputKey.mIdx = scoreBank.idx;
            inputKey.mUserId = scoreBank.user_id;
            inputKey.mGdoUserId = scoreBank.gdo_user_id;
            inputKey.mRoundDate = scoreBank.round_date;
            inputKey.mEventId = scoreBank.event_id;
            inputKey.mRoundDateMaster = scoreBank.round_date_master;
            if (type == 1) {
                inputKey.mTeeNo = ((AstractScoreBank) scoreBank).tee_no;
            }
            inputKey.mMember1 = scoreBank.member1;
            inputKey.mMember2 = scoreBank.member2;
            inputKey.mMember3 = scoreBank.member3;
            // putExtras merges the bundle into the intent; an entry added later under the same key
            // would replace it.
            intent.putExtras(inputKey.toExtras());

            SearchSession searchSelection = new SearchSession();

            GolfClubItem golfClubItem =
                    new GolfClubItem(
                            golfInfo.getGolfClubId(),
                            golfInfo.getGolfClubName(),
                            golfInfo.getGolfCourseName(),
                            GolfClubItems.gradeOf(golfInfo));
            // Seeds the session from arguments built around the one club item, so that toBundle
            // serialises that selection.
            searchSelection.restoreFrom(
                    SearchSession.createArgsWithMode(
                            golfClubItem,
                            PlayMode.PLAY_MODE_PERSONAL
                    ));

            intent.putExtras(searchSelection.toBundle());
            intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", generalInfo);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Constructs an instance of this class.
     *
     * @param activity An activity.
     */
    public UrlActionHandler(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.contextRef = new WeakReference<Context>(activity.getApplicationContext());
    }

    /**
     * Opens an activity.
     *
     * @param url A URL of the activity.
     */
    public void openClassFromUrl(String url) {
        // NativeUrls maps the URL to an activity class; when it returns null nothing happens.
        Class<? extends Activity> activityClass = NativeUrls.getMenuActivity(url);
        if (activityClass != null) {
            openActivity(activityClass);
        }
    }

    /**
     * Opens menu items.
     *
     * @param url A URL of menu items.
     */
    public void handleMenuUrl(String url) {
        // The code is compared with six fixed values. The tests are separate ifs, but one string
        // can equal at most one of them, so at most one action runs. An unknown or null code does
        // nothing, because equals is called on the literal.
        String code = NativeUrls.getAppLink(url);
        if ("ranking/".equals(code)) {
            openGearRanking();
        }
        if ("tablist/".equals(code)) {
            openScoreUp();
        }
        if ("present/".equals(code)) {
            openPresent();
        }
        if ("shop/".equals(code)) {
            openShop();
        }
        if ("reserve/".equals(code)) {
            openReservation();
        }
        if ("news/".equals(code)) {
            openNews();
        }
    }

    /**
     * ログイン情報を保存してトップメニューを開く。
     *
     * @param urlString ログイン情報を含むURL
     */
    public void openTopMenuWithSettings(String urlString) {
        // Parses the login parameters and stops if parsing fails. Any empty field falls back to
        // the value already stored. Example: a URL with a user id but an empty password saves the
        // new id and keeps the saved password. It then saves the credentials, registers for push
        // messages and restarts the top menu.
        NativeUrls.LoginParams loginParams = NativeUrls.parseLogin(urlString);
        if (loginParams == null) {
            return;
        }

        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        UserPreferences userPrefs = new UserPreferences(context);
        String pushServer = loginParams.pushServerKey;
        String userId = TextUtils.isEmpty(loginParams.userId) ? userPrefs.getAccessId() : loginParams.userId;
        String email = TextUtils.isEmpty(loginParams.account) ? userPrefs.getAccount() : loginParams.account;
        String nickname = TextUtils.isEmpty(loginParams.nickname) ? userPrefs.getUserName() : loginParams.nickname;
        String password = TextUtils.isEmpty(loginParams.password) ? userPrefs.getPassword() : loginParams.password;

        userPrefs.saveUserCredentials(nickname, email, userId);
        userPrefs.setPassword(password);

        GcmRegistrar gcmRegistrar =
                new GcmRegistrar(context, new RegistrationNotifier(userId, context));

        // Registration uses the push server key from the URL and a notifier bound to the resolved
        // userId, which may be the stored one.
        gcmRegistrar.register(pushServer);

        Intent intent = new Intent();
        intent.setClass(deref(activityRef), TopMenuWebSiteActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes the activities in the existing task, so the
        // top menu becomes the root and Back does not return to the login page.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
        deref(activityRef).startActivity(intent);
    }

    /**
     * ユーザー情報をクリアして入口画面を開く。
     */
    public void logout() {
        // Clears the stored login, then opens EntranceActivity with no flags, so the earlier
        // activities stay underneath it.
        Context context = deref(contextRef);
        if (context == null) {
            return;
        }

        UserPreferences prefs = new UserPreferences(context);
        prefs.clearLogin();

        openActivity(EntranceActivity.class);
    }

    /**
     * テキストをクリップボードにコピーします。
     *
     * @param urlString テキストパラメータ経由のURL
     */
    public void copyToClipboard(String urlString) {
        // Copies only when NativeUrls finds copy data in the URL. The clip gets an empty label.
        String text = NativeUrls.getCopyData(urlString);
        if (text == null) {
            return;
        }

        Context context = deref(contextRef);
        if (context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Activity.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Returns the override strings if they are set, otherwise the given ones.
     *
     * @param strings Strings.
     * @return The strings to use.
     */
    public String[] pickStrings(String[] strings) {
        // All three conditions must hold; otherwise the caller's array is returned unchanged.
        if (useOverride && overrideData != null && overrideData.params != null) {
            return overrideData.params;
        }
        return strings;
    }

    /**
     * Returns the override string if it is set, otherwise the given one.
     *
     * @param s A string.
     * @return The string to use.
     */
    public String pickString(String s) {
        if (useOverride && overrideData != null && overrideData.url != null) {
            return overrideData.url;
        }
        return s;
    }

    /**
     * URLを処理する。
     *
     * @param url URL文字列
     * @return 処理した場合はtrue、通常のロードを行う場合はfalse
     */
    public boolean handleUrl(String url) {
        // Resets the override state first, so data from an earlier call never carries over to this
        // URL. Checks run in order and the first match wins. Every matched kind returns true, even
        // when its action does nothing, for example when the activity is gone or no app handles
        // the intent.
        useOverride = false;
        overrideData = null;
        if (NativeUrls.isFinishApplication(url)) {
            confirmFinishApplication();
            return true;
        }

        if (NativeUrls.isClose(url)) {
            finishActivity();
            return true;
        }

        if (NativeUrls.isLogin(url)) {
            openTopMenuWithSettings(url);
            return true;
        } else if (NativeUrls.isUserReset(url)) {
            logout();
            return true;

        } else if (NativeUrls.isMenu(url)) {
            // The in-edit check comes before the page-50 check. A page parameter of "50" selects
            // COMPE, so deleting the score later returns through openCompe; any other value
            // selects NAVI, which returns to PlayInPrivateTopActivity.
            if (NativeUrls.isInEditMenu(url)) {
                showExistingScore(NativeUrls.getQueryParam(url, "page")
                        .equals("50") ? ReturnTarget.COMPE : ReturnTarget.NAVI);
                return true;
            } else if (NativeUrls.isPage50Menu(url)) {
                openCompe();
                return true;
            }

            // Other menu URLs go through the URL-to-activity mapping; an unmapped URL is still
            // reported as handled.
            openClassFromUrl(url);
            return true;

        } else if (NativeUrls.isCopy(url)) {
            copyToClipboard(url);
            return true;

        } else if (NativeUrls.isMailto(url)) {
            // mailto URLs are sent unchanged as ACTION_VIEW; failures are only logged.
            openViewUrl(url);
            return true;

        } else if (NativeUrls.isTel(url)) {
            // tel URLs take the same ACTION_VIEW path.
            openViewUrlQuietly(url);
            return true;

        } else if (NativeUrls.isBrowser(url)) {
            openBrowserUrl(url);
            return true;

        } else if (NativeUrls.isGreeIn(url)) {
            final Activity activity = deref(activityRef);
            if (activity != null) {
                AppLauncher.openGreein(activity);
            }
            return true;

        } else if (NativeUrls.isAiCaddy(url)) {
            final Activity activity = deref(activityRef);
            if (activity != null) {
                AppLauncher.openTopMenu(activity);
            }
            return true;

        } else if (NativeUrls.isGdoSignIn(url)) {
            // Shows the social-login dialog. When it closes and the session now has a GDO user id,
            // the hosting activity is told to refresh. That cast means this branch requires the
            // handler's activity to be a TopMenuWebSiteActivity.
            DialogSocialLogin dialog = new DialogSocialLogin(deref(activityRef));

            Dialog d = dialog.createLoginDialog(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    SessionManager sessionManager = SessionManager.getInstance(deref(activityRef));
                    String sGdoUserId = sessionManager.getGdoUserId();

                    if (sGdoUserId != null) {
                        ((TopMenuWebSiteActivity) deref(activityRef)).onFragmentResumed();
                    }
                }
            });
            d.show();
            return true;

        } else if (NativeUrls.isGdoSignOut(url)) {
            // The confirmation text is the login name in parentheses followed by the sign-out
            // string. OK opens GDOSignOutActivity and cancel only dismisses.
            String title = activityRef.get().getResources().getString(R.string.string_openid_signout_message);
            showConfirmDialog("("
                            + Utilities.getInstance().getLoginName(activityRef.get()) + ")"
                            + title,
                    signOutListener, cancelListener);
            return true;

        } else if (NativeUrls.isAppLink(url)) {
            // App links are passed to handleMenuUrl, which acts on one of six known codes.
            handleMenuUrl(url);
            return true;
        } else if (NativeUrls.isLicense(url)) {
            // The license page URL is read from a string resource and opened with ACTION_VIEW.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(deref(activityRef).getString(R.string.license_info)));
            deref(activityRef).startActivity(intent);
            return true;
        } else if (NativeUrls.isGolfStation(url)) {
            // Opens GolfStationActivity as the root of a fresh task, clearing the current one.
            Intent intent = new Intent(deref(activityRef), GolfStationActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            deref(activityRef).startActivity(intent);
            return true;
        } else if (url.startsWith("smartgolfnavi")
                || url.startsWith("aicaddy")
                || url.startsWith("greein")
                || url.startsWith("tcswing")) {
            // These custom schemes are handed to the system as a new, cleared task. If no app
            // handles them, the exception is swallowed and the URL still counts as handled.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            try {
                deref(activityRef).startActivity(intent);
            } catch (ActivityNotFoundException ex) {
            }
            return true;
        } else {
            // Last resort: a non-null market URL is opened. A null result falls through to false,
            // so the caller loads the URL itself.
            String appurl = NativeUrls.toMarketUrl(url);
            if (appurl != null) {
                deref(activityRef).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appurl)));
                return true;
            }
        }
        return false;
    }

    /**
     * Tells if override data is set.
     *
     * @return true if override data is used, false otherwise.
     */
    public boolean hasOverride() {
        // True only under the same two conditions that pickString and pickStrings check first.
        return useOverride && overrideData != null;
    }

    /**
     * URLから取り出した開き先を開きます。
     *
     * @param urlString テキストパラメータ経由のURL
     */
    public void openBrowserUrl(String urlString) {
        // Opens the target that NativeUrls extracts from the URL's parameter, not the URL itself;
        // nothing happens when no target is found. Any exception from startActivity is logged and
        // dropped.
        String browserUrl = NativeUrls.getBrowserUrl(urlString);
        if (browserUrl == null) {
            return;
        }

        final Activity activity = deref(activityRef);
        if (activity == null) {
            return;
        }

        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(browserUrl));
        try {
            activity.startActivity(in);
        } catch (Exception e) {
            String msg = e.toString();
            _Log.info(msg);
        }
    }

    /**
     * URLを開きます。
     *
     * @param url 開くURL
     */
    public void openViewUrl(String url) {
        // Opens the URL exactly as given with ACTION_VIEW, logging and dropping any exception.
        final Activity activity = deref(activityRef);
        if (activity == null) {
            return;
        }

        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(in);
        } catch (Exception e) {
            String msg = e.toString();
            _Log.info(msg);
        }
    }

    /**
     * URLを開きます。
     *
     * @param url 開くURL
     */
    public void openViewUrlQuietly(String url) {
        // Performs the same steps as openViewUrl; handleUrl uses it for tel URLs.
        final Activity activity = deref(activityRef);
        if (activity == null) {
            return;
        }

        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(in);
        } catch (Exception e) {
            String msg = e.toString();
            _Log.info(msg);
        }
    }

    /**
     * Chooses where DeleteScoreBankTask navigates after a successful delete: NAVI opens
     * PlayInPrivateTopActivity and COMPE opens the competition screen. Each constant also carries
     * a numeric id, 1 or 2.
     */
    public enum ReturnTarget {
        NAVI(1),
        COMPE(2);

        private final int id;

        ReturnTarget(int int_id) {
            this.id = int_id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Created together with the handler. Pressing cancel dismisses the current dialog and does
     * nothing else.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    /**
     * Dismisses the confirmation first, then starts GDOSignOutActivity on top of the current
     * activity.
     */
    private View.OnClickListener signOutListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
            }
            openActivity(GDOSignOutActivity.class);

        }
    };

    /**
     * Stores the new dialog in the shared field before showing it, so that both listeners can
     * dismiss it. The title and button labels come from string resources.
     */
    private void showConfirmDialog(String msg,
                                   View.OnClickListener onOkListener,
                                   View.OnClickListener onNgListener) {
        dialog = DialogManager.showConfirmDialog(deref(activityRef), deref(activityRef).getString(R.string.configOkButton1), msg,
                onOkListener, onNgListener, true, deref(activityRef).getString(R.string.confirmCancelButton1), deref(activityRef).getString(R.string.confirmSecondButton));
        dialog.show();
    }

    /**
     * Builds the "continue" action used when no club info was loaded. It clears
     * Input4SummaryActivity's edit flag before asking CompeUtils to move to the input screen.
     */
    private View.OnClickListener createInputListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                Input4SummaryActivity.setIsEdit(false);
                CompeUtils.getInstance().moveToInput3(deref(activityRef));
            }
        };
    }

    /**
     * Three-button variant of showConfirmDialog, labelled continue and start new. Callers pass the
     * resume listener as onOkListener and the delete listener as onNgListener, and the dialog is
     * kept in the shared field.
     */
    private void show3PatternDialog(String msg,
                                         View.OnClickListener onOkListener,
                                         View.OnClickListener onNgListener){

        dialog = DialogManager.show3PatternDialog(deref(activityRef), deref(activityRef).getString(R.string.configOkButton1), msg,
                onOkListener, onNgListener, true, deref(activityRef).getString(R.string.continueButton), deref(activityRef).getString(R.string.startNewButton));
        dialog.show();
    }

    /**
     * Captures the score's type, key, bank and return target, so that each click starts a new
     * DeleteScoreBankTask with the same data; dismissing the dialog is left to the task.
     */
    private View.OnClickListener createDeleteListener(
            final int type,
            final int scoreNo,
            final AstractScoreBankParent compScore,
            final ReturnTarget returnTarget
    ) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeleteScoreBankTask(type, scoreNo, compScore, returnTarget).execute();
            }
        };
    }

    /**
     * Deletes the in-progress score in the background and returns false on a remote failure. On
     * success, onPostExecute resets the current-hole preference and navigates by returnTarget.
     */
    private class DeleteScoreBankTask extends AsyncTask<Void, Void, Boolean> {
        private int type;
        private int scoreNo;
        private AstractScoreBankParent scoreBank;
        private ReturnTarget returnTarget;

        public DeleteScoreBankTask(int type, int scoreNo, AstractScoreBankParent scoreBank,
                                   ReturnTarget returnTarget) {
            this.type = type;
            this.scoreNo = scoreNo;
            this.scoreBank = scoreBank;
            this.returnTarget = returnTarget;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (dialog != null) {
                dialog.dismiss();
            }

            // データ削除
            if (type == 1) {
                AstractScoreBank scoreBankTemp = (AstractScoreBank) scoreBank;
                // A modify_flag of 0 means only the joined member ids are removed from the
                // competition. Any other value rolls back the leaderboard and checks the
                // application's error flag. Either failure returns before the local delete, so the
                // temp score remains.
                if (scoreBankTemp.modify_flag == 0) {

                    // コンペメンバーからの削除のみ
                    String members = joinMemberIds(scoreBank);
                    boolean isSuccess = CompeUtils.getInstance()
                            .removeCompeMember(deref(activityRef),
                                    scoreBank.compe_code, members);
                    if (!isSuccess) {
                        return false;
                    }

                } else {
                    // リーダーボードはロールバックする
                    CompeUtils.getInstance().onRollBackLeaderBoard(deref(activityRef),
                            scoreBank.compe_code);
                    if (((MyApplication) deref(activityRef).getApplication()).hasError()) {
                        return false;
                    }
                }

                // スコアデータ削除
                ScoreBankTempModel.deleteScoreBankByType(deref(contextRef),
                        scoreNo,
                        scoreBank.round_date, type);

            } else if (type == 5) {
                // Type 5 has no remote step; only the free score is deleted locally.
                ScoreBankFreeModel.deleteScoreBankFree(deref(contextRef),
                        scoreNo,
                        scoreBank.round_date, type);
            }
            // The local cache file is deleted for every type that reaches this point.
            LocalCacheUtils.deleteFile(deref(contextRef));

            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSucccess) {
            super.onPostExecute(isSucccess);

            // On failure the application's error is shown only if its error flag is set; otherwise
            // it returns without a message and without navigating.
            if (!isSucccess) {
                if (((MyApplication) deref(activityRef).getApplication()).hasError()) {
                    ((MyApplication) deref(activityRef).getApplication())
                            .showError(deref(activityRef));
                }
                return;
            }

            // Runs only after a successful delete, before the user is sent back.
            Utilities.getInstance().resetCurrentHolePref(deref(activityRef));

            switch (returnTarget) {
                case NAVI:
                    openActivity(PlayInPrivateTopActivity.class);
                    break;
                case COMPE:
                    openCompe();
                    break;
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Joins the non-null member ids, each of the first two followed by a comma. Examples: "a",
     * "b", "c" gives "a,b,c"; "a", null, null gives "a,"; all null gives "".
     */
    private String joinMemberIds(AstractScoreBankParent scoreBank) {
        StringBuilder builder = new StringBuilder();
        if (scoreBank.member1_id != null) {
            builder.append(scoreBank.member1_id).append(",");
        }
        if (scoreBank.member2_id != null) {
            builder.append(scoreBank.member2_id).append(",");
        }
        if (scoreBank.member3_id != null) {
            builder.append(scoreBank.member3_id);
        }
        return builder.toString();
    }

    /**
     * Accepts a null reference as well as a cleared one, returning null in both cases.
     */
    private static <T> T deref(WeakReference<T> ref) {
        if (ref != null) {
            return ref.get();
        } else {
            return null;
        }
    }

    /**
     * Closes the current activity for close URLs; does nothing if it has already been collected.
     */
    private void finishActivity() {
        Activity activity = deref(activityRef);
        if (activity == null) {
            return;
        }
        activity.finish();
    }
}
