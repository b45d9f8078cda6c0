package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import jp.co.bradetix.android.golf.smartgolfnavi.ScoreStandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;

/**
 * Starts the app as its host does: Robolectric creates the application (host/HostApplication, named
 * in robolectric.properties: the device's part, then the manifest's MyApplication) and launches the
 * launcher activity, SplashActivity; the runner plays the host's part of running
 * the main looper and opening each activity the screens start, against the navi API stand-in
 * (stubs/standin, data in stubs/standin/data). It prints the screen that is up and saves a
 * screenshot of it. Not a test: run it with
 * {@code mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        HttpsServer server = StandInApi.start(new File("stubs/standin/data"));
        HttpsServer score = ScoreStandInApi.start(new File("stubs/standin/score"));
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            for (int step = 0; step < 40; step++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    screen = Robolectric.buildActivity(type, next).setup().get();
                }
            }
            System.out.println("Screen up: " + screen.getClass().getName());
            View root = screen.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shot);
            root.draw(canvas);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog up over it: " + dialog.getClass().getName());
                View window = dialog.getWindow().getDecorView();
                window.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
                window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
                canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
            }
            File file = new File(System.getProperty("java.io.tmpdir"), "app-start.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop(0);
            ScoreStandInApi.stop(score);
        }
    }
}
