/*
 * Checks that course details come from the local HTTPS server started on stubs/standin/data only
 * once a user's credentials are saved. Without credentials the lookup returns null. With them, the
 * general details, the name pair and the detail fetch succeed for course 12, while the unserved
 * course 99 reports false. The server is stopped in finally with no delay, even when an assert
 * fails.
 */
package jp.co.bradetix.android.golf.score.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;

/** Course lookups over the course JSON API (the navi API stand-in), made only for a logged-in navi user. */
@RunWith(RobolectricTestRunner.class)
public class CourseLookupTest {

    @Test
    public void courseDetailsComeFromTheApiOnlyWhenLoggedIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HttpsServer server = StandInApi.start(new File("stubs/standin/data"));
        try {
            assertNull(GolfCourseModel.getGdoGCGeneralByGcid(context, 12));

            new UserPreferences(context).saveUserCredentials("taro", "taro@example.com", "ACCESS");
            assertEquals("Lake Club", GolfCourseModel.getGdoGCGeneralByGcid(context, 12).gc_name);
            assertEquals("Lake Club", GolfCourseModel.getGCNameAndKana(context, 12)[0]);
            assertTrue(SyncScoreModel.getInstance().getDetailGolfCourse(context, 12, 0));
            assertFalse(SyncScoreModel.getInstance().getDetailGolfCourse(context, 99, 0));
        } finally {
            server.stop(0);
        }
    }
}
