package jp.co.bradetix.android.golf.score.activity.badge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.AuthToken;
import account.SessionManager;
import jp.co.bradetix.android.golf.score.activity.ScreensApiServer;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * The badge list: the server's badges take their slots among the 14 defaults, in display order.
 */
@RunWith(RobolectricTestRunner.class)
public class ListBadgesActivityTest {

    private ScreensApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new ScreensApiServer();
        AuthToken token = new AuthToken();
        token.setAccessToken("token");
        token.setGdoUserId("member-7");
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveToken(token);
    }

    @After
    public void tearDown() throws Exception {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setLoggedIn(false);
        mServer.stop();
    }

    @Test
    public void serverBadgesAreMergedIntoTheDefaults() throws Exception {
        mServer.replies.put("/GS/getListBadge", "<data><status>1</status><error_code>0</error_code><total_badge>2</total_badge>"
                + "<badge><badge_id>70</badge_id><badge_type_id>5</badge_type_id><badge_image>001.png</badge_image><badge_real>3</badge_real><badge_target>5</badge_target></badge>"
                + "<badge><badge_id>90</badge_id><badge_type_id>17</badge_type_id><badge_image>001_gold.png</badge_image><badge_real>1</badge_real><badge_target>1</badge_target></badge></data>");
        ListBadgesActivity activity = Robolectric.buildActivity(ListBadgesActivity.class).setup().get();
        TextView total = activity.findViewById(R.id.tv_total_badges);
        ScreensApiServer.await(() -> "2".contentEquals(total.getText()));
        assertEquals("2", total.getText().toString());
        RecyclerView badges = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.rv_badges)).getChildAt(0);

        // display order 1,7,8,9,10,11,2,4,5,6,12,17,18,19: type 5 is the 9th, 17 the 12th, 6 the 10th
        int[][] taps = {{8, 70, 5, 3}, {11, 90, 17, 1}, {9, 0, 6, 0}};
        for (int[] tap : taps) {
            badges.getChildAt(tap[0]).findViewById(R.id.rl_root_view).performClick();
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(BadgeDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(tap[1], detail.getIntExtra("BAGDE_ID_EXTRA", -1));
            assertEquals(tap[2], detail.getIntExtra("BAGDE_TYPE_EXTRA", -1));
            assertEquals(tap[3], detail.getIntExtra("BAGDE_REAL_EXTRA", -1));
            assertEquals(tap[0] + 1, detail.getIntExtra("BAGDE_ARRANGE_EXTRA", -1));
        }
    }
}
