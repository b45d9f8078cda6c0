/*
 * Pairs a memberNo with that member's hole board. clone copies the board through copyFrom into the
 * copy's own final board object.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.group;

import jp.co.bradetix.android.golf.manager.score.HoleScoreBoard;

public class MemberScore {
    public int memberNo;
    public final HoleScoreBoard score = new HoleScoreBoard();

    @Override
    public MemberScore clone() {
        MemberScore cloned = new MemberScore();
        cloned.memberNo = memberNo;
        cloned.score.copyFrom(this.score);
        return cloned;
    }
}
