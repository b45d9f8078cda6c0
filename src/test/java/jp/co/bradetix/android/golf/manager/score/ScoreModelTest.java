/*
 * Checks the score model's arithmetic. HoleScoreBoard counts only the holes that have been set.
 * ScoreBook sums a hole's shots while skipping any shot cleared in the draft. PlayerScore sums
 * strokes up to a hole index that it clamps to the card's range.
 */
package jp.co.bradetix.android.golf.manager.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ScoreModelTest {

    @Test
    public void boardCountsOnlySetHoles() {
        HoleScoreBoard board = new HoleScoreBoard();
        board.setShot(0, new Shot(4, 2, AimDirection.KEEP_FAIRWAY, BallisticType.BALLISTIC_STRAIGHT));
        board.setHole(2, 5, 1);
        board.setHole(9, 7, 7);
        assertTrue(board.hasUnsetHole());

        MutableShot copy = new MutableShot();
        assertTrue(board.copyHole(2, copy));
        assertEquals(5, copy.distance);
        // Hole 9 was given values with setHole, but copyHole still reports no copy for it.
        assertFalse(board.copyHole(9, copy));

        // Only holes 0 and 2 are set, so the sum takes hole 0's 4 strokes less par 3 and hole 2's
        // 5 less par 4, which gives 2.
        assertEquals((4 - 3) + (5 - 4), board.totalMinus(Arrays.asList(3, 2, 4)));
        // only holes with a distance on the card count
        assertEquals(4 + 5, new PlayerScore("A", 1, new int[] {4, 6, 5, 3}).strokesWithin(board));
    }

    @Test
    public void sumSkipsAShotClearedInTheDraft() {
        Shot four = new Shot(4, 0, AimDirection.KEEP_FAIRWAY, BallisticType.BALLISTIC_STRAIGHT);
        Shot five = new Shot(5, 0, AimDirection.KEEP_FAIRWAY, BallisticType.BALLISTIC_STRAIGHT);
        ScoreBook book = new ScoreBook(Arrays.asList(
                new RoundScore(1, false, Arrays.asList(new HoleShots(Arrays.asList(four, five))))), null);
        // Clears shot 0 of the hole, the four, so the sum counts only the five and not 9.
        book.setScore(0, 1, 0, null);

        assertEquals(5, book.sumScores(0, 1, 1));
    }

    @Test
    public void playerCumulativeStrokesClampToTheLastHole() {
        PlayerScore player = new PlayerScore("A", 1, new int[] {4, 6, 5});
        // Index 1 includes both holes 0 and 1: 4 + 6 = 10. An index of 20 clamps to the last hole
        // (15), and -1 gives 0.
        assertEquals(10, player.cumulativeStrokes(1));
        assertEquals(15, player.cumulativeStrokes(20));
        assertEquals(0, player.cumulativeStrokes(-1));
    }
}
