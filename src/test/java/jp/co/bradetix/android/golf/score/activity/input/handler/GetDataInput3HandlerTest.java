/*
 * Checks that a full round written to the local hole cache by LocalCacheUtils.createXml reads back
 * through LocalCacheUtils.getFile with its per-hole fields intact. It also checks that the player
 * names and flags set only on the first entry come back on all 18 entries.
 */
package jp.co.bradetix.android.golf.score.activity.input.handler;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;
import jp.co.bradetix.android.golf.score.utils.LocalCacheUtils;

/**
 * The hole-entry cache (app_score/round.txt) as Input3Activity writes and reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class GetDataInput3HandlerTest {

    @Test
    public void roundCacheReadsBackPlayersAndEveryHole() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<ScoreInputEntity> round = new ArrayList<>();
        for (int i = 0; i < 18; i++) {
            ScoreInputEntity hole = new ScoreInputEntity();
            // The first nine entries (i from 0 to 8) are course 1 with inout type "1", and the
            // rest are course 2. holeIdNo restarts at 1 for each nine, while holeIdNoShow runs
            // from 1 to 18.
            hole.courseIdNo = i < 9 ? 1 : 2;
            hole.inoutType = i < 9 ? "1" : "2";
            hole.holeIdNo = i % 9 + 1;
            hole.holeIdNoShow = i + 1;
            // Par cycles 3, 4, 5 and the score alternates 4, 5, so a hole that shifts position
            // fails the checks. For i = 10, par is 3 + 1 = 4 and the score is 4 + 0 = 4.
            hole.par = 3 + i % 3;
            hole.yard = 300 + i;
            hole.userScore = 4 + i % 2;
            hole.userPat = 2;
            // The last member score equals the loop index, which ties each entry read back to its
            // place in the round.
            hole.memberScore = new int[]{0, 5, 6, i};
            round.add(hole);
        }
        // These are set on entry 0 only, yet the loop below expects them on every entry read back.
        round.get(0).userName = "Taro";
        round.get(0).member1 = "Jiro";
        round.get(0).scoreBankType = 1;
        round.get(0).patFlag = 1;

        LocalCacheUtils.createXml(round, context, 1);
        ArrayList<ScoreInputEntity> read = LocalCacheUtils.getFile(context);

        assertEquals(18, read.size());
        for (int i = 0; i < 18; i++) {
            ScoreInputEntity hole = read.get(i);
            assertEquals("Taro", hole.userName);
            assertEquals("Jiro", hole.member1);
            assertEquals(1, hole.scoreBankType);
            assertEquals(1, hole.patFlag);
            assertEquals(i < 9 ? "1" : "2", hole.inoutType);
            assertEquals(i < 9 ? 1 : 2, hole.courseIdNo);
            assertEquals(i + 1, hole.holeIdNoShow);
            assertEquals(3 + i % 3, hole.par);
            assertEquals(300 + i, hole.yard);
            assertEquals(4 + i % 2, hole.userScore);
            assertEquals(2, hole.userPat);
            assertEquals(5, hole.memberScore[1]);
            assertEquals(i, hole.memberScore[3]);
        }
    }
}
