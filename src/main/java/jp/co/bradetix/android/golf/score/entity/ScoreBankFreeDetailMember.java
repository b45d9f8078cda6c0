/*
 * Declares the SQLite schema for per-partner hole scores in free-entry rounds and totals one row's
 * nine hole scores. Each row holds one partner, by member_id, for one half, by inout_type, of the
 * round identified by score_no.
 */
package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;

public class ScoreBankFreeDetailMember extends AstractScoreBankFreeDetailMember implements Databasable {

    public final static String TABLE_NAME = "ScoreBankFreeDetailMember";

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
     * Adds the inherited score1 through score9, counting any zero or negative value as 0, so such
     * values never lower the sum. For example, 5, 4, 0 and -1 on holes 1 to 4 with the rest at 0
     * give 9.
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

}
