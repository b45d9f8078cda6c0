/*
 * Each test passes one link to the router as a VIEW intent and checks which screen it starts.
 * route builds the activity through create only, asserts the router is already finishing, and
 * returns the intent it started. The login and locale tests vary the saved credentials and the
 * resource qualifiers between calls.
 */
package jp.co.bradetix.android.golf.score.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeSchemeInfo;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.PrepareImportedScoreInputActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.TopMenuWebSiteActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.user.EntranceActivity;

/**
 * The link router: each link form opens its screen and the router itself finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class HandleSchemeActivityTest {

    private static Intent route(String link) {
        // Only create runs, so both the routing and the finish must happen in onCreate for the
        // checks below to pass.
        HandleSchemeActivity activity = Robolectric.buildActivity(HandleSchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void compeLinkOpensTheTopMenuWithTheCompe() {
        Intent next = route("smartgolfnavi://score.fairway.example?compecode=C123&compename=Cup&date=20260101&gcname=Park");
        assertEquals(TopMenuWebSiteActivity.class.getName(), next.getComponent().getClassName());
        // The compe query parameters travel to the top menu as one parcelable; only its code is
        // checked here.
        CompeSchemeInfo info = next.getParcelableExtra("COMPE_SCHEME_INFOMATION");
        assertEquals("C123", info.compeCode);
    }

    @Test
    public void launchLinkFollowsTheLoginState() {
        // With no credentials saved, the launch link goes to the entrance screen.
        assertEquals(EntranceActivity.class.getName(), route("smartgolfnavi://launch/mainmenu").getComponent().getClassName());
        // Saving credentials turns the same link's target into the top menu.
        new UserPreferences(RuntimeEnvironment.getApplication()).saveUserCredentials("user", "account", "id");
        assertEquals(TopMenuWebSiteActivity.class.getName(), route("smartgolfnavi://launch/mainmenu").getComponent().getClassName());
    }

    @Test
    public void otherLinksOpenTheTopMenu() {
        assertEquals(TopMenuWebSiteActivity.class.getName(), route("smartgolfnavi://unknown/path").getComponent().getClassName());
    }

    @Test
    public void linkWithoutAHostOpensTheTopMenu() {
        // An opaque link with no // has no host, and it still falls back to the top menu.
        assertEquals(TopMenuWebSiteActivity.class.getName(), route("smartgolfnavi:mainmenu").getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "ja")
    public void importLinkOnAJapaneseDeviceOpensTheImport() {
        // The ja qualifier on this test makes the device locale Japanese; the same link under en,
        // below, goes to the top menu instead.
        Intent next = route("smartgolfnavi://import_score/?score=abc");
        assertEquals(PrepareImportedScoreInputActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "en")
    public void importLinkElsewhereOpensTheTopMenu() {
        // Under the en qualifier the import link is not handled and falls back to the top menu.
        assertEquals(TopMenuWebSiteActivity.class.getName(), route("smartgolfnavi://import_score/?score=abc").getComponent().getClassName());
    }
}
