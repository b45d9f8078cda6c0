/*
 * Checks the course helpers of GdoGCGeneral on one club parsed by Gson. The club has two courses,
 * one of them deleted. It has holes on both courses, tees on course 1 only, and one green. hole
 * and tee build the JSON entries, and the entries are listed out of order on purpose so that the
 * tests can see which helpers sort. The expected values below follow from this data: course 1
 * holes 1 (par 4) and 2 (par 5), course 2 hole 10 (par 3); tee 1 has 400 and 500 yards, tee 2 has
 * 380 and 470.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import jp.co.bradetix.android.golf.score.entity.courseinfo.GCHole;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GolfCourseInout;

/** The course helpers over one get_gdodata.php club, in the reply layout of the class comment. */
public class GdoGCGeneralTest {

    /**
     * The handicap is set to the hole number; nothing below reads it.
     */
    private static String hole(int no, String inout, int holeNo, int par) {
        return "{\"course_id_no\":" + no + ",\"inout_type\":\"" + inout + "\",\"hole_id_no\":" + holeNo
                + ",\"par_no\":" + par + ",\"hdcp_no\":" + holeNo + "}";
    }

    /**
     * tee_pos_type is "Tee" followed by the tee number.
     */
    private static String tee(int no, String inout, int holeNo, int teeNo, int yards) {
        return "{\"course_id_no\":" + no + ",\"inout_type\":\"" + inout + "\",\"hole_id_no\":" + holeNo
                + ",\"tee_no\":" + teeNo + ",\"tee_pos_type\":\"Tee" + teeNo + "\",\"yard_no\":" + yards + "}";
    }

    /**
     * West (number 2, deleted) is listed before East (number 1), and hole 2 before hole 1, so the
     * order of the results comes from sorting.
     */
    private static final GdoGCGeneral CLUB = new Gson().fromJson("{\"gcs\":[{\"gc_id\":10,\"idx\":1,"
            + "\"gc_name\":\"Lake Club\",\"courses\":["
            + "{\"course_id\":21,\"course_id_no\":2,\"course_name\":\"West\",\"inout_type\":\"2\",\"del_flg\":1},"
            + "{\"course_id\":11,\"course_id_no\":1,\"course_name\":\"East\",\"inout_type\":\"1\",\"del_flg\":0}],"
            + "\"holes\":[" + hole(1, "1", 2, 5) + "," + hole(1, "1", 1, 4) + "," + hole(2, "2", 10, 3) + "],"
            + "\"tee_positions\":[" + tee(1, "1", 2, 1, 500) + "," + tee(1, "1", 1, 2, 380) + "," + tee(1, "1", 1, 1, 400)
            + "," + tee(1, "1", 2, 2, 470) + "],"
            + "\"greens\":[{\"green_no\":1,\"green_name\":\"A\"}]}]}", GdoGCGeneralList.class).gcs.get(0);

    @Test
    public void coursesAreListedByCourseNumberAndDeletedOnesCanBeLeftOut() {
        List<GolfCourseInout> all = CLUB.getGolfCourseInoutList();
        // Both courses are returned with East first, and the club's gc_id 10 is copied onto each.
        assertEquals(2, all.size());
        assertEquals("East", all.get(0).course_name);
        assertEquals(10, all.get(0).gc_id);
        // The deleted West course is left out of this list.
        assertEquals(1, CLUB.getNotDeletedGolfCourseInoutList().size());
        assertEquals(21, CLUB.findCourseIdByGdoCourseId(2, "2"));
        // The course number alone is not enough: course 2 with inout "1" matches nothing and gives
        // -1.
        assertEquals(-1, CLUB.findCourseIdByGdoCourseId(2, "1"));
    }

    @Test
    public void holesAndTotalsOfOneNine() {
        ArrayList<GCHole> holes = CLUB.getGCHoleList(1, "1");
        // The holes are sorted by number, and par 4 + 5 gives 9.
        assertEquals(Arrays.asList(1, 2), Arrays.asList(holes.get(0).hole_id_no, holes.get(1).hole_id_no));
        assertEquals(9, GdoGCGeneral.getTotalPar(holes));
        // A null list totals 0 instead of throwing.
        assertEquals(0, GdoGCGeneral.getTotalPar(null));
        assertEquals(0, GdoGCGeneral.getTotalYard(null));
    }

    @Test
    public void yardsFallBackToTheNextTeeThatHasThem() {
        // Tee 1 on holes 1 and 2, in hole order.
        assertEquals(Arrays.asList(400, 500), CLUB.getYardList(1, 10, "1", 1));
        // tee 3 has no yards: (3+1)%3 = tee 1 stands in
        assertEquals(Arrays.asList(400, 500), CLUB.getYardList(1, 10, "1", 3));
        // 400 + 500 = 900.
        assertEquals(900, GdoGCGeneral.getTotalYard(CLUB.getYardList(1, 10, "1", 1)));
        // Course 2 has no tees, so the list is empty.
        assertEquals(0, CLUB.getYardList(2, 10, "2", 1).size());
    }

    @Test
    public void teesAreLookedUpByHoleIndexWithinTheNine() {
        List<GdoTeePosition> firstHole = CLUB.getTeePositionList(1, "1", 0);
        // Index 0 is the first hole, and its tees are sorted by tee number even though tee 2 was
        // listed first.
        assertEquals(Arrays.asList(1, 2), Arrays.asList(firstHole.get(0).tee_no, firstHole.get(1).tee_no));
        // Index 1 is hole 2, where tee 2 has 470 yards.
        assertEquals(470, CLUB.getHoleTeePosition(1, "1", 1, 2).yard_no);
        // Index 2 is past the two holes of the nine, so the result is null.
        assertNull(CLUB.getHoleTeePosition(1, "1", 2, 1));
        // Unlike getYardList, a missing tee 3 gives null here with no fallback.
        assertNull(CLUB.getHoleTeePosition(1, "1", 0, 3));
        assertEquals("A", CLUB.getGreenName(1));
        // The club's gc_name is returned.
        assertEquals("Lake Club", CLUB.tryGolfHouseName());
    }
}
