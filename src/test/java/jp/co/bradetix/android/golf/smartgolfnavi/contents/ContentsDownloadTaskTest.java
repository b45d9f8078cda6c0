package jp.co.bradetix.android.golf.smartgolfnavi.contents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;

/**
 * The club's files come from the list of get_datalist.php (the shipped course's download and parse
 * are PlayStartTest's); a data.xml the parser rejects ends in the parse error with the files in place.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentsDownloadTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aDataXmlWithoutItsCoursesEndsInTheParseError() throws Exception {
        File data = folder.newFolder("data");
        File destination = folder.newFolder("contents");
        // The server is started before the files exist; they only have to be in place when call()
        // runs.
        HttpsServer server = StandInApi.start(data);
        try {
            write(new File(data, "files/12/data.xml"), "<OutPutData><version>2.1</version></OutPutData>");
            write(new File(data, "files/12/hole1.png"), "png");
            // The club id 12 in these paths matches the club argument the task is given below.
            write(new File(data, "get_datalist/12.json"),
                    "{\"version\":3,\"courseData\":[\"https://{host}/files/12/data.xml\",\"https://{host}/files/12/hole1.png\"],\"error\":0}");

            ContentsDownloadTask.DownloadResult result = new ContentsDownloadTask("user", 12, 0, PlayMode.PLAY_MODE_PERSONAL,
                    destination, folder.newFolder("work")).call();

            // Both checks must hold together: the parse error is reported, and hole1.png is
            // already in the destination folder.
            assertEquals(ContentsDownloadTask.STATUS_PARSE_ERROR, result.status);
            assertTrue(new File(destination, "hole1.png").isFile());
        } finally {
            server.stop(0);
        }
    }
}
