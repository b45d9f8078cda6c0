package jp.co.bradetix.android.golf.smartgolfnavi.contents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;

/** A course's files come from the list of get_datalist.php, then data.xml is read and the courses fetched. */
@RunWith(RobolectricTestRunner.class)
public class ContentsDownloadTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void filesAreFetchedParsedAndJoinedWithTheCourseList() throws Exception {
        File data = folder.newFolder("data");
        File destination = folder.newFolder("contents");
        HttpsServer server = StandInApi.start(data);
        try {
            String files = "https://localhost:" + server.getAddress().getPort() + "/files/12/";
            try (InputStream xml = getClass().getResourceAsStream("/jp/co/bradetix/android/golf/manager/xml/data.xml")) {
                new File(data, "files/12").mkdirs();
                Files.copy(xml, new File(data, "files/12/data.xml").toPath());
            }
            write(new File(data, "files/12/hole1.png"), "png");
            write(new File(data, "get_datalist/12.json"), "{\"version\":3,\"courseData\":[\"" + files + "data.xml\",\"" + files + "hole1.png\"],\"error\":0}");
            write(new File(data, "get_courselist/12.json"), "{\"error\":0,\"courses\":[{\"course_index\":0,\"course_name\":\"East\",\"course_id\":1}]}");

            ContentsDownloadTask.DownloadResult result = new ContentsDownloadTask("user", 12, 0, PlayMode.PLAY_MODE_PERSONAL,
                    destination, folder.newFolder("work")).call();

            assertEquals(ContentsDownloadTask.STATUS_OK, result.status);
            assertTrue(new File(destination, "hole1.png").isFile());
            assertEquals("East", result.courseList.get().get(0).getCourseName());

            ContentsDownloadTask.DownloadResult unknown = new ContentsDownloadTask("user", 13, 0, PlayMode.PLAY_MODE_PERSONAL,
                    folder.newFolder("contents13"), folder.newFolder("work13")).call();
            assertEquals(ContentsDownloadTask.STATUS_LIST_ERROR, unknown.status);
        } finally {
            server.stop(0);
        }
    }
}
