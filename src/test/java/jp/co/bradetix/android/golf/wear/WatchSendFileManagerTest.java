/*
 * Checks the payload sent to the watch: a course folder under files/contents/<id> and a JSON
 * club-info file are gathered in a work directory, zipped, then unzipped and compared with what
 * went in. One manager writes the info file and a second copies the course and zips it, so the
 * test expects the work directory, not the instance, to hold the files. It ends by clearing that
 * directory and expecting a copy from a course folder that was never made to fail. The second test
 * zips a course folder directly with ZipManager.
 */
package jp.co.bradetix.android.golf.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.bradetix.android.golf.wear.data.CourseMasterData;
import jp.co.bradetix.android.golf.wear.data.GolfClubInfo;
import jp.co.bradetix.android.golf.wear.data.PinPosition;
import jp.co.bradetix.android.golf.wear.data.TodaysCondition;

/** The watch payload: info file and course files in the work directory, zipped and unzipped again. */
@RunWith(RobolectricTestRunner.class)
public class WatchSendFileManagerTest {

    @Test
    public void infoAndCourseFilesTravelInTheZip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File course = new File(context.getFilesDir(), "contents/12");
        new File(course, "img").mkdirs();
        Files.write(new File(course, "data.xml").toPath(), "<data/>".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(course, "img/1.png").toPath(), new byte[] {1, 2, 3});

        WatchSendFileManager first = new WatchSendFileManager(context);
        // The check below finds this pin by its first two values, 0 and 1, and expects its last
        // value, 6, as y.
        GolfClubInfo info = new GolfClubInfo(12, "Lake Club", 3,
                new TodaysCondition(Collections.singletonList(new PinPosition(0, 1, 0, 5, 6)), new ArrayList<>()),
                Collections.singletonList(new CourseMasterData(1, "East")), "2024-05-01 10:00:00");
        assertTrue(first.makeGolfClubInfoFile(info));

        WatchSendFileManager second = new WatchSendFileManager(context);
        assertTrue(second.copyOriginalDirectory(course));
        assertTrue(second.makeZipFile());

        File out = new File(context.getCacheDir(), "unzipped");
        out.mkdirs();
        // Here img is made before unzipping; the second test unzips into a folder without it, to
        // show that the zip makes its own subfolders.
        new File(out, "img").mkdirs();
        assertTrue(ZipManager.INSTANCE.unzip(second.getSendData(), out));
        assertEquals("<data/>", new String(Files.readAllBytes(new File(out, "data.xml").toPath()), StandardCharsets.UTF_8));
        assertEquals(3, new File(out, "img/1.png").length());
        GolfClubInfo received = GolfClubInfoSerializer.INSTANCE.deserialize(new String(
                Files.readAllBytes(new File(out, "golf_club_info.json").toPath()), StandardCharsets.UTF_8));
        assertEquals("Lake Club", received.getName());
        assertEquals(6, received.getTodaysCondition().getPinPosition(0, 1).getY());

        second.removeWorkDirectoryFiles();
        assertFalse(second.getSendData().exists());
        // contents/99 was never created, so the copy must report false.
        assertFalse(second.copyOriginalDirectory(new File(context.getFilesDir(), "contents/99")));
    }

    @Test
    public void theZipUnpacksItsFoldersIntoAnEmptyFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File course = new File(context.getFilesDir(), "contents/12");
        new File(course, "img").mkdirs();
        Files.write(new File(course, "img/1.png").toPath(), new byte[] {1, 2, 3});
        File zip = new File(context.getCacheDir(), "course.zip");
        assertTrue(ZipManager.INSTANCE.zip(course, zip));

        File out = new File(context.getCacheDir(), "unzipped");
        out.mkdirs();
        assertTrue(ZipManager.INSTANCE.unzip(zip, out));
        assertEquals(3, new File(out, "img/1.png").length());
    }
}
