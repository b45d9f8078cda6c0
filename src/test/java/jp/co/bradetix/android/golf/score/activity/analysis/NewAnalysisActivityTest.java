package jp.co.bradetix.android.golf.score.activity.analysis;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import account.AuthToken;
import account.SessionManager;
import jp.co.bradetix.android.golf.score.activity.ScreensApiServer;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.Hdcp;

/**
 * The analysis screen keeps one Hdcp row per user from WS 401: inserted first, updated after.
 */
@RunWith(RobolectricTestRunner.class)
public class NewAnalysisActivityTest {

    private ScreensApiServer mServer;
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        mServer = new ScreensApiServer();
        AuthToken token = new AuthToken();
        token.setAccessToken("token");
        token.setGdoUserId("member-7");
        SessionManager.getInstance(mContext).saveToken(token);
    }

    @After
    public void tearDown() throws Exception {
        SessionManager.getInstance(mContext).setLoggedIn(false);
        mServer.stop();
    }

    private List<?> rows() {
        return DatabaseManager.getSelectionList(mContext, Hdcp.class, "user_id=?", new String[]{"member-7"}, null);
    }

    private static String reply(int show, String real) {
        return "<data><error_code>0</error_code><show_hdcp>" + show + "</show_hdcp><real_hdcp>" + real + "</real_hdcp></data>";
    }

    @Test
    public void hdcpIsInsertedThenUpdated() throws Exception {
        mServer.replies.put("/GS/getMarshalnaviData", reply(12, "11.5"));
        NewAnalysisActivity activity = Robolectric.buildActivity(NewAnalysisActivity.class).setup().get();
        ScreensApiServer.await(() -> rows() != null && rows().size() == 1);
        Hdcp first = (Hdcp) rows().get(0);
        assertEquals(12, first.show_hdcp);
        assertEquals(11.5f, first.real_hdcp, 0f);

        mServer.replies.put("/GS/getMarshalnaviData", reply(20, "19.8"));
        activity.onLoadHdcp();
        ScreensApiServer.await(() -> ((Hdcp) rows().get(0)).show_hdcp == 20);
        assertEquals(1, rows().size());
        Hdcp updated = (Hdcp) rows().get(0);
        assertEquals(first.id, updated.id);
        assertEquals(20, updated.show_hdcp);
        assertEquals(19.8f, updated.real_hdcp, 0f);
    }
}
