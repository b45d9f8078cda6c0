/*
 * Drives the competition screens under Robolectric against two local HTTPS servers started from
 * data folders before each test, with the score server signed in as the owner account. AsyncTasks
 * run inline on the calling thread, and await idles the main looper until a condition holds.
 * Helpers build the usual starting points: a create screen with a course chosen, a detail screen
 * opened by a real create request, and the leader board opened from that detail. Each test clicks
 * views, then reads the intents they start off the Robolectric shadows and replays them into the
 * next activity. tearDown stops both servers and clears the session and saved login, so every test
 * starts from the same state.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import account.SessionManager;
import jp.co.bradetix.android.golf.score.activity.HandleSchemeActivity;
import jp.co.bradetix.android.golf.score.activity.ShareScoreCardActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.SelectHandicapCompeMemberViewHolder;
import jp.co.bradetix.android.golf.score.activity.leadersboard.compedetails.model.CompeMember;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeHandlerModel;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeMakeBody;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeWebService;
import jp.co.bradetix.android.golf.score.activity.leadersboard.selectmember.adapter.SelectHandicapMemberAdapter;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CreateCompeTask;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.LoadCompeDetailTask;
import jp.co.bradetix.android.golf.score.activity.setting.CompeSettingActivity;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CourseHiddenHole;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.ScoreStandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.TopMenuWebSiteActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

/**
 * Competition screens against the score stand-in: the create screen's hidden-hole button, the
 * detail's name shown and edited, its invite's short link and the invite landing it leads to, the
 * members screen removing and adding members and setting handicaps, and the competition pages (how they
 * work, their rules) from the navi stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CompeScreensTest {

    /**
     * Navi server for course data; it is stopped with no delay in tearDown.
     */
    private HttpsServer mNavi;
    private HttpsServer mServer;

    @Before
    public void setUp() throws Exception {
        // Background work of every AsyncTask runs inside execute() on the calling thread, but
        // results posted to the main looper still need it idled, which await does.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        mNavi = StandInApi.start(new File("stubs/standin/data"));
        // the course is looked up on the navi API, as for a user signed in to the app
        new UserPreferences(RuntimeEnvironment.getApplication()).saveUserCredentials("taro", "taro@example.com", "ACCESS");
        mServer = ScoreStandInApi.start(new File("stubs/standin/score"));
        // Signs the owner account in on the score server. The members test calls this again to
        // switch accounts mid-test.
        ScoreStandInApi.signIn(mServer, RuntimeEnvironment.getApplication(), "taro");
    }

    @After
    public void tearDown() throws Exception {
        mNavi.stop(0);
        ScoreStandInApi.stop(mServer);
        // SessionManager hands out one shared instance, so clearing it here keeps a signed-in user
        // from leaking into the next test.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clear(true);
        new UserPreferences(RuntimeEnvironment.getApplication()).clearLogin();
    }

    /**
     * Checks the condition before each wait, so a condition already true costs nothing. Otherwise
     * it makes up to 500 rounds of a 10 ms sleep plus a main-looper idle, about five seconds, and
     * then asserts, so a condition that never holds fails the test.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The create screen named "Spring Cup", once Lake Club, picked in the course search, has its course list. */
    private static CompeCreateActivity createdOnLakeClub() throws Exception {
        // setup() takes the activity through create, start and resume, so its views and receivers
        // exist before the broadcast.
        CompeCreateActivity create = Robolectric.buildActivity(CompeCreateActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.compe_create_edit_text_name)).setText("Spring Cup");
        // The broadcast carries gc id 12, idx 1 and the course object under the extras the create
        // screen reads. setPackage makes it an explicit broadcast to this app only.
        create.sendBroadcast(new Intent(CompeCreateActivity.COMPE_CREATE_BROAD_CAST_ACTION)
                .setPackage(create.getPackageName()).putExtra("SCORE_BANK_GC_ID_EXTRA", 12)
                .putExtra("SCORE_BANK_GC_IDX_EXTRA", 1).putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", lakeClub()));
        ListView courses = create.findViewById(R.id.compe_create_select_course_listview);
        // The course list having an adapter is the sign that the broadcast was handled and the
        // course was loaded.
        await(() -> courses.getAdapter() != null);
        return create;
    }

    /** Lake Club (gc 12) with two nines of par 3s, 4s and 5s, as the course search hands it to the create screen. */
    private static GdoGCGeneral lakeClub() {
        // Builds 18 hole objects in Gson's lenient JSON form (unquoted keys, single-quoted
        // strings). Par is hole % 3 + 3, so holes 1 to 9 get 4, 5, 3, 4, 5, 3, 4, 5, 3, and hdcp
        // equals the hole number.
        StringBuilder holes = new StringBuilder();
        for (int nine = 1; nine <= 2; nine++) {
            for (int hole = 1; hole <= 9; hole++) {
                // Only the first object is written without a leading comma; this is detected by
                // the builder still being empty.
                holes.append(holes.length() == 0 ? "" : ",").append("{course_id_no:").append(nine)
                        .append(",inout_type:'").append(nine).append("',hole_id_no:").append(hole)
                        .append(",par_no:").append(hole % 3 + 3).append(",hdcp_no:").append(hole).append('}');
            }
        }
        // gc_id and idx match the broadcast extras, and the two courses match the two nines of
        // holes above.
        return new Gson().fromJson("{gc_id:12,idx:1,gc_name:'Lake Club',golf_house:{golf_house_name:'Lake Club'},"
                + "courses:[{course_id_no:1,inout_type:'1',course_name:'East'},{course_id_no:2,inout_type:'2',course_name:'West'}],"
                + "holes:[" + holes + "]}", GdoGCGeneral.class);
    }

    @Test
    public void createScreenHiddenHoleButtonOpensItsScreen() throws Exception {
        CompeCreateActivity create = createdOnLakeClub();
        View hidden = create.findViewById(R.id.btn_compe_hidden_hole);
        // the Peoria rule is on by default, so the hidden holes can be chosen
        assertTrue(hidden.isEnabled());

        // The hidden-holes screen is started for a result. The info it is given holds one
        // hidden-hole entry per nine, so two for this course.
        hidden.performClick();
        Intent next = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(CompeHiddenHolesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((CompeDetailInfo) next.getParcelableExtra("COMPE_DETAIL_INFO_EXTRA")).mCourseHiddenHoles.size());
    }

    @Test
    public void aCompeCreatedAfterThePeoriaRuleIsTurnedOffHasNoPeoriaRule() throws Exception {
        CompeCreateActivity create = createdOnLakeClub();
        // the hidden holes are looked at with the Peoria rule on, then the rule is turned off
        create.findViewById(R.id.btn_compe_hidden_hole).performClick();
        // Pops the hidden-holes intent so that the next intent read after submit is the detail
        // screen's.
        shadowOf(create).getNextStartedActivity();
        // The switch click turns the rule off; idling lets its listener run before the submit
        // reads the setting.
        create.findViewById(R.id.sw_compe_peoria).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        create.findViewById(R.id.compe_create_submit_button).performClick();
        Intent[] detail = new Intent[1];
        // The lambda polls and stores at once: the first non-null intent is kept in the array, so
        // later polls stop popping intents off the queue.
        await(() -> detail[0] != null || (detail[0] = shadowOf(create).getNextStartedActivity()) != null);
        assertEquals(CompeDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        assertEquals(0, ((CompeDetailInfo) detail[0].getParcelableExtra("COMPE_DETAIL_INFO_EXTRA")).peoria_rule);
    }

    @Test
    public void createScreensDateIsPickedFromItsDialog() {
        CompeCreateActivity create = Robolectric.buildActivity(CompeCreateActivity.class).setup().get();
        TextView date = create.findViewById(R.id.compe_create_play_date);
        date.performClick();
        // The date a week ahead in the default time zone is set on the picker and confirmed. The
        // label must then show it in the DateTimeUtils yyyyMMddEE form.
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DAY_OF_MONTH, 7);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(week.get(Calendar.YEAR),
                week.get(Calendar.MONTH), week.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.positive_button).performClick();
        assertEquals(DateTimeUtils.getDateFormatyyyyMMddEE(week.getTimeInMillis()), date.getText().toString());
    }

    /** Creates Spring Cup on the stand-in as taro and gives the detail screen that opens for it. */
    private static CompeDetailActivity created() throws Exception {
        // Builds the create request directly: gc 12, idx 1, and the two nines, East and West, as
        // hidden-hole courses with no holes chosen.
        CompeDetailInfo info = new CompeDetailInfo();
        info.compe_name = "Spring Cup";
        info.gc_id = 12;
        info.idx = 1;
        info.gc_name = "Lake Club";
        info.play_date = System.currentTimeMillis();
        info.mCourseHiddenHoles = new ArrayList<CourseHiddenHole>();
        for (int i = 1; i <= 2; i++) {
            CourseHiddenHole course = new CourseHiddenHole();
            course.course_id_no = i;
            course.inout_type = String.valueOf(i);
            course.course_name = i == 1 ? "East" : "West";
            info.mCourseHiddenHoles.add(course);
        }
        // A plain FragmentActivity hosts the task, and the detail intent the task starts is read
        // off it.
        FragmentActivity owner = Robolectric.setupActivity(FragmentActivity.class);
        SessionManager session = SessionManager.getInstance(owner);
        info.compe_owner = session.getUserId();
        // Sends the create to the score server in MODE_CREATE, with the owner's id and name from
        // the session. The wait below expects the task to start the detail screen when the request
        // succeeds.
        new CreateCompeTask(owner, info, session.getUserId(), session.getUserName(), CompeMakeBody.MODE_CREATE, false).execute();
        Intent[] detail = new Intent[1];
        await(() -> detail[0] != null || (detail[0] = shadowOf(owner).getNextStartedActivity()) != null);
        // The started intent, with its COMPE_DETAIL_INFO_EXTRA, is replayed into a fully set-up
        // detail activity, and the idle runs whatever its setup posted.
        CompeDetailActivity activity = Robolectric.buildActivity(CompeDetailActivity.class, detail[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void detailShowsTheNameAndSavesItsEdit() throws Exception {
        CompeDetailActivity detail = created();
        TextView name = detail.findViewById(R.id.compeNameText);
        assertTrue(name.isShown());
        assertEquals("Spring Cup", name.getText().toString());

        HeaderView header = detail.findViewById(R.id.header_view);
        // The header's right button toggles name editing: the first click shows the edit field
        // filled with the current name, and the second saves. The name label reappears only after
        // that, which is why the wait follows.
        header.getButtonRight().performClick();
        EditText edit = detail.findViewById(R.id.compeNameEdit);
        assertTrue(edit.isShown());
        assertEquals("Spring Cup", edit.getText().toString());
        edit.setText("Autumn Cup");
        header.getButtonRight().performClick();
        await(() -> name.isShown());
        assertEquals("Autumn Cup", name.getText().toString());
    }

    @Test
    public void detailsMemberButtonKeepsTheSpaceBeforeItsWord() throws Exception {
        // A new competition has one member, its owner, so the button reads the count, a space and
        // the word.
        assertEquals("1 members", ((TextView) created().findViewById(R.id.compeMemberButton)).getText().toString());
    }

    /** The leader board that the detail of a new Spring Cup opens, once it is laid out. */
    private static LeaderBoardTableActivity board() throws Exception {
        CompeDetailActivity detail = created();
        // The leader board is started for a result, and its intent is replayed into a set-up
        // activity. A width above zero waits for layout, not just inflation, since the header test
        // compares view positions.
        detail.findViewById(R.id.scoreTableButton).performClick();
        LeaderBoardTableActivity board = Robolectric.buildActivity(LeaderBoardTableActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        await(() -> board.findViewById(R.id.leaderboard_tv_player_cnt) != null
                && board.findViewById(R.id.leaderboard_tv_player_cnt).getWidth() > 0);
        return board;
    }

    @Test
    public void theBoardsHeaderKeepsTheWindApartFromThePlayerCount() throws Exception {
        LeaderBoardTableActivity board = board();
        TextView wind = board.findViewById(R.id.leaderboard_tv_compe_wind);
        assertEquals("Calm", wind.getText().toString());
        // The player count must start to the right of where the wind text ends, so the two never
        // overlap.
        assertTrue(board.findViewById(R.id.leaderboard_tv_player_cnt).getLeft() > wind.getRight());
    }

    @Test
    public void aRemovedCompetitionsBoardSaysSoAndClosesWhenTheErrorIsClosed() throws Exception {
        // A code the server has no competition for, so the board's load must end in the
        // removed-competition error.
        LeaderBoardTableActivity board = Robolectric.buildActivity(LeaderBoardTableActivity.class,
                new Intent().putExtra("SCORE_BANK_COMPE_CODE", "999999")).setup().get();
        // Checks for the message view as well, so the wait ends on the error dialog itself and not
        // on any earlier dialog.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_error_message) != null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(board.getString(R.string.compe_removed),
                ((TextView) error.findViewById(R.id.txt_error_message)).getText().toString());
        // The board stays open while the error shows, and the dialog's OK finishes it with result
        // code 1001.
        assertTrue(!board.isFinishing());
        error.findViewById(R.id.btn_error_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(board.isFinishing());
        assertEquals(1001, shadowOf(board).getResultCode());
    }

    @Test
    public void theBoardsShareImageIsDrawnOnTheMainThread() throws Exception {
        LeaderBoardTableActivity board = board();
        // A thread-safe list, because the drawable may be drawn from whichever thread renders the
        // share image.
        List<Thread> drawnOn = new CopyOnWriteArrayList<Thread>();
        // The first child of the list's first row gets a background that records the thread of
        // each draw. Rendering the board into the share image then passes through this drawable.
        ViewGroup header = (ViewGroup) ((ViewGroup) board.findViewById(R.id.expand_list_view)).getChildAt(0);
        header.getChildAt(0).setBackground(new ColorDrawable(Color.WHITE) {
            @Override
            public void draw(Canvas canvas) {
                drawnOn.add(Thread.currentThread());
                super.draw(canvas);
            }
        });
        board.findViewById(R.id.ll_share_compe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_score_card).performClick();
        // peek, not get, so the polling does not consume the intent before its class is checked.
        await(() -> shadowOf(board).peekNextStartedActivity() != null && ShareScoreCardActivity.class.getName()
                .equals(shadowOf(board).peekNextStartedActivity().getComponent().getClassName()));
        // At least one draw must have happened, and each one on the main looper's thread.
        assertTrue(drawnOn.size() > 0);
        for (Thread thread : drawnOn) {
            assertEquals(Looper.getMainLooper().getThread(), thread);
        }
    }

    @Test
    public void inviteSharesTheShortenersLinkThatLeadsToTheCompetition() throws Exception {
        CompeDetailActivity detail = created();
        String code = ((CompeDetailInfo) detail.getIntent().getParcelableExtra("COMPE_DETAIL_INFO_EXTRA")).compe_code;
        // with taro the only member the friend button invites; the share text carries the shortener's link
        detail.findViewById(R.id.friendButton).performClick();
        Intent[] chooser = new Intent[1];
        await(() -> chooser[0] != null || (chooser[0] = shadowOf(detail).getNextStartedActivity()) != null);
        String text = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The share text must hold a link to the local score server with a numeric id under /s/.
        Matcher link = Pattern.compile("https://localhost:\\d+/s/\\d+").matcher(text);
        assertTrue(text, link.find());
        HttpURLConnection open = (HttpURLConnection) new URL(link.group()).openConnection();
        // Redirects are turned off so the 302 and its Location header can be read. The Location is
        // compared only up to its &date parameter, and the competition name is URL-encoded, with
        // the space as %20.
        open.setInstanceFollowRedirects(false);
        assertEquals(302, open.getResponseCode());
        assertEquals("smartgolfnavi://score.fairway.example?compecode=" + code + "&compename=Spring%20Cup",
                open.getHeaderField("Location").substring(0, open.getHeaderField("Location").indexOf("&date")));

        // the link the redirect leads to opens the invite landing, which shows the detail's date
        Activity router = Robolectric.buildActivity(HandleSchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(open.getHeaderField("Location")))).create().get();
        // The scheme handler is only created; the intent it starts is replayed into the top menu.
        // The top menu in turn starts the invite landing.
        Activity top = Robolectric.buildActivity(TopMenuWebSiteActivity.class, shadowOf(router).getNextStartedActivity()).setup().get();
        Intent landing = shadowOf(top).getNextStartedActivity();
        // The top menu can start more than one activity, so intents are popped until the invite
        // screen's turns up.
        while (!ShowInviteActivity.class.getName().equals(landing.getComponent().getClassName())) {
            landing = shadowOf(top).getNextStartedActivity();
        }
        ShowInviteActivity invite = Robolectric.buildActivity(ShowInviteActivity.class, landing).setup().get();
        TextView date = invite.findViewById(R.id.text_compe_date);
        // The landing's date must read exactly as the detail screen shows it.
        assertEquals(((TextView) detail.findViewById(R.id.compeDateText)).getText().toString(), date.getText().toString());
    }

    @Test
    public void aSundayCompetitionsInviteGivesItsDateWithoutTheWeekday() throws Exception {
        CompeDetailActivity detail = created();
        Calendar sunday = Calendar.getInstance();
        sunday.set(2021, Calendar.MAY, 9, 12, 0);
        ((TextView) detail.findViewById(R.id.compeDateText)).setText(DateTimeUtils.getDateFormatyyyyMMddEE(sunday.getTimeInMillis()));
        detail.findViewById(R.id.friendButton).performClick();
        Intent[] chooser = new Intent[1];
        await(() -> chooser[0] != null || (chooser[0] = shadowOf(detail).getNextStartedActivity()) != null);
        String text = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The expected line ends right after the day with a newline, so any weekday left after the
        // date fails the check.
        assertTrue(text, text.contains("日程: 2021年5月9日\n"));
    }

    private static int rows(SelectCompeHandicapMemberActivity members) {
        // member_list wraps the RecyclerView as its first child. Counting attached child views
        // equals the member count only while every row fits on screen, which holds for one or two
        // members.
        RecyclerView list = (RecyclerView) ((ViewGroup) members.findViewById(R.id.member_list)).getChildAt(0);
        return list.getChildCount();
    }

    /**
     * Joins the names in list order, each followed by a comma; for example, two members give
     * "a,b,".
     */
    private static String names(SelectCompeHandicapMemberActivity members) {
        StringBuilder out = new StringBuilder();
        for (CompeMember member : members.getCompeMembers()) {
            out.append(member.getName()).append(',');
        }
        return out.toString();
    }

    @Test
    public void aMemberIsRemovedAfterAskingAHandicapIsSetAndANamedOneIsAdded() throws Exception {
        CompeDetailActivity detail = created();
        detail.findViewById(R.id.compeMemberButton).performClick();
        // The members screen is started for a result. Its intent is kept and launched only after
        // the second account has joined, so the screen loads both members.
        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(SelectCompeHandicapMemberActivity.class.getName(), open.getComponent().getClassName());
        String code = open.getStringExtra("SCORE_BANK_COMPE_CODE");
        // hanako joins by the code, then taro, the owner, opens the members
        ScoreStandInApi.signIn(mServer, RuntimeEnvironment.getApplication(), "hanako");
        FragmentActivity joiner = Robolectric.setupActivity(FragmentActivity.class);
        // MODE_JOIN_COMPE joins the competition by its code as the account now signed in. The wait
        // ends once the task has started a screen, which marks the join as done.
        new LoadCompeDetailTask(joiner, LoadCompeDetailTask.MODE_JOIN_COMPE, true, 0, false).execute(code);
        await(() -> shadowOf(joiner).peekNextStartedActivity() != null);
        ScoreStandInApi.signIn(mServer, RuntimeEnvironment.getApplication(), "taro");

        ActivityController<SelectCompeHandicapMemberActivity> screen =
                Robolectric.buildActivity(SelectCompeHandicapMemberActivity.class, open).setup();
        SelectCompeHandicapMemberActivity members = screen.get();
        await(() -> rows(members) == 2);
        ((HeaderView) members.findViewById(R.id.header_view)).getButtonRight().performClick();
        // The first entry of the header menu is chosen; the row click and delete button below are
        // the removal path it leads to.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        RecyclerView list = (RecyclerView) ((ViewGroup) members.findViewById(R.id.member_list)).getChildAt(0);
        // Row 1 is the joined member, since the owner is listed first.
        list.getChildAt(1).findViewById(R.id.member_root).performClick();
        members.findViewById(R.id.member_delete_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(members.getString(R.string.delete_member_message),
                ((TextView) ask.findViewById(R.id.txt_confirm_message)).getText().toString());
        ask.findViewById(R.id.btn_confirm_positive).performClick();
        // Confirming sends the removal to the server; once it is done, only the owner's row is
        // left.
        await(() -> rows(members) == 1);
        assertEquals("taro,", names(members));

        // with one member left the menu holds only the handicap edit; the row's spinner sets it
        ((HeaderView) members.findViewById(R.id.header_view)).getButtonRight().performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) list.getChildAt(0).findViewById(R.id.member_spinner)).setSelection(13);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(members.findViewById(R.id.handicap_save_btn).isEnabled());
        // the screen is recreated once the handicap is saved, not while it is being saved
        List<Runnable> saving = new ArrayList<Runnable>();
        // Save tasks are queued instead of run, so the screen can be checked while the save is
        // still pending. assertSame then shows that the controller has not recreated it yet.
        ShadowPausedAsyncTask.overrideExecutor(saving::add);
        members.findViewById(R.id.handicap_save_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(members, screen.get());
        // Inline execution is restored before the queued tasks run, so any task they start also
        // runs at once. The wait then expects the controller to hold a new activity instance.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        saving.forEach(Runnable::run);
        await(() -> screen.get() != members);
        // Reads the member list straight from the server, parsed by CompeHandlerModel, until the
        // first member's handicap is "12". This checks what was saved, not just what is shown.
        await(() -> "12".equals(CompeHandlerModel.getInstance().getCompeMembersHandler(CompeWebService.getInstance()
                .getCompeMembersXmlResult(members, code, "1001", 0)).getCompeMembers().get(0).getHandicap()));

        // the add screen, as the members menu opens it for this competition
        screen.pause();
        AddNewCompeMemberActivity add = Robolectric.buildActivity(AddNewCompeMemberActivity.class,
                new Intent().putExtra("SCORE_BANK_COMPE_CODE", code)).setup().get();
        ((EditText) add.findViewById(R.id.add_member_name1)).setText("Jiro");
        add.findViewById(R.id.add_member_submit).performClick();
        // The add asks for confirmation first; its positive button sends the new member to the
        // server, and the add screen finishes when that is done.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_positive).performClick();
        await(add::isFinishing);
        screen.resume();
        // Jiro joins beside taro, who keeps his name
        await(() -> rows(screen.get()) == 2 && names(screen.get()).equals("taro,Jiro,"));
    }

    @Test
    public void theHandicapsDashEntryIsShownAsADash() {
        ArrayList<CompeMember> list = new ArrayList<CompeMember>();
        list.add(new CompeMember("taro", 0));
        // The member starts with handicap 12. Picking position 0 for row 0 must then bind the
        // dash, not the old value.
        list.get(0).setHandicap("12");
        SelectHandicapMemberAdapter adapter = new SelectHandicapMemberAdapter(RuntimeEnvironment.getApplication(), list, null, null);
        // the spinner's first entry, "-"
        adapter.onHandicapSelected(0, 0);
        SelectHandicapCompeMemberViewHolder row = adapter.onCreateViewHolder(null);
        adapter.onBindViewHolder(row, 0);
        assertEquals("-", row.mHandicap.getText().toString());
    }

    @Test
    public void theLoginsPatternPageIsShownAndItsFinishButtonWorks() {
        CompeLoginActivity login = Robolectric.buildActivity(CompeLoginActivity.class).setup().get();
        // goToMainPage is called directly to reach the page with the finish control. A click on
        // finish must show the refresh progress bar.
        login.goToMainPage();
        View finish = login.findViewById(R.id.cp_compe_finish);
        assertTrue(finish != null && finish.isShown());
        finish.performClick();
        assertTrue(login.findViewById(R.id.pb_refresh).isShown());
    }

    /** The page a screen opened in the competition web view, as its server answers it. */
    private static void assertServed(Intent web) throws Exception {
        // The URL the web view last loaded is fetched again outside the app. A 200 with an HTML
        // content type shows the server actually serves that page.
        CompeWebActivity page = Robolectric.buildActivity(CompeWebActivity.class, web).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.cr_webview)).getLastLoadedUrl();
        HttpURLConnection open = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, open.getResponseCode());
        assertTrue(open.getContentType().startsWith("text/html"));
    }

    @Test
    public void theListsInfoIconAndTheSettingsRulesOpenServedPages() throws Exception {
        CompeListActivity list = Robolectric.buildActivity(CompeListActivity.class).setup().get();
        // The info icon on the competition list opens a page in the competition web view.
        list.findViewById(R.id.member_join_info).performClick();
        assertServed(shadowOf(list).getNextStartedActivity());

        CompeSettingActivity settings = Robolectric.buildActivity(CompeSettingActivity.class).setup().get();
        // the rules control shows its word under the switches (a bare View filled the rest blank)
        View rules = settings.findViewById(R.id.compe_rule_button);
        assertEquals(settings.getString(R.string.compe_rule), rules instanceof TextView ? ((TextView) rules).getText().toString() : "");
        // The rules control opens its page in the competition web view, and that page is checked
        // the same way.
        rules.performClick();
        assertServed(shadowOf(settings).getNextStartedActivity());
    }
}
