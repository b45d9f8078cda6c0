/*
 * Holds one round's course index and each member's hole scores, and copies a member's scores into
 * boards or shots the caller owns. Every lookup walks entries in order and stops at the first
 * entry whose memberNo matches, so a later entry with the same memberNo is never read. clone
 * copies each entry through MemberScore.clone.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.group;

import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.manager.score.HoleScoreBoard;
import jp.co.bradetix.android.golf.manager.score.MutableShot;

public class GroupRound {
    public int number;
    public int courseIndex;
    public final List<MemberScore> entries = new ArrayList<>();

    public GroupRound() {
    }

    /**
     * The list is final, so reset clears it in place. courseIndex returns to 0, not to the
     * controller's -1 no-course value.
     */
    public void reset() {
        number = 0;
        courseIndex = 0;
        entries.clear();
    }

    @Override
    public GroupRound clone() {
        GroupRound round = new GroupRound();
        round.courseIndex = courseIndex;

        for (MemberScore entry : entries) {
            round.entries.add(entry.clone());
        }
        return round;
    }

    /**
     * Returns the stored entry itself, not a copy, so callers such as prepareRound write straight
     * into this round. Gives null when no member matches.
     */
    public MemberScore findEntry(int memberNo) {
        for (MemberScore entry : entries) {
            if (entry.memberNo == memberNo) {
                return entry;
            }
        }
        return null;
    }

    /**
     * A null dst returns false before any lookup. Otherwise only the first matching member is
     * read, and the result is whatever copyHole returns.
     */
    public boolean copyHoleScore(int memberNo, int hole, MutableShot dst) {
        if (dst == null) {
            return false;
        }

        for (MemberScore entry : entries) {
            if (entry.memberNo == memberNo) {
                return entry.score.copyHole(hole, dst);
            }
        }

        return false;
    }

    /**
     * Overwrites the whole of dst through copyFrom and returns true. A null dst or an unknown
     * memberNo leaves dst untouched and returns false.
     */
    public boolean copyScore(int memberNo, HoleScoreBoard dst) {
        if (dst == null) {
            return false;
        }

        for (MemberScore entry : entries) {
            if (entry.memberNo == memberNo) {
                dst.copyFrom(entry.score);
                return true;
            }
        }

        return false;
    }
}
