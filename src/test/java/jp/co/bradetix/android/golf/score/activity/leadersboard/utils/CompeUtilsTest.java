/*
 * Checks CompeUtils, the singleton shared by the compe screens, through its string and number
 * helpers and one helper that depends on the session. nine and course build small GCHole and
 * CourseHiddenHole fixtures, so each test feeds the real methods short, readable input. The
 * round-trip test passes the output of getCompeCourseInfo through a ScoreBankTemp into
 * assignCourseHiddenHole, so the two methods must keep the same comma layout. The last test saves
 * a token in the shared SessionManager and logs out in a finally block.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import account.AuthToken;
import account.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.bradetix.android.golf.score.activity.leadersboard.view.PeoriaRuleView;
import jp.co.bradetix.android.golf.score.entity.ScoreBankTemp;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCHole;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeSchemeInfo;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CourseHiddenHole;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoardMember;

/** The compe rules that the create, input, leaderboard and invite jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CompeUtilsTest {

    /**
     * Builds one GCHole per argument, in argument order, with only par_no set. The count is
     * whatever the caller passes; each call here passes nine pars.
     */
    private static ArrayList<GCHole> nine(int... pars) {
        ArrayList<GCHole> holes = new ArrayList<GCHole>();
        for (int par : pars) {
            GCHole hole = new GCHole();
            hole.par_no = par;
            holes.add(hole);
        }
        return holes;
    }

    /**
     * Sets only course_id_no and inout_type. inout_type may be null, which the round-trip test
     * uses to see how a missing type is written and read back.
     */
    private static CourseHiddenHole course(int id, String inout) {
        CourseHiddenHole course = new CourseHiddenHole();
        course.course_id_no = id;
        course.inout_type = inout;
        return course;
    }

    @Test
    public void peoriaNeedsEveryParInTheNine() {
        CompeUtils utils = CompeUtils.getInstance();
        // With rule value 1, a nine that has pars 3, 4 and 5 passes. The second nine has no 5 and
        // fails. With rule value 0 the same nine without a 5 is accepted, so the test pins that
        // the par check does not apply to rule 0.
        assertTrue(utils.isPeoriaRule(1, nine(4, 4, 3, 5, 4, 4, 3, 4, 5)));
        assertFalse(utils.isPeoriaRule(1, nine(4, 4, 3, 4, 4, 4, 3, 4, 4)));
        assertTrue(utils.isPeoriaRule(0, nine(4, 4, 3, 4, 4, 4, 3, 4, 4)));
    }

    @Test
    public void compeCoursesRoundTripThroughTheStoredRound() {
        CompeDetailInfo info = new CompeDetailInfo();
        info.mCourseHiddenHoles = new ArrayList<CourseHiddenHole>();
        info.mCourseHiddenHoles.add(course(12, "1"));
        info.mCourseHiddenHoles.add(course(34, null));
        info.mCourseHiddenHoles.add(course(56, "2"));

        // Each entry puts a comma after every course's value. Ids 12, 34 and 56 give "12,34,56,".
        // Types "1", null and "2" give "1,,2,", so a null type is written as nothing between two
        // commas rather than as the text null.
        ArrayList<String> stored = CompeUtils.getInstance().getCompeCourseInfo(info);
        assertEquals("12,34,56,", stored.get(0));
        assertEquals("1,,2,", stored.get(1));

        ScoreBankTemp bank = new ScoreBankTemp();
        bank.compe_course_ids = stored.get(0);
        bank.compe_inout_types = stored.get(1);
        // The two strings are split and paired position by position. The second course keeps id
        // 34, and its null type comes back as an empty string rather than null, so callers
        // comparing inout_type with null would miss it.
        ArrayList<CourseHiddenHole> back = CompeUtils.getInstance().assignCourseHiddenHole(bank);
        assertEquals(3, back.size());
        assertEquals(34, back.get(1).course_id_no);
        assertEquals("", back.get(1).inout_type);
        assertEquals("2", back.get(2).inout_type);
        // A CompeDetailInfo whose mCourseHiddenHoles was never set yields null rather than two
        // empty strings, so callers must check for null.
        assertNull(CompeUtils.getInstance().getCompeCourseInfo(new CompeDetailInfo()));
    }

    @Test
    public void totalsAgainstParSkipUnplayedHoles() {
        CompeUtils utils = CompeUtils.getInstance();
        // -1 (not played) and -2 (unknown) count for nothing: (5-4) + (3-4) + (6-5) = 1
        assertEquals("1", utils.getTotal(new String[] {"5", "-1", "3", "-2", "6"},
                new String[] {"4", "4", "4", "3", "5"}, null));

        // Member totals add the front and back nines the same way. Front: (4-4) + (5-4) = 1, with
        // -1 skipped. Back: (2-3) = -1, with -2 skipped. The sum is 0.
        LeaderBoardMember member = new LeaderBoardMember();
        member.setFrontScores("4,5,-1");
        member.setFrontPars("4,4,4");
        member.setBackScores("2,-2");
        member.setBackPars("3,5");
        assertEquals("0", utils.getTotalScore(member));
        // Rounds to one decimal, so 12.46 becomes 12.5. A zero decimal is dropped, so 10.0 shows
        // as 10. A non-number such as "-" passes through unchanged.
        assertEquals("12.5", utils.getRoundValue("12.46"));
        assertEquals("10", utils.getRoundValue("10.0"));
        assertEquals("-", utils.getRoundValue("-"));
    }

    @Test
    public void inviteLinkReadsBack() {
        // built as CompeDetailActivity.onInviteFriend builds it
        String link = "smartgolfnavi://score.fairway.example?compecode=AB12C&compename=Spring Cup"
                + "&date=2024/05/01&gcname=Lake Course";
        // Each value is read by its parameter name. The names with spaces come back exactly as
        // written in the link.
        CompeSchemeInfo info = CompeUtils.getInstance().parseCompeSchemeInfo(link);
        assertEquals("AB12C", info.compeCode);
        assertEquals("Spring Cup", info.compeName);
        assertEquals("2024/05/01", info.date);
        assertEquals("Lake Course", info.gcName);
        // A link without compecode gives null rather than an info object with empty fields, so
        // callers must check for null before using it.
        assertNull(CompeUtils.getInstance().parseCompeSchemeInfo("smartgolfnavi://score.fairway.example?compename=x"));
    }

    @Test
    public void ownerGetsTheEditableViewOthersTheMemberView() {
        Context context = RuntimeEnvironment.getApplication();
        AuthToken token = new AuthToken();
        token.setAccessToken("token");
        token.setGdoUserId("member-7");
        // saveToken stores member-7 as the signed-in user's id, which getCompeMode compares with
        // the compe's owner id.
        SessionManager.getInstance(context).saveToken(token);
        try {
            // MEMBER-7 differs from the stored member-7 only in letter case and still gives the
            // master view, so the comparison ignores case. Any other id, or a null code and owner,
            // gives the member view.
            assertEquals(PeoriaRuleView.MODE_MASTER_VIEW, CompeUtils.getInstance().getCompeMode(context, "AB12C", "MEMBER-7"));
            assertEquals(PeoriaRuleView.MODE_MEMBER_VIEW, CompeUtils.getInstance().getCompeMode(context, "AB12C", "someone"));
            assertEquals(PeoriaRuleView.MODE_MEMBER_VIEW, CompeUtils.getInstance().getCompeMode(context, null, null));
        } finally {
            // Logging out in finally keeps the saved token out of later tests that read the shared
            // session, even when an assertion above fails.
            SessionManager.getInstance(context).setLoggedIn(false);
        }
    }
}
