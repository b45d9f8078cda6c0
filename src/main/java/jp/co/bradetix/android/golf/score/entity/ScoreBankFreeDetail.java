/*
 * Declares the SQLite schema for the hole-by-hole table of free-entry scores, with behaviour
 * inherited from AstractScoreBankFreeDetail. It shares the score_no, score_no_server and user_id
 * columns with ScoreBankFree, and each row is told apart by inout_type.
 */
package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;

public class ScoreBankFreeDetail extends AstractScoreBankFreeDetail implements Databasable {

    public final static String TABLE_NAME = "ScoreBankFreeDetail";

    /**
     * Per-hole columns come in four runs of nine: yard1 to yard9, par1 to par9, score1 to score9
     * and pat1 to pat9. A single row therefore holds one nine-hole stretch, with course_name,
     * round_type and the timestamps stored beside it; score_no is the only required column besides
     * id.
     */
    public static String TABLE_COLS[][] = {
            {"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},
            {"score_no", "INTEGER NOT NULL"},
            {"score_no_server", "INTEGER"},
            {"user_id", "TEXT"},
            {"inout_type", "INTEGER"},
            {"course_name", "TEXT"},
            {"yard1", "INTEGER"},
            {"yard2", "INTEGER"},
            {"yard3", "INTEGER"},
            {"yard4", "INTEGER"},
            {"yard5", "INTEGER"},
            {"yard6", "INTEGER"},
            {"yard7", "INTEGER"},
            {"yard8", "INTEGER"},
            {"yard9", "INTEGER"},
            {"par1", "INTEGER"},
            {"par2", "INTEGER"},
            {"par3", "INTEGER"},
            {"par4", "INTEGER"},
            {"par5", "INTEGER"},
            {"par6", "INTEGER"},
            {"par7", "INTEGER"},
            {"par8", "INTEGER"},
            {"par9", "INTEGER"},
            {"score1", "INTEGER"},
            {"score2", "INTEGER"},
            {"score3", "INTEGER"},
            {"score4", "INTEGER"},
            {"score5", "INTEGER"},
            {"score6", "INTEGER"},
            {"score7", "INTEGER"},
            {"score8", "INTEGER"},
            {"score9", "INTEGER"},
            {"pat1", "INTEGER"},
            {"pat2", "INTEGER"},
            {"pat3", "INTEGER"},
            {"pat4", "INTEGER"},
            {"pat5", "INTEGER"},
            {"pat6", "INTEGER"},
            {"pat7", "INTEGER"},
            {"pat8", "INTEGER"},
            {"pat9", "INTEGER"},
            {"modify_datetime", "INTEGER"},
            {"create_datetime", "INTEGER"},
            {"round_type", "INTEGER"},
    };

}
