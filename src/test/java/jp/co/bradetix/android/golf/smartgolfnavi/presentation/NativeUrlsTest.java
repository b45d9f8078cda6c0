/*
 * Checks the static URL parsing in NativeUrls with plain strings and no activity. It covers which
 * screen each menu page maps to, when edit flags count, how a login URL splits into its fields,
 * and how app, store, browser and copy links are unwrapped. Each test calls the parser directly,
 * so the tests share no state and can run in any order.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.smartgolfnavi.presentation.longrun.LongrunTopActivity;

@RunWith(RobolectricTestRunner.class)
public class NativeUrlsTest {

    @Test
    public void menuPagesOpenTheirScreens() {
        assertEquals(PlayInPrivateTopActivity.class, NativeUrls.getMenuActivity("native://menu?page=10"));
        // Extra query parameters after page do not change the mapping.
        assertEquals(TakeCourseTourActivity.class, NativeUrls.getMenuActivity("native://menu?page=30&x=1"));
        assertEquals(ScoreGuideActivity.class, NativeUrls.getMenuActivity("native://menu?page=60"));
        assertEquals(LongrunTopActivity.class, NativeUrls.getMenuActivity("native://menu?page=90"));
        // Page 50 has no screen of its own, so it yields null here and isPage50Menu is expected to
        // pick it out instead; a URL with no menu page also yields null.
        assertNull(NativeUrls.getMenuActivity("native://menu?page=50"));
        assertTrue(NativeUrls.isPage50Menu("native://menu?page=50"));
        assertNull(NativeUrls.getMenuActivity("native://close"));
    }

    @Test
    public void editFlagsCountOnlyOnTheirPages() {
        assertTrue(NativeUrls.isInEditMenu("native://menu?page=10&inEditNavi=true"));
        assertTrue(NativeUrls.isInEditMenu("native://menu?page=50&inEditCompe=true"));
        // Each edit flag counts only on its own page: inEditNavi on page 10 and inEditCompe on
        // page 50. The value is matched case-sensitively, so TRUE does not count.
        assertFalse(NativeUrls.isInEditMenu("native://menu?page=50&inEditNavi=true"));
        assertFalse(NativeUrls.isInEditMenu("native://menu?page=10&inEditNavi=TRUE"));
    }

    @Test
    public void aLoginNeedsItsFourKeysAndDecodesOnlyNames() {
        NativeUrls.LoginParams login = NativeUrls.parseLogin(
                "native://login?id=u%201&account=a%40b.jp&nickname=Ken+S&pushServerKey=k");
        // Only account and nickname are URL-decoded (%40 becomes @ and + becomes a space), while
        // id keeps its %20 as sent. An absent password stays null.
        assertEquals("u%201", login.userId);
        assertEquals("a@b.jp", login.account);
        assertEquals("Ken S", login.nickname);
        assertNull(login.password);
        // With pushServerKey missing, the whole login is rejected and null comes back.
        assertNull(NativeUrls.parseLogin("native://login?id=1&account=a&nickname=n"));
    }

    @Test
    public void appAndStoreLinksAreUnwrapped() {
        assertEquals("greein://open", NativeUrls.getAppLink("applink://greein://open"));
        // A store details URL is rewritten to the market scheme with its query kept, while any
        // other https address gives null.
        assertEquals("market://details?id=x", NativeUrls.toMarketUrl("https://play.google.com/store/apps/details?id=x"));
        assertNull(NativeUrls.toMarketUrl("https://example.org/"));
        // The browser target is fully percent-decoded, including the query of its own.
        assertEquals("https://a.jp/?q=1", NativeUrls.getBrowserUrl("native://browser?url=https%3A%2F%2Fa.jp%2F%3Fq%3D1"));
        assertEquals("some text", NativeUrls.getCopyData("native://copy?data=some%20text"));
    }
}
