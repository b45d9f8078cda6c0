/*
 * Runs the checks and downloads that come before navigation on a wearable can start, then hands
 * off to the data-send screen. onCreate restores the club and play mode from the intent and calls
 * checkWatchRegistration. From there one callback leads to the next: registration or subscription
 * check, course search and download, round state setup, server time fetch, condition load, and
 * sending the club info to the watch. Each step stores its task in a field so that
 * releaseResources can cancel whatever is running. Any failure goes through showStatusMessage,
 * which re-enables OK (retry from the registration check) and cancel (quit).
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.bradetix.android.golf.base.Converter;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.billing.PurchaseFlow;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.AppState;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NaviSession;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NavigationHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.ServerTimeFetcher;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.TodaysConditionLoader;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.BaseFragmentActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.billing.BillingNotificationActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.fragment.AlertDialogFragment;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.ClubSearchTask;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.GolfClubItem;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchDownloader;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchSession;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.ActivityViewHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.watch.GolfClubInfoSender;
import jp.co.bradetix.android.golf.smartgolfnavi.watch.SerialCodeChecker;

public class StartUpNavigationOnWatchActivity extends BaseFragmentActivity implements PurchaseFlow.PurchaseListener, AlertDialogFragment.Listener{

    // 状態保持用値
    private final ActivityViewHelper viewHelper = new ActivityViewHelper();
    /**
     * Filled from the intent extras in onCreate and read by every later step. onResume closes the
     * screen if it is not complete. Its bundle is forwarded to WatchDataSendActivity.
     */
    private final SearchSession searchSession = new SearchSession();
    /**
     * Created only when the watch is not registered. disposeBilling releases it and sets it to
     * null, so a second call does nothing.
     */
    private PurchaseFlow billingManager;
    /**
     * This field and the four task fields below it stay null until their step first runs. They are
     * kept so releaseResources can cancel them.
     */
    private SerialCodeChecker wearRegistration;
    private TodaysConditionLoader dataSyncTask;
    private SearchDownloader searchTask;
    private GolfClubInfoSender watchSender;
    private ServerTimeFetcher dateLoader;
    /**
     * Built in initRoundState and then shared by startDataSync and startWatchSync.
     */
    private AppState roundState;
    /**
     * Null when the server time fetch gave no result. In that case startWatchSync sends no date
     * string and shows the undated notice.
     */
    private Date playDate;

    private final ClubSearchTask.SearchListener searchListener = new ClubSearchTask.SearchListener(){
        @Override
        public void onFinished(int eventCode) {
            // Only code 11 moves the flow forward, into initRoundState. Codes 21 to 25 each end in
            // a status message with OK and cancel enabled, and any other code is ignored.
            switch (eventCode) {
                case 11: {
                    StartUpNavigationOnWatchActivity.this.initRoundState();
                    break;
                }
                case 21: {
                    StartUpNavigationOnWatchActivity.this.showSessionError();
                    break;
                }
                case 22: {
                    showStatusMessage(AppResources.StringIds.search_error_aborted);
                    break;
                }
                case 23: {
                    showStatusMessage(AppResources.StringIds.search_error_storage);
                    break;
                }
                case 24: {
                    showStatusMessage(AppResources.StringIds.search_error_data);
                    break;
                }
                case 25: {
                    showStatusMessage(AppResources.StringIds.search_error_network);
                    break;
                }
            }
        }

        @Override
        public void onProgress(int progressEvent, int value, int max) {
            // Events 3 and 2 both update the progress bar: 3 as downloading (cancel allowed), 2 as
            // extracting (no buttons). Events 5 and 4 only change the status text.
            switch (progressEvent) {
                case 5: {
                    setMessageResource(AppResources.StringIds.status_preparing);
                    break;
                }
                case 3: {
                    updateProgress(true, value, max);
                    break;
                }
                case 2: {
                    updateProgress(false, value, max);
                    break;
                }
                case 4: {
                    setMessageResource(AppResources.StringIds.status_searching);
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_start_up_navigation_on_watch);

        // 背景タッチではダイアログを閉じないようにする
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setFinishOnTouchOutside(false);

        // インテントパラメータの取得
        Intent intent = getIntent();
        // Without an intent there is no club or play mode to work with, so the screen closes
        // before any view is set up.
        if(intent == null) {
            _Log.info("intent is null");
            finish();
            return;
        }
        // パラメータチェック
        searchSession.restoreFrom(intent.getExtras());
        // If the session is incomplete, the screen closes before any listener is attached or any
        // task is created.
        if(!searchSession.isComplete()) {
            _Log.info("invalid parameters");
            finish();
            return;
        }

        final GolfClubItem club = searchSession.getGolfClub();

        viewHelper.setActivity(this);

        // 表示モード表示
        viewHelper.setText(AppResources.ViewIds.play_mode_text, getString(playModeLabelId(searchSession.getPlayMode(), AppResources.StringIds.status_preparing)));
        viewHelper.setText(AppResources.ViewIds.club_name_text, club.name);
        viewHelper.setText(AppResources.ViewIds.course_name_text, club.courseName);
        // The course name row is removed from the layout when the name is empty, rather than shown
        // blank.
        viewHelper.setVisibilityValue(AppResources.ViewIds.course_name_text, club.courseName.isEmpty() ? View.GONE : View.VISIBLE);
        // Stays disabled until updateProgress receives the first download or extract event.
        viewHelper.setEnabled(AppResources.ViewIds.progress_bar, false);

        // Both buttons start disabled and are enabled only by showStatusMessage. This stops a
        // second chain from being started while one is in progress.
        viewHelper.setEnabled(AppResources.ViewIds.ok_button, false);  // OKボタン
        viewHelper.setEnabled(AppResources.ViewIds.cancel_button, false);  // キャンセルボタン

        // Retry restarts the whole chain from the registration check. startSearch skips the
        // download if the downloader is still running.
        viewHelper.setOnClickListener(AppResources.ViewIds.ok_button, new View.OnClickListener() {  // OKボタン
            @Override
            public void onClick(View view) {
                StartUpNavigationOnWatchActivity.this.checkWatchRegistration();
            }
        });
        viewHelper.setOnClickListener(AppResources.ViewIds.cancel_button, new View.OnClickListener() {  // キャンセルボタン
            @Override
            public void onClick(View view) {
                StartUpNavigationOnWatchActivity.this.releaseResources();
            }
        });
        // Opens the URL from the string resource in whatever app handles ACTION_VIEW.
        viewHelper.setOnClickListener(AppResources.ViewIds.link_button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(getString(AppResources.StringIds.link_url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                StartUpNavigationOnWatchActivity.this.startActivity(intent);
            }
        });
        // This button only becomes visible in the notice branch of startWatchSync.
        viewHelper.setOnClickListener(AppResources.ViewIds.start_button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartUpNavigationOnWatchActivity.this.finishWithData();
            }
        });

        // Created once per screen and reused by every startSearch call. A retry therefore restarts
        // the same downloader instead of creating a new one.
        searchTask = new SearchDownloader(this, ((MyApplication)getApplication()).getAppState(), searchSession.getPlayMode());

        // Starts the chain. Every later step is started from the previous step's callback.
        checkWatchRegistration();
    }

    // ウェアラブル端末のシリアル番号を照合する。
    private void checkWatchRegistration() {
        // ステータス表示
        setMessageResource(AppResources.StringIds.status_checking_registration);

        // Disabled again here because this is also the retry entry point from the OK button.
        viewHelper.setEnabled(AppResources.ViewIds.ok_button, false);  // OKボタン
        viewHelper.setEnabled(AppResources.ViewIds.cancel_button, false);  // キャンセルボタン

        wearRegistration = new SerialCodeChecker(getApplicationContext());
        wearRegistration.checkRegistration(new SerialCodeChecker.CheckListener() {
            @Override
            public void onResult(SerialCodeChecker.CheckStatus status) {
                // A registered watch skips billing and goes straight to the search. An
                // unregistered watch goes through the subscription check first.
                switch (status) {
                    case Registered: {
                        StartUpNavigationOnWatchActivity.this.startSearch();
                        break;
                    }
                    case NotRegistered: {
                        // 登録されていなければ、権利の有無のチェックに移行
                        billingManager = new PurchaseFlow(StartUpNavigationOnWatchActivity.this, StartUpNavigationOnWatchActivity.this);
                        break;
                    }
                    case NetworkError: {
                        StartUpNavigationOnWatchActivity.this.showStatusMessage(AppResources.StringIds.error_registration_network);
                        break;
                    }
                    // Both connection and invalid results show the same watch connection message.
                    case WearConnectionError:
                    case InvalidError: {
                        StartUpNavigationOnWatchActivity.this.showStatusMessage(AppResources.StringIds.error_watch_connection);
                        break;
                    }
                }
            }

            @Override
            public void onCancelled() {
            }
        });
    }

    // セッションエラー時に呼ばれる
    private void showSessionError() {
        // Shows the message first, so the buttons are enabled before the server status check
        // begins.
        showStatusMessage(AppResources.StringIds.error_session);
        // セッションエラー表示
        checkHelper.startServerStatusCheck(this);
    }

    /**
     * Maps the four known modes to label strings and returns def for any other mode. onCreate
     * passes the preparing status string as def.
     */
    private static int playModeLabelId(PlayMode mode, int def) {
        switch (mode) {
            case PLAY_MODE_LONGRUN:
                return AppResources.StringIds.play_mode_longrun;
            case PLAY_MODE_PERSONAL:
                return AppResources.StringIds.play_mode_personal;
            case PLAY_MODE_TOURNAMENT:
                return AppResources.StringIds.play_mode_tournament;
            case PLAY_MODE_COURSE_TOUR:
                return AppResources.StringIds.play_mode_course_tour;
            default:
                return def;
        }
    }

    /**
     * Every failure path ends here. Callers that must not offer a retry disable OK straight after
     * calling it.
     */
    private void showStatusMessage(int testId) {
        String text = getResources().getString(testId);
        viewHelper.setText(AppResources.ViewIds.status_text, text);
        viewHelper.setEnabled(AppResources.ViewIds.progress_bar, false);
        viewHelper.setEnabled(AppResources.ViewIds.ok_button, true);   // OKボタン
        viewHelper.setEnabled(AppResources.ViewIds.cancel_button, true);   // キャンセルボタン
    }

    // このActivityの終了時の処理
    private void releaseResources() {
        // Only the downloader is checked for running state. The other tasks are cancelled whenever
        // they exist.
        if(searchTask != null && searchTask.isRunning()) {
            searchTask.cancel();
        }
        if(dataSyncTask != null) {
            dataSyncTask.cancelLoad();
        }
        if(watchSender != null) {
            watchSender.cancel();
        }
        if(dateLoader != null) {
            dateLoader.cancel();
        }
        if(wearRegistration != null) {
            wearRegistration.cancel();
        }
        // Billing is released before finish, so the purchase flow does not outlive the screen.
        disposeBilling();
        finish();
    }

    // データ送信画面を開き、Activityを終了する。
    private void finishWithData() {
        // The next screen is started first, because finish would otherwise end this flow without a
        // hand-off.
        startWatchDataSend();
        finish();
    }

    @Override
    public void onCheckResult(PurchaseFlow manager, boolean isSubscribed) {
        // On no subscription, OK is disabled after showStatusMessage, so only cancel remains.
        if(isSubscribed) {
            startSearch();
        } else {
            showStatusMessage(AppResources.StringIds.no_subscription_message);
            viewHelper.setEnabled(AppResources.ViewIds.ok_button, false);  // OKボタン
        }
    }

    @Override
    public void onError(PurchaseFlow manager, int errorType) {
    }

    @Override
    public void onCancelled(PurchaseFlow purchaseFlow) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseResources also calls finish. After cancel or back it runs a second time here
        // during teardown.
        releaseResources();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NavigationHelper.trackActivity(this);
        // Closes the screen on resume when the session is incomplete.
        if(searchSession.isComplete()) {
        } else {
            finish();
        }
    }

    private void disposeBilling() {
        if(billingManager != null) {
            billingManager.release();
            billingManager = null;
        }
    }

    private void startWatchSync() {
        // The date is formatted in UTC with a 24-hour clock. For example, 3 pm UTC appears as 15
        // in the hour field. The string stays null when there is no play date.
        String dateTime = null;
        if(playDate != null) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            dateTime = df.format(playDate);
        }
        watchSender = new GolfClubInfoSender(getApplicationContext(), roundState, searchSession.getGolfClub(), dateTime);
        watchSender.start(new Converter<Void, Boolean>() {
            @Override
            public Void convert(Boolean result) {
                if (result) {
                    // The notice and start button are shown only when grading is allowed and the
                    // mode is not course tour. Any other success goes straight to finishWithData.
                    if (roundState.isGradeAllowed() && searchSession.getPlayMode() != PlayMode.PLAY_MODE_COURSE_TOUR) {
                        TextView tv = (TextView) findViewById(AppResources.ViewIds.notice_text);
                        // Chooses the notice text by whether the server returned a play date.
                        int strId = (playDate != null) ? AppResources.StringIds.start_notice_dated : AppResources.StringIds.start_notice_undated;
                        tv.setText(getString(strId));

                        findViewById(AppResources.ViewIds.status_text).setVisibility(View.GONE);
                        findViewById(AppResources.ViewIds.notice_text).setVisibility(View.VISIBLE);
                        findViewById(AppResources.ViewIds.start_button_bar).setVisibility(View.VISIBLE); // 戻る・開始ボタン欄（開始ボタン）
                        findViewById(AppResources.ViewIds.ok_cancel_button_bar).setVisibility(View.GONE);    // 開始・キャンセルボタン欄
                        // Hidden but still taking space, so the layout does not shift when the
                        // notice appears.
                        findViewById(AppResources.ViewIds.progress_bar).setVisibility(View.INVISIBLE);
                        return null;
                    }
                } else {
                    // If sending fails, the screen stays open and OK is offered to retry from the
                    // registration check.
                    showStatusMessage(AppResources.StringIds.error_watch_init);
                    return null;
                }
                finishWithData();
                return null;
            }
        });
    }

    private void startDataSync() {
        // Runs only after the time fetch, so roundState already has its flag set from the result.
        dataSyncTask = new TodaysConditionLoader(getApplicationContext(), roundState);
        dataSyncTask.load(new Converter<Void, Boolean>() {
            @Override
            public Void convert(Boolean result) {
                if(result) {
                    // Sending to the watch starts only after the condition data has loaded.
                    startWatchSync();
                } else {
                    showStatusMessage(AppResources.StringIds.error_watch_init);
                }
                return null;
            }
        });
    }

    private void initRoundState() {
        AppState stat = ((MyApplication) getApplication()).getAppState();
        // If the app state has not started, the flow stops here with an error. roundState keeps
        // whatever value it had before.
        if (!stat.isStarted()) {
            showStatusMessage(AppResources.StringIds.error_watch_init);
            return;
        }

        // A new session is built on each attempt, replacing the one from an earlier retry.
        roundState = new NaviSession();
        roundState.open(searchSession.getGolfClub(),
                stat.getXmlManager(), stat.getSettings(), stat.getCourseList());
        dateLoader = new ServerTimeFetcher(getApplicationContext(), this.searchSession.getGolfClub().id);

        // A null date does not stop the flow. It only clears the flag and playDate before the data
        // sync begins.
        dateLoader.fetch(new Converter<Void, java.util.Date>() {
            @Override
            public Void convert(Date result) {
                playDate = result;
                roundState.setFlag(result != null);
                StartUpNavigationOnWatchActivity.this.startDataSync();
                return null;
            }
        });
    }

    private void updateProgress(boolean isDownloading, int value, int max) {
        // For example, updateProgress(true, 30, 120) shows the downloading text, enables only
        // cancel, and fills the bar to 30 of 120.
        int msgId = (isDownloading) ? AppResources.StringIds.status_downloading : AppResources.StringIds.status_extracting;
        if(isDownloading) {
            viewHelper.setEnabled(AppResources.ViewIds.ok_button, false);   // OKボタン
            viewHelper.setEnabled(AppResources.ViewIds.cancel_button, true);   // キャンセルボタン
        } else {
            viewHelper.setEnabled(AppResources.ViewIds.ok_button, false);
            viewHelper.setEnabled(AppResources.ViewIds.cancel_button, false);
        }
        setMessageResource(msgId);

        ProgressBar pb = (ProgressBar)findViewById(AppResources.ViewIds.progress_bar);
        // Enabled and shown here because onCreate and showStatusMessage leave the bar disabled.
        pb.setEnabled(true);
        pb.setVisibility(View.VISIBLE);
        pb.setMax(max);
        pb.setProgress(value);
    }

    // ステータスのテキストをリソースから設定する。
    private void setMessageResource(int srcId) {
        setMessageText(getResources().getString(srcId));
    }

    private void setMessageText(String text) {
        TextView tv = (TextView)findViewById(AppResources.ViewIds.status_text);
        tv.setText(text);
    }

    private void startSearch() {
        // Guards against a second download when the subscription callback or the OK retry arrives
        // while one is already running.
        if(searchTask.isRunning()) {
            // すでに検索中
            return;
        }
        // The listener is set before the download starts, so no early progress or finish event is
        // missed.
        searchTask.setListener(searchListener);
        searchTask.startDownload(searchSession.getGolfClub());
        viewHelper.setEnabled(AppResources.ViewIds.ok_button, false);  // OKボタン
        viewHelper.setEnabled(AppResources.ViewIds.cancel_button, false);  // キャンセルボタン
    }

    private void startWatchDataSend() {
        Intent intent = new Intent(this, WatchDataSendActivity.class);
        // Passes on the same club and play mode that were restored in onCreate.
        intent.putExtras(searchSession.toBundle());
        startActivity(intent);
    }

    @Override
    public void onPurchaseFailed(PurchaseFlow manager, int errorCode) {
    }
    @Override
    public void onBackPressed() {
        // Back cancels all running tasks and closes the screen, the same as the cancel button.
        releaseResources();
    }

    @Override
    public void onChoiceClicked(String dialogTag, Bundle callBackValues, int index, boolean isChecked) {
        // Any choice in the dialog opens the billing notification screen.
        startActivity(new Intent(this, BillingNotificationActivity.class));
    }

    @Override
    public void onDialogCancelled(String dialogTag, Bundle cabllBackValues) {
        // Cancelling the dialog leaves only the cancel button enabled, the same as a failed
        // subscription check.
        showStatusMessage(AppResources.StringIds.no_subscription_message);
        viewHelper.setEnabled(AppResources.ViewIds.ok_button, false);
    }

    @Override
    public void onDisconnected(PurchaseFlow manager) {
        // On this callback the subscription is queried directly, and the result decides between
        // searching and the no-subscription dialog.
        setMessageResource(AppResources.StringIds.status_checking_subscription);
        // リスナーを使って結果を受け取る。
        manager.checkSubscription(new PurchaseFlow.ResultCallback() {
            @Override
            public void onResult(boolean result) {
                if(result) {
                    startSearch();
                } else {
                    AlertDialogFragment.show(
                            getSupportFragmentManager(),
                            "no_subscription_dialog",
                            getString(AppResources.StringIds.no_subscription_title), getString(AppResources.StringIds.no_subscription_message), getString(AppResources.StringIds.no_subscription_button));
                }
                // Billing is released after either result, so each registration check creates its
                // own purchase flow.
                disposeBilling();
            }
        });
    }

    @Override
    public void onPurchaseQueried(PurchaseFlow manager, ProductDetails result) {
    }

    @Override
    public void onVerificationFailed(PurchaseFlow billingManager) {
    }
}
