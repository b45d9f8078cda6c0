/*
 * Robolectric tests of the stored login: each test first resets the singleton through reflection,
 * saves an AuthToken made by login(), and reads it back through SessionManager's getters. A second
 * instance built through the private Context constructor must read the same stored values, so the
 * tests show that they reach storage and not only memory. The tests cover the aliases for the
 * token, the user id and the user name, the refresh token, every call that ends a session, and a
 * token refresh that keeps the profile.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login session that 66 screens read under their own names. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // Clears the static sInstance so each test builds its own singleton; otherwise the cached
        // instance would carry state from one test to the next.
        java.lang.reflect.Field instance = SessionManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Every expected value below comes from this token: access token TOKEN, user id U7, gender 2,
     * and the user name.
     */
    private static AuthToken login() {
        AuthToken token = new AuthToken();
        token.setAccessToken("TOKEN");
        token.setExpiresIn(3600);
        token.setGdoId("42");
        token.setGdoUserId("U7");
        token.setUserName("Taro Yamada");
        token.setGender(2);
        token.setPref("13");
        return token;
    }

    /** A second process start builds a new instance over the same store. */
    private SessionManager restarted() throws Exception {
        Constructor<SessionManager> c = SessionManager.class.getDeclaredConstructor(Context.class);
        c.setAccessible(true);
        return c.newInstance(mContext);
    }

    @Test
    public void everyNameOfAGroupAnswersTheSavedValueAfterARestart() throws Exception {
        SessionManager.getInstance(mContext).saveToken(login());
        // getInstance(null) gives back the existing instance, so the context matters only on the
        // first call.
        assertSame(SessionManager.getInstance(mContext), SessionManager.getInstance(null));

        SessionManager s = restarted();
        // Thirteen getters all return the access token.
        for (String v : new String[] {s.getAccessToken(), s.getToken(), s.getAuthToken(), s.getLoginToken(),
                s.getSessionId(), s.getAccessId(), s.getSessionToken(), s.getSession(), s.getLoginUser(),
                s.getLoginInfo(), s.getAccount(), s.getCurrentUser(), s.getUserInfo()}) {
            assertEquals("TOKEN", v);
        }
        // Four getters return the user id U7, and none returns the id 42 set with setGdoId.
        for (String v : new String[] {s.getUserId(), s.getGdoUserId(), s.getMemberId(), s.getUser()}) {
            assertEquals("U7", v);
        }
        // getAccessKey and getGenuineId return the user name as well.
        for (String v : new String[] {s.getUserName(), s.getNickname(), s.getAccessKey(), s.getGenuineId()}) {
            assertEquals("Taro Yamada", v);
        }
        assertEquals(2, s.getGender());
        // No refresh token and no age were saved, so both read null.
        assertNull(s.getRefreshToken());
        assertNull(s.getAge());
    }

    @Test
    public void aLoginKeepsItsRefreshTokenAfterARestart() throws Exception {
        AuthToken token = login();
        token.setRefreshToken("R0");
        SessionManager.getInstance(mContext).saveToken(token);

        // Only a fresh instance is checked, so the value must come from the store.
        assertEquals("R0", restarted().getRefreshToken());
    }

    @Test
    public void eachEndOfSessionCallClearsTheSession() {
        SessionManager s = SessionManager.getInstance(mContext);
        // All five calls end the session, whichever way their argument reads: setLoggedIn(false)
        // and setLoggedOut(true) both clear it.
        Runnable[] ends = {() -> s.setLoggedIn(false), () -> s.setTokenValid(false), () -> s.setLoggedOut(true),
                () -> s.clearSession(true), () -> s.clear(true)};
        for (Runnable end : ends) {
            // A new login before each call, so each end call is tested by itself.
            s.saveToken(login());
            end.run();
            assertNull(s.getAccessToken());
            assertNull(s.getGdoUserId());
            assertNull(s.getUserName());
            // Gender reads 0 once cleared, not the saved 2.
            assertEquals(0, s.getGender());
        }
    }

    @Test
    public void aRefreshedTokenKeepsTheProfile() {
        SessionManager s = SessionManager.getInstance(mContext);
        s.saveToken(login());

        // The refreshed token carries only the token, the refresh token, the member id, the user
        // and the expiry, with no name or gender.
        AuthToken refreshed = new AuthToken();
        refreshed.setAccessToken("NEW");
        refreshed.setRefreshToken("R1");
        refreshed.setMemberId(s.getMemberId());
        refreshed.setUser(s.getUser());
        // An absolute expiry one hour ahead, where login() gave a relative expiresIn of 3600.
        refreshed.setExpiresAt(System.currentTimeMillis() + 3_600_000L);
        s.setAuthToken(refreshed);

        assertEquals("NEW", s.getToken());
        assertEquals("R1", s.getRefreshToken());
        // Profile fields the refreshed token lacks keep their saved values.
        assertEquals("U7", s.getUserId());
        assertEquals("Taro Yamada", s.getUserName());
        assertEquals(2, s.getGender());
    }
}
