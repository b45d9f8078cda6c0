/*
 * Checks net ranking on the leader board screen without any network. The activity is only
 * constructed, not started, and the net rank type is written to its preferences. Hand-built XML
 * replies go through CompeHandlerModel to give a parsed leader board and a member handler, which
 * are injected into private fields by reflection. The test then calls loadCompeHandicap and reads
 * back each member's net and rank.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeHandlerModel;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoardMember;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;

/** A handicap compe's net ranking on the leaderboard (WS 424 board, WS 422 members). */
@RunWith(RobolectricTestRunner.class)
public class LeaderBoardNetTest {

    /**
     * A leader board row with only a name and a gross score.
     */
    private static String member(String name, String gross) {
        return "<member><gdousr_name>" + name + "</gdousr_name><gross>" + gross + "</gross></member>";
    }

    /**
     * The name is used as both the member id and the member name.
     */
    private static String handicap(String name, String handicap) {
        return "<member><gdousr_id>" + name + "</gdousr_id><gdousr_name>" + name + "</gdousr_name><handicap>"
                + handicap + "</handicap></member>";
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so the field must be declared
     * directly in LeaderBoardTableActivity or NoSuchFieldException is thrown.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    public void netIsGrossLessHandicapAndEqualNetsShareARank() throws Exception {
        // get() without setup() leaves onCreate unrun, so the screen loads nothing of its own over
        // the injected fields.
        LeaderBoardTableActivity activity = Robolectric.buildActivity(LeaderBoardTableActivity.class).get();
        Constant.getPrefsEditor(activity).putInt(LeaderBoardTableActivity.LB_PREF_RANK_TYPE,
                LeaderBoardTableActivity.RANK_TYPE_NET).commit();
        set(activity, "mLeaderBoard", CompeHandlerModel.getInstance().getLeaderBoardTableHandler(new HttpResponseEntity(
                "<data><api><error_code>0</error_code><status>1</status><peoria_rule>0</peoria_rule><net_ranking>1</net_ranking>"
                        + member("Aki", "80") + member("Ben", "90") + member("Cai", "85") + "</api></data>", 200))
                .getLeaderBoard());
        set(activity, "mMemberHandler", CompeHandlerModel.getInstance().getCompeMembersHandler(new HttpResponseEntity(
                "<data><api><error_code>0</error_code><status>1</status>"
                        + handicap("Aki", "5") + handicap("Ben", "18") + handicap("Cai", "13") + "</api></data>", 200)));

        // Nets work out as 80 - 5 = 75, 90 - 18 = 72 and 85 - 13 = 72: the two 72s share rank 1,
        // the order between them is not checked, and the 75 takes rank 3, not 2.
        activity.loadCompeHandicap();

        List<LeaderBoardMember> board = activity.getLeaderBoard().getLeaderBoardMembers();
        assertEquals("72", board.get(0).getNet());
        assertEquals("72", board.get(1).getNet());
        assertEquals(1, board.get(0).getRanks());
        assertEquals(1, board.get(1).getRanks());
        assertEquals("Aki", board.get(2).getMemberName());
        assertEquals("75", board.get(2).getNet());
        assertEquals(3, board.get(2).getRanks());
    }
}
