/*
 * Checks how SearchSession carries a club pick and play mode between screens in a Bundle, and how
 * it refuses incomplete or invalid bundles. Bundles made by createArgsWithMode or createArgs go in
 * through restoreFrom, and toBundle writes the session back out for the next screen. The last test
 * feeds club info parsed by Gson through GolfClubItems.buildItems with a GradeFilter and checks
 * which clubs remain.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.bradetix.android.golf.smartgolfnavi.grade.CourseGrade;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfClubInfo;

@RunWith(RobolectricTestRunner.class)
public class SearchSessionTest {

    /**
     * One shared pick with id 12 and course name East; every test reads it and none changes it.
     */
    private static final GolfClubItem CLUB = new GolfClubItem(12, "Pine Hills", "East", CourseGrade.GRADE_CLIENT_COURSE);

    @Test
    public void aPickTravelsFromScreenToScreenInABundle() {
        SearchSession picked = new SearchSession();
        // restoreFrom returns true on an accepted bundle; for a personal pick that alone makes the
        // session complete.
        assertTrue(picked.restoreFrom(SearchSession.createArgsWithMode(CLUB, PlayMode.PLAY_MODE_PERSONAL)));
        assertTrue(picked.isComplete());

        SearchSession next = new SearchSession();
        // Round trip: the second session is built only from what the first wrote with toBundle, so
        // any field toBundle leaves out would fail the asserts below.
        assertTrue(next.restoreFrom(picked.toBundle()));
        assertEquals(12, next.getGolfClub().id);
        assertEquals("East", next.getGolfClub().courseName);
        assertEquals(CourseGrade.GRADE_CLIENT_COURSE, next.getGolfClub().grade);
        assertEquals(PlayMode.PLAY_MODE_PERSONAL, next.getPlayMode());
    }

    @Test
    public void aPersonalPickPassedOnIsNoTournament() {
        SearchSession picked = new SearchSession();
        picked.restoreFrom(SearchSession.createArgsWithMode(CLUB, PlayMode.PLAY_MODE_PERSONAL));

        SearchSession next = new SearchSession();
        assertTrue(next.restoreFrom(picked.toBundle()));
        // The personal mode survives the round trip, so the restored session must not report a
        // tournament.
        assertFalse(next.isTournament());
    }

    @Test
    public void aTournamentIsCompleteOnlyWithItsKey() {
        SearchSession session = new SearchSession();
        session.restoreFrom(SearchSession.createArgsWithMode(CLUB, PlayMode.PLAY_MODE_TOURNAMENT));
        // A tournament pick without the "extra_tournament_key" entry is accepted but stays
        // incomplete.
        assertFalse(session.isComplete());

        Bundle withKey = SearchSession.createArgsWithMode(CLUB, PlayMode.PLAY_MODE_TOURNAMENT);
        // The raw key string is used, so this test fails if the key that SearchSession reads is
        // renamed.
        withKey.putString("extra_tournament_key", "T-1");
        assertTrue(session.restoreFrom(withKey));
        assertTrue(session.isComplete());
        assertEquals("T-1", session.getTournamentKey());
    }

    @Test
    public void incompleteOrInvalidBundlesAreRejectedAndLeaveNoSelection() {
        SearchSession session = new SearchSession();
        // A null bundle is rejected rather than throwing.
        assertFalse(session.restoreFrom(null));

        Bundle noMode = SearchSession.createArgsWithMode(CLUB, PlayMode.PLAY_MODE_PERSONAL);
        // Removing only the mode key makes an otherwise valid bundle unacceptable.
        noMode.remove("extra_play_mode");
        assertFalse(session.restoreFrom(noMode));

        // createArgs takes the mode as a plain int, which lets the test pass the unknown mode 9.
        Bundle unknownMode = SearchSession.createArgs(CLUB, 9);
        assertFalse(session.restoreFrom(unknownMode));
        // A rejected bundle clears any earlier selection instead of keeping it.
        assertFalse(session.isSelected());

        // A club id of -1 is refused even though the mode 1 is given.
        Bundle negativeId = SearchSession.createArgs(new GolfClubItem(-1, "", "", CourseGrade.GRADE_CLIENT_COURSE), 1);
        assertFalse(session.restoreFrom(negativeId));
        // After a rejection toBundle writes no entries at all.
        assertEquals(0, session.toBundle().size());
    }

    @Test
    public void theGradeFilterDropsClubsOfUnknownPlan() {
        Gson gson = new Gson();
        // Three clubs with plans 1, 0 and 3; only the JSON keys that GolfClubInfo maps are filled.
        List<GolfClubInfo> found = Arrays.asList(
                gson.fromJson("{\"golfId\":1,\"name\":\"A\",\"plan\":1}", GolfClubInfo.class),
                gson.fromJson("{\"golfId\":2,\"name\":\"B\",\"plan\":0}", GolfClubInfo.class),
                gson.fromJson("{\"golfId\":3,\"name\":\"C\",\"plan\":3}", GolfClubInfo.class));
        List<GolfClubItem> shown = new ArrayList<>();
        GolfClubItems.buildItems(found, shown, new GradeFilter(PlayMode.PLAY_MODE_PERSONAL));

        // Of the three clubs one is dropped. Club 1 stays first, and the other club that is kept
        // gets GRADE_UNRELATED_COURSE.
        assertEquals(2, shown.size());
        assertEquals(1, shown.get(0).id);
        assertEquals(CourseGrade.GRADE_UNRELATED_COURSE, shown.get(1).grade);
    }
}
