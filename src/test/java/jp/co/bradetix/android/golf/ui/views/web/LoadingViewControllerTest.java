/*
 * Checks how a LoadingViewController sets the visibility of four bound views (the page, an error
 * view, an overlay and a horizontal progress bar) as a load starts, progresses, fails, finishes or
 * times out. One test walks a whole sequence of events and compares all four views after each
 * step. The other turns progress display off before starting a load.
 */
package jp.co.bradetix.android.golf.ui.views.web;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final View web = new View(context);
    private final View error = new View(context);
    private final View overlay = new View(context);
    /**
     * The horizontal style gives a determinate bar, so the value that onLoadProgress sets can be
     * read back.
     */
    private final ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    private final LoadingViewController controller = new LoadingViewController();

    private void assertShown(int webV, int errorV, int overlayV, int progressV) {
        assertEquals(webV, web.getVisibility());
        assertEquals(errorV, error.getVisibility());
        assertEquals(overlayV, overlay.getVisibility());
        assertEquals(progressV, progress.getVisibility());
    }

    @Test
    public void eachLoadEventShowsItsViews() {
        controller.bind(web, error, overlay, progress);
        // ProgressBar clamps progress to its max, so a max of 100 lets the 40 below be stored
        // unchanged.
        progress.setMax(100);

        controller.onLoadStarted();
        assertShown(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE);
        controller.onLoadProgress(40);
        assertEquals(40, progress.getProgress());

        controller.onLoadError(-2);
        assertShown(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        // progress is dropped while the bar is hidden
        controller.onLoadProgress(70);
        assertEquals(40, progress.getProgress());

        // A restart after an error leaves the page hidden: only the overlay and the bar come back,
        // and the page shows again at onLoadFinished.
        controller.onLoadStarted();
        assertShown(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        controller.onLoadFinished("https://example.invalid/");
        assertShown(View.VISIBLE, View.GONE, View.GONE, View.GONE);

        controller.onTimeout();
        assertShown(View.GONE, View.VISIBLE, View.GONE, View.GONE);
    }

    @Test
    public void disabledProgressKeepsTheOverlayHidden() {
        controller.bind(web, error, overlay, progress);
        // Both are hidden by hand first, so the check proves that onLoadStarted does not show them
        // again while progress is disabled.
        overlay.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        controller.setProgressEnabled(false);

        controller.onLoadStarted();
        assertShown(View.VISIBLE, View.GONE, View.GONE, View.GONE);
    }
}
