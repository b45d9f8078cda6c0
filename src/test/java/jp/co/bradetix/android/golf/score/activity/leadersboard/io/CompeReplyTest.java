/*
 * Exercises the competition request bodies and XML reply handlers with no server. One test builds
 * a create body with CompeMakeBody, pastes it into a reply with a status and current_id, and
 * parses it back as a competition detail. Another feeds status and error replies to the remove,
 * member-delete, sync and join handlers. The last two build leader board post bodies with
 * LeaderBoardMakeBody, checking its XML fragments and that a second call carries no companion from
 * an earlier one.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CourseHiddenHole;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;

/** The compe API bodies the app sends and the XML replies it reads (WS 415-433). */
@RunWith(RobolectricTestRunner.class)
public class CompeReplyTest {

    /**
     * Every reply gets the data/api root and HTTP 200, so only the inner tags vary between cases.
     */
    private static HttpResponseEntity reply(String inner) {
        return new HttpResponseEntity("<data><api>" + inner + "</api></data>", 200);
    }

    @Test
    public void createdCompeReadsBackAsItsDetail() throws Exception {
        CompeDetailInfo info = new CompeDetailInfo();
        info.compe_code = "AB12C";
        // The ampersand checks that the name round-trips through the built body and the XML parse
        // unchanged.
        info.compe_name = "Spring & Cup";
        info.gc_id = 321;
        info.gc_name = "Lake";
        info.peoria_rule = 1;
        info.net_ranking = 1;
        info.mCourseHiddenHoles = new ArrayList<CourseHiddenHole>();
        for (int i = 1; i <= 2; i++) {
            CourseHiddenHole course = new CourseHiddenHole();
            course.course_id_no = i;
            course.inout_type = String.valueOf(i);
            // The two courses get different hidden holes, so reading the second one back proves
            // the courses are not swapped.
            course.hidden_holes = i == 1 ? "1,3,4,6,8,9" : "2,3,5,6,7,9";
            info.mCourseHiddenHoles.add(course);
        }
        // The owner's id and name are passed apart from the info; only the id comes back, as
        // compe_owner.
        String body = CompeMakeBody.getInstance().makeBody(info, "owner-1", "Owner", CompeMakeBody.MODE_CREATE);

        // The body is pasted straight into the reply, so the handler must read the same tags the
        // body builder writes.
        CompeDetailHandler handler = CompeHandlerModel.getInstance().getCompeDetailHandler(
                reply("<error_code>0</error_code><status>1</status>" + body + "<current_id>g-9</current_id>"));
        CompeDetailInfo back = handler.getmCompeDetailInfo();
        assertEquals("1", handler.getStatusCode());
        assertEquals("g-9", handler.getCurrentId());
        assertEquals("AB12C", back.compe_code);
        assertEquals("Spring & Cup", back.compe_name);
        assertEquals("owner-1", back.compe_owner);
        assertEquals(321, back.gc_id);
        assertEquals(1, back.peoria_rule);
        assertEquals(2, back.mCourseHiddenHoles.size());
        assertEquals("2,3,5,6,7,9", back.mCourseHiddenHoles.get(1).hidden_holes);
        assertEquals("2", back.mCourseHiddenHoles.get(1).inout_type);
    }

    @Test
    public void statusRepliesOfRemoveJoinAndSync() {
        CompeHandlerModel model = CompeHandlerModel.getInstance();
        // 115 (compe already gone) counts as a removal, any other status as a failure
        assertFalse(model.getCompeRemoveHandler(reply("<error_code>0</error_code><status>115</status>")).isErrorStatusCode());
        // Any status other than 1 or 115, here 2, makes removal an error.
        assertTrue(model.getCompeRemoveHandler(reply("<error_code>0</error_code><status>2</status>")).isErrorStatusCode());
        assertEquals("1", model.getDeleteCompeMembersHandler(reply("<error_code>0</error_code><status>1</status>")).getStatusCode());
        assertEquals("1", model.getCompeSyncAccountHandler(reply("<error_code>0</error_code><status>1</status>")).getStatusCode());
        CompeJoinMultiHandler join = model.getCompeJoinMultiHandler(reply("<error_code>0</error_code><status>1</status><arr_ids>u-5</arr_ids>"));
        assertEquals("u-5", join.getUserIds());
        // error_code 6 alone, with no status tag, reads as an invalid or expired token.
        assertTrue(model.getDeleteCompeMembersHandler(reply("<error_code>6</error_code>")).isInvalidOrExpiredToken());
    }

    @Test
    public void leaderBoardBodyMarksUnplayedHoles() throws Exception {
        ArrayList<ScoreInputEntity> holes = new ArrayList<ScoreInputEntity>();
        for (int i = 0; i < 18; i++) {
            ScoreInputEntity hole = new ScoreInputEntity();
            hole.par = 4;
            // Hole index 1 has a score of 0, which the body writes as -1 in second place of
            // front_scores.
            hole.userScore = i == 1 ? 0 : 5;
            hole.userPat = 2;
            hole.courseIdNo = i < 9 ? 1 : 2;
            hole.inoutType = i < 9 ? "1" : "2";
            // Only the ninth hole names a companion in the second slot; the member_id list takes
            // the companions from it, -1 for each empty slot and the id for the filled one.
            if (i == 8) {
                hole.member2 = "Ken";
                hole.member2Id = "u-2";
            }
            holes.add(hole);
        }
        String body = LeaderBoardMakeBody.getInstance().makeBody("AB12C", holes, "me");
        assertTrue(body, body.contains("<compe_code>AB12C</compe_code><gdousr_id>me</gdousr_id>"));
        assertTrue(body, body.contains("<front_scores>5,-1,5,5,5,5,5,5,5</front_scores>"));
        assertTrue(body, body.contains("<member_id>-1,u-2,-1</member_id>"));
        // Holes 10 to 18 carry course id 2, which the body reports as the back course.
        assertTrue(body, body.contains("<back_course_id_no>2</back_course_id_no>"));
    }

    @Test
    public void aBodyBeforeTheNinthHoleNamesNoCompanionOfAnEarlierRound() throws Exception {
        ArrayList<ScoreInputEntity> holes = new ArrayList<ScoreInputEntity>();
        for (int i = 0; i < 9; i++) {
            ScoreInputEntity hole = new ScoreInputEntity();
            hole.par = 4;
            hole.userScore = 5;
            hole.courseIdNo = 1;
            hole.inoutType = "1";
            if (i == 8) {
                hole.member2 = "Ken";
                hole.member2Id = "u-2";
            }
            holes.add(hole);
        }
        // The result of this first call is discarded; it is made so that the next call, on the
        // same getInstance() object, can be checked for carried-over companions.
        LeaderBoardMakeBody.getInstance().makeBody("AB12C", holes, "me");
        // the next round, posted after its fifth hole, has no companions yet
        String body = LeaderBoardMakeBody.getInstance().makeBody("CD34E", new ArrayList<ScoreInputEntity>(holes.subList(0, 5)), "me");
        // Neither the companion's id nor name from the earlier nine-hole body may show up in the
        // five-hole one.
        assertFalse(body, body.contains("u-2"));
        assertFalse(body, body.contains("Ken"));
    }
}
