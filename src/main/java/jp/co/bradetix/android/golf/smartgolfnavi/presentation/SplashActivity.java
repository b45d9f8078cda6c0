/*
 * Shows the splash image, then opens EntranceActivity no sooner than splash_display_seconds after
 * onCreate. The base class runs the server and version checks through checkHelper and reports back
 * through the overridden callbacks. Those callbacks either finish the splash or navigate, using
 * the start time recorded in onCreate to wait only for the rest of the display time. onResume
 * starts the check only while the application's timeoutElapsed flag is set. onCreate sets that
 * flag, so the first resume always checks. onPause starts the application timeout and onResume
 * stops it.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;

import jp.co.bradetix.android.golf.score.model.ClubItemModel;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.user.EntranceActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;

public class SplashActivity extends BaseFragmentActivity {

    private static final String TAG = "SplashActivity";

    private int splashDelayMs;
    private long startTime;

    private final Runnable navigateRunnable = createNavigateRunnable(this);

    /**
     * Disposes the check helper, then runs the same navigation as navigateRunnable.
     */
    private final Runnable cancelAndNavigate = new Runnable() {
        @Override
        public void run() {
            checkHelper.dispose();
            navigateRunnable.run();
        }
    };

    /**
     * Finishing right after startActivity removes the splash from the back stack, so Back from
     * EntranceActivity does not return here.
     */
    private static Runnable createNavigateRunnable(final Activity activity) {
        return new Runnable() {
            @Override
            public void run() {
                _Log.info("run next activity");

                Intent intent = new Intent(activity, EntranceActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        };
    }

    @Override
    protected void finishToTopMenu(boolean result) {
        handleSplashResult(result);
    }

    /**
     * 起動時のみの分岐
     */
    private void handleSplashResult(final boolean result) {
        // A true result finishes the splash without navigating; false navigates once the rest of
        // the display time has passed.
        if(result) {
            finish();
        } else {
            navigateAfterDelay();
        }
    }

    @Override
    protected void disposeOnHandler() {
        // Posting defers navigation to the handler's looper, so it runs after the current callback
        // returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                navigateAfterDelay();
            }
        });
    }

    @Override
    protected void moveToBackground() {
        finish();
    }

    @Override
    protected void handleNoNetwork() {
        // Offline start waits the full splash_display_seconds delay rather than the remaining time
        // that navigateAfterDelay computes; otherwise the version check is started.
        if(getResources().getBoolean(R.bool.allow_offline_start)) {
            handler.postDelayed(navigateRunnable, splashDelayMs);
        } else {
            checkHelper.startVersionCheck();
        }
    }

    @Override
    protected void handleNoConnection() {
        if(getResources().getBoolean(R.bool.allow_offline_start)) {
            handler.postDelayed(navigateRunnable, splashDelayMs);
        } else {
            checkHelper.startVersionCheck();
        }
    }

    private void navigateAfterDelay() {
        // 設定された表示時間からスプラッシュを表示させた時間を引く。負の値なら0
        long time = System.currentTimeMillis() - startTime;
        // With a 3000 ms setting and 1200 ms elapsed, 1800 ms is posted; with 3500 ms elapsed the
        // delay is 0 and navigation runs at once.
        long delayMs = Math.max(splashDelayMs - time, 0);
        handler.removeCallbacks(cancelAndNavigate);

        // postDelayed returns false when the looper is exiting, and navigation then runs
        // immediately rather than being lost.
        if(0 < delayMs && handler.postDelayed(navigateRunnable, delayMs)) {
            return;
        }

        navigateRunnable.run();
    }

    /**
     * Returning false hands messages on to Handler.handleMessage; this handler is only used for
     * posted runnables.
     */
    private final Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    };
    private final Handler handler = new Handler(messageCallback);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // タイトル表示OFF
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_splash);
        // The score's club table is seeded at start, as the score module's own splash did.
        ClubItemModel.createClubItemTable(this);

        startTime = System.currentTimeMillis();
        // The resource is in seconds; a value of 2 gives 2000 ms.
        splashDelayMs = getResources().getInteger(R.integer.splash_display_seconds) * 1000;

        ((MyApplication) getApplication()).timeoutElapsed = true;
    }

    @Override
    protected void onPause() {
        _Log.info("splash onPause");
        super.onPause();

        // Only a finishing splash disposes the check and removes every pending callback, since a
        // null token matches all, so no navigation fires after finish. A splash that is only
        // paused keeps them.
        if (isFinishing()) {
            _Log.info("splash finishing");
            checkHelper.dispose();
            handler.removeCallbacksAndMessages(null);
        }
        ((MyApplication) getApplication()).startTimeout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((ImageView) findViewById(R.id.splash_image_view)).setImageResource(R.drawable.img_splash);

        MyApplication app = (MyApplication) getApplication();
        if(app.timeoutElapsed) {
            checkHelper.startServerStatusCheck(this);
        }

        app.stopTimeout();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        ((ImageView) findViewById(R.id.splash_image_view)).setImageDrawable(null);
    }
}
