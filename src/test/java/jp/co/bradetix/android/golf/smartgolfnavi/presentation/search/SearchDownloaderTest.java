/*
 * Checks that a club search for a club the server does not list ends with a single finish status
 * and no started session. SearchDownloader is given a fresh NaviSession and a listener that
 * records each onFinished status. The test then polls the main looper until a status arrives. The
 * HTTPS server from StandInApi is stopped in a finally block, so a failed assertion does not leave
 * it running.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NaviSession;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.CourseGrade;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;

@RunWith(RobolectricTestRunner.class)
public class SearchDownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aClubTheServerDoesNotListEndsWithTheListErrorAndNoCourse() throws Exception {
        // An empty folder is passed, so the server has no reply prepared for club 99.
        HttpsServer server = StandInApi.start(folder.newFolder());
        try {
            NaviSession state = new NaviSession();
            SearchDownloader downloader = new SearchDownloader(RuntimeEnvironment.getApplication(), state, PlayMode.PLAY_MODE_PERSONAL);
            // The list is final so the anonymous listener can add to it; it also shows whether
            // onFinished ran more than once.
            final List<Integer> finished = new ArrayList<>();
            downloader.setListener(new ClubSearchTask.SearchListener() {
                @Override
                public void onProgress(int page, int ratio, int status) {
                }

                @Override
                public void onFinished(int status) {
                    finished.add(status);
                }
            });
            downloader.startDownload(new GolfClubItem(99, "Nowhere", "", CourseGrade.GRADE_CLIENT_COURSE));
            // Waits at most 100 rounds of 100 ms, about ten seconds, and stops as soon as a status
            // is recorded.
            for (int i = 0; i < 100 && finished.isEmpty(); i++) {
                Thread.sleep(100);
                // Idling the main looper runs the callbacks posted to it, including the one that
                // calls onFinished.
                shadowOf(Looper.getMainLooper()).idle();
            }

            // Comparing with a one-element list checks both the value 21 and that the listener
            // finished exactly once.
            assertEquals(List.of(21), finished);
            assertFalse(state.isStarted());
        } finally {
            // A delay of 0 closes the server at once, so the next test can start its own.
            server.stop(0);
        }
    }
}
