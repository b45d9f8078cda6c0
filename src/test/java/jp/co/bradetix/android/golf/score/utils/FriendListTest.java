package jp.co.bradetix.android.golf.score.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.score.entity.FriendListInfo;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.task.ScoreApiServer;
import jp.co.bradetix.android.golf.score.sync.task.SingleRoundSyncTest;

/**
 * The friend list: a round's companions are registered with the friend API and read back for the
 * friend list screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendListTest {

    private static final String FRIEND_API = "/v2.5/friend_list/friend_api";

    private ScoreApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = SingleRoundSyncTest.server();
        mServer.replies.clear();
        mServer.asked.clear();
        mServer.bodies.clear();
    }

    @Test
    public void companionsOfARoundAreRegistered() {
        mServer.replies.put(FRIEND_API, "<data><status_code>1</status_code></data>");
        ScoreBank round = new ScoreBank();
        round.member1 = "Sato";
        round.member1_email = "sato@example.com";
        round.member3 = "Ito";

        String reply = FriendListUtils.getInstance().addFriendList("u1", round);

        assertTrue(reply.contains("<status_code>1</status_code>"));
        String body = mServer.bodies.get(0);
        assertTrue(body.contains("<gdouser_id>u1</gdouser_id>"));
        assertTrue(body.contains("Sato"));
        assertTrue(body.contains("sato@example.com"));
        assertTrue(body.contains("Ito"));
        assertNull(FriendListUtils.getInstance().addFriendList("u1", new ScoreBank()));
        assertEquals(1, mServer.asked.size());
    }

    @Test
    public void friendListIsReadForTheUser() {
        mServer.replies.put(FRIEND_API, "<data><status_code>1</status_code>"
                + "<friend_info><friend_name1>Sato</friend_name1><email>sato@example.com</email></friend_info>"
                + "<friend_info><friend_name1>Ito</friend_name1></friend_info></data>");

        String reply = FriendListUtils.getInstance().getFriendList("u1");
        ArrayList<FriendListInfo> friends = SyncScoreModel.getInstance().getFriendListHandler(reply).getFriendListInfoList();

        assertTrue(mServer.bodies.get(0).contains("<gdouser_id>u1</gdouser_id>"));
        assertEquals(2, friends.size());
        assertEquals("Sato", friends.get(0).friendName1);
        assertEquals("sato@example.com", friends.get(0).email);
        assertEquals("Ito", friends.get(1).friendName1);
    }
}
