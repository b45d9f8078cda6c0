/*
 * Tests two private parts of ServerStatusChecker through reflection. buildStatusMessage turns a
 * ServerStatus into a result code and a message. checkVersionUpdate compares the installed version
 * name with an offered one and reports through the listener. The status dates are written in Tokyo
 * time around the current time, so each window lies relative to now and the tests hold whenever
 * they run.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.ServerStatus;

@RunWith(RobolectricTestRunner.class)
public class ServerStatusCheckerTest {

    private static final long HOUR = 3600_000L;

    /**
     * The activity is only created, not set up.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    private final ServerStatusChecker checker = new ServerStatusChecker(activity);

    /**
     * Formats an instant as yyyy/MM/dd HH:mm in Tokyo time, which drops seconds; an offset of one
     * hour or more still lands on the intended side of now.
     */
    private static String tokyo(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        return format.format(new Date(millis));
    }

    /**
     * Builds a ServerStatus with Gson from the two flags and a window from now+startOffset to
     * now+endOffset, with the messages down and soon. It sets the checker's private activity field
     * and returns buildStatusMessage's int result. That method appends its text to the given
     * message.
     */
    private int status(boolean maintenance, boolean schedule, long startOffset, long endOffset, StringBuilder message) throws Exception {
        long now = System.currentTimeMillis();
        ServerStatus status = new Gson().fromJson("{\"maintenanceMode\":" + maintenance + ",\"scheduleMode\":" + schedule
                + ",\"startDate\":\"" + tokyo(now + startOffset) + "\",\"endDate\":\"" + tokyo(now + endOffset)
                + "\",\"maintenanceMessage\":\"down\",\"scheduleMessage\":\"soon\"}", ServerStatus.class);
        Field field = ServerStatusChecker.class.getDeclaredField("activity");
        field.setAccessible(true);
        field.set(checker, activity);
        Method build = ServerStatusChecker.class.getDeclaredMethod("buildStatusMessage", ServerStatus.class, StringBuilder.class);
        build.setAccessible(true);
        return (Integer) build.invoke(checker, status, message);
    }

    @Test
    public void theMaintenanceFlagWinsOverTheWindow() throws Exception {
        StringBuilder message = new StringBuilder();
        // The maintenance flag wins even though the window starts five hours ahead, and the
        // message ends with the maintenance text.
        assertEquals(ServerStatusChecker.RESULT_MAINTENANCE, status(true, false, 5 * HOUR, 6 * HOUR, message));
        assertTrue(message.toString().endsWith("down"));
    }

    @Test
    public void aScheduledWindowMeansMaintenanceWhileItLasts() throws Exception {
        // Schedule mode with now inside the window (−1 h to +1 h) counts as maintenance. A window
        // that has already ended, or schedule mode turned off, gives none.
        assertEquals(ServerStatusChecker.RESULT_MAINTENANCE, status(false, true, -HOUR, HOUR, new StringBuilder()));
        assertEquals(ServerStatusChecker.RESULT_NONE, status(false, true, -2 * HOUR, -HOUR, new StringBuilder()));
        assertEquals(ServerStatusChecker.RESULT_NONE, status(false, false, -HOUR, HOUR, new StringBuilder()));
    }

    @Test
    public void aComingWindowIsAnnouncedOnce() throws Exception {
        StringBuilder message = new StringBuilder();
        // A window two hours ahead is announced with the schedule text. The same call again on the
        // same checker gives none, so the checker remembers that it has announced the window; each
        // test has its own checker.
        assertEquals(ServerStatusChecker.RESULT_SCHEDULE, status(false, true, 2 * HOUR, 3 * HOUR, message));
        assertTrue(message.toString().endsWith("soon"));
        assertEquals(ServerStatusChecker.RESULT_NONE, status(false, true, 2 * HOUR, 3 * HOUR, new StringBuilder()));
    }

    /**
     * Records the listener's three booleans in call order (result, updateExists, isForce). It then
     * sets the private versionName to the installed version and calls checkVersionUpdate with the
     * offered one. An empty list would mean the listener was never called.
     */
    private List<Boolean> versionCheck(String installed, String offered) throws Exception {
        final List<Boolean> answer = new ArrayList<>();
        checker.setListener(new ServerStatusChecker.StatusListener() {
            @Override
            public void onVersionChecked(boolean result, boolean updateExists, boolean isForce) {
                answer.add(result);
                answer.add(updateExists);
                answer.add(isForce);
            }

            @Override
            public void onServerStatus(int result, String message) {
            }

            @Override
            public void onFinished() {
            }
        });
        Field name = ServerStatusChecker.class.getDeclaredField("versionName");
        name.setAccessible(true);
        name.set(checker, installed);
        Method check = ServerStatusChecker.class.getDeclaredMethod("checkVersionUpdate", String.class);
        check.setAccessible(true);
        check.invoke(checker, offered);
        return answer;
    }

    @Test
    public void majorAndMinorUpdatesAreForcedAndPatchesOptional() throws Exception {
        // Against 1.2.3, a new major (2.0.0) or minor (1.3.0) is forced, a new patch (1.2.4) is
        // optional, and an equal version reports no update; result is true every time.
        assertEquals(List.of(true, true, true), versionCheck("1.2.3", "2.0.0"));
        assertEquals(List.of(true, true, true), versionCheck("1.2.3", "1.3.0"));
        assertEquals(List.of(true, true, false), versionCheck("1.2.3", "1.2.4"));
        assertEquals(List.of(true, false, false), versionCheck("1.2.3", "1.2.3"));
    }
}
