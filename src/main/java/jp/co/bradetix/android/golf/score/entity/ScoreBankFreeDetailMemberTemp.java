/*
 * Mirrors ScoreBankFreeDetailMember's schema under its own table name and adds a running total of
 * the scores before a given hole. Both totals read the inherited score1 to score9 fields, and the
 * running total picks its case from the order of the Constant.NUMBER constants.
 */
package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;
import jp.co.bradetix.android.golf.score.utils.Constant;

public class ScoreBankFreeDetailMemberTemp extends AstractScoreBankFreeDetailMember implements Databasable {

    public final static String TABLE_NAME = "ScoreBankFreeDetailMemberTemp";

    public static String TABLE_COLS[][] = {
            {"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},
            {"score_no", "INTEGER NOT NULL"},
            {"score_no_server", "INTEGER"},
            {"user_id", "TEXT"},
            {"member_id", "INTEGER"},
            {"round_date", "INTEGER"},
            {"inout_type", "INTEGER"},
            {"score1", "INTEGER"},
            {"score2", "INTEGER"},
            {"score3", "INTEGER"},
            {"score4", "INTEGER"},
            {"score5", "INTEGER"},
            {"score6", "INTEGER"},
            {"score7", "INTEGER"},
            {"score8", "INTEGER"},
            {"score9", "INTEGER"},
            {"modify_datetime", "INTEGER"},
            {"create_datetime", "INTEGER"},
            {"round_type", "INTEGER"},
    };

    /**
     * Same rule as the member table: sums all nine hole scores, skipping any value of zero or
     * below.
     */
    @Override
    public int getTotalScores() {
        int score = 0;
        score += score1 > 0 ? score1 : 0;
        score += score2 > 0 ? score2 : 0;
        score += score3 > 0 ? score3 : 0;
        score += score4 > 0 ? score4 : 0;
        score += score5 > 0 ? score5 : 0;
        score += score6 > 0 ? score6 : 0;
        score += score7 > 0 ? score7 : 0;
        score += score8 > 0 ? score8 : 0;
        score += score9 > 0 ? score9 : 0;
        return score;
    }

    // Sum of the scores of the holes before the given one
    @Override
    public int getTotalScores(int holeRange) {
        // Values above 9 return 0 before the array lookup. A negative holeRange still reaches
        // NUMS[holeRange] and throws ArrayIndexOutOfBoundsException, and any value from 0 to 9
        // must be a valid index into Constant.NUMBER.values().
        if (holeRange > 9) return 0;
        Constant.NUMBER NUMS[] = Constant.NUMBER.values();

        int total = 0;
        // The enum constant at index holeRange decides how many leading scores to add: TWO adds
        // score1, NINE adds score1 to score8, and a constant with no case leaves total at 0.
        // Unlike getTotalScores(), zero and negative scores are added as they are, so FOUR with
        // scores 5, 0 and -1 gives 4.
        switch (NUMS[holeRange]) {
            case TWO:
                total = score1;
                break;
            case THREE:
                total = score1 + score2;
                break;
            case FOUR:
                total = score1 + score2 + score3;
                break;
            case FIVE:
                total = score1 + score2 + score3 + score4;
                break;
            case SIX:
                total = score1 + score2 + score3 + score4 + score5;
                break;
            case SEVEN:
                total = score1 + score2 + score3 + score4 + score5 + score6;
                break;
            case EIGHT:
                total = score1 + score2 + score3 + score4 + score5 + score6 + score7;
                break;
            case NINE:
                total = score1 + score2 + score3 + score4 + score5 + score6 + score7 + score8;
                break;
        }

        return total;
    }
}
