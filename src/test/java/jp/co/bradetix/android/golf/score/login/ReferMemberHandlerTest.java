/*
 * Feeds XML profile replies and bare HTTP statuses to the sign-in's reply handler. It checks the
 * member fields the handler reads and the API status it picks. reply wraps a body and status in an
 * HttpResponseEntity and asks the SyncScoreModel singleton for the handler, so every case runs the
 * same parsing path.
 */
package jp.co.bradetix.android.golf.score.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.score.model.GDOApiStatus;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;

/** The profile lookup reply of the sign-in, and how API error codes are told apart. */
@RunWith(RobolectricTestRunner.class)
public class ReferMemberHandlerTest {

    private static ReferMemberHandler reply(String xml, int status) {
        return SyncScoreModel.getInstance().getReferMemberHandler(new HttpResponseEntity(xml, status));
    }

    @Test
    public void profileReplyGivesTheMember() {
        // The gdousr_id value has spaces around it and must come back trimmed.
        ReferMemberHandler h = reply("<root><error_code>0</error_code><member><gdousr_id> U7 </gdousr_id>"
                + "<dsloginname>taro</dsloginname><dsname>Yamada</dsname><dsname2>Taro</dsname2>"
                + "<dsseibetsu>1</dsseibetsu><dspref>13</dspref></member></root>", 200);

        assertFalse(h.getmGDOApiStatus().hasApiError());
        assertEquals("U7", h.getGdoUserId());
        assertEquals("taro", h.getDsLoginName());
        assertEquals("Yamada", h.getDsName());
        assertEquals("Taro", h.getDsName2());
        assertEquals("1", h.getDsseibetsu());
        assertEquals("13", h.getDspref());
    }

    @Test
    public void errorCodesComeFromTheReplyOrItsHttpStatus() {
        // With two error codes and a 401, the status is the invalid-token one with the
        // authentication message, and no member is read.
        ReferMemberHandler expired = reply("<root><error_code>6</error_code><error_code>7</error_code></root>", 401);
        assertTrue(expired.getmGDOApiStatus().hasApiError());
        assertEquals(GDOApiStatus.INVALID_TOKEN_CODE, expired.getmGDOApiStatus().errorCode);
        assertEquals(AppResources.StringIds.errorAuthentication, expired.getmGDOApiStatus().errorMessageId);
        assertNull(expired.getGdoUserId());

        // A 504 with no body maps to error code 8.
        assertEquals("8", reply(null, 504).getmGDOApiStatus().errorCode);

        // An unmapped status with no body counts as another error that keeps its HTTP status.
        GDOApiStatus teapot = reply(null, 418).getmGDOApiStatus();
        assertTrue(teapot.hasOtherError());
        assertEquals(418, teapot.httpStatusCode);

        // An unknown code counts as both another error and an API error, while code 0 is no API
        // error.
        GDOApiStatus unknown = reply("<root><error_code>99</error_code></root>", 200).getmGDOApiStatus();
        assertTrue(unknown.hasOtherError());
        assertTrue(unknown.hasApiError());
        assertFalse(GDOApiStatus.findByErrorCode("0").hasApiError());
    }
}
