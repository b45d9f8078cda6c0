/*
 * Parses fixed JSON replies with WebApiV4Client.fromJson and checks the fields and helpers of the
 * JSON classes: status codes and their categories, pin cells, course contents, and course lists.
 * The same file also checks ScoreImportManager.load on score imports built by player and imported,
 * and VersionCompare.checkUpdate on version strings. These tests use plain JUnit with no
 * Robolectric runner; ReflectionHelpers is used only to build a separate ScoreImportManager.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import cache.Cell;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.ScoreImportManager;
import jp.co.bradetix.android.golf.smartgolfnavi.version.VersionCompare;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.CourseList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfCourseContents;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.StatusResponse;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.TodaysCondition;

/** Replies as WebApiV4Client reads them (Gson with @SerializedName keys), and the imported score. */
public class WebApiRepliesTest {

    @Test
    public void statusCodeComesFromTheErrorKeyAndFallsInItsCategory() {
        // Error 203 counts both as the specific SQL delete error and as a member of the SQL error
        // category.
        StatusResponse sqlError = WebApiV4Client.fromJson("{\"error\":203}", StatusResponse.class);
        assertTrue(sqlError.sqlDeleteError());
        assertTrue(sqlError.categorySqlError());
        assertFalse(sqlError.hasSucceeded());

        // 331 is a password mismatch but is not in the user authentication category, while 330 is;
        // membership is not a simple range that covers both.
        StatusResponse password = WebApiV4Client.fromJson("{\"error\":331}", StatusResponse.class);
        assertTrue(password.passwordNotMatch());
        assertFalse(password.categoryUserAuthenticationError());
        assertTrue(WebApiV4Client.fromJson("{\"error\":330}", StatusResponse.class).categoryUserAuthenticationError());

        // A reply with no error key reports notSet, and 0 is the success code.
        assertTrue(WebApiV4Client.fromJson("{}", StatusResponse.class).notSet());
        assertTrue(WebApiV4Client.fromJson("{\"error\":0}", StatusResponse.class).hasSucceeded());
        // A reply that is not JSON gives null rather than throwing.
        assertEquals(null, WebApiV4Client.fromJson("<html>", StatusResponse.class));
    }

    @Test
    public void todaysPinsBecomeCellsOfXYAndGreenIndex() {
        TodaysCondition condition = WebApiV4Client.fromJson("{\"error\":0,\"courseId\":2,\"adviceInfo\":[\"a\"],"
                + "\"pinPlacements\":[{\"offsetX\":10,\"offsetY\":20,\"greenId\":2}]}", TodaysCondition.class);

        // courseId 2 becomes courseIndex 1, and greenId 2 becomes the third Cell value 1: both are
        // shifted down by one.
        assertEquals(1, condition.courseIndex());
        assertEquals(Collections.singletonList(new Cell(10, 20, 1)), condition.getPinPositions());
        // With no pinPlacements key the result is an empty list, not null.
        assertTrue(WebApiV4Client.fromJson("{\"error\":0}", TodaysCondition.class).getPinPositions().isEmpty());
    }

    @Test
    public void courseContentsAndCourseListReadTheirKeys() {
        GolfCourseContents contents = WebApiV4Client.fromJson(
                "{\"version\":3,\"courseData\":[\"https://h/a.png\",\"https://h/data.xml\"],\"error\":0}",
                GolfCourseContents.class);
        // The "courseData" key fills files and the "error" key fills statusCode.
        assertEquals(3, contents.version);
        assertArrayEquals(new String[] {"https://h/a.png", "https://h/data.xml"}, contents.files);
        assertEquals(0, contents.statusCode);

        CourseList list = WebApiV4Client.fromJson(
                "{\"error\":0,\"courses\":[{\"course_index\":1,\"course_name\":\"West\",\"course_id\":7}]}", CourseList.class);
        assertEquals(1, list.get().get(0).getCourseIndex());
        assertEquals("West", list.get().get(0).getCourseName());
        assertEquals(7, list.get().get(0).getCourseId());
        // With no courses key, get() returns an empty list.
        assertTrue(WebApiV4Client.fromJson("{\"error\":0}", CourseList.class).get().isEmpty());
    }

    private static String player(String name, int courseIndex, int holes) {
        StringBuilder scores = new StringBuilder();
        // Holes are written from the highest index down, with each score set to index plus 3. For
        // holes = 2 this gives hole 1 with score 4, then hole 0 with score 3, so the reader cannot
        // depend on the order of the input.
        for (int i = holes - 1; i >= 0; i--) {
            scores.append(scores.length() == 0 ? "" : ",").append("{\"hole_index\":").append(i)
                    .append(",\"score\":").append(i + 3).append("}");
        }
        return "{\"player_name\":\"" + name + "\",\"course_score\":[{\"course_index\":" + courseIndex
                + ",\"hole_score\":[" + scores + "]}]}";
    }

    private static String imported(String... players) {
        // Every import has the same header and one course named East; only the players differ.
        return "{\"header\":{\"play_date\":\"2024-05-01\",\"office_name\":\"Lake Club\"},\"details\":"
                + "{\"courses\":[{\"course_name\":\"East\"}],\"player_score\":[" + String.join(",", players) + "]}}";
    }

    @Test
    public void importedScoreNeedsNineHolesAndTheSameCoursesForEveryPlayer() {
        // a manager of its own: the app's process-wide one stays as this test found it
        ScoreImportManager manager = ReflectionHelpers.callConstructor(ScoreImportManager.class);

        // Two players on course 0 with 9 holes each are accepted, and the club name is read from
        // office_name.
        assertTrue(manager.load(imported(player("Ann", 0, 9), player("Ben", 0, 9))));
        assertEquals("Lake Club", manager.getGolfClubName());
        assertEquals(java.util.Arrays.asList("Ann", "Ben"), manager.getPlayerNames());

        // Players on different course indexes are refused.
        assertFalse(manager.load(imported(player("Ann", 0, 9), player("Ben", 1, 9))));
        // A player with only 8 holes is refused.
        assertFalse(manager.load(imported(player("Ann", 0, 8))));
        // A reply with a header but no details is refused.
        assertFalse(manager.load("{\"header\":{\"office_name\":\"Lake Club\"}}"));
        // a failed load keeps the data before it
        assertEquals("Lake Club", manager.getGolfClubName());
    }

    @Test
    public void versionCheckReportsTheHighestNewerPart() {
        // Each case reports the highest part that is newer: a major rise outranks the minor and
        // patch parts.
        assertEquals(VersionCompare.CheckResult.MajorVersionExists, VersionCompare.checkUpdate("4.11.4", "5.0.0"));
        assertEquals(VersionCompare.CheckResult.MinorVersionExists, VersionCompare.checkUpdate("4.11.4", "4.12.0"));
        // 10 is greater than 4 here, so the parts are compared as numbers, not as text.
        assertEquals(VersionCompare.CheckResult.PatchVersionExists, VersionCompare.checkUpdate("4.11.4", "4.11.10"));
        // An older remote version, 4.9.9, reports Latest.
        assertEquals(VersionCompare.CheckResult.Latest, VersionCompare.checkUpdate("4.11.4", "4.9.9"));
        try {
            // A version with only two parts is refused with IllegalArgumentException.
            VersionCompare.checkUpdate("4.11", "4.12.0");
            org.junit.Assert.fail("a two-part version was accepted");
        } catch (IllegalArgumentException expected) {
            // the format check
        }
    }
}
