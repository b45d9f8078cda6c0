/*
 * Parses fixed XML replies of the score API through the handler factories on SyncScoreModel. Each
 * test wraps a body and an HTTP status in an HttpResponseEntity, gets a handler from the factory,
 * and checks the fields that handler exposes. setUp fixes the default time zone and locale, and
 * time() builds expected values with them, so expected and parsed instants use the same zone.
 * resource() loads a larger reply from the classpath for the score download test.
 */
package jp.co.bradetix.android.golf.score.sync.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.score.entity.SyncScoreDownInfo;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.entity.AstractSyncScoreBank;
import jp.co.bradetix.android.golf.score.sync.entity.SyncGetScoreInterface;
import jp.co.bradetix.android.golf.score.sync.entity.SyncScoreInterface;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;

/**
 * The score API's replies as the sync jobs read them, through SyncScoreModel's handler factories.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncReplyHandlerTest {

    @Before
    public void setUp() {
        // Sets the JVM-wide defaults; nothing in this class restores them afterwards.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        Locale.setDefault(Locale.JAPAN);
    }

    /**
     * Expected epoch milliseconds, parsed in the default zone set in setUp.
     */
    static long time(String pattern, String text) throws Exception {
        return new SimpleDateFormat(pattern, Locale.JAPAN).parse(text).getTime();
    }

    /**
     * Loads a resource relative to this class's package as UTF-8 text; try-with-resources closes
     * the stream.
     */
    static String resource(String name) throws Exception {
        try (InputStream in = SyncReplyHandlerTest.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void scoreListSplitsScoreBankAndFreeRounds() throws Exception {
        // One course round under scorebank and one free round under scorebank_free, each in a
        // Round element.
        String xml = "<data><error_code>0</error_code>"
                + "<scorebank><Round><gc_id>12</gc_id><idx>2</idx><round_date>2020/05/10 00:00:00</round_date>"
                + "<modify_datetime>2020/05/11 10:20:30.123</modify_datetime>"
                + "<create_datetime>2020/05/10 09:00:00.500</create_datetime></Round></scorebank>"
                + "<scorebank_free><Round><score_no>7</score_no><round_date>2020/06/01</round_date>"
                + "<gc_name>Free Club</gc_name></Round></scorebank_free></data>";
        SyncScoreListHandler handler = SyncScoreModel.getInstance().getSyncScoreListParser(new HttpResponseEntity(xml, 200));

        // error_code 0 gives no API error.
        assertFalse(handler.getmGDOApiStatus().hasApiError());
        assertEquals(1, handler.getScoreBankList().size());
        AstractSyncScoreBank round = handler.getScoreBankList().get(0);
        assertEquals(12, round.gc_id);
        assertEquals(2, round.idx);
        // The expected modify_datetime is parsed without the .123 fraction, while create_datetime
        // keeps its .500.
        assertEquals(time("yyyy/MM/dd HH:mm:ss", "2020/05/11 10:20:30"), round.modify_datetime);
        assertEquals(time("yyyy/MM/dd HH:mm:ss.SSS", "2020/05/10 09:00:00.500"), round.create_datetime);
        assertEquals(1, handler.getScoreBankFreeList().size());
        AstractSyncScoreBank free = handler.getScoreBankFreeList().get(0);
        // The free round's score_no 7 lands in gc_id, since both lists use the same entity.
        assertEquals(7, free.gc_id);
        // A date-only round_date parses to midnight of that day.
        assertEquals(time("yyyy/MM/dd", "2020/06/01"), free.round_date);
        assertEquals("Free Club", free.gc_name);
    }

    @Test
    public void scoreDownReadsHolesCsvFieldsAndMembers() throws Exception {
        // The reply body comes from the score_down.xml test resource.
        SyncScoreDownHandler handler = SyncScoreModel.getInstance()
                .getScoreBankDownHandler(new HttpResponseEntity(resource("score_down.xml"), 200));

        assertEquals(1, handler.getTotal());
        assertEquals("1", handler.getStatusCode());
        // Two front holes, one back hole and no extra holes are expected from that reply.
        assertEquals(2, handler.getFrontScore().size());
        assertEquals(1, handler.getBackScore().size());
        assertEquals(0, handler.getExtraScore().size());
        assertEquals(380, handler.getFrontScore().get(0).yard);
        assertEquals(2, handler.getFrontScore().get(0).pat);
        assertEquals("1", handler.getFrontScore().get(0).fairway);
        // The second front hole has no fairway value, which is expected as null rather than an
        // empty string.
        assertNull(handler.getFrontScore().get(1).fairway);
        assertEquals(6, handler.getBackScore().get(0).score);
        // CSV fields are kept as raw strings, trailing comma included.
        assertEquals("1,2,", handler.getFrontCourseInfo().clubData);
        assertEquals("5,4,", handler.getFrontCourseInfo().scoreMember1);
        assertEquals("East", handler.getFrontCourseInfo().courseName);
        assertEquals("3,4", handler.getCompeCourseIds());

        // Round-level values of the same reply, gathered in one SyncScoreDownInfo.
        SyncScoreDownInfo info = handler.getSyncScoreDownInfo();
        assertEquals(55, info.scoreNo);
        assertEquals(12, info.gcId);
        assertEquals(time("yyyyMMdd", "20200510"), info.roundDate);
        assertEquals("Windy day", info.comment);
        assertEquals("Sato", info.member1);
        assertEquals("Ito", info.member2);
        // Absent member3 is expected as null.
        assertNull(info.member3);
        assertEquals(12, info.user_hdcp);
        assertEquals(8, info.member1_hdcp);
        // As in the list reply, modify time drops its milliseconds and create time keeps them.
        assertEquals(time("yyyy/MM/dd HH:mm:ss", "2020/05/11 10:20:30"), info.modifyDateTime);
        assertEquals(time("yyyy/MM/dd HH:mm:ss.SSS", "2020/05/10 09:00:00.500"), info.createDateTime);
    }

    @Test
    public void postScoreReadsStatusScoreIdDatesAndBadges() throws Exception {
        // Badges come from both badge and putt_badge elements.
        String xml = "<data><error_code>0</error_code><status>1</status><ScoreId>901</ScoreId>"
                + "<CreateDate>2020/05/10 09:00:00.500</CreateDate><ModifyDate>2020/05/11 10:20:30</ModifyDate>"
                + "<badge><badge_id>3</badge_id><badge_name>First birdie</badge_name></badge>"
                + "<putt_badge><putt_badge_id>4</putt_badge_id><putt_badge_name>One putt</putt_badge_name></putt_badge>"
                + "</data>";
        PostScoreHandler handler = SyncScoreModel.getInstance().getPostScoreHandler(new HttpResponseEntity(xml, 200));

        // The status is kept as text, not as a number.
        assertEquals("1", handler.getStatusCode());
        assertEquals(901, handler.getScoreNoServer());
        assertEquals(time("yyyy/MM/dd HH:mm:ss.SSS", "2020/05/10 09:00:00.500"), handler.getCreateDateTime());
        assertEquals(time("yyyy/MM/dd HH:mm:ss", "2020/05/11 10:20:30"), handler.getModifyDateTime());
        // Both kinds of badge end up in one list, in document order: the badge first, then the
        // putt badge.
        assertEquals(2, handler.getBadgeList().size());
        assertEquals(3, handler.getBadgeList().get(0).mBadgeId);
        assertEquals("First birdie", handler.getBadgeList().get(0).mBadgeName);
        assertEquals(4, handler.getBadgeList().get(1).mBadgeId);
        assertEquals("One putt", handler.getBadgeList().get(1).mBadgeName);
    }

    @Test
    public void handicapReplyGivesShownAndRealHandicap() {
        // show_hdcp is read as an int and real_hdcp as a float.
        GetHdcpHandler handler = SyncScoreModel.getInstance().getGetHdcpHandler(new HttpResponseEntity(
                "<data><error_code>0</error_code><show_hdcp>12</show_hdcp><real_hdcp>11.6</real_hdcp></data>", 200));

        assertFalse(handler.getmGDOApiStatus().hasApiError());
        assertEquals(12, handler.getShowHdcp());
        // Float comparison within a tolerance.
        assertEquals(11.6f, handler.getRealHdcp(), 0.001f);
    }

    @Test
    public void errorCodeTellsAnInvalidOrExpiredToken() {
        SyncScoreModel model = SyncScoreModel.getInstance();
        // Error codes 5 and 6, both with HTTP 401, must each count as an invalid or expired token;
        // the code is the assertion message, so a failure names it.
        for (String code : new String[] { "5", "6" }) {
            PostScoreHandler handler = model.getPostScoreHandler(
                    new HttpResponseEntity("<data><error_code>" + code + "</error_code></data>", 401));
            assertTrue(handler.getmGDOApiStatus().hasApiError());
            assertTrue(code, handler.isInvalidOrExpiredToken());
        }
        // Another handler with error code 3 and the same 401 reports an API error, but not a token
        // error.
        DeleteRoundHandler other = model.getDeleteParser(
                new HttpResponseEntity("<data><error_code>3</error_code></data>", 401));
        assertTrue(other.getmGDOApiStatus().hasApiError());
        assertFalse(other.isInvalidOrExpiredToken());
    }

    @Test
    public void scoreKeysNameTheCourseRateApartFromTheUser() {
        // The user-id and course-rate keys must differ, and both score interfaces must share the
        // same course-rate key.
        assertFalse(SyncScoreInterface.USER_ID.equals(SyncScoreInterface.COURSE_RATE));
        assertEquals(SyncGetScoreInterface.COURSE_RATE, SyncScoreInterface.COURSE_RATE);
    }
}
