/*
 * Application subclass that acts as a process-wide hub: onCreate creates the NaviSession AppState,
 * publishes API URLs as system properties, installs a crash handler and records the static
 * instance that getInstance returns. It also keeps a name-to-object attribute map, the
 * ActivityStack that NavigationHelper updates, a list of tagged RequestRetrofit entries that can
 * be cancelled by tag, a two-second timeout flag, and the last API error until showError displays
 * and clears it. Analytics trackers are created lazily and cached, one per TrackerType, plus a
 * default app tracker used by trackWith and trackScreen.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.frame;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import androidx.multidex.MultiDex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.bradetix.android.golf.base.Converter;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.RequestRetrofit;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.model.GDOApiStatus;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.ActivityStack;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.wear.CapabilityDetect;

public class MyApplication extends Application {

    /**
     * Set in onCreate only while still null, so getInstance returns null before the application
     * has been created.
     */
    private static MyApplication instance;

    final Map<String, Object> attributes = new HashMap<>();

    final ActivityStack activityStack = new ActivityStack();

    private int errorMessageId;

    private String errorCode;

    private int httpStatusCode;

    /**
     * 2 * 1000 = 2000 ms, the delay before the task started by startTimeout sets timeoutElapsed.
     */
    private final long timeoutMillis    = 2 * 1000;

    /**
     * volatile because the Timer's own thread writes it while other threads read it.
     */
    public volatile boolean timeoutElapsed;

    private boolean hasError;

    private Timer timer;

    AppState appState;

    Tracker tracker;

    private TimerTask timerTask;

    /**
     * Filled lazily by getTracker, one Tracker per TrackerType.
     */
    private HashMap<TrackerType, Tracker> trackers = new HashMap<>();

    private static final String DEFAULT_TAG = MyApplication.class.getSimpleName();

    private ArrayList<RequestRetrofit> requests = new ArrayList<>();

    public int getAnalysisRoundNum() {
        return analysisRoundNum;
    }

    /**
     * Stays -1 until setAnalysisRoundNum is called.
     */
    private int analysisRoundNum = -1;

    public int getAnalysisGcId() {
        return analysisGcId;
    }

    private int analysisGcId = 0;

    public static final String TRACKING_CODE = "YOUR_TRACKING_CODE";
    private static final String DEFAULT_AMOUNT = "100.00";
    private static final String SERVER_KEY = "YOUR_SERVER_KEY";
    private static final String EMPTY_STRING = "";

    public static MyApplication getInstance() {
        return instance;
    }

    public AppState getAppState() {
        return appState;
    }

    public enum TrackerType {
        APP_TRACKER,        // アプリごと
        GLOBAL_TRACKER,     // グローバル
        ECOMMERCE_TRACKER, // Eコマース
    }

    // アプリ用トラッカー取得
    public synchronized Tracker getTracker(TrackerType trackerId) {

        // Creates each tracker at most once, and synchronized keeps two threads from creating the
        // same type twice. APP_TRACKER is built with EMPTY_STRING, GLOBAL_TRACKER with the global
        // id, and any other type with the ecommerce id.
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            Tracker tracker = null;
            if (trackerId == TrackerType.APP_TRACKER) {

                tracker = analytics.newTracker(EMPTY_STRING);

            } else if (trackerId == TrackerType.GLOBAL_TRACKER) {

                tracker = analytics.newTracker(AppResources.TrackingIds.GLOBAL_TRACKING_ID);

            } else {
                tracker = analytics.newTracker(AppResources.TrackingIds.ECOMMERCE_TRACKING_ID);
            }
            trackers.put(trackerId, tracker);

        }
        return trackers.get(trackerId);
    }

    private Tracker getDefaultTracker() {
        // Built on first use with APP_TRACKING_ID and log level 0; if GoogleAnalytics returns
        // null, null is returned and the next call tries again.
        if (tracker == null) {
            // ロガーの取得
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            if (analytics == null) {
                // インスタンスが取れない
                _Log.info("can not get GoogleAnalytics.instance.");
                return null;
            }

            // ロガーレベルの設定
            analytics.getLogger().setLogLevel(0);

            // トラッカーの取得
            tracker = analytics.newTracker(AppResources.TrackingIds.APP_TRACKING_ID);
        }

        return tracker;
    }

    // リクエスト追加
    public void addRequest(RequestRetrofit request, String tag) {
        // A null or empty tag becomes DEFAULT_TAG, the simple class name, so
        // cancelRequests(DEFAULT_TAG) reaches requests added without a tag.
        request.setTag(TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag);
        getRequests().add(request);
    }

    public void cancelRequests(String tag) {
        if (this.requests != null && this.requests.size() > 0) {
            for (RequestRetrofit request : requests) {
                // Tags match ignoring case; matching calls not yet cancelled are cancelled, and
                // all entries stay in the list. A null tag matches nothing, because
                // equalsIgnoreCase(null) returns false.
                if (request.getTag().equalsIgnoreCase(tag)) {
                    if (!request.getCall().isCanceled()) {
                        request.getCall().cancel();
                    }
                }
            }
        }
    }

    // リクエストリスト取得
    public ArrayList<RequestRetrofit> getRequests() {
        return requests;
    }

    public void startTimeout() {
        // Each call starts a new Timer; after timeoutMillis its thread sets timeoutElapsed, which
        // stays true until stopTimeout resets it.
        timer = new Timer();

        timerTask = new TimerTask() {
            @Override
            public void run() {
                timeoutElapsed = true;
            }
        };

        timer.schedule(timerTask, timeoutMillis);
    }

    public void stopTimeout() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }

        // Reset after cancelling, so a later startTimeout begins from false.
        timeoutElapsed = false;
    }

    public Object getAttribute(String name) {

        if (attributes.containsKey(name)) {
            return attributes.get(name);
        }

        return null;
    }


    public ActivityStack getActivityStack() {
        return activityStack;
    }

    /**
     * Takes effect only when appState's class is exactly NaviSession. NaviSession.courseTourMode is
     * static, so the value is shared by every session. appState must already be set, which onCreate
     * does.
     */
    public void setCourseTourMode(boolean enabled) {
        if (this.appState.getClass() == NaviSession.class) {
            NaviSession.courseTourMode = enabled;
        }
    }

    public void setAnalysisGcId(int analysisGcId) {
        this.analysisGcId = analysisGcId;
    }

    public void setError(final GDOApiStatus status) {
        // Copies the code, message id and HTTP status; status must be non-null.
        this.errorMessageId = status.errorMessageId;
        this.hasError = true;
        this.errorCode = status.errorCode;
        this.httpStatusCode = status.httpStatusCode;
    }

    public boolean hasError() {
        return this.hasError;
    }

    public void clearError() {
        this.errorMessageId = 0;
        this.hasError = false;
        this.errorCode = null;
        // -1 marks the absence of an HTTP status.
        this.httpStatusCode = -1;
    }

    public void showError(Context context) {

        if (this.hasError) {

            StringBuilder content = new StringBuilder();
            String _errorStatus = "";
            // Only an errorCode of "-" adds the HTTP status line; for example, code "-" with
            // status 500 gives ERROR:-, then HTTPstatus:500, then the message text. errorMessageId
            // must name a valid string resource, or getString throws.
            if ("-".equals(errorCode)) {
                _errorStatus = "HTTPstatus:" + httpStatusCode + '\n';
            }

            // エラーメッセージの生成
            content.append("ERROR:" + errorCode + '\n' + _errorStatus + context.getString(this.errorMessageId));
            // OKダイアローグ表示
            DialogManager.showErrorDialog(context,
                    context.getString(AppResources.StringIds.ERROR_DIALOG_TITLE), content.toString(), false);
            // Clears the error on the shared instance so the same error is not shown again.
            MyApplication.getInstance().clearError();
        }

    }

    public MyApplication() {
        trackers = new HashMap<>();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, so classes in secondary dex files
        // can load before onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created first, so getAppState and setCourseTourMode can rely on appState once onCreate
        // has run.
        appState = new NaviSession();
        CapabilityDetect.init(this);

        String apiRoot = "https://app.service.example/";
        //メンテナンス
        try {
            // If either lookup throws, apiRoot keeps its last value and the maintenance property
            // may stay unset; the API root property is set in every case.
            apiRoot = getString(AppResources.StringIds.API_ROOT_URL);
            System.setProperty("key_url_smartgolfnavi_maintenance_status", getString(AppResources.StringIds.MAINTENANCE_STATUS_URL));
        } catch (Exception e) {

        }
        System.setProperty("key_url_smartgolfnavi_api_root", apiRoot);

        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The chained handler removes the navigation notification before passing the crash to the
        // previous default handler, so a crash does not leave it showing.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, final Throwable e) {
                NotificationManager manager = (NotificationManager) MyApplication.this.getSystemService(Context.NOTIFICATION_SERVICE);
                // 通知削除
                manager.cancel(AppResources.Integer.navigationNotificationId);

                defaultHandler.uncaughtException(thread, e);


            }
        });

        if (instance == null) {
            instance = this;
        }

    }

    public void putAttribute(String name, Object attribute) {

        // Null values are skipped, so a null from getAttribute means the name was never stored
        // through putAttribute.
        if (attribute == null) {
            return ;
        }

        attributes.put(name, attribute);
    }

    public synchronized void trackWith(Converter<Void, Tracker> converter) {
        if (converter == null) {
            return;
        }

        _Log.info("call tracking function.");

        // The default tracker is passed straight to converter, and it may be null when
        // GoogleAnalytics is unavailable.
        Tracker tracker = this.getDefaultTracker();
        // トラッカーを渡す
        converter.convert(tracker);

    }

    public synchronized void trackScreen(int id) {
        // getString throws for an unknown resource id; an empty or null name sends nothing.
        String screenName = getString(id);

        if (screenName == null || screenName.isEmpty()) {
            return;
        }

        _Log.info("build config is false, type release");
        _Log.info("call tracking function " + screenName);
        Tracker tracker = this.getDefaultTracker();

        // The screen name is set before the view hit is built, so the hit carries it.
        tracker.setScreenName(screenName);

        // ページビューを送信
        tracker.send(new HitBuilders.AppViewBuilder().build());

    }

    public void setAnalysisRoundNum(int analysisRoundNum) {
        this.analysisRoundNum = analysisRoundNum;
    }
}
