/*
 * Checks how badge XML replies are parsed and how the default badges are built.
 * BadgeCommonHandler's singleton turns a reply into a ListBadgeHandler or a BadgeDetailHandler.
 * BadgeUtils builds the default list, renumbers it into display order and maps a badge to its
 * drawable. The tests share no state, and only the image lookup needs a Robolectric Context for
 * resources.
 */
package jp.co.bradetix.android.golf.score.activity.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.badge.entity.Badge;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.activity.badge.io.BadgeCommonHandler;
import jp.co.bradetix.android.golf.score.activity.badge.io.BadgeDetailHandler;
import jp.co.bradetix.android.golf.score.activity.badge.io.ListBadgeHandler;
import jp.co.bradetix.android.golf.score.activity.badge.util.BadgeUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;

/**
 * Badge replies as the list and detail screens read them, the 14 default badges and their order.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeDataTest {

    @Test
    public void listReplyGivesStatusTotalAndBadges() {
        // The second badge element carries only an id and a type, so parsing has to cope with
        // missing child elements.
        ListBadgeHandler handler = BadgeCommonHandler.getInstance().getBadges(
                "<data><status>1</status><error_code>0</error_code><total_badge>3</total_badge>"
                        + "<badge><badge_id>7</badge_id><badge_type_id>5</badge_type_id><badge_name>Putt</badge_name>"
                        + "<badge_image>002.png</badge_image><badge_real>3</badge_real><badge_target>8</badge_target></badge>"
                        + "<badge><badge_id>9</badge_id><badge_type_id>17</badge_type_id></badge></data>");
        assertEquals("1", handler.getStatusCode());
        // The total comes back as the reply's text "3", not the count of badge elements (two), so
        // the two are separate values.
        assertEquals("3", handler.getTotalBadge());
        // Status 1 with error code 0 must not read as an invalid or expired token; the next test
        // shows error code 6 does.
        assertFalse(handler.isInvalidOrExpiredToken());
        ArrayList<Badge> badges = handler.getBadges();
        assertEquals(2, badges.size());
        Badge first = badges.get(0);
        assertEquals(7, first.mBadgeId);
        assertEquals(5, first.mBadgeType);
        assertEquals("Putt", first.mBadgeName);
        assertEquals(3, first.mBadgeReal);
        assertEquals(8, first.mBadgeTarget);
        // Only the type of the sparse second badge is checked, so its defaults for the missing
        // fields stay unpinned.
        assertEquals(17, badges.get(1).mBadgeType);
    }

    @Test
    public void expiredTokenIsSeen() {
        assertTrue(BadgeCommonHandler.getInstance().getBadges(
                "<data><status>0</status><error_code>6</error_code></data>").isInvalidOrExpiredToken());
    }

    @Test
    public void detailReplyKeepsTheRequestedType() {
        // The type 6 passed next to the response is not in the XML; the handler puts it on each
        // parsed detail, as the last assertion shows.
        BadgeDetailHandler handler = BadgeCommonHandler.getInstance().getBadgeDetailHandler(new HttpResponseEntity(
                "<data><status>1</status><error_code>0</error_code><badge><badge_id>4</badge_id>"
                        + "<badge_name>Par</badge_name><create_date>2026/01/02 10:00:00</create_date></badge></data>", 200), 6);
        BadgeDetail detail = handler.getBadgesDetail().get(0);
        assertEquals(4, detail.mBadgeId);
        assertEquals("Par", detail.mBadgeName);
        // The create_date text is kept as written, not parsed into a date.
        assertEquals("2026/01/02 10:00:00", detail.mAcquiredDate);
        assertEquals(6, detail.mBadgeType);
    }

    @Test
    public void defaultListHoldsFourteenTypesInDisplayOrder() {
        ArrayList<Badge> badges = BadgeUtils.createDefaultList();
        assertEquals(14, badges.size());
        // resortBadge reorders the list in place and numbers mBadgeArrange from 1 in the resulting
        // order, so type 2 lands seventh with arrange 7.
        BadgeUtils.resortBadge(badges);
        int[] order = {1, 7, 8, 9, 10, 11, 2, 4, 5, 6, 12, 17, 18, 19};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], badges.get(i).mBadgeType);
            assertEquals(i + 1, badges.get(i).mBadgeArrange);
        }
    }

    @Test
    public void defaultBadgeImageIsFoundByName() {
        Context context = RuntimeEnvironment.getApplication();
        Badge badge = BadgeUtils.createDefaultList().get(0);
        // The first default badge resolves to ic_1001 through the context's resources.
        assertEquals(R.drawable.ic_1001, badge.getBadgeImageId(context));
    }
}
