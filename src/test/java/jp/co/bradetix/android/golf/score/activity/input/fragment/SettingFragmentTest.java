/*
 * Checks the settings tab with a saved session: tapping the login row shows a logout confirm, and
 * its cancel button closes the dialog while the session's login info stays. A token is saved
 * through SessionManager before tab 3 is shown, and the session is cleared in finally so the
 * signed-in state does not carry into later tests.
 */
package jp.co.bradetix.android.golf.score.activity.input.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import account.AuthToken;
import account.SessionManager;
import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * The account settings tab (J12): a signed-in user is asked before logging out, and cancelling
 * keeps the session.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void logoutAsksFirstAndCancelKeepsSession() {
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AuthToken token = new AuthToken();
        token.setAccessToken("TOKEN");
        token.setExpiresIn(3600);
        // Saving a token with an expiry before the tab shows makes the settings tab treat the user
        // as signed in.
        SessionManager.getInstance(host).saveToken(token);
        host.setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment settings = host.getSupportFragmentManager().findFragmentByTag(host.getString(R.string.tabSetting));

        try {
            // For a signed-in user this row asks to log out rather than opening a login page.
            settings.getView().findViewById(R.id.setting_gdo_login).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals(host.getString(R.string.logout_title),
                    ((TextView) confirm.findViewById(R.id.dialog_confirm_title)).getText().toString());
            confirm.findViewById(R.id.dialog_confirm_cancel).performClick();

            // The dialog must be dismissed by cancel, not just left behind another window.
            assertFalse(confirm.isShowing());
            assertNotNull(SessionManager.getInstance(host).getLoginInfo());
        } finally {
            // Clearing in finally runs even when an assertion fails.
            SessionManager.getInstance(host).clearSession(true);
        }
    }
}
