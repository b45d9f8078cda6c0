/*
 * Runs competitions end to end against two local HTTPS servers started from stub directories for
 * each test, one for course data and one for the score API. Each test signs a user in on the score
 * server, opens a bare FragmentActivity as context, and runs the app's own tasks and helpers:
 * create, join by code, handicap update, removal and live score posts. Because the tasks finish on
 * the main looper, the helpers sleep and idle it in rounds until a task is done, an activity is
 * started or a view is laid out. Results are read from started intents, the latest dialog, parsed
 * XML replies and view positions. Teardown stops both servers and clears the process-wide session,
 * guest and login state.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import account.AuthToken;
import account.SessionManager;
import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeDetailActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeListActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.LeaderBoardTableActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.compedetails.model.CompeMember;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeHandlerModel;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeMakeBody;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeMembersHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeWebService;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.LeaderBoardMakeBody;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.LeaderBoardTableHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeInfo;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CourseHiddenHole;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoardMember;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.ScoreStandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.UrlActionHandler;

/**
 * Competitions against the score server's stand-in (and the navi one for the course): one member
 * creates a competition, another finds it by its code and joins, the owner sets handicaps and the
 * member list shows them; live scores posted from hole entry rank the leader board.
 */
@RunWith(RobolectricTestRunner.class)
public class CompeServerTest {

    /**
     * Serves the course data; stopped in tearDown.
     */
    private HttpsServer navi;
    private HttpsServer score;

    @Before
    public void setUp() throws Exception {
        // The stub paths are relative, so the tests must run from the directory that holds stubs.
        navi = StandInApi.start(new File("stubs/standin/data"));
        score = ScoreStandInApi.start(new File("stubs/standin/score"));
        // the course is looked up on the navi API, as for a user signed in to the app
        new UserPreferences(RuntimeEnvironment.getApplication()).saveUserCredentials("taro", "taro@example.com", "ACCESS");
    }

    @After
    public void tearDown() throws Exception {
        // stop(0) closes the server at once without waiting for open exchanges.
        navi.stop(0);
        ScoreStandInApi.stop(score);
        // the session and the guest are process-wide: leave none behind for other tests
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clear(true);
        CompeGuestSession.getInstance(RuntimeEnvironment.getApplication()).resetGuestInfo();
        new UserPreferences(RuntimeEnvironment.getApplication()).clearLogin();
    }

    private FragmentActivity signedIn(String login) throws Exception {
        // Signing in is process-wide, so each call switches the current user for everything after
        // it; the fresh activity only serves as context.
        ScoreStandInApi.signIn(score, RuntimeEnvironment.getApplication(), login);
        return Robolectric.setupActivity(FragmentActivity.class);
    }

