package jp.co.bradetix.android.golf.smartgolfnavi.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import geo.style.Layer;
import geo.style.Symbol;
import geometry.DoublePoint;
import jp.co.bradetix.android.golf.manager.xml.ContentsXml;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.data.NaviDataProvider;
import jp.co.bradetix.android.golf.smartgolfnavi.data.ProviderConverter;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.CourseGrade;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.CourseList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.TodaysCondition;

/** What a round starts from: the course data, the grade's flags and today's pins. */
@RunWith(RobolectricTestRunner.class)
public class RoundStateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a ContentsXml whose layer i is named by the i-th argument and carries 9 * i + 1, so
     * layers a, b and c carry 1, 10 and 19; the other fields are fixed values that the first test
     * reads back.
     */
    private static ContentsXml contents(String... layerNames) {
        List<Layer> layers = new java.util.ArrayList<>();
        for (int i = 0; i < layerNames.length; i++) {
            layers.add(new Layer(i, layerNames[i], Collections.<Symbol>emptyList(), null, 9 * i + 1));
        }
        return new ContentsXml("3", "maker", "2024-05-01 10:00:00", "Lake Club", "all.png", new DoublePoint(35.1, 139.2),
                Collections.emptyList(), null, layers, Collections.emptyList(), null, "pw", "", null);
    }

    @Test
    public void serverCoursesPickTheirLayersByCourseIndex() {
        // The JSON lists West (course_index 2) before East (course_index 0).
        CourseList list = new Gson().fromJson("{\"courses\":[{\"course_index\":2,\"course_name\":\"West\",\"course_id\":30},"
                + "{\"course_index\":0,\"course_name\":\"East\",\"course_id\":10}]}", CourseList.class);

        NaviDataProvider provider = ProviderConverter.convert(contents("a", "b", "c"), list);

        // The result lists East first, and East's course_index 0 comes out as courseIndex 1. West,
        // on layer c at index 2, gets firstHoleNo 9 * 2 + 1 = 19.
        assertEquals(2, provider.courses.size());
        assertEquals("East", provider.courses.get(0).name);
        assertEquals(10, provider.courses.get(0).courseId);
        assertEquals(1, provider.courses.get(0).courseIndex);
        assertEquals("West", provider.courses.get(1).name);
        assertEquals(19, provider.courses.get(1).firstHoleNo);
        assertEquals("3", provider.version);
        assertEquals("maker", provider.createName);
        assertEquals("2024-05-01 10:00:00", provider.createTime);
        assertEquals(35.1, provider.locationOfBaseUnit.x, 0);

        // With no server list every layer becomes a course named after it: layer b, at index 1,
        // gives courseId 2.
        NaviDataProvider everyLayer = ProviderConverter.convert(contents("a", "b"), null);
        assertEquals("b", everyLayer.courses.get(1).name);
        assertEquals(2, everyLayer.courses.get(1).courseId);
    }

    @Test
    public void courseTourTurnsOffOnlyTheRealTimeData() {
        // For a client course the tour flag turns b4RealtimeData off and offline on; an unrelated
        // course has b4RealtimeData off even without the tour.
        assertTrue(GradeFlagsFactory.toFlags(CourseGrade.GRADE_CLIENT_COURSE, false).b4RealtimeData);
        ViewFlags tour = GradeFlagsFactory.toFlags(CourseGrade.GRADE_CLIENT_COURSE, true);
        assertFalse(tour.b4RealtimeData);
        assertTrue(tour.offline);
        assertFalse(GradeFlagsFactory.toFlags(CourseGrade.GRADE_UNRELATED_COURSE, false).b4RealtimeData);

    }

    @Test
    public void todaysConditionsComeForEveryCourseOrNotAtAll() throws Exception {
        File data = folder.newFolder("data");
        File nowdata = new File(data, "get_nowdata");
        nowdata.mkdirs();
        // Files are named clubId_courseId: course 1 answers with a pin at offsetX 5, while course
        // 2 answers with text that is not JSON.
        Files.write(new File(nowdata, "12_1.json").toPath(), ("{\"error\":0,\"courseId\":1,"
                + "\"pinPlacements\":[{\"offsetX\":5,\"offsetY\":6,\"greenId\":1}]}").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(nowdata, "12_2.json").toPath(), "maintenance".getBytes(StandardCharsets.UTF_8));

        HttpsServer server = StandInApi.start(data);
        try {
            // One requested course gives a one-element list; the pin's type of 5 matches the
            // offsetX in 12_1.json.
            List<TodaysCondition> one = TodaysConditionLoader.buildConditionRequest("user", 12, Arrays.asList(1), 1, 1).call();
            assertEquals(1, one.size());
            assertEquals(5, one.get(0).getPinPositions().get(0).type);

            // Adding course 2, whose answer cannot be parsed, makes the whole result null rather
            // than a partial list.
            assertNull(TodaysConditionLoader.buildConditionRequest("user", 12, Arrays.asList(1, 2), 1, 1).call());
        } finally {
            server.stop(0);
        }
    }
}
