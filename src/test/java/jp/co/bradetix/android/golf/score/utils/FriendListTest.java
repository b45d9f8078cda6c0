/*
 * Exercises the friend features against the local HTTPS score server. FriendListUtils registers a
 * round's companions, FriendListActivity loads the list from the friend API, and the switch dialog
 * is sized against its window. open() pumps the main looper until either the list's adapter is set
 * or an error dialog appears, so each test asserts on a settled screen. One test signs in as
 * "taro", another saves a token the server refuses, and the session is cleared after each.
 */
package jp.co.bradetix.android.golf.score.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;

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
import jp.co.bradetix.android.golf.score.activity.input.FriendListActivity;
import jp.co.bradetix.android.golf.score.activity.input.Input4Activity;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.ScoreStandInApi;

/**
 * The friend list against the score server's stand-in: a saved round's companions are registered
 * with the friend API and the friend list screen lists them; a reply refusing the member shows the
 * screen's error message.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendListTest {

    private HttpsServer mServer;
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        mServer = ScoreStandInApi.start(new File("stubs/standin/score"));
    }

    @After
    public void tearDown() throws Exception {
        ScoreStandInApi.stop(mServer);
        SessionManager.getInstance(mContext).clear(true);
    }

    private static TextView errorShown() {
        // A null check comes first because no dialog may have been shown, and tests expecting no
        // error must get null rather than fail.
        return ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.txt_error_message);
    }

    private static RecyclerView list(FriendListActivity friends) {
        // The RecyclerView is the first child of the view with the friend_list_recycler id, not
        // that view itself.
        return (RecyclerView) ((ViewGroup) friends.findViewById(AppResources.ViewIds.friend_list_recycler)).getChildAt(0);
    }

    /** Opens the friend list and lets it load from the friend API. */
    private static FriendListActivity open() throws Exception {
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        // At most 200 polls with 20 ms sleeps, about four seconds, idling the main looper each
        // time so results posted back by the load are run; it stops early once an adapter or an
        // error dialog exists.
        for (int i = 0; i < 200 && errorShown() == null && list(friends).getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return friends;
    }

    @Test
    public void aRoundsCompanionsAreListedAsFriends() throws Exception {
        ScoreStandInApi.signIn(mServer, mContext, "taro");
        ScoreBank round = new ScoreBank();
        round.member1 = "Sato";
        round.member1_email = "sato@example.com";
        round.member3 = "Ito";
        // member1 (with an email) and member3 are set; registering them returns the server reply
        // with status code 0, while a round with no companions gives null.
        assertTrue(FriendListUtils.getInstance().addFriendList("1001", round).contains("<status_code>0</status_code>"));
        assertNull(FriendListUtils.getInstance().addFriendList("1001", new ScoreBank()));

        FriendListActivity friends = open();
        // The two registered companions are the two rows listed, and no error dialog appeared.
        assertEquals(2, list(friends).getAdapter().getItemCount());
        assertNull(errorShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theFriendQuestionIsAsWideAsTheWindowLets() {
        Input4Activity finish = Robolectric.buildActivity(Input4Activity.class, new Intent(mContext, Input4Activity.class)
                .putExtra("SCORE_BANK_TYPE", 1).putExtra(Input4Activity.SCORE_ENTITY, new ScoreInputEntity())).setup().get();
        FriendListUtils.getInstance().showSwitchDialog(finish);
        shadowOf(Looper.getMainLooper()).idle();
        View question = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // On a 360 dp wide screen the dialog's decor view must be wider than half the activity
        // window.
        assertTrue(2 * question.getWidth() > finish.getWindow().getDecorView().getWidth());
    }

    @Test
    public void aRefusedMemberSeesTheErrorMessage() throws Exception {
        AuthToken unknown = new AuthToken();
        unknown.setAccessToken("none");
        unknown.setGdoUserId("9999");
        // An access token "none" with user id "9999", saved directly instead of through signIn, is
        // a member the server does not accept.
        SessionManager.getInstance(mContext).saveToken(unknown);

        FriendListActivity friends = open();
        assertEquals(friends.getString(AppResources.StringIds.friend_list_error_message), errorShown().getText().toString());
    }
}
