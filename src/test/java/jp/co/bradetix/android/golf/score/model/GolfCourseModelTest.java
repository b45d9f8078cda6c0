/*
 * Reads the course master shipped with the app, attached to the local database, next to courses
 * saved locally. It checks course names, which store a course is in, its highest idx, pars by half
 * and hole, and tee numbers. reset drops the attached connection and the database helper so each
 * test opens them again on its own application; other test classes call reset for the same reason.
 */
package jp.co.bradetix.android.golf.score.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCGeneral;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCHole;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCHoleTeePosition;

/** The course master shipped as the ScoreApp.png asset, attached as userdb beside local courses. */
@RunWith(RobolectricTestRunner.class)
public class GolfCourseModelTest {

    /**
     * Store type for the attached master; LOCAL_DB_TYPE stands for the app's own tables.
     */
    private static final int ATTACH = GolfCourseModel.ATTACH_DB_TYPE;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        reset();
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    /** The helper and the attached connection are per process; each test has a new application. */
    public static void reset() throws Exception {
        // Clears sDbAttach, then closes and clears sHelper, both by reflection; a null helper is
        // skipped.
        java.lang.reflect.Field attach = GolfCourseModel.class.getDeclaredField("sDbAttach");
        attach.setAccessible(true);
        attach.set(null, null);
        java.lang.reflect.Field helper = jp.co.bradetix.android.golf.score.database.DatabaseHelper.class
                .getDeclaredField("sHelper");
        helper.setAccessible(true);
        if (helper.get(null) != null) ((android.database.sqlite.SQLiteOpenHelper) helper.get(null)).close();
        helper.set(null, null);
    }

    @Test
    public void coursesAreFoundInTheShippedMasterOrLocally() {
        assertEquals("Sample Country Club", GolfCourseModel.getGCName(mContext, 1001, ATTACH));
        // An id absent from the master gives null.
        assertNull(GolfCourseModel.getGCName(mContext, 9999, ATTACH));

        GCGeneral local = new GCGeneral();
        local.gc_id = 2001;
        local.idx = 3;
        local.gc_name = "Local Club";
        // A local course 2001 with idx 3, stored in the app's own table.
        DatabaseManager.insert(mContext, local);

        assertEquals(ATTACH, GolfCourseModel.getGCType(mContext, 1001, 1));
        assertEquals(GolfCourseModel.LOCAL_DB_TYPE, GolfCourseModel.getGCType(mContext, 2001, 3));
        // An id found in neither store still reports the attached type.
        assertEquals(ATTACH, GolfCourseModel.getGCType(mContext, 9999, 1));

        assertEquals(1, GolfCourseModel.getMaxIdx(mContext, 1001));
        assertEquals(3, GolfCourseModel.getMaxIdx(mContext, 2001));
        // getMaxIdx gives -1 when the course is in neither store.
        assertEquals(-1, GolfCourseModel.getMaxIdx(mContext, 9999));
    }

    @Test
    public void holesOfTheInHalfAreStoredAsTenToEighteen() {
        // getParNo takes the hole number within its half: hole 3 of half 1 has par 3 and hole 3 of
        // half 2 has par 5, while 10 in half 2 finds nothing and gives 0.
        assertEquals(3, GolfCourseModel.getParNo(mContext, 1001, 1, "1", 3, ATTACH));
        assertEquals(5, GolfCourseModel.getParNo(mContext, 1001, 1, "2", 3, ATTACH));
        assertEquals(0, GolfCourseModel.getParNo(mContext, 1001, 1, "2", 10, ATTACH));

        // The list for half 2 reports the stored numbers 10 to 18, and its nine pars add up to 36.
        ArrayList<GCHole> in = GolfCourseModel.getGCHoleList(mContext, 1001, 1, "2", ATTACH);
        assertEquals(9, in.size());
        assertEquals(10, in.get(0).hole_id_no);
        assertEquals(18, in.get(8).hole_id_no);
        assertEquals(36, GolfCourseModel.getTotalPar(in));
    }

    @Test
    public void aLocalCourseListsEachTeeOnce() {
        // Two tees times 18 holes give 36 local rows, with holes 1 to 9 in half 1 and holes 10 to
        // 18 in half 2.
        for (int tee = 1; tee <= 2; tee++) {
            for (int hole = 1; hole <= 18; hole++) {
                GCHoleTeePosition position = new GCHoleTeePosition();
                position.gc_id = 2001;
                position.course_id_no = 1;
                position.inout_type = hole <= 9 ? "1" : "2";
                position.hole_id_no = hole;
                position.tee_no = tee;
                position.tee_pos_type = "F";
                position.yard_no = 380;
                DatabaseManager.insert(mContext, position);
            }
        }
        // Each tee number is listed once, however many holes carry it.
        ArrayList<Integer> tees = GolfCourseModel.getListTeeNo(mContext, 2001, GolfCourseModel.LOCAL_DB_TYPE);
        assertEquals(2, tees.size());
        assertTrue(tees.contains(1) && tees.contains(2));
    }
}