    /**
     * Up to 500 rounds of 10 ms, about five seconds, idling the main looper so the task's
     * main-thread steps run; the final assert makes a hung task fail here rather than in later
     * checks.
     */
    private static void run(AsyncTask<?, ?, ?> task) throws Exception {
        for (int i = 0; i < 500 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }

    /**
     * Reads the message from the most recently shown dialog; if no dialog was shown,
     * getLatestDialog gives null and this throws.
     */
    private static String errorShown() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_error_message)).getText().toString();
    }

    /** Lake Club (gc 12) with East and West, as the create screen fills it in. */
    private static CompeDetailInfo newCompe(int peoria) {
        // play_date is the current time, and both courses hide the same holes 1, 3, 4, 6, 7 and 9,
        // which the Peoria figures in the ranking test depend on.
        CompeDetailInfo info = new CompeDetailInfo();
        info.compe_name = "Spring Cup";
        info.gc_id = 12;
        info.idx = 1;
        info.gc_name = "Lake Club";
        info.play_date = System.currentTimeMillis();
        info.peoria_rule = peoria;
        info.net_ranking = 1;
        info.mCourseHiddenHoles = new ArrayList<CourseHiddenHole>();
        for (int i = 1; i <= 2; i++) {
            CourseHiddenHole course = new CourseHiddenHole();
            course.course_id_no = i;
            course.inout_type = String.valueOf(i);
            course.course_name = i == 1 ? "East" : "West";
            course.hidden_holes = "1,3,4,6,7,9";
            info.mCourseHiddenHoles.add(course);
        }
        return info;
    }

    /** Creates the competition as the member signed in and gives its code. */
    private String create(FragmentActivity owner, CompeDetailInfo info) throws Exception {
        SessionManager session = SessionManager.getInstance(owner);
        // The signed-in session's id and name become the owner, so whoever signed in last owns the
        // competition.
        run(new CreateCompeTask(owner, info, session.getUserId(), session.getUserName(), CompeMakeBody.MODE_CREATE, false)
                .execute());
        // Success is seen as the task starting CompeDetailActivity; the new code is taken from
        // that intent's detail extra.
        Intent detail = shadowOf(owner).getNextStartedActivity();
        assertEquals(CompeDetailActivity.class.getName(), detail.getComponent().getClassName());
        return ((CompeDetailInfo) detail.getParcelableExtra("COMPE_DETAIL_INFO_EXTRA")).compe_code;
    }

    /**
     * A fixed number of 10 ms sleeps with the looper idled each time, with no condition to stop
     * early.
     */
    private static void idle(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theCompetitionMenuListsMyCompetitionsAndJoinsOneByItsCode() throws Exception {
        FragmentActivity top = signedIn("taro");
        // Two competitions at different clubs (gc 12 and gc 21) for the same owner.
        String code = create(top, newCompe(0));
        CompeDetailInfo hill = newCompe(0);
        hill.gc_id = 21;
        hill.gc_name = "Hill Club";
        String hillCode = create(top, hill);

        // the top menu's competition link: taro has competitions at both clubs, so the list opens
        assertTrue(new UrlActionHandler(top).handleUrl("native://menu?page=50"));
        Intent next = null;
        // Polls up to 300 rounds for the activity the menu link starts.
        for (int i = 0; i < 300 && next == null; i++) {
            idle(1);
            next = shadowOf(top).getNextStartedActivity();
        }
        assertEquals(CompeListActivity.class.getName(), next.getComponent().getClassName());
        CompeListActivity list = Robolectric.buildActivity(CompeListActivity.class, next).setup().get();
        ListView compes = list.findViewById(R.id.compe_list);
        // Three rows are expected; the two created codes are at positions 1 and 2 in either order,
        // compared as sets, and Set.of would throw if both codes were equal.
        for (int i = 0; i < 300 && compes.getAdapter().getCount() < 3; i++) {
            idle(1);
        }
        assertEquals(3, compes.getAdapter().getCount());
        assertEquals(Set.of(code, hillCode), Set.of(((CompeInfo) compes.getAdapter().getItem(1)).compe_code,
                ((CompeInfo) compes.getAdapter().getItem(2)).compe_code));

        // hanako types the code into the list's join field
        signedIn("hanako");
        // The list is rebuilt from the same intent after switching user, so it loads as the
        // joining member; idle(20) gives it about 200 ms before typing.
        list = Robolectric.buildActivity(CompeListActivity.class, next).setup().get();
        idle(20);
        ((EditText) list.findViewById(R.id.member_compe_code_input)).setText(code);
        list.findViewById(R.id.member_join_button).performClick();
        Intent detail = null;
        for (int i = 0; i < 300 && detail == null; i++) {
            idle(1);
            detail = shadowOf(list).getNextStartedActivity();
        }
        assertEquals(CompeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Two members: the owner and the one who just joined.
        assertEquals(2, ((CompeDetailInfo) detail.getParcelableExtra("COMPE_DETAIL_INFO_EXTRA")).memberTotal);
    }

    @Test
    public void aTokenTheServerDoesNotKnowEndsTheSession() throws Exception {
        // The token is saved straight into SessionManager with no sign-in on the server, so the
        // server does not know it.
        AuthToken stale = new AuthToken();
        stale.setAccessToken("stale");
        stale.setGdoUserId("1001");
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveToken(stale);
        FragmentActivity top = Robolectric.setupActivity(FragmentActivity.class);

        assertTrue(new UrlActionHandler(top).handleUrl("native://menu?page=50"));
        // Waits until the session's token is cleared, then idles ten more rounds so any follow-up
        // work runs before checking that no screen was opened.
        for (int i = 0; i < 300 && SessionManager.getInstance(top).getAccessToken() != null; i++) {
            idle(1);
        }
        idle(10);
        assertNull(SessionManager.getInstance(top).getAccessToken());
        assertNull(shadowOf(top).getNextStartedActivity());
    }

    @Test
    public void aCreatedCompeIsJoinedByItsCodeAndListsItsMembersWithTheirHandicaps() throws Exception {
        String code = create(signedIn("taro"), newCompe(0));

        FragmentActivity member = signedIn("hanako");
        run(new LoadCompeDetailTask(member, LoadCompeDetailTask.MODE_JOIN_COMPE, true, 0, false).execute(code));
        CompeDetailInfo joined = shadowOf(member).getNextStartedActivity().getParcelableExtra("COMPE_DETAIL_INFO_EXTRA");
        assertEquals("Spring Cup", joined.compe_name);
        // 1001 is the id the first signed-in user has on the score server; the second user is
        // 1002.
        assertEquals("1001", joined.compe_owner);
        assertEquals(2, joined.memberTotal);
        // A second join of the same code by the same member shows the already-joined message.
        run(new LoadCompeDetailTask(member, LoadCompeDetailTask.MODE_JOIN_COMPE, true, 0, false).execute(code));
        assertEquals(member.getString(R.string.COMPE_ALREADY_JOINED_MESSAGE), errorShown());
        // A code with no competition shows the invalid-code message.
        run(new LoadCompeDetailTask(member, LoadCompeDetailTask.MODE_JOIN_COMPE, true, 0, false).execute("none1"));
        assertEquals(member.getString(R.string.COMPE_CODE_INVALID_MESSAGE), errorShown());

        FragmentActivity owner = signedIn("taro");
        ArrayList<CompeMember> handicaps = new ArrayList<>();
        // The second member's handicap is sent as "-" and is read back below as "0".
        for (String[] values : new String[][] {{"1001", "12"}, {"1002", "-"}}) {
            CompeMember entry = new CompeMember();
            entry.setId(values[0]);
            entry.setHandicap(values[1]);
            handicaps.add(entry);
        }
        run(new UpdateCompeMembersTask(owner, code, handicaps).execute());
        CompeMembersHandler members = CompeHandlerModel.getInstance().getCompeMembersHandler(
                CompeWebService.getInstance().getCompeMembersXmlResult(owner, code, "1001", 0));
        assertEquals("1", members.getStatusCode());
        assertEquals(2, members.getCompeMembers().size());
        assertEquals("taro", members.getCompeMembers().get(0).getName());
        assertEquals("12", members.getCompeMembers().get(0).getHandicap());
        assertEquals("hanako", members.getCompeMembers().get(1).getName());
        assertEquals("0", members.getCompeMembers().get(1).getHandicap());
    }

    @Test
    public void anEditByAnotherMemberIsRejectedAndOneOfADeletedCompeSaysItIsGone() throws Exception {
        FragmentActivity owner = signedIn("taro");
        CompeDetailInfo info = newCompe(0);
        info.compe_code = create(owner, info);

        FragmentActivity other = signedIn("hanako");
        // The update is sent by the second member as if they were the owner and is rejected.
        run(new CreateCompeTask(other, info, "1002", "hanako", CompeMakeBody.MODE_UPDATE).execute());
        assertEquals(other.getString(R.string.compe_create_rejected), errorShown());

        owner = signedIn("taro");
        // removeCompe runs synchronously and returns whether the removal succeeded; the owner's
        // later update then reports the competition as deleted.
        assertTrue(CompeRemoveTask.removeCompe(owner, info.compe_code, "1001"));
        run(new CreateCompeTask(owner, info, "1001", "taro", CompeMakeBody.MODE_UPDATE).execute());
        assertEquals(owner.getString(R.string.compe_was_deleted), errorShown());
    }

    /** A hole entry page's rows for the 18 holes, every hole played in "strokes". */
    private static ArrayList<ScoreInputEntity> card(int... strokes) {
        // Par 36 out and 36 back, 72 in all; holes past the given strokes get a score of 0, which
        // marks them unplayed.
        int[] pars = {4, 4, 3, 5, 4, 4, 3, 4, 5, 5, 4, 3, 4, 4, 3, 4, 4, 5};
        ArrayList<ScoreInputEntity> rows = new ArrayList<>();
        for (int hole = 0; hole < 18; hole++) {
            ScoreInputEntity row = new ScoreInputEntity();
            row.courseIdNo = hole < 9 ? 1 : 2;
            row.inoutType = hole < 9 ? "1" : "2";
            row.par = pars[hole];
            row.userScore = hole < strokes.length ? strokes[hole] : 0;
            rows.add(row);
        }
        return rows;
    }

    private static void postLive(FragmentActivity player, String code, ArrayList<ScoreInputEntity> card) throws Exception {
        // The body is built for the player's own user id and posted synchronously; the parsed
        // result must be 1.
        String body = LeaderBoardMakeBody.getInstance().makeBody(code, card, SessionManager.getInstance(player).getUserId());
        assertEquals(1, CompeUtils.getInstance().parseResult(
                RetrofitRequest.getInstance().postLeaderBoardSynchronous(player, body).body().string()));
    }

    @Test
    public void liveScoresRankTheLeaderBoardByGrossAndByPeoriaNet() throws Exception {
        FragmentActivity owner = signedIn("taro");
        String code = create(owner, newCompe(1));
        FragmentActivity member = signedIn("hanako");
        run(new LoadCompeDetailTask(member, LoadCompeDetailTask.MODE_JOIN_COMPE, true, 0, false).execute(code));
        // hanako plays par (72); taro 83, 59 on the twelve hidden holes (par 48)
        postLive(member, code, card(4, 4, 3, 5, 4, 4, 3, 4, 5, 5, 4, 3, 4, 4, 3, 4, 4, 5));
        owner = signedIn("taro");
        postLive(owner, code, card(5, 4, 4, 6, 4, 5, 4, 4, 6, 6, 4, 4, 5, 4, 4, 4, 4, 6));

        // Rank type 0 orders by gross, so the 72 leads at rank 1 and the 83 row shows hole 18 as
        // its current hole.
        List<LeaderBoardMember> gross = board(owner, code, 0);
        assertEquals("hanako", gross.get(0).getMemberName());
        assertEquals(1, gross.get(0).getRanks());
        assertEquals("72", gross.get(0).getGross());
        assertEquals("18", gross.get(1).getCurrentHole());
        assertEquals("83", gross.get(1).getGross());
        // the leader board screen ranks by net (new Peoria: (59 x 1.5 - 72) x 0.8 = 13.2, net 69.8)
        Intent open = new Intent(owner, LeaderBoardTableActivity.class).putExtra("SCORE_BANK_COMPE_CODE", code)
                .putExtra("SCORE_BANK_GC_ID_EXTRA", 12).putExtra("SCORE_BANK_GC_IDX_EXTRA", 1);
        // The screen is started fully and polled until its leader board has loaded.
        LeaderBoardTableActivity screen = Robolectric.buildActivity(LeaderBoardTableActivity.class, open).setup().get();
        for (int i = 0; i < 300 && screen.getLeaderBoard() == null; i++) {
            idle(1);
        }
        List<LeaderBoardMember> net = screen.getLeaderBoard().getLeaderBoardMembers();
        assertEquals("taro", net.get(0).getMemberName());
        // 83 - 13.2 gives the 69.8 net that puts the owner first.
        assertEquals("13.2", net.get(0).getHdcp());
        assertEquals("69.8", net.get(0).getNet());
        // The par round comes second on net, with rank 2.
        assertEquals(2, net.get(1).getRanks());
        // the leader's row shows the name in full beside its icons
        ArrayList<View> found = new ArrayList<>();
        // Polls until a view showing the name exists and has been laid out with a nonzero width;
        // the first match is taken.
        for (int i = 0; i < 300 && (found.isEmpty() || found.get(0).getWidth() == 0); i++) {
            idle(1);
            found.clear();
            screen.getWindow().getDecorView().findViewsWithText(found, "taro", View.FIND_VIEWS_WITH_TEXT);
        }
        TextView name = (TextView) found.get(0);
        // The text area, the width minus the compound paddings that hold the icons, must be at
        // least the measured width of the name, so it is not cut short.
        assertTrue(name.getWidth() - name.getCompoundPaddingLeft() - name.getCompoundPaddingRight()
                >= name.getPaint().measureText("taro"));
    }

    @Test
    public void aCompanionPickedFromTheMembersPlaysAsThatMemberWithTheirHandicap() throws Exception {
        String code = create(signedIn("taro"), newCompe(0));
        run(new LoadCompeDetailTask(signedIn("hanako"), LoadCompeDetailTask.MODE_JOIN_COMPE, true, 0, false).execute(code));
        FragmentActivity owner = signedIn("taro");
        ArrayList<CompeMember> handicaps = new ArrayList<>();
        for (String[] values : new String[][] {{"1001", "10"}, {"1002", "20"}}) {
            CompeMember entry = new CompeMember();
            entry.setId(values[0]);
            entry.setHandicap(values[1]);
            handicaps.add(entry);
        }
        run(new UpdateCompeMembersTask(owner, code, handicaps).execute());
        // taro saves his round with hanako picked from the members, then posts both their scores
        String[] ids = CompeUtils.getInstance().getJoinMultiMemberId(owner, code, "hanako", null, null, false);
        assertEquals("1002", ids[0]);
        ArrayList<ScoreInputEntity> rows = card(5, 5, 4, 6, 5, 5, 4, 5, 6);
        // Every row names the companion in slot 1 and copies the player's score to it, so both
        // gross 45 on the front nine; with handicaps 20 and 10 their nets are 25 and 35, so the
        // companion leads.
        for (ScoreInputEntity row : rows) {
            row.member1 = "hanako";
            row.member1Id = ids[0];
            row.memberScore[1] = row.userScore;
        }
        postLive(owner, code, rows);
        List<LeaderBoardMember> net = board(owner, code, 1);
        assertEquals("hanako", net.get(0).getMemberName());
        assertEquals("20", net.get(0).getHdcp());
        assertEquals("taro", net.get(1).getMemberName());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void theLandscapeBoardShowsEachPlayersHoleScoresOnTheirLine() throws Exception {
        FragmentActivity owner = signedIn("taro");
        String code = create(owner, newCompe(1));
        // Only the first three holes are played; the rest go out as unplayed.
        postLive(owner, code, card(5, 4, 6));
        LeaderBoardTableActivity screen = Robolectric.buildActivity(LeaderBoardTableActivity.class,
                new Intent(owner, LeaderBoardTableActivity.class).putExtra("SCORE_BANK_COMPE_CODE", code)).setup().get();
        ViewGroup[] panes = new ViewGroup[2];
        // Polls until the hole score pane exists, has rows and has been laid out with a nonzero
        // width.
        for (int i = 0; i < 300 && (panes[1] == null || panes[1].getChildCount() == 0 || panes[1].getWidth() == 0); i++) {
            idle(1);
            panes[0] = screen.findViewById(R.id.ll_score);
            panes[1] = screen.findViewById(R.id.ll_score_detail);
        }
        // the player's index row and their hole scores start on one line, the holes to the right
        int[] player = new int[2];
        int[] holes = new int[2];
        panes[0].getChildAt(0).getLocationInWindow(player);
        panes[1].getChildAt(0).getLocationInWindow(holes);
        // Same vertical position in the window for the player's row and their first hole score
        // row, and the scores start at or past the right edge of the player's row.
        assertEquals(player[1], holes[1]);
        assertTrue(holes[0] >= player[0] + panes[0].getChildAt(0).getWidth());
    }

    /**
     * Fetches the board synchronously as viewer 1001; the last argument picks the ranking, 0 where
     * the tests check gross order and 1 where they check net, and exactly two members are
     * required.
     */
    private static List<LeaderBoardMember> board(FragmentActivity viewer, String code, int rank) {
        LeaderBoardTableHandler handler = CompeHandlerModel.getInstance().getLeaderBoardTableHandler(
                CompeWebService.getInstance().getLeaderBoardTableXmlResult(viewer, code, "1001", 0, rank));
        assertTrue(handler.getLeaderBoard().getLeaderBoardMembers().size() == 2);
        return handler.getLeaderBoard().getLeaderBoardMembers();
    }
}
